/*
 * A non-cancelable dialog sized to the screen that shows a QR background image downloaded through
 * HttpHelper.downloadQRBG. A centered spinner shows until the bitmap loads, and a
 * SplashPageErrorLayout replaces the content when the download or the decode fails. On creation it
 * deletes old "<ip>_<port>.jpg" files from internal storage, starts the download, and registers a
 * receiver for SPLASH_REFRESH broadcasts. The downloaded file name is kept under "qr_bg" in the
 * "dwb_sdk" preferences. A refresh reuses that file when its name matches the current IP and port,
 * and downloads again otherwise. On TV, back-key presses go to TVGameManager.
 */
package com.lorletec.tv.sdk.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.util.AppUtil;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.ResManager;
import com.lorletec.tv.sdk.util.http.HttpCallBack;
import com.lorletec.tv.sdk.util.http.HttpHelper;
import com.lorletec.tv.sdk.view.SplashPageErrorLayout;

import java.io.File;

import org.json.JSONObject;

public class RuYouSplashQrDialog extends Dialog{
	

	/**
	 * Action string of the broadcast that makes the open dialog run refreshQr.
	 */
	public static final String SPLASH_REFRESH = "dwb_sdk_splash_refresh";
	private static RuYouSplashQrDialog dialog;
	private ImageView qrImgView;
	private SplashPageErrorLayout errorLayout;
	private BroadcastReceiver networkReceiver;
	private ProgressBar loading;
	private RelativeLayout rootLayout;
	
	public RuYouSplashQrDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		setCancelable(false);
		/*
		 * 创建父控件
		 */
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		int height = getContext().getResources().getDisplayMetrics().heightPixels;
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
		this.setCanceledOnTouchOutside(false);
		
		
		rootLayout = new RelativeLayout(getContext());
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		
		
		// initView fills rootLayout, so it must run before rootLayout is set as the content view.
		initView();
		/*
		 * 添加view
		 */
		setContentView(rootLayout,layoutParams);
		// A dim amount of 0 keeps the screen behind the transparent window from being darkened.
		getWindow().setDimAmount(0);
		init();
		
	}
	/**
	 * Rebuilds the normal state: rootLayout is cleared, then a full-size FIT_XY image and a
	 * centered spinner are added. It runs once on create and again from setBmp when the error view
	 * has replaced the image.
	 */
	private void initView(){
		rootLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
		rootLayout.removeAllViews();
		qrImgView = new ImageView(getContext());
		qrImgView.setBackgroundColor(Color.TRANSPARENT);
		qrImgView.setScaleType(ImageView.ScaleType.FIT_XY);
		rootLayout.addView(qrImgView,-1,-1);
		
		loading = new ProgressBar(getContext());
		RelativeLayout.LayoutParams param_loading = new RelativeLayout.LayoutParams(-2, -2);
		// -1 is RelativeLayout.TRUE, which turns the CENTER_IN_PARENT rule on.
		param_loading.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		rootLayout.addView(loading,param_loading);
	}
	
	/**
	 * Replaces all content with the error layout. An existing instance is reused and asked to
	 * updateQr instead of being recreated.
	 */
	private void initErrorView(){
		
		rootLayout.removeAllViews();
		if(errorLayout != null){
			errorLayout.updateQr();
		}else{
			errorLayout = new SplashPageErrorLayout(getContext());
		}
		rootLayout.addView(errorLayout,-1,-1);
	}
	/**
	 * Time of the last key-down, used only to log how long a key was held on key-up.
	 */
	long lastTime;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			lastTime = System.currentTimeMillis();
		}else if (event.getAction() == KeyEvent.ACTION_UP) {
			DWBLOG.e(String.valueOf((System.currentTimeMillis() - lastTime)));
			lastTime = 0;
		}
		
		boolean flag = true;
		// On TV, back-key down is handed to TVGameManager and reported as handled; back-key up and
		// all other keys go to the normal dispatch.
		if (SDKManager.get().isTV() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			TVGameManager.getInstance().onBackPress();
		}else{
			flag =  super.dispatchKeyEvent(event);
		}
		
		return flag;
	}
	
	private void init(){
		
		/*
		 * 清除内部存储中的旧二维码文件（ip_port.jpg）
		 */
		File[] files = getContext().getFilesDir().listFiles();
		if(files != null && files.length > 0){
			for(File f:files){
				if(f.getName().matches(".*_-?\\d+\\.jpg")){
					f.delete();
				}
			}
		}
		
		loadImageFromUrl();
		
		networkReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null	&& intent.getAction().equals(SPLASH_REFRESH)) {
					refreshQr();
				} 
			}};
			// The receiver is registered on the dialog's context; dismiss() removes it through
			// AppUtil.
			getContext().registerReceiver(networkReceiver, new IntentFilter(SPLASH_REFRESH));
	}
	
	public void refresh(){
		
	}
	
	@Override
	public void dismiss(){
		// The receiver is unregistered before the dialog closes, so broadcasts no longer reach
		// refreshQr.
		AppUtil.unRegistBroadcastReceiver(getContext(), networkReceiver);
		super.dismiss();
	}
	
	

	private void loadImageFromUrl(){
		
		HttpHelper.downloadQRBG(new HttpCallBack(){

			@Override
			public void onSuccess(JSONObject object) {
				if(object != null){
					final String fileName = object.optString("fileName");
					DWBLOG.e("download ok.");
					// qr_bg is stored right after the download and again once the bitmap decodes.
					getContext().getSharedPreferences("dwb_sdk", Context.MODE_PRIVATE).edit().putString("qr_bg", fileName).commit();
					SDKManager.get().runOnUi(new Runnable(){

						@Override
						public void run() {
							// The bitmap is decoded and the views are updated on the UI thread; a
							// decode returning null shows the error view.
							Bitmap bmp =  ResManager.get().getBitmapFromInnerPath(getContext(), fileName);
							if(bmp != null){
								setBmp(bmp);
								getContext().getSharedPreferences("dwb_sdk", Context.MODE_PRIVATE).edit().putString("qr_bg", fileName).commit();
							}else{
								initErrorView();
							}
						}});;
					
				}
			}

			@Override
			public void onError(int code, String msg) {
				SDKManager.get().runOnUi(new Runnable(){

					@Override
					public void run() {
						initErrorView();
					}});
				
			}});
	}
	
	private void refreshQr(){
		String fileName = getContext().getSharedPreferences("dwb_sdk", Context.MODE_PRIVATE).getString("qr_bg", ""); 
		if(!TextUtils.isEmpty(fileName)){
			String[] ip_port = fileName.substring(0, fileName.length()-4).split("_");
			if(ip_port[0].equals(SDKManager.get().getContacts().getCurrentIP()) && ip_port[1].equals(String.valueOf(SDKManager.get().getContacts().getCurrentPort()))){
				Bitmap bmp = ResManager.get().getBitmapFromInnerPath(getContext(), fileName);
				if(bmp != null){
					setBmp(bmp);
					getContext().getSharedPreferences("dwb_sdk", Context.MODE_PRIVATE).edit().putString("qr_bg", fileName).commit();
				}else{
					initErrorView();
				}
			}else{
				loadImageFromUrl();
			}
		}
	}

	/**
	 * If the error view has detached qrImgView, the normal views are rebuilt before the bitmap is
	 * set and the spinner is hidden.
	 */
	private void setBmp(Bitmap bmp){
		if(qrImgView.getParent() == null){
			initView();
		}
		if(loading != null){
			loading.setVisibility(View.GONE);
		}
		qrImgView.setImageBitmap(bmp);
	}

}
