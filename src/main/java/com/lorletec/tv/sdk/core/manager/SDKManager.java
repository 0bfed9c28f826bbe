/*
 * Acts as the process-wide entry point of the SDK. getInstance(activity) builds the single
 * instance, which loads the native library and creates the Contacts state and a main-looper
 * handler. init() then does one-time setup that branches on TV versus phone mode: TV mode starts
 * the server and TVGameManager, while phone mode restores a saved login and starts a periodic
 * play-time report. Login, logout and pay read the current account held in Contacts and report to
 * the engine set through updateEngine. onDestroy unwinds the receiver, views, handler and native
 * server, then clears the singleton.
 */
package com.lorletec.tv.sdk.core.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lorletec.tv.sdk.account.Account;
import com.lorletec.tv.sdk.account.Contacts;
import com.lorletec.tv.sdk.account.ExitTimerDialog;
import com.lorletec.tv.sdk.account.RuYouLoginDialog;
import com.lorletec.tv.sdk.callback.AccountListener;
import com.lorletec.tv.sdk.callback.CallBackListener;
import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.core.engine.BaseEngine;
import com.lorletec.tv.sdk.err.CrashHolder;
import com.lorletec.tv.sdk.util.AppUtil;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.DWBReadConfigUtils;
import com.lorletec.tv.sdk.util.PlayGameTimerUtil;
import com.lorletec.tv.sdk.util.pay.PayUtil;

import java.util.List;

@SuppressLint({"HandlerLeak", "WorldReadableFiles"})
public class SDKManager {

    // Created in init and nulled in onDestroy, so it is null outside that span;
    // TVGameManager.onBackPress reads its activity names.
    private NewLifeCyrcleManager newLifeCyrcleManager;


    /**
     * 检测联网状态的事件
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(final Context context, Intent intent) {
            // The connectivity action is only added to the filter in TV mode, so the first branch
            // runs only there.
            if (intent != null) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    // After Contacts handles the change, a "dwb_sdk_splash_refresh" broadcast is
                    // sent with the receiver's context so other listeners can refresh.
                    contact.networkChange();
                    Intent SPLASH_REFRESH = new Intent();
                    SPLASH_REFRESH.setAction("dwb_sdk_splash_refresh");
                    context.sendBroadcast(SPLASH_REFRESH);
                } else if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                    contact.checkDownload(intent);
                } else if (TVGameManager.TIMER_ACTION_PHONE_GAME.equals(intent.getAction())) {
                    // The alarm is only armed in remote-control mode, and this check keeps stray
                    // broadcasts from showing the QR in any other mode.
                    if (isTV() && getContacts().getConfigInfo().isRemoteControll()) {//定时器到，显示二维码。
                        if (Build.VERSION.SDK_INT >= 19) {
                            // On API 19+ setTimer arms a one-shot alarm, so it is re-armed before
                            // the QR is shown; below 19 the alarm repeats by itself.
                            TVGameManager.get().setTimer();//setWindow 只触发一次，需重新设置定时器。
                        }
                        TVGameManager.get().showPhoneGameQr();
                    }
                }
            }
        }
    };


    // Used both as the message code in UIHandler and as the delay in milliseconds, so the
    // play-time report repeats every 10 seconds; it must stay distinct from code 0, which
    // UIHandler uses for toasts.
    public static final int DELAYED_TIME = 10000;

    /**
     * sdkManager 单例静态变量
     */
    private static SDKManager manager;

    /**
     * sdk本身运行的handler
     */
    private UIHandler handler;


    /**
     * 全局activity
     */
    private Activity activity;

    /**
     * 保存SDK运行状态与配置
     */
    private Contacts contact;


    /**
     * 引擎
     */
    private BaseEngine engineType;

    // Private so that instances come only from getInstance(activity); the native library is loaded
    // before anything else, and the crash handler is bound to the application context.
    private SDKManager(Activity activity) {

        System.loadLibrary("NetUtils");
        this.activity = activity;
        contact = new Contacts();
        handler = new UIHandler();
        CrashHolder.getInstance(activity.getApplicationContext()).onCreate();
    }

    public void init() {
        // The flag is set before any setup step, so a second call to init does nothing.
        if (!contact.isSdkHasInit()) {
            contact.setSdkHasInit(true);
            contact.initConfig(getActivity().getApplicationContext());
            newLifeCyrcleManager = new NewLifeCyrcleManager();
            newLifeCyrcleManager.registLifeCyrcleListener(getActivity());
            if (isTV()) {
                contact.startServer();
                TVGameManager.getInstance().init();
            } else {
                // setAccount may call engineType.onLogin, so updateEngine must have run before
                // init when a saved login exists.
                Account account = contact.getConfigInfo().loadLoginInfo();
                if (account != null) {
                    setAccount(account);
                }
                contact.updateBackPress(activity);
                // Starts the self-rescheduling loop handled by UIHandler; onDestroy stops it by
                // clearing the handler queue.
                handler.sendEmptyMessageDelayed(DELAYED_TIME,
                        DELAYED_TIME);
            }
            DWBReadConfigUtils.submitGameInfo(contact.getConfigInfo());
            DWBReadConfigUtils.checkVersion(contact.getConfigInfo());
            registInnerListener();
        }
    }

