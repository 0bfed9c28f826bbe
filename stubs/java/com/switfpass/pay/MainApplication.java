/*
 * Stand-in for SwiftPass's pay SDK (com.switfpass.pay, a vendor jar; billing, not rebuilt): the trade type constant
 * the callers name.
 */
package com.switfpass.pay;

public class MainApplication {

    /** WeChat H5 (wap) pay. */
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
