/*
 * Lays out a padded, dialog-styled login panel from top to bottom: a centered logo loaded from
 * assets, then a full-width guest-login button and a registration button, each dp20 below the item
 * before it. The constructor sets dp20 padding before init, so the buttons' MATCH_PARENT width is
 * the panel width minus that padding on both sides. Neither button has a click listener until the
 * caller passes one through setQuickEnterListener or setRegistListener.
 */
package com.lorletec.tv.sdk.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletec.tv.sdk.util.DensityUtil;
import com.lorletec.tv.sdk.util.ResManager;

@SuppressLint("NewApi")
public class LoginLayout extends LinearLayout{
    public static final String RUYOU_DWB_LOGO = "ruyou_dwb_logo.png";
    int dp20;
    int dp10;
    int dp80;

    private Button quick_enter;
    private Button mobile_login;
    private ImageView user_logo;
    public LoginLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackground(ResManager.getRuYouDialogBg());
        dp20 = DensityUtil.dip2px(getContext(), 20);
        dp10 = DensityUtil.dip2px(getContext(),10);
        dp80 = DensityUtil.dip2px(getContext(),80);
        setPadding(dp20,dp20,dp20,dp20);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(){
        user_logo = new ImageView(getContext());
        // If the logo asset fails to load, the image view stays empty and the buttons follow
        // directly.
        Bitmap dwbLogo = ResManager.get().getBitmapFromAssets(getContext(),RUYOU_DWB_LOGO);
        if(dwbLogo != null){
            user_logo.setImageBitmap(dwbLogo);
        }
        LinearLayout.LayoutParams logoParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        logoParam.gravity = Gravity.CENTER_HORIZONTAL;
        // The dp80 side margins keep the logo at least 80 dp from each edge inside the padding,
        // which also limits how wide it can be drawn.
        logoParam.setMargins(dp80,0,dp80,0);

        addView(user_logo,logoParam);

        quick_enter = new Button(getContext());
        quick_enter.setText("游客登录");
        quick_enter.setTextColor(Color.WHITE);
        // Both buttons take their background from ResManager.getBtnSelector, with dp10 vertical
        // padding around the 18sp text to set their height.
        quick_enter.setBackground(ResManager.getBtnSelector());
        quick_enter.setPadding(0,dp10,0,dp10);
        quick_enter.setTextSize(18);
        LinearLayout.LayoutParams quick_enterParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        quick_enterParam.gravity = Gravity.CENTER_HORIZONTAL;
        quick_enterParam.setMargins(0,dp20,0,0);
        addView(quick_enter,quick_enterParam);


        mobile_login = new Button(getContext());
        mobile_login.setBackground(ResManager.getBtnSelector());
        mobile_login.setText("电玩宝注册");
        mobile_login.setTextColor(Color.WHITE);
        mobile_login.setPadding(0,dp10,0,dp10);
        mobile_login.setTextSize(18);
        LinearLayout.LayoutParams mobile_loginParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mobile_loginParam.gravity = Gravity.CENTER_HORIZONTAL;
        mobile_loginParam.setMargins(0,dp20,0,0);
        addView(mobile_login,mobile_loginParam);

    }

    /**
     * Attaches the handler for the guest-login button; calling it again replaces the previous
     * handler.
     */
    public void setQuickEnterListener(OnClickListener listener){
        quick_enter.setOnClickListener(listener);
    }

    public void setRegistListener(OnClickListener listener){
        mobile_login.setOnClickListener(listener);
    }

}
