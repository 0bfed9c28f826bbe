/*
 * Hooks into the host application's lifecycle through IApplicationListener: it installs MultiDex
 * when the base context is attached, and on create it replaces the three static server base
 * addresses with values from the manifest meta-data.
 */
package com.privoto.join.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.lb.sdk.LBSDK;
import com.lb.sdk.listener.IApplicationListener;
import com.lb.sdk.utils.SDKTools;

/**
 * 代理Application类，启动时从meta-data读取接口地址
 */
public class MyLBApplication implements IApplicationListener {

    public static String MY_HTTP_ADDRESS = "http://thirdsdk.example/";
    public static String MY_HTTP_ADDRESS_DATA = "http://sdk.example/";
    public static String VERSION_HTTP_ADDR = "http://gamelist.example/";

    @Override
    public void onProxyCreate() {

        // Each field is overwritten with whatever getMetaData returns for its key, so the initial
        // literals are seen only by code that runs before onProxyCreate.
        MY_HTTP_ADDRESS = SDKTools.getMetaData(LBSDK.getInstance().getApplication(),"LB_SDK_HTTP_ADDR");
        MY_HTTP_ADDRESS_DATA = SDKTools.getMetaData(LBSDK.getInstance().getApplication(),"LB_SDK_HTTP_ADDR_DATA");
        VERSION_HTTP_ADDR = SDKTools.getMetaData(LBSDK.getInstance().getApplication(),"LB_VERSION_HTTP_ADDR");
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // MultiDex has to be installed at attach time, before classes in secondary dex files are
        // loaded.
        MultiDex.install(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }
}
