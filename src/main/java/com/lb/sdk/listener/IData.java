/*
 * Plugin contract, identified by plugin type 3, for submitting user extra data.
 */
package com.lb.sdk.listener;

import com.lb.sdk.bean.UserExtraData;

public interface IData extends IPlugin{

    int PLUGIN_TYPE = 3;

    void submitUserData(UserExtraData extraData);

}
