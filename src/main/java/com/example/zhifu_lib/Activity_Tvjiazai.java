/*
 * Runs the payment-in-progress screen: it reads the order and merchant fields from the launching
 * Intent, writes the two key strings to a file, encrypts the request and sends it over a socket on
 * port 9000 to the address passed as mobileip. Socket replies come back to the ClientHandler on
 * the main thread as message codes 1, 2 or 3. Code 1 either opens the success or failure screen
 * directly or, for other replies, hands the reply to inputpay, which posts it over HTTP and routes
 * on the JSON result. Every outcome dismisses the loading dialog and finishes this activity after
 * starting Activity_Tvsuccess or Activity_Tvlose.
 */
package com.example.zhifu_lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.quavorix.Enc;
import com.example.bb.DialogUtils;
import com.example.socket.MySocketManager;
import com.example.zhifu_lib.until.Contants;
import com.example.zhifu_lib.until.HttpUtil;
import com.example.zhifu_lib.until.Textmiyao;
import com.ziyuan.ResourceIds;

import java.math.BigDecimal;

import org.json.JSONObject;

public class Activity_Tvjiazai extends Activity {
	/**
	 * Loading dialog created and shown in onCreate. Each success or failure path dismisses it just
	 * before finish(), so it must exist before any socket message can arrive.
	 */
	private Dialog dialog;
	MySocketManager clientSocket;
	/**
	 * Created while the activity object is constructed, so the no-argument Handler binds to that
	 * thread's Looper (the main thread). This is why socket callbacks can touch views and start
	 * activities from handleMessage.
	 */
	private ClientHandler clientHandler = new ClientHandler();
	private TextView txt_money;// 金额
	private TextView txt_shname;// 商户名称
	private TextView txt_spname;// 商品名称
	private TextView txt_id;// 订单号

	/**
	 * Filled only when the gateway's top-level resultcode is not 0000. They are then passed on as
	 * errormsg and resultcode extras instead of errorinfo and errorcode.
	 */
	private String errormsg, resultcode;
	private String orgcode;
	private String merno;
/**
 * Holds the last string delivered in socket message 1. inputpay later posts this same string as
 * the HTTP body, so it must be set before that thread starts.
 */
private String param;	 
	private String mobileip;
	private String money;
	private String orderid;
	/** 商品名称 */
	private String orderinfo;
    private String password;
	private String mernoname;
	private String cardno;
	private String reserved;
	private String backurl;
	private String signtype;
	private String signkeyindex;
	private String charest;
	/**
	 * Starts as the sign extra, but onCreate replaces it with the encrypted request string before
	 * it is handed to Contants.getJsonStr for the socket.
	 */
	private String sign; 
	/**
	 * Target URL for inputpay. When it is null, the fixed gateway address in inputpay is used
	 * instead.
	 */
	private String urll;
	private String transdate;
	private String moneystv;
	private String userid;
	private  String returnurl;
	private String reqreserved;
	private String newbindid;
	private String errorinfo;
	private String errorcode;
	private String cuowusanci;
	private String miyaoone;
	private String miyaotwo;
	private String formid;
	private String urlll;
	/**
	 * Accepts an optional leading minus followed by at least one digit. For example, "-120" and
	 * "0" match, while "1.20", "+5" and "" do not.
	 */
	public static final String CURRENCY_FEN_REGEX = "\\-?[0-9]+";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout is looked up by name at run time rather than through a compiled R constant,
		// so this screen can be built into another app's package. getResId below resolves the view
		// ids the same way.
		int ac_tvjiazai = getResources().getIdentifier("yst_activity_tvjiazai",
				"layout", getPackageName());
		setContentView(ac_tvjiazai);

		txt_money = (TextView) findViewById(getResId("yst_text_money"));
		txt_shname = (TextView) findViewById(getResId("yst_text_shname"));
		txt_spname = (TextView) findViewById(getResId("yst_text_spname"));
		txt_id = (TextView) findViewById(getResId("yst_text_dingdanid"));
		
