/*
 * Stand-in for iFlytek UBP's pay engine types (billing, not rebuilt): the one engine the RuYou SDK uses.
 */
package com.iflytek.pay;

public enum SDKPayType {
    P_SDK_Sole
}
