/*
 * Declares the JNI entry points of the native connection library, plus one Java helper built on
 * them. Each native call needs the library loaded into the process first, or the JVM throws
 * UnsatisfiedLinkError. The int results are handed back to callers such as NativeHelper without
 * being interpreted here.
 */
package com.lorletec.tv.sdk.core;

import android.text.TextUtils;

import com.lorletec.tv.sdk.callback.ICoreEvent;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.PostDataHandleUtil;

import java.util.HashMap;
import java.util.Map;

public class NetUtils {

    static native int registerEventListener(ICoreEvent callback);

    static native int startServer(String ip, int count);

    static native int stopServer();

    static native int startUdp();

    static native int stopUdp();

    static native int postData(String accessToken, String data);

    static native int postPacket(String data);

    /*
     * @param link 和flash srv通讯用的一些配置，具体是？ eg: key1=val1&key2=val2(urlencode) def
     * 当前手机已有的输入框的内容 eg: key1=val1&key2=val2(urlencode) type
     * 0=数字1=字母2=带数字字母3=默认（全部输入都可以）4=中文键盘5=带数字字母符号 maxlen 最大字数
     * autosubmit是否输入完一个数字自动提交
     */
    static native boolean sendRequestInput(String accessToken, String link,
                                           String def, int type, int maxlen, boolean autosubmit);

    static native int setServerInfo(String imei, String appkey, String brand,
                                    String model, String version, String totalmemory,
                                    String availablememory, String resolution);

    static native int operateType(String accesstoken, int operatetype);

    /**
     * Wraps the order id in a pay_success_notify message and posts it with the current account's
     * token. Returns 1 when a message was built and sent, and 0 when createData gave an empty
     * result; the native postData result is not checked.
     */
    static int paySuccessNotify(String orderId) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("order_id", orderId);
        String data = PostDataHandleUtil.createData("pay_success_notify", item);
        if (!TextUtils.isEmpty(data)) {
            NetUtils.postData(SDKManager.get().getContacts()
                    .getCurrentAccount().accessToken, data);
            return 1;
        } else {
            DWBLOG.e("paySuccessNotify is null");
        }
        return 0;
    }


}
