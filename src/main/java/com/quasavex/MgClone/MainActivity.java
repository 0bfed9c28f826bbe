/*
 * Bridges a Unity game to the LBSDK platform SDK. Startup runs the SDK's init, a version check,
 * its onCreate and then the registration of one listener. Unity calls the public methods
 * UnityLogin, Pay, SumitUserExtraData, GameExit and GameLogout, which queue SDK calls on the main
 * thread. The listener turns each SDK result code into a UnitySendMessage to the "GlobalResource"
 * object. Every lifecycle override passes the event to the SDK before the superclass runs.
 */
package com.quasavex.MgClone;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.bean.Response;
import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.ILBSDKListener;
import com.lb.sdk.plugin.LBData;
import com.lb.sdk.plugin.LBPay;
import com.lb.sdk.plugin.LBUser;
import com.lb.sdk.plugin.LBVersion;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.Md5Util;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity implements View.OnClickListener{
	private Button login,logout,pay,data,exit;
	private static final String TAG = "privoto";
	
	/**
	 * Holds the most recent arguments passed to SumitUserExtraData. The queued task reads the
	 * method's same-named parameters instead, because those shadow these fields.
	 */
	String sServerId;
	String suid;
	String sattach;
	int sMoney;
	String sRoleName;
	String sroleLevel;
	String sServerName;
	String sroldId;
	int sdatatype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the Unity player exists before the SDK is set up and
		// before any result is sent to Unity.
		initData();
	}

	public void initData() {
		Log.e(TAG, "===开始启动调用sdk初始化===");
		// init(this) comes first because every later call in this method goes through the same
		// LBSDK instance.
		LBSDK.getInstance().init(this);
		// 版本升级请求
		version();
		LBSDK.getInstance().onCreate();
		// The one listener receives every asynchronous SDK result. Result code 1 means success in
		// each callback.
		LBSDK.getInstance().setSDKListener(new ILBSDKListener() {

			public void onResult(Response result) {
				// 普通回调
				Log.e(TAG, "===普通回调===");
				if (result.getCode() == 1) {
					Log.e(TAG, "===普通回调成功===");
					Toast.makeText(getApplication(),"普通回调成功", Toast.LENGTH_SHORT).show();
				}else{
					Log.e(TAG, "===普通回调失败===");
					Toast.makeText(getApplication(),"普通回调失败", Toast.LENGTH_SHORT).show();
				}
			}

			public void onExit(Response result) {
				// 此方法为退出回调，根据code信息执行相应的操作（退出or继续游戏）
				if (result.getCode() == 1) {
					Log.e(TAG, "退出成功");
					Toast.makeText(getApplication(),"退出成功", Toast.LENGTH_SHORT).show();
					// Code 1 means the user confirmed the SDK exit dialog, so the process ends at
					// once. Any other code only shows a toast and the game keeps running.
					System.exit(0);
				}else{
					Log.e(TAG, "取消退出");
					Toast.makeText(getApplication(),"取消退出", Toast.LENGTH_SHORT).show();
				}
			}

			public void onLoginResult(LoginResult result) {
				// 此方为登录回调
				if (result.getCode() == 1) {
					String sign = result.getSign();
					// Rebuilds the expected signature as the MD5 of
					// "username=<name>&appkey=YOUR_APP_KEY&logintime=<time>". For username "abc"
					// and logintime "123", the string hashed is
					// "username=abc&appkey=YOUR_APP_KEY&logintime=123".
					String key = Md5Util.md5("username=" + result.getUsername()
							+ "&appkey=YOUR_APP_KEY&logintime="
							+ result.getLogintime());
					if (sign.equals(key)) {
						Log.e(TAG, "=======登录成功=========");
						// Unity receives "1," followed by the username only when the signatures
						// match. Every failed path sends "0". A code other than 1, 0 or -1 sends
						// nothing.
						UnityPlayer.UnitySendMessage("GlobalResource","LoginResult", "1,"+result.getUsername());
					} else {
						Log.e(TAG, "=======验签失败=========");
						Toast.makeText(getApplication(),"验签失败", Toast.LENGTH_SHORT).show();
						UnityPlayer.UnitySendMessage("GlobalResource","LoginResult", "0");
					}
				} else if (result.getCode() == 0) {
					Log.e(TAG, "=======登录失败=========");
					Toast.makeText(getApplication(),"登录失败", Toast.LENGTH_SHORT).show();
					UnityPlayer.UnitySendMessage("GlobalResource","LoginResult", "0");
				} else if (result.getCode() == -1) {
					Log.e(TAG, "=======登录取消=========");
					Toast.makeText(getApplication(),"登录取消", Toast.LENGTH_SHORT).show();
					UnityPlayer.UnitySendMessage("GlobalResource","LoginResult", "0");
				}
			}
			public void onLogout(Response result) {
				Log.e(TAG, "==注销回调==");
				if (result.getCode() == 1) {
					Log.e(TAG, "==注销成功==");
					Toast.makeText(getApplication(),"注销成功", Toast.LENGTH_SHORT).show();
					// Unity's LogOutResult handler receives "1" on success and "0" on any other
					// code.
					UnityPlayer.UnitySendMessage("GlobalResource","LogOutResult", "1");
				} else {
					Log.e(TAG, "==注销失败==");
					Toast.makeText(getApplication(),"注销失败", Toast.LENGTH_SHORT).show();
					UnityPlayer.UnitySendMessage("GlobalResource","LogOutResult", "0");
				}
			}
			// 支付回调
			public void onPayResult(Response result) {
				if (result.getCode() == 1) {
					Log.e(TAG, "==支付成功回调==");
					Toast.makeText(getApplication(),"支付成功回调", Toast.LENGTH_SHORT).show();
					// Only success goes to PaySoucess. Failure (0) and cancel (-1) both send "1"
					// to PayFail, so Unity cannot tell those two apart. Other codes send nothing.
					UnityPlayer.UnitySendMessage("GlobalResource","PaySoucess", "1");
				} else if (result.getCode() == 0) {
					Log.e(TAG, "==支付失败回调==");
					Toast.makeText(getApplication(),"支付失败回调", Toast.LENGTH_SHORT).show();
					UnityPlayer.UnitySendMessage("GlobalResource","PayFail", "1");
				} else if (result.getCode() == -1) {
					Log.e(TAG, "==支付取消回调==");
					Toast.makeText(getApplication(),"支付取消回调", Toast.LENGTH_SHORT).show();
					UnityPlayer.UnitySendMessage("GlobalResource","PayFail", "1");
				}
			}
		});
	}

	private void init(){
		// Looks up each button ID by name through MResource and routes all five buttons' clicks to
		// this activity's onClick.
		login = (Button) findViewById(MResource.getIdByName(this, "id", "login"));
		pay = (Button) findViewById(MResource.getIdByName(this, "id", "pay"));
		exit = (Button) findViewById(MResource.getIdByName(this, "id", "exit"));
		data = (Button) findViewById(MResource.getIdByName(this, "id", "data"));
		logout = (Button) findViewById(MResource.getIdByName(this, "id", "logout"));

		login.setOnClickListener(this);
		pay.setOnClickListener(this);
		exit.setOnClickListener(this);
		data.setOnClickListener(this);
		logout.setOnClickListener(this);

	}
	private void login(){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Starts the SDK login UI. The outcome arrives later in onLoginResult.
				LBUser.getInstance().login();
				
			}
		});
	}
	private void logout(){
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				LBUser.getInstance().logout();
				
				
			}
		});
	}
	private void pay(){
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Builds an order from fixed sample values. The outcome arrives in onPayResult.
				PayParams order = new PayParams();
				order.setRoleId("rid_001");
				order.setRoleName("花无缺");
				order.setRoleLevel("99");
				order.setServerId("sid_001");
				order.setServerName("江湖一区");
				order.setProductId("pid_101");
				order.setProductName("飞羽扇");
				order.setProductDesc("花无缺专属武器");
				order.setPrice("1");
				order.setAttach("cp_orderId_001");
				LBPay.getInstance().pay(order);
			}
		});
	}
	private void exit(){
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// When the SDK supports "exit", it shows its own exit flow and reports through
				// onExit. Otherwise only a log line is written.
				if(LBUser.getInstance().isSupport("exit")){
					LBUser.getInstance().exit();
				}else{
					Log.e(TAG, "cp自己定义退出界面");
				}
			}
		});
	}
	private void submitUserData(){
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Submits role data of type 1 built from fixed sample values.
				UserExtraData userextra = new UserExtraData();
				userextra.setDataType(1);
				userextra.setRoleID("rid_001");
				userextra.setRoleName("花无缺");
				userextra.setRoleLevel("99");
				userextra.setServerID("sid_001");
				userextra.setServerName("江湖一区");
				userextra.setMoneyNum(9099);
				userextra.setUid("demo_uid_001");
				userextra.setAttach("0");
				LBData.getInstance().submitUserData(userextra);
			}
		});
		
		

	}
	@Override
	public void onClick(View view) {
	}

	@Override
	public void onBackPressed() {
		Log.e(TAG, "===========onBackPressed===========");
		// Passes the back press to the SDK without calling super, so the default back behaviour of
		// finishing the activity does not run here.
		LBSDK.getInstance().onBackPressed();
	}
	
	@Override
	protected void onStart() {
		Log.e(TAG, "===========onStart===========");
		// In each lifecycle override below, the SDK hook runs before the superclass method.
		LBSDK.getInstance().onStart();
		super.onStart();
	}
	@Override
	protected void onRestart() {
		Log.e(TAG, "===========onRestart===========");
		LBSDK.getInstance().onRestart();
		super.onRestart();
	}
	@Override
	protected void onResume() {
		Log.e(TAG, "===========onResume===========");
		LBSDK.getInstance().onResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		Log.e(TAG, "===========onPause===========");
		LBSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "===========onDestroy===========");
		LBSDK.getInstance().onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		Log.e(TAG, "===========onStop===========");
		LBSDK.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e(TAG, "=======onNewIntent=========");
		LBSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "=======onActivityResult=========");
		LBSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		Log.e(TAG, "=======onConfigurationChanged=========");
		LBSDK.getInstance().onConfigurationChanged(config);
		super.onConfigurationChanged(config);
	}

	/**
	 * 退出游戏
	 */
	public void GameExit() {
		// Unlike exit(), the branch without SDK exit support tells Unity GameExitResult "1", so
		// the game can show its own exit screen.
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {

				if(LBUser.getInstance().isSupport("exit")){
					LBUser.getInstance().exit();
				}else{
					Log.e(TAG, "cp自己定义退出界面");
					UnityPlayer.UnitySendMessage("GlobalResource", "GameExitResult", "1");
				}
			}
		});
	}

	/**
	 * 注销
	 */
	public void GameLogout() {
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The result comes back through onLogout as LogOutResult.
				LBUser.getInstance().logout();
			}
		});
	}

	/**
	 * Holds the most recent arguments passed to Pay. The queued task reads Pay's same-named
	 * parameters, which shadow these fields.
	 */
	String proldId;
	String pRoleName;
	String proleLevel;
	String pServerId;
	String pServerName;
	String pProductId;
	String pProductName;
	String pProductDesc;
	String pPrice;
	String pattach;

	/**
	 * 支付，供Unity调用
	 */
	public void Pay(String proldId,String pRoleName,String proleLevel,String pServerId,String pServerName,String pProductId,
					String pProductName,String pProductDesc,String pPrice,String pattach){

		this.proldId = proldId;
		this.pRoleName = pRoleName;
		this.proleLevel = proleLevel;
		this.pServerId = pServerId;
		this.pServerName = pServerName;
		this.pProductId = pProductId;
		this.pProductName = pProductName;
		this.pProductDesc = pProductDesc;
		this.pPrice = pPrice;
		this.pattach = pattach;

		// Queues the order on the UI thread with runOnUiThread, while the other Unity entry points
		// use LBSDK's runOnMainThread. The price stays a string and is passed through without a
		// check.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PayParams order = new PayParams();
				order.setRoleId(proldId);
				order.setRoleName(pRoleName);
				order.setRoleLevel(proleLevel);
				order.setServerId(pServerId);
				order.setServerName(pServerName);
				order.setProductId(pProductId);
				order.setProductName(pProductName);
				order.setProductDesc(pProductDesc);
				order.setPrice(pPrice);
				order.setAttach(pattach);
				LBPay.getInstance().pay(order);
			}
		});
	}
	/**
	 * 登录，供Unity调用
	 */
	public void UnityLogin() {

		// Runs the login on the UI thread. The result reaches Unity asynchronously through
		// LoginResult.
		login();
	}
	public void SumitUserExtraData(int sdatatype, String sroldId, String sRoleName,
			String sroleLevel, String sServerId, String sServerName, int sMoney,
			String suid, String sattach){

		this.sdatatype = sdatatype;
		this.sroldId = sroldId;
		this.sRoleName = sRoleName;
		this.sroleLevel = sroleLevel;
		this.sServerId = sServerId;
		this.sServerName = sServerName;
		this.sMoney = sMoney;
		this.suid = suid;
		this.sattach = sattach;
		// The task reads this method's parameters, which are effectively final. Each call
		// therefore submits its own values, even if another call changes the fields before the
		// task runs.
		LBSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				UserExtraData userextra = new UserExtraData();
				userextra.setDataType(sdatatype);
				userextra.setRoleID(sroldId);
				userextra.setRoleName(sRoleName);
				userextra.setRoleLevel(sroleLevel);
				userextra.setServerID(sServerId);
				userextra.setServerName(sServerName);
				userextra.setMoneyNum(sMoney);
				userextra.setUid(suid);
				userextra.setAttach(sattach);
				LBData.getInstance().submitUserData(userextra);
			}
		});
	}

	/**
	 * 版本检查
	 */
	private void version() {
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Runs on the main thread after init. Because the call is queued, it can run after
				// the SDK's onCreate and the listener registration in initData.
				LBVersion.getInstance().checkVersion();
			}
		});
	}

}
