package com.lorletec.tv.sdk.callback;

/**
 * 通知C++游戏的入口。本游戏是Unity，经UnitySendMessage通知（见GameEngine），这里不做事
 */
public class CallBackOnNative {

    public static void OnKeyCode(int keyCode, int action) {
    }

    public static void OnInputRequest(String msgfromCP, String data) {
    }

    public static void OnLogin(String token, String uid) {
    }

    public static void OnLogout(String token) {
    }

    public static void OnPayResult(String userId, String productName, int money, int productCount, int unitPrice,
                                   String orderId, String callback, String custom, int returnCode, String msg) {
    }

    public static void OnConnect(boolean connected) {
    }

    public static void OnError(String error) {
    }

    public static void OnPostData(String info) {
    }
}
