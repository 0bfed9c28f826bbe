/*
 * Stand-in for SwiftPass's pay SDK (com.switfpass.pay, a vendor jar; billing, not rebuilt): the answer of a pay call.
 */
package com.switfpass.pay.activity;

public class Result {

    private final int status;
    private final String message;

    Result(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
