package com.example.zhifu_lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ziyuan.ResourceIds;

/**
 * 电视端支付失败：显示网关的错误（errormsg【resultcode】或 errorinfo【errorcode】），返回按钮关闭
 */
public class Activity_Tvlose extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResources().getIdentifier("yst_activity_tvlose", "layout", getPackageName()));
        Bundle extras = getIntent().getExtras();
        String errormsg = extras.getString("errormsg");
        String info = errormsg != null ? errormsg : extras.getString("errorinfo");
        String code = errormsg != null ? extras.getString("resultcode") : extras.getString("errorcode");
        TextView txt = (TextView) findViewById(getResId("yst_txt_tishicuowuma"));
        txt.setText(code == null || code.length() == 0 ? info : info + "【" + code + "】");
        findViewById(getResId("yst_losefanhui")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected int getResId(String paramString) {
        return ResourceIds.getIdResourceId(this, paramString);
    }
}
