/*
 * Receives the Alipay result string that PayRunnable posts as message 1000 and turns it into a
 * success or failure report for every registered LoginCallback, then finishes the pay activity. It
 * is created by PayView's field initializer, so it handles messages on the looper of the thread
 * that built the PayView. The string is split into a status and a message, and only status 9000
 * counts as success.
 */
package com.privoto.def.sdk.code.login;

import android.os.Handler;
import android.os.Message;

import com.lb.sdk.utils.T;
import com.privoto.def.sdk.code.model.PayInfo;
import com.privoto.def.sdk.code.model.PayResultInfo;
import com.privoto.def.sdk.code.callback.LoginCallback;

import java.util.List;

/**
 * 支付宝页面结果处理
 * 
 */
final class PayResultHandler extends Handler{
	private PayView payView;

	PayResultHandler(PayView payView) {
    	this.payView = payView;
    }

	/** 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
        // Only what == 1000 is handled; any other message is ignored and the activity stays open.
        switch (msg.what) {
            case 1000: {
                String result = (String) msg.obj;
                // 根据返回值的格式进行解析{status:4000}{message:支付失败};{}{}
                if( result!=null ){
                	// The part before the first ';' holds the status and the next part holds the
                	// message, each taken between its first '{' and last '}'; e.g.
                	// "x={9000};y={done}" gives status "9000" and message "done".
                	String[] split = result.split(";");
                	String status = split[0];
                	status = status.substring(status.indexOf("{")+1, status.lastIndexOf("}"));
                	String message = split[1];
                	message = message.substring(message.indexOf("{")+1, message.lastIndexOf("}"));
                	int st = Integer.parseInt(status);//9000:支付成功
                	// Success reports the page's integer money and the parsed message through
                	// onPaySuccess.
                	if(st==9000){//表示支付成功
                		PayInfo payInfo = new PayInfo();
                		payInfo.setMoney(payView.money);
                		payInfo.setMsg(message);
                		for (LoginCallback callback:(List<LoginCallback>)PayView.callbacks){
                			callback.onPaySuccess(payInfo);
                		}
                	} else {//支付失败
                		// Failure uses code 0 with the parsed message, which is also shown to the
                		// user before the callbacks run.
                		PayResultInfo payResultInfo = new PayResultInfo();
                		payResultInfo.setCode(0);
                		payResultInfo.setMsg(message);
                		T.showLong(PayView.activity, message);
                		payResultInfo.setMoney((float) payView.money);
                		for (LoginCallback callback:(List<LoginCallback>)PayView.callbacks){
                			callback.onPayFail(payResultInfo);
                		}
                	}
                } else {//无法判断是否成功的处理
                	// A null result means the outcome is unknown, so callbacks get a failure with
                	// a fixed text that points to the server-side records.
                	PayResultInfo payResultInfo = new PayResultInfo();
            		payResultInfo.setCode(0);
            		payResultInfo.setMsg("无法判别充值是否成功！具体请查看后台数据");
            		payResultInfo.setMoney((float) payView.money);
            		T.showLong(PayView.activity, "无法判别充值是否成功！具体请查看后台数据");
            		for (LoginCallback callback:(List<LoginCallback>)PayView.callbacks){
            			callback.onPayFail(payResultInfo);
            		}
                }
                // Reached for every what 1000 message, after the callbacks have run.
                PayView.activity.finish();
                break;
            }
        }
    }
}
