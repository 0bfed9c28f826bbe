/*
 * Creates a payment order on the server and then starts the chosen payment channel. requestOrder
 * runs in doInBackground, gathers order fields from the PayView and the global LBAppService state,
 * and posts them through ApiClient.sendPay. onPostExecute re-enables the pay buttons that
 * PayView.onClick disabled, then branches on payType. "zfb" builds and RSA-signs an Alipay order
 * string and hands it to PayRunnable on the thread pool, "weixin" parses an XML reply and opens
 * the H5 pay plugin, and "ptb" opens the platform-coin web page and finishes the activity; each
 * branch first checks the server's openPay switch.
 */
package com.privoto.def.sdk.code.login;

import android.os.AsyncTask;

import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.utils.DialogHelper;
import com.lb.sdk.utils.Rsa;
import com.lb.sdk.utils.ThreadPoolManager;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.activity.Result;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.utils.XmlUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付请求任务
 * 
 */
final class PayOrderTask extends AsyncTask{
	
	
	/**
	 * Expected to be "zfb", "weixin" or "ptb" as passed by PayView; any other value gets no
	 * channel action after a 200 reply.
	 */
	private final String payType;
	
	private PayView payView;
	
	
	/**
	 * @param payView
	 * @param payType
	 */
	PayOrderTask(PayView payView, String payType) {
		this.payView = payView;
		this.payType = payType;
	}
	
	
	/**
	 * Returns the server reply map, or null if building the params or the request throws;
	 * onPostExecute treats null like an empty reply, as a network failure.
	 */
	private Map requestOrder(){
		Map map = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("paytype", payType);
			params.put("money", payView.money);
			params.put("username", LBAppService.userinfo.getUsername());
			
			
			params.put("roleid", payView.roleId);
			params.put("serverid", payView.serverId); //前端可能没有传
			params.put("gameid", LBAppService.gameid);
			params.put("imei", LBAppService.deviceInfo.getImei());
			params.put("appid", LBAppService.appid);
			params.put("agent", LBAppService.agentid);
			
			// Collects the names of optional fields that are null or empty so the user can see
			// which ones the caller left out; the order is sent either way.
			StringBuffer sb = new StringBuffer();
			params.put("productname", payView.productName);
			params.put("productdesc", payView.productDesc);
			params.put("attach", payView.attach);
			if(payView.roleId==null || payView.roleId.equals("")){
				sb.append("roleid、");
			}
			if(payView.serverId==null || payView.serverId.equals("")){
				sb.append("serverid、");
			}
			if(payView.productName==null || payView.productName.equals("")){
				sb.append("productname、");
			}
			if(payView.productDesc==null || payView.productDesc.equals("")){
				sb.append("productdesc、");
			}
			if(payView.attach==null || payView.attach.equals("")){
				sb.append("attach");
			}
			// With nothing missing the whole parameter map is shown in a long toast; otherwise the
			// missing names are listed, e.g. empty roleId and attach give "roleid、attach没有传，可传-1".
			if(sb.toString().equals("")){
				T.showLong(PayView.activity, "支付参数："+params);;
			} else {
				T.showLong(PayView.activity, sb.append("没有传，可传-1").toString());
			}
			
			map = ApiClient.getInstance(PayView.activity).sendPay(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return map;
	}
	

	/** 
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return requestOrder();
	}


	/**
	 * 处理结果返回
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Map map = (Map)result;
        super.onPostExecute(map);
        
        DialogHelper.dismissLoading();
        
        // Buttons are re-enabled before any result check, so a failed request or a closed channel
        // leaves them usable for another try.
        payView.alipayText.setClickable(true);
        payView.weixinText.setClickable(true);
        payView.goldPayLayout.setClickable(true);
		payView.alipayText.setEnabled(true);
        payView.weixinText.setEnabled(true);
        payView.goldPayLayout.setEnabled(true);
        
        
        
		if (map==null || map.isEmpty()) {
            T.showAlwaysShortNoTitle(PayView.activity, "网络请求失败请重试");
            return;
        }
        // A missing code becomes the text "null", which is not "200" and so falls through to
        // showing the server msg.
        String returnCode = String.valueOf(map.get("code"));
        
        if ("200".equals(returnCode)) {
        	// openPay "0" means the channel is switched off on the server; any other value,
        	// including a missing key read as "null", lets payment continue.
        	String openPay = String.valueOf(map.get("openPay"));
        	if("zfb".equals(payType)){//支付宝
        		if("0".equals(openPay)){//支付宝支付开关
        			T.showAlwaysShortNoTitle(PayView.activity, "支付宝支付已关闭");
        			return;
        		}
        		try {
                	// The order fields come from the server reply; a missing key is written into
                	// the order text as "null".
                	String orderInfo = payView.buildAlipayParams(
                			String.valueOf(map.get("orderid")), 
                			String.valueOf(map.get("callBackUrl")),
                			String.valueOf(map.get("DEFAULT_PARTNER")), 
                			String.valueOf(map.get("DEFAULT_SELLER"))); // 生成订单信息
                	
                	// Signed with the private key text returned in the reply, then URL-encoded
                	// because it is embedded inside the quoted sign field.
                	String sign = Rsa.sign(orderInfo, String.valueOf(map.get("PRIVATE")));
                	sign = URLEncoder.encode(sign, "UTF-8");
                	// 完整的符合支付宝参数规范的订单信息
                	final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
                	
                	Logger.msg(PayView.activity, "支付宝拼接数据:"+payInfo);
                	// PayRunnable makes the Alipay call on a pool thread and posts its result to
                	// PayView.resultHandler, where PayResultHandler parses it.
                	ThreadPoolManager.getInstance().addTask(new PayRunnable(payView, payInfo));
                } catch (Exception e) {
                	T.showShort(PayView.activity, "支付失败！");
                    e.printStackTrace();
                }
        	} else if("weixin".equals(payType)){ // 微信支付
        		if("0".equals(openPay)){//微信支付开关
        			T.showAlwaysShortNoTitle(PayView.activity, "微信支付已关闭");
        			return;
        		}
        		
        		// weixin_res carries an XML document; only status "0" opens payment, and any other
        		// status ends here with no message to the user.
        		Map weixin_res = XmlUtils.parse(String.valueOf(map.get("weixin_res")));
        		if(String.valueOf(weixin_res.get("status")).equalsIgnoreCase("0")){
        			RequestMsg msg = new RequestMsg();
        			msg.setTokenId(String.valueOf(weixin_res.get("token_id")));
        			//微信WAP支付
        			msg.setTradeType(MainApplication.PAY_WX_WAP);
        			
        	        // The plugin result is only logged; this branch makes no call to the
        	        // registered callbacks.
        	        Result payResult = PayPlugin.unifiedH5Pay(PayView.activity, msg);
        	        Logger.msg(PayView.activity, "微信支付："+payResult + "[状态值]" + payResult.getStatus() + "[消息]" + payResult.getMessage());
        		}
        		
        	} else if("ptb".equals(payType)){ //平台币支付
        		if("0".equals(openPay)){//平台支付开关
        			T.showAlwaysShortNoTitle(PayView.activity, "平台币支付已关闭");
        			return;
        		}
        		// buildPayUrl signs the order id together with the user's data; the activity is
        		// finished right after, so the web page takes over from the pay screen.
        		PayView.openWebPage("代金币支付", 
        				payView.buildPayUrl("http://sdk.gamecenter.example/member/goAccount_sdk_new.action", String.valueOf(map.get("orderid"))));
            	//把内部页面关闭
            	PayView.activity.finish();
        	}
        } else {
            // A non-200 reply shows the server's msg text unchanged.
            T.showAlwaysShortNoTitle(PayView.activity, String.valueOf(map.get("msg")));
        }
	}
}
