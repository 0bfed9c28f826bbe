/*
 * Stand-in for the LB SDK server (sdk.gamesdk.example, gamelist.gamesdk.example): the endpoints both plug-in families
 * call, the account store and the login sign. A sign-in service, not rebuilt; part of StandInServer.
 */
package com.quasavex.standin;

import com.lb.sdk.utils.Md5Util;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            public Object answer(StandInServer.Request request) throws Exception {
                // setting update_file_hold "true": answers wait until it is cleared (at most 10 s), as a slow network
                for (int i = 0; i < 1000 && "true".equals(server.setting("update_file_hold", "")); i++) {
                    Thread.sleep(10);
                }
                // a resumed download asks for the rest: "Range: bytes=FROM-..."
                Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(request.header("Range"));
                byte[] file = updateFile();
                return range.find() ? Arrays.copyOfRange(file, Math.min(Integer.parseInt(range.group(1)), file.length), file.length) : file;
            }
        });
    }

    /** The update file the version check offers: 64 KB of a fixed pattern. */
    public static byte[] updateFile() {
        byte[] file = new byte[64 * 1024];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i % 251);
        }
        return file;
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
