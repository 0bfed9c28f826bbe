/*
 * Stand-in for RuYou's gameboxer-api (api.tvbox.example/gameboxer-api: guest and phone accounts, SMS codes, game
 * reports, SDK update, account detail, the TV splash image with its QR code, the phone version's address) and the LB
 * server's third-party endpoints the RuYou channel calls (login with a RuYou account). Sign-in services, not
 * rebuilt; part of StandInServer. The RuYou answers carry "result":"SUCCESS".
 * Pay: the LB order (sdk/third/pay/send.action), RuYou's order (tradeOrder, signed with the setting ruyou_appsecret;
 * the pay method it names is the setting ruyou_pay_type, default dwb), the Alipay order string and the pay notices.
 */
package com.quasavex.standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lb.sdk.utils.Md5Util;
import com.lorletec.tv.sdk.util.Sign;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class RuYouServer {

    private static final String API = "gameboxer-api/";

    /** RuYou accounts: device mac ("mac:...") or phone ("phone:...") to uuid. */
    public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    /** The SMS codes sent: phone to code. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** Access tokens issued: token to uuid. */
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    /** RuYou orders: sys_order_number to what was ordered. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
    /** Pay results notified (notify/dwbPayNotify): sys_order_number to payResult. */
    public final Map<String, String> notices = new ConcurrentHashMap<String, String>();

    private final AtomicInteger users = new AtomicInteger();
    private final AtomicInteger orderNumbers = new AtomicInteger();
    private final Random random = new Random();

    RuYouServer(final StandInServer server) {
        server.on(API + "personalUser/fastRegister", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                String mac = request.param("mac");
                return mac.length() == 0 ? fail("设备信息错误") : login("mac:" + mac, "游客");
            }
        });
        server.on(API + "personalUser/smsCode", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                String phone = request.param("phone");
                if (!phone.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                return ok();
            }
        });
        server.on(API + "personalUser/registerOrLogin", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                String phone = request.param("phone");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(request.param("smsCode"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(phone);
                return login("phone:" + phone, phone.substring(0, 3) + "****" + phone.substring(7));
            }
        });
        StandInServer.Endpoint report = new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return ok().toString();
            }
        };
        server.on(API + "gameStart/createGameStartInfo2", report);
        server.on(API + "gameStart/createPersonalUserGame2", report);
        server.on(API + "gameStart/takePlayTime", report);
        server.on(API + "update/getUpdateGame", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return ok().put("sdkVersion", server.setting("ruyou_sdk_version", "2.6.13"))
                        .put("packageAddress", server.base() + "download/RuYouSDK.apk").toString();
            }
        });
        server.on("download/RuYouSDK.apk", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) {
                return new byte[64 * 1024];
            }
        });
        server.on(API + "tvMarket/getUserInfo", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                String uuid = tokens.get(request.param("accessToken"));
                if (uuid == null || !uuid.equals(request.param("uuid"))) {
                    return fail("登录已失效");
                }
                return ok().put("uuid", uuid).toString();
            }
        });
        // the LB server's login with a RuYou account: the token must be one this RuYou stand-in issued to that uid
        server.on("sdk/third/login/login.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                String uid = tokens.get(request.param("token"));
                if (uid == null || !uid.equals(request.param("uid"))) {
                    return LbServer.answer(401, "渠道登录验证失败", null);
                }
                return LbServer.answer(200, "成功", server.lb.loginData("ry_" + uid));
            }
        });
        // the TV splash: a PNG of the QR code that leads the phone app to the game's server (content: ?ip=..&port=..)
        server.on(API + "QRCode/getQrCode", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                if (request.param("ip").length() == 0 || request.param("appKey").length() == 0) {
                    return null;
                }
                return qrImage("http://qrscan.vendor.example/" + request.param("content"), 256);
            }
        });
        server.on(API + "personalUser/getMobileGame", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                if (request.param("appKey").length() == 0) {
                    return fail("游戏不存在");
                }
                return ok().put("mobileGameUrl", "http://games.example/mobile/?appkey=" + request.param("appKey")
                        + "&channel=" + request.param("code")).toString();
            }
        });
        payEndpoints(server);
    }

    /** The pay endpoints, in the order the pay reaches them. */
    private void payEndpoints(final StandInServer server) {
        server.on("sdk/third/pay/send.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                if (!request.param("username").startsWith("ry_")) {
                    return LbServer.answer(401, "请先登录", null);
                }
                if (!request.param("money").matches("[1-9]\\d*")) {
                    return LbServer.answer(400, "金额错误", null);
                }
                return new JSONObject(LbServer.answer(200, "成功", null)).put("orderid", "LB" + (100000 + orderNumbers.incrementAndGet())).toString();
            }
        });
        server.on(API + "tradeOrder", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                Map<String, String> order = new HashMap<String, String>(request.params);
                if (!String.valueOf(order.remove("sign")).equals(Sign.sign(order, server.setting("ruyou_appsecret", "YOUR_DWB_APPSECRET")))) {
                    return fail("签名错误");
                }
                if (!tokens.containsValue(request.param("personalUserUuid"))) {
                    return fail("用户不存在");
                }
                String number = "DWB" + (100000 + orderNumbers.incrementAndGet());
                orders.put(number, order);
                return ok().put("pay_type", server.setting("ruyou_pay_type", "dwb")).put("sys_order_number", number)
                        .put("chargingPoint", server.setting("ruyou_charging_point", ""))
                        .put("needNotify", Boolean.parseBoolean(server.setting("ruyou_need_notify", "false"))).toString();
            }
        });
        server.on(API + "tradeOrder/aliPaySign", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                String number = request.param("orderNumber");
                Map<String, String> order = orders.get(number);
                if (order == null) {
                    return fail("订单不存在");
                }
                String info = "out_trade_no=\"" + number + "\"&subject=\"" + order.get("subject") + "\"&total_fee=\""
                        + Integer.parseInt(order.get("amount")) / 100.0 + "\"";
                return ok().put("sign", info + "&sign=\"" + Md5Util.md5(info) + "\"&sign_type=\"MD5\"").toString();
            }
        });
        server.on(API + "notify/dwbPayNotify", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                if (!orders.containsKey(request.param("orderNo"))) {
                    return fail("订单不存在");
                }
                notices.put(request.param("orderNo"), request.param("payResult"));
                return ok().toString();
            }
        });
    }

    private static byte[] qrImage(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Logs the account in (creating it on first use): a fresh access token. */
    private String login(String key, String nickName) throws Exception {
        String uuid = accounts.get(key);
        if (uuid == null) {
            uuid = "ry" + (10000 + users.incrementAndGet());
            accounts.put(key, uuid);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uuid);
        return ok().put("accessToken", token).put("nickName", nickName).put("uuid", uuid).toString();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("result", "SUCCESS");
    }

    private static String fail(String msg) throws Exception {
        return new JSONObject().put("result", "FAIL").put("msg", msg).toString();
    }
}
