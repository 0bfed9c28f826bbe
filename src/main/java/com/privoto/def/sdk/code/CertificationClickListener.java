/*
 * Handles the two buttons of the real-name dialog that PayCheckTask shows when the user is not
 * certified. The confirm button builds a signed query URL from the logged-in user and the shared
 * LBAppService values, opens it in FloatWebActivity and then closes the dialog. The cancel button
 * only closes the dialog. The activity is reached through the PayCheckTask's SdkManager, so
 * SdkManager.init must have run first.
 */
package com.privoto.def.sdk.code;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lb.sdk.utils.AppUtil;
import com.lb.sdk.utils.AuthCode;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.Md5Util;
import com.privoto.def.sdk.code.ui.FloatWebActivity;
import com.privoto.def.sdk.code.utils.DialogHelper;
import com.privoto.def.sdk.code.utils.FloatWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class CertificationClickListener implements View.OnClickListener  {

	private PayCheckTask payTask;
	
	CertificationClickListener(PayCheckTask task) {
		payTask = task;
	}
	
	@Override
	public void onClick(View view) {
		// Button ids are looked up by resource name on each click, so the layout must define
		// lb_confirm_tv and lb_cancel_tv; clicks on any other view do nothing.
		if(view.getId() == MResource.getIdByName(this.payTask.sdkManager.activity, "id", "lb_confirm_tv"))
		{
			FloatWindow.stopShakeDetector();
			Intent intent = new Intent(this.payTask.sdkManager.activity,FloatWebActivity.class);
			StringBuffer sb = new StringBuffer("http://sdk.gamecenter.example/member/toCertification.action");
			// The random value is in 0..999. It is sent as-is and also hashed with the app key
			// into the sign, so random 42 signs the md5 of "42" followed by the key.
			int  random = (int)(Math.random() * 1000);
			String md5Sign = Md5Util.md5(random+AuthCode.appkey);
			sb.append("?username="+Uri.encode(LBAppService.userinfo.getUsername()));
			sb.append("&appid="+LBAppService.appid);
			try 
			{
				// 游戏名称需要编码两次
				String appName = AppUtil.getAppName(this.payTask.sdkManager.activity);
				// If the charset lookup throws, the gamename parameter is left out and the rest of
				// the URL is still built and opened.
				appName = URLEncoder.encode(appName,"utf-8");
				appName = URLEncoder.encode(appName,"utf-8");
				sb.append("&gamename="+appName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			sb.append("&pwd="+Uri.encode(LBAppService.userinfo.getPassword()));
			sb.append("&agent="+LBAppService.agentid);
			sb.append("&gameid="+LBAppService.gameid);
			sb.append("&random="+random);
			sb.append("&sign="+md5Sign);
			
			intent.putExtra("url", sb.toString());
			intent.putExtra("title", "实名认证");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.payTask.sdkManager.activity.startActivity(intent);
			
			DialogHelper.dismissDialog();
		}
		else if(view.getId() == 
				MResource.getIdByName(this.payTask.sdkManager.activity, "id", "lb_cancel_tv")){
			DialogHelper.dismissDialog();
		}
	}

}
