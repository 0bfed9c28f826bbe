package com.privoto.join.sdk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lb.sdk.utils.SDKTools;
import com.lorletec.tv.sdk.util.AppUtil;

import java.util.Map;

/**
 * 版本更新：提示新版本，确认后由如游SDK下载安装包（下载完成后安装）
 */
public class UpdateManager {

    private Activity activity;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param versionInfo 版本检测接口的返回，url为新版本安装包地址
     */
    public void downLoadApk(Map<String, Object> versionInfo) {
        final String url = String.valueOf(versionInfo.get("url"));
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("是否下载更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtil.downloadAPK(activity, url, SDKTools.getMetaData(activity, "dwb_appkey"));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
