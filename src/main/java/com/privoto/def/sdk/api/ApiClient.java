/*
 * Singleton client for the SDK's HTTP endpoints. Each method posts a parameter map to one fixed
 * endpoint through NetworkImpl.doRequestPost, using the stored context, and parses the reply with
 * JsonUtil.jsonToMap. Every exception is caught and printed, never rethrown. Two return
 * conventions exist: getAdInfo, postAdLog, submitUserData and getUserTime return an empty map on
 * an empty reply or an error, while all other request methods return null. Every method except
 * reportAdLog waits for doRequestPost to return on the caller's thread.
 */
package com.privoto.def.sdk.api;

import android.content.Context;

import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.lb.sdk.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

public final class ApiClient {

    /**
     * Package-private so that AdLogTask can read it. It is fixed by the first getInstance call.
     */
    Context context;

    private ApiClient(Context context) {
        this.context=context;
    }
    private static ApiClient instance;

    /**
     * The first caller's context is kept for good. For example, getInstance(a) followed by
     * getInstance(b) returns a client that still posts with a.
     */
    public static ApiClient getInstance(Context context){
        if(instance==null){
            instance = new ApiClient(context);
        }
        return instance;
    }
    /**
     * Returns null when the reply is null or empty, or when the request or the JSON parse throws;
     * callers must check for null before reading fields.
     */
    public Map checkGameVersion(Map<String,Object> params){
        try {
            String url="http://gamelist.gamesdk.example/game/checkGameVersion.action";
            String response = NetworkImpl.doRequestPost(context,url, params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Returns at once; AdLogTask does the post later on a ThreadPoolManager task, and its reply is
     * never seen by the caller.
     */
    public void reportAdLog(String publishId, String username, String type, String gameId){
        ThreadPoolManager.getInstance().addTask(new AdLogTask(this,publishId,username,type,gameId));
    }

    /**
     * Starts from an empty map, so on an empty reply or an exception the caller gets an empty map
     * rather than null. A failure then looks like a reply with no fields.
     */
    public Map getAdInfo(Map<String,Object> params) {
        Map<String,Object> map = new HashMap<String,Object>();
        try {
            String url = "http://gamelist.gamesdk.example/api/sdk/ad_info.sdo";
            String response = NetworkImpl.doRequestPost(context,url, params);
            if (response != null && !"".equals(response)) {
                map = JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Same empty-map convention as getAdInfo; the only caller shown, AdLogTask, discards the
     * result.
     */
    public Map postAdLog(Map<String,Object> params) {
        Map<String,Object> map = new HashMap<String,Object>();
        try {
            String url = "http://gamelist.gamesdk.example/api/sdk/ad_log.sdo";
            String response = NetworkImpl.doRequestPost(context,url, params);
            if (response != null && !"".equals(response)) {
                map = JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Has no else branch: an empty reply falls through to the final return null, just like an
     * exception does.
     */
    public Map deleteImeiLoginInfo(Map<String, Object> params) {
        try {
            String url="http://sdk.gamesdk.example/sdk/login/deleteImeiLoginInfo.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map getLoginImeiList(Map<String, Object> params) {
        try {
            String url="http://sdk.gamesdk.example/sdk/login/getloginImeiList.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Returns null both when the server sends nothing and when posting or parsing throws, so a
     * caller cannot tell a network failure from an empty reply.
     */
    public Map login(Map<String,Object> params){
        try {
            String url="http://sdk.gamesdk.example/sdk/login/login.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map register(Map<String,Object> params){
        try {
            String url="http://sdk.gamesdk.example/sdk/login/register.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map registerOneKey(Map<String,Object> params){
        try {
            String url="http://sdk.gamesdk.example/sdk/login/registerOneKey.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map getCertification(Map<String,Object> params){
        try {
            String url="http://sdk.gamesdk.example/member/getCertification.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null result covers both an unreachable server and an unparseable reply, so the caller must
     * treat null as failure before reading any pay fields.
     */
    public Map sendPay(Map<String,Object> params) {
        try {
            String url="http://sdk.gamesdk.example/sdk/pay/send.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map logout(Map<String, Object> params) {
        try {
            String url="http://sdk.gamesdk.example/sdk/login/logout.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map getAccountMoney(Map<String,Object> params) {
        try {
            String url="http://sdk.gamesdk.example/member/getAccountMoney.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map getMemberInfo(Map<String,Object> params) {
        try {
            String url="http://sdk.gamesdk.example/sdk/login/getMemeberInfo.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                return JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty-map convention; UploadUserDataTask ignores the result, so failures here show only as
     * printed stack traces.
     */
    public Map submitUserData(Map<String,Object> params) {
        Map<String,Object> map = new HashMap<String,Object>();
        try {
            String url="http://sdk.gamesdk.example/sdk/login/submitUserData.action";
            String response = NetworkImpl.doRequestPost(context,url,params);
            if (response != null && !"".equals(response)) {
                map = JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Empty-map convention. It calls params.toString() before posting, so a null params throws
     * NullPointerException inside the try, is caught, and returns the empty map without any
     * request.
     */
    public Map getUserTime(Map<String,Object> params) {
        Map<String,Object> map = new HashMap<String,Object>();
        try {
            T.showLong(context,params.toString());
            String url="http://sdk.gamesdk.example/sdk/login/usertime.action";
            String response = NetworkImpl.doRequestPost(context,url,params);

            if (response != null && !"".equals(response)) {
                map = JsonUtil.jsonToMap(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
