/*
 * Collects the ID number, name and phone number for a debit card chosen on an earlier screen, then
 * sends them for verification and opens Activity_Inputcaptcha on success. onCreate reads its
 * layout and resources by name, fills the card labels from intent extras and wires a phone-number
 * formatter, the button-enabling check and the submit handler. Submit validates the fields on the
 * UI thread, then runs inputinfo on a worker thread. inputinfo builds the request through
 * UrlHelper and Enc, posts it with HttpUtil and parses the JSON reply. Its result reaches the
 * handler through the shared panduan and tishi fields, and a shared message dialog shows errors.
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

public class Activity_Inputcardinfo extends Activity {
	
	private EditText edi_inputidcard, edi_inputname, edi_inputphone;
	private ImageView imagevshangyibu;
	private TextView txt_cardname, txt_cardtype, txttanchu;
	/**
	 * Bank name and card type from the extras, shown in the two header labels by initData.
	 */
	private String kaname, katype;
	/**
	 * Layout inflated once in onCreate and reused as the content of messageDialog each time it is
	 * shown; txttanchu is the message label inside it.
	 */
	private View anchukangone;
	private AlertDialog messageDialog;
	private Window window;
	private Button but_next;
	private Dialog dialog;
	/**
	 * Mostly request values, filled by inputinfo from the extras and the input fields, and
	 * forwarded to the next screen on success.
	 */
	private String urll, orderid, username, userid, bankname, mobile, returnurl, phonetv;
	/**
	 * panduan carries the outcome from inputinfo to the submit handler ("0000" success, "1111"
	 * gateway rejection, "" otherwise), and tishi carries the message text for the dialog.
	 */
	private String idcard, orgcode, merno, cardno, sign, backurl, reqreserved, reserved,
			transdate, bindFlag, tishi, panduan, newbindid, money, signkeyindex, signtype, charest, formid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layouts, ids, colours and styles are all resolved by name at runtime against the running
		// package, not through compiled R fields.
		int ipcardinfo = this.getResources().getIdentifier("yst_actviity_inputcardinfo", "layout", this.getPackageName());
		setContentView(ipcardinfo);
		
		// The intent must carry extras; getExtras() is called without a null check here and in
		// every later read.
		signtype = this.getIntent().getExtras().getString("signtype");
		signkeyindex = this.getIntent().getExtras().getString("signkeyindex");
		charest = this.getIntent().getExtras().getString("charest");
		formid = this.getIntent().getExtras().getString("formid");
		
		int tck = this.getResources().getIdentifier("tanchukuang", "layout", this.getPackageName());
		anchukangone = LayoutInflater.from(this).inflate(tck, null, false);
		txttanchu = (TextView) anchukangone.findViewById(getResId("yst_txtanchu"));

		// One dialog instance is shared by every error message; showDialog supplies its content.
		messageDialog = new AlertDialog.Builder(this).create();
		
		txt_cardname = (TextView) this.findViewById(getResId("yst_textViewdebitcardname"));
		txt_cardtype = (TextView) this.findViewById(getResId("yst_textViewdebitcard"));
		kaname = this.getIntent().getExtras().getString("bankname");
		katype = this.getIntent().getExtras().getString("cardtype");
		// Must run after both labels are found and kaname and katype are read, since it uses all
		// four.
		initData();
		
		edi_inputidcard = (EditText) findViewById(getResId("yst_edit_inputidcard"));
		edi_inputname = (EditText) findViewById(getResId("yst_edit_inputname"));
		edi_inputphone = (EditText) findViewById(getResId("yst_edit_inputphone"));
		
		imagevshangyibu = (ImageView) findViewById(getResId("yst_imageViewshangyibu"));
		imagevshangyibu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A phonetv of "0" just closes the screen; any other value first writes "fail" to
				// the server thread from Contants. onBackPressed does the same.
				phonetv = Activity_Inputcardinfo.this.getIntent().getExtras().getString("phonetv");
				if (phonetv.equals("0")) {
					finish();
				}else {
					Contants.getServerThread().writeMsg("fail");
					finish();
				}
				
			}
		});
		
		but_next = (Button) findViewById(getResId("yst_button_next"));
		
		edi_inputphone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only single-character insertions are reformatted. The setText below fires this
				// callback again with a count equal to the whole text length, so in most cases it
				// does not re-enter this branch.
				if (count == 1) {
					String str = s.toString().replace(" ", "");
					int changdu = str.length();
					// Spaces are stripped, then regrouped as 3-4-rest. Typing the fourth digit of
					// "1381" gives "138 1". Typing the eighth digit of "13812345" gives "138 1234
					// 5".
					if (changdu > 3 && changdu <= 7) {
						String string1 = str.substring(0, 3);
						String string2 = str.substring(3);
						edi_inputphone.setText(string1 + " " + string2);
						// setText puts the cursor back at the start, so it is moved to the end to
						// keep typing in place.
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
				// The button is enabled when the ID field has 18 characters. It is also enabled
				// when the ID field has 15 characters, the name is under 8 characters and the
				// phone has 11 digits without spaces. For example, a 15-character ID with a
				// 9-character name leaves it grey and disabled. Only edits to the phone field run
				// this check.
				String str = edi_inputphone.getText().toString().replace(" ", "");
				if (edi_inputidcard.length() != 18
						&& (edi_inputidcard.length() != 15
						|| edi_inputname.length() >= 8
						|| str.length() != 11)) {
					int hui = getResources().getIdentifier("hui_bg", "color", getPackageName());
					int white = getResources().getIdentifier("white_bg", "color", getPackageName());
					but_next.setBackgroundColor(
							getResources().getColor(hui));
					but_next.setTextColor(
							getResources().getColor(white));
					but_next.setEnabled(false);
				} else {
					int xred =getResources().getIdentifier("xuered_bg", "color", getPackageName());
					but_next.setBackgroundColor(
							getResources().getColor(xred));
					but_next.setEnabled(true);
				}
			}
		});
		but_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The loading dialog opens before validation, so every branch below has to dismiss
				// it.
				dialog = DialogUtils.createLoadingDialog(Activity_Inputcardinfo.this, "加载中...");
				dialog.show();
				
				String str = edi_inputphone.getText().toString().replace(" ",
						"");
				// The checks run in order and only the first failure is reported: empty ID, empty
				// name, empty phone, phone length other than 11, name over 10 characters, then the
				// same ID rule the phone watcher uses.
				if (edi_inputidcard.getText().toString().equals("")) {
					txttanchu.setText("您的身份证为空");
					showDialog();
					dialog.dismiss();
				} else if (edi_inputname.getText().toString().equals("")) {
					txttanchu.setText("您的姓名为空");
					showDialog();
					dialog.dismiss();
				} else if (str.equals("")) {
					txttanchu.setText("您的手机号为空");
					showDialog();
					dialog.dismiss();
				}
				else if (str.length() != 11) {
					txttanchu.setText("您的手机号有误");
					showDialog();
					dialog.dismiss();
				} 
				else if (edi_inputname.getText().toString().length() > 10) {
					txttanchu.setText("您的姓名过长，请输入正常的姓名");
					showDialog();
					dialog.dismiss();
				} else if (edi_inputidcard.getText().toString().length() != 18
						&& (edi_inputidcard.getText().toString().length() != 15
						|| edi_inputname.getText().toString().length() >= 8
						|| str.length() != 11)) {
					txttanchu.setText("您的身份证有误");
					showDialog();
					dialog.dismiss();
				} else {
					// The network call cannot run on the UI thread, so inputinfo runs on a worker
					// thread. UI updates from here go through runOnUiThread.
					Thread th = new Thread() {
						public void run() {
							try {
								inputinfo();
								// On "0000" inputinfo has already started the captcha screen and
								// finished this one, so the handler only closes the loading
								// dialog.
								if (panduan.equals("0000")) {
									dialog.dismiss();
									return;
								}
								runOnUiThread(new Runnable() {
									public void run() {
										txttanchu.setText(tishi);
										showDialog();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Also runs when inputinfo throws, so the loading dialog is always
							// closed on the non-success paths.
							dialog.dismiss();
						}
					};
					th.start();
				}
			}
		});
	}
	
	
	/**
	 * show() is called before the window's content is set, so anchukangone replaces the dialog's
	 * default layout. The window is then stretched to full width and given the bottom animation
	 * style.
	 */
	private void showDialog()
	  {
	    messageDialog.show();
	    this.window = this.messageDialog.getWindow();
	    this.window.setContentView(this.anchukangone);
	    this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    int abt = this.getResources().getIdentifier("AnimBottom", "style", this.getPackageName());
	    this.window.setWindowAnimations(abt);
	    // The OK button lives in the reused layout, so its listener is simply set again on every
	    // call.
	    Button ok = (Button)this.window.findViewById(getResId("yst_btn_ok"));
	    ok.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	        Activity_Inputcardinfo.this.messageDialog.cancel();
	      }
	    });
	  }
	
	/**
	 * Called from the worker thread. It reads the remaining extras, sends the verification request
	 * and records the outcome in panduan and tishi. On success it hands over to
	 * Activity_Inputcaptcha. The two branches below differ only in the target address, which is a
	 * fixed gateway when urll is null and urll otherwise.
	 */
	public void inputinfo() {
		// Reset first so that an earlier success cannot carry over into this attempt.
		panduan = "";
		phonetv = this.getIntent().getExtras().getString("phonetv");
		urll = this.getIntent().getExtras().getString("urll");
		transdate = this.getIntent().getExtras().getString("transdate");
		backurl = this.getIntent().getExtras().getString("backurl");
		reqreserved = this.getIntent().getExtras().getString("reqreserved");
		returnurl = this.getIntent().getExtras().getString("returnurl");
		reserved = this.getIntent().getExtras().getString("reserved");
		money = this.getIntent().getExtras().getString("money");
		// Plain digits kept so they can be put back into mobile after the processed copy has been
		// sent.
		String	phone = edi_inputphone.getText().toString().replace(" ", "");
		mobile = phone;
		if (urll == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");  
			Date date = new Date();
			String time=sdf.format(date);
			// Math.random() is in [0,1), so the value is between 100000 and 999999 and always six
			// digits.
			int numcode =(int) (100000*(Math.random()*9+1));
			// A 14-digit timestamp followed by six digits gives a 20-character order id.
			orderid = time + numcode;
			idcard = edi_inputidcard.getText().toString();
			username = edi_inputname.getText().toString();
			userid = Activity_Inputcardinfo.this.getIntent().getExtras().getString("userid");
			bankname = Activity_Inputcardinfo.this.getIntent().getExtras().getString("bankname");
			orgcode = Activity_Inputcardinfo.this.getIntent().getExtras().getString("orgcode");
			merno = Activity_Inputcardinfo.this.getIntent().getExtras().getString("merno");
			cardno = getIntent().getExtras().getString("cardno");
			// Each value goes through Enc.javaenc with mode 0. If that throws, the empty string
			// stays in its place.
			String yinhangka = "";
			try {
				yinhangka = Enc.javaenc(0, cardno,Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			cardno = yinhangka;
			String shoujihao = "";
			try {
				shoujihao = Enc.javaenc(0, mobile,Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mobile = shoujihao;
			String shenfenzheng = "";
			try {
				shenfenzheng = Enc.javaenc(0,idcard,Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			idcard = shenfenzheng;
			String xingming = "";
			try {
				xingming = Enc.javaenc(0,username,Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			username = xingming;
			// sign must be empty when the string for mode 1 is built; the request is then rebuilt
			// with the mode 1 result in the sign slot.
			sign = "";
			String toSign = UrlHelper.nameAuthenticatioDebitcard(idcard, cardno,
					username, mobile, orderid, bankname, userid, orgcode,
					merno, sign, reqreserved, reserved, transdate,backurl,signtype,signkeyindex,charest,formid);
			String signed = "";
			try {
				signed = Enc.javaenc(1, toSign,Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sign = signed;
			String  param = UrlHelper.nameAuthenticatioDebitcard(idcard, cardno,
					username, mobile, orderid, bankname, userid, orgcode,
					merno, sign, reqreserved, reserved, transdate,backurl,signtype,signkeyindex,charest,formid);
			try {
				String respondeJson = HttpUtil.httpSendMessage(param,
						"https://gateway.example:8443/forward/service");
				System.out.println("响应报文：" + respondeJson);
				// An empty reply sets tishi to the timeout text. The JSONObject constructor then
				// throws on the empty string, and the outer catch ends the attempt.
				if (respondeJson.equals("")) {
					tishi = "网络超时";
					showDialog();
				}
				JSONObject jsonObject = new JSONObject(respondeJson);
				// Two levels of result: resultcode in the outer object, then errorcode inside
				// responsedata. Success needs both to be "0000".
				if (jsonObject.getString("resultcode").equals("0000")) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("responsedata");
					if (jsonObject2.getString("errorcode").equals("0000")) {
						bindFlag = "1";
						panduan = "0000";
						// The next screen gets the order id from the extras, the unprocessed card
						// number and the plain phone, not the values that were sent. The generated
						// order id is only used in this request.
						orderid = getIntent().getExtras().getString("orderid");
						newbindid = jsonObject2.getString("newbindid");
						cardno = getIntent().getExtras().getString("cardno");
						mobile = phone;
						Intent intent = new Intent(
								Activity_Inputcardinfo.this,
								Activity_Inputcaptcha.class);
						Bundle b = new Bundle();
						b.putString("mobile", mobile);
						b.putString("newbindid", newbindid);
						b.putString("cardno", cardno);
						b.putString("userid", userid);
						b.putString("merno", merno);
						b.putString("orgcode", orgcode);
						b.putString("urll", urll);
						b.putString("orderid", orderid);
						b.putString("transdate", transdate);
						b.putString("money", money);
						b.putString("backurl", backurl);
						b.putString("returnurl", returnurl);
						b.putString("reqreserved", reqreserved);
						b.putString("reserved", reserved);
						// bindFlag travels under the key "ab" and is always "1" on this path.
						b.putString("ab", bindFlag);
						b.putString("signtype", signtype);
						b.putString("signkeyindex", signkeyindex);
						b.putString("charest", charest);
						b.putString("formid", formid);
						b.putString("phonetv", phonetv);
						intent.putExtras(b);
						startActivity(intent);
						finish();

					} else {
						// panduan stays "", so the submit handler shows this message.
						tishi = jsonObject2.getString("errorinfo")
								+ "【"
								+ jsonObject2.getString("errorcode")
								+ "】";
					}
				} else {
					// This branch shows the dialog itself. Because panduan is not "0000", the
					// submit handler also posts the same message.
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
			} catch (Exception ex) {
				System.out.println(ex);
				ex.printStackTrace();
			}
		}else {
			// Same steps as the branch above; only the address passed to HttpUtil differs.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");  
			Date date = new Date();
			String time=sdf.format(date);
			int numcode =(int) (100000*(Math.random()*9+1));
			orderid = time + numcode;
			idcard = edi_inputidcard.getText().toString();
			username = edi_inputname.getText().toString();
			userid = Activity_Inputcardinfo.this.getIntent().getExtras().getString("userid");
			bankname = Activity_Inputcardinfo.this.getIntent().getExtras().getString("bankname");
			orgcode = Activity_Inputcardinfo.this.getIntent().getExtras().getString("orgcode");
			merno = Activity_Inputcardinfo.this.getIntent().getExtras().getString("merno");
			cardno = getIntent().getExtras().getString("cardno");
			String yinhangka = "";
			try {
				yinhangka = Enc.javaenc(0, cardno,Contants.Path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			cardno = yinhangka;
			String shoujihao = "";
			try {
				shoujihao = Enc.javaenc(0, mobile,Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mobile = shoujihao;
			String shenfenzheng = "";
			try {
				shenfenzheng = Enc.javaenc(0,idcard,Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			idcard = shenfenzheng;
			String xingming = "";
			try {
				xingming = Enc.javaenc(0,username,Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			username = xingming;
			sign = "";
			String toSign = UrlHelper.nameAuthenticatioDebitcard(idcard, cardno,
					username, mobile, orderid, bankname, userid, orgcode,
					merno, sign, reqreserved, reserved, transdate,backurl,signtype,signkeyindex,charest,formid);
			String signed = "";
			try {
				signed = Enc.javaenc(1, toSign,Contants.Path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sign = signed;
			String param = UrlHelper.nameAuthenticatioDebitcard(idcard, cardno,
					username, mobile, orderid, bankname, userid, orgcode,
					merno, sign, reqreserved, reserved, transdate,backurl,signtype,signkeyindex,charest,formid);
			try {
				// Here the request goes to the address supplied in the urll extra.
				String respondeJson = HttpUtil.httpSendMessage(param, urll);
				System.out.println("响应报文：" + respondeJson);
				if (respondeJson.equals("")) {
					tishi = "网络超时";
					showDialog();
				}
					JSONObject jsonObject = new JSONObject(respondeJson);
					if (jsonObject.getString("resultcode").equals("0000")) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("responsedata");
						if (jsonObject2.getString("errorcode").equals("0000")) {
							panduan = "0000";
							bindFlag = "1";
							orderid = getIntent().getExtras().getString("orderid");
							newbindid = jsonObject2.getString("newbindid");
							cardno = getIntent().getExtras().getString("cardno");
							mobile = phone;
							Intent intent = new Intent(Activity_Inputcardinfo.this,
									Activity_Inputcaptcha.class);
							Bundle b = new Bundle();
							b.putString("mobile", mobile);
							b.putString("newbindid", newbindid);
							b.putString("cardno", cardno);
							b.putString("userid", userid);
							b.putString("merno", merno);
							b.putString("urll", urll);
							b.putString("orgcode", orgcode);
							b.putString("orderid", orderid);
							b.putString("transdate", transdate);
							b.putString("money", money);
							b.putString("backurl", backurl);
							b.putString("returnurl", returnurl);
							b.putString("reqreserved", reqreserved);
							b.putString("reserved", reserved);
							b.putString("ab", bindFlag);
							b.putString("signtype", signtype);
							b.putString("signkeyindex", signkeyindex);
							b.putString("charest", charest);
							b.putString("formid", formid);
							b.putString("phonetv", phonetv);
							intent.putExtras(b);
							startActivity(intent);
							finish();

						} else {
							// As in the first branch, panduan stays "" and the submit handler
							// displays tishi.
							tishi = jsonObject2.getString("errorinfo")
									+ "【" + jsonObject2.getString("errorcode")
									+ "】";
						}
					} else {
						// The dialog is shown from here and again by the submit handler, the same
						// as in the first branch.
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
				
			} catch (Exception ex) {
				System.out.println(ex);
				ex.printStackTrace();
			}
		}
		
	}
	/**
	 * Either label is left with no text when its extra is absent.
	 */
	private void initData() {
		txt_cardname.setText(kaname);
		txt_cardtype.setText(katype);
		
	}
	// Looks up a view id by its resource name
	protected int getResId(String paramString)
	  {
	    // Resolves through ResourceIds by name, matching how layouts are found with getIdentifier.
	    return ResourceIds.getIdResourceId(this, paramString);
	  }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unlike the back-arrow handler, this comparison puts "0" first, so an absent phonetv
		// extra counts as not "0" and sends "fail".
		if (!"0".equals(getIntent().getExtras().getString("phonetv"))) Contants.getServerThread().writeMsg("fail");
	}
}
