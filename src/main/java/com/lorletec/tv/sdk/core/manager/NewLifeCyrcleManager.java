/*
 * Follows the application's activities through lifecycle callbacks. It keeps the SDK's current
 * activity up to date, runs UDP only while an activity is in front on a TV, and shuts the SDK down
 * when its last tracked activity is destroyed. registLifeCyrcleListener must run first, because it
 * seeds the name list that the callbacks read and then registers them. Activities are identified
 * by simple class name and kept in start order.
 */
package com.lorletec.tv.sdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorletec.tv.sdk.account.WebViewActivity;
import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.util.DWBLOG;

import java.util.ArrayList;
import java.util.List;

/**
 * manager activity lifecycle and do some logic.
 *
 */
public class NewLifeCyrcleManager {
    /**
     * Simple name of the activity last started or resumed; pause and stop compare against it.
     */
    private String currentActivityName;

    /**
     * Created only in registLifeCyrcleListener. unRegist clears it but leaves it non-null, so a
     * later registration does not seed it again.
     */
    private List<String> activityNames;

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            if (SDKManager.get().isTV()) {
                String activityName = activity.getClass().getSimpleName();
                // On Android the previous activity stops after the next one has started. Its name
                // then no longer matches, so UDP keeps running for the new activity.
                if (activityName.equals(currentActivityName)) {
                    NativeHelper.stopUDP();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            String activityName = activity.getClass().getSimpleName();

            currentActivityName = activityName;

            // Moving the name to the end keeps one entry per name: starting A, then B, then A
            // again gives [B, A].
            if (activityNames.contains(activityName)) {
                activityNames.remove(activityName);
            }

            activityNames.add(activityName);

            DWBLOG.e("onActivityStarted:" + activityName);

            SDKManager.get().setActivity(activity);

            String activityClazzName = activity.getClass().getName();
            // The web view and payment activities are skipped, so updateBackPress is not applied
            // to them.
            if (!activityClazzName.equals(WebViewActivity.class.getName())
                    && !activityClazzName.equals(H5PayClass)) {
                SDKManager.get().getContacts().updateBackPress(activity);
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

            currentActivityName = activity.getClass().getSimpleName();

            DWBLOG.e("onActivityResumed:" + activity.getClass().getSimpleName());
            SDKManager.get().setActivity(activity);
            activityResume();
        }

        // On a TV only, this restarts UDP and resumes the game manager once the SDK is
        // initialised. It then asks for the remote-control tip, which RemoteControllManager shows
        // at most once.
        private void activityResume() {
            if (SDKManager.get().isTV()) {
                NativeHelper.startUDP();

// put resume
                if (SDKManager.hasInited()) {
                    TVGameManager.getInstance().activityResume();
                }

// check remote tip
                RemoteControllManager.get().showRemoteTip(SDKManager.get().getActivity());
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (SDKManager.get().isTV()) {
                String activityName = activity.getClass().getSimpleName();
                if (activityName.equals(currentActivityName)) {
                    NativeHelper.stopUDP();
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            DWBLOG.e("onActivityDestroyed:" + activityName);

            // An empty list, or a single entry naming this activity, means the last tracked
            // activity is going away, so the SDK is destroyed before the name is removed. With [A]
            // and A destroyed, onDestroy runs and the list becomes empty.
            if (activityNames.size() < 1) {
                SDKManager.getInstance().onDestroy();
            }

            if (activityNames.size() == 1 && activityName.equals(activityNames.get(0))) {
                SDKManager.getInstance().onDestroy();
            }

            activityNames.remove(activityName);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    private static final String H5PayClass = "com.alipay.sdk.app.H5PayActivity";

    public void registLifeCyrcleListener(Activity activity) {
        currentActivityName = activity.getClass().getSimpleName();
        if (activityNames == null) {
            activityNames = new ArrayList<String>();
            activityNames.add(currentActivityName);
        }
        activity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unRegistLifeCyrcleListener(Activity activity) {
        activityNames.clear();
        activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public List<String> getActivityNames() {
        return activityNames;
    }

}
