package com.quavorix;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ziyuan.ResourceIds;

import java.util.Arrays;

/**
 * 六位支付密码输入框：六个密码位和数字键盘（1-9、空、0、删除）
 */
public class PasswordView extends RelativeLayout {
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
	private String strPassword;
	private TextView[] tvList = new TextView[6];
	private int currentIndex = -1;

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int layout = context.getResources().getIdentifier("layout_popup_bottom", "layout", context.getPackageName());
		View view = View.inflate(context, layout, null);
		for (int i = 0; i < 6; i++) {
			tvList[i] = (TextView) view.findViewById(ResourceIds.getIdResourceId(context, "tv_pass" + (i + 1)));
		}
		GridView gridView = (GridView) view.findViewById(ResourceIds.getIdResourceId(context, "gv_keybord"));
		int item = context.getResources().getIdentifier("item_gride", "layout", context.getPackageName());
		gridView.setAdapter(new ArrayAdapter<String>(context, item, ResourceIds.getIdResourceId(context, "btn_keys"),
				Arrays.asList(KEYS)));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position < 11 && position != 9) {
					if (currentIndex < 5) {
						tvList[++currentIndex].setText(KEYS[position]);
					}
				} else if (position == 11 && currentIndex >= 0) {
					tvList[currentIndex--].setText("");
				}
			}
		});
		addView(view);
	}

	/** 输满六位时通知 */
	public void setOnFinishInput(final OnPasswordInputFinish pass) {
		tvList[5].addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 1) {
					strPassword = "";
					for (int i = 0; i < 6; i++) {
						strPassword += tvList[i].getText().toString().trim();
					}
					pass.inputFinish();
				}
			}
		});
	}

	public String getStrPassword() {
		return strPassword;
	}
}