    private void registInnerListener() {

        // Registration is delayed 3 seconds through the main-looper handler; if onDestroy runs
        // first, removeCallbacksAndMessages drops it and nothing is registered.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentFilter inFilter = new IntentFilter();
                if (isTV()) {
                    inFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                }
                inFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
                inFilter.addAction(TVGameManager.TIMER_ACTION_PHONE_GAME);
                activity.getApplication()
                        .registerReceiver(broadcastReceiver, inFilter);
            }
        }, 3000);// 延迟3秒处理。

    }

    // Only the first call's activity is kept; later calls return the existing instance and ignore
    // the argument.
    public static SDKManager getInstance(Activity activity) {
        if (manager == null) {
            manager = new SDKManager(activity);
        }
        return manager;
    }

    /**
     * 更新引擎
     */
    public void updateEngine(BaseEngine engine) {
        SDKManager.manager.engineType = engine;
    }

    public Contacts getContacts() {
        return contact;
    }

    public boolean canDoubleClick() {
        return getContacts().canDoubleClick();
    }


    // True from construction until onDestroy nulls both the activity and the static field.
    public static boolean hasInited() {
        return manager != null && manager.activity != null;
    }

    // Same behaviour as get(); it throws before the first getInstance(activity) and after
    // onDestroy.
    public static SDKManager getInstance() {
        if (manager == null) {
            throw new RuntimeException("SDKManager has not instance");
        }
        return manager;
    }

    public static SDKManager get() {
        if (manager == null) {
            throw new RuntimeException("SDKManager has not instance");
        }
        return manager;
    }


    public BaseEngine getEngineType() {
        return engineType;
    }

    public boolean isLogin() {
        return AppUtil.isLogin(contact.getCurrentAccount());
    }

    public boolean isTV() {
        return contact.isTV();
    }

    /**
     * 设置操作类型
     */
    public boolean operateType(int model) {
        TVGameManager.getInstance().operateType(model);
        return true;
    }


    public boolean postData(String data) {
        return NativeHelper.postData(data);
    }

    public UIHandler getHandler() {
        return handler;
    }

    public boolean sendRequestInput(String title, String strDefault,
                                    int inputType, int maxLength, boolean autoBreak) {
        boolean hasSend = false;
        // Input requests are forwarded to the native side only in TV mode; the return value tells
        // the caller whether one was sent.
        if (isTV()) {
            NativeHelper.sendRequestInput(title, strDefault, inputType, maxLength,
                    autoBreak);
            hasSend = true;
        }
        return hasSend;
    }

    public boolean login() {

        // When already logged in, the engine gets the current account at once; otherwise the CP is
        // marked as waiting, so a later setAccount will notify it.
        if (isLogin()) {
            DWBLOG.e("DWB logind");
            SDKManager.this.getEngineType().onLogin(
                    this.contact.getCurrentAccount());
        } else {
            contact.setCpWatiForOnLogin(true);
            if (!isTV()) {
                SDKManager.this.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        RuYouLoginDialog.showDialog(SDKManager.this
                                .getActivity());
                    }
                });
            } else {
                SDKManager.getInstance().showToast("请用电玩宝连接游戏");
            }
        }
        // Always true: it only reports that the request was handled, not that login succeeded.
        return true;
    }


    public void logout() {
        // Removes the saved "user" entry so the next init finds no stored login.
        SDKManager
                .getInstance()
                .getActivity()
                .getSharedPreferences("user-cfg", Context.MODE_PRIVATE)
                .edit().remove("user").commit();
        // The token is read before the account is cleared; with no account the engine receives an
        // empty string.
        engineType.onLogout(contact.getCurrentAccount() == null ? "" : contact.getCurrentAccount().accessToken);
        contact.setCurrentAccount(null);
    }

    /**
     * 登入成功
     */
    public void setAccount(Account account) {
        if (account != null) {
            DWBLOG.e("setAccount:uid=" + account.uuid);
            contact.setCurrentAccount(account);
            DWBLOG.e("isCpWatiForOnLogin=" + contact.isCpWatiForOnLogin());
            // With dwb_connect_count equal to 1, the engine hears of a new account only if login()
            // left the CP waiting; with any other value, every non-null account is passed on.
            if (getContacts().getConfigInfo().dwb_connect_count == 1) {//单次连接模式下，只有CP在等待登录时才通知。
                if (contact.isCpWatiForOnLogin()) {
                    engineType.onLogin(account);
                }
            } else {
                engineType.onLogin(account);
            }
        }
    }

    /**
     * 调用支付sdk
     *
     * @param productName   商品名称
     * @param amount        商品总价
     * @param productCount  商品数量
     * @param subjectPrice  商品单价
     * @param out_trade_no  订单号
     * @param chargingPoint 计费点
     * @param callback      callback
     * @param extend_param  额外参数
     */
    public boolean pay(String productName, int amount, int productCount,
                       int subjectPrice, String out_trade_no, String chargingPoint,
                       String callback, String extend_param) {

        boolean isPayed;
        // Without a login the payment SDK is never called and false is returned after a toast.
        if (!isLogin()) {
            showToast("请先登录");
            isPayed = false;
        } else {
            isPayed = PayUtil.pay(productName, amount, productCount, subjectPrice,
                    out_trade_no, chargingPoint, callback, extend_param);
        }
        return isPayed;
    }

    public void onDestroy() {
        // The receiver and lifecycle listener are released while activity is still set, because
        // both calls need it.
        AppUtil.unRegistBroadcastReceiver(activity.getApplication(), broadcastReceiver);
        ViewManager.getInstance().destroy();
        if (isTV()) {
            TVGameManager.getInstance().destroy();
        }
        if (newLifeCyrcleManager != null) {
            newLifeCyrcleManager.unRegistLifeCyrcleListener(this.getActivity());
            newLifeCyrcleManager = null;
        }
        contact.onDestroy();
        contact = null;
        activity = null;
        // Clearing the queue also stops the 10-second report loop and any receiver registration
        // still pending.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        NativeHelper.stopServer();
        // With the static field cleared, get() throws afterwards and getInstance(activity) builds
        // a fresh manager.
        SDKManager.manager = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public void showToast(String value) {
        // In remote-control mode toasts are suppressed; otherwise the text is posted with code 0
        // so it is shown on the main thread from any caller thread.
        if (!getContacts().getConfigInfo().isRemoteControll()) {
            Message msg = handler.obtainMessage(0, value);
            handler.sendMessage(msg);
        }
    }

    public void runOnUi(Runnable runnable) {
        if (activity == null) {
            throw new RuntimeException("activity is null");
        }
        activity.runOnUiThread(runnable);
    }

    public void addInnerListener(CallBackListener listener) {
        contact.addInnerListener(listener);
    }

    public void removeInnerListener(CallBackListener listener) {
        contact.removeInnerListener(listener);
    }

    public List<CallBackListener> getInnerListeners() {
        return contact.getInnerListeners();
    }

    public void clearCpWatiForOnLogin() {
        contact.setCpWatiForOnLogin(false);
    }

    public boolean fifterLogout() {
        boolean ishand = false;
        // Returns true and shows the exit dialog only when in TV mode with dwb_logout_kill equal
        // to 1; the caller handles logout itself when false is returned.
        if (isTV() && contact.getConfigInfo().dwb_logout_kill == 1) {
            ishand = true;
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    ExitTimerDialog.showDialog(SDKManager.this.getActivity());
                }
            });
        }
        return ishand;
    }

    public void exit() {
        DWBLOG.e("DWB exit kill game!");
        if (activity != null) {
            activity.finish();
        }
        // Cleanup runs before System.exit, since nothing after that call is reached in a normal
        // exit.
        onDestroy();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * 设置activity
     */
    void setActivity(Activity activity) {
        // The activity is replaced only when it differs by equals from the current one.
        if (!this.activity.equals(activity)) {
            this.activity = activity;
            DWBLOG.e("set activity ok");
        }
        DWBLOG.e("set activity finish");
    }

    public void addDownloadTaskIds(long id) {
        contact.addDownloadTaskIds(id);
    }

    public NewLifeCyrcleManager getNewLifeCyrcleManager() {
        return newLifeCyrcleManager;
    }


    public void getAccountDetail(String appId, String token, AccountListener accountListener) {
        getContacts().getAccountDetail(appId, token, accountListener);
    }


    public class UIHandler extends Handler {

        public UIHandler() {
            // Bound to the main looper, so handleMessage runs on the UI thread no matter which
            // thread sends.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String txt = (String) msg.obj;
                    Toast.makeText(getActivity().getApplicationContext(), txt,
                            Toast.LENGTH_SHORT).show();
                    break;
                case DELAYED_TIME:
                    // Re-arms before submitting, so the next report is queued 10 seconds later.
                    handler.sendEmptyMessageDelayed(DELAYED_TIME, DELAYED_TIME);
                    PlayGameTimerUtil.submit(contact.getCurrentAccount(), contact.getConfigInfo());
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
