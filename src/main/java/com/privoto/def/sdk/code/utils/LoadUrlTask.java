/*
 * Loads an absolute ad link URL unchanged in the interface's WebView. adLinkUrl posts it so
 * loadUrl runs on the WebView's thread.
 */
package com.privoto.def.sdk.code.utils;

final class LoadUrlTask implements Runnable {
    private CloseWindowJavaScriptInterface owner;
    private final String url;

    LoadUrlTask(CloseWindowJavaScriptInterface owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        owner.wv.loadUrl(url);
    }
}
