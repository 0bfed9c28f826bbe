/*
 * Stand-in for the LB SDK server's endpoints that only the default plug-in (com.privoto.def.sdk) calls. A sign-in and
 * billing service, not rebuilt; part of StandInServer. The endpoints both plug-in families call are in LbServer.
 */
package com.quasavex.standin;

import com.lb.sdk.utils.AuthCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
                BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
                // one solid colour, apart from the dark screen behind the ad
                Graphics graphics = image.getGraphics();
                graphics.setColor(new Color(0x2E86DE));
                graphics.fillRect(0, 0, 32, 18);
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
        });
        server.on("api/sdk/ad_log.sdo", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return LbServer.answer(200, "成功", null);
            }
        });
        payEndpoints(server);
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

    // Pay: member info (settings mobile.USER, pay_password.USER), the real-name check (setting certified.USER, default
    // true), the coin balance (setting money.USER, default 0) and orders (a fresh orderid, the Alipay merchant and its
    // RSA private key, the WeChat token; a pay type named in the setting closed_pay_types is off).

    /** Orders: orderid to what was ordered (the request's parameters). */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
    /** The Alipay merchant's RSA key pair (the private key goes out with each Alipay order, as the server does). */
    private KeyPair alipayKeys;
    private final AtomicInteger orderNumbers = new AtomicInteger();

    /** The pay endpoints, in the order the pay reaches them. */
    private void payEndpoints(final StandInServer server) {
        server.on("sdk/login/getMemeberInfo.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                String user = request.param("username");
                return new JSONObject(LbServer.answer(200, "成功", null)).put("mobile", server.setting("mobile." + user, ""))
                        .put("pay_password", server.setting("pay_password." + user, "")).toString();
            }
        });
        server.on("member/getCertification.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                boolean certified = Boolean.parseBoolean(server.setting("certified." + request.param("username"), "true"));
                return LbServer.answer(200, certified ? "已实名认证" : "根据国家规定，充值前请先完成实名认证", String.valueOf(certified));
            }
        });
        server.on("member/getAccountMoney.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return new JSONObject(LbServer.answer(200, "成功", null))
                        .put("money", Integer.parseInt(server.setting("money." + request.param("username"), "0"))).toString();
            }
        });
        server.on("sdk/pay/send.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                if (request.param("username").length() == 0) {
                    return LbServer.answer(401, "请先登录", null);
                }
                if (!request.param("money").matches("[1-9]\\d*")) {
                    return LbServer.answer(400, "金额错误", null);
                }
                String type = request.param("paytype");
                String orderid = "LB" + (100000 + orderNumbers.incrementAndGet());
                orders.put(orderid, new HashMap<String, String>(request.params));
                boolean open = !("," + server.setting("closed_pay_types", "") + ",").contains("," + type + ",");
                JSONObject answer = new JSONObject(LbServer.answer(200, "成功", null)).put("openPay", open ? "1" : "0").put("orderid", orderid);
                if (type.equals("zfb")) {
                    answer.put("callBackUrl", "http://sdk.gamesdk.example/sdk/pay/alipayNotify.action").put("DEFAULT_PARTNER", "2088000000000001")
                            .put("DEFAULT_SELLER", "pay@gamesdk.example")
                            .put("PRIVATE", Base64.getEncoder().encodeToString(alipayKeys().getPrivate().getEncoded()));
                } else if (type.equals("weixin")) {
                    answer.put("weixin_res", "<xml><status>0</status><token_id>wx" + orderid + "</token_id></xml>");
                }
                return answer.toString();
            }
        });
    }

    private synchronized KeyPair alipayKeys() throws Exception {
        if (alipayKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            alipayKeys = generator.generateKeyPair();
        }
        return alipayKeys;
    }

    /**
     * As Alipay checks an order with the merchant's public key: whether this order string (partner="..."&...
     * &sign="URL-encoded Base64"&sign_type="RSA") is signed (SHA1withRSA over the part before &sign) with this server's key.
     */
    public boolean signedAlipayOrder(String payInfo) throws Exception {
        Matcher signed = Pattern.compile("(.*)&sign=\"([^\"]*)\"&sign_type=\"RSA\"").matcher(payInfo);
        if (!signed.matches()) {
            return false;
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(alipayKeys().getPublic());
        signature.update(signed.group(1).getBytes("UTF-8"));
        return signature.verify(Base64.getDecoder().decode(URLDecoder.decode(signed.group(2), "UTF-8")));
    }
}
