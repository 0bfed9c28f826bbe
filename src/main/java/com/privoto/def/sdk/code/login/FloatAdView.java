/*
 * Builds the floating ad view and starts fetching its ad as soon as it is constructed. The
 * constructor stores the launch listener in LoginActivity's static field, inflates the layout,
 * hides the image container behind a spinning loading view, and runs AdFetchTask. AdFetchTask,
 * AdImageListener, AdClickListener and CloseCountDownTimer work on the package-private fields
 * directly. They swap the loading view for the image, attach the click handler and drive the close
 * button. The host supplies the close action through setCloseListener, and openWebPage shows a
 * link in FloatWebActivity.
 */
package com.privoto.def.sdk.code.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lb.sdk.utils.MResource;
import com.privoto.def.sdk.code.ui.FloatWebActivity;
import com.privoto.def.sdk.code.ui.LaunchViewListener;
import com.privoto.def.sdk.code.ui.LoginActivity;
import com.privoto.def.sdk.code.utils.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 悬浮贴片广告界面处理操作类
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public final class FloatAdView  extends BaseView {

	/**
	 * 载入此view的Activity
	 */
    Activity activity;
	
	/**
	 * 广告图片
	 */
    ImageView adImage;
	/**
	 * 加载中的旋转图标
	 */
    private ImageView circleImage;
	/**
	 * 关闭按钮
	 */
    Button closeButton;
	/**
	 * 存放广告图片的父级容器
	 */
    RelativeLayout imageLayout;
	/**
	 * 等待加载View
	 */
    RelativeLayout loadingLayout;

    /**
	 * 异步加载图片所需要的控制对象
	 */
    DisplayImageOptions imageOptions;

    /**
     * 加载广告布局,显示加载界面并开始获取广告
     */
    public FloatAdView(Activity activity, final LaunchViewListener launchViewListener) {
        this.activity = activity;
        // Set before the fetch starts, because AdFetchTask calls this listener's onLaunchFinished
        // whenever no ad image is shown.
        LoginActivity.launchViewListener = launchViewListener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "default_lb_float_adt"), null);
        adImage = (ImageView) rootView.findViewById(MResource.getIdByName(this.activity, "id", "lb_float_iv"));
        closeButton = (Button) rootView.findViewById(MResource.getIdByName(this.activity, "id", "lb_float_close"));
        imageLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(this.activity, "id", "lb_launch_image_view"));
        loadingLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(this.activity, "id", "lb_launch_loading_view"));
        circleImage = (ImageView) rootView.findViewById(MResource.getIdByName(this.activity, "id", "lb_circle_iv"));

        // RoundedBitmapDisplayer(20) rounds corners with a 20-pixel radius. RGB_565 stores 2 bytes
        // per pixel with no alpha. resetViewBeforeLoading clears the view before each load, and
        // disk caching keeps downloaded images.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();


        // The image container stays hidden until AdImageListener shows it after the load ends.
        imageLayout.setVisibility(View.GONE);

        circleImage.startAnimation(DialogHelper.createRotateAnimation());
        
		loadingLayout.setVisibility(View.VISIBLE);
		// Started last, so every view and the image options the task and its listeners use are
		// already assigned.
		new AdFetchTask(this).execute();

	}

	public final View getView() {
		return rootView;
	}


	/**
	 * 关闭按钮监听,从外部直接调用
	 * @param listener
	 */
    public final void setCloseListener(View.OnClickListener listener) {
        // CloseCountDownTimer clicks this button when it finishes, so the listener set here is
        // also the automatic close action.
        closeButton.setOnClickListener(listener);
    }


	/**
	 * 打开网页activity显示指定页面
	 * @param title  页面标题
	 * @param url    页面的URL
	 */
    public final void openWebPage(String title, String url) {

		// The page receives title and url as extras; AdClickListener passes an empty title.
		Intent intent = new Intent(activity, FloatWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
    }

    /**
     * Required by BaseView; no widget in this view is routed to this handler.
     */
    @Override
    public final void onClick(View v) {}

}
