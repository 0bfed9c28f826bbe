/*
 * Lazily created singleton that holds one IData plugin and forwards support queries and user-data
 * submissions to it. Until init runs, no plugin is loaded, so isSupport returns false and
 * submitUserData does nothing. init first asks PluginFactory for a type-3 plugin. If none is
 * found, it may fall back to the plugin named by the DEFAULT_LB_DATA_PLUGIN meta-data value.
 * Calling init again re-resolves and replaces the plugin.
 */
package com.lb.sdk.plugin;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.IData;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.PluginFactory;
import com.lb.sdk.utils.SDKTools;

public class LBData {

    private IData data;
    private static LBData instance;

    private LBData() {
    }

    public static LBData getInstance() {
        if (instance == null) {
            instance = new LBData();
        }
        return instance;
    }

    public void init(){
        data = PluginFactory.getInstance().initPlugin(IData.PLUGIN_TYPE);
        if (data == null) {
            //无专属渠道的数据统计插件，尝试从默认配置读取
            SDKParams sdkParams = LBSDK.getInstance().getSDKParams();
            // The fallback is skipped only when privoto is explicitly false; missing params or a
            // missing key count as true.
            if (sdkParams == null || sdkParams.getBoolean("privoto") == null || sdkParams.getBoolean("privoto")) {
                //未配置liebao参数或其值为true时，使用默认插件
                Logger.msg(LBSDK.getInstance().getApplication(), "使用默认数据统计插件");
                data = PluginFactory.getInstance().initPlugin(SDKTools.getMetaData(LBSDK.getInstance().getApplication(), "DEFAULT_LB_DATA_PLUGIN"));
            }
            if (data == null) {
                Logger.msg(LBSDK.getInstance().getApplication(), "没有找到默认数据统计相关的插件");
            }
        }
    }

    public boolean isSupport(String method) {
        return data == null ? false : data.isSupportMethod(method);
    }

    public void submitUserData(UserExtraData extraData) {
        if (data != null) {
            data.submitUserData(extraData);
        }
    }

}
