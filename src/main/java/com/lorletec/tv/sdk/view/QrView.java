/*
 * ImageView showing a QR code for a URL built from the device IP, netmask, current port, channel,
 * app key and screen size. The image is stretched to fill the view on a white background. It is
 * built in the constructor and rebuilt by updateQr. A back-key press is always consumed after
 * calling TVGameManager.onBackPress.
 */
package com.lorletec.tv.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.NetworkUtil;
import com.lorletec.tv.sdk.util.QRCodeUtil;

import java.lang.ref.SoftReference;

public class QrView extends ImageView {

	public QrView(Context context) {
		super(context);
		initView();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			// Unlike KeyView, the press is consumed whatever onBackPress returns; back-key
			// releases fall through to normal dispatch.
			if(event.getAction()== KeyEvent.ACTION_DOWN){
                TVGameManager.getInstance().onBackPress();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void initView() {
		setQr();
	}
	public void updateQr(){
		setQr();
	}

	private void setQr() {
		Bitmap qr = createQr(getContext());
		// A null result leaves any earlier image in place and only logs.
		if(qr !=null){
			SoftReference<Bitmap> qrSoft = new SoftReference<Bitmap>(qr);
			setImageBitmap(qrSoft.get());
			setScaleType(ScaleType.FIT_XY);
			setBackgroundColor(Color.WHITE);
		}else{
			DWBLOG.e("二维码加载为空！");
		}
	}

	public static Bitmap createQr(Context context) {
		int port = SDKManager.get().getContacts().getCurrentPort();
		String channel = SDKManager.get().getContacts().getConfigInfo().dwb_game_channel;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		String ip = NetworkUtil.getIP(context);
		String netmask = NetworkUtil.getNetmask(context);
		// An empty or null netmask is replaced with a /24 default.
		if(TextUtils.isEmpty(netmask)){
			netmask = "255.255.255.0";
		}
		String url = "http://qrscan.vendor.example/?ip="+ip+"&port="+port+"&game_channel="+channel+
				"&netmask="+netmask+"&appkey="+SDKManager.get().getContacts().getConfigInfo().dwb_appkey +
				"&width="+width+"&height="+height;
		// The QR side is half the screen height in pixels, e.g. 1080 gives 540, matching the size
		// SplashPageErrorLayout gives this view.
		return QRCodeUtil.createQRCode(url, height /2);
	}
}
