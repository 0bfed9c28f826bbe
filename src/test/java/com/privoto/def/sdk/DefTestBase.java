package com.privoto.def.sdk;

import android.app.Dialog;

import com.alipay.sdk.app.PayTask;
import com.lb.sdk.LBApplication;
import com.lb.sdk.utils.LoadingUtil;
import com.lb.sdk.utils.MResource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.SdkManager;
import com.privoto.def.sdk.code.callback.LoginCallback;
import com.privoto.def.sdk.code.data.db.AccountDatabase;
import com.privoto.def.sdk.code.login.AccountLoginView;
import com.privoto.def.sdk.code.login.CaptchaView;
import com.privoto.def.sdk.code.login.PresetAccount;
import com.privoto.def.sdk.code.model.AccountInfo;
import com.privoto.def.sdk.code.login.PayView;
import com.privoto.def.sdk.code.model.LoginInfo;
import com.privoto.def.sdk.code.ui.FloatWebActivity;
import com.privoto.def.sdk.code.ui.PayActivity;
import com.privoto.def.sdk.code.ui.LoginActivity;
import com.privoto.def.sdk.code.utils.DialogHelper;
import com.privoto.def.sdk.code.utils.DownloadService;
import com.privoto.def.sdk.code.utils.FloatWindow;
import com.privoto.def.sdk.code.utils.UpdateDialog;
import com.quasavex.MgClone.GameTestBase;
import com.quasavex.standin.StandInServer;
import com.switfpass.pay.activity.PayPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** The game with the default plug-in family (the manifest's DEFAULT_LB_*_PLUGIN); resets the plug-in's static state. */
public abstract class DefTestBase extends GameTestBase {

    private static final Class<?>[] STATE = {LBAppService.class, SessionManager.class, SdkManager.class, FloatWindow.class,
            UpdateDialog.class, DialogHelper.class, LoadingUtil.class, DownloadService.class, ApiClient.class,
            PayActivity.class, PayView.class,
            LoginActivity.class, AccountLoginView.class, CaptchaView.class, PresetAccount.class, AccountDatabase.class};

    @Before
    public void resetDefaultPlugin() throws Exception {
        for (Class<?> type : STATE) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
                }
            }
        }
        LBAppService.isFirstLogin = true;
        LBApplication.STATUS = 0;
        FloatWebActivity.loadHistoryUrls.clear();
        PayTask.answer("6001");
        PayPlugin.requests.clear();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** A login as the login screen ends it: the session in LBAppService, the signed result to the plug-in's callbacks. */
    @SuppressWarnings("unchecked")
    protected void login(String username) throws Exception {
        AccountInfo account = new AccountInfo();
        account.setUsername(username);
        account.setPassword("secret1");
        account.setUserId("42");
        LBAppService.userinfo = account;
        LBAppService.isLogin = true;
        LBAppService.isFirstLogin = false;
        JSONObject data = server.lb.loginData(username);
        LoginInfo result = new LoginInfo();
        result.setTime(data.getString("time"));
        result.setSign(data.getString("sign"));
        result.setUsername(username);
        for (LoginCallback callback : (List<LoginCallback>) ReflectionHelpers.getStaticField(SdkManager.class, "listeners")) {
            callback.onLoginSuccess(result);
        }
        idle();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view with this id name in the dialog and lets the main looper run. */
    protected void click(Dialog dialog, String id) {
        dialog.findViewById(MResource.getIdByName(app, "id", id)).performClick();
        idle();
    }

    /** The requests that reached the stand-in on this path. */
    protected List<StandInServer.Request> requests(String path) {
        List<StandInServer.Request> found = new ArrayList<StandInServer.Request>();
        synchronized (server.requests) {
            for (StandInServer.Request request : server.requests) {
                if (request.path.endsWith(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }
}
