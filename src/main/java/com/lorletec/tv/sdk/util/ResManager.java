package com.lorletec.tv.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片资源：assets与私有目录中的图片，以及对话框用到的背景
 */
public class ResManager {

    private static ResManager manager;

    private ResManager() {
    }

    public static ResManager get() {
        if (manager == null) {
            manager = new ResManager();
        }
        return manager;
    }

    /**
     * assets中的图片，不存在时返回null
     */
    public Bitmap getBitmapFromAssets(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            DWBLOG.e("asset not found:" + assetName);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean assetsExist(Context context, String assetName) {
        try {
            context.getAssets().open(assetName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 私有目录（getFilesDir）中的图片，不存在时返回null
     */
    public Bitmap getBitmapFromInnerPath(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** 对话框背景：白色圆角 */
    public static Drawable getRuYouDialogBg() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(15);
        return gd;
    }

    /** 输入框背景：灰色描边 */
    public static Drawable getRuYouInputBg() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(10);
        gd.setStroke(2, Color.parseColor("#CCCCCC"));
        return gd;
    }

    /** 按钮背景：蓝色渐变，按下或获得焦点时黄色描边 */
    public static Drawable getBtnSelector() {
        StateListDrawable bg = new StateListDrawable();
        Drawable focused = createBtnBg("#FFF100");
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, focused);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        bg.addState(new int[]{}, createBtnBg("#ffffff"));
        return bg;
    }

    private static Drawable createBtnBg(String strokeColor) {
        int[] colors = new int[]{Color.parseColor("#01A1FF"), Color.parseColor("#01276E")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(15);
        gd.setStroke(6, Color.parseColor(strokeColor));
        return gd;
    }
}
