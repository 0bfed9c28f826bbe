/*
 * Submits role data. submitUserData checks the network first and then the LBAppService login flag,
 * showing a toast for the first check that fails. When both pass, it posts a UserDataTask with the
 * session manager, the data and the activity to the main thread. isSupportMethod answers true for
 * every method name.
 */
package com.privoto.def.sdk;

import android.app.Activity;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.IData;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.code.LBAppService;

/**
 * 角色数据提交模块
 *
 */
public class DefaultLBData implements IData {

	private Activity act;
	
	public DefaultLBData(Activity act) {	
		this.act = act;
	}

	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void submitUserData(UserExtraData data) {			
		SessionManager helper = SessionManager.getInstance();
		// Because the network is checked first, an offline user sees the network message even when
		// not logged in.
		if (!NetworkImpl.isNetWorkConneted(act)) { // 检查网络
			T.showShort(act, "网络连接错误，请检查网络");
		}else if (!LBAppService.isLogin) {
			T.showShort(act, "请先登录！");
		}else {
			LBSDK.getInstance().runOnMainThread(new UserDataTask(helper, data, act));
		}
	}
}
