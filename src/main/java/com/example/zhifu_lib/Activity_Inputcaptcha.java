/*
 * Runs the SMS-code step of a card payment. On creation it masks the phone number, requests a code
 * on a worker thread and starts a 60-second countdown that locks the resend button. sendCheck and
 * outyanzhengma read their inputs from the launching Intent's extras, encode the phone number (and
 * the code) with Enc, sign the request string built by UrlHelper, and post it through HttpUtil.
 * The request goes to the urll extra, or to a fixed gateway when that extra is absent. Results
 * come back through the shared fields fspanduan, panduan and tishi, which the calling thread reads
 * once the method returns. A verified code leads on to Activity_Inputpaypws with the order extras,
 * and errors appear in one reusable bottom dialog.
 */
package com.example.zhifu_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorix.Enc;
import com.example.bb.DialogUtils;
import com.example.zhifu_lib.until.Contants;
import com.example.zhifu_lib.until.HttpUtil;
import com.example.zhifu_lib.url.UrlHelper;
import com.ziyuan.ResourceIds;

import org.json.JSONObject;

public class Activity_Inputcaptcha extends Activity {
	private ImageView imagevshangyibu;//上一步
	private EditText edi_inputcaptcha;//输入验证码
	private Button but_repeat;//重复验证
	private Button but_next;//下一步
	private Dialog dialog;//加载框
	private AlertDialog messageDialog;
	private Window window;
	/**
	 * When null, both requests go to the fixed gateway address; otherwise they are posted to this
	 * URL.
	 */
	private String urll;//地址路径
	private String transdate;
	private String backurl;
	private String reqreserved;
	private String returnurl;
	private String reserved;
	private String mobile;//发送的手机号
	private String merno;//商户号
	private String sign;//签名
	private String orgcode;//机构号
	private String newbindid;//绑卡号
	private String signtype;
	private String signkeyindex;
	private String charest;
	private String formid;
	/**
	 * Set to "1" by sendCheck when a business error or an exception must be shown by the caller;
	 * cleared at the start of each call.
	 */
	private String fspanduan;//对后台的判断
	/**
	 * Outcome of outyanzhengma: "0000" when the code was verified, "1111" when the outer result
	 * code failed, empty otherwise; the next-button thread treats anything but "0000" as a
	 * failure.
	 */
	private String panduan;//对填写验证码的判断
	/**
	 * Message text written by the worker thread before it asks the UI thread to show it, usually
	 * in the form errorinfo【errorcode】.
	 */
	private String tishi;//提示
	private String money;
	private String cardno;
	private String orderid;
	/**
	 * Holds the typed code first, then its Enc-encoded form once outyanzhengma has run.
	 */
	private String dynameic;//填写的验证码
	private String userid;
	private TextView txttanchu;
	/**
	 * Inflated once in onCreate and set as the content of messageDialog on every showDialog call.
	 */
	private View anchukangone;//弹出框布局
	private String extraKey;
	//计时器
	private TimeCount time;
	private TextView txt_phone;
	private String phonetv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Layouts, colors and styles are found by name in the host package at run time, so they
		// need no compiled R class; getIdentifier returns 0 when a name is missing.
		int inpyanzhengma = getResources().getIdentifier("yst_activity_inputcaptcha","layout",getPackageName() );	
		setContentView(inpyanzhengma);
		
		// Every extra is read through getExtras(), so the launching Intent must carry a non-null
		// extras Bundle.
		signtype=this.getIntent().getExtras().getString("signtype");
		signkeyindex=this.getIntent().getExtras().getString("signkeyindex");
		charest=this.getIntent().getExtras().getString("charest");
		formid=this.getIntent().getExtras().getString("formid");
		
		int tck = getResources().getIdentifier("tanchukuang","layout",getPackageName() );	
		anchukangone=LayoutInflater.from(this).inflate(tck,null, false);
		
		txttanchu = (TextView)anchukangone.findViewById(getResId("yst_txtanchu"));//弹出框
		
		messageDialog=new AlertDialog.Builder(Activity_Inputcaptcha.this).create();
		
