/*
 * Bridges the host LBSDK framework to the RuYou channel SDK and to this SDK's own server. initSDK
 * must run first: it reads gameID, appID and agent, caches device info, commits the session,
 * registers Activity lifecycle callbacks, and initializes RuYou with a listener. Login, pay,
 * statistics, logout logging and version checks are posted through LBSDK.runOnMainThread. Server
 * calls are made from an AsyncTask's background step, and results are reported back to LBSDK. The
 * shared fields isLogin and username link the login callback to later pay, statistics and logout
 * calls.
 */
package com.privoto.join.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.bean.Response;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.IActivityCallback;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.SDKTools;
import com.lb.sdk.utils.SPUtils;
import com.lb.sdk.utils.T;
import com.privoto.join.sdk.tools.ApkUtils;
import com.privoto.join.sdk.tools.GetDataImpl;
import com.privoto.join.sdk.tools.SessionUtil;
import com.privoto.join.sdk.tools.UpdateManager;
import com.privoto.join.sdk.tools.UpdateUtil;
import com.lorletec.tv.sdk.callback.PayOnUICallBackListener;
import com.lorletec.tv.sdk.core.RuYouSDK;
import com.lorletec.tv.sdk.core.manager.SDKManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方SDK接入对象
 */
public class MyLBSDK {

    /**
     * Created lazily by getInstance; the adapter classes all reach this one object through it, so
     * the fields below are shared by every call path.
     */
    private static MyLBSDK instance;

    /**
     * Set by initSDK and used as the Context for every later server call, toast, log and meta-data
     * read, so the public methods need initSDK to have run first.
     */
    private Activity mContext;//当前Activity的对象

    /**
     * Created in initSDK; checkVersion's result handler calls downLoadApk on it, so checkVersion
     * also depends on initSDK having run.
     */
    private UpdateManager update;//版本更新的对象

    /**
     * Becomes true only after the server confirms a login with code "200", and returns to false in
     * the RuYou onLogout callback; pay does nothing but show a toast while it is false.
     */
    private boolean isLogin = false;//判断是否登录成功的标记，在支付前需要判断是否已经成功调用登录

    /**
     * Set from the server's login response and sent with pay, statistics and logout submissions;
     * until a login succeeds it is null in those maps.
     */
    private String username;// 用户登录成功后的帐号

    //在渠道后台申请到的游戏相关参数
    private int gameId;

    /**
     * gameId, appId and agent are filled by parseSDKParams and sent with every server request and
     * session call in this class.
     */
    private int appId;

    private String agent;

    /**
     * The private constructor forces all access through getInstance.
     */
    private MyLBSDK() {
    }

    /**
     * 单例模式
     */
    public static MyLBSDK getInstance() {
        if (null == instance) {
            instance = new MyLBSDK();
        }
        return instance;
    }

    /**
     * 初始化第三方SDK所需参数
     * @param act activity对象
     */
    public void initSDK(Activity act,SDKParams params) {
        // Stored first because initDevice's logging, UpdateManager and the RuYou callbacks all
        // read mContext.
        this.mContext = act;
        // Must come before initDevice and commitSessionTime, which embed gameId, appId and agent;
        // before parsing, those fields still hold 0, 0 and null.
        parseSDKParams(params);// 获取渠道后台申请的游戏相关信息
        initDevice(act);// 获取当前及设备信息,并缓存在本地
        SessionUtil.getInstance().commitSessionTime(act, gameId, appId, agent);// 提交session信息
        update = new UpdateManager(mContext);
        // The private overload registers the lifecycle callbacks, whose session calls use act and
        // the ids parsed above.
        initSDK(act);
        // RuYou is initialized last, once the context and ids that its login and pay callbacks
        // read are in place.
        init();
    }

    /**
     * 解析渠道后台分配的游戏参数
     */
    private void parseSDKParams(SDKParams params) {
        gameId = params.getInt("gameID");
        appId = params.getInt("appID");
        agent = params.getString("agent");
    }

