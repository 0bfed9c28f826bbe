/*
 * Lazily created singleton wrapping one IVersion plugin for update checks. Before init, or when no
 * plugin is found, checkVersion does nothing and isSupport returns false. init asks PluginFactory
 * for a type-4 plugin. If none is found and privoto is not explicitly false, it uses the
 * DEFAULT_LB_VERSION_PLUGIN meta-data value.
 */
package com.lb.sdk.plugin;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.listener.IVersion;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.PluginFactory;
import com.lb.sdk.utils.SDKTools;

public class LBVersion {

    private IVersion version;
    private static LBVersion instance;

    private LBVersion() {
    }

    public static LBVersion getInstance() {
        if (instance == null) {
            instance = new LBVersion();
        }
        return instance;
    }

    public void init(){
        version = PluginFactory.getInstance().initPlugin(IVersion.PLUGIN_TYPE);
        if (version == null) {
            //无专属渠道的版本检测插件，尝试从默认配置读取
            SDKParams sdkParams = LBSDK.getInstance().getSDKParams();
            // getBoolean yields a Boolean, and the null check runs before unboxing, so only an
            // explicit false bypasses the default.
            if (sdkParams == null || sdkParams.getBoolean("privoto") == null || sdkParams.getBoolean("privoto")) {
                //未配置liebao参数或其值为true时，使用默认插件
                Logger.msg(LBSDK.getInstance().getApplication(), "找到默认版本检测插件");
                version = PluginFactory.getInstance().initPlugin(SDKTools.getMetaData(LBSDK.getInstance().getApplication(), "DEFAULT_LB_VERSION_PLUGIN"));
            }
            if (version == null) {
                Logger.msg(LBSDK.getInstance().getApplication(), "没有找到默认升级相关的插件");
            }
        }
    }

    public boolean isSupport(String method) {
        return version == null ? false : version.isSupportMethod(method);
    }

    public void checkVersion() {
        if (version != null) {
            version.checkVersion();
        }
    }

}
