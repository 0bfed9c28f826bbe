package com.privoto.def.sdk.code.login;

/**
 * 预置账号：一键注册得到的账号，登录界面优先填入
 */
public final class PresetAccount {

	public static boolean enabled;

	public static String account;

	public static String password;
}
