/*
 * Builds and drives the login screen. It inflates the layout, binds its views and routes clicks
 * for login, switch account, the saved-account popup and forgot password. The static fields hold
 * the activity, callbacks and cancel flag that the package's tasks and listeners read, so this
 * constructor must run before any of them. On first install it syncs the server's account list
 * into the local database before loading local accounts; otherwise it loads them at once, which
 * may start an automatic login. Each login runs in a new AccountLoginTask, which writes back into
 * currentAccount and failCount and calls showLoginForm.
 */
package com.privoto.def.sdk.code.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.sdk.utils.AppUtil;
import com.lb.sdk.utils.AuthCode;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.Md5Util;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.model.AccountInfo;
import com.privoto.def.sdk.code.data.db.AccountDatabase;
import com.privoto.def.sdk.code.component.MyListView;
import com.privoto.def.sdk.code.ui.FloatWebActivity;
import com.privoto.def.sdk.code.ui.LoginActivity;
import com.privoto.def.sdk.code.ui.LoginRetryCallback;
import com.privoto.def.sdk.code.ui.SdkLoginSuccessListener;
import com.privoto.def.sdk.code.utils.DialogHelper;

import java.util.List;

/**
 * 登陆界面的view
 */
@SuppressLint("NewApi")
public final class AccountLoginView extends BaseView {
	/**
	 * The method adds a random value and a sign to the URL. The sign is Md5Util.md5 of the random
	 * number followed by AuthCode.appkey; for example, random 42 gives "?random=42&sign=" plus the
	 * md5 of "42" and the appkey. If signing throws, the URL comes back unchanged, and because "?"
	 * is added the URL must not already have a query string.
	 */
	private static String appendRandomSign(String transurl) {
		try {
		    // Math.random() lies in [0, 1), so the cast gives a whole number from 0 to 999.
		    int random = (int) (Math.random() * 1000);
		    String tempString = random + AuthCode.appkey;
		    tempString = Md5Util.md5(tempString);
		    transurl += "?random=" + random
                    + "&sign=" + tempString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return transurl;
	}
	/**
	 * These statics are shared by every helper in the package, and each new view overwrites them.
	 */
	static LoginRetryCallback exitCallback;
	static List loginListeners;
	public static Activity activity;

	TextView welcomeText;
	// 换账号按钮
    private TextView switchAccountText;
    // 转圈加载框
	TextView circleIcon;
    RelativeLayout loginLayout;
	RelativeLayout switchAccountLoading;
	TextView usernameLine;
	TextView passwordLine;
	EditText accountEdit;
	EditText passwordEdit;
	// 用户列表
	LinearLayout userSelectLayout;
	AccountListAdapter accountAdapter;
	/**
	 * This list is shared with the adapter, the item click listener and the delete listener, which
	 * all index it by row position.
	 */
	List accountList;
	// 用户选择列表
	PopupWindow accountPopup;
	private TextView loginText;
	private LinearLayout registerLayout;
	private TextView forgetPwdText;

	/**
	 * Login results from AccountLoginTask and account selections from the popup are written into
	 * this object.
	 */
	AccountInfo currentAccount;

	/**
	 * It is set true by the switch-account button and reset by a manual login, by
	 * LoadLocalAccountTask, or when AccountLoginTask drops a result.
	 */
	public static boolean autoLoginCancelled;

	private AccountLoginTask loginTask;
	SharedPreferences prefs;
	AccountInfo selectedAccount;
	/**
	 * This counts failed results handled by AccountLoginTask, which compares it with 5 to decide
	 * when to give up.
	 */
	int failCount = 0;
	/**
	 * The listener only stores this reference and reads the owner's views when focus changes,
	 * which happens after construction.
	 */
	private View.OnFocusChangeListener focusListener = new FocusHintListener(this);

	public AccountLoginView(final Activity loginActivity,
			final List listeners, final LoginRetryCallback callback, final SdkLoginSuccessListener loginSuccessListener) {
		// The statics are assigned first because the tasks started further down in the constructor
		// read them.
		activity = loginActivity;
		loginListeners = listeners;
		exitCallback = callback;
		LoginActivity.sdkLoginSuccess = loginSuccessListener;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "default_lb_login"), null);
		
		switchAccountLoading = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_switch_account_loading"));
		switchAccountText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_switch_account_tv"));
		circleIcon = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_circle_icon"));
		
		loginLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_login_layout"));
		accountEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_account_et"));
		passwordEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_password_et"));
		userSelectLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_user_select_layout"));
		loginText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_login_tv"));
		registerLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_register_layout"));
		forgetPwdText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_forget_pwd_tv"));
		welcomeText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_welcome_tv"));
		usernameLine = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_login_username_line"));
		passwordLine = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "lb_login_password_line"));

		switchAccountLoading.setVisibility(RelativeLayout.GONE);

		forgetPwdText.setOnClickListener(this);
		userSelectLayout.setOnClickListener(this);
		loginText.setOnClickListener(this);
		switchAccountText.setOnClickListener(this);
		registerLayout.setOnClickListener(this);

		accountEdit.setOnFocusChangeListener(focusListener);
		passwordEdit.setOnFocusChangeListener(focusListener);

		// The isfirst_install_config flag defaults to true and is set to false only by a
		// successful SyncAccountListTask.
		prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean isFirstInstall = prefs.getBoolean("isfirst_install_config", true);
		if (isFirstInstall) {
			DialogHelper.showLoading(activity, "正在查询您是否有账号！");
			new SyncAccountListTask(this).execute();
		} else {
			loadLocalAccounts();
		}

		// The username and password read here are whatever the fields hold at this point, and an
		// empty value is stored as null.
		currentAccount = new AccountInfo();
		currentAccount.setAgentId(LBAppService.agentid);
		String username = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		currentAccount.setUsername(TextUtils.isEmpty(username) ? null : username);
		currentAccount.setPassword(TextUtils.isEmpty(password) ? null : password);
	}

	/**
	 * This is called after a failed login, after switch account, and when no automatic login is
	 * scheduled.
	 */
	final void showLoginForm() {
		loginLayout.setVisibility(RelativeLayout.VISIBLE);
		switchAccountLoading.setVisibility(RelativeLayout.GONE);
	}

	/**
	 * A new task is created on each call because an AsyncTask instance can run only once.
	 */
	final void loadLocalAccounts() {
		new LoadLocalAccountTask(this).execute();
	}

	public final View getView() {
		return rootView;
	}

	public final void setRegisterClickListener(
			View.OnClickListener onClickListener) {
		registerLayout.setOnClickListener(onClickListener);
	}

	

	/**
	 * A new task is created on each call for the same reason; the previous loginTask reference is
	 * simply replaced.
	 */
	public final void login(String username, String password) {
		loginTask = new AccountLoginTask(this, username, password);
		loginTask.execute();
	}

	@Override
	public final void onClick(final View v) {
		// The network check guards every click, so without a connection no button does anything
		// but show the message.
		if (!NetworkImpl.isNetWorkConneted(activity)) {
			// 网络连接的有问题，请检查手机状态
			T.showShort(activity, "网络连接错误，请检查当前网络状态！");
		} else {
			// 登陆按钮
			if (loginText != null && v.getId() == loginText.getId()) {
				String username = accountEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				// Both values are trimmed first, so input made only of spaces counts as empty.
				if (TextUtils.isEmpty(username)) {
					// 用户名不能为空
					T.showShort(activity, "用户名不能为空");
				} else if (TextUtils.isEmpty(password)) {
					// 密码不能为空
					T.showShort(activity, "密码不能为空");
				} else {
					// 自动登录未失效
					autoLoginCancelled = false;

					// Turning off the preset makes later loads of local accounts fill the form
					// from the database rather than from PresetAccount.
					PresetAccount.enabled = false;
					DialogHelper.showLoading(activity, "正在登录中...");
					login(username, password);
				}
			} else if (switchAccountText != null && v.getId() == switchAccountText.getId()) {
				// 切换账号按钮
				autoLoginCancelled = true;
				// Any login already running still finishes and is saved locally, but
				// AccountLoginTask discards its result.
				T.showLong(activity, "取消自动登陆");
				showLoginForm();
			} else if (userSelectLayout != null && v.getId() == userSelectLayout.getId()) {
				// 点击空白选择其他用户
				if (accountPopup != null && accountPopup.isShowing()) {
					accountPopup.dismiss();
				} else {
					// The old list is emptied before being replaced with a fresh database read,
					// and the adapter reads owner.accountList, so it sees the new list.
					if (accountList != null) {
						accountList.clear();
					}
					
					accountList = AccountDatabase.getInstance(activity).getAccountList();
				    // 如果弹出的列表为空，则直接返回
					if (accountList != null && !accountList.isEmpty()) {
						// The adapter and popup are built once and reused; later openings only
						// call notifyDataSetChanged.
						if (accountAdapter == null) {
							accountAdapter = new AccountListAdapter(this);
						}
						
						// 如果弹出窗口为空，则创建弹出窗口
						int width = AppUtil.dip2px(244);
						if (accountPopup == null) {
							final View popupView = inflater.inflate(MResource.getIdByName(activity, "layout", "default_lb_user_list"), null);
							final MyListView listView = (MyListView) popupView.findViewById(MResource
									.getIdByName(activity, "id", "lb_user_list"));
							listView.setListViewHeight(AppUtil.dip2px(180));
							listView.setCacheColorHint(0);
							listView.setAdapter(accountAdapter);
							listView.setOnItemClickListener(new AccountItemClickListener(this));

							// Setting a background drawable lets the focusable popup close when
							// the user touches outside it.
							accountPopup = new PopupWindow(popupView, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
							accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							accountPopup.setContentView(popupView);
						} else {
							accountAdapter.notifyDataSetChanged();
						}
						// With a width of 244dp and an x offset of -244dp + 36dp, the popup's
						// right edge sits 36dp right of the anchor's left edge and 3dp below it.
						accountPopup.showAsDropDown(v, -width + AppUtil.dip2px(36), AppUtil.dip2px(3));
					}
				}
			} else if (forgetPwdText != null && v.getId() == forgetPwdText.getId()) {
				// 忘记密码
				String transurl = "http://sdk.gameportal.example/member/beforeFindPwd_sdk.action";
				// 处理URL，加签名参数拼凑URL
				transurl = appendRandomSign(transurl);
				// The signed URL and a title are passed to FloatWebActivity, and
				// FLAG_ACTIVITY_NEW_TASK is set on the intent.
				Intent intent = new Intent(activity, FloatWebActivity.class);
				intent.putExtra("url", transurl);
				intent.putExtra("title", "忘记密码");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		}
	}
}
