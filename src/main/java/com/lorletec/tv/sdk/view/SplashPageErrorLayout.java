/*
 * Full-screen RelativeLayout that stacks three views built once in the constructor. A stretched
 * background image is at the back, a square QrView half the screen height across sits in the
 * centre, and a one-line network name with a wifi icon is at the top right. updateQr refreshes
 * both the QR code and the network name. If an asset bitmap fails to load, that image is simply
 * left out.
 */
package com.lorletec.tv.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletec.tv.sdk.util.NetworkUtil;
import com.lorletec.tv.sdk.util.ResManager;

public class SplashPageErrorLayout extends RelativeLayout {
	private static final String RUYOU_WIFI = "ruyou_wifi.png";
	private static final String RUYOU_QR_BG = "ruyou_welcome_tvbg_2_2_6.png";
	private ImageView bgView;
	private QrView qrView;
	private TextView wifiNameView;

	public SplashPageErrorLayout(Context context) {
		super(context);
		initView();
	}


	private void initView() {
		bgView = new ImageView(getContext());
		bgView.setScaleType(ImageView.ScaleType.FIT_XY);
		// -1 is MATCH_PARENT for both sides. The background is added first so the later children
		// draw over it.
		addView(bgView, -1, -1);
		qrView = new QrView(getContext());
		int height = getResources().getDisplayMetrics().heightPixels;
		// E.g. a 1080 px high screen gives a 540x540 area centred in the layout.
		LayoutParams qrParam = new LayoutParams(height/2,height/2);
		qrParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(qrView, qrParam);
		addWifiView();
		loadBg();
	}

	public void updateQr(){
		qrView.updateQr();
		String name = NetworkUtil.getNetworkName(getContext());
		wifiNameView.setText(name);
	}
	@SuppressLint("NewApi")
	private void loadBg() {
		Bitmap bitmap  = ResManager.get().getBitmapFromAssets(getContext(),RUYOU_QR_BG);
		if(bitmap!=null){
			bgView.setImageBitmap(bitmap);
		}
	}

	private void addWifiView() {
		wifiNameView = new TextView(getContext());
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		// The width is 16.5% of the screen width, e.g. 1920 gives 316 px, and the top margin is 6%
		// of the height, e.g. 1080 gives 64 after truncation. There is also a 20 px right margin.
		LayoutParams params = new LayoutParams((int) (width * 0.165f), LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		int marginTop  = (int) (height *0.06f);
		params.setMargins(0,marginTop,20, 0);
		Bitmap wifiIconBmp = ResManager.get().getBitmapFromAssets(getContext(),RUYOU_WIFI);
		if(wifiIconBmp!=null){
			Drawable wifiIcon = new BitmapDrawable(wifiIconBmp);
			// setCompoundDrawables draws nothing without explicit bounds, so the icon's intrinsic
			// size is set here.
			wifiIcon.setBounds(0, 0, wifiIcon.getMinimumWidth(), wifiIcon.getMinimumHeight());
			wifiNameView.setCompoundDrawables(wifiIcon, null, null, null);
		}
		// TextView.setTextSize(float) takes scaled pixels (sp).
		wifiNameView.setTextSize(18);
		wifiNameView.setLines(1);
		// Long network names stay on one line and are cut in the middle.
		wifiNameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		wifiNameView.setTextColor(Color.BLACK);
		String name = NetworkUtil.getNetworkName(getContext());
		wifiNameView.setText(name);
		addView(wifiNameView, params);
	}
}
