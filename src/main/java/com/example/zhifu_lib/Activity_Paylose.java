/*
 * Shows a payment-failure screen built from intent extras. The message is errormsg when that extra
 * is present; otherwise it is errorinfos followed by errorcodes in brackets. Both the back image
 * and the return button simply close the screen.
 */
package com.example.zhifu_lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ziyuan.ResourceIds;

public class Activity_Paylose extends Activity {
    private Button bt;
    private  String transdate,backurl,reqreserved,reserved,orgcode,errorinfos,merno,money,errorcodes,errormsg,
            urll,returnurl,orderid,status,userid;
    private TextView txt_tishi;
    private ImageView imagevshangyibu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int id = getResources().getIdentifier("yst_activity_paylose", "layout", getPackageName());
        setContentView(id);
        // Each extra is read with getString, so an absent key leaves its field null instead of
        // failing.
        returnurl = getIntent().getExtras().getString("returnurl");
        money = getIntent().getExtras().getString("money");
        orderid = getIntent().getExtras().getString("orderid");
        userid = getIntent().getExtras().getString("userid");
        merno = getIntent().getExtras().getString("merno");
        urll = getIntent().getExtras().getString("urll");


        transdate = getIntent().getExtras().getString("transdate");

        backurl = getIntent().getExtras().getString("backurl");
        reqreserved = getIntent().getExtras().getString("reqreserved");
        reserved = getIntent().getExtras().getString("reserved");

        orgcode = getIntent().getExtras().getString("orgcode");
        errorinfos = getIntent().getExtras().getString("errorinfos");
        errorcodes = getIntent().getExtras().getString("errorcodes");
        errormsg = getIntent().getExtras().getString("errormsg");

        txt_tishi = (TextView) findViewById(getResId("yst_textViewtishia"));
        // With no errormsg, string concatenation is used, e.g. errorinfos "E" and errorcodes
        // "1002" show "E【1002】"; if those extras are missing too, the text reads "null【null】".
        if (errormsg == null) {
            txt_tishi.setText(errorinfos + "【" + errorcodes + "】");
        } else
        {
            txt_tishi.setText(errormsg);
        }

        status = "1";
        bt = (Button) findViewById(getResId("yst_losefanhui"));

        imagevshangyibu = (ImageView) findViewById(getResId("yst_imageViewshangyibu"));
        imagevshangyibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up a view id by its resource name through ResourceIds.
     */
    protected int getResId(String paramString) {
        return ResourceIds.getIdResourceId(Activity_Paylose.this, paramString);
    }
}
