/*
 * Shows a remote-control help picture for a given app key, loaded from the asset named by Prefix,
 * the key and ".jpg", with an acknowledge button in the lower right corner. showDialog keeps one
 * instance at a time in the static remoteFunDialog field and builds the view before show(), while
 * onCreate only sets the window flags. Any key event moves focus to the button, and either the
 * centre D-pad key or a click on the button closes the dialog.
 */
package com.lorletec.tv.sdk.account;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.ResManager;

public class RemoteFunDialog extends Dialog {
    private String appkey;
    /**
     * Asset name prefix; with app key "abc" the picture is read from ruyou_remote_fn_abc.jpg.
     */
    private static final String Prefix = "ruyou_remote_fn_";
    private static int textSize = 50;
    public static RemoteFunDialog remoteFunDialog;
    Button iknow;

    public static RemoteFunDialog showDialog(Context context, String appkey) {
        // Returns null without building a dialog when the app has no picture for this key.
        if (!ResManager.get().assetsExist(context, Prefix + appkey + ".jpg")) {

            return null;
        }
        // Reuses the dialog already on screen instead of stacking a second one.
        if (remoteFunDialog != null && remoteFunDialog.isShowing()) {

            return remoteFunDialog;
        }
        remoteFunDialog = new RemoteFunDialog(context, appkey);

        // Must come before initTipView, because requestWindowFeature is rejected once
        // setContentView has run.
        remoteFunDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        remoteFunDialog.initTipView();
        remoteFunDialog.show();
        remoteFunDialog.setCanceledOnTouchOutside(false);
        return remoteFunDialog;
    }

    /**
     * True only while the held instance is showing.
     */
    public static boolean isShow() {
        return remoteFunDialog != null && remoteFunDialog.isShowing();
    }

    public RemoteFunDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Posted to the UI thread through SDKManager; the static field is cleared only when a showing
     * dialog was closed.
     */
    public static void dismissDialog() {
        SDKManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (remoteFunDialog != null && remoteFunDialog.isShowing()) {
                    remoteFunDialog.dismiss();
                    remoteFunDialog = null;
                }
            }
        });
    }

    public RemoteFunDialog(Context context, String appkey) {
        super(context);
        this.appkey = appkey;
    }

    /**
     * A centre key press closes the dialog, and every other event, including the centre key
     * release, first moves focus to iknow. The event is passed on to the default handling either
     * way, so normal focus and click handling still follow.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
        } else {
            iknow.requestFocus();
        }
        return super.dispatchKeyEvent(event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0))); //背景透明
    }

    private void initTipView() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is sized from the screen: on 1920x1080 this gives 1320 by 929 pixels after
        // the int cast.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6875);
        lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.861);
        // Window alpha 0.7 makes the whole dialog, picture included, partly see-through.
        lp.alpha = 0.7f;
        dialogWindow.setAttributes(lp);

        RelativeLayout orderRootLayout = new RelativeLayout(getContext());
        orderRootLayout.setBackgroundColor(Color.parseColor("#38394B"));
        ImageView remoteKeyTipView = new ImageView(getContext());
        remoteKeyTipView.setScaleType(ImageView.ScaleType.FIT_XY);
        // If the asset cannot be decoded, the ImageView stays empty and only the background colour
        // shows.
        Bitmap bmp = ResManager.get().getBitmapFromAssets(getContext(), Prefix + appkey + ".jpg");
        if (bmp != null) {
            remoteKeyTipView.setImageBitmap(bmp);
        }
        // -1 is MATCH_PARENT for both sides, so FIT_XY stretches the picture over the whole
        // layout.
        orderRootLayout.addView(remoteKeyTipView, -1, -1);
        RelativeLayout.LayoutParams btnParam;
        iknow = new Button(getContext());
        iknow.setText("我知道了");
        iknow.setTextSize(30f);
        iknow.setPadding(20, 10, 20, 10);
        iknow.requestFocus();
        iknow.setTextColor(Color.WHITE);

        iknow.setBackgroundDrawable(newSelector(getContext()));
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Anchored to the bottom right corner, 20 pixels in from each of those edges.
        btnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        btnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btnParam.setMargins(0, 0, 20, 20);
        orderRootLayout.addView(iknow, btnParam);
        // The content is sized to the same pixel values as the window attributes set above.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(lp.width, lp.height);
        super.setContentView(orderRootLayout, params);

        int[] screenLocation = new int[2];
        iknow.getLocationOnScreen(screenLocation);
        DWBLOG.e("screenLocation[0]=" + screenLocation[0]);
        DWBLOG.e("screenLocation[1]=" + screenLocation[1]);
    }

    /**
     * A vertical blue gradient with rounded corners and a 6px white border;
     * createBtnFocusedSelector differs only in its border colour.
     */
    private Drawable createBtnNormalSelector() {
        int strokeWidth = 6;
        int roundRadius = 15;
        int strokeColor = Color.parseColor("#ffffff");
        int[] colors = new int[]{Color.parseColor("#01A1FF"), Color.parseColor("#01276E")};

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    private Drawable createBtnFocusedSelector() {
        int strokeWidth = 6;
        int roundRadius = 15;
        int strokeColor = Color.parseColor("#FFF100");
        int[] colors = new int[]{Color.parseColor("#01A1FF"), Color.parseColor("#01276E")};

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /**
     * StateListDrawable uses the first entry whose states all match. An enabled button therefore
     * shows the highlighted style when pressed or focused and the plain one otherwise. The later
     * entries apply only when the button is disabled, and the empty set catches any remaining
     * case.
     */
    public StateListDrawable newSelector(Context ctx) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = createBtnNormalSelector();
        Drawable pressed = createBtnFocusedSelector();
        Drawable focused = pressed;
        Drawable unable = normal;
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_window_focused}, unable);
        bg.addState(new int[]{}, normal);
        return bg;
    }
}
