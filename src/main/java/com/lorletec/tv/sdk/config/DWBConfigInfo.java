package com.lorletec.tv.sdk.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorletec.tv.sdk.account.Account;
import com.lorletec.tv.sdk.util.AppUtil;
import com.lorletec.tv.sdk.util.DWBReadConfigUtils;

import org.json.JSONObject;

/**
 * 如游SDK配置，读自application的meta-data（键名即字段名）
 */
public class DWBConfigInfo {

    public String dwb_appkey;
    public String dwb_appsecret;
    /** T开头为电视游戏，P开头为手机游戏 */
    public String dwb_game_channel;
    /** 同时连接的手柄数，1为单次连接模式 */
    public int dwb_connect_count;
    public int dwb_double_back;
    public int dwb_logout_kill;
    public int dwb_pay_callback_onui;
    public int dwb_login_callback_onui;
    public int dwb_remote_control;
    public int dwb_remote_move_value;
    public int dwb_tv_phone_game_qr_show_interval;

    private Context context;

    public DWBConfigInfo(Context context) {
        this.context = context;
        Bundle bundle = DWBReadConfigUtils.getBundle(context);
        dwb_appkey = DWBReadConfigUtils.getMetaValue(bundle, "dwb_appkey", "");
        dwb_appsecret = DWBReadConfigUtils.getMetaValue(bundle, "dwb_appsecret", "");
        dwb_game_channel = DWBReadConfigUtils.getMetaValue(bundle, "dwb_game_channel", "");
        dwb_connect_count = DWBReadConfigUtils.getMetaValue(bundle, "dwb_connect_count", 1);
        dwb_double_back = DWBReadConfigUtils.getMetaValue(bundle, "dwb_double_back", 0);
        dwb_logout_kill = DWBReadConfigUtils.getMetaValue(bundle, "dwb_logout_kill", 0);
        dwb_pay_callback_onui = DWBReadConfigUtils.getMetaValue(bundle, "dwb_pay_callback_onui", 0);
        dwb_login_callback_onui = DWBReadConfigUtils.getMetaValue(bundle, "dwb_login_callback_onui", 0);
        dwb_remote_control = DWBReadConfigUtils.getMetaValue(bundle, "dwb_remote_control", 0);
        dwb_remote_move_value = DWBReadConfigUtils.getMetaValue(bundle, "dwb_remote_move_value", 0);
        dwb_tv_phone_game_qr_show_interval = DWBReadConfigUtils.getMetaValue(bundle, "dwb_tv_phone_game_qr_show_interval", 0);
    }

    /** 电视遥控器操作模式 */
    public boolean isRemoteControll() {
        return dwb_remote_control == 1;
    }

    /** 登录、注销在UI线程回调 */
    public boolean isLoginOnUI() {
        return dwb_login_callback_onui == 1;
    }

    /**
     * 读取上次登录保存的账号（user-cfg/user，Base64的登录应答）
     *
     * @return 没有保存时返回null
     */
    public Account loadLoginInfo() {
        String user = context.getSharedPreferences("user-cfg", Context.MODE_PRIVATE).getString("user", "");
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(AppUtil.decodeBase64(user));
            Account account = new Account();
            account.accessToken = json.optString("accessToken");
            account.nickName = json.optString("nickName");
            account.uuid = json.optString("uuid");
            account.isBind = json.optBoolean("isBind");
            return AppUtil.isLogin(account) ? account : null;
        } catch (Exception e) {
            return null;
        }
    }
}
