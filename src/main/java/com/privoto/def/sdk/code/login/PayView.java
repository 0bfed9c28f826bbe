/*
 * Builds the payment screen and coordinates the payment flows. The constructor stores the activity
 * and callbacks in static fields that every task and handler in this package reads, takes the
 * order details from the launching Intent, wires each clickable view to onClick, and starts
 * BalanceTask. onClick handles cancel, checks network and login, disables the tapped pay button
 * and calls requestPayment, which shows a loading dialog and runs PayOrderTask. A coin payment
 * first goes through PayPasswordCheckTask when the Intent carried no password. Helper methods
 * build the Alipay order text, the signed coin-page URL and the user-centre URL.
 */
package com.privoto.def.sdk.code.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.sdk.utils.AppUtil;
import com.lb.sdk.utils.AuthCode;
import com.lb.sdk.utils.EncryptUtil;
import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.LoadingUtil;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.Md5Util;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.model.PayResultInfo;
import com.privoto.def.sdk.code.callback.LoginCallback;
import com.privoto.def.sdk.code.ui.FloatWebActivity;
import com.privoto.def.sdk.code.utils.DialogHelper;
import com.privoto.def.sdk.code.utils.FloatWindow;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付界面
 * 
 */

@SuppressLint("NewApi")
public final class PayView extends BaseView {
	
	

	/**
	 * Static and overwritten by each new PayView, so it refers to the most recently built screen;
	 * the tasks, the result handler and openWebPage all use it.
	 */
	public static Activity activity;
	
	/**
	 * 应用商支付回调
	 */
	public static List callbacks;
	
	
	/**
	 * The order fields are read from Intent extras and stay null when an extra is absent;
	 * PayOrderTask reports the empty ones to the user.
	 */
	String serverId; //区服ID
	/**
	 * Defaults to 0 when the extra is absent; it is sent as total_fee in the Alipay text and as
	 * amount in the coin-page URL.
	 */
	int money; //充值多少钱
	String productName; //商品名称(例如：钻石)
	String productDesc; //商品描述(例如：2000钻石)
	String attach; //透传参数
	String roleId; //角色ID
	
	
	/**
	 * A non-empty value lets a coin payment skip the server password check.
	 */
	private String payPassword;
	private String mobile;
	
	
	
	
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * PayView; PayRunnable posts Alipay results here.
	 */
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new PayResultHandler(this); 
	
	
	TextView alipayText;
	TextView weixinText;
	private ImageView deleteIcon;
	ImageView goldLoadingIcon;
	TextView goldValueText;
	RelativeLayout goldPayLayout;
	private TextView payNoteText;
	private LinearLayout noBandMobileLayout;
	private LinearLayout bandedMobileLayout;
	
