package com.lorletec.tv.sdk.base;

import com.lorletec.tv.sdk.core.manager.SDKManager;

/**
 * RuYouSDK的登录、支付接口
 */
public class BaseRuYouSDK {

    /**
     * 登录：已登录直接回调onLogin，否则手机端弹出登录框，电视端提示用电玩宝连接
     */
    public static boolean login() {
        return SDKManager.get().login();
    }

    /**
     * 支付
     *
     * @param productName  商品名称
     * @param amount       商品总价，单位分
     * @param productCount 商品数量
     * @param subjectPrice 商品单价，单位分
     * @param outTradeNo   游戏订单号
     * @param callback     支付结果通知地址
     * @param extendParam  额外参数
     * @return 未登录或三秒内重复支付时返回false
     */
    public static boolean pay(String productName, int amount, int productCount, int subjectPrice, String outTradeNo,
                              String callback, String extendParam) {
        return SDKManager.get().pay(productName, amount, productCount, subjectPrice, outTradeNo, "", callback, extendParam);
    }
}
