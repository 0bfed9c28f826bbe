/*
 * Base for SDK views: subclasses inflate rootView through inflater, return it from getView and
 * handle clicks.
 */
package com.privoto.def.sdk.code.login;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 基本视图
 */
public abstract class BaseView implements View.OnClickListener {

	/**
	 * SDK专用布局加载
	 */
	protected LayoutInflater inflater;
	
	/**
	 * 布局里最外层元素对象,便于绑定布局事件
	 */
	protected View rootView;

	public abstract View getView();

}
