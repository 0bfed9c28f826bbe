/*
 * Builds a non-cancellable fullscreen dialog around an ExitTipLayout with three actions. Going
 * back only closes the dialog, the hot-game action opens WebViewActivity from the SDK's current
 * activity, and exit closes the dialog before calling SDKManager exit. Neither the back key nor an
 * outside touch closes the dialog, so these buttons are the only way out.
 */
package com.lorletec.tv.sdk.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorletec.tv.sdk.account.view.ExitTipLayout;
import com.lorletec.tv.sdk.core.manager.SDKManager;

@SuppressLint("WorldReadableFiles")
public class GameRecommendDialog extends Dialog {

    public GameRecommendDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public static void showDialog(Context context) {
        GameRecommendDialog gameRecommendDialog = new GameRecommendDialog(context);
        gameRecommendDialog.show();
    }

    /**
     * Same as showDialog: it builds and shows an identical dialog.
     */
    public static void showBindDialog(Context context) {
        GameRecommendDialog gameRecommendDialog = new GameRecommendDialog(context);
        gameRecommendDialog.show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0))); //Make the background transparent
        ExitTipLayout exitTipLayout = new ExitTipLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        exitTipLayout.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        exitTipLayout.setHotGameListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity held by SDKManager, while getContext() only supplies
                // the package for the explicit intent.
                SDKManager.get().getActivity().startActivity(new Intent(getContext(), WebViewActivity.class));
                dismiss();
            }
        });

        exitTipLayout.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog is already closed when exit runs.
                dismiss();
                SDKManager.getInstance().exit();
            }
        });
        super.setContentView(exitTipLayout, params);
    }


}
