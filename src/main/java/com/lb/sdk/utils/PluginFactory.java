package com.lb.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.lb.sdk.LBSDK;

/**
 * 插件工厂：按类名反射创建 (Activity) 构造的插件
 */
public class PluginFactory {

    /** 渠道插件的meta-data，下标为插件类型 1..4 */
    private static final String[] PLUGIN_KEYS = {null, "LB_LOGIN_PLUGIN", "LB_PAY_PLUGIN", "LB_DATA_PLUGIN", "LB_VERSION_PLUGIN"};

    private static PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /** 渠道为该类型配置的插件，未配置返回null */
    public <T> T initPlugin(int type) {
        if (type < 1 || type >= PLUGIN_KEYS.length) {
            return null;
        }
        return initPlugin(SDKTools.getMetaData(LBSDK.getInstance().getApplication(), PLUGIN_KEYS[type]));
    }

    @SuppressWarnings("unchecked")
    public <T> T initPlugin(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return (T) Class.forName(className).getDeclaredConstructor(Activity.class)
                    .newInstance(LBSDK.getInstance().getContext());
        } catch (Throwable e) {
            Logger.msg(LBSDK.getInstance().getApplication(), "插件创建失败：" + className + " " + e);
            return null;
        }
    }
}
