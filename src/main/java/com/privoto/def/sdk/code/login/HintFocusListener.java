/*
 * Moves the captcha input's hint into the view's tag while the input has focus, and puts it back
 * when focus is lost. It also recolors CaptchaView's codeLine for each state.
 */
package com.privoto.def.sdk.code.login;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

/**
 * 验证码输入框focus变化处理
 */
final class HintFocusListener implements View.OnFocusChangeListener {

	
	private CaptchaView owner;
	
	HintFocusListener(CaptchaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {

		// Cast to EditText; CaptchaView attaches this listener only to its codeInput.
		final EditText input = (EditText) v;
		//如果有焦点
		if (hasFocus) {

            //获得焦点，此时模拟Android原本效果，线框显示为黄色

			owner.codeLine.setBackgroundColor(Color.parseColor("#f0e125"));
			
			//清除hint显示,把数据放到TAG里面
			input.setTag(input.getHint().toString());
			// Restoring the hint later depends on this order: the tag is filled only when focus is
			// gained.
			input.setHint(null);
		} else {

            //失去焦点，此时模拟Android原本效果，线框显示为灰色

			owner.codeLine.setBackgroundColor(Color.parseColor("#bebeb9"));
			
			//从TAG中取回获得焦点前保存的hint
			input.setHint(input.getTag().toString());
		}
	}

}
