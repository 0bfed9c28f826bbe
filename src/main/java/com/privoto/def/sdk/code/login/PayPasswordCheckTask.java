/*
 * Checks on the server whether the user has set a payment password before a platform-coin payment.
 * PayView starts it only when the payPassword it got from the Intent is empty. doInBackground asks
 * ApiClient.getMemberInfo for the user record. onPostExecute re-enables the coin button, hides the
 * loading view, then either calls requestPayment("ptb") or shows a dialog whose
 * PayPasswordListener can open the user centre.
 */
package com.privoto.def.sdk.code.login;

import android.os.AsyncTask;

import com.lb.sdk.utils.LoadingUtil;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.utils.DialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取当前用户信息的线程
 * 
 */
final class PayPasswordCheckTask extends AsyncTask{
	/**
	 * Package-visible so PayPasswordListener can reach the PayView through this task.
	 */
	PayView payView; 

	PayPasswordCheckTask(PayView payView) {
		this.payView = payView; 
	}
	

	/** 
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		Map parms = new HashMap();
        parms.put("username", LBAppService.userinfo.getUsername());
        parms.put("userid", LBAppService.userinfo.getUserId());
        parms.put("password", LBAppService.userinfo.getPassword());
        
        
        return ApiClient.getInstance(PayView.activity).getMemberInfo(parms);
	}

	/** 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Map map = (Map)result;
		// Re-enabled first so the coin button works again after every outcome, failures included.
		payView.goldPayLayout.setClickable(true);
        payView.goldPayLayout.setEnabled(true);
        LoadingUtil.hideLoading();
        
        if (map==null || map.isEmpty()) {
            T.showShort(PayView.activity, "网络请求失败请重试");
            super.onPostExecute(map);
            return;
        }
        
        if ("200".equals(String.valueOf(map.get("code")))) {
            // The cast expects pay_password to be a String; a null or empty value counts as not
            // set.
            String payPassword = (String)map.get("pay_password");
            
            //用户设置了密码，允许继续支付
            if(payPassword!=null && !"".equals(payPassword)){
            	payView.requestPayment("ptb");
            } else { 
            	//如果用户没有设置密码，提醒去个人中心进行设置
            	DialogHelper.showExitDialog(PayView.activity, "请设置支付密码", true, new PayPasswordListener(this));
            }
        } else {
        	T.showShort(PayView.activity, "网络请求失败请重试");
        }
		super.onPostExecute(map);
	}
}
