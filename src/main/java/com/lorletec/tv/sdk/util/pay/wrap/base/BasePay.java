/*
 * Base for payment wrappers. The constructor copies the game's request map and the server order
 * JSON into public fields, which subclasses read in pay and submitPayResult. The default pay and
 * submitPayResult do nothing. payResult forwards a status code to PayUtil. onPayResult hands every
 * order field plus the status and message to the engine type from SDKManager.
 */
package com.lorletec.tv.sdk.util.pay.wrap.base;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.pay.PayUtil;

import java.util.Map;

import org.json.JSONObject;

public class BasePay {
	public String productName;
	public int amount;
	public String user_id;
	public int count;
	public int subjectPrice;
	public String cpOrderId;
	public String notifyUrl;
	public String custom;
	public String sys_order_no;

	public String chargingPoint;// 计费点
	public String payType;
	public boolean needNotify = false;

	
	
	/**
	 * Integer.parseInt throws NumberFormatException if "amount", "subjectNum" or "subjectPrice" is
	 * missing or not numeric, so construction fails. Missing order JSON keys become "" or false
	 * through optString and optBoolean instead.
	 */
	public BasePay(Map<String, String> param, JSONObject order2) {
		productName = param.get("subject");// 产品名称
		amount = Integer.parseInt(param.get("amount")); // 金额，单位分
		user_id = param.get("personalUserUuid");//游戏用户id
		count = Integer.parseInt(param.get("subjectNum"));// 数量
		subjectPrice = Integer.parseInt(param.get("subjectPrice"));// 单价，单位分
		cpOrderId = param.get("cpOrderId");// 游戏生成的订单号
		custom = param.get("custom");
		notifyUrl = param.get("notifyUrl");// 通知地址
		
		sys_order_no = order2.optString("sys_order_number");// 服务端订单号
		chargingPoint = order2.optString("chargingPoint");// 计费点ID
		payType = order2.optString("pay_type");//支付方式
		needNotify = order2.optBoolean("needNotify");
	}

	public void pay() {
		
	}

	public boolean isTV(){
		return SDKManager.get().isTV();
	}

	public void payResult(int result) {
		PayUtil.onPayResult(result);
	}

	public void submitPayResult(int result){

	}
	public void onPayResult(int paymentStatus, String paymentDescription) {
		DWBLOG.e("payresult:code=" + paymentStatus + ",msg=" + paymentDescription);
		SDKManager.get()
				.getEngineType()
				.onPayResult(  user_id
	,  productName
	,  amount
	,  count
	,  subjectPrice
	,  cpOrderId
	,  notifyUrl
	,  custom
	,  paymentStatus
	,  paymentDescription);

	}
}
