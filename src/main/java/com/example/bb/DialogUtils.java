package com.example.bb;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ziyuan.ResourceIds;

/**
 * 加载框：布局 loading_dialog 显示提示文字，样式 loading_dialog，不可取消
 */
public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        int layout = context.getResources().getIdentifier("loading_dialog", "layout", context.getPackageName());
        View view = LayoutInflater.from(context).inflate(layout, null);
        TextView tipTextView = (TextView) view.findViewById(ResourceIds.getIdResourceId(context, "tipTextView"));
        tipTextView.setText(msg);
        int style = context.getResources().getIdentifier("loading_dialog", "style", context.getPackageName());
        Dialog loadingDialog = new Dialog(context, style);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(view);
        return loadingDialog;
    }
}
