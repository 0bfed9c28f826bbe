package com.lorletec.tv.sdk.callback;

/**
 * 游戏注册的事件监听（RuYouSDK.addDWBCallbackListener），由GameEngine逐个通知
 */
public interface CallBackListener {

    /** 手机端发来的游戏数据 */
    void onPostData(String info);

    /**
     * 支付结果
     *
     * @param money      总价，单位分
     * @param unitPrice  单价，单位分
     * @param returnCode 0成功，1失败，2取消
     */
    void onPayResult(String userId, String productName, int money, int productCount, int unitPrice, String orderId,
                     String callback, String custom, int returnCode, String msg);

    void onOperateType(int type);

    void onLogout(String token);

    void onLogin(String token, String uid);

    void onKeyCode(int keyCode, int action);

    void onInputRequest(String msgfromCP, String data);

    void onError(String error);

    void onConnect(boolean connected);
}
