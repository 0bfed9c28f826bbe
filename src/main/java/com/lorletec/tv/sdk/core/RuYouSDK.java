/*
 * Public entry point for games. init checks the activity, gives SDKManager a GameEngine and runs
 * its init. On a TV it then replaces that engine with the one EngineHelper builds, and it returns
 * whichever engine SDKManager holds at the end. The other static methods forward listener
 * registration, the game object name and account lookups to SDKManager.
 */
package com.lorletec.tv.sdk.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lorletec.tv.sdk.base.BaseRuYouSDK;
import com.lorletec.tv.sdk.callback.AccountListener;
import com.lorletec.tv.sdk.callback.CallBackListener;
import com.lorletec.tv.sdk.core.engine.BaseEngine;
import com.lorletec.tv.sdk.core.engine.GameEngine;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RuYouSDK extends BaseRuYouSDK {
	/**
	 * 非unity3d游戏接入，请在游戏启动时，调用该方法进行初始化
	 * @return 带具备的engine对象(非unity3d游戏请直接接取，无需再赋值)
	 */
	public static BaseEngine init(Activity activity) {
		// Activity.isDestroyed exists only from API 17, the level named in the TargetApi
		// annotation. Any unusable activity aborts init with a RuntimeException.
		if(activity==null || activity.isDestroyed() || activity.isFinishing()) {
			throw new RuntimeException("current activity is null or finish");
		}

		// A plain GameEngine is registered before init so that SDKManager holds an engine while
		// initializing. EngineHelper's engine replaces it only when isTV is true.
		BaseEngine engine = new GameEngine();
		SDKManager.getInstance(activity).updateEngine(engine);
		SDKManager.getInstance().init();
		if (SDKManager.getInstance().isTV()) {
			engine = EngineHelper.getEngine(activity);
		}

		SDKManager.getInstance().updateEngine(engine);
		return SDKManager.getInstance().getEngineType();
	}

	/**
	 * 注册事件监听接口
	 */
	public static void addDWBCallbackListener(CallBackListener callBackListener) {

		if(callBackListener==null) {
			DWBLOG.e("addDWBCallbackListener null");
			return;
		}
		DWBLOG.e("addDWBCallbackListener is" + callBackListener.getClass().getName());
		SDKManager.getInstance().addInnerListener(callBackListener);
	}
	
	/**
	 * 移除已注册事件
	 */
	public static void removeDWBCallbackListener(CallBackListener callBackListener) {
		SDKManager.getInstance().removeInnerListener(callBackListener);
	}


	/**
	 * 注意，unity3d游戏接入方需要调用的方法，请在游戏藏书用于支付回调的空物体名字设置给sdk
	 * 该方法最好在游戏初始化时调用
	 */
	public static void changeUnityGameObjectName(String gameObjectName) {
		// An empty or null name is only logged. A valid name overrides the one EngineHelper sets
		// when it detects a running player.
		if(TextUtils.isEmpty(gameObjectName)) {
			Log.e("DWB","gameObjectName is empty");
		} else {
			if(SDKManager.getInstance() != null) {
				SDKManager.getInstance().getEngineType().setUnityObjectName(gameObjectName);
			}
		}
	}

	/**
	 * get detail account information
	 */
	public static void getAccountDetail(String uid, String token, AccountListener listener) {
		SDKManager.get().getAccountDetail(uid, token, listener);
	}
}
