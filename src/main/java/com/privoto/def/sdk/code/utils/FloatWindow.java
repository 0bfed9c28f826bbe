/*
 * Floating ball overlay: a draggable circle that snaps to the left or right edge, with a menu
 * window that opens beside it when tapped. While the ball is dragged, a drop zone appears, and
 * releasing the ball on it removes the ball and asks to close; a separate dialog confirms logout.
 * The views, window manager, context and dialog are static and shared, while the single instance
 * from getInstance holds the menu flags and touch coordinates. reset removes every window, stops
 * shake detection and clears the instance, so the next getInstance builds everything anew. An idle
 * timer restarts after each release or menu collapse.
 */
package com.privoto.def.sdk.code.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.sdk.utils.AppUtil;
import com.lb.sdk.utils.AuthCode;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.Md5Util;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.ui.FloatWebActivity;

import java.net.URLEncoder;

@SuppressLint("NewApi")
public final class FloatWindow implements View.OnTouchListener {

	/**
	 * Shared with the listeners: the application context below KitKat, the caller's context from
	 * KitKat on.
	 */
	static Context context;

	private static LayoutInflater inflater;

	private WindowManager.LayoutParams circleParams;

	private WindowManager.LayoutParams menuParams;

	/**
	 * Kept after the drop zone is removed, so isInHideArea can still test the release point.
	 */
	private static WindowManager.LayoutParams hideParams;

	private static LinearLayout circleView;

	private static LinearLayout menuView;

	private static LinearLayout hideView;

	/**
	 * The close or logout dialog while one is attached, else null; the null checks use it to
	 * prevent a second dialog.
	 */
	static LinearLayout exitView;

	private static WindowManager.LayoutParams exitParams;

	private static WindowManager windowManager;

	LinearLayout helpLayout;

	LinearLayout userCenterLayout;

	LinearLayout logoutLayout;

	LinearLayout msgLayout;

	ImageView iconView;

	/**
	 * Cleared by removeAllViews, which makes the next getInstance build a new window.
	 */
	private static FloatWindow instance = null;

	/**
	 * Set true only by showExitDialog and set false only by removeExitDialog.
	 */
	public static boolean exitShowing = false;

	private static int screenWidth;

	private static int screenHeight;

	/**
	 * FLOAT_MENU while a menu is open and FLOAT_SINGLE otherwise; ACTION_OUTSIDE skips the
	 * collapse check in FLOAT_TICK.
	 */
	FloatState displayMode = FloatState.FLOAT_SINGLE;

	/**
	 * True from touch down until release; updateOverlay and startHideTimer branch on it.
	 */
	boolean dragging = false;

	private boolean leftMenuShown;

	private boolean rightMenuShown;

	/**
	 * Edge the ball rests on; it picks the menu side, the outside-touch test and the idle timer's
	 * side.
	 */
	private boolean rightDocked;

	/**
	 * Latest pointer position in screen coordinates.
	 */
	private int rawX;

	private int rawY;

	/**
	 * Screen point at touch down, used to decide between a tap and a drag.
	 */
	private int downRawX;

	private int downRawY;

	/**
	 * Point inside the ball where the finger landed, so that while dragging the ball stays under
	 * the same spot of the finger.
	 */
	private int touchOffsetX;

	private int touchOffsetY;

	private CountDownTimer hideTimer = null;

	private View.OnClickListener menuClickListener = new FloatMenuClickListener(this);

	private static ShakeDetector shakeDetector;

