/*
 * Collects a cardholder's ID number, name, validity, CVN and phone number for a credit card,
 * checks their lengths, and submits them to a gateway on a background thread. onCreate reads setup
 * values from the launching intent's extras and wires the views. A phone-field watcher keeps the
 * next button's enabled state in step with the field lengths, and the button's handler validates
 * the form, shows a loading dialog, then runs outcardinfo. outcardinfo passes each sensitive field
 * through Enc.javaenc, signs the assembled parameters and posts them. On a double "0000" response
 * it forwards the carried values to Activity_Inputcaptcha; the fields tishi and panduan carry the
 * outcome back to the calling thread.
 */
package com.example.zhifu_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Activity_Inputcreditcard extends Activity {
	private ImageView imagevshangyibu;
	private Button but_next;
	private EditText edi_inputidcard;
	private EditText edi_inputname;
	private EditText edi_inputyouxiaoqi;
	private EditText edi_inputcvn;
	private EditText edi_inputphone;
	private String newbindid;
	private String transdate;
	private String reqreserved;
	private String reserved;
	private String returnurl;
	/**
	 * Text for the popup after a failed submission: "errorinfo【errorcode】" from responsedata, the
	 * top-level errormsg with resultcode, or a fixed timeout text when the request or JSON parsing
	 * throws.
	 */
	private String tishi;
	/**
	 * Outcome flag written by outcardinfo. It is reset to "" on each call, set to "0000" only when
	 * both resultcode and errorcode are "0000", and set to "1111" when resultcode is not "0000";
	 * the submit thread treats anything but "0000" as failure.
	 */
	private String panduan;
	private String signkeyindex;
	private String signtype;
	private String orderid;
	private String money;
	private String cardno;
	private String userid;
	/**
	 * Gateway address taken from the intent; when it is null, outcardinfo posts to the fixed
	 * gateway URL instead.
	 */
	private String urll;
	private String bankname;
	private String merno;
	private String orgcode;
	private String kaname;
	private String katype;
	private View anchukangone;
	private TextView txt_kaname;
	private TextView txt_katype;
	private TextView txttanchu;
	private String backurl;
	private Dialog dialog;
	private Window window;
	private AlertDialog messageDialog;
	/**
	 * Holds "" while the string to be signed is built, then the mode-1 Enc.javaenc result before
	 * the request string is rebuilt.
	 */
	private String sign;
	private String idcard;
	private String username;
	private String validity;
	private String cvn;
	private String mobile;
	private String phonetv;
	private String charest;
	private String formid;

	/**
	 * Must run after both TextViews are found and kaname and katype are read from the extras, as
	 * onCreate does.
	 */
	private void initData() {
		txt_kaname.setText(kaname);
		txt_katype.setText(katype);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layouts, views, colors and the popup animation style are all resolved by name at
		// runtime; getIdentifier returns 0 for a name it cannot find.
		int ipctcd = getResources().getIdentifier("yst_activity_inputcreditcard",
																							"layout", getPackageName());
		setContentView(ipctcd);
		// getExtras() is used without a null check here and in every later read, so the activity
		// must be started with an extras bundle.
		signtype = getIntent().getExtras().getString("signtype");
		signkeyindex = getIntent().getExtras().getString("signkeyindex");
		charest = getIntent().getExtras().getString("charest");
		formid = getIntent().getExtras().getString("formid");
		int xiaoxi = getResources().getIdentifier("tanchukuang", "layout", getPackageName());
		// The popup view is inflated once and reused by every showDialog call; txttanchu inside it
		// is the message line.
		anchukangone = LayoutInflater.from(this).inflate(xiaoxi, null, false);
		txttanchu = (TextView) anchukangone.findViewById(getResId("yst_txtanchu"));
		messageDialog = new AlertDialog.Builder(this).create();
		txt_kaname = (TextView) findViewById(getResId("yst_textViewxinyongcardname"));
		txt_katype = (TextView) findViewById(getResId("yst_textViewcreditcard"));
		kaname = getIntent().getExtras().getString("bankname");
		katype = getIntent().getExtras().getString("cardtype");
		initData();
		imagevshangyibu = (ImageView) findViewById(getResId("yst_imageViewshangyibu"));
		imagevshangyibu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When phonetv is "0" the screen just closes. For any other value, "fail" is first
				// written to the thread returned by Contants.getServerThread(), the same as in
				// onBackPressed.
				phonetv = getIntent().getExtras().getString("phonetv");
				if (phonetv.equals("0")) {
					finish();
				} else {
					Contants.getServerThread().writeMsg("fail");
					finish();
				}
			}
		});
		but_next = (Button) findViewById(getResId("yst_button_next"));
		edi_inputidcard = (EditText) findViewById(getResId("yst_edit_inputidcard"));
		edi_inputname = (EditText) findViewById(getResId("yst_edit_inputname"));
		edi_inputyouxiaoqi = (EditText) findViewById(getResId("yst_edit_inputyouxiaoqi"));
		edi_inputcvn = (EditText) findViewById(getResId("yst_edit_inputcvn"));
		edi_inputphone = (EditText) findViewById(getResId("yst_edit_inputphone"));
		edi_inputphone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
								int count) {
				// setText below reports the whole new text as count, so once the text has five or
				// more characters the watcher does not reformat its own output. For example,
				// typing the fourth digit of "1381" gives "138 1", and the eighth digit of
				// "13812345" gives "138 1234 5".
				if (count == 1) {// 为1判断是添加，不为1不是添加
					String str = s.toString().replace(" ", "");
					int changdu = str.length();
					// 手机号按3、4位分段显示
					if (changdu > 3 && changdu <= 7) {
						String string1 = str.substring(0, 3);
						String string2 = str.substring(3);
						edi_inputphone.setText(string1 + " " + string2);
						// setText moves the cursor to the start, so it is put back at the end for
						// continued typing.
						edi_inputphone.setSelection(edi_inputphone.getText().toString().length());
					} else if (changdu > 7) {
						String string1 = str.substring(0, 3);
						String string2 = str.substring(3, 7);
						String string3 = str.substring(7);
						edi_inputphone.setText(string1 + " " + string2 + " " + string3);
						edi_inputphone.setSelection(edi_inputphone.getText().toString().length());
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button state is recomputed only when the phone field changes, so edits to
				// the other fields take effect on the next phone edit. The button is enabled when
				// the ID has 15 or 18 characters, the name at most 10, the validity 4, the CVN 3
				// and the phone 11 digits with spaces removed.
				String str = edi_inputphone.getText().toString().replace(" ", "");
				if ((edi_inputidcard.length() == 15 ||
							edi_inputidcard.length() == 18) &&
								edi_inputname.length() <= 10 &&
								edi_inputyouxiaoqi.length() == 4 &&
								edi_inputcvn.length() == 3 &&
								str.length() == 11) {
					int xred = getResources().getIdentifier("xuered_bg", "color",
																				getPackageName());
					but_next.setBackgroundColor(getResources().getColor(xred));
					but_next.setEnabled(true);
				} else {
					int hui = getResources().getIdentifier("hui_bg", "color",
																				getPackageName());
					int white = getResources().getIdentifier("white_bg", "color",
																				getPackageName());
					but_next.setBackgroundColor(getResources().getColor(hui));
					but_next.setTextColor(getResources().getColor(white));
					but_next.setEnabled(false);
				}
			}
		});
		but_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog is shown before validation, and each failure branch below
				// dismisses it right after showing the popup.
				dialog = DialogUtils.createLoadingDialog(Activity_Inputcreditcard.this,"加载中...");
				dialog.show();
				String str = edi_inputphone.getText().toString().replace(" ", "");
				// This branch fires only when all five fields are empty. A partly filled form
				// falls through to per-field checks in the order ID, name, validity, CVN and
				// phone, then to the length checks.
				if (edi_inputidcard.getText().toString().equals("")
							&& edi_inputyouxiaoqi.getText().toString().equals("")
							&& edi_inputcvn.getText().toString().equals("")
							&& str.equals("")
							&& edi_inputname.getText().toString().equals("")) {
					txttanchu.setText("信息不能为空");
					showDialog();
					dialog.dismiss();
				} else  if (edi_inputidcard.getText().toString().equals("")) {
					txttanchu.setText("请输入身份证");
					showDialog();
					dialog.dismiss();
				} else if (edi_inputname.getText().toString().equals("")) {
					txttanchu.setText("请输入姓名号");
					showDialog();
					dialog.dismiss();
				} else if (edi_inputyouxiaoqi.getText().toString().equals("")) {
					txttanchu.setText("请输入有效期");
					showDialog();
					dialog.dismiss();
				} else if (edi_inputcvn.getText().toString().equals("")) {
					txttanchu.setText("请输入CVN");
					showDialog();
					dialog.dismiss();
				} else if (str.equals("")) {
					txttanchu.setText("请输入手机号");
					showDialog();
					dialog.dismiss();
				} else if (edi_inputname.getText().toString().length() > 10) {
					txttanchu.setText("您的姓名过长，请输入正常的姓名");
					showDialog();
					dialog.dismiss();
				} else if (edi_inputyouxiaoqi.getText().toString().length() != 4) {
					txttanchu.setText("您的有效期有误");
					showDialog();
					dialog.dismiss();
				} else if (edi_inputcvn.getText().toString().length() != 3) {
					txttanchu.setText("您的CVN2安全码有误");
					showDialog();
					dialog.dismiss();
				} else if (str.length() !=  11) {
					txttanchu.setText("您的手机号有误");
					showDialog();
					dialog.dismiss();
				} else {
					idcard = edi_inputidcard.getText().toString();
					// An ID of any length other than 15 or 18 shows the ID error here without
					// sending a request.
					if(idcard.length() == 18 || idcard.length() == 15){
						// The network call runs off the UI thread, and outcardinfo posts its own
						// popup updates through runOnUiThread.
						Thread th = new Thread() {
							@Override
							public void run() {
								try {
									outcardinfo();
									// On "0000", outcardinfo has already started
									// Activity_Inputcaptcha and finished this activity. Any other
									// value, including the "" left after an exception or a nonzero
									// errorcode, shows tishi.
									if (panduan.equals("0000")) {
										dialog.dismiss();
										return;
									} else{ 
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
								// This dismiss runs on every path except the early return on
								// success, including when outcardinfo throws.
								dialog.dismiss();
							};
						};
						th.start();
					}else{
						txttanchu.setText("您的身份证有误");
						showDialog();
						dialog.dismiss();
						
					}
				}
			}
		});
	}

	/**
	 * show() comes first because AlertDialog installs its own content when it is shown; setting
	 * content on the window afterwards replaces that with the shared popup view. The OK button is
	 * looked up and rebound on each call, and it only cancels the dialog.
	 */
	private void showDialog() {
		messageDialog.show();
		window = messageDialog.getWindow();
		window.setContentView(anchukangone);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int anbut = getResources().getIdentifier("AnimBottom", "style",
																			getPackageName());
		window.setWindowAnimations(anbut);
		Button ok = (Button) window.findViewById(getResId("yst_btn_ok"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.cancel();
			}
		});
	}

	/**
	 * Called from the submit thread. The two branches do the same work and differ only in the
	 * target URL: the fixed gateway when urll is null, otherwise urll.
	 */
	public void outcardinfo() {
		phonetv = getIntent().getExtras().getString("phonetv");
		panduan = "";
		urll =  getIntent().getExtras().getString("urll");
		transdate =  getIntent().getExtras().getString("transdate");
		backurl =  getIntent().getExtras().getString("backurl");
		reqreserved =  getIntent().getExtras().getString("reqreserved");
		returnurl =  getIntent().getExtras().getString("returnurl");
		reserved =  getIntent().getExtras().getString("reserved");
		money =  getIntent().getExtras().getString("money");
		// Phone digits without the spaces the watcher inserts. They are kept in str so the plain
		// number can be restored after mobile is encoded.
		String str = edi_inputphone.getText().toString().replace(" ", "");
		mobile = str;
		if(urll == null){
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = sdf.format(date);
			// Math.random() in [0,1) becomes a factor in [1,10), giving a six-digit number from
			// 100000 to 999999; for example, 0.5 gives 550000. Appended to the 14-character
			// timestamp, this makes a 20-digit order id.
			int numcode = (int) ((Math.random() * 9 + 1) * 100000);
			orderid = time + numcode;
			idcard = edi_inputidcard.getText().toString();
			username = edi_inputname.getText().toString();
			validity = edi_inputyouxiaoqi.getText().toString();
			cvn = edi_inputcvn.getText().toString();
			userid =  getIntent().getExtras().getString("userid");
			bankname =  getIntent().getExtras().getString("bankname");
			merno =  getIntent().getExtras().getString("merno");
			cardno =  getIntent().getExtras().getString("cardno");
			orgcode =  getIntent().getExtras().getString("orgcode");
			String yinhangka = "";
			try {
				// Each sensitive field goes through Enc.javaenc in mode 0 with Contants.Path. If a
				// call throws, that field becomes "" and the request is still sent.
				yinhangka = Enc.javaenc(0, cardno, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			cardno = yinhangka;
			String shoujihao = "";
			try {
				shoujihao = Enc.javaenc(0, mobile, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mobile = shoujihao;
			String shenfenzheng = "";
			try {
				shenfenzheng = Enc.javaenc(0, idcard, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			idcard = shenfenzheng;
			String xingming = "";
			try {
				xingming = Enc.javaenc(0, username, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			username = xingming;
			String youxiaoqijiami = "";
			try {
				youxiaoqijiami = Enc.javaenc(0, validity, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			validity = youxiaoqijiami;
			String cvnjiami = "";
			try {
				cvnjiami = Enc.javaenc(0, cvn, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			cvn = cvnjiami;
			
			sign = "";
			// The parameters are first assembled with an empty sign, and that string is what gets
			// signed.
			String toSign = UrlHelper.nameAuthenticatioCreditcard(idcard, username, mobile,validity, cvn, orderid, bankname, userid,sign, orgcode, cardno, merno, transdate,reqreserved,reserved,backurl,signtype,signkeyindex,charest,formid);
			String signed = "";
			try {
				// Mode 1 over toSign produces the sign value, or "" if the call throws.
				signed = Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			sign = signed;
			// The string is rebuilt with the sign filled in, and this version becomes the request
			// body.
			String param = UrlHelper.nameAuthenticatioCreditcard(idcard, username, mobile,validity, cvn, orderid, bankname, userid,sign, orgcode, cardno, merno, transdate,reqreserved,reserved,backurl,signtype,signkeyindex,charest,formid);
			try {
				String respondeJson = HttpUtil.httpSendMessage(param,"https://gateway.example:8443/forward/service");
				System.out.println("响应报文：" + respondeJson);
				JSONObject jsonObject = new JSONObject(respondeJson);
				// Success is checked on two levels: the top-level resultcode, then errorcode
				// inside responsedata.
				if (jsonObject.getString("resultcode").equals("0000")) {
					JSONObject responseData = jsonObject.getJSONObject("responsedata");
					if(responseData.getString("errorcode").equals("0000")){
						panduan = "0000";
						// orderid and cardno are reread from the intent, and mobile is restored to
						// its plain digits, so the next screen gets the unencoded values. The
						// order id forwarded is the intent's, not the one generated above.
						orderid = getIntent().getExtras().getString("orderid");
						newbindid = responseData.getString("newbindid");
						cardno = getIntent().getExtras().getString("cardno");
						mobile = str;
						Intent intent = new Intent(Activity_Inputcreditcard.this, Activity_Inputcaptcha.class);
						Bundle b = new Bundle();
						b.putString("mobile", mobile);
						b.putString("newbindid", newbindid);
						b.putString("cardno", cardno);
						b.putString("userid", userid);
						b.putString("merno", merno);
						b.putString("orgcode", orgcode);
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
						b.putString("phonetv", phonetv);
						intent.putExtras(b);
						startActivity(intent);
						finish();
					}else{
						// panduan stays "" here, so the calling thread shows this message.
						tishi = responseData.getString("errorinfo") + "【" + responseData.getString("errorcode") + "】";
					}
				}else{
					panduan = "1111";
					tishi = jsonObject.getString("errormsg") + "【" + jsonObject.getString("resultcode") + "】";
					// The popup is shown here, and because panduan is "1111", the calling thread
					// also shows tishi afterwards.
					runOnUiThread(new Runnable() {
						public void run() {
							txttanchu.setText(tishi);
							showDialog();
						}
					});
				}
			} catch (Exception e) {
				// Any failure in the request or in JSON parsing leaves panduan as "", so the
				// calling thread shows this text.
				tishi = "网络超时";
				e.printStackTrace();
			}
		}else{
			// The same encode, sign and post steps as the branch above, except the request goes to
			// urll.
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = sdf.format(date);
			int numcode = (int) ((Math.random() * 9 + 1) * 100000);
			orderid = time + numcode;
			idcard = edi_inputidcard.getText().toString();
			username = edi_inputname.getText().toString();
			validity = edi_inputyouxiaoqi.getText().toString();
			cvn = edi_inputcvn.getText().toString();
			userid =  getIntent().getExtras().getString("userid");
			bankname =  getIntent().getExtras().getString("bankname");
			merno =  getIntent().getExtras().getString("merno");
			cardno =  getIntent().getExtras().getString("cardno");
			orgcode =  getIntent().getExtras().getString("orgcode");
			String yinhangka = "";
			try {
				yinhangka = Enc.javaenc(0, cardno, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			cardno = yinhangka;
			String shoujihao = "";
			try {
				shoujihao = Enc.javaenc(0, mobile, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mobile = shoujihao;
			String shenfenzheng = "";
			try {
				shenfenzheng = Enc.javaenc(0, idcard, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			idcard = shenfenzheng;
			String xingming = "";
			try {
				xingming = Enc.javaenc(0, username, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			username = xingming;
			String youxiaoqijiami = "";
			try {
				youxiaoqijiami = Enc.javaenc(0, validity, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			validity = youxiaoqijiami;
			String cvnjiami = "";
			try {
				cvnjiami = Enc.javaenc(0, cvn, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			cvn = cvnjiami;
			
			sign = "";
			String toSign = UrlHelper.nameAuthenticatioCreditcard(idcard, username, mobile,validity, cvn, orderid, bankname, userid,sign, orgcode, cardno, merno,transdate,reqreserved,reserved,backurl,signtype,signkeyindex,charest,formid);
			String signed = "";
			try {
				signed = Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			sign = signed;
			String param = UrlHelper.nameAuthenticatioCreditcard(idcard, username, mobile,validity, cvn, orderid, bankname, userid,sign, orgcode, cardno,merno,transdate,reqreserved,reserved,backurl,signtype,signkeyindex,charest,formid);
			try {
				String respondeJson = HttpUtil.httpSendMessage(param,urll);
				System.out.println("响应报文：" + respondeJson);
				JSONObject jsonObject = new JSONObject(respondeJson);
				if (jsonObject.getString("resultcode").equals("0000")) {
					JSONObject responseData = jsonObject.getJSONObject("responsedata");
					if(responseData.getString("errorcode").equals("0000")){
						panduan = "0000";
						orderid = getIntent().getExtras().getString("orderid");
						newbindid = responseData.getString("newbindid");
						cardno = getIntent().getExtras().getString("cardno");
						mobile = str;
						Intent intent = new Intent(Activity_Inputcreditcard.this, Activity_Inputcaptcha.class);
						Bundle b = new Bundle();
						b.putString("mobile", mobile);
						b.putString("newbindid", newbindid);
						b.putString("cardno", cardno);
						b.putString("userid", userid);
						b.putString("merno", merno);
						b.putString("urll", urll);
						b.putString("orgcode", orgcode);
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
						b.putString("phonetv", phonetv);
						intent.putExtras(b);
						startActivity(intent);
						finish();
					}else{
						tishi = responseData.getString("errorinfo") + "【" + responseData.getString("errorcode") + "】";
					}
				}else{
					panduan = "1111";
					tishi = jsonObject.getString("errormsg") + "【" + jsonObject.getString("resultcode") + "】";
					runOnUiThread(new Runnable() {
						public void run() {
							txttanchu.setText(tishi);
							showDialog();
						}
					});
				}
			} catch (Exception e1) {
				tishi = "网络超时";
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Resolves a view ID by name through ResourceIds rather than a compiled constant.
	 */
	protected int getResId(String paramString)

	{
		return ResourceIds.getIdResourceId(this, paramString);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed() runs first and finishes the activity. Then "fail" is written for
		// any phonetv other than "0", including a missing one, since "0".equals does not throw on
		// null.
		if (!"0".equals(getIntent().getExtras().getString("phonetv"))) Contants.getServerThread().writeMsg("fail");
	}
}
