/*
 * Pays an order on TV by handing it to the native side, and elsewhere through the Alipay PayTask.
 * The TV branch shows the paying dialog and posts a dwb_pay message, so the outcome arrives later
 * from outside this class. The phone branch asks the server for a signed order string, runs
 * PayTask with it and maps the returned status to result codes 0, 1 or 2.
 */
package com.lorletec.tv.sdk.util.pay.wrap;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lorletec.tv.sdk.account.PayingDialog;
import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.AppUtil;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.PostDataHandleUtil;
import com.lorletec.tv.sdk.util.http.HttpCallBack;
import com.lorletec.tv.sdk.util.http.HttpHelper;
import com.lorletec.tv.sdk.util.pay.util.ALIPayResult;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DWBPay extends BasePay {

	public DWBPay(Map<String, String> params, JSONObject jObj) {
		super(params, jObj);
	}

	@Override
	public void pay() {
		if (isTV()) {
			tvChannelPay();
		} else {
			phoneChannelPay();
		}
	}

	private void tvChannelPay() {
		// The dialog is created on the UI thread. If the price fails to parse, only the dialog is
		// skipped; the native post below still happens.
		SDKManager.getInstance().runOnUi(new Runnable() {

			@Override
			public void run() {
				try {
					String amount_text = AppUtil.prasePrice(amount);
					PayingDialog.showDialog(SDKManager.getInstance().getActivity(), amount_text, productName);
				} catch (Exception e) {
					DWBLOG.e("amount not int");
				}
			}
		});

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("sys_order_id", sys_order_no);
		data.put("subject_name", productName);
		// subject_price and amount both carry the same total amount.
		data.put("subject_price", String.valueOf(amount));
		data.put("amount", String.valueOf(amount));

		String json = PostDataHandleUtil.createData("dwb_pay", data);
		NativeHelper.postData(json);

	}

	private void phoneChannelPay() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderNumber", sys_order_no);
		HttpHelper.getAliPayInfo(params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jObj) {
				String sign = jObj.optString("sign");
				PayTask alipay = new PayTask(SDKManager.getInstance().getActivity());
				// PayTask.pay runs the Alipay flow and returns its raw result string, which
				// ALIPayResult then parses for the status.
				String result = alipay.pay(sign, true);
				ALIPayResult payResult = new ALIPayResult(result);

				String resultStatus = payResult.getResultStatus();
				DWBLOG.e("ali pay result=" + result);
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					payResult(0);
				} else {
					// “6001”代表用户取消支付
					if (TextUtils.equals(resultStatus, "6001")) {
						payResult(2);
					} else {
						// 其他值判断为支付失败
						payResult(1);
					}
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				// A failed request for the signed string counts as a payment failure, code 1.
				payResult(1);
			}
		});

	}

}
