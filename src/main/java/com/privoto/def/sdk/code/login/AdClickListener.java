/*
 * Handles a tap on the floating ad image. If the ad data has a non-empty downloadUrl, it starts a
 * download. Otherwise, if it has a non-empty linkUrl, it opens that link through the owning
 * FloatAdView. Either branch then reports an ad log with the ad's publishId, the current username
 * and the game id.
 */
package com.privoto.def.sdk.code.login;

import android.view.View;

import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.utils.DownloadHelper;

import java.util.Map;

final class AdClickListener implements View.OnClickListener {

        private FloatAdView owner;

        private final Map data;

        AdClickListener(FloatAdView owner, Map data) {

            this.owner = owner;
            this.data = data;
        }

        @Override
        public final void onClick(View v) {

            // downloadUrl takes priority over linkUrl. String.valueOf is only applied to non-null
            // values, so a value whose text is empty counts as absent. With both missing, the tap
            // does nothing and nothing is logged.
            if ((data.get("downloadUrl") != null)
                    && !"".equals(String.valueOf(data.get("downloadUrl")))) {
                // The current millisecond time is appended as a random query value, so each
                // download URL differs from the last.
                DownloadHelper.getInstance(owner.activity).download(String.valueOf(data.get("downloadUrl")) + "?random=" + System.currentTimeMillis());
                ApiClient.getInstance(owner.activity).reportAdLog(String.valueOf(data.get("publishId")), LBAppService.userinfo.getUsername(), "2", LBAppService.gameid);
            }else if ((data.get("linkUrl") != null)&& !"".equals(String.valueOf(data.get("linkUrl")))) {
                owner.openWebPage("", String.valueOf(data.get("linkUrl")));
                // Same log call as the download branch; AdFetchTask makes this call with "1" where
                // both branches here pass "2".
                ApiClient.getInstance(owner.activity).reportAdLog(String.valueOf(data.get("publishId")), LBAppService.userinfo.getUsername(), "2", LBAppService.gameid);
            }
        }
    }
