/*
 * Displays a fullscreen payment-in-progress screen with the order price and product name, a
 * spinner and a prompt to finish on a phone. The last instance shown is kept in the static
 * payingDialog field, so dismissDialog can close it later from any thread by posting to the UI
 * thread through SDKManager. Each way of closing it, whether dismissDialog, a touch outside or the
 * back key, ends in PayUtil.payDone through the listeners set in setPayingDialog.
 */
package com.lorletec.tv.sdk.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DensityUtil;
import com.lorletec.tv.sdk.util.pay.PayUtil;

public class PayingDialog extends Dialog {

    /**
     * Passed to TextView.setTextSize, so the value is read as scaled pixels.
     */
    private static int textSize = 50;
    private String price;
    private String productName;
    /**
     * Overwritten by each showDialog call; only dismissDialog sets it back to null.
     */
    public static PayingDialog payingDialog;


    public static PayingDialog showDialog(Context context,String price,String productName){
        payingDialog =  new PayingDialog(context,price,productName);
        payingDialog.show();
        // Set after show(), when onCreate has already run and set the same flag in
        // setPayingDialog.
        payingDialog.setCanceledOnTouchOutside(true);
        return payingDialog;
    }

    public PayingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Runs on the UI thread via runOnUi and does nothing if no dialog is held or it is already
     * hidden; in that case the field keeps its value.
     */
    public static void dismissDialog() {
        SDKManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (payingDialog != null && payingDialog.isShowing()){
                    payingDialog.dismiss();
                    payingDialog = null;
                }
            }
        });
    }

    public PayingDialog(Context context,String price,String productName) {
        super(context);
        this.price  = price;
        this.productName = productName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0))); //Make the background transparent
        setPayingDialog();
    }

    private void setPayingDialog() {
        LinearLayout orderRootLayout = new LinearLayout(getContext());
        orderRootLayout.setOrientation(LinearLayout.VERTICAL);
        orderRootLayout.setBackgroundColor(Color.parseColor("#38394B"));
        TextView title = new TextView(getContext());
        title.setText("订单信息");
        title.setTextSize(textSize);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(Color.WHITE);
        // 10dp converted to pixels. It is reused as the title's left padding, the gap below the
        // title bar and the bottom padding of the info area.
        int padding = DensityUtil.dip2px(getContext(),10);
        title.setPadding(padding,0,0,0);
        title.setBackgroundColor(Color.parseColor("#B6B8B7"));
        int titleBarHeight = DensityUtil.dip2px(getContext(),70);
        // The title bar spans the full screen width and is 70dp tall.
        int orderInfoLayoutWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams titleBarParam = new LinearLayout.LayoutParams(orderInfoLayoutWidth,titleBarHeight);
        titleBarParam.setMargins(0,0,0,padding);
        orderRootLayout.addView(title,titleBarParam);

        LinearLayout orderInfoLayout = new LinearLayout(getContext());
        orderInfoLayout.setOrientation(LinearLayout.VERTICAL);
        orderInfoLayout.setGravity(Gravity.CENTER);
        orderInfoLayout.setPadding(0,0,0,padding);

        TextView orderPrice = new TextView(getContext());
        // Html.fromHtml colours only the currency sign and price; the label before the tag keeps
        // the white text colour set below.
        Spanned html = Html.fromHtml("订单金额: <font color='#C19544'>￥"+price+"</font>");
        orderPrice.setText(html);
        orderPrice.setLines(1);
        orderPrice.setTextSize(textSize);
        orderPrice.setTextColor(Color.WHITE);
        orderPrice.setGravity(Gravity.CENTER);
        orderInfoLayout.addView(orderPrice);

        TextView productName = new TextView(getContext());
        productName.setText("商品名称: "+this.productName);
        productName.setLines(1);
        productName.setTextColor(Color.WHITE);
        productName.setGravity(Gravity.CENTER);
        productName.setTextSize(textSize);
        orderInfoLayout.addView(productName);

        ProgressBar progressBar = new ProgressBar(getContext());
        int progressWidth = DensityUtil.dip2px(getContext(),100);
        LinearLayout.LayoutParams progressParam = new LinearLayout.LayoutParams(progressWidth,progressWidth);
        // Half the spinner size above and below, so the spinner takes 200dp of height in all:
        // 100dp plus 50dp on each side.
        progressParam.setMargins(0,progressWidth/2,0,progressWidth/2);
        orderInfoLayout.addView(progressBar,progressParam);

        TextView tip = new TextView(getContext());
        tip.setLines(2);
        tip.setText("支付中\n请在手机端完成后续操作...");
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(textSize);
        orderInfoLayout.addView(tip);

        // Fills the screen height left below the title bar; for example, a 1080px screen with a
        // 105px title bar leaves 975px for this area.
        LinearLayout.LayoutParams orderParam = new LinearLayout.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels,getContext().getResources().getDisplayMetrics().heightPixels - titleBarHeight);
        orderParam.gravity = Gravity.CENTER;
        orderRootLayout.addView(orderInfoLayout,orderParam);

        // The whole content is as tall as the screen, title bar plus info area.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDisplayMetrics().heightPixels);
        super.setContentView(orderRootLayout, params);
        setCanceledOnTouchOutside(true);
        // On a Dialog, cancel() also dismisses it, so a touch outside or the back key fires the
        // cancel listener below and then this one, and payDone is reached from both.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PayUtil.payDone();
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PayUtil.payDone();
            }
        });
    }
}