	private FloatWindow(Context ctx) {
		// TYPE_APPLICATION windows, used from KitKat on, need an activity's window token, so the
		// caller's context is kept there; older versions use TYPE_PHONE with the application
		// context.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			FloatWindow.context = ctx.getApplicationContext();
		} else {
			FloatWindow.context = ctx;
		}
		inflater = LayoutInflater.from(FloatWindow.context);
		windowManager = (WindowManager) FloatWindow.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		leftMenuShown = false;
		rightMenuShown = false;
		// Clears the windows and shake detector left by an earlier instance before the new views
		// are inflated. reset also sets instance to null, which getInstance overwrites as soon as
		// this constructor returns.
		reset();
		removeHideView();
		removeExitDialog();
		circleView = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "default_lb_float_circle"), null);
		menuView = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "default_lb_float_menu"), null);
		circleParams = new WindowManager.LayoutParams();
		menuParams = new WindowManager.LayoutParams();
		Logger.msg(context, "当前android版本：" + android.os.Build.VERSION.SDK_INT);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			circleParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			menuParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		} else {
			circleParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			menuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		}
		circleParams.format = PixelFormat.RGBA_8888;
		menuParams.format = PixelFormat.RGBA_8888;
		circleParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		menuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		circleParams.gravity = Gravity.LEFT | Gravity.TOP;
		menuParams.gravity = Gravity.LEFT | Gravity.TOP;
		circleParams.x = 0;
		menuParams.x = 0;
		// Both windows start at the left edge, vertically centred for a 48 dp ball: with a 1920 px
		// screen and 144 px for 48 dp, y = (1920 - 144) / 2 = 888.
		circleParams.y = (screenHeight - AppUtil.dip2px(48)) / 2;
		menuParams.y = (screenHeight - AppUtil.dip2px(48)) / 2;
		circleParams.width = LayoutParams.WRAP_CONTENT;
		menuParams.width = LayoutParams.WRAP_CONTENT;
		circleParams.height = LayoutParams.WRAP_CONTENT;
		menuParams.height = LayoutParams.WRAP_CONTENT;

		// Only the ball is attached now; showMenu attaches the menu when it is needed.
		windowManager.addView(circleView, circleParams);

		iconView = (ImageView) circleView.findViewById(MResource.getIdByName(context, "id", "lb_float_btn"));

		/* 四个按钮 */
		helpLayout = (LinearLayout) menuView.findViewById(MResource.getIdByName(context, "id", "lb_float_help_layout"));
		userCenterLayout = (LinearLayout) menuView.findViewById(MResource.getIdByName(context, "id", "lb_float_user_center_layout"));
		logoutLayout = (LinearLayout) menuView.findViewById(MResource.getIdByName(context, "id", "lb_float_logout_layout"));
		msgLayout = (LinearLayout) menuView.findViewById(MResource.getIdByName(context, "id", "lb_float_msg_layout"));

		helpLayout.setOnClickListener(menuClickListener);
		userCenterLayout.setOnClickListener(menuClickListener);
		logoutLayout.setOnClickListener(menuClickListener);
		msgLayout.setOnClickListener(menuClickListener);

		// Measuring with unspecified specs gives the menu a size before it is ever attached, and
		// showMenu needs that size to place it.
		circleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		circleView.setOnTouchListener(this);
		// rightDocked is still false here, matching the ball's start at the left edge.
		startHideTimer(rightDocked);
		// A new detector is made per instance, and its callback holds this instance.
		shakeDetector = new ShakeDetector(context);
		shakeDetector.setCallback(new ShakeCallback(this));
	}

	/**
	 * Creates the instance only when none exists, so the context passed to later calls is ignored
	 * until reset clears it.
	 */
	public static synchronized FloatWindow getInstance(Context context) {
		if (instance == null) {
			instance = new FloatWindow(context);
		}
		return instance;
	}

	/**
	 * 判断app是否在前台
	 */
	public static boolean isAppForeground() {
		// Compares the package of the most recent task's top activity with this app's package; any
		// exception, such as from an empty task list, gives false.
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			String currentPackageName = cn.getPackageName();
			if (AppUtil.getPackageName(context).equals(currentPackageName)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 附加用户参数(个人中心)
	 */
	public static String appendUserParams(String urlStr) {
		// When logged out this returns an empty string, not the bare URL.
		if (!LBAppService.isLogin) {
			return "";
		} else {
			try {
				// The sign is the MD5 of a random 0–999 value followed by the app key; for
				// example, random 42 signs "42" + appkey, and that same random value is sent with
				// it.
				int random = (int) (Math.random() * 1000);
				String sign = Md5Util.md5(random + AuthCode.appkey);
				// The game name is URL-encoded twice and the other values once. If anything here
				// throws, the assignment never happens and the URL comes back unchanged.
				urlStr += "?gameid=" + LBAppService.gameid + "&username=" + URLEncoder.encode(LBAppService.userinfo.getUsername(), "utf-8") + "&appid=" + LBAppService.appid + "&gamename="
						+ URLEncoder.encode(URLEncoder.encode(AppUtil.getAppName(context), "utf-8"), "utf-8") + "&pwd=" + URLEncoder.encode(LBAppService.userinfo.getPassword(), "utf-8")
						+ "&agent=" + LBAppService.agentid + "&gameid=" + LBAppService.gameid + "&random=" + random + "&sign=" + sign;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return urlStr;
		}
	}

	/**
	 * 附加广告消息参数(消息列表)
	 */
	public static String appendAdParams(String urlStr) {
		// Fewer parameters than appendUserParams, with the game id spelled gameId; on a failure
		// the URL also comes back unchanged.
		if (!LBAppService.isLogin) {
			return "";
		} else {
			try {
				int random = (int) (Math.random() * 1000);
				String sign = Md5Util.md5(random + AuthCode.appkey);
				urlStr += "?gameId=" + LBAppService.gameid + "&username=" + URLEncoder.encode(LBAppService.userinfo.getUsername(), "utf-8") + "&random=" + random + "&sign=" + sign;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return urlStr;
	}

	/**
	 * 打开webview
	 *
	 * @param urlStr
	 *            网页url
	 */
	public static void openWebPage(String title, String urlStr) {
		// With no network this only shows a notice and stops nothing. Otherwise it stops shake
		// detection and starts the page in a new task, which a non-activity context requires.
		if (!NetworkImpl.isNetWorkConneted(context)) {
			T.showShort(context, "网络连接错误，请检查网络");
		} else {
			stopShakeDetector();
			Intent intent = new Intent(context, FloatWebActivity.class);
			intent.putExtra("url", urlStr);
			intent.putExtra("title", title);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// A touch always starts in single mode with the normal icon, whatever menu was open.
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			touchOffsetX = (int) event.getX();
			touchOffsetY = (int) event.getY();
			iconView.setImageResource(MResource.getIdByName(context, "drawable", "default_lb_float_icon"));
			displayMode = FloatState.FLOAT_SINGLE;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			rawX = (int) event.getRawX();
			rawY = (int) event.getRawY();
			updatePosition(true);
			// A move beyond 20 px on either axis counts as a drag, which closes any open menu and
			// shows or tints the drop zone. For example, a touch down at y 500 that moves to y 525
			// has moved 25 px.
			if (downRawY - rawY > 20 || downRawY - rawY < -20 || downRawX - rawX > 20 || downRawX - rawX < -20) {
				if (leftMenuShown) {
					removeMenu();
					displayMode = FloatState.FLOAT_SINGLE;
					leftMenuShown = false;
				}
				if (rightMenuShown) {
					removeMenu();
					displayMode = FloatState.FLOAT_SINGLE;
					rightMenuShown = false;
				}
				updateOverlay();
			}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			rawX = (int) event.getRawX();
			rawY = (int) event.getRawY();
			int movedWidth = Math.abs(rawX - downRawX);
			int movedHeight = Math.abs(rawY - downRawY);
			// A release beyond 10 px on either axis ends a drag: menus close and the ball snaps to
			// the nearer edge. A release within 10 px is a tap. A move of 11 to 20 px therefore
			// counts here but never showed the drop zone.
			if (movedWidth > 10 || movedHeight > 10) {

				if (leftMenuShown) {
					removeMenu();
					displayMode = FloatState.FLOAT_SINGLE;
					leftMenuShown = false;
				}

				if (rightMenuShown) {
					removeMenu();
					displayMode = FloatState.FLOAT_SINGLE;
					rightMenuShown = false;
				}

				updatePosition(false);
			} else {
				// A tap toggles the menu on the ball's docked side. Being within 10 px of the
				// right rest position (screenWidth minus 48 dp) toggles the right menu, and x at
				// most 10 toggles the left one.
				int width = Math.abs(circleParams.x - (screenWidth - AppUtil.dip2px(48)));
				if (width <= 10) {
					rightDocked = true;
					if (rightMenuShown == false) {
						rightMenuShown = true;
						displayMode = FloatState.FLOAT_MENU;
						showMenu(true);
					} else {
						rightMenuShown = false;
						removeMenu();
						displayMode = FloatState.FLOAT_SINGLE;
					}
				}
				if (circleParams.x <= 10) {
					rightDocked = false;
					if (leftMenuShown == false) {
						leftMenuShown = true;
						displayMode = FloatState.FLOAT_MENU;
						showMenu(false);
					} else {
						leftMenuShown = false;
						removeMenu();
						displayMode = FloatState.FLOAT_SINGLE;
					}
				}
				// Snapping again also refreshes rightDocked for the timer below.
				updatePosition(false);
			}
			// With dragging now false, this removes the drop zone and, if the ball was released on
			// it, asks to close.
			updateOverlay();
			startHideTimer(rightDocked);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			// Outside-touch coordinates are relative to the ball's window. A touch that does not
			// fall on the menu beside the ball collapses the menu; the menu's right edge serves as
			// its width.
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (displayMode != FloatState.FLOAT_TICK) {
				int top = menuView.getTop();
				int bottom = menuView.getBottom();
				if (rightDocked) {
					if (!(x > -menuView.getRight() && x < 0 && y > top && y < bottom)) {
						collapseMenu();
					}
				} else {
					int right = iconView.getRight();
					int menuRight = menuView.getRight();
					if (!(x > right && x < (right + menuRight) && y > top && y < bottom)) {
						collapseMenu();
					}
				}
			}
			break;
		}
		return true;
	}

	private void updatePosition(boolean isDragging) {
		if (isDragging) {
			// For example, a finger at raw x 500 that first touched 30 px into the ball puts the
			// ball's left edge at 470.
			circleParams.x = rawX - touchOffsetX;
			circleParams.y = rawY - touchOffsetY;
			iconView.setImageResource(MResource.getIdByName(context, "drawable", "default_lb_float_icon"));
		} else {
			// On release the ball snaps by its left edge: on a 1080 px screen with 144 px for 48
			// dp, x 600 > 540 snaps to 936 and docks right.
			if (circleParams.x <= screenWidth / 2) {
				circleParams.x = 0;
				rightDocked = false;
			} else {
				circleParams.x = screenWidth - AppUtil.dip2px(48);
				rightDocked = true;
			}
		}
		windowManager.updateViewLayout(circleView, circleParams);
	}

	private void showMenu(boolean isRightDocked) {
		if (isRightDocked) {
			// The menu sits 10 px beside the ball, on the side away from the edge, and is
			// vertically centred on it. For a ball at y 888 that is 144 px tall and a 300 px menu,
			// y = 888 + 72 - 150 = 810.
			menuParams.x = screenWidth - AppUtil.dip2px(48) - menuView.getMeasuredWidth() - 10;
			menuParams.y = circleParams.y + (AppUtil.dip2px(48) / 2) - (menuView.getMeasuredHeight() / 2);
			menuParams.windowAnimations = MResource.getIdByName(context, "style", "default_lb_float_menu_right_anim");
		} else {
			menuParams.x = AppUtil.dip2px(48) + 10;
			menuParams.y = circleParams.y + (AppUtil.dip2px(48) / 2) - (menuView.getMeasuredHeight() / 2);
			menuParams.windowAnimations = MResource.getIdByName(context, "style", "default_lb_float_menu_left_anim");
		}
		iconView.setImageResource(MResource.getIdByName(context, "drawable", "default_lb_float_icon"));
		// leftMenuShown and rightMenuShown record whether this window is attached.
		windowManager.addView(menuView, menuParams);
	}

	private void updateOverlay() {
		// During a drag this shows the drop zone and tints it while the pointer is over it. After
		// a release it removes the zone and, on a drop inside, swaps the ball for a full-screen
		// close dialog.
		if (iconView.getVisibility() == View.VISIBLE) {
			if (dragging) {
				// Only logged-in users get the drop zone.
				if (LBAppService.isLogin) {
					if (hideView == null) {
						hideView = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "default_lb_float_hide"), null);
						hideParams = new WindowManager.LayoutParams();
						// The zone is 170 × 34 dp, centred horizontally with its top 108 dp above
						// the bottom of the screen.
						hideParams.x = (screenWidth - AppUtil.dip2px(170)) / 2;
						hideParams.y = screenHeight - AppUtil.dip2px(108);
						hideParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
							hideParams.type = WindowManager.LayoutParams.TYPE_PHONE;
						} else {
							hideParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
						}
						hideParams.format = PixelFormat.RGBA_8888;
						hideParams.gravity = Gravity.LEFT | Gravity.TOP;
						hideParams.width = AppUtil.dip2px(170);
						hideParams.height = AppUtil.dip2px(34);
						windowManager.addView(hideView, hideParams);
					}
					if (hideView != null) {
						// Yellow with black text marks a hit; the normal background with white
						// text marks a miss.
						if (isInHideArea()) {
							TextView textView = (TextView) hideView.findViewById(MResource.getIdByName(context, "id", "lb_hide"));
							textView.setBackgroundResource(MResource.getIdByName(context, "drawable", "default_lb_yellow"));
							textView.setTextColor(Color.parseColor("#000000"));
						} else {
							TextView textView = (TextView) hideView.findViewById(MResource.getIdByName(context, "id", "lb_hide"));
							textView.setBackgroundResource(MResource.getIdByName(context, "drawable", "default_lb_float_hide"));
							textView.setTextColor(Color.parseColor("#FFFFFF"));
						}
					}
				}
			} else {
				if (isInHideArea()) {
					// This also clears instance, so a later getInstance rebuilds the ball.
					removeAllViews();
					if (exitView == null) {
						exitView = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "default_lb_float_exit"), null);
						exitView.findViewById(MResource.getIdByName(context, "id", "lb_alert_msg_tv")).setVisibility(View.VISIBLE);
						exitView.findViewById(MResource.getIdByName(context, "id", "lb_confirm_tv")).setOnClickListener(new FloatCloseClickListener());
						exitView.findViewById(MResource.getIdByName(context, "id", "lb_cancel_tv")).setOnClickListener(new FloatCloseCancelListener());

						exitParams = new WindowManager.LayoutParams();
						exitParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
							exitParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
						} else {
							exitParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
						}
						exitParams.format = PixelFormat.RGBA_8888;
						exitParams.width = LayoutParams.MATCH_PARENT;
						exitParams.height = LayoutParams.MATCH_PARENT;
						windowManager.addView(exitView, exitParams);
					}
				}
				// The drop zone goes away after every release, hit or miss.
				removeHideView();
			}
		} else {
			removeHideView();
		}
	}

	private boolean isInHideArea() {
		if (hideParams != null) {
			// The pointer must be right of the zone's left edge, a 48 dp ball from there must end
			// before the zone's right edge, and the pointer must be below the zone's top. With
			// zone x 285 and width 510, rawX 300 passes (444 < 795) but rawX 700 fails.
			return rawX > hideParams.x && (rawX + AppUtil.dip2px(48)) < (hideParams.x + hideParams.width) && rawY > hideParams.y;
		} else {
			return false;
		}
	}

	/**
	 * Closes whichever menu is open, refreshes the ball's layout and restarts the idle timer.
	 */
	private void collapseMenu() {
		removeMenu();
		rightMenuShown = false;
		leftMenuShown = false;
		displayMode = FloatState.FLOAT_SINGLE;
		windowManager.updateViewLayout(circleView, circleParams);
		startHideTimer(rightDocked);
	}

	/**
	 * Acts only while the menu is attached, so calling it with no menu open does nothing.
	 */
	private static void removeMenu() {
		if (menuView.getParent() != null && menuView != null) {
			windowManager.removeView(menuView);
		}
	}

	/**
	 * Detaches and forgets the dialog, so the next close or logout prompt can be built anew; it
	 * does nothing when no dialog is attached.
	 */
	static void removeExitDialog() {
		if (exitView != null && exitView.getParent() != null) {
			exitShowing = false;
			windowManager.removeView(exitView);
			exitView = null;
		}
	}

	/**
	 * hideView is cleared so the next drag inflates a fresh zone, while hideParams stays for
	 * isInHideArea.
	 */
	private static void removeHideView() {
		if (hideView != null && hideView.getParent() != null) {
			windowManager.removeView(hideView);
			hideView = null;
		}
	}

	public final void showExitDialog() {
		// Reuses the close-dialog layout as a logout prompt: it hides the alert line, replaces the
		// message and wires the logout listeners. It does nothing while another dialog exists.
		if (exitView == null) {
			exitShowing = true;
			exitView = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "default_lb_float_exit"), null);
			exitView.findViewById(MResource.getIdByName(context, "id", "lb_alert_msg_tv")).setVisibility(View.GONE);
			TextView lb_msg_tv = (TextView) exitView.findViewById(MResource.getIdByName(context, "id", "lb_msg_tv"));
			lb_msg_tv.setText("是否注销账号？");
			exitView.findViewById(MResource.getIdByName(context, "id", "lb_confirm_tv")).setOnClickListener(new LogoutConfirmListener(this));
			exitView.findViewById(MResource.getIdByName(context, "id", "lb_cancel_tv")).setOnClickListener(new LogoutCancelListener(this));

			exitParams = new WindowManager.LayoutParams();
			exitParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
				exitParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			} else {
				exitParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			}
			exitParams.format = PixelFormat.RGBA_8888;
			exitParams.width = LayoutParams.MATCH_PARENT;
			exitParams.height = LayoutParams.MATCH_PARENT;
			windowManager.addView(exitView, exitParams);
		}
	}

	/**
	 * Removes the dialog, the drop zone, then the ball and menu (clearing instance), and finally
	 * stops shake detection. The view removals act only on attached views.
	 */
	public static void reset() {
		removeExitDialog();
		removeHideView();
		removeAllViews();
		stopShakeDetector();
	}

	/**
	 * The static views stay referenced until the next constructor replaces them; clearing instance
	 * is what forces that rebuild.
	 */
	private static void removeAllViews() {
		if (circleView != null && circleView.getParent() != null) {
			windowManager.removeView(circleView);
		}
		if (menuView != null && menuView.getParent() != null) {
			windowManager.removeView(menuView);
		}
		instance = null;
	}

	private void startHideTimer(boolean rightDocked) {
		// The timer is not restarted during a drag with a menu open.
		if (dragging && displayMode != FloatState.FLOAT_SINGLE) {
			return;
		}
		// The old timer is cancelled first so only one runs, and the countdown starts again from
		// the latest touch.
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		hideTimer = new FloatIdleTimer(this, 3000, 1000, rightDocked);
		hideTimer.start();
	}

	public static void stopShakeDetector() {
		// The null check covers calls made before any instance has created a detector.
		if (shakeDetector != null) {
			shakeDetector.unregister();
		}
	}

}
