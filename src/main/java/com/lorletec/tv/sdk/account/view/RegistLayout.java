/*
 * Builds a phone-number login form stacked vertically: a title bar with a back icon, a "返回" label
 * and a title, then a block with a phone-number row and a verification-code row, then a full-width
 * login button. The constructor computes the dp sizes before init. init then runs initTitleBar,
 * initInput and initBottom in that order, which is also the on-screen order of the three sections.
 * Callers wire actions through the setters and read the typed values through getMobileInput and
 * getSmsCodeInput. setTxtByBind(true) relabels the form for binding a phone number instead of
 * logging in.
 */
package com.lorletec.tv.sdk.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletec.tv.sdk.util.DensityUtil;
import com.lorletec.tv.sdk.util.ResManager;

@SuppressLint("NewApi")
public class RegistLayout extends LinearLayout{
    public static final String RUYOU_BACK_BG = "ruyou_btnback.png";
    int dp100;
    int dp30;
    int dp20;
    int dp5;
    int dp10;

    private ImageView backBtn;    //返回按钮
    private Button loginBtn;
    private Button getSMSBtn;

    private EditText mobileInput;
    private EditText smsCodeInput;

    private TextView titleView;

    public RegistLayout(Context context) {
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

    /**
     * Returns the live EditText, so callers read its current text when they need it, e.g. inside
     * the login listener.
     */
    public EditText getMobileInput() {
        return mobileInput;
    }

    public EditText getSmsCodeInput() {
        return smsCodeInput;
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
        // If the back asset cannot be loaded, the icon stays blank but keeps its dp30 square slot.
        Bitmap back = ResManager.get().getBitmapFromAssets(getContext(),RUYOU_BACK_BG);
        if(back != null){
            backBtn.setImageBitmap(back);
        }

        titleView = new TextView(getContext());
        titleView.setText("登录");
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.GRAY);

        LinearLayout.LayoutParams backParam = new LinearLayout.LayoutParams(dp30,dp30);
        backParam.gravity = Gravity.CENTER_VERTICAL;
        backParam.setMargins(dp10,dp10,dp10,dp10);
        titleBar.addView(backBtn,backParam);
        TextView backWord = new TextView(getContext());
        backWord.setText("返回");
        backWord.setTextColor(Color.GRAY);
        backWord.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.addView(backWord,LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);

        // Weight 1 gives the title the bar's leftover width after the icon and label. Its side
        // margins are dp100 and dp100+dp30, e.g. 200 px and 260 px if dp100 is 200 px and dp30 is
        // 60 px.
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.CENTER_VERTICAL;
        titleParam.weight = 1;
        titleParam.setMargins(dp100,0,dp100+dp30,0);
        titleBar.addView(titleView,titleParam);

        LinearLayout.LayoutParams paramBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(titleBar,paramBar);

    }

    private void initInput(){
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(VERTICAL);

        LinearLayout mobileInputLayout = new LinearLayout(getContext());
        mobileInputLayout.setOrientation(HORIZONTAL);

        TextView mobileTipTxt = new TextView(getContext());
        mobileTipTxt.setText("手机号：");
        mobileTipTxt.setPadding(dp5,0,0,0);
        mobileTipTxt.setTextColor(Color.GRAY);
        mobileTipTxt.setTextSize(18);
        mobileInputLayout.addView(mobileTipTxt);

        mobileInput = new EditText(getContext());
        // Clearing the EditText's own background lets the row background from getRuYouInputBg
        // frame the label and the field together.
        mobileInput.setBackground(null);
        mobileInput.setHint("输入您的手机号");
        // The number input class asks the keyboard for digits.
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInputLayout.addView(mobileInput,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);


        mobileInputLayout.setBackground(ResManager.getRuYouInputBg());

        LinearLayout codeInputLayout = new LinearLayout(getContext());
        codeInputLayout.setOrientation(HORIZONTAL);
        TextView codeTipTxt = new TextView(getContext());
        codeTipTxt.setText("验证码：");
        codeTipTxt.setTextSize(18);
        codeTipTxt.setPadding(dp5,0,0,0);
        codeTipTxt.setTextColor(Color.GRAY);
        codeInputLayout.addView(codeTipTxt);

        smsCodeInput = new EditText(getContext());
        smsCodeInput.setBackground(null);
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // With weight 1 the code field takes whatever width the label and the get-code button
        // leave, so the button keeps its wrapped size at the end of the row.
        LinearLayout.LayoutParams smsInputParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        smsInputParam.weight = 1;
        codeInputLayout.addView(smsCodeInput,smsInputParam);

        getSMSBtn = new Button(getContext());
        getSMSBtn.setText("获取验证码");
        getSMSBtn.setLines(1);
        getSMSBtn.setTextColor(Color.WHITE);
        getSMSBtn.setBackground(ResManager.getBtnSelector());
        LinearLayout.LayoutParams smsBtnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        smsBtnParam.gravity = Gravity.CENTER_VERTICAL;
        codeInputLayout.addView(getSMSBtn,smsBtnParam);

        codeInputLayout.setBackground(ResManager.getRuYouInputBg());

        // Only the phone row gets a dp20 bottom margin, which spaces it from the code row; the
        // code row is added with default params.
        LinearLayout.LayoutParams mobileParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mobileParam.setMargins(0,0,0,dp20);
        rootLayout.addView(mobileInputLayout,mobileParam);
        rootLayout.addView(codeInputLayout);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        rootParam.setMargins(dp20,dp20,dp20,dp20);
        addView(rootLayout,rootParam);
    }

    private void initBottom() {
        loginBtn = new Button(getContext());
        loginBtn.setText("登录");
        loginBtn.setTextSize(18);
        loginBtn.setBackground(ResManager.getBtnSelector());
        loginBtn.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams loginParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        loginParam.gravity = Gravity.CENTER_HORIZONTAL;
        // The top margin is dp20/2 in integer pixels, e.g. 22 px when dp20 is 45 px. The input
        // block above already adds a dp20 bottom margin.
        loginParam.setMargins(dp20,dp20/2,dp20,dp20);
        addView(loginBtn,loginParam);
    }

    /**
     * Only true changes anything: it sets the title to "绑定手机号" and the button to "绑定". False
     * leaves the current texts, so it cannot switch a bound form back to the login labels.
     */
    public void setTxtByBind(boolean isBind){
        if(isBind){
            titleView.setText("绑定手机号");
            loginBtn.setText("绑定");
        }
    }
    public void setBackListener(OnClickListener backListener){
        backBtn.setOnClickListener(backListener);
    }

    /**
     * Handler for the get-code button; the layout does nothing on that tap beyond calling this
     * handler.
     */
    public void setSMSLoadListener(OnClickListener SMSLoadListener){
        getSMSBtn.setOnClickListener(SMSLoadListener);
    }

    /**
     * Attaches the handler for the login (or bind) button; a later call replaces the earlier one.
     */
    public void setLoginListener(OnClickListener loginListener){
        loginBtn.setOnClickListener(loginListener);
    }
}
