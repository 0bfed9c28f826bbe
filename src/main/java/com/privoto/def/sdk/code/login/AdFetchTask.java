/*
 * Fetches the floating ad off the main thread and hands its image to FloatAdView. doInBackground
 * sends the username, game id, agent and app id from LBAppService to ApiClient.getAdInfo.
 * onPostExecute, on the UI thread, checks the returned map's code. On "200" with a non-empty
 * adImgUrl, it starts loading the image with an AdImageListener and reports an ad log. Every other
 * case logs a message and calls LoginActivity.launchViewListener.onLaunchFinished when that
 * listener is set.
 */
package com.privoto.def.sdk.code.login;

import android.os.AsyncTask;

import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.ui.LoginActivity;
import com.lb.sdk.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

final class AdFetchTask extends AsyncTask {

        private FloatAdView owner;

        AdFetchTask(FloatAdView owner) {
            super();
            this.owner = owner;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            Map<String, Object> demand = new HashMap<String, Object>();

            demand.put("username", LBAppService.userinfo.getUsername());
            demand.put("gameId", LBAppService.gameid);
            demand.put("agent", LBAppService.agentid);
            demand.put("appid", LBAppService.appid);

            // The returned map arrives as onPostExecute's argument; a null result is handled
            // there.
            return ApiClient.getInstance(owner.activity).getAdInfo(demand);
        }

        @Override
        protected final void onPostExecute(Object o) {
            Map resultMap = (Map) o;

            // A null or empty map is treated as a server failure, not as "no ad".
            if ((resultMap != null) && !resultMap.isEmpty()) {
                final String judgeResult = String.valueOf(resultMap.get("code"));
                // code is compared as text, so both a numeric 200 and the string "200" pass.
                if ("200".equals(judgeResult)) {
                    Map<String, Object> rtnMap =  (Map<String, Object>) resultMap.get("data");
                    // A missing data map, or a null or empty adImgUrl, only logs here; control
                    // then drops to the onLaunchFinished call at the end.
                    if ((rtnMap == null) || rtnMap.isEmpty() || (rtnMap.get("adImgUrl") == null)
                            || "".equals(String.valueOf(rtnMap.get("adImgUrl")))) {
                        Logger.msg(owner.activity, "没有贴面广告地址");
                    }else{
                        ImageLoader.getInstance().displayImage(String.valueOf(rtnMap.get("adImgUrl")), owner.adImage, owner.imageOptions, new AdImageListener(owner, rtnMap));
                        // Reported with "1" as soon as the image load is requested, before
                        // AdImageListener hears its outcome.
                        ApiClient.getInstance(owner.activity).reportAdLog(String.valueOf(rtnMap.get("publishId")), LBAppService.userinfo.getUsername(), "1", LBAppService.gameid);
                        // Returning skips the final onLaunchFinished call, so the ad view stays up
                        // and its close button takes over.
                        return;
                    }
                } else {
                    // Any code other than "200" shows the server's msg text before ending the
                    // launch.
                    Logger.msg(owner.activity, String.valueOf(resultMap.get("msg")));
                    if (LoginActivity.launchViewListener != null){
                        LoginActivity.launchViewListener.onLaunchFinished();
                    }
                    return;
                }
            } else {
                Logger.msg(owner.activity, "获取广告页服务器端异常");
                if (LoginActivity.launchViewListener != null){
                    LoginActivity.launchViewListener.onLaunchFinished();
                }
                return;
            }

            // Reached only from the missing-image branch above; the other failure branches return
            // early.
            if (LoginActivity.launchViewListener != null){
                LoginActivity.launchViewListener.onLaunchFinished();
            }
        }
    }
