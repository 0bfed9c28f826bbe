/*
 * Acts as the first step of a payment started by SdkManager.pay. It fetches member info for the
 * logged-in user, extracts the mobile and pay password, and always chains into PayCheckTask with
 * the order fields it was given. The loading dialog shown by pay is closed here, and a new one is
 * shown before PayCheckTask runs; that task closes it in its own onPostExecute. A failed or
 * non-200 lookup still proceeds, passing mobile "noresponse" and a null pay password.
 */
package com.privoto.def.sdk.code;

import android.os.AsyncTask;

import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.utils.DialogHelper;

import java.util.HashMap;
import java.util.Map;

final class PayPrepareTask extends AsyncTask {

	private SdkManager sdkManager;
	/**
     * 角色ID
     */
    private String roleId;
    
    /**
     * 支付金额
     */
    private int money;
    
    /**
     * 服务器ID
     */
    private String serverId;
    
    /**
     * 商品名称
     */
    private String productName;
    
    /**
     * 商品描述
     */
    private String productDesc;
    
    /**
     * 商品附加数据
     */
    private String attach;
	
	public PayPrepareTask(SdkManager sdkManager, String roleid, int money, 
			String serverid, String productname,
			String productdesc, String attach)
	{
		this.sdkManager = sdkManager;
		this.roleId = roleid;
		this.money = money;
		this.serverId = serverid;
		this.productName = productname;
		this.productDesc = productdesc;
		this.attach = attach;
		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Object doInBackground(Object... params) {
		
		//第一步，获取用户信息
        Map reqMap = new HashMap();
        
        // All three values come from LBAppService.userinfo, which pay does not check directly; it
        // only checks isLogin.
        reqMap.put("username", LBAppService.userinfo.getUsername());
        reqMap.put("userid", LBAppService.userinfo.getUserId());
        reqMap.put("password", LBAppService.userinfo.getPassword());
        
        return ApiClient.getInstance(this.sdkManager.activity).getMemberInfo(reqMap);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onPostExecute(Object result) {
		
		Map resultMap = (Map) result;
		DialogHelper.dismissLoading();
		if (resultMap != null && !resultMap.isEmpty() 
				&& "200".equals(String.valueOf(resultMap.get("code")))) 
		{
			
			/**
	         * 正在加载请稍后
	         */
			DialogHelper.showLoading(this.sdkManager.activity, "正在加载中...");
			
			//电话号码为空则为 "" 字符串
			String mobile = "";
			// A missing field and an empty text both leave mobile as "". Any other value goes
			// through String.valueOf, so a numeric field becomes its decimal text.
			if(resultMap.get("mobile") != null 
					&& !"".equals(String.valueOf(resultMap.get("mobile")))
					) {
				mobile = String.valueOf(resultMap.get("mobile"));
			}
			
			//密码
			String payPassword = "";
			// Follows the same rule as mobile: missing or empty gives "", anything else its
			// String.valueOf text.
			if(resultMap.get("pay_password") != null 
					&& !"".equals(String.valueOf(resultMap.get("pay_password")))) 
			{
				payPassword = String.valueOf(resultMap.get("pay_password"));
			}
			//获取数据成功，开始支付校验
            new PayCheckTask(this.sdkManager,this.roleId,this.money,this.serverId,this.productName,this.productDesc,this.attach,mobile,payPassword).execute();
		} 
		else 
		{
			DialogHelper.showLoading(this.sdkManager.activity, "正在加载中...");
			// Passes the marker "noresponse" and a null pay password to PayCheckTask in place of
			// fetched data; the certification check itself still runs.
			new PayCheckTask(this.sdkManager,this.roleId,this.money,this.serverId,this.productName,this.productDesc,this.attach,"noresponse",null).execute();
		}
		
		super.onPostExecute(resultMap);
	}
	

}
