/*
 * Shows a floating pointer image in an application window over the TVGameManager game area. It
 * turns relative movement into clamped screen coordinates and injects drags and clicks through
 * InjectEventManager. cpx/cpy hold the pointer's current position, and positionx/positiony hold
 * the anchor that relative moves start from. flyMouseMove scales a delta, clamps it, writes
 * mParams and posts UI_UPDATE_MOUSE, so updateViewLayout runs on the main looper.
 * setFlagMoveScroll sets instrdown, which makes moveScroll inject drag moves instead of moving the
 * pointer. addToWindow must run before other calls because initRes creates mWM and mParams.
 */
package com.lorletec.tv.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.DensityUtil;
import com.lorletec.tv.sdk.util.InjectEventManager;
import com.lorletec.tv.sdk.util.ResManager;

import java.lang.ref.SoftReference;

@SuppressLint("Recycle")
public class FlyMouseView {
	private static final String RUYOU_MOUSE = "ruyou_mouse.png";
	private int iconHeight;
	private WindowManager.LayoutParams mParams;
	private WindowManager mWM;
	private KeyView mMouseView = null;
	/**
	 * True between a pointer-down and a pointer-up in setFlagMoveScroll.
	 */
	private boolean instrdown = false;

	private float pressx; // 飞行鼠标相对手指移动的点x
	private float pressy; // 飞行鼠标相对手指移动的点y
	/**
	 * Last offset given to moveScroll; it is added to cpx/cpy for the injected move and up points
	 * of a drag.
	 */
	private float scrx;
	private float scry;

	private float positionx; // 飞鼠真实位置
	private float positiony;
	private float cpx; // 抬手时飞鼠位置x,下次按手的鼠标起始位置
	private float cpy; // 抬手时飞鼠位置y,下次按手的鼠标起始位置

	/**
	 * A soft reference lets the cached pointer bitmap be reclaimed under memory pressure;
	 * getMouseBitmap then reloads it from assets.
	 */
	private SoftReference<Bitmap> mouseReference;

	TVGameManager tvGM = TVGameManager.getInstance();
	boolean hasAdd = false;
	/**
	 * Bound to the main looper so window updates run on the UI thread whichever thread calls the
	 * move methods.
	 */
	private UIHandler handler = new UIHandler(Looper.getMainLooper());

	private void initRes(Activity activity) {
		// The view is created and the start point centred only once, e.g. a 1920x1080 game starts
		// at (960,540). Later calls keep cpx/cpy, so re-adding restores the last position.
		if (mMouseView == null) {
			mMouseView = new KeyView(activity);
			cpx = tvGM.getGameWidth() / 2.0f;
			cpy = tvGM.getGameHeight() / 2.0f;
		}
			mWM = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);

		mParams = new WindowManager.LayoutParams();

		mParams.height = DensityUtil
				.dip2px(SDKManager.getInstance().getActivity().getApplicationContext(),
						40);
		// icon half-size is used as the clamp margin at the screen edges
		iconHeight = mParams.height / 2;
		mParams.width = mParams.height;
		// When double click is allowed the window stays focusable so KeyView gets key events.
		// Otherwise FLAG_NOT_FOCUSABLE leaves key focus with the window behind it.
		if(SDKManager.get().canDoubleClick()){
			mParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}else {
			mParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}

		mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mParams.format = PixelFormat.RGBA_8888;
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		mParams.x = (int) cpx;
		mParams.y = (int) cpy;
	}

	/***
	 * 只作添加操作，默认起始点
	 */
	public void addToWindow(Activity activity) {
		// Removes any attached instance first so the same KeyView is never added twice; on the
		// first call mWM is null and the failure is only logged.
		removeMouseViewRightNow();
		initRes(activity);

		try {
			mParams.x = (int) cpx;
			mParams.y = (int) cpy;
			// Resets the anchor to the current position so the next relative move starts from
			// here.
			positionx = mParams.x;
			positiony = mParams.y;
			mWM.addView(mMouseView, mParams);
			hasAdd = true;
			Bitmap bmp = getMouseBitmap(activity);
			if(bmp!=null){
				mMouseView.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * remove view but do not clear the bitmap when view add.bmp for reuse
	 */
	public void removeMouseViewRightNow() {
		try {
			mWM.removeViewImmediate(mMouseView);
			hasAdd = false;
		}catch (Exception e){
			DWBLOG.e("removeViewImmediate err.");
		}
	}

	private Bitmap getMouseBitmap(Context context) {
		Bitmap bmp = null;
		if(mouseReference!=null){
			bmp = mouseReference.get();
			if(bmp!=null){
				return bmp;
			}
		}
		bmp = ResManager.get().getBitmapFromAssets(context,RUYOU_MOUSE);
		if(bmp!=null){
			mouseReference = new SoftReference<>(bmp);
			bmp = mouseReference.get();
		}return bmp;
	}

	/**
	 * The action is ignored; the call re-anchors at the current position and ends any drag state.
	 */
	public void flyMouseEvent(int action) {
		updateFlyMouseXY();
		instrdown = false;
	}

	/**
	 * Copies cpx/cpy into the anchor, clamped to x in [0, gameWidth - iconHeight] and y in [0,
	 * gameHeight - iconHeight]. mParams is not touched, so the posted update redraws at the last
	 * applied position.
	 */
	private void updateFlyMouseXY() {
		positionx = cpx;
		positiony = cpy;
		TVGameManager tvGM = TVGameManager.getInstance();
		if (positionx < 0) {
			if (positiony < 0) {
				positionx = 0;
				positiony = 0;
			} else if (positiony > tvGM.getGameHeight()
					- iconHeight) {
				positionx = 0;
				positiony = tvGM.getGameHeight() - iconHeight;
			} else {
				positionx = 0;
			}
		} else if (positionx > tvGM.getGameWidth()
				- iconHeight) {
			if (positiony < 0) {
				positionx = tvGM.getGameWidth() - iconHeight;
				positiony = 0;
			} else if (positiony > tvGM.getGameHeight()- iconHeight) {
				positionx = tvGM.getGameWidth() - iconHeight;
				positiony = tvGM.getGameHeight() - iconHeight;
			} else {
				positionx = tvGM.getGameWidth() - iconHeight;
			}
		} else {
			if (positiony < 0) {
				positiony = 0;
			} else if (positiony > tvGM.getGameHeight()- iconHeight) {
				positiony = tvGM.getGameHeight() - iconHeight;
			}
		}
		handler.sendEmptyMessage(0);
	}

	public void moveScroll(float x, float y, int fingerId) {
		scrx = x;
		scry = y;
		// While dragging, the offset is applied to the fixed pointer position, not accumulated,
		// e.g. cpx 500 and x 30 inject a move at 530.
		if (instrdown) {
			float toX = cpx + scrx;
			float toY = cpy + scry;

			InjectEventManager.getInstance().injectEvent(
					MotionEvent.ACTION_MOVE, toX, toY, fingerId);
		} else {
			flyMouseMove(x, y);
		}
	}
	/**
	 * Sets the anchor directly, and a zero delta makes flyMouseMove apply it with only clamping.
	 */
	public void moveTo(int x, int y) {
		positionx = x;
		positiony = y;
		flyMouseMove(0, 0);
	}

	/***
	 *
	 * @param xp
	 *            距离按手位置矢量
	 * @param yp
	 *            距离按手位置矢量
	 */
	public void flyMouseMove(float xp, float yp) {
		TVGameManager tvGM = TVGameManager.getInstance();
		// Example: scaleWidth 1.5, xp 100 and positionx 200 give pressx 150 and cpx 350. With
		// gameWidth 1920 and iconHeight 40, any cpx above 1880 is clamped to 1880.
		pressx = tvGM.getScaleWidth() * xp;
		pressy = tvGM.getScaleHeight() * yp;
		cpx = positionx + pressx;
		cpy = positiony + pressy;

		if (cpx < 0) {
			if (cpy < 0) {
				cpx = 0;
				cpy = 0;
			} else if (cpy > tvGM.getGameHeight()
					- iconHeight) {
				cpx = 0;
				cpy = tvGM.getGameHeight() - iconHeight;
			} else {
				cpx = 0;
			}
		} else if (cpx > tvGM.getGameWidth()
				- iconHeight) {
			if (cpy < 0) {
				cpx = tvGM.getGameWidth() - iconHeight;
				cpy = 0;
			} else if (cpy > tvGM.getGameHeight()- iconHeight) {
				cpx = tvGM.getGameWidth() - iconHeight;
				cpy = tvGM.getGameHeight() - iconHeight;
			} else {
				cpx = tvGM.getGameWidth() - iconHeight;
			}
		} else {
			if (cpy < 0) {
				cpy = 0;
			} else if (cpy > tvGM.getGameHeight()- iconHeight) {
				cpy = tvGM.getGameHeight() - iconHeight;
			}
		}
		mParams.x = (int) cpx;
		mParams.y = (int) cpy;
			handler.sendEmptyMessage(0);
	}

	public void mouseClick() {
		float x = cpx;
		float y = cpy;
		TVGameManager tvGM = TVGameManager.getInstance();
		// Clicks 2 px up and left of the pointer, e.g. (500,300) clicks at (498,298). Points past
		// the game's right or bottom edge are pulled back to size - iconHeight - 2.
		if (x <= 2 && x >= 0) {
			if (y <= 2) {
				x = 0;
				y = 0;
			} else if (y <= tvGM.getGameHeight() && y > 2) {
				x = 0;
				y = y - 2;
			} else if (y > tvGM.getGameHeight()) {
				x = 0;
				y = tvGM.getGameHeight() - iconHeight - 2;
			}
		} else if (x <= tvGM.getGameWidth() && x > 2) {
			if (y <= 2) {
				x = x - 2;
				y = 0;
			} else if (y < tvGM.getGameHeight() && y > 2) {
				x = x - 2;
				y = y - 2;
			} else if (y > tvGM.getGameHeight()) {
				x = x - 2;
				y = tvGM.getGameHeight() - iconHeight - 2;
			}
		} else if (x > tvGM.getGameWidth()) {
			if (y <= 2) {
				x = tvGM.getGameWidth() - iconHeight - 2;
				y = 0;
			} else if (y < tvGM.getGameHeight() && y > 2) {
				x = tvGM.getGameWidth() - iconHeight - 2;
				y = y - 2;
			} else if (y > tvGM.getGameHeight()) {
				x = tvGM.getGameWidth() - iconHeight - 2;
				y = tvGM.getGameHeight() - iconHeight - 2;
			}
		}

		InjectEventManager.getInstance().mouseClick(x, y);
	}

	public void setFlagMoveScroll(int action, int index) {
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			instrdown = true;
			// The down event lands 15 px up and left of the pointer, while the up event lands at
			// the pointer plus the last scroll offset. Other actions are ignored.
			float xdown = cpx - 15;
			float ydown = cpy - 15;
			InjectEventManager.getInstance().injectEvent(
					MotionEvent.ACTION_DOWN, xdown, ydown, index);
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			instrdown = false;
			InjectEventManager.getInstance().injectEvent(MotionEvent.ACTION_UP,
					cpx + scrx, cpy + scry, index);
		}
	}


	/***
	 * Posts the removal to the UI thread.
	 * @return always false
	 */
	public boolean removeMouseView() {
		handler.sendEmptyMessage(UIHandler.UI_REMOVE_MOUSE);
		return false;
	}

	/**
	 * Uses the WindowManager set by initRes; before addToWindow it is null, and the error is only
	 * logged.
	 */
	public void addView(View view,WindowManager.LayoutParams params) {
		try {
			mWM.addView(view, params);
		} catch (Exception e) {
			DWBLOG.e("addView view error.");
		}
	}
	public void removeView(View view) {
		try {
			mWM.removeView(view);
		} catch (Exception e) {

			DWBLOG.e("remove view error.");
		}
	}
	public UIHandler getHandler() {
		return handler;
	}
	public class UIHandler extends Handler {

		public static final int UI_UPDATE_MOUSE 		= 0;
		public static final int UI_REMOVE_MOUSE 		= 1;
		public static final int UI_ADD_MOUSE 			= 2;

		public UIHandler(Looper mainLooper) {
			super(mainLooper);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_UPDATE_MOUSE:
				try{
					// updateViewLayout throws if the pointer view is not attached, e.g. after
					// removal; the error is logged instead of crashing.
					mWM.updateViewLayout(mMouseView, mParams);
				}catch (Exception e){
					DWBLOG.e("updateViewLayout:"+e.getMessage());
				}
				break;
			case UI_REMOVE_MOUSE:
				removeMouseViewRightNow();
				break;
			case UI_ADD_MOUSE:
				// Re-adds using SDKManager's current activity, which rebuilds the layout params
				// but keeps the last position.
				addToWindow(SDKManager.get().getActivity());
				break;
			default:
				break;
			}
		}
	}
}
