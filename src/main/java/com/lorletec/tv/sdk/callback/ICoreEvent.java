package com.lorletec.tv.sdk.callback;

/**
 * 局域网服务（libNetUtils）回调到Java的事件，native按方法名查找
 */
public interface ICoreEvent {

    void onPostData(String data);

    void onOperateType(int type);

    void onHostBoxes(String boxes);

    void onRequestInput(String json);

    void onPayResult(String uid, String gid, int money, int gcount, int serversn, String paytype, String order,
                     String custom, int result, String describe);

    void onPay(String accessToken, String userid, String goodsid, int goodscount, int serverid, int currentmoney,
               String payType, String customdata, String channelid);

    void onInputResult(String data, String hostBoxURL);

    void onError(String token);

    void onLogout(String token);

    void onLogin(String token, String uuid);

    void onConnect(String hostAddress, int stat);
}
