/*
 * User module. Its constructor initializes the SessionManager singleton with the activity and the
 * SDK params, so it must be built before login, logout or exit rely on the session. login and
 * logout post tasks to the main thread and then call the LBUserAdapter base method. exit asks the
 * session manager to confirm the exit before calling the base method.
 */
package com.privoto.def.sdk;

import android.app.Activity;

import com.lb.sdk.LBSDK;
import com.lb.sdk.listener.impl.LBUserAdapter;
import com.lb.sdk.utils.Arrays;

/**
 * 登录
 *
 */
public class DefaultLBUser extends LBUserAdapter {

    /**
     * 支持的方法
     */
    private String[] supportedMethods = new String[]{"login",
            "logout", "exit"};

    private Activity act;
    public DefaultLBUser(Activity act) {
        this.act = act;
        SessionManager helper = SessionManager.getInstance();
        // init also registers the LifecycleCallback with LBSDK and initializes SdkManager.
        helper.init(act,LBSDK.getInstance().getSDKParams());
    }

    @Override
    public void logout() {
        SessionManager helper = SessionManager.getInstance();
        LBSDK.getInstance().runOnMainThread(new StartLogoutTask(helper));

        // The base logout runs right after posting, so it may run before the posted task does.
        super.logout();
    }
    @Override
    public void login() {
        SessionManager helper = SessionManager.getInstance();
        LBSDK.getInstance().getContext();
        LBSDK.getInstance().runOnMainThread(new StartLoginTask(helper));

        super.login();
    }
    @Override
    public boolean isSupportMethod(String method) {
        // Only "login", "logout" and "exit" report as supported.
        return Arrays.contain(this.supportedMethods, method);
    }

    @Override
    public void exit() {
        SessionManager helper = SessionManager.getInstance();
        helper.onExit();
        super.exit();
    }
}
