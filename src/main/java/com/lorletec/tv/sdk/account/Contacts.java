/*
 * Keeps the SDK's shared runtime state: host and config info, the init flag, callback listeners,
 * pending download ids, the current account, the server port and IP, and payment handlers keyed by
 * name. initConfig must run before anything that reads the config or host info, since both stay
 * null until then. Network changes go through networkChange, which restarts the native server and
 * UDP via startServer, refreshes the QR code and shows the disconnect dialog. Completed downloads
 * reach checkDownload, which opens the package installer only for ids this object recorded.
 */
package com.lorletec.tv.sdk.account;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.lorletec.tv.sdk.callback.AccountListener;
import com.lorletec.tv.sdk.callback.CallBackListener;
import com.lorletec.tv.sdk.config.DWBConfigInfo;
import com.lorletec.tv.sdk.config.HostInfo;
import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.util.AppUtil;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.NetworkUtil;
import com.lorletec.tv.sdk.util.http.HttpCallBack;
import com.lorletec.tv.sdk.util.http.HttpHelper;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;
import com.lorletec.tv.sdk.view.BackPressListenerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Contacts {
    /**
     * Same text as the platform's connectivity-change broadcast action.
     */
    public final String DWB_NETWORK_CHAGE = "android.net.conn.CONNECTIVITY_CHANGE";
    private HostInfo hostInfo;
    private DWBConfigInfo configInfo;
    private boolean sdkHasInit = false;
    private List<CallBackListener> innerListeners;
    private boolean cpWatiForOnLogin = true;
    /**
     * Null until the first addDownloadTaskIds call creates it.
     */
    private List<Long> downloadTaskIds;
    private Account currentAccount;
    private BackPressListenerView listenerView;
    /**
     * Zero until startServer succeeds; networkChange stores -1, or another value below 1, when a
     * restart fails.
     */
    private int currentPort = 0;
    private Map<String, BasePay> payMap;
    private String currentIP;

    public Contacts() {
        this.isFirst = true;
        innerListeners = new ArrayList<CallBackListener>();
        payMap = new HashMap<String, BasePay>();
    }


    public void initConfig(Context context) {
        this.hostInfo = new HostInfo(context);
        this.configInfo = new DWBConfigInfo(context);
    }

    public HostInfo getHostInfo() {
        return hostInfo;
    }

    public DWBConfigInfo getConfigInfo() {
        return configInfo;
    }

    public boolean isSdkHasInit() {
        return sdkHasInit;
    }

    public void setSdkHasInit(boolean sdkHasInit) {
        this.sdkHasInit = sdkHasInit;
    }

    public List<CallBackListener> getInnerListeners() {
        return innerListeners;
    }

    public void setInnerListeners(List<CallBackListener> innerListeners) {
        this.innerListeners = innerListeners;
    }

    public boolean isCpWatiForOnLogin() {
        return cpWatiForOnLogin;
    }

    public void setCpWatiForOnLogin(boolean cpWatiForOnLogin) {
        this.cpWatiForOnLogin = cpWatiForOnLogin;
    }

    public List<Long> getDownloadTaskIds() {
        return downloadTaskIds;
    }

    public void setDownloadTaskIds(List<Long> downloadTaskIds) {
        this.downloadTaskIds = downloadTaskIds;
    }

    public Account getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(Account currentAccount) {
        this.currentAccount = currentAccount;
    }

    public int getCurrentPort() {
        return currentPort;
    }

    public void setCurrentPort(int currentPort) {
        this.currentPort = currentPort;
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener is held at most once.
     */
    public void addInnerListener(CallBackListener listener) {
        if (!innerListeners.contains(listener)) {
            innerListeners.add(listener);
        }
    }

    public void removeInnerListener(CallBackListener listener) {
        if (innerListeners.contains(listener)) {
            innerListeners.remove(listener);
        }
    }

    public void addDownloadTaskIds(long id) {
        if (downloadTaskIds == null) {
            downloadTaskIds = new ArrayList<Long>();
        }
        downloadTaskIds.add(id);
    }

    public void checkDownload(Intent intent) {
        // A missing extra gives -1, which no recorded id matches, so such an intent is ignored.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadTaskIds != null && downloadTaskIds.contains(downloadId)) {
            // downloadId is a long, so it boxes to Long and removes by value, not by index;
            // dropping it first means a repeated broadcast for the same id does nothing.
            downloadTaskIds.remove(downloadId);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The installer is opened from the SDK's current activity with the downloaded file's
            // URI and the APK MIME type.
            DownloadManager dManager = (DownloadManager) SDKManager.getInstance().getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SDKManager.getInstance().getActivity().startActivity(install);
        }
    }

    /**
     * The first networkChange call only clears this flag; every later call restarts the servers.
     */
    boolean isFirst = true;

    public void networkChange() {
        if (isFirst) {
            isFirst = false;
        } else {
            String ip = NetworkUtil.getIP(SDKManager.getInstance().getActivity());
            NativeHelper.stopUDP();
            NativeHelper.stopServer();
            if (!TextUtils.isEmpty(ip)) {
                try {
                    // startServer throws on a port failure, which is mapped to -1 so the dialog
                    // below still shows; with no IP it returns -100 without throwing, and that
                    // value is kept.
                    currentPort = startServer();
                } catch (RuntimeException e) {
                    currentPort = -1;
                }
                // Only a real port goes on; e.g. -1 or -100 skips the server-info update, QR
                // refresh and UDP restart.
                if (currentPort > 1) {
                    AppUtil.setServerInfo();
                    TVGameManager.getInstance().updateQr();
                    NativeHelper.startUDP();
                }
            }

            // Shown after every later network change, success or not; showDialog itself returns
            // early if the dialog is already up or remote-control mode is on.
            DisconnectQrDialog.showDialog();
        }
    }

    public void onDestroy() {
        if (null != listenerView) {
            listenerView.removeView();
            listenerView = null;
        }
    }

    /**
     * Asks AppUtil for a port, where a value below 1 is a failure: -100 schedules the no-IP tip on
     * the SDK handler after 2000 ms and is returned as is, and any other failure shows a toast and
     * throws RuntimeException. A good port is stored in the field, which this local name shadows,
     * and server info is updated.
     */
    public int startServer() {
        Activity activity = SDKManager.get().getActivity();
        int currentPort = AppUtil.startServer(activity.getApplicationContext(), getHostInfo());
        if (currentPort < 1) {
            if (currentPort != -100) {
                SDKManager.get().showToast("端口初始化异常");
                throw new RuntimeException("如游SDK初始化异常");
            } else {
                DWBLOG.e("need show set network dialog.");
                Handler handler = SDKManager.get().getHandler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.noIpTip();
                    }
                }, 2000);

            }

        } else {
            setCurrentPort(currentPort);
            AppUtil.setServerInfo();
        }

        return currentPort;
    }

    public boolean canDoubleClick() {
        // Double back is on only when the config value equals exactly 1.
        return getConfigInfo().dwb_double_back == 1;
    }

    public boolean isTV() {
        return AppUtil.isTVBox(getConfigInfo());
    }

    public Map<String, BasePay> getPayMap() {
        return payMap;
    }

    public void updateBackPress(Activity activity) {
        // Applies only off TV boxes with double back enabled; one view is created lazily and
        // reused for each activity passed in.
        if (!isTV() && canDoubleClick()) {
            if (null == listenerView) {
                listenerView = new BackPressListenerView();
            }
            listenerView.update(activity);
        }
    }

    /**
     * The listener may be null. The engine is told in both cases, with the response JSON text on
     * success and an empty string on error.
     */
    public void getAccountDetail(String uid, String token, final AccountListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("uuid", uid);
        param.put("accessToken", token);
        HttpHelper.getAccountDetail(param, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject object) {

                if(listener!=null){
                    listener.onSuccess(object);
                }
                SDKManager.get().getEngineType().onAccountDetail(object.toString());
            }

            @Override
            public void onError(int code, String msg) {
                if(listener!=null){
                    listener.onFailure(code,msg);
                }
                SDKManager.get().getEngineType().onAccountDetail("");
            }
        });
    }

    public String getCurrentIP() {
        return currentIP;
    }

    public void setCurrentIP(String currentIP) {
        this.currentIP = currentIP;
    }
}
