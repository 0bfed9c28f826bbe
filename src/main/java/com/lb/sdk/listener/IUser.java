/*
 * Plugin contract of type 1 covering login, logout and exit.
 */
package com.lb.sdk.listener;

public interface IUser extends IPlugin {

    int PLUGIN_TYPE = 1;

    void login();

    void logout();

    void exit();

}
