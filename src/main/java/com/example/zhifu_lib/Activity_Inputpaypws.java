/*
 * Collects a six-digit payment password twice and either hands an encoded, signed request back
 * over a local socket or submits it over HTTP itself. The phonetv extra picks the route: "1"
 * writes the parameter string through the server thread registered in Contants, and any other
 * value runs inputselectpay on a worker thread. inputselectpay reports back through the shared
 * fields panduan and tishi. On success it opens Activity_Paysuccess and closes this screen. On
 * failure the caller shows tishi in the reusable message dialog that showDialog displays.
 */
package com.example.zhifu_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorix.Enc;
import com.example.bb.DialogUtils;
import com.example.socket.ServerThread;
import com.example.zhifu_lib.until.Contants;
import com.example.zhifu_lib.until.HttpUtil;
import com.example.zhifu_lib.until.MyHandler;
import com.example.zhifu_lib.url.UrlHelper;
import com.ziyuan.ResourceIds;

import java.io.IOException;
import java.net.ServerSocket;

import org.json.JSONObject;

public class Activity_Inputpaypws extends Activity {

    private AlertDialog messageDialog;
    private View anchukangone;
    private Window window;
    private TextView txttanchu;
    private EditText edi_inputshezhipws,edi_inputselectpws;
    private Button but_pay;
    /**
     * Most of these start as copies of intent extras; cardno and password are then overwritten in
     * place with their Enc.javaenc output before the request string is built. panduan, waipanduan
     * and tishi are result fields written by inputselectpay on the worker thread and read by that
     * thread's caller code.
     */
    private String sezhimima,cardno,password,newbindid,userid,sign,reqreserved,reserved,backurl,
            transdate,merno,money,orgcode,signtype,signkeyindex,charest,formid,orderid,returnurl,urll,panduan,
            tishi,waipanduan,cd;
    /**
     * Static, so one listening socket and its thread are shared by every instance; both are set
     * only by startServer.
     */
    static ServerThread serverThread;
    static ServerSocket mMsgServerSocket;
    private ImageView imagevshangyibu;
    private String phonetv;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int id = getResources().getIdentifier("yst_activity_inputpaypws", "layout", getPackageName());
        setContentView(id);
        // These four extras are read once here, and both request builds reuse them; the other
        // request extras are re-read on every click.
        signtype = getIntent().getExtras().getString("signtype");
        signkeyindex = getIntent().getExtras().getString("signkeyindex");
        charest = getIntent().getExtras().getString("charest");
        formid = getIntent().getExtras().getString("formid");
        int dialogLayout = getResources().getIdentifier("tanchukuang", "layout", getPackageName());

        // The dialog body is inflated once and reused by every showDialog call; callers set
        // txttanchu, which lives inside it, before showing.
        anchukangone = LayoutInflater.from(Activity_Inputpaypws.this).inflate(dialogLayout, null, false);
        txttanchu = (TextView) anchukangone.findViewById(getResId("yst_txtanchu"));
        messageDialog = new AlertDialog.Builder(Activity_Inputpaypws.this).create();
        but_pay = (Button) findViewById(getResId("yst_button_pays"));

