/*
 * Shows a dialog-styled vertical panel with one centered three-line text that tells the player the
 * signed-in account is not theirs and counts down to exit. The constructor converts the dp sizes
 * first because init reads dp20 for the margins and padding. init then creates the text view and
 * fills it with a 5-second message, and callers update the count afterwards through setText.
 */
package com.lorletec.tv.sdk.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletec.tv.sdk.util.DensityUtil;
import com.lorletec.tv.sdk.util.ResManager;

@SuppressLint("NewApi")
public class ExitTimerLayout extends LinearLayout{
    int dp100;
    int dp30;
    int dp20;
    int dp5;
    int dp10;
    TextView timerTipView;
    public ExitTimerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackground(ResManager.getRuYouDialogBg());
        dp100 = DensityUtil.dip2px(getContext(),100);
        dp30 = DensityUtil.dip2px(getContext(),30);
        dp20 = DensityUtil.dip2px(getContext(), 20);
        dp5 = DensityUtil.dip2px(getContext(), 5);
        dp10 = DensityUtil.dip2px(getContext(),10);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(){
        timerTipView = new TextView(getContext());
        timerTipView.setTextSize(18);
        timerTipView.setTextColor(Color.DKGRAY);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(dp20,dp20,dp20,dp20);
        timerTipView.setGravity(Gravity.CENTER);
        timerTipView.setLines(3);
        param.gravity = Gravity.CENTER;
        setText(5);
        timerTipView.setPadding(dp20,dp20,dp20,dp20);

        addView(timerTipView, param);
    }


    /**
     * Rebuilds the whole three-line message with the given seconds in the middle line, e.g.
     * setText(3) gives "...游戏将在3秒后退出..."; the view is fixed at three lines to hold it.
     */
    public void setText(int timer){
        String tip = "当前游戏中的账号不是您的账号\n游戏将在"+timer+"秒后退出\n请重新启动游戏";
        timerTipView.setText(tip);
    }
}
