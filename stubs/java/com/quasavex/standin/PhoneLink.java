/*
 * The phone controller app's side of the NetUtils stand-in (stubs/native/NetUtils.c), a device link not rebuilt:
 * listener() is the ICoreEvent the RuYou SDK registered, through which a run delivers the phone's events as the phone
 * app would; every message the SDK posts to the phone arrives in posted; server and serverInfo are where the server
 * listens and what it tells the phones about the device.
 */
package com.quasavex.standin;

import com.lorletec.tv.sdk.callback.ICoreEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneLink {

    /** Every message the SDK posted to the phone (NetUtils.postData), in order. */
    public static final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

    /** The address and port the server listens on ("ip:port"), or null while it is stopped. */
    public static volatile String server;
    /** The device info the server announces: imei, appkey, brand, model, version, total and free memory, resolution. */
    public static volatile String[] serverInfo;

    /** The listener the SDK registered with NetUtils.registerEventListener, or null. */
    public static native ICoreEvent listener();

    /** Called by the native stand-in for each NetUtils.postData. */
    static void post(String accessToken, String data) {
        posted.add(data);
        System.out.println("to phone: " + data);
    }

    /** Called by the native stand-in when the server starts on an address (or stops: null). */
    static void server(String ip, int port) {
        server = ip == null ? null : ip + ":" + port;
        System.out.println("phone link server: " + (server == null ? "stopped" : server));
    }

    /** Called by the native stand-in for each NetUtils.setServerInfo. */
    static void serverInfo(String[] info) {
        serverInfo = info;
    }
}
