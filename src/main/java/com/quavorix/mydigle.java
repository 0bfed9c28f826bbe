package com.quavorix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.zhifu_lib.R;
import com.ziyuan.ResourceIds;

public class mydigle extends Dialog{
	private Context context;
	private boolean isFingerPay;
	public String tanchumima;

	public TextView tvFingerPay;
	public mydigle(Context context, int theme,boolean isFingerPay) {
		super(context, theme);
		this.context = context;
		this.isFingerPay = isFingerPay;
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
	}

	public mydigle(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int duihuakuang = context.getResources().getIdentifier("dialoglayout", "layout", context.getPackageName());
		setContentView(duihuakuang);


		//关闭键盘
		findViewById(getResId("img_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tvFingerPay = (TextView) findViewById(R.id.tv_fingerpay);

		if (!isFingerPay){
			tvFingerPay.setVisibility(View.INVISIBLE);
		}

		final PasswordView passwordView = (PasswordView) findViewById(getResId("diglo"));
		passwordView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				tanchumima = passwordView.getStrPassword();
				Intent intent = new Intent("passwordView");
				intent.setPackage(context.getPackageName());
				intent.putExtra("sexmima",tanchumima);
				if (tanchumima!=null && tanchumima.length()==6){
					context.sendBroadcast(intent);
					dismiss();
				}
			}
		});

	}

	private Object getResources() {
		return null;
	}

	protected int getResId(String paramString)
	{
		return ResourceIds.getIdResourceId(this.context, paramString);
	}
}
