/*
 * Adapts the host IPay interface: it reports every method as supported, and pay hands the
 * parameters and the constructor's activity to the MyLBSDK singleton.
 */
package com.privoto.join.sdk;

import android.app.Activity;

import com.lb.sdk.bean.PayParams;
import com.lb.sdk.listener.IPay;

/**
 * 支付业务，继承自IPay
 */
public class MyLBPay implements IPay {

    /**
     * 当前Activity对象
     */
    private Activity act;

    public MyLBPay(Activity act) {
        this.act = act;
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void pay(PayParams params) {
        MyLBSDK.getInstance().pay(act, params); //调用SDK支付接口
    }
}
