package com.privoto.def.sdk.code.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.privoto.def.sdk.code.utils.CloseWindowJavaScriptInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页界面：帮助、个人中心、实名认证、平台币支付等
 */
public class FloatWebActivity extends Activity {

	/**
	 * 加载过的页面
	 */
	public static List loadHistoryUrls = new ArrayList();

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(this, "layout", "default_lb_float_web"));
		TextView titleText = (TextView) findViewById(MResource.getIdByName(this, "id", "lb_title_tv"));
		titleText.setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id", "lb_content_wv"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		CloseWindowJavaScriptInterface javaScriptInterface = new CloseWindowJavaScriptInterface();
		javaScriptInterface.wv = webView;
		javaScriptInterface.ctx = this;
		webView.addJavascriptInterface(javaScriptInterface, "android");
		String url = getIntent().getStringExtra("url");
		loadHistoryUrls.add(url);
		webView.loadUrl(url);
	}
}
