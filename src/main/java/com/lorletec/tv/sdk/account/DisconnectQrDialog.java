/*
 * Shows a focusable popup at the top right of the SDK activity, with a QR code and a red tip
 * asking the user to scan again after the controller disconnects. One static popup is shared by
 * all calls: showDialog builds it on the UI thread, updateQr refreshes its code while it is
 * visible, and dismissDialog closes it and clears the reference.
 */
package com.lorletec.tv.sdk.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.DensityUtil;
import com.lorletec.tv.sdk.util.ResManager;
import com.lorletec.tv.sdk.view.QrView;

public class DisconnectQrDialog {


    /**
     * Null or not showing means no dialog is up; showDialog and updateQr both test this.
     */
    private static PopupWindow popupWindow;

    private static final String QR_BORDER_BG = "ruyou_disconnect_qr_border_bg.png";


    public static void showDialog(){

        // && binds tighter than ||, so this returns when the popup is showing or when the config
        // is in remote-control mode. The test runs on the caller's thread, before the build is
        // posted.
        if(popupWindow!=null && popupWindow.isShowing()|| SDKManager.get().getContacts().getConfigInfo().isRemoteControll()){
            return;
        }
        SDKManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                setDisconnectDialog(SDKManager.getInstance().getActivity());
            }
        });
    }

    public static void updateQr(){
        if(popupWindow!=null  &&  popupWindow.isShowing()){
           // Finds the QrView by the tag set in setDisconnectDialog.
           final QrView qrView = (QrView) popupWindow.getContentView().findViewWithTag("qr_view");
            qrView.updateQr();
            setBg(qrView);
        }
    }


    public  static void dismissDialog(){
        SDKManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable so it sees the popup state on the UI thread.
                if(popupWindow!=null  &&  popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow=null;
                }
            }
        });

    }
    private static void setDisconnectDialog(Context context) {
        SDKManager.getInstance().showToast("手柄连接已断开，请重新连接");

        LinearLayout orderRootLayout = new LinearLayout(context);

        orderRootLayout.setOrientation(LinearLayout.VERTICAL);
        orderRootLayout.setBackgroundColor(Color.WHITE);
        orderRootLayout.setPadding(10, 10, 10, 10);

        final QrView qrView = new QrView(context);
        qrView.setTag("qr_view");
        setBg(qrView);
        // The QR is half the screen height tall and that plus 18sp wide; e.g. a 1080 px high
        // screen gives 540 px tall and 540 px plus 18sp in pixels wide.
        int qr_width = context.getResources().getDisplayMetrics().heightPixels/2;
        LinearLayout.LayoutParams orderParam = new LinearLayout.LayoutParams(qr_width + DensityUtil.sp2px(context, 18), qr_width);
        orderParam.gravity = Gravity.CENTER;

        orderRootLayout.addView(qrView, orderParam);

        TextView tipTxtView = new TextView(context);
        tipTxtView.setTextSize(18);
        tipTxtView.setText("电玩宝扫码尝试重连");
        tipTxtView.setGravity(Gravity.CENTER);
        tipTxtView.setTextColor(Color.RED);
        orderRootLayout.addView(tipTxtView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow = new PopupWindow(orderRootLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(orderRootLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
        // A transparent background is set after showing, and update() applies the change to the
        // visible popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();

        int height=orderRootLayout.getHeight();
        DWBLOG.e("height="+height);



    }

    private static void setBg(ImageView qrView) {
        Bitmap qr_border_bg = ResManager.get().getBitmapFromAssets(qrView.getContext(), QR_BORDER_BG);
        // If the asset cannot be loaded, the view keeps its current background.
        if(qr_border_bg!=null){
            qrView.setBackgroundDrawable(new BitmapDrawable(qr_border_bg));
        }
    }
}
