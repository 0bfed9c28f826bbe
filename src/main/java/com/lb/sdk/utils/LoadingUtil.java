package com.lb.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.privoto.def.sdk.code.utils.DialogHelper;

/**
 * 加载框（默认插件的 default_lb_loading 布局）
 */
public class LoadingUtil {

    private static Dialog dialog;

    public static void showLoading(Context context) {
        hideLoading();
        try {
            View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "default_lb_loading"), null);
            view.findViewById(MResource.getIdByName(context, "id", "lb_circle_iv")).startAnimation(DialogHelper.createRotateAnimation());
            dialog = new Dialog(context, MResource.getIdByName(context, "style", "default_lb_Custom_Dialog"));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
    }
}
