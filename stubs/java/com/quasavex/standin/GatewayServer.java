/*
 * Stand-in for the card payment gateway of zhifu_lib (https://<host>:8443/forward/service and
 * :9091/forward_virtual/service; the screens are pointed at it with their urll/urlll extras): a billing service, not
 * rebuilt; part of StandInServer. A request is the envelope {service, signtype, sign, signkeyindex, charest, formid,
 * requestData}; its sign must be the library's signature (javaenc mode 1: HMAC-SHA512 with the key miyaoone over the
 * request built with sign ""), and card fields arrive encrypted with miyaotwo (javaenc mode 0, stubs/native/javaenc.c).
 * The answer is {resultcode, errormsg, responsedata{errorcode, errorinfo, ...}}. Cards are bound to a user by
 * realname, the SMS code check and a paid bindcoll; a payment (bindcoll) answers unpaid (TC51) unless a test's own
 * setting "bindcoll" is "paid" or "wrongpassword" (TC55 with the tries left).
 */
package com.quasavex.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GatewayServer {

    /** The merchant's keys the host app passes to the screens (settings "miyaoone" and "miyaotwo" change them). */
    public static final String MIYAOONE = "standin-merchant-signing-key-0001";
    public static final String MIYAOTWO = "standin-merchant-encryption-key-0002";

    /** Cards by bind id: userid, bankname, cardno, cardtype, mobile; "bound" once bound to the user. */
    public final Map<String, JSONObject> cards = new LinkedHashMap<String, JSONObject>();
    /** The last SMS code sent to each mobile number. */
    public final Map<String, String> sms = new HashMap<String, String>();

    private final Map<String, Integer> tries = new HashMap<String, Integer>();
    private final Random random = new Random();
    private final StandInServer server;
    private int ids;

    GatewayServer(StandInServer server) {
        this.server = server;
        StandInServer.Endpoint endpoint = new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return GatewayServer.this.answer(request.body);
            }
        };
        server.on("forward/service", endpoint);
        server.on("forward_virtual/service", endpoint);
    }

    /** A card the gateway already holds bound to the user; returns its bind id. */
    public synchronized String bind(String userid, String bankname, String cardno, String cardtype) throws Exception {
        String id = "B" + (++ids);
        cards.put(id, new JSONObject().put("userid", userid).put("bankname", bankname).put("cardno", cardno)
                .put("cardtype", cardtype).put("bound", true));
        return id;
    }

    private synchronized String answer(String body) throws Exception {
        JSONObject request = new JSONObject(body);
        String sign = request.optString("sign");
        if (sign.length() == 0 || !sign.equals(sign(body.replace(sign, "")))) {
            return new JSONObject().put("resultcode", "9999").put("errormsg", "验签失败").toString();
        }
        String service = request.getString("service");
        JSONObject data = request.getJSONObject("requestData");
        JSONObject card = cards.get(data.optString("newbindid"));
        JSONObject out = new JSONObject().put("errorcode", "0000").put("errorinfo", "成功");
        if (service.equals("historycardno.histyorycardnoquery")) {
            JSONArray publist = new JSONArray();
            for (Map.Entry<String, JSONObject> entry : cards.entrySet()) {
                JSONObject c = entry.getValue();
                if (c.optBoolean("bound") && c.getString("userid").equals(data.optString("userid"))) {
                    publist.put(new JSONObject().put("bankname", c.get("bankname")).put("cardno", c.get("cardno"))
                            .put("newbindid", entry.getKey()).put("cardtype", c.get("cardtype")));
                }
            }
            out.put("publist", publist);
        } else if (service.equals("cardbin.cardbinquery")) {
            String cardno = decrypt(data.optString("cardno"));
            if (!cardno.matches("[0-9]{15,20}")) {
                return failure(out, "TC14", "无效卡号");
            }
            out.put("bankname", "华夏银行").put("cardtype", cardno.startsWith("4") || cardno.startsWith("5") ? "1" : "0");
        } else if (service.equals("realname.realname")) {
            String id = "B" + (++ids);
            cards.put(id, new JSONObject().put("userid", data.optString("userid")).put("bankname", data.optString("bankname"))
                    .put("cardno", decrypt(data.optString("cardno"))).put("cardtype", data.optString("cardtype"))
                    .put("mobile", decrypt(data.optString("mobile"))));
            out.put("newbindid", id);
        } else if (card == null && !service.startsWith("alipay.")) {
            return failure(out, "TC14", "绑定关系不存在");
        } else if (service.equals("dynameic.dynameicsend")) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            card.put("dynameic", code);
            sms.put(decrypt(data.optString("mobile")), code);
        } else if (service.equals("dynameic.checkdynameic")) {
            if (!decrypt(data.optString("dynameic")).equals(card.optString("dynameic"))) {
                return failure(out, "TC20", "验证码错误");
            }
            card.put("verified", true);
        } else if (service.equals("bindcollection.bindcoll")) {
            if (!card.optBoolean("bound") && !card.optBoolean("verified")
                    || !decrypt(data.optString("cardno")).equals(card.getString("cardno"))) {
                return failure(out, "TC14", "绑定关系不存在");
            }
            String result = server.setting("bindcoll", "unpaid");
            if (result.equals("wrongpassword")) {
                Integer left = tries.get(data.getString("newbindid"));
                left = left == null ? 2 : left - 1;
                tries.put(data.getString("newbindid"), left);
                return left > 0 ? failure(out.put("countlimit", String.valueOf(left)), "TC55", "密码错误")
                        : failure(out, "TC38", "密码错误次数超限");
            } else if (!result.equals("paid")) {
                return failure(out, "TC51", "余额不足");
            }
            card.put("bound", true);
        } else if (service.equals("bindcollection.unbindrelation")) {
            cards.remove(data.getString("newbindid"));
        } else if (service.equals("alipay.start")) {
            out.put("virtual_account", "VA" + data.optString("orderid") + (++ids));
        } else {
            return new JSONObject().put("resultcode", "9998").put("errormsg", "不支持的服务").toString();
        }
        return new JSONObject().put("resultcode", "0000").put("errormsg", "成功").put("responsedata", out).toString();
    }

    private static String failure(JSONObject out, String errorcode, String errorinfo) throws Exception {
        out.put("errorcode", errorcode).put("errorinfo", errorinfo);
        return new JSONObject().put("resultcode", "0000").put("errormsg", "成功").put("responsedata", out).toString();
    }

    private byte[] hmac(String key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA512");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA512"));
        return mac.doFinal(data);
    }

    /** The library's signature of a request built with sign "". */
    public String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : hmac(server.setting("miyaoone", MIYAOONE), text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The plain text of a field the library encrypted. */
    public String decrypt(String hex) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        byte[] block = null;
        for (int i = 0; i < bytes.length; i++) {
            if (i % 64 == 0) {
                int n = i / 64;
                block = hmac(server.setting("miyaotwo", MIYAOTWO), new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
            }
            bytes[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ block[i % 64]);
        }
        return new String(bytes, "UTF-8");
    }
}
