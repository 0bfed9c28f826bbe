/*
 * Plugin contract, identified by plugin type 2, for starting a payment.
 */
package com.lb.sdk.listener;

import com.lb.sdk.bean.PayParams;

public interface IPay extends IPlugin {

    int PLUGIN_TYPE = 2;

    void pay(PayParams payParams);

}
