/*
 * Stand-in for SwiftPass's pay SDK (com.switfpass.pay, a vendor jar; billing, not rebuilt): the pay request.
 */
package com.switfpass.pay.bean;

public class RequestMsg {

    private String tokenId;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    @Override
    public String toString() {
        return "RequestMsg{tokenId=" + tokenId + ", tradeType=" + tradeType + "}";
    }
}
