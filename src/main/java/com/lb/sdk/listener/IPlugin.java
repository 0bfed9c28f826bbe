/*
 * Base plugin contract: each plugin reports whether it supports a named method.
 */
package com.lb.sdk.listener;

public interface IPlugin {

    boolean isSupportMethod(String method);

}
