package com.lorletec.tv.sdk.util;

import com.lorletec.tv.sdk.account.Account;
import com.lorletec.tv.sdk.config.DWBConfigInfo;
import com.lorletec.tv.sdk.util.http.HttpHelper;

/**
 * 游戏时长心跳：登录后每次定时提交一次
 */
public class PlayGameTimerUtil {

    public static void submit(Account account, DWBConfigInfo info) {
        if (AppUtil.isLogin(account)) {
            HttpHelper.submitPlayTime(account.uuid, account.accessToken, info.dwb_appkey, info.dwb_game_channel);
        }
    }
}
