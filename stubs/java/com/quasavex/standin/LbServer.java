/*
 * Stand-in for the LB SDK server (sdk.gamesdk.example, gamelist.gamesdk.example): the endpoints both plug-in families
 * call, the account store and the login sign. A sign-in service, not rebuilt; part of StandInServer.
 */
package com.quasavex.standin;

import com.lb.sdk.utils.Md5Util;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LbServer {

    /** Accounts: username to password. */
    public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

    private final StandInServer server;

    LbServer(final StandInServer server) {
        this.server = server;
        StandInServer.Endpoint ok = new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return LbServer.answer(200, "成功", null);
            }
        };
        server.on("sdk/login/submitUserData.action", ok);
        server.on("sdk/login/usertime.action", ok);
        server.on("sdk/login/logout.action", ok);
        server.on("game/checkGameVersion.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                int latest = Integer.parseInt(server.setting("latest_version", "0"));
                boolean newer = latest > Integer.parseInt(request.param("version").length() == 0 ? "0" : request.param("version"));
                return new JSONObject().put("result", String.valueOf(newer))
                        .put("url", newer ? server.base() + "download/UpdateRelease.apk" : "").toString();
            }
        });
        server.on("download/UpdateRelease.apk", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) {
                return new byte[64 * 1024];
            }
        });
    }

    /** The LB server's answer: {"code":..,"msg":..,"data":..}. */
    public static String answer(int code, String msg, Object data) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }

    /** What a login answers for this username: username, time and sign = md5("username=U&appkey=KEY&logintime=T"). */
    public JSONObject loginData(String username) throws Exception {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = Md5Util.md5("username=" + username + "&appkey=" + server.setting("appkey", "YOUR_APP_KEY") + "&logintime=" + time);
        return new JSONObject().put("username", username).put("time", time).put("sign", sign);
    }
}
