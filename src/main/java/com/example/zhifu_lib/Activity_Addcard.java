package com.example.zhifu_lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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

@SuppressLint("ResourceAsColor")
public class Activity_Addcard extends Activity {
	private android.app.Dialog dialog;
	private String tishi;
	private ImageView imagevshangyibu;
	private String urll;
	private Window window;
	private String phonetv;
	private String orgcode;
	private String merno;
	private String userid;
	private String cardno;
	private EditText edi_inputnewbankcard;
	private Button but_next;
	private View anchukangone;
	private TextView txttanchu;
	private AlertDialog messageDialog;
	private String panduan;
	private String backurl,signtype,signkeyindex,charest,formid;
	private String returnurl;
	private String transdate;
	private String money;
	private String orderid;
	private String reqreserved;
	private String reserved;
	private String sign;
	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int addcardyemian = getResources().getIdentifier("yst_activity_addcard",
				"layout", getPackageName());
		setContentView(addcardyemian);
		
	    
	    signtype = getIntent().getExtras().getString("signtype");
	    signkeyindex = getIntent().getExtras().getString("signkeyindex");
		charest = getIntent().getExtras().getString("charest");
		formid = getIntent().getExtras().getString("formid");
		
		edi_inputnewbankcard=(EditText)findViewById(getResId("yst_edit_inputnewbankcard"));
		but_next=(Button)findViewById(getResId("yst_button_next"));
		int xiaoxi = getResources().getIdentifier("tanchukuang",
				"layout", getPackageName());
		anchukangone = LayoutInflater.from(this).inflate(
				xiaoxi, null, false);
		txttanchu=(TextView) anchukangone.findViewById(getResId("yst_txtanchu"));
		messageDialog=new AlertDialog.Builder(this).create();
		
