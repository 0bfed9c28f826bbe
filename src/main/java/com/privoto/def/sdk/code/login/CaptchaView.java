/*
 * Shows a generated captcha image with an input box, a refresh button and a confirm button. It
 * reports a correct entry to a CodeVerifyListener. The constructor inflates the layout by resource
 * name, draws the first captcha from CaptchaGenerator and routes both buttons to onClick. Refresh
 * spins the button once and draws a new captcha. Confirm compares the typed text with
 * CaptchaGenerator.getCode and calls onCodeVerified only on an exact match.
 */
package com.privoto.def.sdk.code.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.code.ui.CodeVerifyListener;
import com.privoto.def.sdk.code.utils.CaptchaGenerator;

/**
 * 验证码独立视图
 */
public final class CaptchaView extends BaseView {

	/**
	 * 验证码工具
	 */
	private static CaptchaGenerator captchaUtil;
	
	/**
	 * 载入此view的Activity
	 */
	private static Activity activity;
	
	/**
	 * Static like activity, so building a new CaptchaView replaces the listener and activity that
	 * every existing instance uses in onClick.
	 */
	private static CodeVerifyListener listener;
	
	/**
	 * 验证码输入框
	 */
	private EditText codeInput;
	/**
	 * 验证码图片
	 */
	private ImageView codeImage;
	/**
	 * 确认按钮
	 */
	private TextView confirmButton;
	/**
	 * 刷新按钮
	 */
	private ImageView refreshButton;
	
    /**
     * 底线
     */
    TextView codeLine;
	
	/**
	 * 加载验证码布局并绑定控件事件
	 */
	public CaptchaView(Activity activity, CodeVerifyListener listener) {
		
		captchaUtil = CaptchaGenerator.getInstance();
		CaptchaView.activity = activity;
		CaptchaView.listener = listener;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the caller places rootView through getView.
		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "default_lb_code"), null);

		// Ids are looked up by name at run time, so the layout must define exactly these names or
		// findViewById finds nothing.
		this.codeInput = (EditText) rootView.findViewById(MResource.getIdByName(CaptchaView.activity, "id", "lb_code_et"));
		this.codeImage = (ImageView) rootView.findViewById(MResource.getIdByName(CaptchaView.activity, "id", "lb_code_iv"));
		this.confirmButton = (TextView) rootView.findViewById(MResource.getIdByName(CaptchaView.activity, "id", "lb_confrim_tv"));
		this.refreshButton = (ImageView) rootView.findViewById(MResource.getIdByName(CaptchaView.activity, "id", "lb_refresh_iv"));
		
		// Package-private so HintFocusListener can recolor this line when the input's focus
		// changes.
		this.codeLine = (TextView) rootView.findViewById(MResource.getIdByName(CaptchaView.activity, "id", "lb_code_line"));
		
		// The first captcha is drawn at construction, so the image is filled before any refresh.
		this.codeImage.setImageBitmap(captchaUtil.createCaptchaBitmap());

		confirmButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
		//输入框focus改变时相关界面UI改变以及提示内容消失处理
		this.codeInput.setOnFocusChangeListener(new HintFocusListener(this));
		
	}

	public final View getView() {
		return rootView;
	}

	@Override
	public final void onClick(View child) {
		
		//如果是刷新按钮被点击
		if (refreshButton != null && refreshButton.getId() == child.getId()) {
			//刷新按钮绕自身中心旋转一周
			RotateAnimation animation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(500L);
			animation.setStartOffset(0L);
			// The repeat count stays at its default, so the turn runs once over 500 ms at a
			// constant speed.
			animation.setRepeatMode(Animation.RESTART);
			refreshButton.startAnimation(animation);
			// Draws a new captcha in place of the one shown; getCode is read only when confirm is
			// pressed.
			codeImage.setImageBitmap(captchaUtil.createCaptchaBitmap());
			return;
		}
		
		//如果是确定按钮被点击
		if (confirmButton != null && confirmButton.getId() == child.getId()) {
			
			//如果验证码为空就不进入下一步了
			if (TextUtils.isEmpty(codeInput.getText().toString())) {
				// Empty input stops here with a message, without comparing against the code.
				T.showShort(activity, "验证码不能为空");
				return;
			}
			
			//获取输入的验证码与随机产生的验证码进行对比
			final String inputContent = codeInput.getText().toString();
			
			
			// String.equals is exact and case-sensitive with no trimming: with a code "aB3d", the
			// inputs "ab3d" and " aB3d" both fail.
			if (!inputContent.equals(CaptchaGenerator.getCode())) {
				
				T.showShort(activity, "验证码不正确");
				return;
			} else {
				
				// Nothing is cleared or redrawn on success; the listener decides what follows.
				listener.onCodeVerified();
			}
		}
	}


}