	/**
	 * @param activity
	 * @param callbacks
	 */
	public PayView(Activity activity, List callbacks) {
		// Set first because the view lookups below and the tasks started later all read
		// PayView.activity.
		PayView.activity = activity;
		Intent in = activity.getIntent();
		PayView.callbacks = callbacks;
		
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "default_lb_pay"), null);
		
		// Missing extras give 0 for money and null for the strings.
		this.money = in.getIntExtra("money", 0);
		this.serverId = in.getStringExtra("serverid");
		this.productName = in.getStringExtra("productname");
		this.productDesc = in.getStringExtra("productdesc");
		this.roleId = in.getStringExtra("roleid");
		this.attach = in.getStringExtra("attach");
		
		this.payPassword = in.getStringExtra("payPassword");
		this.mobile = in.getStringExtra("mobile");
		
		
		alipayText = (TextView) rootView.findViewById(MResource.getIdByName(PayView.activity, "id", "lb_alipay_tv"));
        weixinText = (TextView) rootView.findViewById(MResource.getIdByName(PayView.activity, "id", "lb_weixin_pay_tv"));
        deleteIcon = (ImageView) rootView.findViewById(MResource.getIdByName(PayView.activity, "id", "lb_delete_iv"));
        
        goldLoadingIcon = (ImageView) rootView.findViewById(MResource.getIdByName(PayView.activity, "id", "lb_gold_pay_loading"));
        goldValueText = (TextView) rootView.findViewById(MResource.getIdByName(PayView.activity, "id", "lb_gold_pay_value"));
        goldPayLayout =(RelativeLayout) rootView.findViewById(MResource.getIdByName(PayView.activity, "id", "lb_gold_pay_layout"));
        
        payNoteText = (TextView) rootView.findViewById(MResource.getIdByName(PayView.activity, "id", "lb_pay_note_tv"));
        noBandMobileLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(PayView.activity, "id", "lb_noband_mobile"));
        bandedMobileLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(PayView.activity, "id", "lb_banded_mobile"));
        
        alipayText.setOnClickListener(this);
        weixinText.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        goldPayLayout.setOnClickListener(this);
        noBandMobileLayout.setOnClickListener(this);
        bandedMobileLayout.setOnClickListener(this);
        payNoteText.setOnClickListener(this);
        
        //根据登录结果隐藏手机设置按钮
        if("noresponse".equals(mobile)){
        	 noBandMobileLayout.setVisibility(View.GONE);
        	 bandedMobileLayout.setVisibility(View.GONE);
        } else if(!"".equals(mobile)){
        	noBandMobileLayout.setVisibility(View.GONE);
        	bandedMobileLayout.setVisibility(View.VISIBLE);
        } else {
        	noBandMobileLayout.setVisibility(View.VISIBLE);
        	bandedMobileLayout.setVisibility(View.GONE);
        }
        
        
        
        //开启旋转动画
        goldLoadingIcon.startAnimation( DialogHelper.createRotateAnimation());
        
        //请求用户的平台币
        goldValueText.setVisibility(View.INVISIBLE);
        // BalanceTask stops the spinner started above and shows the balance once the request
        // returns.
        new BalanceTask(this).execute();
		
	}
	
	/**
	 * 访问用户中心前，追加URL参数
	 * @param url
	 */
	public static String appendUserParams(String url){
		// Returns an empty string when logged out, and callers pass it straight on as the page
		// URL; on an exception the bare url comes back.
		if(!LBAppService.isLogin){
			return "";
		}
		try {
			// The signature is the MD5 of a random number from 0 to 999 followed by the app key,
			// e.g. 42 gives md5 of "42" plus the key; the app name is URL-encoded twice.
			int number = (int)(Math.random() * 1000);
			String random = new StringBuilder().append(number).toString();
			String signature = Md5Util.md5(random + AuthCode.appkey);
			
			return url + "?gameid=" + LBAppService.gameid + "&username=" + URLEncoder.encode(LBAppService.userinfo.getUsername(), "utf-8") + "&appid=" + LBAppService.appid + "&gamename=" + URLEncoder.encode(URLEncoder.encode(AppUtil.getAppName(activity), "utf-8"),"utf-8") + "&pwd=" + URLEncoder.encode(LBAppService.userinfo.getPassword(), "utf-8") + "&agent=" + LBAppService.agentid + "&gameid=" + LBAppService.gameid + "&random=" + random + "&sign=" + signature;
        
		} catch (Exception e) {
			e.printStackTrace();
        }
		return url;
	}
	
	/**
	 * 构建支付请求参数
	 * @param orderId 充值订单ID
	 * @param callbackUrl 支付成功后的回调
	 * @param partner
	 * @param seller 收款账号
	 * @return
	 */
	final String buildAlipayParams(String orderId,String callbackUrl, String partner, String seller){
		// Builds key="value" pairs joined by '&'; product name and description are URI-decoded and
		// notify_url is URL-encoded. For money 6 the text contains total_fee="6". PayOrderTask
		// signs this exact text, so its order must not change between building and signing.
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("partner=\"");
			sb.append(partner);
			sb.append("\"&out_trade_no=\"");
			sb.append(orderId);
			sb.append("\"&subject=\"");
			sb.append(Uri.decode(productName));
			sb.append("\"&body=\"");
			sb.append(Uri.decode(productDesc));
			sb.append("\"&total_fee=\"");
			sb.append(money);
			sb.append("\"&notify_url=\"");
			sb.append(URLEncoder.encode(callbackUrl, "UTF-8"));
			sb.append("\"&service=\"mobile.securitypay.pay");
			sb.append("\"&_input_charset=\"UTF-8");
			sb.append("\"&payment_type=\"1");
			
			sb.append("\"&seller_id=\"");
			sb.append(seller);
			sb.append("\"&it_b_pay=\"1m");
			sb.append("\"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(sb);
    }
	
	/**
	 * 根据URL打开平台浏览器窗口
	 * @param title
	 * @param url
	 */
	public static void openWebPage(String title, String url){
		// Stops the shake detector before leaving, then starts FloatWebActivity in a new task with
		// the title and url as extras.
		FloatWindow.stopShakeDetector();
		//调用webview加载url
		Intent in = new Intent(activity, FloatWebActivity.class);
		in.putExtra("url", url);
		in.putExtra("title", title);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(in);
	}
	
	/**
	 * 请求订单信息
	 * @param payType
	 */
	final void requestPayment(String payType){
		// The loading dialog is dismissed in PayOrderTask.onPostExecute, whatever the result.
		DialogHelper.showLoading(PayView.activity, "正在加载中...");
		new PayOrderTask(this, payType).execute();
	}
	
	/** 
	 * 返回支付页根视图
	 * @see com.privoto.def.sdk.code.login.BaseView#getView()
	 */
	@Override
	public final View getView() {
		return rootView;
	}
	
	
	/**
	 * 构建支付URL
	 * @param url
	 * @param orderid
	 * @return
	 */
	public final String buildPayUrl(String url, String orderid){
		// Returns an empty string when logged out and the bare url on an exception.
		if(!LBAppService.isLogin){
			return "";
		}
		try { 
			long timestamp = System.currentTimeMillis();
	        
			//下面构建a的数据
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("productname", productName);
			params.put("amount", String.valueOf(money));
			params.put("userid",LBAppService.userinfo.getUserId() );
			params.put("username",LBAppService.userinfo.getUsername() );
			params.put("password",LBAppService.userinfo.getPassword() );
			params.put("gameid", LBAppService.gameid);
			params.put("orderid", orderid);
			
			// a is the order map as JSON passed through EncryptUtil.compress, b is the time in
			// milliseconds, and c is the MD5 of "a=<a>&b=<b>&c=<appkey>".
			String json = JsonUtil.getJsonFromMap(params).toString();
			String base64a = EncryptUtil.compress(json);
			String sign = Md5Util.md5("a=" + base64a + "&b=" + timestamp + "&c=" + AuthCode.appkey);
        
			return url + "?a=" + base64a + "&b=" + timestamp + "&c=" + sign;
        
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	
	/** 
	 * 支付页的点击事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Cancel is checked before the network and login checks so it works offline; it finishes
		// the activity and reports code -1 with money 0 to every callback.
		if(deleteIcon!=null && v.getId()==deleteIcon.getId()){
			PayView.activity.finish();
			PayResultInfo payResultInfo = new PayResultInfo();
            payResultInfo.setCode(-1);
            payResultInfo.setMsg("支付取消");
            T.showLong(PayView.activity, "取消支付");
            payResultInfo.setMoney(0.0F);
            for (LoginCallback callback:(List<LoginCallback>)PayView.callbacks){
                callback.onPayFail(payResultInfo);
            }
			return;
		}
		if(!NetworkImpl.isNetWorkConneted(PayView.activity)){
			T.showShort(PayView.activity, "网络连接错误，请检查当前网络状态！");
			return;
		}
		if (!LBAppService.isLogin) {
			T.showShort(PayView.activity, "请先登录！");
			return;
		}
		
		
		// The tapped button is disabled to block repeat taps until PayOrderTask.onPostExecute
		// enables it again.
		if(alipayText!=null && v.getId()==alipayText.getId()){ //支付宝
			alipayText.setClickable(false);
			alipayText.setEnabled(false);
			requestPayment("zfb");
		} else if(weixinText!=null && v.getId()==weixinText.getId()){ // 微信
			weixinText.setClickable(false);
			weixinText.setEnabled(false);
			requestPayment("weixin");
		} else if(goldPayLayout!=null && v.getId()==goldPayLayout.getId()){ // 平台币
			// Re-enabled by PayOrderTask, or by PayPasswordCheckTask when the server check runs.
			goldPayLayout.setClickable(false);
			goldPayLayout.setEnabled(false);
			//检查用户是否设置了支付密码
			if(payPassword!=null && !"".equals(payPassword)){
				requestPayment("ptb");
			} else {
				//请求用户的信息
				LoadingUtil.showLoading(PayView.activity);
				new PayPasswordCheckTask(this).execute();
			}
		} else if(payNoteText!=null && v.getId()==payNoteText.getId()){ //帮助中心
			openWebPage("帮助","http://sdk.gamecenter.example/page/member/helpcenter.html");
		} else if(noBandMobileLayout!=null && v.getId()==noBandMobileLayout.getId()){ //设置手机安全码
			openWebPage("个人中心", appendUserParams("http://sdk.gamecenter.example/member/beforeUserCenter_sdk.action"));
        } else if(bandedMobileLayout!=null && v.getId()==bandedMobileLayout.getId()){ //设置手机安全码
			openWebPage("个人中心", appendUserParams("http://sdk.gamecenter.example/member/beforeUserCenter_sdk.action"));
		}
	}
	
	
}