		// Each field is read from the Intent extras; getExtras() must not be null here. A missing
		// key just leaves that field null.
		money=getIntent().getExtras().getString("money");
		mernoname = getIntent().getExtras().getString("mernoname");
		orderinfo = getIntent().getExtras().getString("orderinfo");
		orderid = getIntent().getExtras().getString("orderid");
		urll=getIntent().getExtras().getString("urll");
		userid=getIntent().getExtras().getString("userid");
		orgcode=getIntent().getExtras().getString("orgcode");
		merno=getIntent().getExtras().getString("merno");
		backurl=getIntent().getExtras().getString("backurl");
		returnurl=getIntent().getExtras().getString("returnurl");
		reqreserved=getIntent().getExtras().getString("reqreserved");
		reserved=getIntent().getExtras().getString("reserved");
		signtype=getIntent().getExtras().getString("signtype");
		signkeyindex=getIntent().getExtras().getString("signkeyindex");
		charest=getIntent().getExtras().getString("charest");
		formid=getIntent().getExtras().getString("formid");
		transdate=getIntent().getExtras().getString("transdate");
		miyaoone=getIntent().getExtras().getString("miyaoone");
		miyaotwo=getIntent().getExtras().getString("miyaotwo");
		urlll=getIntent().getExtras().getString("urlll");
		sign=getIntent().getExtras().getString("sign");

		// 把密钥写入应用目录下的文件，供加密使用
		String fileName = "miyue.txt";
		// The key file goes in the app's private files directory. Its full path is stored in the
		// shared Contants.Path, which Enc.javaenc receives next, so the file has to be written
		// before the encryption call.
		String filePath = getApplicationContext().getFilesDir()
				.getAbsolutePath();
		Contants.Path = filePath + "/" + fileName;
		Textmiyao.writeTxtToFile(miyaoone, miyaotwo, filePath, fileName);

		
		// Assembles the request string from all the order fields, including both key strings and
		// the original sign.
		String jsonString = Contants.qianzhiyanqian(mernoname, orderinfo,
				orderid, money, userid, orgcode, merno, backurl,
				returnurl, reqreserved, reserved, signtype,
				signkeyindex, charest, formid, transdate,
				urll,miyaoone,miyaotwo,urlll,sign);
		// Encrypts the request using the key file at Contants.Path. If encryption throws,
		// jsonString keeps the unencrypted text, and that is what ends up in sign.
		try {
			jsonString = Enc.javaenc(1, jsonString,
					Contants.Path);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Log.i("TAG", "love me" + jsonString);
		System.out.println("zqqqqqqqqqqqqq"+jsonString);
		// From here on, sign holds the encrypted request, which is what getJsonStr embeds below.
		sign=jsonString;
		try {
			// money is an amount in fen, displayed in yuan. For example, "123456" becomes
			// "1,234.56". If money is null or not a whole number, the exception is only printed
			// and moneystv stays null.
			moneystv = changeF2Y(Long.parseLong(money));

		} catch (Exception e) {
			e.printStackTrace();
		}
		txt_money.setText(moneystv + "元");
		txt_shname.setText(mernoname);
		txt_spname.setText(orderinfo);
		txt_id.setText(orderid);
		// The dialog stays up until one of the handler or inputpay outcomes dismisses it.
		dialog = DialogUtils.createLoadingDialog(Activity_Tvjiazai.this,
				"                 支付中...\r\n请在手机中完成后续操作");
		dialog.show();

		//开启socket通信
		mobileip=getIntent().getExtras().getString("mobileip");
		
		Log.i("TAG", "final"+mobileip+"-"+mernoname+"-"+orderinfo+"-"+orderid+"-"+money+"-"+userid+"-"+orgcode+"-"+merno+"-"+backurl+"-"+returnurl+"-"+reqreserved+"-"+reserved+"-"+signtype+"-"+signkeyindex+"-"+charest+"-"+formid+"-"+transdate+"-"+urll+"-"+sign+"-"+urlll);
	    // The socket manager receives the handler, the device address from the mobileip extra,
	    // port 9000 and the full JSON payload. It reports back through clientHandler with what
	    // codes 1, 2 or 3.
	    clientSocket = new MySocketManager(this, clientHandler,mobileip, 9000, Contants.getJsonStr(mernoname,orderinfo,orderid,money,userid,orgcode,merno,backurl,returnurl,reqreserved,
				 reserved,signtype,signkeyindex,charest,
				 formid,transdate,urll,miyaoone,miyaotwo,urlll,sign));
		// start() begins the socket exchange. Everything after this point is driven by handler
		// messages.
		clientSocket.start();
	}

