/*
 * Pays through the GameInterface billing SDK, using chargingPoint split on & into game id, billing
 * index and game key. pay() moves to the UI thread and initialises the SDK once per process with
 * the game id. On success it calls pay() again, so the static hasInitdOk now leads to billing. The
 * TV branch signs its request with an MD5 of a fixed field string and maps billing result codes to
 * 0, 1 or 2.
 */
package com.lorletec.tv.sdk.util.pay.wrap;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.pay.PayUtil;
import com.lorletec.tv.sdk.util.pay.util.MD5;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;
import com.ystgame.sdk.billing.api.GameInterface;

import java.util.Map;

import org.json.JSONObject;

public class YSTenPay extends BasePay {

	public YSTenPay(Map<String, String> params, JSONObject jObj) {
		super(params, jObj);
	}

	@Override
	public void pay() {
		SDKManager.get().runOnUi(new Runnable() {

			@Override
			public void run() {
				if (hasInitdOk) {
					realPay();
				} else {
					init();
				}
			}
		});
	}

	private static boolean hasInitdOk = false;


	private void init() {
		String[] datas = chargingPoint.split("&");
		// Needs at least three parts: 7&3&k gives game id 7, billing index 3 and game key k.
		// parseInt throws if the first part is not a number.
		if (datas.length < 3) {
			payResult(1);
			return;
		}
		int mGameId = Integer.parseInt(datas[0]);
		String feePoint = "188-1111-2222";

		GameInterface.initializeApp(SDKManager.get().getActivity(), mGameId, productName, "易视腾科技", feePoint, new GameInterface.IAppUidCallback() {
			@Override
			public void onResult(int resultCode, String appUserId) {
				if (resultCode == 0) { //初始化成功

					hasInitdOk = true;
					pay();
				} else {
					SDKManager.get().showToast("初始化导致的支付失败！");
					payResult(1);
				}
			}
		});
	}

	private void realPay() {
		if (isTV()) {
			tvChannelPay();
		} else {
			phoneChannelPay();
		}
	}

	private void tvChannelPay() {
		String[] datas = chargingPoint.split("&");
		if (datas.length < 3) {
			payResult(1);
			return;
		}
		String billingName = productName;
		String billingIndex = datas[1];//上行参数，需要从平台计费点获取
		String billingFee = String.valueOf(amount);//分
		String billingCount = String.valueOf(count);
		String extStr = custom;
		String gameKey = datas[2];//上行参数，需要从平台计费点获取

		StringBuilder sb = new StringBuilder();
		sb.append("gameId=").append(datas[0]);
		sb.append("&billingIndex=").append(billingIndex);
		sb.append("&billingFee=").append(billingFee);
		sb.append("&billingCount=").append(billingCount);
		// With fee 100, count 1 and custom x this builds
		// gameId=7&billingIndex=3&billingFee=100&billingCount=1&extStr=x#gameKey=k. The key
		// follows a # rather than an &.
		sb.append("&extStr=").append(custom).append("#");
		sb.append("gameKey=").append(gameKey);
		String mStr = sb.toString();
		String signText = MD5.md5(mStr);

		GameInterface.doBilling(SDKManager.get().getActivity(), true, billingName, billingIndex, billingFee, Integer.parseInt(billingCount), extStr, signText, new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String resultIndex, Object extra) {
				switch (resultCode) {
				case -1:
					DWBLOG.e("失败状态产生的支付失败");
					payResult(1);
					break;
				case 0:
					payResult(0);
					break;
				case 1:
					DWBLOG.e("取消状态产生的支付失败");
					payResult(2);
					break;
				case 2:
					DWBLOG.e("正在支付中....");
					// Code 2 reports nothing, so the payment stays pending until a later callback
					// gives a final code.
					break;

				default:
					DWBLOG.e("default状态产生的支付失败");
					payResult(1);
					break;
				}
			}
		});
	}

	/**
	 * 手机渠道的支付
	 */
	private void phoneChannelPay() {
		// Unlike the other branches, this one calls PayUtil.onPayResult directly instead of going
		// through payResult.
		PayUtil.onPayResult(1);
	}

}