		newbindid=this.getIntent().getExtras().getString("newbindid");
		cardno=this.getIntent().getExtras().getString("cardno");
		userid=this.getIntent().getExtras().getString("userid");
		
		
		
		
		txt_phone=(TextView) findViewById(getResId("yst_textphone"));//手机号
		mobile = this.getIntent().getExtras().getString("mobile");
		// Needs a mobile extra of at least 11 characters; for example 12345678901 is shown as
		// 123****8901.
		txt_phone.setText(mobile.subSequence(0, 3)+"****"+mobile.subSequence(7, 11));
		
		imagevshangyibu = (ImageView) findViewById(getResId("yst_imageViewshangyibu"));//上一步
	    imagevshangyibu.setOnClickListener(new OnClickListener(){
	        @Override
	        public void onClick(View v) {
	        	// phonetv must be non-null here; "0" only closes the screen, while any other value
	        	// first writes "fail" to the server thread.
	        	phonetv=getIntent().getExtras().getString("phonetv");
	        	if(phonetv.equals("0")){
	        		finish();
	        	}else{
	        		Contants.getServerThread().writeMsg("fail");
	        		finish();
	        	}
	        }
	    });
	   //60秒计时器
		time = new TimeCount(60000, 1000);
		    		
		 
		but_repeat = (Button) findViewById(getResId("yst_button_repeat"));//重复验证按钮
		// Shown before the thread starts; the thread dismisses it after its catch block, so it
		// closes on success, on error and on exception alike.
		dialog = DialogUtils.createLoadingDialog(Activity_Inputcaptcha.this, "加载中...");//加载框
		dialog.show();//显示加载框
		Thread th = new Thread() {//子线程
				@Override
				public void run() {
					try {
						sendCheck();//发送短信获得验证码方法
						// Only a business error or an exception sets "1"; a failed outer result
						// code already shows its dialog inside sendCheck and leaves fspanduan
						// empty, so the message is not shown twice.
						if(fspanduan.equals("1")){//如果错误令fspanduan为1
							
							runOnUiThread(new Runnable() {
	
								@Override
								public void run() {
									txttanchu.setText(tishi);
									showDialog();
																	
								}
						
							});
											
						}
					} catch (Exception e) {
					e.printStackTrace();
					}
					dialog.dismiss();//弹出框消失
				}
	
			};
		th.start();//子线程开始

		// The countdown starts together with the first send, so resend stays locked for the first
		// 60 seconds.
		time.start();
		    		
		but_next = (Button) findViewById(getResId("yst_button_next"));//点击下一步
		edi_inputcaptcha = (EditText) findViewById(getResId("yst_edit_inputcaptcha"));//输入验证码
   
