package com.example.zhifu_lib;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 电视端支付成功：金额之外还显示商户、商品和订单号
 */
public class Activity_Tvsuccess extends Activity_Paysuccess {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(getResId("yst_text_shname"))).setText(getIntent().getExtras().getString("mernoname"));
        ((TextView) findViewById(getResId("yst_text_spname"))).setText(getIntent().getExtras().getString("orderinfo"));
        ((TextView) findViewById(getResId("yst_text_dingdanid"))).setText(getIntent().getExtras().getString("orderid"));
    }

    @Override
    protected String layout() {
        return "yst_activity_tvsuccess";
    }
}
