/*
 * Lazily created singleton wrapping one IUser plugin and forwarding isSupport, login, logout and
 * exit to it. init asks PluginFactory for a type-1 plugin. If none is found and privoto is not
 * explicitly false, it loads the plugin named by the DEFAULT_LB_LOGIN_PLUGIN meta-data value.
 * Calls made while no plugin is loaded, including any before init, are ignored, and isSupport then
 * returns false.
 */
package com.lb.sdk.plugin;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.listener.IUser;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.PluginFactory;
import com.lb.sdk.utils.SDKTools;

public class LBUser {

    private IUser userPlugin;
    private static LBUser instance;

    private LBUser() {
    }

    public static LBUser getInstance() {
        if (instance == null) {
            instance = new LBUser();
        }
        return instance;
    }

    public void init(){
        userPlugin = PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        if (userPlugin == null) {
            //无专属渠道的登录插件，尝试从默认配置读取
            SDKParams sdkParams = LBSDK.getInstance().getSDKParams();
            // Only privoto set explicitly to false skips the default; null params or a missing key
            // fall through to it.
            if (sdkParams == null || sdkParams.getBoolean("privoto") == null || sdkParams.getBoolean("privoto")) {
                //未配置liebao参数或其值为true时，使用默认插件
                Logger.msg(LBSDK.getInstance().getApplication(), "使用默认登录相关的插件");
                userPlugin = PluginFactory.getInstance().initPlugin(SDKTools.getMetaData(LBSDK.getInstance().getApplication(), "DEFAULT_LB_LOGIN_PLUGIN"));
            }
            if (userPlugin == null) {
                Logger.msg(LBSDK.getInstance().getApplication(), "没有找到默认登录相关的插件");
            }
        }
    }

    public boolean isSupport(String method) {
        return userPlugin == null ? false : userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }


    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }
}
