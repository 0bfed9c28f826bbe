/*
 * Receives application creation, base-context attachment and configuration-change callbacks, each
 * named with an onProxy prefix.
 */
package com.lb.sdk.listener;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

}