        imagevshangyibu = (ImageView) findViewById(getResId("yst_imageViewshangyibu"));
        imagevshangyibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phonetv of "0" just closes; any other value first tells the socket peer
                // "fail", so the waiting side learns the payment was abandoned.
                phonetv = getIntent().getExtras().getString("phonetv");
                if (phonetv.equals("0")) {
                    finish();
                } else {
                    Contants.getServerThread().writeMsg("fail");
                    finish();
                }
                }
        });
        edi_inputshezhipws = (EditText) findViewById(getResId("yst_edit_inputshezhipws"));
        edi_inputselectpws = (EditText) findViewById(getResId("yst_edit_inputselectpws"));
        // The button state is re-evaluated only when the confirm field changes, and it is enabled
        // only when both fields hold exactly 6 characters, e.g. lengths 6 and 6 give the red
        // enabled button while 6 and 5 give the grey disabled one.
        edi_inputselectpws.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (edi_inputshezhipws.length() == 6) {
                    if (edi_inputselectpws.length() == 6) {
                        int id = getResources().getIdentifier("xuered_bg", "color", getPackageName());
                        but_pay.setBackgroundColor(getResources().getColor(id));
                        but_pay.setText("立即支付");
                        but_pay.setEnabled(true);
                    } else {
                        int hui = getResources()
                                .getIdentifier("hui_bg", "color", getPackageName());
                        int white = getResources()
                                .getIdentifier("white_bg", "color", getPackageName());
                        but_pay.setBackgroundColor(getResources().getColor(hui));
                        but_pay.setTextColor(getResources().getColor(white));
                        but_pay.setText("支付");
                        but_pay.setEnabled(false);
                    }
                } else
                {
                    int hui = getResources()
                                .getIdentifier("hui_bg", "color", getPackageName());
                    int white = getResources()
                                .getIdentifier("white_bg", "color", getPackageName());
                        but_pay.setBackgroundColor(getResources().getColor(hui));
                        but_pay.setTextColor(getResources().getColor(white));
                        but_pay.setText("支付");
                        but_pay.setEnabled(false);
                }
            }
        });
        // This handler is the only place that starts a payment; its route depends on the phonetv
        // extra.
        but_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonetv = getIntent().getExtras().getString("phonetv");
                // On the socket route no local validation runs; the confirm field's text is sent
                // as the password.
                if (phonetv.equals("1")) {
                    urll = getIntent().getExtras().getString("urll");
                    orgcode = getIntent().getExtras().getString("orgcode");
                    transdate = getIntent().getExtras().getString("transdate");
                    backurl = getIntent().getExtras().getString("backurl");
                    reqreserved = getIntent().getExtras().getString("reqreserved");
                    returnurl = getIntent().getExtras().getString("returnurl");
                    reserved = getIntent().getExtras().getString("reserved");
                    merno = getIntent().getExtras().getString("merno");
                    money = getIntent().getExtras().getString("money");
                    orderid = getIntent().getExtras().getString("orderid");

                    newbindid = getIntent().getExtras().getString("newbindid");

                    cardno = getIntent().getExtras().getString("cardno");
                    password = edi_inputselectpws.getText().toString();
                    userid = getIntent().getExtras().getString("userid");


                    // The raw card number and password are replaced by their encoded forms before
                    // they go into the parameter string.
                    cardno = Enc.javaenc(0, cardno, Contants.Path);
                    password = Enc.javaenc(0, password, Contants.Path);
                    // sign starts empty so the first bindingCollection call yields the string to
                    // be signed. The result then fills sign, and the string is built a second time
                    // with it. If signing throws, sign stays "".
                    sign = "";
                    String toSign = UrlHelper.bindingCollection(password, orderid, newbindid, cardno, userid, sign,
                            reqreserved, reserved, backurl, transdate, merno, money, orgcode, signtype,
                            signkeyindex, charest, formid, "");
                    try {
                        sign = Enc.javaenc(1, toSign, Contants.Path);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    String param = UrlHelper.bindingCollection(password, orderid, newbindid, cardno, userid,
                            sign, reqreserved, reserved, backurl, transdate, merno, money, orgcode, signtype,
                            signkeyindex, charest, formid, "");
                    Log.i("TAG", "onephone");
                    // The full parameter string goes to the socket peer, which performs the
                    // request itself; this screen closes at once without waiting.
                    Contants.getServerThread().writeMsg(param);
                    finish();
                } else {
                    // The loading dialog is shown before validation, so every early exit below has
                    // to dismiss it.
                    dialog = DialogUtils.createLoadingDialog(Activity_Inputpaypws.this, "加载中...");

                    dialog.show();

                    // Checks run in order: the first field empty, the confirm field empty, then
                    // equal and length 6. Only the first failing check's message is shown.
                    if (edi_inputshezhipws.getText().toString().equals("")) {
                        txttanchu.setText("请输入设置支付密码");
                        showDialog();
                        dialog.dismiss();
                    } else {
                        if (edi_inputselectpws.getText().toString().equals("")) {
                            txttanchu.setText("请输入确认支付密码");
                            showDialog();
                            dialog.dismiss();
                        } else {
                            if (edi_inputshezhipws.getText().toString()
                                    .equals(edi_inputselectpws.getText().toString())
                                    && edi_inputshezhipws.getText().toString().length() == 6) {
                                // The HTTP call runs off the UI thread; the dialog text is posted
                                // back with runOnUiThread.
                                Thread zhifu = new Thread() {
                                    public void run() {
                                        try {
                                            inputselectpay();
                                            // On "0000", inputselectpay has already started the
                                            // success screen and finished this one, so only the
                                            // loading dialog is closed.
                                            if (panduan.equals("0000")) {
                                                dialog.dismiss();
                                                return;
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        txttanchu.setText(tishi);
                                                        showDialog();
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // This is reached after a failure message is posted or
                                        // after an exception, so the loading dialog closes on
                                        // every non-success path.
                                        dialog.dismiss();
                                    }
                                };
                                zhifu.start();
                            } else {
                                txttanchu.setText("两次密码不一致或者密码不是6位数！");
                                showDialog();
                                dialog.dismiss();
                            }

                        }
                    }

                }
            }
        });
    }

    /**
     * show() comes first, and the window content is replaced with the shared inflated view
     * afterwards. It is sized full width and wrapped height, with the bottom animation.
     */
    private void showDialog() {
        messageDialog.show();
        window = messageDialog.getWindow();
        window.setContentView(anchukangone);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);// 设置布局的大小
        int anim = getResources().getIdentifier("AnimBottom", "style", getPackageName());
        window.setWindowAnimations(anim);
        // The OK listener is attached again on each call because the button is looked up from the
        // window each time.
        Button ok = (Button) window.findViewById(getResId("yst_btn_ok"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.cancel();
            }
        });

    }

    /**
     * The result comes back through fields, not a return value: panduan is "0000" only when both
     * the outer resultcode and the inner errorcode are "0000", and otherwise tishi holds the
     * message to show.
     */
    public void inputselectpay() {
        // panduan and waipanduan are reset to "" so that a previous call's "0000" cannot carry
        // over, and so that the caller's panduan.equals never sees null.
        cd = "1";
        waipanduan = "";
        panduan = "";
        urll = getIntent().getExtras().getString("urll");
        orgcode = getIntent().getExtras().getString("orgcode");
        transdate = getIntent().getExtras().getString("transdate");
        backurl = getIntent().getExtras().getString("backurl");
        reqreserved = getIntent().getExtras().getString("reqreserved");
        returnurl = getIntent().getExtras().getString("returnurl");
        reserved = getIntent().getExtras().getString("reserved");
        merno = getIntent().getExtras().getString("merno");
        money = getIntent().getExtras().getString("money");
        orderid = getIntent().getExtras().getString("orderid");
        // With no urll extra the request goes to a fixed gateway address; otherwise the same
        // request goes to urll.
        if (urll == null) {
            newbindid = getIntent().getExtras().getString("newbindid");
            cardno = getIntent().getExtras().getString("cardno");
            userid = getIntent().getExtras().getString("userid");
            // The first field's text is used; the caller has already checked that it equals the
            // confirm field.
            sezhimima = edi_inputshezhipws.getText().toString();
            password = edi_inputshezhipws.getText().toString();
            String encCardno = "";
            // If encoding throws, the field becomes "" rather than keeping the raw value.
            try {
                encCardno = Enc.javaenc(0, cardno, Contants.Path);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            cardno = encCardno;
            String encPassword = "";
            try {
                encPassword = Enc.javaenc(0, password, Contants.Path);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            password = encPassword;
            sign = "";
            String toSign = UrlHelper.bindingCollection(password, orderid, newbindid, cardno, userid, sign, reqreserved,
                    reserved, backurl, transdate, merno, money, orgcode, signtype, signkeyindex, charest,
                    formid, "");
            try {
                sign = Enc.javaenc(1, toSign, Contants.Path);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String param = UrlHelper.bindingCollection(password, orderid, newbindid, cardno, userid, sign, reqreserved,
                    reserved, backurl, transdate, merno, money, orgcode, signtype,
                    signkeyindex, charest, formid, "");
            try {
                // The response is expected to be JSON; a parse failure or a missing key drops into
                // the catch below.
                String respondeJson = HttpUtil.httpSendMessage(param, "https://gateway.example:8443/forward/service");
                System.out.println("响应报文：" + respondeJson);
                JSONObject jsonObject = new JSONObject(respondeJson);
                String resultcode = jsonObject.getString("resultcode");

                // Two levels of codes: resultcode covers the outer call and responsedata.errorcode
                // covers the payment itself. Both must be "0000".
                if (resultcode.equals("0000")) {
                    waipanduan = "0000";
                    JSONObject responsedata = jsonObject.getJSONObject("responsedata");
                    String errorcode = responsedata.getString("errorcode");
                    if (errorcode.equals("0000")) {
                        panduan = "0000";
                        // The success screen receives returnurl, money, cd (always "1" here),
                        // orderid, userid, merno and orgcode.
                        Intent intent = new Intent(this, Activity_Paysuccess.class);
                        Bundle b = new Bundle();
                        b.putString("returnurl", returnurl);
                        b.putString("money", money);
                        b.putString("cd", cd);
                        b.putString("orderid", orderid);
                        b.putString("userid", userid);
                        b.putString("merno", merno);
                        b.putString("orgcode", orgcode);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    } else {
                        String errorinfo = responsedata.getString("errorinfo");
                        // For example, errorinfo "E" with errorcode "1002" gives "E【1002】".
                        tishi = errorinfo + "【" + errorcode + "】";

                    }
                } else {
                    String errormsg = jsonObject.getString("errormsg");
                    String resultcode1 = jsonObject.getString("resultcode");

                    // The outer failure shows errormsg followed by the bracketed resultcode, in
                    // the same format as the inner failure.
                    tishi = errormsg + "【" + resultcode1 + "】";
                }
            } catch (Exception e) {
                // Any exception, including JSON errors and not only network ones, is reported with
                // the same timeout text.
                tishi = "网络超时";
                e.printStackTrace();
            }
        } else
        {
            // This branch matches the one above except that it prints newbindid and sends to the
            // urll extra.
            newbindid = getIntent().getExtras().getString("newbindid");
            cardno = getIntent().getExtras().getString("cardno");
            userid = getIntent().getExtras().getString("userid");
            System.out.println(newbindid);
            sezhimima = edi_inputshezhipws.getText().toString();
            password = edi_inputshezhipws.getText().toString();
            String encCardno = "";
            try {
                encCardno = Enc.javaenc(0, cardno, Contants.Path);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            cardno = encCardno;
            String encPassword = "";
            try {
                encPassword = Enc.javaenc(0, password, Contants.Path);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            password = encPassword;
            sign = "";
            String toSign = UrlHelper.bindingCollection(password, orderid, newbindid, cardno, userid, sign, reqreserved,
                    reserved, backurl, transdate, merno, money, orgcode, signtype, signkeyindex, charest,
                    formid, "");
            try {
                sign = Enc.javaenc(1, toSign, Contants.Path);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String param = UrlHelper.bindingCollection(password, orderid, newbindid, cardno, userid, sign, reqreserved,
                    reserved, backurl, transdate, merno, money, orgcode, signtype,
                    signkeyindex, charest, formid, "");
            try {
                String respondeJson = HttpUtil.httpSendMessage(param, urll);
                System.out.println("响应报文：" + respondeJson);
                JSONObject jsonObject = new JSONObject(respondeJson);
                String resultcode = jsonObject.getString("resultcode");

                if (resultcode.equals("0000")) {
                    waipanduan = "0000";
                    JSONObject responsedata = jsonObject.getJSONObject("responsedata");
                    String errorcode = responsedata.getString("errorcode");
                    if (errorcode.equals("0000")) {
                        panduan = "0000";
                        Intent intent = new Intent(this, Activity_Paysuccess.class);
                        Bundle b = new Bundle();
                        b.putString("returnurl", returnurl);
                        b.putString("money", money);

                        b.putString("orderid", orderid);
                        b.putString("cd", cd);
                        b.putString("userid", userid);
                        b.putString("merno", merno);
                        b.putString("orgcode", orgcode);

                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    } else {
                        String errorinfo = responsedata.getString("errorinfo");

                        tishi = errorinfo + "【" + errorcode + "】";

                    }
                } else {
                    String errormsg = jsonObject.getString("errormsg");
                    String resultcode1 = jsonObject.getString("resultcode");

                    tishi = errormsg + "【" + resultcode1 + "】";
                }
            } catch (Exception e) {
                tishi = "网络超时";
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves a view id by its resource name through ResourceIds.
     */
    protected int getResId(String paramString) {
        return ResourceIds.getIdResourceId(Activity_Inputpaypws.this, paramString);
    }
    /**
     * Opens a listening socket on port 9000 and starts a ServerThread with a MyHandler on it. The
     * thread is registered in Contants, which is where the phonetv-driven paths later fetch it to
     * write "fail" or the request string. An IOException, for example when the port is already
     * bound, is only printed, and no thread is registered.
     */
    public static void startServer(Context context) {
        try {
            //开启服务并开始监听

            mMsgServerSocket = new ServerSocket(9000);
            serverThread = new ServerThread(mMsgServerSocket,
                    new MyHandler(context));
            serverThread.start();
            Contants.setServerThread(serverThread);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A missing phonetv extra also counts as not "0", so the peer is sent "fail".
        if (!"0".equals(getIntent().getExtras().getString("phonetv"))) Contants.getServerThread().writeMsg("fail");
    }

}
