/*
 * Static entry points for the SDK's server calls. Each method pairs one fixed endpoint with a
 * parameter map and hands both to a new HttpThreadHold. Most methods send the caller's map
 * unchanged. downloadQRBG, submitPayResult and submitPlayTime build their maps themselves from
 * SDKManager state or from their arguments. Every method returns at once; results reach the
 * HttpCallBack later, on the worker thread that HttpThreadHold starts. downloadQRBG and
 * submitPayResult read the activity and config from SDKManager, so that state must be set before
 * they are called.
 */
package com.lorletec.tv.sdk.util.http;

import android.content.res.Resources;

import com.lorletec.tv.sdk.config.DWBConfigInfo;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.NetworkUtil;
import com.lorletec.tv.sdk.util.Sign;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpHelper {

    /**
     * Each endpoint constant in this block is used by exactly one method of this class.
     */
    private static String URL_FAST_REGIST = "http://api.tvbox.example/gameboxer-api/personalUser/fastRegister";
    private static String URL_PHONE_REGIST = "http://api.tvbox.example/gameboxer-api/personalUser/registerOrLogin";
    private static final String URL_CREATE_ORDER = "http://api.tvbox.example/gameboxer-api/tradeOrder";

    private static String URL_SMS_CODE = "http://api.tvbox.example/gameboxer-api/personalUser/smsCode";

    private static String URL_SUBMIT_GAME_INFO = "http://api.tvbox.example/gameboxer-api/gameStart/createGameStartInfo2";
    private static String URL_SUBMIT_USER_INFO = "http://api.tvbox.example/gameboxer-api/gameStart/createPersonalUserGame2";

    private static final String PLAY_GAME_TIME_URL = "http://api.tvbox.example/gameboxer-api/gameStart/takePlayTime";
    private static String URL_PAY_SUCCESS_NOTIFY_SERVER = "http://api.tvbox.example/gameboxer-api/notify/dwbPayNotify";
    private static String URL_CHECK_VERSION = "http://api.tvbox.example/gameboxer-api/update/getUpdateGame";

    private static String URL_ACCOUNT_DETAIL = "http://api.tvbox.example/gameboxer-api/tvMarket/getUserInfo";

    private static final String PHONE_GAME_URL = "http://api.tvbox.example/gameboxer-api/personalUser/getMobileGame";

    private static final String QR_BG_URL = "http://api.tvbox.example/gameboxer-api/QRCode/getQrCode";

    private static final String ALI_SIGN_URL = "http://api.tvbox.example/gameboxer-api/tradeOrder/aliPaySign";
    /**
     * 
     * 快速登录
     * 
     * @param params
     * @param httpCallBack
     */
    public static void login(Map<String, String> params, HttpCallBack httpCallBack) {

        // The request runs on its own thread, so the callback fires after this method has returned
        // and must not touch UI directly.
        new HttpThreadHold(URL_FAST_REGIST, params, httpCallBack).post();
    }

    /**
     * 
     * 手机登录注册
     * 
     * @param params
     * @param httpCallBack
     */
    public static void loginByPhone(Map<String, String> params, HttpCallBack httpCallBack) {

        new HttpThreadHold(URL_PHONE_REGIST, params, httpCallBack).post();
    }

    /**
     * 游戏前,提交游戏信息
     * 
     * @param params
     * @param httpCallBack
     */
    public static void submitGameInfo(Map<String, String> params, HttpCallBack httpCallBack) {

        new HttpThreadHold(URL_SUBMIT_GAME_INFO, params, httpCallBack).post();
    }

    /**
     * 重新获取手机游戏地址
     * 
     * @param params
     * @param httpCallBack
     */
    public static void reloadPhoneGameUrl(Map<String, String> params, HttpCallBack httpCallBack) {

        new HttpThreadHold(PHONE_GAME_URL, params, httpCallBack).post();
    }

    /**
     * 
     * 游戏中提交用户数据
     * 
     * @param params
     * @param httpCallBack
     */
    public static void submitUserInfo(Map<String, String> params, HttpCallBack httpCallBack) {

        new HttpThreadHold(URL_SUBMIT_USER_INFO, params, httpCallBack).post();
    }

    /**
     * 手机获取验证码
     * 
     * @param params
     * @param httpCallBack
     */
    public static void getSMSCode(Map<String, String> params, HttpCallBack httpCallBack) {

        new HttpThreadHold(URL_SMS_CODE, params, httpCallBack).post();
    }

    /**
     * 
     * 下载文件
     * 
     * @param params
     * @param httpCallBack
     */
    public static void downloadFile(String url, Map<String, String> params, HttpCallBack httpCallBack) {

        // The server's reply is not parsed as JSON here. It is treated as a file location, and the
        // callback receives only the saved file's name.
        new HttpThreadHold(url, params, httpCallBack).downloadFile();
    }

    /**
     * 创建订单
     * 
     * @param params
     * @param httpCallBack
     */
    public static void createOrder(Map<String, String> params, HttpCallBack httpCallBack) {

        // Goes through postForOrder, which calls HttpUtil.postForOrder instead of HttpUtil.post
        // and logs the raw reply before parsing it.
        new HttpThreadHold(URL_CREATE_ORDER, params, httpCallBack).postForOrder();
    }

    /**
     * 下载Qr图片
     * 
     * @param httpCallBack
     */
    public static void downloadQRBG(HttpCallBack httpCallBack) {

        // Reading from SDKManager.get().getActivity() requires an activity to be registered;
        // otherwise these calls fail before any request is made.
        String ip = NetworkUtil.getIP(SDKManager.get().getActivity().getApplicationContext());
        String networkName = NetworkUtil.getNetworkName(SDKManager.get().getActivity().getApplicationContext());
        int netType = NetworkUtil.getNetType(SDKManager.get().getActivity().getApplicationContext());
        int port = SDKManager.get().getContacts().getCurrentPort();
        // The netmask is always empty, so the content string always carries "&netmask=&".
        String netmask = "";

        String channelCode = SDKManager.get().getContacts().getConfigInfo().dwb_game_channel;
        Resources resources = SDKManager.get().getActivity().getApplicationContext().getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;
        String appKey = SDKManager.get().getContacts().getConfigInfo().dwb_appkey;

        // 二维码内容参数
        String content = "?ip=" + ip + "&port=" + port + "&game_channel=" + channelCode + "&netmask=" + netmask + "&appkey="
            + appKey + "&width=" + width + "&height=" + height;

        // The "ip" and "port" entries are read back by downloadFileStream to name the cached
        // image. Changing these keys or their values changes which file is reused.
        Map<String, String> param = new HashMap<String, String>();
        param.put("appKey", appKey);
        param.put("channelCode", channelCode);
        param.put("content", content);
        param.put("ip", ip);
        param.put("netType", String.valueOf(netType));
        param.put("netName", networkName);
        param.put("port", String.valueOf(port));

        // If an image for this ip and port already exists in the files directory, no request is
        // sent and the existing file name is reported.
        new HttpThreadHold(QR_BG_URL, param, httpCallBack).downloadFileStream();
    }

    /**
     * 提交支付结果,通知服务器
     * 
     * @param code 支付结果
     * @param payType 支付类型
     * @param sysOrderNumber 支付接口返回的系统订单ID
     * @param price 价格
     */
    public static void submitPayResult(final int code, final String payType, final String sysOrderNumber,
        final String price) {

        // Only these five fields are sent besides the signature; the caller gets no callback for
        // this request.
        Map<String, String> params = new HashMap<String, String>();

        DWBConfigInfo configInfo = SDKManager.get().getContacts().getConfigInfo();

        params.put("appKey", configInfo.dwb_appkey);
        params.put("orderNo", sysOrderNumber);
        params.put("payResult", String.valueOf(code));
        params.put("price", price);
        params.put("payType", payType);

        // The sign is computed before "sign" is put into the map, so the signature covers only the
        // five fields above. Adding it earlier would feed the sign into its own input.
        String sign = Sign.sign(params, configInfo.dwb_appsecret);

        params.put("sign", sign);

        // The server's answer is only passed to DWBLOG.e; neither success nor failure is reported
        // back to the caller.
        new HttpThreadHold(URL_PAY_SUCCESS_NOTIFY_SERVER, params, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject result) {

                DWBLOG.e("提交通知支付完成");

            }

            @Override
            public void onError(int code, String msg) {

                DWBLOG.e("提交通知支付完成 失败 ");

            }
        }).post();
    }

    /*
     * 提交用户玩游戏的时间
     */
    public static void submitPlayTime(String uuid, String accessToken, String appKey, String channelCode) {
        // Unlike submitPayResult, this request carries no sign field; it sends the four given
        // values as they are.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", uuid);
        params.put("accessToken", accessToken);
        params.put("appKey", appKey);
        params.put("channelCode", channelCode);
        new HttpThreadHold(PLAY_GAME_TIME_URL, params, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                DWBLOG.e("submit play time success.");
            }

            @Override
            public void onError(int code, String msg) {
                DWBLOG.e("submit play time err.");
            }
        }).post();
    }

    /**
     * Passes the caller's map unchanged, so any signing or extra fields must already be in params.
     */
    public static void checkVersion(Map<String, String> params, HttpCallBack httpCallBack) {

        new HttpThreadHold(URL_CHECK_VERSION, params, httpCallBack).post();
    }

    public static void getAccountDetail(Map<String, String> param, HttpCallBack httpCallBack) {
        new HttpThreadHold(URL_ACCOUNT_DETAIL, param, httpCallBack).post();
    }

    /**
     * 支付宝支付 获取 sign字段
     * 
     * @param param
     * @param httpCallBack
     */
    public static void getAliPayInfo(Map<String, String> param, HttpCallBack httpCallBack) {
        new HttpThreadHold(ALI_SIGN_URL, param, httpCallBack).post();
    }
}
