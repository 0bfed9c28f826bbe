/*
 * Acts as the second step of a payment. It asks the server whether the logged-in user has passed
 * real-name certification, then opens either PayActivity or the certification dialog.
 * PayPrepareTask creates it with the order fields from SdkManager.pay plus the mobile and pay
 * password it fetched; these are kept final and copied unchanged into the PayActivity intent. The
 * request runs in doInBackground, and onPostExecute reads the code and the boolean data field. An
 * exception during the request yields null, which is reported as a network failure.
 */
package com.privoto.def.sdk.code;

import android.content.Intent;
import android.os.AsyncTask;

import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.ui.PayActivity;
import com.privoto.def.sdk.code.utils.DialogHelper;

import java.util.HashMap;
import java.util.Map;

final class PayCheckTask extends AsyncTask {

	/**
	 * Package-visible so that CertificationClickListener can reach the activity through this task.
	 */
	SdkManager sdkManager;
    /**
     * 角色ID
     */
    private final String roleId;
    
    /**
     * 支付金额
     */
    private final int money;
    
    /**
     * 服务器ID
     */
    private final String serverId;
    
    /**
     * 商品名称
     */
    private final String productName;
    
    /**
     * 商品描述
     */
    private final String productDesc;
    
    /**
     * 商品附加数据
     */
    private final String attach;
    
    /**
     * 玩家手机号码
     */
    private final String mobile;
    
    /**
     * 玩家支付密码
     */
    private final String payPassword;
    
	PayCheckTask(SdkManager sdkManager, String roleid, int money, 
			String serverid, String productname,
			String productdesc, String attach, String mobile, String payPassword)
	{
		this.sdkManager = sdkManager;
		this.roleId = roleid;
		this.money = money;
		this.serverId = serverid;
		this.productName = productname;
		this.productDesc = productdesc;
		this.attach = attach;
		this.mobile = mobile;
		this.payPassword = payPassword;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Object doInBackground(Object... params) {
		return requestPayCheck();
	}
	
	/**
	 * 判断是否实名
	 * key：username
	 * key：gameid
	 * key：imei
	 * key：appid
	 * key：agent
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Map requestPayCheck() 
	{

		// Stays null if building the request or the call throws, for example when
		// LBAppService.userinfo is null. onPostExecute then shows the network failure toast.
		Map resultMap = null;
		try 
		{
			Map reqmap = new HashMap();
			reqmap.put("username", LBAppService.userinfo.getUsername());
			reqmap.put("gameid", LBAppService.gameid);
			reqmap.put("imei", LBAppService.deviceInfo.getImei());
			reqmap.put("appid", LBAppService.appid);
			reqmap.put("agent", LBAppService.agentid);
			Logger.msg(this.sdkManager.activity, reqmap.toString());
			resultMap = ApiClient.getInstance(this.sdkManager.activity).getCertification(reqmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		
		// Dismissed before any branch, so the loading dialog opened by PayPrepareTask closes on
		// every outcome.
		DialogHelper.dismissLoading();
		
		Map map = (Map)result;
		if(map != null && !map.isEmpty())
		{
			if("200".equals(String.valueOf(map.get("code")))) 
			{
				//data为false则未实名认证

				Boolean ret = Boolean.valueOf(String.valueOf(map.get("data")));
				// Boolean.valueOf on the text is true only for "true" in any case, so a missing
				// data field (text "null") or any other value leads to the certification dialog.
				if(ret)
				{
	                Intent intent = new Intent(this.sdkManager.activity, PayActivity.class);
	                // PayActivity takes its callbacks from a static field, so the shared list is
	                // handed over before the activity starts.
	                PayActivity.listeners = SdkManager.listeners;
	                intent.putExtra("roleid", this.roleId);
	                intent.putExtra("money", this.money);
	                intent.putExtra("serverid", this.serverId);
	                intent.putExtra("productname", this.productName);
	                intent.putExtra("productdesc", this.productDesc);
	                intent.putExtra("attach", this.attach);
	                intent.putExtra("mobile", this.mobile);
	                intent.putExtra("payPassword", this.payPassword);
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	        this.sdkManager.activity.startActivity(intent);
				}
				else
				{
					
					// The dialog shows the server's msg. Its confirm button opens the
					// certification page built from this task's SdkManager.
					DialogHelper.showExitDialog(this.sdkManager.activity,String.valueOf(map.get("msg")), true,
	    					new CertificationClickListener(this));
				}
			}
			else 
			{
				// For a non-200 code the server's msg is shown; if msg is absent, String.valueOf
				// turns it into the text "null".
				T.showAlwaysShortNoTitle(this.sdkManager.activity, String.valueOf(map.get("msg")));
			}
		}
		else 
		{
			T.showAlwaysShortNoTitle(this.sdkManager.activity, "网络请求失败请重试");
		}
	}

}