		edi_inputcaptcha.addTextChangedListener(new TextWatcher() {//改变验证码后监听
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only at exactly six characters; five or seven characters
				// grey it out again.
				if (edi_inputcaptcha.length() == 6) {//验证码为六位
				int xred = getResources().getIdentifier("xuered_bg","color",getPackageName() );		
				// Only the background changes here; the text color stays as the else branch last
				// set it.
				but_next.setBackgroundColor(getResources().getColor(xred));//输入验证码后按钮亮显
				but_next.setEnabled(true);//下一步可点击
					} else {
				int hui = getResources().getIdentifier("hui_bg","color",getPackageName() );		
				int white = getResources().getIdentifier("white_bg","color",getPackageName() );		
				
				but_next.setBackgroundColor(getResources().getColor(hui));
				but_next.setTextColor(getResources().getColor(white));
				but_next.setEnabled(false);//下一步不可点击
				}
				}
					});
		    		
		extraKey = this.getIntent().getExtras().getString(extraKey);

		but_repeat.setOnClickListener(new OnClickListener() {//重复验证按钮
			@Override
			public void onClick(View v) {
				// The new loading dialog replaces the field, so the worker below dismisses the one
				// just shown.
				dialog = DialogUtils.createLoadingDialog(Activity_Inputcaptcha.this, "加载中...");
				dialog.show();//加载框

				Thread th = new Thread() {
					@Override
					public void run() {
						try {
							sendCheck();//重发数据
							if(fspanduan.equals("1")){
								
								runOnUiThread(new Runnable() {
	
									@Override
									public void run() {
										txttanchu.setText(tishi);
										showDialog();
																		
									}
							
								});
												
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
	
				};
				th.start();
		    			
				// CountDownTimer.start restarts from the full 60 seconds, which locks the button
				// again.
				time.start();//重新计时
			}
		});
		    		
		but_next.setOnClickListener(new OnClickListener() {//下一步按钮
			@Override
			public void onClick(View v) {
			dialog = DialogUtils.createLoadingDialog(Activity_Inputcaptcha.this, "加载中...");
						dialog.show();
					// The empty and length checks run on the UI thread and close the loading
					// dialog right after showing their message, without any request.
					if(edi_inputcaptcha.getText().toString().equals("")){//如果验证码为空
						
						txttanchu.setText("您的验证码为空");
						showDialog();
						dialog.dismiss();
					}else{//验证码不为空
							//判断验证码位数
						if(edi_inputcaptcha.getText().toString().length()!=6){
							
							txttanchu.setText("您的验证码有误");
							showDialog();
							dialog.dismiss();
									
								}else{
									
								Thread th = new Thread() {//子线程
							@Override
							public void run() {
								try {
									outyanzhengma();//请求数据
									
								// "0000" means outyanzhengma has already started the next screen
								// and finished this one, so only the loading dialog is closed. Any
								// other value, including the empty value left by a timeout or an
								// inner error code, shows tishi; after "1111" outyanzhengma has
								// already queued the same dialog, so showDialog runs on it a
								// second time.
								if(panduan.equals("0000")){//如果判断是0000
									dialog.dismiss();//弹出框消失
									return;
								}else{
									runOnUiThread(new Runnable() {
			
											@Override
											public void run() {
												txttanchu.setText(tishi);
												showDialog();
																				
											}
									
											});
															
										}
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}

						};
						th.start();
		    				
						}
					}
				}
			});
	}
	private void sendCheck(){//发送短信方法
		// Cleared so that a "1" left by an earlier failed send cannot make the caller show an old
		// message.
		fspanduan="";
		
		// Extras are read again on every call, so the encoding below always starts from the plain
		// extra values and is never applied twice.
		urll=this.getIntent().getExtras().getString("urll");
		orgcode=this.getIntent().getExtras().getString("orgcode");
		newbindid=this.getIntent().getExtras().getString("newbindid");
		if(urll==null){
			
		mobile = this.getIntent().getExtras().getString("mobile");
		merno=this.getIntent().getExtras().getString("merno");
		
		String shoujihao="";
		try {
			// On an Enc failure the phone number becomes an empty string and the request is still
			// sent.
			shoujihao=Enc.javaenc(0,mobile,Contants.Path);
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		mobile=shoujihao;
		sign="";
		// The request is first built with an empty sign, that string is passed to Enc in mode 1,
		// and the result is put into sign before the request is rebuilt. The signature therefore
		// covers the request with an empty sign field, so these steps must keep their order.
		String toSign=UrlHelper.dynamiccodeTransmission(mobile, merno, sign, orgcode, newbindid, signtype, signkeyindex, charest, formid);
		String signed="";
		try {
			signed=Enc.javaenc(1,toSign,Contants.Path);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		sign=signed;
		String param=UrlHelper.dynamiccodeTransmission(mobile, merno, sign, orgcode, newbindid, signtype, signkeyindex, charest, formid);
		try {
			String respondeJson = HttpUtil.httpSendMessage(param, "https://pay-gateway.example:8443/forward/service");
			System.out.println("响应报文：" + respondeJson);
			JSONObject jsonObject = new JSONObject(respondeJson);
			String s = jsonObject.getString("resultcode");
			// The result has two levels: the outer resultcode, then responsedata.errorcode; only
			// when both are "0000" was the code sent, and fspanduan stays empty.
			if (s.equals("0000")) {
				
				JSONObject responseData = jsonObject.getJSONObject("responsedata");
				String ad = responseData.getString("errorcode");
				if(ad.equals("0000")){
					
					}else{
					fspanduan="1";
					tishi=responseData.getString("errorinfo")+"【"+responseData.getString("errorcode")+"】";
				}
				
			} else {
				// Shows the message directly from here and sets panduan rather than fspanduan, so
				// the caller does not display it again.
				panduan="1111";
				tishi=jsonObject.getString("errormsg")+"【"+jsonObject.getString("resultcode")+"】";
				runOnUiThread(new Runnable() {
					public void run() {
						txttanchu.setText(tishi);
						showDialog();
					}
				});
				
			}
		} catch (Exception e) {
			// Any exception, whether from the network, JSON parsing or a missing key, is reported
			// with the timeout text.
			fspanduan="1";
			tishi="网络超时";
			e.printStackTrace();
		}
	}else{
		
		
			// Same steps as the branch above; only the target URL differs.
			mobile = this.getIntent().getExtras().getString("mobile");
			merno=this.getIntent().getExtras().getString("merno");
			String shoujihao="";
			try {
				
				shoujihao=Enc.javaenc(0,mobile,Contants.Path);
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			mobile=shoujihao;
			sign="";
			String toSign=UrlHelper.dynamiccodeTransmission(mobile, merno, sign, orgcode, newbindid, signtype, signkeyindex, charest, formid);
			String signed="";
			try {
				signed=Enc.javaenc(1,toSign,Contants.Path);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			sign=signed;
			String param=UrlHelper.dynamiccodeTransmission(mobile, merno, sign, orgcode, newbindid, signtype, signkeyindex, charest, formid);
			try {
				String respondeJson = HttpUtil.httpSendMessage(param, urll);
				System.out.println("响应报文：" + respondeJson);
				JSONObject jsonObject = new JSONObject(respondeJson);
				String s = jsonObject.getString("resultcode");
				if (s.equals("0000")) {
					
					JSONObject responseData = jsonObject.getJSONObject("responsedata");
					String ad = responseData.getString("errorcode");
					if(ad.equals("0000")){
						
					}else{
						fspanduan="1";
						tishi=responseData.getString("errorinfo")+"【"+responseData.getString("errorcode")+"】";
					}
					
				} else {
					panduan="1111";
					tishi=jsonObject.getString("errormsg")+"【"+jsonObject.getString("resultcode")+"】";
					runOnUiThread(new Runnable() {
						public void run() {
							txttanchu.setText(tishi);
							showDialog();
						}
					});
					
				}
			} catch (Exception e) {
				fspanduan="1";
				tishi="网络超时";
				e.printStackTrace();
			}
		
		}
	}	
	
		    	
		    	
		/**
		 * Touches views, so it must run on the UI thread; worker threads reach it through
		 * runOnUiThread after setting txttanchu.
		 */
		private void showDialog(){
			messageDialog.show();//弹出框格式
			window = messageDialog.getWindow();
			// The same inflated view is set as content on each call, after show(), so the dialog
			// always displays the text last placed in txttanchu.
			window.setContentView(anchukangone);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			int abm = getResources().getIdentifier("AnimBottom","style",getPackageName() );
			window.setWindowAnimations(abm);
			Button ok=(Button) window.findViewById(getResId("yst_btn_ok"));
			// The listener is attached again on each call; cancel only hides messageDialog, which
			// stays available for reuse.
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.cancel();
				}
			});
			
		}
		
		/**
		 * Runs on a worker thread; besides checking the code, it gathers the order extras that are
		 * passed on to the password screen.
		 */
		public void outyanzhengma() {//验证方法
			// Cleared so that only this call's outcome decides what the caller does.
			panduan="";
			phonetv=this.getIntent().getExtras().getString("phonetv");
			urll=this.getIntent().getExtras().getString("urll");
			transdate=this.getIntent().getExtras().getString("transdate");
			backurl=this.getIntent().getExtras().getString("backurl");
			reqreserved=this.getIntent().getExtras().getString("reqreserved");
			returnurl=this.getIntent().getExtras().getString("returnurl");
			reserved=this.getIntent().getExtras().getString("reserved");
			money=this.getIntent().getExtras().getString("money");
			orderid=this.getIntent().getExtras().getString("orderid");
			orgcode=this.getIntent().getExtras().getString("orgcode");
			if(urll==null){
				
			mobile = this.getIntent().getExtras().getString("mobile");
			// The code is read from the EditText off the UI thread, after the caller has checked
			// that it has six characters.
			dynameic=edi_inputcaptcha.getText().toString();
			merno=this.getIntent().getExtras().getString("merno");
			String shoujihao="";
			try {
				
				shoujihao=Enc.javaenc(0,mobile,Contants.Path);
			} catch (Exception e5) {
				e5.printStackTrace();
			}
			mobile=shoujihao;
			String dongtaima="";
			try {
				// The code is encoded in the same way as the phone number; on failure it is sent
				// as an empty string.
				dongtaima=Enc.javaenc(0,dynameic,Contants.Path);
			} catch (Exception e4) {
				e4.printStackTrace();
			}
			dynameic=dongtaima;
			sign="";
				
			// Same two-step signing as in sendCheck, with the code added to the request.
			String toSign=UrlHelper.verificationCode(dynameic, mobile, merno, sign, orgcode, newbindid, signtype, signkeyindex, charest, formid);
			String signed="";
			try {
				signed=Enc.javaenc(1,toSign,Contants.Path);
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			sign=signed;
			String param=UrlHelper.verificationCode(dynameic, mobile, merno, sign, orgcode, newbindid, signtype, signkeyindex, charest, formid);
				try {
					String respondeJson = HttpUtil.httpSendMessage(param, "https://pay-gateway.example:8443/forward/service");
					System.out.println("响应报文：" + respondeJson);
					JSONObject jsonObject = new JSONObject(respondeJson);
				    String s = jsonObject.getString("resultcode");
		    		if (s.equals("0000")) {
		    			
		    			JSONObject responseData = jsonObject.getJSONObject("responsedata");
		    			String ad = responseData.getString("errorcode");
						if(ad.equals("0000")){
							
							mobile = this.getIntent().getExtras().getString("mobile");
							cardno=this.getIntent().getExtras().getString("cardno");
											// Marks success for the caller, which then only closes
											// the loading dialog.
											panduan="0000";
											Intent intent = new Intent(this, Activity_Inputpaypws.class);
											
											// Forwards the order and signing values; userid and
											// newbindid come from fields filled in earlier, and
											// the phone number is not forwarded.
											Bundle b = new Bundle();
											b.putString("newbindid", newbindid);//绑卡
											b.putString("cardno", cardno);//卡号
											b.putString("userid", userid);//用户号
											b.putString("urll", urll);//地址
											b.putString("orderid", orderid);//订单号
											b.putString("orgcode", orgcode);//机构号
											b.putString("money", money);//支付金额
											b.putString("merno", merno);//商户号
											b.putString("transdate", transdate);//支付时间
											b.putString("backurl", backurl);//通知地址
											b.putString("returnurl", returnurl);//返回url
											b.putString("reqreserved", reqreserved);//请求保留域
											b.putString("reserved", reserved);//保留域
											b.putString("signtype", signtype);
											b.putString("signkeyindex", signkeyindex);
											b.putString("charest", charest);
											b.putString("formid", formid);
											b.putString("phonetv", phonetv);
											intent.putExtras(b);
											startActivity(intent);
											// Finishing removes this screen, so going back from
											// the password screen does not return here.
											finish();
										}else{
											
											// An inner error only sets the text; panduan stays
											// empty, so the caller shows it.
											tishi=responseData.getString("errorinfo")+"【"+responseData.getString("errorcode")+"】";
										}
		    				}else{
		    				
		    					panduan="1111";
		    					tishi=jsonObject.getString("errormsg")+"【"+jsonObject.getString("resultcode")+"】";
		    					runOnUiThread(new Runnable() {
		    						public void run() {
		    							txttanchu.setText(tishi);
		    							showDialog();
		    						}
		    					});
		    				
		    				}
					} catch (Exception e) {
						// panduan is left as it was, so after a failure before success the caller
						// shows this timeout text.
						tishi="网络超时";
						e.printStackTrace();
					}
		    	
			    	}else{
			    		
		    	
			    		
			   // Same verification steps as above, posted to urll instead of the fixed gateway.
			   mobile = this.getIntent().getExtras().getString("mobile");
			   dynameic=edi_inputcaptcha.getText().toString();
		       merno=this.getIntent().getExtras().getString("merno");
		       String shoujihao="";
		       try {
					
					shoujihao=Enc.javaenc(0,mobile,Contants.Path);
				} catch (Exception e5) {
					e5.printStackTrace();
				}
		       mobile=shoujihao;
		       String dongtaima="";
		       try {
					dongtaima=Enc.javaenc(0,dynameic,Contants.Path);
				} catch (Exception e4) {
					e4.printStackTrace();
				}
		       dynameic=dongtaima;
		        sign="";
					
				String toSign=UrlHelper.verificationCode(dynameic, mobile, merno, sign, orgcode, newbindid, signtype, signkeyindex, charest, formid);
				String signed="";
				try {
					signed=Enc.javaenc(1,toSign,Contants.Path);
				} catch (Exception e3) {
					e3.printStackTrace();
				}
				sign=signed;
				String param=UrlHelper.verificationCode(dynameic, mobile, merno, sign, orgcode, newbindid, signtype, signkeyindex, charest, formid);
					try {
						String respondeJson = HttpUtil.httpSendMessage(param, urll);
						System.out.println("响应报文：" + respondeJson);
						JSONObject jsonObject = new JSONObject(respondeJson);
					    String s = jsonObject.getString("resultcode");
			    		if (s.equals("0000")) {
			    			
			    			JSONObject responseData = jsonObject.getJSONObject("responsedata");
			    			String ad = responseData.getString("errorcode");
							if(ad.equals("0000")){
								
								mobile = this.getIntent().getExtras().getString("mobile");
								cardno = this.getIntent().getExtras().getString("cardno");
								System.out.println(mobile);
												panduan="0000";
												// Same hand-off as the gateway branch, with the same
												// forwarded keys.
												Intent intent = new Intent(this, Activity_Inputpaypws.class);
												
												Bundle b = new Bundle();
												b.putString("newbindid", newbindid);
												b.putString("cardno", cardno);
												b.putString("userid", userid);
												b.putString("urll", urll);
												b.putString("orderid", orderid);
												b.putString("orgcode", orgcode);
												b.putString("money", money);
												b.putString("merno", merno);
												b.putString("transdate", transdate);
												b.putString("backurl", backurl);
												b.putString("returnurl", returnurl);
												b.putString("reqreserved", reqreserved);
												b.putString("reserved", reserved);
												b.putString("signtype", signtype);
												b.putString("signkeyindex", signkeyindex);
												b.putString("charest", charest);
												b.putString("formid", formid);
												b.putString("phonetv", phonetv);
												intent.putExtras(b);
												startActivity(intent);
												finish();
											}else{
												
												tishi=responseData.getString("errorinfo")+"【"+responseData.getString("errorcode")+"】";
											}
			    				}else{
			    				
			    					panduan="1111";
			    					tishi=jsonObject.getString("errormsg")+"【"+jsonObject.getString("resultcode")+"】";
			    					runOnUiThread(new Runnable() {
			    						public void run() {
			    							txttanchu.setText(tishi);
			    							showDialog();
			    						}
			    					});
			    				
			    				}
						} catch (Exception e) {
							// As in the gateway branch, the caller shows this text because panduan
							// was not set to "0000".
							tishi="网络超时";
							e.printStackTrace();
						}
			    	
				    	}
			}
	/**
		 * 重发按钮倒计时，计时中不可点击
		 */
		class TimeCount extends CountDownTimer {
			/**
			 * Passes the total length and the tick interval straight to CountDownTimer.
			 */
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

				@Override
				public void onFinish() {// 计时完毕时触发
					// Makes resend clickable again once the full time has run out.
					but_repeat.setText("重新验证");
					but_repeat.setClickable(true);
				}

				@Override
				public void onTick(long millisUntilFinished) {// 计时过程显示
					// Locks the button on every tick; integer division truncates, so 42999 ms left
					// shows 42秒后重新发送.
					but_repeat.setClickable(false);
					but_repeat.setText(millisUntilFinished / 1000 + "秒后重新发送");
				}
			
			}
		
		protected int getResId(String paramString)
		  {
		    // View IDs are also resolved by name through ResourceIds, matching the name-based
		    // layout lookups.
		    return ResourceIds.getIdResourceId(this, paramString);
		  }

		  
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				// Runs after the normal back handling; "0".equals treats a null phonetv as not
				// "0", so in that case "fail" is written too.
				if (!"0".equals(getIntent().getExtras().getString("phonetv"))) Contants.getServerThread().writeMsg("fail");
			}
}
