/*
 * Bridges the SDK to the native connection layer in NetUtils. The static senders fetch the current
 * account's access token from SDKManager and refuse to send while no account is logged in; the
 * token overload of postData is the exception. registCallBack installs one ICoreEvent listener
 * whose callbacks hand native events to the engine held by SDKManager, to TVGameManager and to the
 * disconnect dialog. The static lastToken, written only by onLogin, remembers the last login token
 * while a single connection is configured.
 */
package com.lorletec.tv.sdk.core;

import android.util.DisplayMetrics;

import com.lorletec.tv.sdk.account.Account;
import com.lorletec.tv.sdk.account.DisconnectQrDialog;
import com.lorletec.tv.sdk.callback.ICoreEvent;
import com.lorletec.tv.sdk.config.DWBConfigInfo;
import com.lorletec.tv.sdk.config.HostInfo;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.DataLocalFilter;
import com.lorletec.tv.sdk.util.PostDataHandleUtil;
import com.lorletec.tv.sdk.util.pay.PayUtil;

import java.util.HashMap;
import java.util.Map;

public class NativeHelper {
    /**
     * Delay in milliseconds before onLogin applies an account whose token replaced an earlier one.
     */
    private static final int WAIT_CALL_LOGIN = 5000;
    private static String lastToken;

    /**
     * Returns false without sending when no account is logged in. Otherwise it returns true,
     * whatever the native call reports.
     */
    public static boolean postData(String data) {
        if (!SDKManager.getInstance().isLogin()) {
            DWBLOG.e("postData not login,msg=" + data);
            return false;
        }
        DWBLOG.e("postData:" + data);
        NetUtils.postData(SDKManager.get().getContacts().getCurrentAccount().accessToken, data);
        return true;
    }

    /**
     * Sends with an explicit token and no login check. Data for which DataLocalFilter.filter
     * returns true is kept back, yet the result is true either way.
     */
    public static boolean postData(String token, String data) {
        if (!DataLocalFilter.filter(data)) {
            NetUtils.postData(token, data);
        }

        return true;
    }

    /**
     * Returns false only when no account is logged in. The native boolean result is not returned.
     */
    public static boolean sendRequestInput(String data, String defaultValue,
                                           int inputType, int maxLength, boolean autoBreak) {
        if (!SDKManager.getInstance().isLogin()) {
            return false;
        }
        NetUtils.sendRequestInput(SDKManager.get().getContacts().getCurrentAccount().accessToken, data, defaultValue, inputType, maxLength, autoBreak);
        return true;
    }

