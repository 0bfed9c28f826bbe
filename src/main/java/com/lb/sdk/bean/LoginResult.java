package com.lb.sdk.bean;

/**
 * 登录结果，sign = md5("username=" + username + "&appkey=" + appkey + "&logintime=" + logintime)
 */
public class LoginResult extends Response {

    private String username;
    private String logintime;
    private String sign;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
