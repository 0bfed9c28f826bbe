package com.example.zhifu_lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ziyuan.ResourceIds;

/**
 * 支付成功：显示支付金额（分转元），返回按钮关闭
 */
public class Activity_Paysuccess extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResources().getIdentifier(layout(), "layout", getPackageName()));
        String money = getIntent().getExtras().getString("money");
        try {
            money = Activity_Selectbankcard.changeF2Y(Long.parseLong(money)) + "元";
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(getResId("yst_textcgmoney"))).setText(money);
        findViewById(getResId("yst_buttonfanhui")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected String layout() {
        return "yst_activity_paysuccess";
    }

    protected int getResId(String paramString) {
        return ResourceIds.getIdResourceId(this, paramString);
    }
}