    /**
     * 初始化SDK并注册回调
     */
    private void init() {
        RuYouSDK.init(this.mContext);
        // A single listener receives all RuYou events; only onPayResult, onLogout and onLogin do
        // work, and the other events have empty bodies.
        RuYouSDK.addDWBCallbackListener(new PayOnUICallBackListener() {
            @Override
            public void onPostData(String argString) {

            }

            @Override
            public void onPayResult(String userId, String goodsName, int appId, int areaId, int price, String orderId, String createTime, String customInfo, int code, String msg) {
                // 支付结果回调，支付成功或失败
                Response res = new Response();
                // RuYou code 0 is translated to host code 1 and any other code to host code 0, so
                // the host sees 1 as success; for example, RuYou code 0 becomes a Response with
                // code 1 and message 支付成功.
                if (code == 0) {// success
                    Logger.msg(mContext, "支付成功");
                    res.setCode(1);
                    res.setMsg("支付成功");
                    LBSDK.getInstance().onPayResult(res);
                } else {// failed
                    Logger.msg(mContext, "支付失败");
                    res.setCode(0);
                    res.setMsg("支付失败");
                    LBSDK.getInstance().onPayResult(res);
                }
            }

            @Override
            public void onOperateType(final int type) {

            }

            @Override
            public void onLogout(String userId) {
                // 注销回调
                isLogin = false;
                // isLogin is cleared before the server report, so pay is blocked at once; username
                // is not cleared, so the logout report still carries the last user.
                submitLogoutInfo();
                Response res = new Response();
                res.setCode(1);
                res.setMsg("注销成功");
                LBSDK.getInstance().onLogout(res);
            }

            @Override
            public void onLogin(final String token, final String userId) {
                // 登录回调，将登录信息提交服务器
                new AsyncTask<Void,Void,Map<String,Object>>(){

                    @Override
                    protected Map<String,Object> doInBackground(Void... voids) {
                        try {
                            Map<String,Object> params = new HashMap<String, Object>();

                            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
                            String nativePhoneNumber="";
                            // If getLine1Number returns null, the concatenation below yields
                            // "null||android" plus the release; for example, release 9 gives
                            // "null||android9".
                            nativePhoneNumber=tm.getLine1Number();
                            String device_name="android"+android.os.Build.VERSION.RELEASE;

                            String deviceId = tm.getDeviceId();
                            // A null or empty device id becomes "0", so the imei entry always has
                            // a value.
                            if (TextUtils.isEmpty(deviceId)) deviceId = "0";

                            params.put("device","2");
                            params.put("imei", deviceId);
                            params.put("deviceinfo",nativePhoneNumber+"||"+device_name);
                            params.put("uid",userId);
                            params.put("token",token);
                            params.put("packagename", ApkUtils.getPackageName(mContext));
                            params.put("signmd5",ApkUtils.getSingMD5(mContext));
                            params.put("gameid",gameId);
                            params.put("agent",agent);
                            params.put("appid",appId);
                            params.put("fromflag","1");

                            // Any exception in building or sending the map is logged and leads to
                            // a null result, which onPostExecute treats as a failed login.
                            return GetDataImpl.getInstance(mContext).thirdLogin(params); //第三方登录接口
                        } catch (Exception e) {
                            Logger.msg(mContext,"第三方登录，数据提交服务器失败"+e.getMessage());
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Map<String,Object> result) {
                        super.onPostExecute(result);
                        LoginResult res = new LoginResult();
                        // Success requires a non-empty map whose code is "200" when converted with
                        // String.valueOf, so both an Integer 200 and a String "200" match.
                        if (result != null && !result.isEmpty() && "200".equals(String.valueOf(result.get("code")))) {
                            // The data entry is cast to a nested map, and its username, time and
                            // sign fill the LoginResult.
                            Map<String, Object> mapData = (Map<String, Object>) result.get("data");
                            // isLogin is set before LBSDK is notified, so a pay started from the
                            // host's login handler passes the login check.
                            isLogin = true;
                            username = String.valueOf(mapData.get("username"));
                            String logintime=String.valueOf(mapData.get("time"));
                            String sign=String.valueOf(mapData.get("sign"));
                            Logger.msg(mContext,"登录接口回参：username = " + username);

                            // Persisted in shared preferences under session_username, separately
                            // from the in-memory field.
                            SPUtils.put(mContext, "session_username", username);

                            res.setCode(1);
                            res.setMsg("登录成功");
                            res.setLogintime(logintime);
                            res.setSign(sign);
                            res.setUsername(username);
                            LBSDK.getInstance().onLoginResult(res);
                        } else {
                            // The server's message is shown only when a response exists; a null
                            // result from an exception produces only the generic failure result.
                            if (result != null) {
                                Logger.msg(mContext,"code:"+result.get("code")+",msg:"+result.get("msg"));
                                T.showShort(mContext, String.valueOf(result.get("msg")));
                            }
                            res.setCode(0);
                            res.setMsg("登录失败，请重试！");
                            LBSDK.getInstance().onLoginResult(res);
                        }
                    }
                }.execute();
            }

            @Override
            public void onKeyCode(int keyCode, int action) {

            }

            @Override
            public void onInputRequest(String msgfromCP, String data) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onConnect(boolean connected) {

            }
        });
    }

    /**
     * 获取当前设备的信息，并缓存在本地
     * @param act
     */
    private void initDevice(Activity act) {
        try {
            // The device id and phone number calls need telephony permission; any exception is
            // caught below and only logged, and initSDK carries on.
            TelephonyManager tm = (TelephonyManager) act.getSystemService(act.TELEPHONY_SERVICE);
            String nativePhoneNumber="";
            nativePhoneNumber=tm.getLine1Number();
            String device_name="android"+android.os.Build.VERSION.RELEASE;

            String deviceId = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) deviceId = "0";

            // Serialized to a string and stored under the device key in shared preferences;
            // onDestroy removes that entry again.
            JSONObject json = new JSONObject();
            json.put("imei", deviceId);
            json.put("deviceinfo",nativePhoneNumber+"||"+device_name);
            json.put("device", "2");
            json.put("userua",SDKTools.getUserUa(act));

            //游戏后台分配的应用标识
            json.put("appid",appId);
            //游戏后台分配的游戏标识
            json.put("gameid",gameId);
            //渠道商标识
            json.put("agent",agent);

            Logger.msg(mContext,"==initDevice=设备信息===>"+json.toString());

            SPUtils.put(act, "device", json.toString());
        } catch (Exception e) {
            Logger.msg(mContext,"获取设备信息失败==>"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置Activity回调：
     * 1.Activity生命周期
     * 2.onActivityResult()回调
     * 3.onBackPressed()回调
     * 4.onNewIntent()回调
     * 5.onConfigurationChanged()回调
     * @param act acitivity对象
     */
    private void initSDK(Activity act) {
        // LBSDK forwards the game Activity's events here; onResume, onPause, onStop and onDestroy
        // drive session tracking, and the rest only log.
        LBSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate() {
                Logger.msg(mContext,"==========onCreate===========");
            }

            @Override
            public void onStart() {
                Logger.msg(mContext,"==========onStart===========");
            }

            @Override
            public void onResume() {
                Logger.msg(mContext,"==========onResume===========");
                // A session is started on every resume, including the first one after onCreate and
                // onStart.
                SessionUtil.getInstance().startSession(act, gameId, appId, agent);
            }

            @Override
            public void onRestart() {
                Logger.msg(mContext,"==========onRestart===========");
            }

            @Override
            public void onPause() {
                Logger.msg(mContext,"==========onPause===========");
                // onPause always comes before onStop in the Android lifecycle, so setNotLeave runs
                // before stopSession.
                SessionUtil.getInstance().setNotLeave();
            }

            @Override
            public void onStop() {
                Logger.msg(mContext,"==========onStop===========");
                // The session is stopped on onStop and again on onDestroy, which follows onStop
                // when the Activity finishes.
                SessionUtil.getInstance().stopSession(act);
            }

            @Override
            public void onDestroy() {
                Logger.msg(mContext,"==========onDestroy===========");
                SessionUtil.getInstance().stopSession(act);
                // The device JSON cached by initDevice is deleted, so it exists only between
                // initSDK and the Activity's destruction.
                SPUtils.remove(mContext, "device");
            }

            @Override
            public void onNewIntent(Intent intent) {
                Logger.msg(mContext,"==========onNewIntent===========");
            }

            @Override
            public void onBackPressed() {
                Logger.msg(mContext,"==========onBackPressed===========");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Logger.msg(mContext,"==========onActivityResult===========");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Logger.msg(mContext,"==========onConfigurationChanged===========");
            }
        });
    }


    /**
     * 登录接口，登录成功后在登录回调中将相关数据提交服务器验证
     * @param act
     */
    public void login(Activity act) {
        // This only opens the RuYou login; the result arrives in the listener's onLogin, which
        // verifies it with the server and then calls LBSDK.onLoginResult.
        LBSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RuYouSDK.login();
            }
        });
    }


    /**
     * 支付接口，需先登录；向服务器下单成功后调用RuYouSDK支付
     * @param act
     * @param params
     */
    public void pay(Activity act, final PayParams params) {
        LBSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The login check runs before any order is created; when it fails, only a toast is
                // shown and LBSDK receives no pay result.
                if(!isLogin){
                    T.showShort(mContext, "请先登录！");
                    return;
                }
                // The same PayParams is passed to execute, so payParams[0] in the background step
                // and params in onPostExecute refer to one object.
                new AsyncTask<PayParams, Void, Map<String,Object>>(){
                    @Override
                    protected Map<String,Object> doInBackground(PayParams... payParams) {
                        try {
                            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
                            String deviceId = tm.getDeviceId();
                            if (TextUtils.isEmpty(deviceId)) deviceId = "0";

                            Map<String,Object> params = new HashMap<String, Object>();
                            params.put("imei", deviceId);

                            params.put("paytype","ruyou");
                            // The price is sent to the server exactly as getPrice returns it; the
                            // conversion to fen happens only for the RuYou call.
                            params.put("money", payParams[0].getPrice());
                            params.put("username",username);
                            params.put("roleid",payParams[0].getRoleId());
                            params.put("serverid",payParams[0].getServerId());
                            params.put("gameid",gameId);
                            params.put("appid",appId);
                            params.put("agent",agent);

                            params.put("productname",payParams[0].getProductName());
                            params.put("productdesc",payParams[0].getProductDesc());
                            params.put("attach",payParams[0].getAttach());

                            // The server creates the order and returns its orderid, which becomes
                            // the order id passed to RuYouSDK.pay.
                            return GetDataImpl.getInstance(mContext).thirdPay(params); //第三方支付
                        } catch (Exception e) {
                            Logger.msg(mContext,"第三方支付，数据提交服务器失败"+e.getMessage());
                            e.printStackTrace();
                        }

                        return null;
                    }
                    @Override
                    protected void onPostExecute(Map<String,Object> result) {
                        super.onPostExecute(result);

                        if (result != null && !result.isEmpty() && "200".equals(String.valueOf(result.get("code")))) {
                            String orderId = String.valueOf(result.get("orderid"));
                            Logger.msg(mContext,"orderId =" + orderId);
                            // The payment notification address comes from the manifest meta-data
                            // key RY_CALLBACK_URL.
                            String callbackUrl = SDKTools.getMetaData(mContext, "RY_CALLBACK_URL");// 支付成功后回调的通知地址
                            // getPrice must be a whole-number string for Integer.parseInt; for
                            // example, "6" becomes 6 × 100 = 600 fen, while "6.00" would throw
                            // NumberFormatException.
                            int price = Integer.parseInt(params.getPrice()) * 100;// 支付价格，单位为分
                            // The fen price goes into two numeric arguments and, as a string, into
                            // the last one; the final payment outcome reaches LBSDK later through
                            // the listener's onPayResult.
                            RuYouSDK.pay(params.getProductName(), price, 1, price, orderId, callbackUrl, String.valueOf(price));
                        } else {
                            // When order creation fails, LBSDK gets code 0 right away, with the
                            // server's msg, or with 支付失败 if there was no response.
                            String msg = result != null ? String.valueOf(result.get("msg")) : "支付失败";
                            T.showShort(mContext, msg);
                            Response res = new Response();
                            res.setCode(0);
                            res.setMsg(msg);
                            LBSDK.getInstance().onPayResult(res);
                        }
                    }
                }.execute(params);
            }
        });
    }

    /**
     * 数据统计接口
     * @param userData
     */
    public void submitUserData(final UserExtraData userData) {
        Logger.msg(mContext,"========调用数据统计==========");
        LBSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void,Void,Map<String,Object>>(){
                    @Override
                    protected Map<String,Object> doInBackground(Void... voids) {
                        try {
                            Map<String,Object> dataMap=new HashMap<String, Object>();
                            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
                            String nativePhoneNumber="";
                            nativePhoneNumber=tm.getLine1Number();
                            String device_name="android"+android.os.Build.VERSION.RELEASE;
                            dataMap.put("device","2");
                            String deviceId = tm.getDeviceId();
                            if (TextUtils.isEmpty(deviceId)) deviceId = "0";

                            dataMap.put("imei",deviceId);
                            dataMap.put("deviceinfo",nativePhoneNumber+"||"+device_name);
                            // Role and server fields come from the host's UserExtraData, while
                            // username, gameid, appid and agent come from this singleton's state.
                            dataMap.put("uid",userData.getUid());
                            dataMap.put("roleid",userData.getRoleID());
                            dataMap.put("datatype",userData.getDataType());
                            dataMap.put("rolename",userData.getRoleName());
                            dataMap.put("rolelevel",userData.getRoleLevel());
                            dataMap.put("serverid",userData.getServerID());
                            dataMap.put("servername",userData.getServerName());
                            dataMap.put("moneynum",userData.getMoneyNum());

                            dataMap.put("username",username);
                            dataMap.put("attach",userData.getAttach());

                            dataMap.put("gameid",gameId);
                            dataMap.put("agent",agent);
                            dataMap.put("appid",appId);


                            return GetDataImpl.getInstance(mContext).submitUserData(dataMap);

                        } catch (Exception e) {
                            Logger.msg(mContext,"数据统计，提交服务器异常"+e.getMessage());
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Map<String,Object> result) {
                        Logger.msg(mContext,"数据统计接口回参：result = " + result);
                        super.onPostExecute(result);
                        // The outcome is only logged; LBSDK is not notified whether the submission
                        // succeeds or fails.
                        if (result != null && !result.isEmpty() && "200".equals(String.valueOf(result.get("code")))) {
                            Logger.msg(mContext,"=====数据统计成功=====");
                        } else {
                            Logger.msg(mContext,"=====数据统计异常=====");
                        }
                    }
                }.execute();

            }
        });
    }

    /**
     * 调用登出日志接口
     */
    public void submitLogoutInfo() {

        Logger.msg(mContext,"========调用登出日志接口==========");
        LBSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void,Void,Map<String,Object>>(){
                    @Override
                    protected Map<String,Object> doInBackground(Void... voids) {
                        try {
                            Map<String,Object> dataMap = new HashMap<String, Object>();

                            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
                            String nativePhoneNumber="";
                            nativePhoneNumber=tm.getLine1Number();
                            String device_name="android"+android.os.Build.VERSION.RELEASE;

                            dataMap.put("device","2");
                            String deviceId = tm.getDeviceId();
                            if (TextUtils.isEmpty(deviceId)) deviceId = "0";

                            dataMap.put("imei",deviceId);
                            dataMap.put("deviceinfo",nativePhoneNumber+"||"+device_name);
                            // This is the last user set by a successful login, because onLogout
                            // does not clear the username before calling this method.
                            dataMap.put("username",username);

                            dataMap.put("appid",appId);
                            dataMap.put("gameid",gameId);
                            dataMap.put("agent",agent);

                            return GetDataImpl.getInstance(mContext).logout(dataMap);

                        }catch (Exception e){
                            Logger.msg(mContext,"调用登出日志接口，提交服务器异常"+e.getMessage());
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Map<String,Object> result) {
                        Logger.msg(mContext,"调用登出日志接口回参：result = " + result);
                        super.onPostExecute(result);
                        // As with statistics, the logout report result is only logged and is not
                        // passed to the host.
                        if (result != null && !result.isEmpty() && "200".equals(String.valueOf(result.get("code")))) {
                            Logger.msg(mContext,"=====调用登出日志接口成功=====");
                        }else{
                            Logger.msg(mContext,"=====调用登出日志接口异常=====");
                        }
                    }
                }.execute();

            }
        });
    }

    /**
     * 检测当前游戏版本的接口
     */
    public void checkVersion(){

        LBSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void,Void,Map<String,Object>>(){

                    @Override
                    protected Map<String,Object> doInBackground(Void... voids) {
                        Map<String,Object> dataMap=new HashMap<String, Object>();

                        dataMap.put("gameid",gameId);
                        dataMap.put("appid",appId);
                        dataMap.put("agent",agent);
                        // The installed version code and version name are sent so the server can
                        // decide whether a newer build exists.
                        dataMap.put("version", UpdateUtil.getVersion(mContext));
                        dataMap.put("versionname",UpdateUtil.getVersionName(mContext));

                        return GetDataImpl.getInstance(mContext).checkVersionInfo(dataMap);
                    }

                    // A download starts only when result parses as true with Boolean.parseBoolean,
                    // which ignores case, and url is not the empty string; an absent url, read as
                    // null, also passes that test because "".equals(null) is false.
                    @Override
                    protected void onPostExecute(Map<String, Object> versionInfo) {
                        // 如果接口返回的数据不为空，且result为true（有新版本），且url下载地址不为空，调用版本更新
                        if(versionInfo!=null && !versionInfo.isEmpty()
                                && Boolean.parseBoolean(String.valueOf(versionInfo.get("result"))) && !"".equals(versionInfo.get("url")))
                            update.downLoadApk(versionInfo);
                        super.onPostExecute(versionInfo);
                    }
                }.execute();
            }
        });
    }

    /**
     * 退出接口
     */
    public void exit() {

        LBSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 注销接口
     */
    public void logout() {

        LBSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Here only RuYou's SDKManager is asked to log out; the isLogin reset and the
                // LBSDK notification happen in the listener's onLogout.
                SDKManager.getInstance().logout();
            }
        });
    }
}