    public void registCallBack() {
        NetUtils.registerEventListener(new ICoreEvent() {

            @Override
            public void onPostData(String data) {
                // PostDataHandleUtil gets the first look at each message, and only messages it
                // does not handle reach the engine.
                if (!PostDataHandleUtil.handleMsg(data)) {
                    SDKManager.getInstance().getEngineType().onPostData(data);
                }
            }

            @Override
            public void onOperateType(int type) {

            }

            @Override
            public void onHostBoxes(final String boxes) {
                TVGameManager.getInstance().onEvent(boxes);
            }

            @Override
            public void onRequestInput(final String json) {

            }

            @Override
            public void onPayResult(String uid, final String gid, final int money, final int gcount, final int serversn,
                                    final String paytype, final String order, final String custom, final int result,
                                    final String describe) {
                SDKManager.getInstance().getEngineType().onPayResult(uid, gid, money, gcount, serversn, paytype, order, custom, result, describe);
            }

            @Override
            public void onPay(String accessToken, String userid, String goodsid, int goodscount, int serverid,
                              int currentmoney, String payType, String customdata, String channelid) {
            }

            @Override
            public void onInputResult(String data, String hostBoxURL) {
                SDKManager.getInstance().getEngineType().onInputResult(data, hostBoxURL);
            }

            @Override
            public void onError(String token) {
                // PayUtil.payDone runs before the engine hears of the error. The engine then gets
                // a logout with the current token, or with an empty string when no account is
                // logged in.
                SDKManager sdk = SDKManager.getInstance();
                PayUtil.payDone();
                sdk.getEngineType().onError(token);
                if (sdk.isLogin()) {
                    sdk.getEngineType().onLogout(sdk.getContacts().getCurrentAccount().accessToken);
                } else {
                    sdk.getEngineType().onLogout("");
                }
            }

            @Override
            public void onLogout(String token) {
                SDKManager.getInstance().getEngineType().onLogout(token);
            }

            @Override
            public void onLogin(String token, String uuid) {
                DWBLOG.e("onLogin,uid=" + uuid);
                final SDKManager sdk = SDKManager.getInstance();
                final Account acc = new Account();
                acc.accessToken = token;
                acc.uuid = uuid;
                // With one allowed connection, a new token replacing an older one makes the engine
                // log out the old token. Unless fifterLogout returns true, the new account is then
                // set after WAIT_CALL_LOGIN on a separate thread. For example, lastToken A
                // followed by token B gives onLogout(A) and then setAccount(B) five seconds later,
                // while a repeated token A sets nothing. Any other connection count sets the
                // account at once.
                if (sdk.getContacts().getConfigInfo().dwb_connect_count == 1) {
                    if (lastToken == null) {
                        DWBLOG.e("sdk.setAccount(acc)");
                        sdk.setAccount(acc);
                    } else if (!lastToken.equals(token)) {
                        DWBLOG.e("lastToken changed");
                        sdk.getEngineType().onLogout(lastToken);
                        if (!sdk.fifterLogout()) {
                            DWBLOG.e("not exit");
                            sdk.getContacts().setCpWatiForOnLogin(true);
                            DWBLOG.e("call onLogin");
                            //wait for cp
                            Thread call = new Thread() {

                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(WAIT_CALL_LOGIN);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    sdk.setAccount(acc);
                                }
                            };
                            call.start();
                        }
                    }
                    // Recorded in every single-connection case, so the next login is compared with
                    // this token.
                    lastToken = token;
                } else {
                    sdk.setAccount(acc);
                }

                Map<String, Object> channelInfo = new HashMap<String, Object>();
                channelInfo.put("channel_info", sdk.getContacts().getConfigInfo().dwb_game_channel);
                channelInfo.put("appkey", sdk.getContacts().getConfigInfo().dwb_appkey);

                String data = PostDataHandleUtil.createData("channel_info", channelInfo);
                // Posts with the raw token through the two-argument overload, which needs no
                // logged-in account. This matters because setAccount may still be pending on the
                // delayed thread, or may have been skipped entirely.
                NativeHelper.postData(token, data);
            }

            @Override
            public void onConnect(String hostAddress, int stat) {
                DWBLOG.e("onConnect:ip=" + hostAddress + ",bConnected=" + stat);
                PayUtil.payDone();
                // Only a stat of 1 counts as connected. PayUtil.payDone has already run for both
                // states, and the QR dialog is shown on disconnect only when a single connection
                // is configured.
                boolean bConnect = (stat == 1);
                if (bConnect) {
                    DisconnectQrDialog.dismissDialog();
                } else if (SDKManager.get().getContacts().getConfigInfo().dwb_connect_count == 1) {
                    DisconnectQrDialog.showDialog();
                }
                TVGameManager.getInstance().onConnect(hostAddress, bConnect);
            }
        });
    }

    public static void operateType(int otype) {
        if (SDKManager.getInstance().isLogin()) {
            NetUtils.operateType(SDKManager.get().getContacts().getCurrentAccount().accessToken, otype);
        }

    }

    public static void stopServer() {
        DWBLOG.e("stop server");
        NetUtils.stopServer();
    }

    /**
     * allow start one game
     */
    public static int startServer(String ip) {
        // Defaults the connection count to 1.
        return startServer(ip, 1);
    }

    public static int startServer(String ip, int count) {
        return NetUtils.startServer(ip, count);
    }

    public static int startUDP() {
        DWBLOG.e("start udp");
        return NetUtils.startUdp();
    }

    public static int stopUDP() {
        DWBLOG.e("stop udp");
        return NetUtils.stopUdp();
    }

    public static int setServerInfo() {
        HostInfo hostInfo = SDKManager.get().getContacts().getHostInfo();
        DWBConfigInfo configInfo = SDKManager.get().getContacts().getConfigInfo();
        DisplayMetrics dm = SDKManager.getInstance().getActivity().getResources().getDisplayMetrics();
        int screenWidthPx = dm.widthPixels;
        int screenHeightPx = dm.heightPixels;
        // Reports the activity's display size as width x height in pixels, for example 1920x1080.
        String resolution = screenWidthPx + "x" + screenHeightPx;
        return NetUtils.setServerInfo(hostInfo.imei, configInfo.dwb_appkey,
                hostInfo.brand, hostInfo.model, hostInfo.version,
                hostInfo.totalmemory, hostInfo.availablememory, resolution);
    }

    public static int paySuccessNotify(String orderId) {
        return NetUtils.paySuccessNotify(orderId);
    }
}
