/*
 * Loads an SDK page by appending the given relative path to a fixed site prefix. goByUrlNoCache
 * posts it so loadUrl runs on the WebView's thread.
 */
package com.privoto.def.sdk.code.utils;

final class LoadSdkPageTask implements Runnable {
    private CloseWindowJavaScriptInterface owner;
    private final String url;

    LoadSdkPageTask(CloseWindowJavaScriptInterface owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        owner.wv.loadUrl("http://sdk.gameportal.example/" + url);
    }
}
