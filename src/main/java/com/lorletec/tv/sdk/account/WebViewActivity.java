/*
 * A portrait activity showing a web page of game recommendations below a custom blue title bar,
 * whose back button and label close the activity. The WebView runs JavaScript and loads a URL
 * built from the channel and appkey in the SDK config. Clicked links open inside the WebView, and
 * download links go to AppUtil.downloadAPK together with the appkey.
 */
package com.lorletec.tv.sdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.AppUtil;
import com.lorletec.tv.sdk.util.DensityUtil;
import com.lorletec.tv.sdk.util.ResManager;

@SuppressLint("WorldReadableFiles")
public class WebViewActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is requested only when the activity starts in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 以竖屏模式显示
		}
		RelativeLayout layout = new RelativeLayout(this);
		LinearLayout titleBar  = getTitleBar();
		// Id 1 is the anchor for the WebView's BELOW rule further down, so the two values must
		// stay equal.
		titleBar.setId(1);
		// The title bar fills the width and is 50dp tall.
		layout.addView(titleBar,-1, DensityUtil.dip2px(this, 50));
		WebView webView = new WebView(this);
		setWebView(webView);
		RelativeLayout.LayoutParams webParam = new RelativeLayout.LayoutParams(-1, -1);
		webParam.addRule(RelativeLayout.BELOW, 1);
		layout.addView(webView,webParam);
		
		setContentView(layout,new LinearLayout.LayoutParams(-1, -1));
	}
	
	private LinearLayout getTitleBar(){
		
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setBackgroundColor(Color.parseColor("#1a92cf"));
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		
		
		
		ImageView back = new ImageView(this);
		Bitmap backBmp = ResManager.get().getBitmapFromAssets(this, "ruyou_titlebar_back.png");
		// The title gets 60dp of right padding, so its centered text sits in the weighted space
		// minus that margin.
		int right = DensityUtil.dip2px(this, 60); 
		// If the asset is missing, the ImageView stays empty but keeps its padding and click
		// handler.
		if(backBmp != null){
			back.setImageBitmap(backBmp);
		}
		int dp10 = DensityUtil.dip2px(WebViewActivity.this, 10);
		back.setPadding(dp10, dp10, dp10, dp10);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});
		titleBar.addView(back,-2,-1);
		TextView backWord = new TextView(this);
		backWord.setText("返回");
		backWord.setTextColor(Color.WHITE);
		titleBar.addView(backWord);
		
		TextView title = new TextView(this);
		title.setText("热门游戏推荐");
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 0, right, 0);
		title.setTextSize(20);
		// A width of 0 with weight 1 gives the title all the width left after the back icon and
		// label.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,-1);
		param.weight = 1;
		titleBar.addView(title,param);

		return titleBar;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 不使用默认浏览器
				view.loadUrl(url);
				// 如果不需要其他对点击链接事件的处理返回true，否则返回false
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// This only calls super, so page titles are not shown in the title bar.
				super.onReceivedTitle(view, title);
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				
				// Any download the page starts is passed by URL to AppUtil.downloadAPK along with
				// the appkey.
				download(url);

			}
		});
		
		String channel = SDKManager.get().getContacts().getConfigInfo().dwb_game_channel;
		String appkey = SDKManager.get().getContacts().getConfigInfo().dwb_appkey;
		// channel and appkey are joined into the query string without URL encoding.
		webView.loadUrl("http://games.example/?channel="+channel+"&appkey="+appkey);
	}
	
	private void download(String url) {
		AppUtil.downloadAPK(WebViewActivity.this, url, SDKManager.get().getContacts().getConfigInfo().dwb_appkey);
	}
	
}
