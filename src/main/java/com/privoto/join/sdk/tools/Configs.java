/*
 * Holds result codes, the server's success string and request paths that GetDataImpl appends to
 * base addresses to form each endpoint URL.
 */
package com.privoto.join.sdk.tools;

/**
 * The paths have no leading slash and are joined by plain concatenation, so each base address they
 * are joined to must end with a slash.
 */
public final class Configs {

	/** 成功 */
	public static final int RESULT_SUCCESS = 1;

	/** 失败 */
	public static final int RESULT_FAIL = 0;

	/** 服务器返回结果通用标准 */
	public static final String SUCCESS = "200";

	// ***************************************************************************************************
	// 以下是渠道参数调用的url地址
	// ***************************************************************************************************

	/** 第三方登录接口地址 */
	public static final String USER_THIRD_LOGIN = "sdk/third/login/login.action";

	/** 第三方支付统一入口 */
	public static final String USER_THIRD_PAY = "sdk/third/pay/send.action";

	/** 上传用户数据 */
	public static final String URL_SUBMIT_DATA = "sdk/login/submitUserData.action";
	/** 注销接口地址 */
	public static final String URL_EXIT = "sdk/login/logout.action";
	/** 统计用户使用时长接口 */
	public static final String URL_USERNAME_TIME_DATA = "sdk/login/usertime.action";
	/** 版本信息接口 */
	public static final String URL_CHECK_VERSION = "game/checkGameVersion.action";
	/** 获取密钥接口地址 */
	public static final String URL_GET_SW_KEY = "sdk/third/login/shunwangGetMD5RSA.action";
}
