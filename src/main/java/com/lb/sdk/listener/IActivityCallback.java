/*
 * Callback contract for Android Activity lifecycle events, back presses, new intents,
 * configuration changes and activity results, which implementers receive from the host activity.
 */
package com.lb.sdk.listener;

import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {

    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
