/*
 * Exposes methods to JavaScript running in an SDK WebView page: returning to the game after
 * payment, loading SDK or ad pages, dialing, opening a QQ chat, handling an ad click and changing
 * the title bar. The public wv and ctx fields must be assigned before the page calls in, because
 * each method uses one of them. Work that touches the WebView or views is handed to the UI thread
 * through wv.post or runOnUiThread.
 */
package com.privoto.def.sdk.code.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.model.PayInfo;
import com.privoto.def.sdk.code.callback.LoginCallback;
import com.privoto.def.sdk.code.ui.FloatWebActivity;
import com.privoto.def.sdk.code.ui.PayActivity;

import java.util.List;

public class CloseWindowJavaScriptInterface {
    public WebView wv;
    public Activity ctx;

    @JavascriptInterface
    public void goToGame() {
        // Each registered listener receives onPaySuccess with the same PayInfo before the activity
        // finishes; with no listener list the activity still closes.
        if (PayActivity.listeners != null) {
            PayInfo payInfo = new PayInfo();
            payInfo.setMessage("支付成功");
            for (LoginCallback callbackIml : (List<LoginCallback>) PayActivity.listeners) {
                callbackIml.onPaySuccess(payInfo);
            }
        }
        ctx.finish();
    }

    @JavascriptInterface
    public void goByUrlNoCache(String url) {
        Logger.msg(ctx, "跳转地址：" + url);
        // Null or empty paths are ignored. Otherwise the shared history list is emptied first, and
        // the load is posted because loadUrl must run on the WebView's thread.
        if (url != null && !"".equals(url)) {
            FloatWebActivity.loadHistoryUrls.clear();
            wv.post(new LoadSdkPageTask(this, url));
        }
    }

    @JavascriptInterface
    public void callPhone(String phone) {
        if (phone == null || "".equals(phone)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @JavascriptInterface
    public void qqChat(String qq) {
        try {
            if (qq != null && !"".equals(qq)) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no installed app handles the mqqwpa scheme, startActivity throws and the
                // catch shows a toast instead.
                ctx.startActivity(intent);
            }
        } catch (Exception e) {
            T.showShort(ctx, "您还未安装QQ客户端");
        }
    }

    @JavascriptInterface
    public void adLinkUrl(String id, String linkUrl, String downloadUrl) {
        Logger.msg(ctx, "贴面广告事件==>" + id + "，" + linkUrl + "，" + downloadUrl);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // linkUrl takes precedence: when both URLs are given, only the link is opened. Each branch
        // sends the same ad log report, with type "2", after starting its action.
        if (!TextUtils.isEmpty(linkUrl)) {
            wv.post(new LoadUrlTask(this, linkUrl));
            // 广告联网上报
            ApiClient
                    .getInstance(ctx)
                    .reportAdLog(id, LBAppService.userinfo.getUserId(), "2",
                            LBAppService.gameid);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            // The timestamp query makes the URL differ on each click and also supplies the "?"
            // that DownloadHelper.download needs to cut out the file name.
            DownloadHelper.getInstance(ctx).download(downloadUrl + "?random=" + System.currentTimeMillis());
            // 广告联网上报
            ApiClient
                    .getInstance(ctx)
                    .reportAdLog(id, LBAppService.userinfo.getUserId(), "2",
                            LBAppService.gameid);
        }
    }

    @JavascriptInterface
    public void changeTitle(final String title) {
        // The title view is looked up on the calling thread; only the setText call is moved to the
        // UI thread.
        final TextView titleText = (TextView) ctx.findViewById(MResource
                .getIdByName(ctx, "id", "lb_title_tv"));
        // 页面在JavaBridge线程调用，控件只能在UI线程修改
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                titleText.setText(title);
            }
        });
    }
}
