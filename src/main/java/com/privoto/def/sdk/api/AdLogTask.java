/*
 * Runnable that ApiClient.reportAdLog queues. It packs publishId, username, type and gameId into a
 * map and posts it through postAdLog, then discards the reply.
 */
package com.privoto.def.sdk.api;

import java.util.HashMap;
import java.util.Map;

final class AdLogTask implements Runnable{

    private  String publishId;
    private  String username;
    private  String type;
    private  String gameId;
    private ApiClient apiClient;

    AdLogTask(ApiClient apiClient,String publishId, String username, String type, String gameId){
        this.apiClient=apiClient;
        this.publishId=publishId;
        this.username=username;
        this.type=type;
        this.gameId=gameId;
    }
    public void run(){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("publishId",publishId);
        params.put("username",username);
        params.put("type",type);
        params.put("gameId",gameId);
        // ApiClient's constructor is private, so apiClient came from getInstance. Once an instance
        // exists, getInstance returns it and ignores the context argument, so this call reaches
        // that same stored singleton.
        ApiClient.getInstance(apiClient.context).postAdLog(params);
    }
}
