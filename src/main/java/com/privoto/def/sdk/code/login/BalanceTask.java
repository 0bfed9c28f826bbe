/*
 * Fetches the logged-in user's platform-coin balance off the UI thread and shows it on the pay
 * screen. doInBackground sends the stored username, password and game id to
 * ApiClient.getAccountMoney. onPostExecute runs on the UI thread, stops the spinner that PayView
 * started before execute(), and fills goldValueText only when the reply code is "200" and the
 * money is positive.
 */
package com.privoto.def.sdk.code.login;

import android.os.AsyncTask;
import android.view.View;

import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取当前用户平台币余额的线程
 * 
 */
final class BalanceTask extends AsyncTask{
	/**
	 * Screen whose goldLoadingIcon and goldValueText this task updates; PayView looks those views
	 * up before it calls execute().
	 */
	private PayView payView;

	BalanceTask(PayView payView) {
		this.payView = payView;
	}
	

	/** 
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		Map parms = new HashMap();
        parms.put("username", LBAppService.userinfo.getUsername());
        parms.put("password", LBAppService.userinfo.getPassword());
        parms.put("gameid", LBAppService.gameid);
        
        return ApiClient.getInstance(PayView.activity).getAccountMoney(parms);
	}

	/** 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Map map = (Map)result;
		
		payView.goldLoadingIcon.clearAnimation();
        payView.goldLoadingIcon.setVisibility(View.GONE);
        
        // The code is compared as text through String.valueOf, so a numeric 200 and a string "200"
        // both pass; a null, empty or non-200 reply leaves the balance text hidden.
        if( map!=null && !map.isEmpty() && "200".equals(String.valueOf(map.get("code"))) ){
    		int money = Integer.parseInt(map.get("money").toString());
            // A zero or negative balance keeps the text INVISIBLE instead of showing "(余额：0)"; a
            // balance of 35 shows "(余额：35)".
            if(money>0){
            	payView.goldValueText.setText("(余额："+money+")");
            	payView.goldValueText.setVisibility(View.VISIBLE);
            } else {
            	payView.goldValueText.setVisibility(View.INVISIBLE);
            }
    	} 
		super.onPostExecute(map);
	}
}
