/*
 * Reacts to the end of the ad image load started by AdFetchTask. Completion, failure and
 * cancellation all run the same steps. The image container is shown and the loading view hidden.
 * An AdClickListener bound to the ad data is attached to the image. A CloseCountDownTimer of 6000
 * ms, ticking every 1000 ms, is stored in LoginActivity.timeClock and started. The start of
 * loading is ignored.
 */
package com.privoto.def.sdk.code.login;

import android.graphics.Bitmap;
import android.view.View;

import com.privoto.def.sdk.code.ui.LoginActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

final class AdImageListener implements ImageLoadingListener {

        private FloatAdView owner;

        private final Map data;

        AdImageListener(FloatAdView owner, Map data) {
            super();
            this.owner = owner;
            this.data = data;
        }

        @Override
        public final void onLoadingCancelled(String imageUri, View view) {

            owner.imageLayout.setVisibility(View.VISIBLE);
            owner.loadingLayout.setVisibility(View.GONE);
            owner.adImage.setOnClickListener(new AdClickListener(owner, data));
		/*倒计时*/
            LoginActivity.timeClock = new CloseCountDownTimer(owner, owner.closeButton, 6000, 1000);
            LoginActivity.timeClock.start();
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            owner.imageLayout.setVisibility(View.VISIBLE);
            owner.loadingLayout.setVisibility(View.GONE);
            owner.adImage.setOnClickListener(new AdClickListener(owner, data));
		/*倒计时*/
            LoginActivity.timeClock = new CloseCountDownTimer(owner, owner.closeButton, 6000, 1000);
            LoginActivity.timeClock.start();
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed load takes the same path as success, so the container, click handler and
            // close countdown still appear without a loaded image.
            owner.imageLayout.setVisibility(View.VISIBLE);
            owner.loadingLayout.setVisibility(View.GONE);
            owner.adImage.setOnClickListener(new AdClickListener(owner, data));
		/*倒计时*/
            LoginActivity.timeClock = new CloseCountDownTimer(owner, owner.closeButton, 6000, 1000);
            LoginActivity.timeClock.start();
        }

        /**
         * Nothing to do here; FloatAdView's constructor already shows the loading view.
         */
        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }
    }