	/**
	 * Receives socket results on the main thread. Code 1 carries a String reply in msg.obj, code 2
	 * means the exchange was interrupted, and code 3 means the connection failed. inputpay also
	 * sends code 3 when its HTTP step throws.
	 */
	class ClientHandler extends Handler {

		 @Override
		 public void handleMessage(Message msg) {
		 super.handleMessage(msg);
		 switch (msg.what) {
		 case 1:
			 // The reply must be a non-null String, because equals and length are called on it
			 // right away.
			 String jijiajsion=(String)msg.obj;
			 param=jijiajsion;
			 Log.i("TAG", "zuihou+++jsion"+param);
		// 根据param判断支付成功还是失败
			 if(param.equals("9000")){
					
				    Intent intent = new Intent(Activity_Tvjiazai.this,
							Activity_Tvsuccess.class);
					Bundle bundle = new Bundle();
					bundle.putString("returnurl", returnurl);
					bundle.putString("money", money);
					bundle.putString("orderid", orderid);
					bundle.putString("mernoname", mernoname);
					bundle.putString("orderinfo", orderinfo);
					bundle.putString("userid", userid);
					bundle.putString("merno", merno);
					bundle.putString("orgcode", orgcode);
					intent.putExtras(bundle);
					startActivity(intent);
					dialog.dismiss();
					finish();
					
			 }else if(param!="9000"&&param.length()==4){
		                errorinfo="支付失败！";
                        errorcode="";
                        Intent intent = new Intent(Activity_Tvjiazai.this,
						Activity_Tvlose.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderid", orderid);
				bundle.putString("transdate", transdate);
				bundle.putString("returnurl", returnurl);
				bundle.putString("userid", userid);
				bundle.putString("orgcode", orgcode);
				bundle.putString("merno", merno);
				bundle.putString("urll", urll);
				bundle.putString("money", money);
				bundle.putString("backurl", backurl);
				bundle.putString("reqreserved", reqreserved);
				bundle.putString("reserved", reserved);
				bundle.putString("errorinfo", errorinfo);
				bundle.putString("errorcode", errorcode);
				bundle.putString("mernoname", mernoname);
				bundle.putString("orderinfo", orderinfo);
				intent.putExtras(bundle);
				startActivity(intent);
				dialog.dismiss();
				finish();
		           	
			 }else{
			 // 网络请求不能在主线程进行
			 new Thread() {
				 @Override
				 public void run() {
					 inputpay();
				 }
			 }.start();
			 }
		  break;
		  

		 case 2:
			 
			 // Closes the socket before leaving, then shows the failure screen with "支付中断！" and an
			 // empty errorcode.
			 clientSocket.closefuwu();
			errorinfo ="支付中断！";
			errorcode="";
            Intent intent = new Intent(Activity_Tvjiazai.this,
					Activity_Tvlose.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderid", orderid);
			bundle.putString("transdate", transdate);
			bundle.putString("returnurl", returnurl);
			bundle.putString("userid", userid);
			bundle.putString("orgcode", orgcode);
			bundle.putString("merno", merno);
			bundle.putString("urll", urll);
			bundle.putString("money", money);
			bundle.putString("backurl", backurl);
			bundle.putString("reqreserved", reqreserved);
			bundle.putString("reserved", reserved);
			bundle.putString("errorinfo", errorinfo);
			bundle.putString("errorcode", errorcode);
			bundle.putString("mernoname", mernoname);
			bundle.putString("orderinfo", orderinfo);
			intent.putExtras(bundle);
			startActivity(intent);
			dialog.dismiss();
			finish();
		        	
		 break;
		 case 3:
			 
			 // The socket is closed here even when this message comes from an inputpay exception
			 // rather than from the socket itself. The failure screen shows "连接失败！".
			 clientSocket.closefuwu();
			 errorinfo="连接失败！";
			 errorcode="";
			 Intent intent1 = new Intent(Activity_Tvjiazai.this,
						Activity_Tvlose.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("orderid", orderid);
				bundle1.putString("transdate", transdate);
				bundle1.putString("returnurl", returnurl);
				bundle1.putString("userid", userid);
				bundle1.putString("orgcode", orgcode);
				bundle1.putString("merno", merno);
				bundle1.putString("urll", urll);
				bundle1.putString("money", money);
				bundle1.putString("backurl", backurl);
				bundle1.putString("reqreserved", reqreserved);
				bundle1.putString("reserved", reserved);
				bundle1.putString("errorinfo", errorinfo);
				bundle1.putString("errorcode", errorcode);
				bundle1.putString("mernoname", mernoname);
				bundle1.putString("orderinfo", orderinfo);
				intent1.putExtras(bundle1);
				startActivity(intent1);
				dialog.dismiss();
				finish();
			 
		
        break;
		 }
		}

	}

	/**
	 * Posts param over HTTP and routes on the JSON reply. A top-level resultcode of 0000 means the
	 * inner responsedata errorcode decides the outcome: 0000 is success, TC55 and TC38 are
	 * password cases, and anything else is a general failure. Any other resultcode is treated as a
	 * gateway error. Each branch starts the next screen and finishes this one.
	 */
	public void	inputpay() {
		// With no urll supplied, the request goes to the built-in gateway address. The two halves
		// of this if/else otherwise follow the same steps.
		if(urll==null){
            try {
			  
			  
			        String response = HttpUtil
					.httpSendMessage(param, "https://gateway.example:8443/forward/service");
			   System.out.println("响应报文：最后"+response);
			 //开始解析response,得到有用数据
		 	 JSONObject jsonObject = new JSONObject(response);
				 
					   //先判断resultcode，再获取responsedata的所有数据
                         if (jsonObject.getString("resultcode").equals("0000")) {
						JSONObject datajson = jsonObject.getJSONObject("responsedata");  
						 if (datajson.getString("errorcode").equals("0000")) {

									Intent intent = new Intent(Activity_Tvjiazai.this,
											Activity_Tvsuccess.class);
									Bundle bundle = new Bundle();
									bundle.putString("returnurl", returnurl);
									bundle.putString("money", money);
									bundle.putString("orderid", orderid);
									bundle.putString("mernoname", mernoname);
									bundle.putString("orderinfo", orderinfo);
									bundle.putString("userid", userid);
									bundle.putString("merno", merno);
									bundle.putString("orgcode", orgcode);
									intent.putExtras(bundle);
									startActivity(intent);
									dialog.dismiss();
									finish();
									
									
						  // 判断是密码错误的几种情况
						  } else if (datajson.getString("errorcode").equals("TC55")) {
							    
					        cuowusanci="TC38";
								// countlimit must be a plain integer string. Otherwise parseInt
								// throws NumberFormatException, which ends up as handler message
								// 3.
								String countlimit = datajson.getString("countlimit");
								int cishu = Integer
										.parseInt(countlimit);
								errorinfo = "密码错误，您还有" + cishu
										+ "次，输入密码的机会!";
								errorcode = datajson.getString("errorcode");
						  Intent intent = new Intent(Activity_Tvjiazai.this,
								    Activity_Tvlose.class);
							   Bundle bundle = new Bundle();
							    bundle.putString("orderid", orderid);
							    bundle.putString("transdate", transdate);
							    bundle.putString("returnurl", returnurl);
								bundle.putString("userid", userid);
								bundle.putString("orgcode", orgcode);
								bundle.putString("merno", merno);
								bundle.putString("urll",urll);
								bundle.putString("money", money);
								bundle.putString("backurl", backurl);
								bundle.putString("reqreserved", reqreserved);
								bundle.putString("reserved", reserved);
								bundle.putString("errorinfo", errorinfo);
								bundle.putString("errorcode", errorcode);
								bundle.putString("mernoname", mernoname);
								bundle.putString("orderinfo", orderinfo);
								intent.putExtras(bundle);
								startActivity(intent);
								dialog.dismiss();
								finish();
									
										
					 } else if (datajson.getString("errorcode").equals("TC38")) {
									
									cuowusanci="TC38";
									errorinfo = datajson.getString("errorinfo");
									errorcode = datajson.getString("errorcode");
									 Intent intent = new Intent(Activity_Tvjiazai.this,
											    Activity_Tvlose.class);
										   Bundle bundle = new Bundle();
										    bundle.putString("orderid", orderid);
										    bundle.putString("transdate", transdate);
										    bundle.putString("returnurl", returnurl);
										    bundle.putString("userid", userid);
										    bundle.putString("orgcode", orgcode);
											bundle.putString("merno", merno);
											bundle.putString("urll", urll);
											bundle.putString("money", money);
											bundle.putString("backurl", backurl);
											bundle.putString("reqreserved", reqreserved);
											bundle.putString("reserved", reserved);
											bundle.putString("errorinfo", errorinfo);
											bundle.putString("errorcode", errorcode);
											bundle.putString("mernoname", mernoname);
											bundle.putString("orderinfo", orderinfo);
										intent.putExtras(bundle);
										startActivity(intent);
										dialog.dismiss();
										finish();

								} else {
									// 不是密码问题，一律返回
									errorinfo = datajson.getString("errorinfo");
									errorcode = datajson.getString("errorcode");
									 Intent intent = new Intent(Activity_Tvjiazai.this,
											    Activity_Tvlose.class);
										   Bundle bundle = new Bundle();
										    bundle.putString("orderid", orderid);
										    bundle.putString("transdate", transdate);
										    bundle.putString("returnurl", returnurl);
										    bundle.putString("userid", userid);
										    bundle.putString("orgcode", orgcode);
											bundle.putString("merno", merno);
											bundle.putString("urll", urll);
											bundle.putString("money", money);
											bundle.putString("backurl", backurl);
											bundle.putString("reqreserved", reqreserved);
											bundle.putString("reserved", reserved);
											bundle.putString("errorinfo", errorinfo);
											bundle.putString("errorcode", errorcode);
											bundle.putString("mernoname", mernoname);
											bundle.putString("orderinfo", orderinfo);
										intent.putExtras(bundle);
										startActivity(intent);
										dialog.dismiss();
										finish();	
								}
												
									
							} else {// 处理异常错误
						         // A non-0000 resultcode sends errormsg and resultcode extras
						         // instead of errorinfo and errorcode, so the failure screen has
						         // to read both key pairs.
						         errormsg = jsonObject.getString("errormsg");
								 resultcode = jsonObject.getString("resultcode");
								Intent intent = new Intent(Activity_Tvjiazai.this,
									    Activity_Tvlose.class);
								   Bundle bundle = new Bundle();
								    bundle.putString("orderid", orderid);
								    bundle.putString("transdate", transdate);
								    bundle.putString("returnurl", returnurl);
								    bundle.putString("userid", userid);
								    bundle.putString("orgcode", orgcode);
									bundle.putString("merno", merno);
									bundle.putString("urll", urll);
									bundle.putString("money", money);
									bundle.putString("backurl", backurl);
									bundle.putString("reqreserved", reqreserved);
									bundle.putString("reserved", reserved);
									bundle.putString("errormsg", errormsg);
									bundle.putString("resultcode", resultcode);
									bundle.putString("mernoname", mernoname);
									bundle.putString("orderinfo", orderinfo);
								intent.putExtras(bundle);
								startActivity(intent);
								dialog.dismiss();
								finish();	
							}
						 
						
		  } catch (Exception e) {
			e.printStackTrace();
			// Every exception in the request or parsing is turned into handler message 3. That
			// message is handled on the main thread and closes the socket.
			clientHandler.sendEmptyMessage(3);
		}  
		}else{
			

			    try {
				  
				  
				        String response = HttpUtil
						.httpSendMessage(param, urll);
				   System.out.println("响应报文："+response);
				 //开始解析response,得到有用数据
			 	 JSONObject jsonObject = new JSONObject(response);
					 
						   //先判断resultcode，再获取responsedata的所有数据
	                         if (jsonObject.getString("resultcode").equals("0000")) {
							JSONObject datajson = jsonObject.getJSONObject("responsedata");  
							 if (datajson.getString("errorcode").equals("0000")) {

										Intent intent = new Intent(Activity_Tvjiazai.this,
												Activity_Tvsuccess.class);
										Bundle bundle = new Bundle();
										bundle.putString("returnurl", returnurl);
										bundle.putString("money", money);
										bundle.putString("mernoname", mernoname);
										bundle.putString("orderinfo", orderinfo);
										bundle.putString("orderid", orderid);
										bundle.putString("userid", userid);
										bundle.putString("merno", merno);
										bundle.putString("orgcode", orgcode);
										intent.putExtras(bundle);
										startActivity(intent);
										dialog.dismiss();
										finish();
										
										
							  // 判断是密码错误的几种情况
							  } else if (datajson.getString("errorcode").equals("TC55")) {
								    
									String countlimit = datajson.getString("countlimit");
									int cishu = Integer
											.parseInt(countlimit);
									errorinfo = "密码错误，您还有" + cishu
											+ "次，输入密码的机会！[TC55]";
									errorcode = datajson.getString("errorcode");
									Intent intent = new Intent(Activity_Tvjiazai.this,
										    Activity_Tvlose.class);
									   Bundle bundle = new Bundle();
									    bundle.putString("orderid", orderid);
									    bundle.putString("transdate", transdate);
									    bundle.putString("returnurl", returnurl);
									    bundle.putString("userid", userid);
									    bundle.putString("orgcode", orgcode);
										bundle.putString("merno", merno);
										bundle.putString("urll",urll);
										bundle.putString("money", money);
										bundle.putString("backurl", backurl);
										bundle.putString("reqreserved", reqreserved);
										bundle.putString("reserved", reserved);
										bundle.putString("errorinfo", errorinfo);
										bundle.putString("errorcode", errorcode);
										bundle.putString("mernoname", mernoname);
										bundle.putString("orderinfo", orderinfo);
									intent.putExtras(bundle);
									startActivity(intent);
									dialog.dismiss();
									finish();
											
											
						 } else if (datajson.getString("errorcode").equals("TC38")) {
										
										cuowusanci="TC38";
										errorinfo = datajson.getString("errorinfo");
										errorcode = datajson.getString("errorcode");
										 Intent intent = new Intent(Activity_Tvjiazai.this,
												    Activity_Tvlose.class);
											   Bundle bundle = new Bundle();
											    bundle.putString("orderid", orderid);
											    bundle.putString("transdate", transdate);
											    bundle.putString("returnurl", returnurl);
											    bundle.putString("userid", userid);
											    bundle.putString("orgcode", orgcode);
												bundle.putString("merno", merno);
												bundle.putString("urll", urll);
												bundle.putString("money", money);
												bundle.putString("backurl", backurl);
												bundle.putString("reqreserved", reqreserved);
												bundle.putString("reserved", reserved);
												bundle.putString("errorinfo", errorinfo);
												bundle.putString("errorcode", errorcode);
												bundle.putString("mernoname", mernoname);
												bundle.putString("orderinfo", orderinfo);
											intent.putExtras(bundle);
											startActivity(intent);
											dialog.dismiss();
											finish();

									} else {
										// 不是密码问题，一律返回
										errorinfo = datajson.getString("errorinfo");
										errorcode = datajson.getString("errorcode");
										 Intent intent = new Intent(Activity_Tvjiazai.this,
												    Activity_Tvlose.class);
											   Bundle bundle = new Bundle();
											    bundle.putString("orderid", orderid);
											    bundle.putString("transdate", transdate);
											    bundle.putString("returnurl", returnurl);
											    bundle.putString("userid", userid);
											    bundle.putString("orgcode", orgcode);
												bundle.putString("merno", merno);
												bundle.putString("urll", urll);
												bundle.putString("money", money);
												bundle.putString("backurl", backurl);
												bundle.putString("reqreserved", reqreserved);
												bundle.putString("reserved", reserved);
												bundle.putString("errorinfo", errorinfo);
												bundle.putString("errorcode", errorcode);
												bundle.putString("mernoname", mernoname);
												bundle.putString("orderinfo", orderinfo);
											intent.putExtras(bundle);
											startActivity(intent);
											dialog.dismiss();
											finish();	
									}
													
										
								} else {// 处理异常错误
							         errormsg = jsonObject.getString("errormsg");
									 resultcode = jsonObject.getString("resultcode");
									Intent intent = new Intent(Activity_Tvjiazai.this,
										    Activity_Tvlose.class);
									   Bundle bundle = new Bundle();
									    bundle.putString("orderid", orderid);
									    bundle.putString("transdate", transdate);
									    bundle.putString("returnurl", returnurl);
									    bundle.putString("userid", userid);
									    bundle.putString("orgcode", orgcode);
										bundle.putString("merno", merno);
										bundle.putString("urll", urll);
										bundle.putString("money", money);
										bundle.putString("backurl", backurl);
										bundle.putString("reqreserved", reqreserved);
										bundle.putString("reserved", reserved);
										bundle.putString("errormsg", errormsg);
										bundle.putString("resultcode", resultcode);
										bundle.putString("mernoname", mernoname);
										bundle.putString("orderinfo", orderinfo);
									intent.putExtras(bundle);
									startActivity(intent);
									dialog.dismiss();
									finish();	
								}
							 
							
			  } catch (Exception e) {
				e.printStackTrace();
				clientHandler.sendEmptyMessage(3);
			}  
			}
	}
	/**
	 * 将分为单位的转换为元 （除100，带小数点）
	 */
	public static String changeF2Y(Long amount) throws Exception {
		if (!amount.toString().matches(CURRENCY_FEN_REGEX)) {
			throw new Exception("金额格式有误");
		}

		// flag records a leading minus. The digits are formatted without it and the sign is put
		// back at the end.
		int flag = 0;
		String amString = amount.toString();
		if (amString.charAt(0) == '-') {
			flag = 1;
			amString = amString.substring(1);
		}

		StringBuffer result = new StringBuffer();
		// One or two digits are padded to a fractional amount, so 5 gives "0.05" and 42 gives
		// "0.42".
		if (amString.length() == 1) {
			result.append("0.0").append(amString);
		} else if (amString.length() == 2) {
			result.append("0.").append(amString);
		} else {
			// Everything except the last two digits is the yuan part. For example, 123456 gives
			// "1234".
			String intString = amString.substring(0, amString.length() - 2);
			for (int i = 1; i <= intString.length(); i++) {
				// Walking the yuan digits from the right, a comma is appended before the 4th, 7th
				// and so on. Tracing "1234": i=1..3 append 4, 3, 2, then i=4 appends "," and 1,
				// giving "432,1".
				if ((i - 1) % 3 == 0 && i != 1) {
					result.append(",");
				}
				result.append(intString.substring(intString.length() - i,
						intString.length() - i + 1));
			}
			// Reversing turns the right-to-left build into normal order, "1,234", before ".56" is
			// appended, giving "1,234.56".
			result.reverse().append(".")
					.append(amString.substring(amString.length() - 2));
		}
		// A negative input comes back with the minus restored. For example, -5 gives "-0.05".
		return flag == 1 ? "-" + result.toString() : result.toString();
	}

	/**
	 * 将分为单位的转换为元(除100，不带千位分隔符)
	 * 
	 */
	public static String changeF3Y(String amount) throws Exception {
		// A String that fails the pattern, such as "12.5", is rejected here. A null amount throws
		// NullPointerException on matches instead.
		if (!amount.matches(CURRENCY_FEN_REGEX)) {
			throw new Exception("金额格式有误");
		}
		// Long.valueOf throws for digit strings outside the long range. Dividing by 100 always
		// gives an exact decimal, so divide cannot fail. The scale is not forced, so "12345" gives
		// "123.45", "150" gives "1.5" and "100" gives "1".
		return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100)).toString();
	}

	/**
	 * Resolves a view id by its resource name through ResourceIds, so the ids do not have to exist
	 * in this library's R class.
	 */
	protected int getResId(String idString) {

		return ResourceIds.getIdResourceId(this, idString);

	}
}
