package com.privoto.def.sdk.code.model;

/**
 * 账号信息
 */
public class AccountInfo {

	private String username;
	private String password;
	private String userId;
	private String agentId;
	// 最近登录的游戏名
	private String gameName;
	// 服务器的登录记录id
	private String loginImeiId;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getLoginImeiId() {
		return loginImeiId;
	}

	public void setLoginImeiId(String loginImeiId) {
		this.loginImeiId = loginImeiId;
	}
}
