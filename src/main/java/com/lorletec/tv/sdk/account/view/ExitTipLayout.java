/*
 * Builds an exit-confirmation panel: a title bar with a back icon and label, a centered question
 * asking whether to exit the game, and a bottom row with an exit link, a slash separator and a
 * hot-games link. init must run from the constructor after the dp sizes are computed, since every
 * section reads them. It creates backBtn, exit and hotGame, so the three setters work on any
 * constructed instance. Each setter replaces the click handler installed during construction,
 * because a view keeps only one click listener.
 */
package com.lorletec.tv.sdk.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DensityUtil;
import com.lorletec.tv.sdk.util.ResManager;

@SuppressLint("NewApi")
public class ExitTipLayout extends LinearLayout{
    public static final String RUYOU_BACK_BG = "ruyou_btnback.png";
    int dp100;
    int dp30;
    int dp20;
    int dp5;
    int dp10;
    TextView exit;
    TextView hotGame;
    private ImageView backBtn;
    public ExitTipLayout(Context context) {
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
        initTitleBar();
        initInput();
        initBottom();
    }

    private void initTitleBar(){
        LinearLayout titleBar = new LinearLayout(getContext());
        titleBar.setOrientation(HORIZONTAL);
        //返回按钮
        backBtn = new ImageView(getContext());
        // The back bitmap comes from assets; if it cannot be loaded, the icon stays blank but
        // still takes its fixed dp30 by dp30 slot with dp10 margins.
        Bitmap back = ResManager.get().getBitmapFromAssets(getContext(),RUYOU_BACK_BG);
        if(back != null){
            backBtn.setImageBitmap(back);
        }

        LinearLayout.LayoutParams backParam = new LinearLayout.LayoutParams(dp30,dp30);
        backParam.gravity = Gravity.CENTER_VERTICAL;
        backParam.setMargins(dp10,dp10,dp10,dp10);
        titleBar.addView(backBtn,backParam);
        // Only the icon gets a click listener; this "返回" label next to it does not respond to
        // clicks.
        TextView backWord = new TextView(getContext());
        backWord.setText("返回");
        backWord.setTextColor(Color.GRAY);
        backWord.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.addView(backWord,LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);

        // By default the back icon only shows a short toast; setBackListener replaces this.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),"open browser",Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout.LayoutParams paramBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(titleBar,paramBar);

    }

    private void initInput(){
        TextView mobileTipTxt = new TextView(getContext());
        mobileTipTxt.setText("确定要退出游戏吗？");
        mobileTipTxt.setTextColor(Color.GRAY);
        mobileTipTxt.setGravity(Gravity.CENTER);
        mobileTipTxt.setLines(1);
        mobileTipTxt.setTextSize(18);
        // The question is full width with centered gravity, so the single line sits centered with
        // dp20 above and below.
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        rootParam.gravity = Gravity.CENTER_HORIZONTAL;
        rootParam.setMargins(0,dp20,0,dp20);
        addView(mobileTipTxt,rootParam);
    }
    private void initBottom() {
        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(HORIZONTAL);
        exit = new TextView(getContext());
        exit.setText("确定退出");
        exit.setLines(1);
        exit.setTextSize(17);
        exit.setTextColor(Color.parseColor("#72C6CF"));
        bottomLayout.addView(exit);
        // Until setExitListener is called, tapping the exit text calls SDKManager's exit directly.
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKManager.getInstance().exit();
            }
        });
        TextView vl = new TextView(getContext());
        vl.setText("/");
        vl.setPadding(dp10, 0, dp10, 0);
        bottomLayout.addView(vl);
        hotGame = new TextView(getContext());
        hotGame.setText("热门游戏");
        hotGame.setTextColor(Color.RED);
        hotGame.setTextSize(17);
        bottomLayout.addView(hotGame);
        // The handler set here is overwritten by setHotGameListener.
        hotGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The row wraps its three texts and is centered horizontally. Its side margins are dp30*2
        // each, e.g. 120 px per side if dp30 is 60 px.
        LinearLayout.LayoutParams bottomParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParam.gravity = Gravity.CENTER_HORIZONTAL;
        bottomParam.setMargins(dp30*2,dp10,dp30*2,dp10);
        addView(bottomLayout,bottomParam);
    }
    /**
     * Replaces the default toast action on the back icon with the caller's handler.
     */
    public void setBackListener(OnClickListener backListener){
        backBtn.setOnClickListener(backListener);
    }
    public void setHotGameListener(OnClickListener listener){
        hotGame.setOnClickListener(listener);
    }
    public void setExitListener(OnClickListener listener){
        exit.setOnClickListener(listener);
    }

}