		//文本框
		edi_inputnewbankcard.addTextChangedListener(new TextWatcher() {
			/*
			 * s: 改变之后的所有文本值 start: 改变文本的起始下标 before: 被替换的旧文本长度 count: 新增文本的字符数
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当发生变化时候
				if (count == 1) {
					// 获取当前文本值
					String text = s.toString().replace(" ", "");
					
					int changdu=text.length();
					if(changdu>4&&changdu<=8){
						//获取1号段
			        	String one=text.substring(0, 4);
			        	//获取2号段
			        	String two=text.substring(4);
			        	edi_inputnewbankcard.setText(one+" "+two);
			        	//设置光标在文本最后面
			        	edi_inputnewbankcard.setSelection(edi_inputnewbankcard.getText().toString().length());
					}else if(changdu>8&&changdu<=12){
						//获取1号段
			        	String one=text.substring(0, 4);
			        	//获取2号段
			        	String two=text.substring(4,8);
			        	//获取3号段
			        	String three=text.substring(8);
			        	edi_inputnewbankcard.setText(one+" "+two+" "+three);
			        	//设置光标在文本最后面
			        	edi_inputnewbankcard.setSelection(edi_inputnewbankcard.getText().toString().length());
					}else if(changdu>12&&changdu<=16){
						//获取1号段
			        	String one=text.substring(0, 4);
			        	//获取2号段
			        	String two=text.substring(4,8);
			        	//获取3号段
			        	String three=text.substring(8,12);
			        	//获取4号段
			        	String four=text.substring(12);
			        	edi_inputnewbankcard.setText(one+" "+two+" "+three+" "+four);
			        	//设置光标在文本最后面
			        	edi_inputnewbankcard.setSelection(edi_inputnewbankcard.getText().toString().length());
					}else if(changdu>16&&changdu<=20){
						//获取1号段
			        	String one=text.substring(0, 4);
			        	//获取2号段
			        	String two=text.substring(4,8);
			        	//获取3号段
			        	String three=text.substring(8,12);
			        	//获取4号段
			        	String four=text.substring(12,16);
			        	//获取5号段
			        	String five=text.substring(16);
			        	edi_inputnewbankcard.setText(one+" "+two+" "+three+" "+four+" "+five);
			        	//设置光标在文本最后面
			        	edi_inputnewbankcard.setSelection(edi_inputnewbankcard.getText().toString().length());
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// 当完成编辑时候
				String digits = s.toString().replace(" ", "");
				System.out.println(digits.length());
				if(digits.length()==15||digits.length()==16||digits.length()==17||digits.length()==18||digits.length()==19||digits.length()==20){
					int xuered = getResources().getIdentifier("xuered_bg",
							"color", getPackageName());
					//设置背景色
					but_next.setBackgroundColor(getResources().
							getColor(xuered));
					but_next.setEnabled(true);
				}
				else{
					int hui = getResources().getIdentifier("hui_bg",
							"color", getPackageName());
					int white = getResources().getIdentifier("white_bg",
							"color", getPackageName());
					//设置背景色
					but_next.setBackgroundColor(getResources().
							getColor(hui));
					//设置字体颜色
					but_next.setTextColor(getResources().
							getColor(white));
					but_next.setEnabled(false);
				}
			
				
			}
		});
		
		urll = getIntent().getExtras().getString("urll");
		imagevshangyibu=(ImageView) findViewById(getResId("yst_imageViewshangyibu"));
		imagevshangyibu.setOnClickListener(new OnClickListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				
				phonetv = getIntent().getExtras().getString("phonetv");
				
				if(phonetv.equals("0")){
					finish();
				}else {
					Contants.getServerThread().writeMsg("fail");
					 finish();
				}
			}
		});

		but_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog = DialogUtils.createLoadingDialog(Activity_Addcard.this,
						"加载中...");
				dialog.show();
				String text = edi_inputnewbankcard.getText().toString()
						.replace(" ", "");
				
				if (text.equals("")){
					txttanchu.setText("您的银行卡号为空");
					showDialog();
					dialog.dismiss();
				}else if(text.length()==15){
					Thread th = new Thread(){
    					public void run(){
    						try {
								outcardinfo();
								if(panduan.equals("0000")){
									dialog.dismiss();
									return;
								}else {
									//切换主线程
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
				}else if(text.length()==16){
					Thread th = new Thread(){
    					public void run(){
    						try {
								outcardinfo();
								if(panduan.equals("0000")){
									dialog.dismiss();
									return;
								}else {
									//切换主线程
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
				}else if(text.length()==17){
					Thread th = new Thread(){
    					public void run(){
    						try {
								outcardinfo();
								if(panduan.equals("0000")){
									dialog.dismiss();
									return;
								}else {
									//切换主线程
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
				}else if(text.length()==18){
					Thread th = new Thread(){
						public void run(){
							try {
								outcardinfo();
								if(panduan.equals("0000")){
								dialog.dismiss();
								return;
								}else {
								//切换主线程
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
				}else if(text.length()==19){
					Thread th = new Thread(){
						public void run(){
							try {
								outcardinfo();
								if(panduan.equals("0000")){
								dialog.dismiss();
								return;
								}else {
								//切换主线程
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
				}else if(text.length()==20){
					Thread th = new Thread(){
						public void run(){
							try {
								outcardinfo();
								if(panduan.equals("0000")){
								dialog.dismiss();
								return;
								}else {
								//切换主线程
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
				}else {
					txttanchu.setText("您输入的卡号有误");
					showDialog();
					dialog.dismiss();
				}
			}
		});

	}

	private void showDialog() {
		messageDialog.show();
		window = messageDialog.getWindow();
		window.setContentView(anchukangone);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int anbut = getResources().getIdentifier("AnimBottom", "style",
				getPackageName());
		window.setWindowAnimations(anbut);
		Button ok = (Button) window.findViewById(getResId("yst_btn_ok"));
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.cancel();
			}
		});
	}
	@SuppressWarnings("deprecation")
	public void outcardinfo() {
		panduan = " ";
		phonetv = getIntent().getExtras().getString("phonetv");
		urll = getIntent().getExtras().getString("urll");
		backurl = getIntent().getExtras().getString("backurl");
		reqreserved = getIntent().getExtras().getString("reqreserved");
		returnurl = getIntent().getExtras().getString("returnurl");
		reserved = getIntent().getExtras().getString("reserved");
		transdate = getIntent().getExtras().getString("transdate");
		money = getIntent().getExtras().getString("money");
		orderid = getIntent().getExtras().getString("orderid");
		String text = edi_inputnewbankcard.getText().toString().replace(" ",
				"");
		
		cardno = text;
		if(urll == null){
			orgcode = getIntent().getExtras().getString("orgcode");
			merno = getIntent().getExtras().getString("merno");
			userid = getIntent().getExtras().getString("userid");
			String yinhangka = "";
			try {
				yinhangka = Enc.javaenc(0, cardno, Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cardno = yinhangka;
			sign = "";
			String toSign = UrlHelper.cardbinQuery(cardno, orgcode, merno,
					sign,signtype,signkeyindex,charest,formid);
			String signed = "";
			try {
				signed = Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sign = signed;
			String param = UrlHelper.cardbinQuery(cardno, orgcode, merno,
					sign,signtype,signkeyindex,charest,formid);
			try {
				String url="https://www.gateway.example:8443/forward/service";
				String respondeJson = HttpUtil.httpSendMessage(param,url);
				if(respondeJson.equals("")){
					tishi = "网络超时";
				} else {
					System.out.println("响应报文：" + respondeJson);
					// 解析响应报文
					JSONObject jsonObject = new JSONObject(respondeJson);
					if(jsonObject.getString("resultcode").equals("0000")){
						JSONObject  responseData = jsonObject.getJSONObject("responsedata");
						if(responseData.getString("errorcode").equals("0000")){
							panduan = "0000";
							String bankname = responseData.getString("bankname");
							String cardtype = responseData.getString("cardtype");
							cardno = text;
							if (cardtype.equals("0")) {
								Intent intent = new Intent(
										Activity_Addcard.this,
										Activity_Inputcardinfo.class);
								Bundle b = new Bundle();
								System.out.println("****" + cardno.substring(cardno.length() - 4) + "zuoqi");
								b.putString("bankname", bankname);
								b.putString("cardtype", "借记卡");
								b.putString("orgcode", orgcode);
								b.putString("merno", merno);
								b.putString("cardno", cardno);
								b.putString("userid", userid);
								b.putString("urll", urll);
								b.putString("orderid", orderid);
								b.putString("money", money);
								b.putString("transdate", transdate);
								b.putString("backurl", backurl);
								b.putString("returnurl", returnurl);
								b.putString("reqreserved", reqreserved);
								b.putString("reserved", reserved);
								b.putString("signtype", signtype);
								b.putString("signkeyindex", signkeyindex);
								b.putString("charest", charest);
								b.putString("formid", formid);
								
								b.putString("phonetv",phonetv );
								intent.putExtras(b);
								startActivity(intent);
								finish();
							}
							if (cardtype.equals("1")) {
								Intent intent = new Intent(
										Activity_Addcard.this,
										Activity_Inputcreditcard.class);
								Bundle b = new Bundle();
								b.putString("bankname", bankname);
								b.putString("cardtype", "信用卡");
								b.putString("orgcode", orgcode);
								b.putString("merno", merno);
								b.putString("cardno", cardno);
								b.putString("userid", userid);
								b.putString("urll", urll);
								b.putString("orderid", orderid);
								b.putString("money", money);
								b.putString("transdate", transdate);
								b.putString("backurl", backurl);
								b.putString("returnurl", returnurl);
								b.putString("reqreserved", reqreserved);
								b.putString("reserved", reserved);
								b.putString("signtype", signtype);
								b.putString("signkeyindex", signkeyindex);
								b.putString("charest", charest);
								b.putString("formid", formid);
								b.putString("phonetv",phonetv );
								intent.putExtras(b);
								startActivity(intent);
								finish();
							}
						} else {
							tishi = responseData.getString("errorinfo") + "【"
									+ responseData.getString("errorcode") + "】";
						}
						
					} else {
						panduan = "1111";
						tishi = jsonObject.getString("errormsg") + "【"
								+ jsonObject.getString("resultcode") + "】";
						runOnUiThread(new Runnable() {
							public void run() {
								txttanchu.setText(tishi);
								showDialog();
							}
						});
					}
				}
			} catch (Exception e) {
				tishi = "网络超时";
				e.printStackTrace();
			}
		}else{
			orgcode = getIntent().getExtras().getString("orgcode");
			merno = getIntent().getExtras().getString("merno");
			userid = getIntent().getExtras().getString("userid");
			String yinhangka = "";
			try {
				yinhangka = Enc.javaenc(0, cardno, Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cardno = yinhangka;
			sign = "";
			String toSign = UrlHelper.cardbinQuery(cardno, orgcode, merno,
					sign,signtype,signkeyindex,charest,formid);
			String signed = "";
			try {
				signed = Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sign = signed;
			String param = UrlHelper.cardbinQuery(cardno, orgcode, merno,
					sign,signtype,signkeyindex,charest,formid);
			try {
				String respondeJson = HttpUtil.httpSendMessage(param,urll);
				if(respondeJson.equals("")){
					tishi = "网络超时";
				} else {
					System.out.println("响应报文：" + respondeJson);
					// 解析响应报文
					JSONObject jsonObject = new JSONObject(respondeJson);
					if(jsonObject.getString("resultcode").equals("0000")){
						JSONObject  responseData = jsonObject.getJSONObject("responsedata");
						if(responseData.getString("errorcode").equals("0000")){
							panduan = "0000";
							String bankname = responseData.getString("bankname");
							String cardtype = responseData.getString("cardtype");
							cardno = text;
							if (cardtype.equals("0")) {
								Intent intent = new Intent(
										Activity_Addcard.this,
										Activity_Inputcardinfo.class);
								Bundle b = new Bundle();
								b.putString("bankname", bankname);
								b.putString("cardtype", "借记卡");
								b.putString("orgcode", orgcode);
								b.putString("merno", merno);
								b.putString("cardno", cardno);
								b.putString("userid", userid);
								b.putString("urll", urll);
								b.putString("orderid", orderid);
								b.putString("money", money);
								b.putString("transdate", transdate);
								b.putString("backurl", backurl);
								b.putString("returnurl", returnurl);
								b.putString("reqreserved", reqreserved);
								b.putString("reserved", reserved);
								b.putString("signtype", signtype);
								b.putString("signkeyindex", signkeyindex);
								b.putString("charest", charest);
								b.putString("formid", formid);
								
								b.putString("phonetv",phonetv );
								intent.putExtras(b);
								startActivity(intent);
								finish();
							}
							if (cardtype.equals("1")) {
								Intent intent = new Intent(
										Activity_Addcard.this,
										Activity_Inputcreditcard.class);
								Bundle b = new Bundle();
								b.putString("bankname", bankname);
								b.putString("cardtype", "信用卡");
								b.putString("orgcode", orgcode);
								b.putString("merno", merno);
								b.putString("cardno", cardno);
								b.putString("userid", userid);
								b.putString("urll", urll);
								b.putString("orderid", orderid);
								b.putString("money", money);
								b.putString("transdate", transdate);
								b.putString("backurl", backurl);
								b.putString("returnurl", returnurl);
								b.putString("reqreserved", reqreserved);
								b.putString("reserved", reserved);
								b.putString("signtype", signtype);
								b.putString("signkeyindex", signkeyindex);
								b.putString("charest", charest);
								b.putString("formid", formid);
								b.putString("phonetv",phonetv );
								intent.putExtras(b);
								startActivity(intent);
								finish();
							}
						} else {
							tishi = responseData.getString("errorinfo") + "【"
									+ responseData.getString("errorcode") + "】";
						}
						
					} else {
						panduan = "1111";
						tishi = jsonObject.getString("errormsg") + "【"
								+ jsonObject.getString("resultcode") + "】";
						runOnUiThread(new Runnable() {
							public void run() {
								txttanchu.setText(tishi);
								showDialog();
							}
						});
					}
				}
			} catch (Exception e) {
				tishi = "网络超时";
				e.printStackTrace();
			}
			
		}	
	}
	
	protected int getResId(String resName) {
	    return ResourceIds.getIdResourceId(this, resName);
	  }
	 /**
	    * 监听返回键
	    */
	   @Override
	   public void onBackPressed() {
	   	super.onBackPressed();	
	   	if (!"0".equals(getIntent().getExtras().getString("phonetv"))) Contants.getServerThread().writeMsg("fail");
	   }

}
