/*
 * Adapts the host IData interface to the channel SDK: it reports every method name as supported
 * and forwards statistics submissions to the MyLBSDK singleton, which posts them to the server.
 */
package com.privoto.join.sdk;

import android.app.Activity;

import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.IData;

/**
 * IData接口实现
 */
public class MyLBData implements IData {

    /**
     * 当前Activity对象
     */
    private Activity act;

    public MyLBData(Activity act) {
        this.act = act;
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    /**
     * 数据统计
     * @param userData 统计数据
     */
    @Override
    public void submitUserData(UserExtraData userData) {
        MyLBSDK.getInstance().submitUserData(userData);
    }
}
