/*
 * Lets a user pay an order either with a bound bank card or through the PayUtils wallet flow, and
 * signs every request it sends. Order fields come from a signed JSON string extra, which
 * parseJsonStr checks, or from separate Bundle extras when a "userid" extra is present; phonetv
 * records which: "1" means results are written to Contants.getServerThread() and the screen
 * closes, "0" means they are handled here. Key text is written to a file whose path goes into
 * Contants.Path before any Enc.javaenc call. Every request is built twice by a UrlHelper method:
 * once with an empty sign to get the text to sign, then again with the signature from
 * Enc.javaenc(1, ...). At creation selectcard fills the card list on a worker thread. A tap on a
 * card opens a mydigle password dialog, and the password broadcast or the fingerprint result leads
 * to inputpay, which reports back through panduan and tishi.
 */
package com.example.zhifu_lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavorix.Enc;
import com.quavorix.mydigle;
import com.example.bb.DialogUtils;
import com.example.lisview.MyAdapter;
import com.example.lisview.MyListView;
import com.example.zhifu_lib.until.Contants;
import com.example.zhifu_lib.until.HttpUtil;
import com.example.zhifu_lib.until.Textmiyao;
import com.example.zhifu_lib.url.UrlHelper;
import com.example.zhifubao.PayUtils;
import com.lorletec.tv.sdk.util.pay.util.ALIPayResult;
import com.ziyuan.ResourceIds;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Selectbankcard extends Activity {
	/**
	 * Order and request fields below are filled either by parseJsonStr or from Bundle extras in
	 * onCreate, and then reused by every request builder.
	 */
	private String userid;
	private String orgcode;
	private String merno;
	private String orderid;
	private String money;
	private String transdate;
	private String backurl;
	private String returnurl;
	private String reqreserved;
	private String reserved;
	private String signtype;
	private String signkeyindex;
	private String charest;
	private String formid;
	private String cuowusanci;
	private String errorinfos;
	private String errorcodes;
	private String sign;
	private String kahao;
	/**
	 * Holds the selected card's number; the payment paths overwrite it in place with its
	 * Enc.javaenc mode-0 form before sending.
	 */
	private String cardno;
	private String password;
	private String newbindid;
	private View anchukangone;
	private TextView txttanchu;
	private Button but_xunizhanghaopay;

	private LinearLayout lzfb;
	private LinearLayout lwx;
	private String zfbdingdanhao;
	private ImageView imagevshangyibu;
	private TextView txtaddcard;
	private KeyguardManager mKeyManager;
	private Window window;
	private AlertDialog messageDialog;
	/**
	 * Position of the last tapped card row; bind and cardNumbers are read with the same index.
	 */
	private int xuanzhecard;
	private View juanxialakuang;
	private Spinner spi_selectjuan;
	private List<String> dkjuan = new ArrayList<String>();
	private List<String> dkjuanmoney = new ArrayList<String>();
	private List<String> dkjuanmoneybudaizi = new ArrayList<String>();
	private MyAdapter adapter = null;
	/**
	 * datas, bind and cardNumbers are parallel lists filled in one loop in selectcard, so index i
	 * in each describes the same card and matches list row i.
	 */
	private List<String> datas = new ArrayList<String>();
	private List<String> bind = new ArrayList<String>();
	private List<String> cardNumbers = new ArrayList<String>();
	private MyListView mylistview;
	private String caid;
	private String status;
	private String juankong;
	/**
	 * Set to "1" when a card query or the wallet pre-order request fails; the wallet click handler
	 * checks it to close the screen instead of paying.
	 */
	private String zfbqianzhicuowu;
	private String shiyongjifenmoney;
	private String quling;
	private String caidd;
	private String caiddd;
	private String caidh;
	private String caidhh;
	private String caidhhh;
	private ImageView ivshifuxuanzhong;
	private String moneyss;
	private ImageView ivcard;
	private String juanmoney;
	private View xuanzhekeyongjifen;
	private TextView txtjifen;
	private String jifen;
	private String score;
	private String panduanjifen;
	private String payresult;
	private String payretcode;
	private String amount;
	/**
	 * inputpay sets panduan to "1111" when an error text in tishi must be shown, or "0000" on
	 * success; the worker threads read it after inputpay returns.
	 */
	private String panduan;
	private String tishi;
	private Dialog dialog;
	private String urll;
	private String yici;
	/**
	 * "1" when the order came from the JSON extra or no "userid" extra exists, "0" when onCreate
	 * found a "userid" extra; it picks between forwarding results to the server thread and
	 * handling them on this screen.
	 */
	private String phonetv;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The raw string is wrapped so its status code can be read; the code is kept in
				// payretcode for zfbfanhuijieguo.
				ALIPayResult payResult = new ALIPayResult((String) msg.obj);

				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				payretcode = resultStatus;
				// 判断resultStatus 为9000则代表支付成功
				Log.i("TAG", "123456789AAAAA" + phonetv);
				String param = "";
				param = payretcode;
				// In the "1" mode the bare status code is passed on to the server thread before
				// any toast is shown.
				if (phonetv == "1") {
					Contants.getServerThread().writeMsg(param);
					System.out.println("dasdasdsadd++++++++++++" + param);
					Log.i("TAG", "2" + param);
				}
				// As the existing note says, "9000" is success and "8000" means the result is
				// still being confirmed; any other code is shown as failure, and each branch ends
				// by closing the screen.
				if (TextUtils.equals(resultStatus, "9000")) {

					Toast.makeText(Activity_Selectbankcard.this, "支付成功",
							Toast.LENGTH_SHORT).show();

				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(Activity_Selectbankcard.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(Activity_Selectbankcard.this, "支付失败",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				finish();
				break;
			case 2:
				finish();
				break;
			}
		}
	};
	private String virtual_account;
	private FingerprintManagerCompat fingerprintManagerCompat;
	private boolean isFingerPay;
	/**
	 * Password dialog created on each card tap; onActivityResult dismisses it before a fingerprint
	 * payment starts.
	 */
	mydigle digle;
	private boolean isSelectBtn;
	/**
	 * Raw JSON order string from the intent; parseJsonStr reads it and also uses its exact text to
	 * check the signature.
	 */
	String jsonStr;
	private String miyaoone;
	private String miyaotwo;
	/**
	 * Wallet payment helper; it posts its outcome to mHandler as message 1.
	 */
	PayUtils payUtils;
	private String waipanduan;
	/**
	 * Endpoint for the wallet pre-order request; when null, zfbjieru falls back to a fixed
	 * address.
	 */
	private String urlll;

	/**
	 * Queries the user's bound cards and must run off the main thread, because
	 * HttpUtil.httpSendMessage blocks; only the parsing and view updates are posted to the UI
	 * thread. When urll is null the fixed forward-service address is used, otherwise urll; the two
	 * branches are otherwise the same.
	 */
	public void selectcard() {
		if (urll==null) {
			// The signature field is emptied first so the text being signed does not contain an
			// older signature, then the same builder is called again with the result.
			sign = "";
			String toSign = UrlHelper.querybindingCard(userid, orgcode, merno,
					sign, signtype, signkeyindex, charest, formid);
			try {
			    sign=Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String param = UrlHelper.querybindingCard(userid, orgcode, merno,
					sign, signtype, signkeyindex, charest, formid);
			final String respondeJson;
			try {
				respondeJson = HttpUtil.httpSendMessage(
						param,"https://www.payservice.example:8443/forward/service");
				// 响应里有卡号，只打印长度
				System.out.println("响应报文：" + "sss" + respondeJson.length());
				runOnUiThread(new Runnable() {
				public void run() {
				try {
				// An empty reply shows the timeout dialog, but parsing still goes on; new
				// JSONObject("") then throws and the catch below ends this runnable.
				if (respondeJson.equals("")) {
					txttanchu.setText("网络超时");
					showDialog();
				}
				JSONObject jsonObject = new JSONObject(respondeJson);
				if (jsonObject.getString("resultcode").equals("0000")) {
					JSONObject jsonObjectt = jsonObject.getJSONObject("responsedata");
					JSONArray arr = jsonObjectt.getJSONArray("publist");
					// Each entry adds a label such as "Bank( 5678 )" for card number "12345678",
					// built from the last four characters. A card number shorter than four
					// characters makes substring throw, and the catch stops the loop with the
					// lists only partly filled.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject card = arr.getJSONObject(i);
						kaname = card.getString("bankname");
						cardno = card.getString("cardno");
						
						newbindid = card.getString("newbindid");
						datas.add(kaname + "( "
								+ cardno.substring(cardno.length() - 4) + " )");
						bind.add(newbindid);
						cardNumbers.add(cardno);
					}
					// The inner errorcode is checked after the loop; an empty "publist", whose
					// text is "[]", hides the list so only the add-card option is left.
					if (jsonObjectt.getString("errorcode").equals("0000")) {
						if (jsonObjectt.getString("publist").equals(("[]"))) {
							mylistview.setVisibility(View.GONE);
							System.out.println("显示输入银行卡");
						} else {
							// A new MyAdapter is built over datas each time; the item click
							// handler later walks myAdapter.views to reset every row's look.
							mylistview.setVisibility(View.VISIBLE);
							myAdapter = new MyAdapter(getApplicationContext(),
									datas);
							mylistview.setAdapter(myAdapter);
						}
					} else {
						txttanchu.setText(jsonObjectt.getString("errorinfo")+"【"+jsonObjectt.getString("errorcode")+"】");
						showDialog();
					}
				} else {
					// A failed outer resultcode shows the server's errormsg, flags zfbqianzhicuowu
					// and closes the screen.
					Toast.makeText(Activity_Selectbankcard.this,
							jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
					zfbqianzhicuowu = "1";
					finish();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Same flow as above, sent to the caller-given urll instead of the fixed address.
			sign = "";
			String toSign = UrlHelper.querybindingCard(userid, orgcode, merno,
					sign, signtype, signkeyindex, charest, formid);
			try {
			    sign=Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String param = UrlHelper.querybindingCard(userid, orgcode, merno,
					sign, signtype, signkeyindex, charest, formid);
			final String respondeJson;
			try {
				respondeJson = HttpUtil.httpSendMessage(
						param,urll);
				// 响应里有卡号，只打印长度
				System.out.println("响应报文：" + "sss" + respondeJson.length());
				runOnUiThread(new Runnable() {
				public void run() {
				try {
				if (respondeJson.equals("")) {
					txttanchu.setText("网络超时");
					showDialog();
				}
				JSONObject jsonObject = new JSONObject(respondeJson);
				if (jsonObject.getString("resultcode").equals("0000")) {
					JSONObject jsonObjectt = jsonObject.getJSONObject("responsedata");
					JSONArray arr = jsonObjectt.getJSONArray("publist");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject card = arr.getJSONObject(i);
						kaname = card.getString("bankname");
						cardno = card.getString("cardno");
						newbindid = card.getString("newbindid");
						datas.add(kaname + "( "
								+ cardno.substring(cardno.length() - 4) + " )");
						bind.add(newbindid);
						cardNumbers.add(cardno);
					}
					if (jsonObjectt.getString("errorcode").equals("0000")) {
						if (jsonObjectt.getString("publist").equals(("[]"))) {
							mylistview.setVisibility(View.GONE);
							System.out.println("显示输入银行卡");
						} else {
							mylistview.setVisibility(View.VISIBLE);
							myAdapter = new MyAdapter(getApplicationContext(),
									datas);
							mylistview.setAdapter(myAdapter);
						}
					} else {
						txttanchu.setText(jsonObjectt.getString("errorinfo")+"【"+jsonObjectt.getString("errorcode")+"】");
						showDialog();
					}
				} else {
					Toast.makeText(Activity_Selectbankcard.this,
							jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
					zfbqianzhicuowu = "1";
					finish();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Bank name of the card being added in the selectcard loop; only used to build the list label.
	 */
	private String kaname;

	/**
	 * Reads the order from jsonStr, writes the key file and checks the "sign" value; on a mismatch
	 * it sends "7000" to the server thread and finishes, which onCreate detects through
	 * isFinishing. getString throws on any missing key, and the JSONException is only printed,
	 * leaving later fields unset while the screen stays open.
	 */
	public void parseJsonStr() {
		try {
			JSONObject json = new JSONObject(jsonStr);
			String mernoname = json.getString("mernoname");
			String orderinfo = json.getString("orderinfo");
			orderid = json.getString("orderid");
			money = json.getString("money");
			userid = json.getString("userid");
			orgcode = json.getString("orgcode");
			merno = json.getString("merno");
			backurl = json.getString("backurl");
			returnurl = json.getString("returnurl");
			reqreserved = json.getString("reqreserved");
			reserved = json.getString("reserved");
			signtype = json.getString("signtype");
			signkeyindex = json.getString("signkeyindex");
			charest = json.getString("charest");
			formid = json.getString("formid");
			transdate = json.getString("transdate");
			miyaoone = json.getString("miyaoone");
			miyaotwo = json.getString("miyaotwo");
			urlll = json.getString("urlll");
			// "urll" is optional and defaults to null, which makes selectcard and inputpay use the
			// fixed forward-service address.
			urll = json.optString("urll", null);
			String path = "miyue.txt";
			String dirPath = getApplicationContext().getFilesDir()
					.getAbsolutePath();
			// Contants.Path has to be set and the key file written here, before the Enc.javaenc
			// call below, because every Enc.javaenc call is given this path.
			Contants.Path = dirPath +"/"+ path;
			Textmiyao.writeTxtToFile(miyaoone, miyaotwo, dirPath, path);
			sign = json.getString("sign");
			// The signature is checked by deleting the sign value's text from the raw JSON and
			// signing what remains; the result must equal the received sign exactly.
			String str = jsonStr.replace(sign, "");
			try {
			    // If signing throws, str stays as the unsigned text, so the comparison below fails
			    // and the order is rejected.
			    str=Enc.javaenc(1, str, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Log.i("TAG", "love me" + str);
			System.out.println("zqqqqqqqqqqqqq" + str);

			if (!(str.equals(sign)) == true) {
				String param = "7000";
				Contants.getServerThread().writeMsg(param);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private MyAdapter myAdapter;
	private RadioGroup rg;
	private String errormsg;
	private String resultcode;
	private String juanhao;
	private String ticketbalance;
	private String ticketnumber;
	private TextView txtxunizhanghao;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// parseJsonStr runs before setContentView, so a rejected order closes the screen without
		// inflating the layout.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		zfbqianzhicuowu = "";
		payUtils=new PayUtils(this, mHandler);
		jsonStr = getIntent().getStringExtra("jsonStr");
		if (!TextUtils.isEmpty(jsonStr)) {
			parseJsonStr();
			if (isFinishing()) {
				return;
			}
		}
		String layout="yst_activity_selectbankcard";
		// Layouts, drawables and styles are looked up by name at run time with getIdentifier, so
		// their names must exist in the host app's resources.
		int zhong = getResources().getIdentifier(layout, "layout", getPackageName());
		setContentView(zhong);
		isSelectBtn = false;
		// Both the fingerprint manager and the keyguard manager must be set before isFinger is
		// called, since isFinger uses them.
		fingerprintManagerCompat = FingerprintManagerCompat.from(this);
		mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (isFinger()) {
			isFingerPay = true;
		}
		String tanchu = "tanchukuang";
		int an = getResources().getIdentifier(tanchu, "layout", getPackageName());
		// The message dialog's view is inflated once and reused by every showDialog call;
		// txttanchu is its text view.
		anchukangone = LayoutInflater.from(this).inflate(an, null, false);

		txttanchu = (TextView) anchukangone.findViewById(getResId("yst_txtanchu"));
		messageDialog = new AlertDialog.Builder(this).create();
		// A non-empty "userid" extra switches to mode "0" and replaces the order fields with the
		// Bundle values, including any already read by parseJsonStr.
		String hostUserid = getIntent().getExtras().getString("userid");
		phonetv = "1";

	
		if (!TextUtils.isEmpty(hostUserid)) {
			phonetv = "0";
			urll = getIntent().getExtras().getString("urll");
			urlll = getIntent().getExtras().getString("urlll");
			userid = getIntent().getExtras().getString("userid");
			signtype = getIntent().getExtras().getString("signtype");
			signkeyindex = getIntent().getExtras().getString(
					"signkeyindex");
			charest = getIntent().getExtras().getString("charest");
			formid = getIntent().getExtras().getString("formid");
			orderid = getIntent().getExtras().getString("orderid");
			userid = getIntent().getExtras().getString("userid");
			orgcode = getIntent().getExtras().getString("orgcode");
			merno = getIntent().getExtras().getString("merno");
			money = getIntent().getExtras().getString("money");
			transdate = getIntent().getExtras().getString("transdate");
			backurl = getIntent().getExtras().getString("backurl");
			reqreserved = getIntent().getExtras().getString(
					"reqreserved");
			returnurl = getIntent().getExtras().getString("returnurl");
			reserved = getIntent().getExtras().getString("reserved");
			virtual_account = getIntent().getExtras().getString(
					"virtual_account");
			miyaoone = getIntent().getExtras().getString("miyaoone");
			miyaotwo = getIntent().getExtras().getString("miyaotwo");
			// The key file is rewritten only when miyaoone is longer than 20 characters; otherwise
			// Contants.Path keeps whatever value it already had.
			if (miyaoone.length() > 20) {
				String path = "miyue.txt";
				String dirPath = getApplicationContext().getFilesDir()
						.getAbsolutePath();
				Contants.Path = dirPath + File.separator + path;
				Textmiyao.writeTxtToFile(miyaoone, miyaotwo, dirPath, path);
			}
		}
		// 支付宝支付
		lzfb = (LinearLayout) findViewById(getResId("yst_ltzfb"));
		// Wallet payment: amount keeps the original value in fen for the pre-order request, while
		// money is turned into yuan for PayUtils.pay. For example, "1234" becomes "12.34". A
		// second tap finds "12.34", which fails the fen pattern, so changeF3Y throws and money
		// stays as it is.
		lzfb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				amount = money;
				try {
					money = Activity_Selectbankcard.changeF3Y(money);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Log.i("TAG", backurl);
				// 网络请求不能在主线程进行
				new Thread() {
					@Override
					public void run() {
				// zfbjieru posts its own UI runnable before this one is posted, and the main
				// looper runs them in order, so zfbdingdanhao and zfbqianzhicuowu are already
				// updated when the check below runs.
				zfbjieru();
				runOnUiThread(new Runnable() {
				public void run() {
				// 用户已离开界面则不再调起支付宝
				if (isFinishing()) {
					return;
				}
				if (zfbqianzhicuowu.equals("1")) {
					finish();
				} else {
					payUtils.pay("商品","该测试商品的详细描述", money, " https://www.payservice.example:9090/alipay/alipay", zfbdingdanhao);
				}
				}
				});
					}
				}.start();
			
			}
		});
		// 微信支付
		lwx = (LinearLayout) findViewById(getResId("yst_ltwx"));
		lwx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(Activity_Selectbankcard.this, "敬请期待!", Toast.LENGTH_SHORT).show();
			}
		});

		mylistview = (MyListView) findViewById(getResId("yst_listview"));
		// 网络请求不能在主线程进行
		new Thread() {
			@Override
			public void run() {
				selectcard();
			}
		}.start();
		if (zfbqianzhicuowu.equals("1")) {
			finish();
		} else {
			// Tapping a row records its index, takes the bind id and card number at the same
			// index, and marks that row as selected after first resetting every row held by the
			// adapter.
			mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					xuanzhecard = position;
					newbindid = bind.get(position);
					cardno = cardNumbers.get(position);
					for (int i = 0; i < myAdapter.views.size(); i++) {
						View row = myAdapter.views.get(i);
						TextView t = (TextView) row
								.findViewById(getResId("yst_textViewchaxuncard"));
						ImageView img = (ImageView) row
								.findViewById(getResId("yst_imageViewshifuxuanzhong"));
						t.setTextColor(Color.BLACK);
						String mxz="meixuanzhongg";
						int mxzId = getResources().getIdentifier(mxz, "drawable", getPackageName());
						img.setImageResource(mxzId);
					}
					TextView textview = (TextView) view
							.findViewById(getResId("yst_textViewchaxuncard"));
					textview.setTextColor(Color.RED);
					ImageView bill_status_image = (ImageView) view
							.findViewById(getResId("yst_imageViewshifuxuanzhong"));
					String xz="yst_xuanzhongg";
					int xzId = getResources().getIdentifier(xz, "drawable", getPackageName());
					bill_status_image.setImageResource(xzId);
					// isSelectBtn keeps a second tap from re-entering while the dialog is being
					// built; it is set back to false at the end, so each later tap opens a new
					// dialog.
					if (!isSelectBtn) {
						isSelectBtn = true;
						String dialogStyle="dialog";
						int dlg = getResources().getIdentifier(dialogStyle, "style", getPackageName());
						digle = new mydigle(Activity_Selectbankcard.this, dlg,
								isFingerPay);
						digle.show();
						digle.tvFingerPay
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// Fingerprint payment opens ActivityFingerPay with request
										// code 0; its result comes back in onActivityResult.
										if (isFingerPay) {
											Activity_Selectbankcard.this
													.startActivityForResult(
															new Intent(
																	Activity_Selectbankcard.this,
																	ActivityFingerPay.class),
															0);
										} else {
											Toast.makeText(
													Activity_Selectbankcard.this,
													"不支持指纹识别，请使用密码支付",
													Toast.LENGTH_SHORT).show();
										}

									}
								});
						// The password receiver is created and registered only once. Only senders
						// holding the package's PAY_PASSWORD permission can deliver the
						// "passwordView" action, and onDestroy removes the receiver.
						if (broadcastReceiver == null) {
							broadcastReceiver = new BroadcastReceiver() {
								@Override
								public void onReceive(Context context,
										Intent intent) {
									// In mode "1" the password and card number are encrypted with
									// mode 0, signed into a collection request, and the whole
									// request is written to the server thread instead of being
									// sent from here.
									if (phonetv.equals("1")) {
										password = intent
												.getStringExtra("sexmima");
										password = Enc.javaenc(0, password,
												Contants.Path);
										cardno = Enc.javaenc(0, cardno,
												Contants.Path);
										sign = "";
										String toSign = UrlHelper
												.bindingCollection(password,
														orderid, newbindid,
														cardno, userid,
														sign, reqreserved,
														reserved, backurl,
														transdate, merno,
														money, orgcode,
														signtype,
														signkeyindex,
														charest, formid, "");
							
										try {
											sign=Enc.javaenc(1, toSign, Contants.Path);
										} catch (Exception e1) {
											e1.printStackTrace();
										}
										String param = UrlHelper
												.bindingCollection(password,
														orderid, newbindid,
														cardno, userid,
														sign, reqreserved,
														reserved, backurl,
														transdate, merno,
														money, orgcode,
														signtype,
														signkeyindex,
														charest, formid, "");
										String str = password + "-"
												+ newbindid + "-" + cardno
												+ "-" + sign + "-";
										Contants.getServerThread().writeMsg(
												param);
										finish();
									} else {

										// In mode "0" a loading dialog is shown and inputpay runs
										// on a worker thread. inputpay expects the dialog to
										// exist, because its success and some failure paths
										// dismiss it.
										dialog = DialogUtils.createLoadingDialog(
												Activity_Selectbankcard.this, "加载中...");
										dialog.show();
										password = intent
												.getStringExtra("sexmima");
										Thread th = new Thread() {
											@Override
											public void run() {
												try {
													inputpay(false);
													// "1111" means inputpay left an error text in tishi;
													// it is shown through the UI thread after the
													// loading dialog is closed.
													if (panduan == "1111") {
														dialog.dismiss();
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																dialog.dismiss();
																txttanchu
																		.setText(
																				tishi);
																showDialog();
															}
														});

													}

												} catch (Exception e1) {
													e1.printStackTrace();
												}
											}
										};
										th.start();
									}
								}
							};
						IntentFilter filter = new IntentFilter("passwordView");
						registerReceiver(broadcastReceiver, filter,
								getPackageName() + ".permission.PAY_PASSWORD", null);
						}
						isSelectBtn = false;
					}
				}
			});
			// The back arrow just closes the screen in mode "0"; in mode "1" it first tells the
			// server thread "fail".
			imagevshangyibu = (ImageView) findViewById(getResId("yst_imageViewshangyibu"));
			imagevshangyibu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (phonetv.equals("0")) {
						Activity_Selectbankcard.this.finish();
					} else {
						Contants.getServerThread().writeMsg("fail");
						finish();
					}
				}
			});

			txtaddcard = (TextView) this
					.findViewById(getResId("yst_textviewaddcard"));
			// Adding a card hands the current order fields and phonetv to Activity_Addcard and
			// closes this screen, so the new screen carries on with the payment.
			txtaddcard.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Activity_Selectbankcard.this,
							Activity_Addcard.class);
					Bundle b = new Bundle();
					b.putString("orgcode", orgcode);
					b.putString("merno", merno);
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
					b.putString("phonetv", phonetv);
					intent.putExtras(b);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	/**
	 * Shows the shared message dialog with whatever text is already in txttanchu. The custom view
	 * is set after show(), because AlertDialog only builds its window content when it is shown.
	 */
	private void showDialog() {
		// 应答在离开界面后才到时不再弹框
		if (isFinishing()) {
			return;
		}
		messageDialog.show();
		window = messageDialog.getWindow();
		window.setContentView(anchukangone);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,

				WindowManager.LayoutParams.WRAP_CONTENT);
		String AnimBottom="AnimBottom";
		int s = getResources().getIdentifier(AnimBottom, "style", getPackageName());
		window.setWindowAnimations(s);
		Button ok = (Button) window.findViewById(getResId("yst_btn_ok"));

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				messageDialog.cancel();
			}
		});
	}

	/**
	 * Sends the card payment for the selected bind id and reports through fields rather than a
	 * return value. waipanduan is "0000" when the outer result succeeded, panduan is "0000" on
	 * success or "1111" when tishi holds text to show, and some error codes open Activity_Paylose.
	 * It blocks on the network, so callers run it on a worker thread and must create the loading
	 * dialog first. isFinger picks a fingerprint token instead of the typed password.
	 */
	public void inputpay(boolean isFinger) {
		// Both flags are reset first so a result left from an earlier attempt is not read by the
		// caller.
		waipanduan = "";
		panduan = "";
		String finger = "";
		if (urll==null) {
			try {
				// cardno is encrypted in place; if encryption fails it is cleared so no raw number
				// is sent.
				cardno = Enc.javaenc(0, cardno, Contants.Path);
			} catch (Exception e2) {
				e2.printStackTrace();
				cardno = "";
			}
			if (!isFinger) {
				try {
					password = Enc.javaenc(0, password, Contants.Path);
				} catch (Exception e1) {
					e1.printStackTrace();
					password = "";
				}
			} else {
				// With a fingerprint, the password is left empty and a token is sent instead. For
				// example, transdate "T1" and merno "M9" give "T1M9fingerpass", which is then
				// encrypted with mode 0.
				password = "";
				finger = transdate + merno + "fingerpass";
				try {
					finger = Enc.javaenc(0, finger, Contants.Path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			sign = "";
			String toSign = UrlHelper.bindingCollection(password, orderid,
					newbindid, cardno, userid, sign, reqreserved, reserved,
					backurl, transdate, merno, money, orgcode, signtype,
					signkeyindex, charest, formid, finger);
			try {
				sign = Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String param = UrlHelper.bindingCollection(password, orderid,
					newbindid, cardno, userid, sign, reqreserved, reserved,
					backurl, transdate, merno, money, orgcode, signtype,
					signkeyindex, charest, formid, finger);
			String respondeJson;
			try {
				respondeJson = HttpUtil.httpSendMessage(
						param, "https://www.payservice.example:8443/forward/service");
				System.out.println("响应报文：" + respondeJson);
				// An empty reply sets the timeout text, but parsing still runs and the
				// JSONException is caught at the end.
				if (respondeJson.equals("")) {
					panduan = "1111";
					tishi = "网络超时";
					showDialog();
				}
				JSONObject jsonObject = new JSONObject(respondeJson);
				if (jsonObject.getString("resultcode").equals("0000")) {
					waipanduan = "0000";
					JSONObject jsonObjectt = jsonObject.getJSONObject("responsedata");
					// Success opens Activity_Paysuccess with returnurl, money and orderid, then
					// closes the loading dialog and this screen.
					if (jsonObjectt.getString("errorcode").equals("0000")) {
						panduan = "0000";
						yici = "1";
						Intent intent = new Intent(
								Activity_Selectbankcard.this,
								Activity_Paysuccess.class);
						Bundle b = new Bundle();
						b.putString("returnurl", returnurl);
						b.putString("money", money);
						b.putString("orderid", orderid);
						intent.putExtras(b);
						startActivity(intent);
						dialog.dismiss();
						finish();
					} else {
						// TC55 means a wrong password: countlimit gives the tries left. For
						// example, "2" gives the text "密码错误，您还有2次，输入密码的机会！[TC55]". panduan is set
						// to "1111" so the caller shows it.
						if (jsonObjectt.getString("errorcode").equals("TC55")) {
							panduan = "1111";
							int acountlimit = Integer.parseInt(jsonObjectt
									.getString("countlimit"));
							tishi="密码错误，您还有" + acountlimit
									+ "次，输入密码的机会！[TC55]";
						} else if (jsonObjectt.getString("errorcode")
								.equals("TC38")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							dialog.dismiss();
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TC51")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							dialog.dismiss();
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TCBE")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
						} else if (jsonObjectt.getString("errorcode").equals(
								"TCBJ")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);

							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
						} else if (jsonObjectt.getString("errorcode").equals(
								"TCBI")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
						} else if (jsonObjectt.getString("errorcode").equals(
								"TC34")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
						} else if (jsonObjectt.getString("errorcode").equals(
								"TC59")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);

						} else if (jsonObjectt.getString("errorcode").equals(
								"TC61")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);

						} else if (jsonObjectt.getString("errorcode").equals(
								"TC62")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
						} else if (jsonObjectt.getString("errorcode").equals(
								"TCBA")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);

						} else if (jsonObjectt.getString("errorcode").equals(
								"TCAZ")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);

						}

						else {
							// Any other inner code is shown as "errorinfo【errorcode】".
							panduan = "1111";
							tishi=jsonObjectt.getString("errorinfo") + "【"
									+ jsonObjectt.getString("errorcode") + "】";
							showDialog();
						}
					}
				} else {
					// A failed outer result is shown as "errormsg【resultcode】" instead.
					panduan = "1111";
					tishi=jsonObject.getString("errormsg") + "【"
							+ jsonObject.getString("resultcode") + "】";
					showDialog();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Same request flow as above, sent to urll. Here the fingerprint token is encrypted
			// outside a try, success neither dismisses the dialog nor finishes, each listed
			// failure code finishes, and TC55 shows the dialog as well as setting panduan.
			try {
				cardno = Enc.javaenc(0, cardno, Contants.Path);
			} catch (Exception e2) {
				e2.printStackTrace();
				cardno = "";
			}

			if (!isFinger) {
			try {
				password = Enc.javaenc(0, password, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
				password = "";
			}
			} else {
				password = "";
				finger = Enc.javaenc(0, transdate + merno + "fingerpass", Contants.Path);
			}

			sign = "";
			String toSign = UrlHelper.bindingCollection(password, orderid,
					newbindid, cardno, userid, sign, reqreserved, reserved,
					backurl, transdate, merno, money, orgcode, signtype,
					signkeyindex, charest, formid, finger);
			try {
				sign = Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String param = UrlHelper.bindingCollection(password, orderid,
					newbindid, cardno, userid, sign, reqreserved, reserved,
					backurl, transdate, merno, money, orgcode, signtype,
					signkeyindex, charest, formid, finger);
			String respondeJson;
			try {
				respondeJson = HttpUtil.httpSendMessage(
						param,urll);
				System.out.println("响应报文：" + respondeJson);
				if (respondeJson.equals("")) {
					panduan = "1111";
					tishi = "网络超时";
					showDialog();
				}
				JSONObject jsonObject = new JSONObject(respondeJson);
				if (jsonObject.getString("resultcode").equals("0000")) {
					waipanduan = "0000";
					JSONObject jsonObjectt = jsonObject.getJSONObject("responsedata");
					if (jsonObjectt.getString("errorcode").equals("0000")) {
						panduan = "0000";
						Intent intent = new Intent(
								Activity_Selectbankcard.this,
								Activity_Paysuccess.class);
						Bundle b = new Bundle();
						b.putString("returnurl", returnurl);
						b.putString("money", money);
						b.putString("orderid", orderid);
						intent.putExtras(b);
						startActivity(intent);
					} else {
						if (jsonObjectt.getString("errorcode").equals("TC55")) {
							panduan = "1111";
							int acountlimit = Integer.parseInt(jsonObjectt
									.getString("countlimit"));
							tishi="密码错误，您还有" + acountlimit
									+ "次，输入密码的机会！[TC55]";
							showDialog();
						} else if (jsonObjectt.getString("errorcode")
								.equals("TC38")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TC51")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TCBE")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TCBJ")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TCBI")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TC34")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TC59")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();

						} else if (jsonObjectt.getString("errorcode").equals(
								"TC61")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();

						} else if (jsonObjectt.getString("errorcode").equals(
								"TC62")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TCBA")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						} else if (jsonObjectt.getString("errorcode").equals(
								"TCAZ")) {
							cuowusanci = "TC38";
							errorinfos = jsonObjectt.getString("errorinfo");
							errorcodes = jsonObjectt.getString("errorcode");
							Intent intent = new Intent(
									Activity_Selectbankcard.this,
									Activity_Paylose.class);
							Bundle b = new Bundle();
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("returnurl", returnurl);
							b.putString("userid", userid);
							b.putString("orgcode", orgcode);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("errorinfos", errorinfos);
							b.putString("errorcodes", errorcodes);
							intent.putExtras(b);
							startActivity(intent);
							finish();

						} else {
							panduan = "1111";
							tishi=jsonObjectt.getString("errorinfo") + "【"
									+ jsonObjectt.getString("errorcode") + "】";
							showDialog();
						}
					}
				} else {
					panduan = "1111";
					tishi=jsonObject.getString("errormsg") + "【"
							+ jsonObject.getString("resultcode") + "】";
					showDialog();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
		}

	}

	/**
	 * Password receiver created on the first card tap; null until then, which onDestroy checks.
	 */
	BroadcastReceiver broadcastReceiver;

	/**
	 * 分转元，整数部分每三位加逗号，保留两位小数
	 */
	public static String changeF2Y(Long amount) throws Exception {
		if (!amount.toString().matches(CURRENCY_FEN_REGEX)) {
			throw new Exception("金额格式有误");
		}
		int flag = 0;
		String amString = amount.toString();
		// The sign is stripped first so the length checks count digits only, and it is put back on
		// return.
		if (amString.charAt(0) == '-') {
			flag = 1;
			amString = amString.substring(1);
		}
		StringBuffer result = new StringBuffer();
		if (amString.length() == 1) {
			result.append("0.0").append(amString);
		} else if (amString.length() == 2) {
			result.append("0.").append(amString);
		} else {
			String intString = amString.substring(0, amString.length() - 2);
			// Digits are appended from the right, with a comma before every fourth one. For "1234"
			// this builds "432,1", which the reverse below turns into "1,234" before the last two
			// digits are added after the point.
			for (int i = 1; i <= intString.length(); i++) {
				if ((i - 1) % 3 == 0 && i != 1) {
					result.append(",");
				}
				result.append(intString.substring(intString.length() - i,
						intString.length() - i + 1));
			}
			result.reverse().append(".")
					.append(amString.substring(amString.length() - 2));
		}
		return flag == 1 ? "-" + result.toString() : result
				.toString();
	}

	/**
	 * Divides a fen string by 100 with BigDecimal, so no floating-point rounding occurs. For
	 * example, "1234" gives "12.34", "5" gives "0.05" and "100" gives "1". Text that is not an
	 * optional minus followed by digits, such as "12.34" or "", throws; more than 19 digits makes
	 * Long.valueOf throw.
	 */
	public static String changeF3Y(String amount) throws Exception {
		if (!amount.matches(CURRENCY_FEN_REGEX)) {
			throw new Exception("金额格式有误");
		}

		return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100))
				.toString();
	}

	/**
	 * An optional leading minus followed by at least one digit; both converters check against it.
	 */
	public static final String CURRENCY_FEN_REGEX = "\\-?[0-9]+";
	private static final String TAG = "Activity_Selectbankcard";

	/**
	 * Resolves a view id by name through ResourceIds, so views are found without compile-time R
	 * ids.
	 */
	protected int getResId(String paramString) {
		return ResourceIds.getIdResourceId(this, paramString);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only after a card was tapped, so unregistering without this check
		// would throw.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the screen; in mode "1" the server thread is also
		// told "fail".
		super.onBackPressed();
		if (phonetv.equals("0")) {
			finish();
		} else {
			Contants.getServerThread().writeMsg("fail");
		}
	}

	/**
	 * Asks the server for the wallet order number before PayUtils.pay is called. It blocks on the
	 * network, so it must run off the main thread; the reply is parsed on the UI thread. It sends
	 * amount, the original value in fen, and uses urlll when set or a fixed address otherwise.
	 */
	private void zfbjieru() {
		if (!(urlll==null)) {
			sign = "";
			String toSign = UrlHelper.zhifubaojieru(sign, signtype, signkeyindex,
					charest, formid, orderid, orgcode, merno, transdate, userid,
					reqreserved, backurl, amount);

			try {
				sign = Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Log.i("TAG", "1" + formid);
			String param = UrlHelper.zhifubaojieru(sign, signtype, signkeyindex,
					charest, formid, orderid, orgcode, merno, transdate, userid,
					reqreserved, backurl, amount);
			final String respondeJson = HttpUtil.httpSendMessage(param,
					urlll);
			Log.i("TAG", respondeJson);

			runOnUiThread(new Runnable() {
			public void run() {
			try {
				JSONObject jsonObject = new JSONObject(respondeJson);
				System.out.println(jsonObject);
				if (jsonObject.getString("resultcode").equals("0000")) {
					JSONObject jsonObjectt = jsonObject
							.getJSONObject("responsedata");
					// Success stores virtual_account as the order number given to PayUtils.pay.
					// Any failure shows the server text and sets zfbqianzhicuowu to "1", so the
					// click handler closes the screen instead of paying.
					if (jsonObjectt.getString("errorcode").equals("0000")) {
						zfbdingdanhao = jsonObjectt.getString("virtual_account");
					} else {
						Toast.makeText(Activity_Selectbankcard.this,
								jsonObjectt.getString("errorinfo"), Toast.LENGTH_SHORT)
								.show();
						zfbqianzhicuowu = "1";
					}
				} else {

					Toast.makeText(Activity_Selectbankcard.this,
							jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
					zfbqianzhicuowu = "1";
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			});
		}else {
			sign = "";
			String toSign = UrlHelper.zhifubaojieru(sign, signtype, signkeyindex,
					charest, formid, orderid, orgcode, merno, transdate, userid,
					reqreserved, backurl, amount);

			try {
				sign = Enc.javaenc(1, toSign, Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Log.i("TAG", "1" + formid);
			String param = UrlHelper.zhifubaojieru(sign, signtype, signkeyindex,
					charest, formid, orderid, orgcode, merno, transdate, userid,
					reqreserved, backurl, amount);
			final String respondeJson = HttpUtil.httpSendMessage(param,
					"https://www.payservice.example:9091/forward_virtual/service");
			Log.i("TAG", respondeJson);

			runOnUiThread(new Runnable() {
			public void run() {
			try {
				JSONObject jsonObject = new JSONObject(respondeJson);
				System.out.println(jsonObject);
				if (jsonObject.getString("resultcode").equals("0000")) {
					JSONObject jsonObjectt = jsonObject
							.getJSONObject("responsedata");
					if (jsonObjectt.getString("errorcode").equals("0000")) {
						zfbdingdanhao = jsonObjectt.getString("virtual_account");
					} else {
						Toast.makeText(Activity_Selectbankcard.this,
								jsonObjectt.getString("errorinfo"), Toast.LENGTH_SHORT)
								.show();
						zfbqianzhicuowu = "1";
					}
				} else {

					Toast.makeText(Activity_Selectbankcard.this,
							jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
					zfbqianzhicuowu = "1";
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			});
			
		}

	}

	/**
	 * Reports the wallet outcome kept in payretcode to urlll: "9000" is sent as success text and
	 * anything else as failure. payretcode must already be set by mHandler, and the call blocks,
	 * yet it also shows toasts directly, so it needs a thread that can show them.
	 */
	private void zfbfanhuijieguo() {
		if (payretcode.equals("9000")) {
			payresult = "支付成功！";
		} else {
			payresult = "支付失败!";
		}
		sign = "";
		String toSign = UrlHelper.zhifubaofanhuijieguo(sign, signtype, signkeyindex,
				charest, orderid, orgcode, merno, transdate, userid,
				reqreserved, payretcode, payresult, formid);
		try {
			sign = Enc.javaenc(1, toSign, Contants.Path);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String param = UrlHelper.zhifubaofanhuijieguo(sign, signtype,
				signkeyindex, charest, orderid, orgcode, merno, transdate,
				userid, reqreserved, payretcode, payresult, formid);
		String respondeJson = HttpUtil.httpSendMessage(param,
				urlll);
		Log.i("TAG", "jieguo000000000000" + respondeJson);

		try {
			JSONObject jsonObject = new JSONObject(respondeJson);
			if (jsonObject.getString("resultcode").equals("0000")) {
				JSONObject jsonObjectt = jsonObject
						.getJSONObject("responsedata");
				if (!(jsonObjectt.getString("errorcode").equals("0000"))) {
					Toast.makeText(Activity_Selectbankcard.this,
							jsonObjectt.getString("errorinfo"), Toast.LENGTH_SHORT).show();
				}
			} else {

				Toast.makeText(Activity_Selectbankcard.this,
						jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <pre>
	 *     desc: 是否硬件支持，是否开启锁屏密码，是否录入指纹
	 *     return true：可以进行指纹相关的接口操作
	 * </pre>
	 */
	public boolean isFinger() {
		boolean isDetected = false;
		// 判断硬件支持
		if (fingerprintManagerCompat.isHardwareDetected()) {
			Log.i(TAG, "有指纹模块");

			if (mKeyManager.isKeyguardSecure()) {
				Log.i(TAG, "已开启锁屏密码");
				// 判断是否录入指纹
				if (fingerprintManagerCompat.hasEnrolledFingerprints()) {
					Log.i(TAG, "已录入指纹");
					isDetected = true;
				}
			}
		}
		return isDetected;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The outcome is chosen by resultCode alone; the only activity started for a result here
		// is ActivityFingerPay, with request code 0.
		switch (resultCode) {
		case RESULT_OK:
			// In mode "1" a fingerprint collection request, with an empty password and the
			// encrypted token, is signed and written to the server thread, and the screen closes.
			if (phonetv.equals("1")) {
				password = "";
				String finger = transdate + merno + "fingerpass";
				try {
					finger = Enc.javaenc(0, finger, Contants.Path);
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				cardno = Enc.javaenc(0, cardno, Contants.Path);
				sign = "";
				String toSign = UrlHelper.bindingCollection(password, orderid,
						newbindid, cardno, userid, sign, reqreserved, reserved,
						backurl, transdate, merno, money, orgcode, signtype,
						signkeyindex, charest, formid, finger);
				try {
					sign = Enc.javaenc(1, toSign, Contants.Path);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				String param = UrlHelper.bindingCollection(password, orderid,
						newbindid, cardno, userid, sign, reqreserved, reserved,
						backurl, transdate, merno, money, orgcode, signtype,
						signkeyindex, charest, formid, finger);
				Log.i("TAG", "phone" + param);
				Contants.getServerThread().writeMsg(param);
				finish();
			} else {
				// In mode "0" the password dialog is closed, a loading dialog is created for
				// inputpay to dismiss, and the payment runs on a worker thread.
				digle.dismiss();
				dialog = DialogUtils.createLoadingDialog(this,
						"加载中...");
				dialog.show();
				Thread th = new Thread() {
					@Override
					public void run() {
						try {
							inputpay(true);

							if (panduan == "1111") {
								dialog.dismiss();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dialog.dismiss();
										txttanchu.setText(tishi);
										showDialog();
									}
								});

							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				};
				th.start();
			}
			break;
		// A cancelled fingerprint check only shows a toast; the user can still pay by password
		// from the dialog.
		case RESULT_CANCELED:
			 Toast.makeText(Activity_Selectbankcard.this, "密码验证失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}



}
