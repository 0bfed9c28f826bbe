/*
 * Uploads one role-statistics record. It merges the role fields of UserExtraData with the
 * username, device, game, agent and app values kept statically on LBAppService into one map. It
 * logs the map, passes it to T.showLong, and then posts it through ApiClient.submitUserData. The
 * result of that call is thrown away. UserDataTask queues this task on ThreadPoolManager, so run
 * executes wherever that pool runs it.
 */
package com.privoto.def.sdk;

import android.app.Activity;

import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;

import java.util.HashMap;
import java.util.Map;

final class UploadUserDataTask implements Runnable{

    private final UserExtraData userData;
    private final Activity activity;

    UploadUserDataTask(UserDataTask userDataTask, UserExtraData userdata, Activity activity){
        this.userData=userdata;
        this.activity=activity;
    }

    public void run(){
        // HashMap gives no key order, so the order of fields in the logged text is not fixed.
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("uid",userData.getUid());
        params.put("roleid",userData.getRoleID());
        params.put("datatype",userData.getDataType());
        params.put("rolename",userData.getRoleName());
        params.put("rolelevel",userData.getRoleLevel());
        params.put("serverid",userData.getServerID());
        params.put("servername",userData.getServerName());
        params.put("moneynum",userData.getMoneyNum());
        // LBAppService.userinfo and deviceInfo must already be set; if either is null,
        // dereferencing it throws NullPointerException inside this task and nothing is sent.
        params.put("username", LBAppService.userinfo.getUsername());
        params.put("attach",userData.getAttach());
        params.put("device", LBAppService.deviceInfo.getDevice());
        params.put("gameid",LBAppService.gameid);
        params.put("imei", LBAppService.deviceInfo.getImei());
        params.put("agent",LBAppService.agentid);
        params.put("appid",LBAppService.appid);
        params.put("deviceinfo", LBAppService.deviceInfo.getDeviceInfo());
        Logger.debug(activity,"(默认)数据统计："+params);
        T.showLong(activity, "正在调用数据统计:"+params);
        // The returned map is ignored; submitUserData swallows network and parse errors, so a
        // failed upload leaves no trace here beyond its stack trace.
        ApiClient.getInstance(activity).submitUserData(params);
    }
}
