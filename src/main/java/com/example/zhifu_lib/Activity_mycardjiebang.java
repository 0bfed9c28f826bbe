/*
 * Lists the user's bound bank cards from a payment service and lets the user unbind one. onCreate
 * reads signing parameters from the launching intent, prepares a reusable message dialog and
 * starts a worker thread running selectcard. selectcard builds a query, passes it to Enc.javaenc
 * and rebuilds it with that result as the sign field, sends it, then fills cards and attaches
 * Listviewadapater on the UI thread. A row click reaches click through the adapter Callback and
 * runs outjiebangcard on another thread; on success that card is removed from cards and the list
 * refreshes. The add-card button forwards the intent extras to Activity_Addcard.
 */
package com.example.zhifu_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorix.Enc;
import com.example.lisview.Listviewadapater;
import com.example.lisview.MyListView;
import com.example.zhifu_lib.until.Contants;
import com.example.zhifu_lib.until.HttpUtil;
import com.example.zhifu_lib.url.UrlHelper;
import com.ziyuan.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_mycardjiebang extends Activity implements Listviewadapater.Callback{
	/**
	 * Request parameters copied from the launching intent's extras; selectcard and outjiebangcard
	 * rewrite several of them on worker threads just before each request, so they hold whatever
	 * the latest request used.
	 */
	private String cardno,cardtype,kaname,kahao,newbindid,userid,orgcode,merno,orderid,returnurl,charest,formid;
	private String urll,signtype,signkeyindex,reserved,reqreserved,transdate,sign,backurl,newbindidd,money;
	private Dialog dialog;
	private AlertDialog messageDialog;
	private TextView txtcardname,txtcardphone,txttanchu;
	private TextView txtcardlei;
	private ImageView imagevshangyibu,imagevaddcard;
	private MyListView mylistview;
	private List<String> datas = new ArrayList<String>();
	private List<String> bind = new ArrayList<String>();
	/**
	 * Raw card objects from the query response, in list order; this same list is handed to
	 * Listviewadapater, so removing an entry and calling notifyDataSetChanged removes its row, and
	 * click's row index points into it.
	 */
	private List<JSONObject> cards = new ArrayList<JSONObject>();
	private Window window;
	private Listviewadapater listviewadapater;
	/**
	 * Inflated once and reused as the content of every message dialog; txttanchu lives inside it,
	 * so setting its text before showDialog is how each message is chosen.
	 */
	private View anchukangone;
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          requestWindowFeature(Window.FEATURE_NO_TITLE);
        int resid = getResources().getIdentifier("yst_activity_mycardjiebang", "layout", getPackageName());
		this.setContentView(resid);
	   // The activity must be started with extras: getExtras() returns null otherwise and every
	   // lookup here would throw.
	   signtype = this.getIntent().getExtras().getString("signtype");
	   signkeyindex = this.getIntent().getExtras().getString("signkeyindex");
	   charest = this.getIntent().getExtras().getString("charest");
	   formid = this.getIntent().getExtras().getString("formid");
	        mylistview = (MyListView) this.findViewById(getResId("listjiebang"));
	        //自定义的标准弹出框
	        int kuang = getResources().getIdentifier("tanchukuang", "layout", getPackageName());
            anchukangone = LayoutInflater.from(this).inflate(kuang, null,false);
	        txttanchu = (TextView) anchukangone.findViewById(getResId("yst_txtanchu"));
	        // Created empty here; showDialog installs anchukangone as its content each time it is
	        // shown.
	        messageDialog = new AlertDialog.Builder(this).create();
	        
	        // 网络请求不能在主线程进行
	        new Thread() {
	        	@Override
	        	public void run() {
	        		selectcard();
	        	}
	        }.start();
	        Log.i("TAG", "115555111");
	        
	        imagevshangyibu = (ImageView) this.findViewById(getResId("imageViewshangyibu"));
	        imagevshangyibu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Activity_mycardjiebang.this.finish();
				}
			});
	        imagevaddcard = (ImageView) this.findViewById(getResId("imageViewjiebangaddcard"));
	   imagevaddcard.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Extras are read again at click time rather than in onCreate, then
							// forwarded unchanged with phonetv set to "0".
							urll = Activity_mycardjiebang.this.getIntent().getExtras().getString("urll");
							backurl = Activity_mycardjiebang.this.getIntent().getExtras().getString("backurl");
							reqreserved = Activity_mycardjiebang.this.getIntent().getExtras().getString("reqreserved");
							returnurl = Activity_mycardjiebang.this.getIntent().getExtras().getString("returnurl");
							reserved = Activity_mycardjiebang.this.getIntent().getExtras().getString("reserved");
							transdate = Activity_mycardjiebang.this.getIntent().getExtras().getString("transdate");
							money = Activity_mycardjiebang.this.getIntent().getExtras().getString("money");
							orderid = Activity_mycardjiebang.this.getIntent().getExtras().getString("orderid");
							orgcode = Activity_mycardjiebang.this.getIntent().getExtras().getString("orgcode");
							merno = Activity_mycardjiebang.this.getIntent().getExtras().getString("merno");
							userid = Activity_mycardjiebang.this.getIntent().getExtras().getString("userid");
							Intent intent = new Intent(Activity_mycardjiebang.this,Activity_Addcard.class);
							Bundle bundle = new Bundle();
							bundle.putString("orgcode", orgcode);
							bundle.putString("merno", merno);
							bundle.putString("userid", userid);
							bundle.putString("urll", urll);
							bundle.putString("orderid", orderid);
							bundle.putString("money", money);
							bundle.putString("transdate", transdate);
							bundle.putString("backurl", backurl);
							bundle.putString("returnurl", returnurl);
							bundle.putString("reqreserved", reqreserved);
							bundle.putString("reserved", reserved);
							bundle.putString("signtype", signtype);
							bundle.putString("signkeyindex", signkeyindex);
							bundle.putString("charest", charest);
							bundle.putString("formid", formid);
							bundle.putString("phonetv", "0");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
	        
	        
	}
    

	public void selectcard(){
    	// Reads the caller's identity and routing values fresh from the intent on each call;
    	// getStringExtra and getExtras().getString return the same value here.
    	userid = this.getIntent().getStringExtra("userid");
    	orgcode = this.getIntent().getExtras().getString("orgcode");
    	merno = this.getIntent().getExtras().getString("merno");
    	 urll = this.getIntent().getExtras().getString("urll");
    	 
    	// With no "urll" extra the query goes to the fixed service address; otherwise the same
    	// query goes to urll. The two branches differ only in that address and in what each
    	// appends to bind.
    	if(urll==null){
			 sign="";
			 // The request is built twice: first with an empty sign to produce the input for
			 // Enc.javaenc, then again with its result as the sign. If Enc.javaenc throws, the
			 // trace is printed and the request goes out with an empty sign.
			 String toSign= UrlHelper.querybindingCard(userid, orgcode, merno, sign, signtype, signkeyindex,charest, formid);
			 String signed="";
			 try {
				signed = Enc.javaenc(1, toSign, Contants.Path);
				 Log.i("TAG", "1111111");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			     sign=signed;

	   	 String message= UrlHelper.querybindingCard(userid, orgcode, merno, sign, signtype, signkeyindex,charest, formid);
	   	 Log.i("TAG", "1133111");
	   	try {
	   	 final String response = HttpUtil.httpSendMessage(message, "https://pay.example:8443/forward/service");//安全地址
	   	 
	   	 // 响应里有卡号，只打印长度
	   	 System.out.println("\u54cd\u5e94\u62a5\u6587\uff1asss"+response.length());
	   	 // Views may only be changed on the main thread, so parsing and display run inside this
	   	 // Runnable.
	   	 runOnUiThread(new Runnable() {
	   	 public void run() {
	   	 try {
	   	 if(!response.equals("")){
	   		JSONObject jsonObject2 = new JSONObject(response);
			JSONObject jsonObject1 = jsonObject2.getJSONObject("responsedata");
			
			JSONArray jsonArray = jsonObject1.getJSONArray("publist");
			// Cards are collected before errorcode is checked; if responsedata or publist is
			// absent the getters throw, the catch prints the trace and no dialog appears.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject card = jsonArray.getJSONObject(i);
				kaname = card.getString("bankname");
				cardno = card.getString("cardno");
				cardtype = card.getString("cardtype");
				newbindid = card.getString("newbindid");
				// Only the last four digits are shown, e.g. cardno "1234567812345678" gives "****
				// **** **** 5678".
				datas.add("**** **** **** "+ cardno.substring(cardno.length()-4));
				bind.add(cardtype);
				cards.add(card);
			}
			// "0000" is the success code; any other code shows the service's errorinfo together
			// with that code.
			if(jsonObject1.getString("errorcode").equals("0000")){
				// getString on a JSON array returns its text form, so an empty list reads "[]" and
				// the list view is hidden.
				if(jsonObject1.getString("publist").equals("[]")){
	   	     		mylistview.setVisibility(View.GONE);
	   	     		
	   	     		System.out.println("\u663e\u793a\u8f93\u5165\u94f6\u884c\u5361");
	   	     	}else{
	   	     		
	   	     		mylistview.setVisibility(View.VISIBLE);
	   	     		// The adapter is created only when at least one card came back, and receives
	   	     		// this activity as its Callback.
	   	     		listviewadapater = new Listviewadapater(getApplicationContext(),cards,Activity_mycardjiebang.this);
	       			mylistview.setAdapter(listviewadapater);
	   	     	}
			}else{
			
			txttanchu.setText(jsonObject1.getString("errorinfo")+"\u3010"+jsonObject1.getString("errorcode")+"\u3011");//弹出框错误日志
			showDialog();
			}
	   		
	   		
	   	 }else{
	   		// An empty response text is shown as a fixed timeout message.
	   		txttanchu.setText("\u7f51\u7edc\u8d85\u65f6");//弹出框错误日志
 			showDialog();
	   	 }
	   	 } catch (Exception e) {
	   	 	e.printStackTrace();
	   	 }
	   	 }
	   	 });
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    	}else{
    		 // Same signing, request and response handling as the branch above, but sent to the
    		 // caller-supplied urll.
    		 sign = "";
  			 String toSign= UrlHelper.querybindingCard(userid, orgcode, merno, sign, signtype, signkeyindex,charest, formid);
  			 String signed = "";
  			try {
  				signed = Enc.javaenc(1, toSign, Contants.Path);
  			} catch (Exception e1) {
  				e1.printStackTrace();
  			}
  			 sign= signed;

  	   	 String message= UrlHelper.querybindingCard(userid, orgcode, merno, sign, signtype, signkeyindex,charest, formid);
  	   	 try {
  	   	 final String response = HttpUtil.httpSendMessage(message, urll);//安全地址
  	   	 
  	   	 // 响应里有卡号，只打印长度
  	   	 System.out.println("\u54cd\u5e94\u62a5\u6587\uff1asss"+response.length());
  	   	 runOnUiThread(new Runnable() {
  	   	 public void run() {
  	   	 try {
  	   	 if(!response.equals("")){
  	   		JSONObject jsonObject2 = new JSONObject(response);
  			JSONObject jsonObject1 = jsonObject2.getJSONObject("responsedata");
  			
  			JSONArray jsonArray = jsonObject1.getJSONArray("publist");
  			for (int i = 0; i < jsonArray.length(); i++) {
  				JSONObject card = jsonArray.getJSONObject(i);
  				kaname = card.getString("bankname");
  				cardno = card.getString("cardno");
  				cardtype = card.getString("cardtype");
  				newbindid = card.getString("newbindid");
  				datas.add("**** **** **** "+ cardno.substring(cardno.length()-4));
  				bind.add(newbindid);
  				cards.add(card);
  			}
  			if(jsonObject1.getString("errorcode").equals("0000")){
  				if(jsonObject1.getString("publist").equals("[]")){
  	   	     		mylistview.setVisibility(View.GONE);
  	   	     		
  	   	     		System.out.println("\u663e\u793a\u8f93\u5165\u94f6\u884c\u5361");
  	   	     	}else{
  	   	     		mylistview.setVisibility(View.VISIBLE);
  	   	     		listviewadapater = new Listviewadapater(getApplicationContext(),cards,Activity_mycardjiebang.this);
  	       			mylistview.setAdapter(listviewadapater);
  	   	     	}
  			}else{
  			
  			txttanchu.setText(jsonObject1.getString("errorinfo")+"\u3010"+jsonObject1.getString("errorcode")+"\u3011");//弹出框错误日志
  			showDialog();
  			}
  	   		
  	   		
  	   	 }else{
  	   		txttanchu.setText("\u7f51\u7edc\u8d85\u65f6");//弹出框错误日志
   			showDialog();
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
	 * Shared by both requests to report errors from their UI-thread callbacks.
	 */
	private void showDialog() {
		// 应答在离开界面后才到时不再弹框
		if (isFinishing()) {
			return;
		}
		messageDialog.show();
		// The window's content is replaced only after show(), because an AlertDialog installs its
		// own content when first shown and would otherwise overwrite anchukangone.
		window = messageDialog.getWindow();
		window.setContentView(anchukangone);
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		int style = getResources().getIdentifier("AnimBottom", "style", getPackageName());
	        window.setWindowAnimations(style);  //添加动画
	        // The OK button is found and wired again on every show since the content view is
	        // reattached each time.
	        Button btnok = (Button) window.findViewById(getResId("yst_btn_ok"));
	        btnok.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View arg0) {
	                messageDialog.cancel();
	            }
	        });
	}
		
     /**
      * Runs on a worker thread started by click; i is the row index into cards.
      */
     public void outjiebangcard(int i){
    	 
    	 // The card object itself is kept for removal, so the right entry is removed by identity
    	 // even if list positions shift before the response arrives.
    	 final JSONObject cardinfo = this.cards.get(i);
         try {
			newbindid = cardinfo.getString("newbindid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	 orgcode = this.getIntent().getExtras().getString("orgcode");
    	 merno = this.getIntent().getExtras().getString("merno");
    	reqreserved = this.getIntent().getExtras().getString("reqreserved");
 		reserved = this.getIntent().getExtras().getString("reserved");
 		 backurl = this.getIntent().getExtras().getString("backurl");
 		returnurl = this.getIntent().getExtras().getString("returnurl");
    	Date day=new Date();    
    	// The order id is a 14-character timestamp followed by six random digits, 20 characters in
    	// all.
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
        String dingdandaima = df.format(day);
    	// Math.random() is in [0,1), so (r*9+1)*100000 lies in [100000,1000000) and the cast gives
    	// 100000..999999; r = 0.5 gives 5.5*100000 = 550000.
    	int numcode = (int) ((Math.random()*9+1)*100000);
    	this.orderid = dingdandaima + numcode;
   	 transdate = this.getIntent().getExtras().getString("transdate");
		urll = this.getIntent().getExtras().getString("urll");
   	  
   	// As in selectcard, a missing "urll" extra selects the fixed address; both branches otherwise
   	// send the same unbind request.
   	if(urll==null){
   	 sign="";
  	 // Built with an empty sign, passed to Enc.javaenc, then rebuilt with that result as the sign,
  	 // the same two-step pattern as the card query.
  	 String toSign= UrlHelper.jiebangcard(sign, orderid, merno, orgcode, newbindid, transdate, reqreserved, reserved, signtype, signkeyindex, charest, formid);
  	  String signed = "";
  		try {
  			signed = Enc.javaenc(1, toSign, Contants.Path);
  		} catch (Exception e1) {
  			e1.printStackTrace();
  		}
  	   	     sign=signed;
   	   	 String message= UrlHelper.jiebangcard(sign, orderid, merno, orgcode, newbindid, transdate, reqreserved, reserved,signtype,signkeyindex,charest,formid);
   	   	try {
   	   	 final String response = HttpUtil.httpSendMessage(message, "https://pay.example:8443/forward/service");//安全地址
   	   	 System.out.println("\u54cd\u5e94\u62a5\u6587\uff1asss"+response);
   	   	 runOnUiThread(new Runnable() {
   	   	 public void run() {
   	   	 try {
	   	 if(response.equals("")){
   	   		 txttanchu.setText("\u7f51\u7edc\u8d85\u65f6");//弹出框错误日志
   	   		 showDialog();
   		}else{
   			 JSONObject jsonObject2 = new JSONObject(response);
   			 JSONObject jsonObject3 = jsonObject2.getJSONObject("responsedata");
   			 
   		
   			// On success the card is removed from the adapter's list and the view refreshed; no
   			// new query is made.
   			if(jsonObject3.getString("errorcode").equals("0000")){
   					cards.remove(cardinfo);
   					listviewadapater.notifyDataSetChanged();
   				}else if(jsonObject3.getString("errorcode").equals("WC00")){
  		   			txttanchu.setText("\u7f51\u7edc\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5 [WC00]");
  	 					showDialog();
  		   		}
   				else{
   					txttanchu.setText(jsonObject3.getString("errorinfo")+"\u3010"+jsonObject3.getString("errorcode")+"\u3011");//弹出框错误日志
   					showDialog();
   			}
   		}
   	   	 } catch (Exception e) {
   	   	 	e.printStackTrace();
   	   	 }
   	   	 }
   	   	 });
		} catch (Exception e) {
			e.printStackTrace();
		}
   	}else{
   		 // Same request and handling as the branch above, only sent to urll.
   		 sign="";
     	 String toSign= UrlHelper.jiebangcard(sign, orderid, merno, orgcode, newbindid, transdate, reqreserved, reserved, signtype, signkeyindex, charest, formid);
     	 String signed = "";
     	try {
     		signed = Enc.javaenc(1, toSign, Contants.Path);
     	} catch (Exception e1) {
     		e1.printStackTrace();
     	}
     	     sign=signed;
      	 String message= UrlHelper.jiebangcard(sign, orderid, merno, orgcode, newbindid, transdate, reqreserved, reserved,signtype,signkeyindex,charest,formid);
      	try {
      	 final String response = HttpUtil.httpSendMessage(message, urll);//安全地址
      	 System.out.println("\u54cd\u5e94\u62a5\u6587\uff1asss"+response);
      	 runOnUiThread(new Runnable() {
      	 public void run() {
      	 try {
      	 if(response.equals("")){
      		 txttanchu.setText("\u7f51\u7edc\u8d85\u65f6");//弹出框错误日志
      		 showDialog();
      	}else{
      			 JSONObject jsonObject2 = new JSONObject(response);
      			 JSONObject jsonObject3 = jsonObject2.getJSONObject("responsedata");
      			 
      		
      			if(jsonObject3.getString("errorcode").equals("0000")){
      					cards.remove(cardinfo);
      					listviewadapater.notifyDataSetChanged();
      				}else if(jsonObject3.getString("errorcode").equals("WC00")){
     		   			txttanchu.setText("\u7f51\u7edc\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5 [WC00]");
     	 					showDialog();
     		   		}
      				else{
      					txttanchu.setText(jsonObject3.getString("errorinfo")+"\u3010"+jsonObject3.getString("errorcode")+"\u3011");//弹出框错误日志
      					showDialog();
      			}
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

		@Override
		public void click(View v) {
			// The row's tag is read as its index into cards; the unbind request then runs off the
			// main thread because it does network I/O.
			final int i = (Integer) v.getTag();
			// 网络请求不能在主线程进行
			new Thread() {
				@Override
				public void run() {
					outjiebangcard(i);
				}
			}.start();
		}

		protected int getResId(String paramString)
		  {
		    // View ids are resolved by name through ResourceIds, as layouts and styles in this
		    // class are resolved through getIdentifier, rather than through compiled R constants.
		    return ResourceIds.getIdResourceId(this, paramString);
		  }
		
}
