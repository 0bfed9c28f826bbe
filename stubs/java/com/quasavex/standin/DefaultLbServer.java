/*
 * Stand-in for the LB SDK server's endpoints that only the default plug-in (com.privoto.def.sdk) calls. A sign-in and
 * billing service, not rebuilt; part of StandInServer. The endpoints both plug-in families call are in LbServer.
 */
package com.quasavex.standin;

import com.lb.sdk.utils.AuthCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class DefaultLbServer {

    /** The logins each device made (the list getloginImeiList answers), most recent last. */
    public final List<JSONObject> deviceLogins = new ArrayList<JSONObject>();

    private final StandInServer server;

    private final AtomicInteger ids = new AtomicInteger(1000);

    private final Map<String, String> userids = new ConcurrentHashMap<String, String>();

    DefaultLbServer(final StandInServer server) {
        this.server = server;
        // username and password: the account must exist in LbServer.accounts (or in the setting "accounts",
        // "name:password,..."); a refusal answers code 0 and the reason
        server.on("sdk/login/login.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                for (String account : server.setting("accounts", "").split(",")) {
                    if (account.indexOf(':') > 0) {
                        server.lb.accounts.putIfAbsent(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
                    }
                }
                String username = request.param("username");
                String password = server.lb.accounts.get(username);
                if (password == null || !encoded(password).equals(encoded(request.param("password")))) {
                    return LbServer.answer(0, "用户名或密码错误", null);
                }
                return LbServer.answer(200, "登录成功", account(request, username, encoded(password)));
            }
        });
        // one-key register: a new username, the password the SDK chose (encoded as it sent it)
        server.on("sdk/login/registerOneKey.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                String username = "lb" + ids.incrementAndGet();
                server.lb.accounts.put(username, request.param("password"));
                return LbServer.answer(200, "注册成功", account(request, username, request.param("password")));
            }
        });
        server.on("sdk/login/getloginImeiList.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                JSONArray list = new JSONArray();
                synchronized (deviceLogins) {
                    for (JSONObject login : deviceLogins) {
                        if (login.getString("device").equals(device(request))) {
                            list.put(login);
                        }
                    }
                }
                return LbServer.answer(200, "成功", list);
            }
        });
        server.on("sdk/login/deleteImeiLoginInfo.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                synchronized (deviceLogins) {
                    for (JSONObject login : deviceLogins) {
                        if (login.getString("loginImeiId").equals(request.param("id"))) {
                            deviceLogins.remove(login);
                            return LbServer.answer(200, "删除成功", null);
                        }
                    }
                }
                return LbServer.answer(404, "没有这条登录记录", null);
            }
        });
        // the launch ad after a login: an image this server serves, no link
        server.on("api/sdk/ad_info.sdo", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return LbServer.answer(200, "成功", new JSONObject().put("publishId", "7")
                        .put("adImgUrl", server.base() + "ad/launch.png").put("downloadUrl", "").put("linkUrl", ""));
            }
        });
        server.on("ad/launch.png", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB), "png", png);
                return png.toByteArray();
            }
        });
        server.on("api/sdk/ad_log.sdo", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return LbServer.answer(200, "成功", null);
            }
        });
    }

    /** A password as the SDK sends it: AuthCode encodes those under 13 characters. */
    private static String encoded(String password) {
        return password.length() < 13 ? AuthCode.authCode(password) : password;
    }

    private String userid(String username) {
        userids.putIfAbsent(username, String.valueOf(ids.incrementAndGet()));
        return userids.get(username);
    }

    private static String device(StandInServer.Request request) {
        return request.param("mac") + "|" + request.param("imei");
    }

    /** A login's data: the signed login, the account, and this device's login record (kept for getloginImeiList). */
    private JSONObject account(StandInServer.Request request, String username, String password) throws Exception {
        JSONObject login = null;
        synchronized (deviceLogins) {
            for (JSONObject known : deviceLogins) {
                if (known.getString("device").equals(device(request)) && known.getString("username").equals(username)) {
                    login = known;
                }
            }
            if (login == null) {
                login = new JSONObject().put("loginImeiId", String.valueOf(ids.incrementAndGet())).put("device", device(request))
                        .put("username", username).put("gamename", "MgClone");
            } else {
                deviceLogins.remove(login);
            }
            deviceLogins.add(login.put("password", password));
        }
        return server.lb.loginData(username).put("password", password).put("loginImeiId", login.getString("loginImeiId"))
                .put("gamename", login.getString("gamename")).put("userid", userid(username));
    }
}
