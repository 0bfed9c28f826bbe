/*
 * Adds a 20x20 pixel ImageView at (100,100) as an application window so that it can receive key
 * events. AppUtil.doubleBackClick gets the first chance to consume each event. update discards any
 * earlier view before adding a fresh one and returns false if addView throws. removeView logs and
 * swallows errors, such as when no view was ever added.
 */
package com.lorletec.tv.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorletec.tv.sdk.util.AppUtil;

@SuppressLint("Recycle")
public class BackPressListenerView {
	private WindowManager.LayoutParams mParams;
	private WindowManager mWM;
	private ImageView listenerView = null;
	private Bitmap emptyBmp ;
	public boolean update(Activity activity) {
		// On the first call mWM and listenerView are still null, so removeView's exception is
		// caught and only printed.
		removeView();
		mWM = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		listenerView = new ImageView(activity){
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
			    if(AppUtil.doubleBackClick(event)){
			        return true;
                }
			    return super.dispatchKeyEvent(event);
			}
		};
		mParams = new WindowManager.LayoutParams();
		mParams.height = 20;
		mParams.width = mParams.height;
		// FLAG_NOT_TOUCH_MODAL lets touches outside this tiny window reach the windows behind it.
		// Leaving out FLAG_NOT_FOCUSABLE keeps the window able to take key focus.
		mParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mParams.format = PixelFormat.RGBA_8888;
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		mParams.x = 100;
		mParams.y = 100;
        try{
        	mWM.addView(listenerView, mParams);
			
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void removeView(){
		try {
			mWM.removeView(listenerView);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
