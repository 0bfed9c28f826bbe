/*
 * Plugin contract of type 4 with a single version-check call.
 */
package com.lb.sdk.listener;

public interface IVersion extends IPlugin{

    int PLUGIN_TYPE = 4;

    void checkVersion();

}
