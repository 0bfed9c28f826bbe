/*
 * Lazily created singleton wrapping one IPay plugin. Until init runs, pay does nothing and
 * isSupport returns false. init asks PluginFactory for a type-2 plugin; if none is found and
 * privoto is not explicitly false, it tries the DEFAULT_LB_PAY_PLUGIN meta-data value. pay checks
 * eight role, server and product fields. If any is empty, it shows the reasons and does not
 * forward the payment to the plugin.
 */
package com.lb.sdk.plugin;

import android.text.TextUtils;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.listener.IPay;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.PluginFactory;
import com.lb.sdk.utils.SDKTools;
import com.lb.sdk.utils.T;

public class LBPay {

    private IPay payPlugin;
    private static LBPay instance;

    private LBPay() {
    }

    public static LBPay getInstance() {
        if (instance == null) {
            instance = new LBPay();
        }
        return instance;
    }

    public void init(){
        payPlugin = PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
        if (payPlugin == null) {
            //无专属渠道的支付插件，尝试从默认配置读取
            SDKParams sdkParams = LBSDK.getInstance().getSDKParams();
            // Null params, a missing privoto key or a true value all select the default plugin;
            // only an explicit false skips it.
            if (sdkParams == null || sdkParams.getBoolean("privoto") == null || sdkParams.getBoolean("privoto")) {
                //未配置liebao参数或其值为true时，使用默认插件
                Logger.msg(LBSDK.getInstance().getApplication(), "使用默认支付插件");
                payPlugin = PluginFactory.getInstance().initPlugin(SDKTools.getMetaData(LBSDK.getInstance().getApplication(), "DEFAULT_LB_PAY_PLUGIN"));
            }
            if (payPlugin == null) {
                Logger.msg(LBSDK.getInstance().getApplication(), "没有找到默认支付相关的插件");
            }
        }
    }

    public boolean isSupport(String method) {
        return payPlugin == null ? false : payPlugin.isSupportMethod(method);
    }

    public void pay(PayParams payParams) {
        if (payPlugin != null) {

            // TextUtils.isEmpty treats null and "" alike, so every one of these fields needs real
            // text; the messages ask callers to pass -1 where no value exists.
            if (TextUtils.isEmpty(payParams.getRoleId()) || TextUtils.isEmpty(payParams.getRoleLevel()) || TextUtils.isEmpty(payParams.getRoleName())
            || TextUtils.isEmpty(payParams.getServerId()) || TextUtils.isEmpty(payParams.getServerName()) || TextUtils.isEmpty(payParams.getProductId())
            || TextUtils.isEmpty(payParams.getProductName()) || TextUtils.isEmpty(payParams.getProductDesc())) {
                // Collects one message per empty field, each after the first check prefixed with a
                // full-width comma. For example, an empty role id and server name yield two
                // messages joined by that comma.
                StringBuilder builder = new StringBuilder();
                if (TextUtils.isEmpty(payParams.getRoleId())) {
                    builder.append("[支付]角色编号不能为空(若没有，请填默认值-1)");
                }
                if (TextUtils.isEmpty(payParams.getRoleLevel())) {
                    builder.append("，").append("[支付]角色等级不能为空(若没有，请填默认值-1)");
                }
                if (TextUtils.isEmpty(payParams.getRoleName())) {
                    builder.append("，").append("[支付]角色名称不能为空(若没有，请填默认值-1)");
                }
                if (TextUtils.isEmpty(payParams.getServerId())) {
                    builder.append("，").append("[支付]服务器编号不能为空(若没有，请填默认值-1)");
                }
                if (TextUtils.isEmpty(payParams.getServerName())) {
                    builder.append("，").append("[支付]服务器名称不能为空(若没有，请填默认值-1)");
                }
                if (TextUtils.isEmpty(payParams.getProductId())) {
                    builder.append("，").append("[支付]商品编号不能为空(若没有，请填默认值-1)");
                }
                if (TextUtils.isEmpty(payParams.getProductName())) {
                    builder.append("，").append("[支付]商品名称不能为空(若没有，请填默认值-1)");
                }
                if (TextUtils.isEmpty(payParams.getProductDesc())) {
                    builder.append("，").append("[支付]商品描述不能为空(若没有，请填默认值-1)");
                }
                // The joined text goes to T.showAlwaysLong, and the early return keeps the plugin
                // from receiving incomplete params.
                T.showAlwaysLong(LBSDK.getInstance().getApplication(), builder.toString());
                return;
            }

            payPlugin.pay(payParams);
        }
    }
}
