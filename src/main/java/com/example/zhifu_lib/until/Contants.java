/*
 * Holds process-wide static state used across the payment screens, namely a Path string, a Handler
 * and a ServerThread, and builds flat JSON strings from order and signing fields. The two builders
 * write the same 21 keys in the same order, so identical arguments give identical output from
 * either. The Handler and thread are plain public statics behind getters and setters. Code that
 * reads them depends on a set having happened first, and each later set replaces the value for
 * every reader.
 */
package com.example.zhifu_lib.until;

import android.os.Handler;

import com.example.socket.ServerThread;

import org.json.JSONException;
import org.json.JSONObject;

public class Contants {

    public static String Path;
    /**
     * Public as well as behind accessors, so it can be read or replaced directly; it holds null
     * until setmHandler or a direct assignment runs.
     */
    public static Handler mHandler;
    public static ServerThread serverThread;
    public static Handler getmHandler() {
        return mHandler;
    }
    public static void setmHandler(Handler mHandler) {
        Contants.mHandler = mHandler;
    }
    public static ServerThread getServerThread() {
        return serverThread;
    }
    public static void setServerThread(ServerThread serverThread) {
        Contants.serverThread = serverThread;
    }


    /**
     * Returns a flat object with no nested requestData, holding each argument under a key equal to
     * its parameter name. With Android's org.json, a null argument removes the key instead of
     * writing null, so the output can hold fewer than 21 keys.
     */
    public static String getJsonStr(String mernoname, String orderinfo, String orderid, String money, String userid, String orgcode, String merno, String backurl, String returnurl,
                              String reqreserved, String reserved, String signtype, String signkeyindex, String charest, String formid, String transdate, String urll, String miyaoone, String miyaotwo, String urlll, String sign
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("mernoname",mernoname);
            json.put("orderinfo",orderinfo);
            json.put("orderid",orderid);
            json.put("money",money);
            json.put("userid",userid);
            json.put("orgcode",orgcode);
            json.put("merno",merno);
            json.put("backurl",backurl);
            json.put("returnurl",returnurl);
            json.put("reqreserved",reqreserved);
            json.put("reserved",reserved);
            json.put("signtype",signtype);
            json.put("signkeyindex",signkeyindex);
            json.put("charest",charest);
            json.put("formid",formid);
            json.put("transdate",transdate);
            json.put("urll",urll);
            json.put("miyaoone",miyaoone);
            json.put("miyaotwo",miyaotwo);
            json.put("urlll",urlll);
            json.put("sign",sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Writes the same keys in the same order as getJsonStr and returns the same string for the
     * same arguments.
     */
    public static  String qianzhiyanqian(String mernoname, String orderinfo, String orderid, String money, String userid, String orgcode, String merno, String backurl, String returnurl,
                                         String reqreserved, String reserved, String signtype, String signkeyindex, String charest, String formid, String transdate, String urll, String miyaoone, String miyaotwo, String urlll, String sign
    ) {
        JSONObject requsetHead = new JSONObject();
        try {
            requsetHead.put("mernoname", mernoname);
            requsetHead.put("orderinfo", orderinfo);
            requsetHead.put("orderid", orderid);
            requsetHead.put("money", money);
            requsetHead.put("userid", userid);
            requsetHead.put("orgcode", orgcode);
            requsetHead.put("merno", merno);
            requsetHead.put("backurl", backurl);
            requsetHead.put("returnurl", returnurl);
            requsetHead.put("reqreserved", reqreserved);
            requsetHead.put("reserved", reserved);
            requsetHead.put("signtype", signtype);
            requsetHead.put("signkeyindex", signkeyindex);
            requsetHead.put("charest", charest);
            requsetHead.put("formid", formid);
            requsetHead.put("transdate", transdate);
            requsetHead.put("urll", urll);
            requsetHead.put("miyaoone", miyaoone);
            requsetHead.put("miyaotwo", miyaotwo);
            requsetHead.put("urlll", urlll);
            requsetHead.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requsetHead.toString();
    }

}
