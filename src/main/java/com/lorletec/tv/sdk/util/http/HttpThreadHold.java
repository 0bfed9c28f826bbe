/*
 * Carries one request: an endpoint, its parameters and a callback. Each public method starts its
 * own thread, and every callback is invoked on that thread, not the caller's. post and
 * postForOrder parse the reply as JSON. The two download methods save a file into the activity's
 * files directory and report {"fileName": name}; if that file already exists, they skip the
 * network. Every failure is reported as onError(-1, "系统错误").
 */
package com.lorletec.tv.sdk.util.http;

import android.text.TextUtils;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpThreadHold {

    /**
     * The constructor stores the three references as given and does not check or copy them.
     */
    private String url;
    private Map<String, String> params;
    private HttpCallBack callBack;

    public HttpThreadHold(String url, Map<String, String> params, HttpCallBack callBack) {
        this.url = url;
        this.params = params;
        this.callBack = callBack;
    }

    /**
     * An empty or null reply and a reply that is not valid JSON both end in the same onError(-1,
     * ...), so callers cannot tell them apart.
     */
    public void post() {

        new Thread() {
            @Override
            public void run() {
                String result = HttpUtil.post(url, params, null);
                // Here a null callback is allowed and the reply is simply dropped; the download
                // methods below call the callback without this check.
                if (callBack != null) {
                    if (TextUtils.isEmpty(result)) {
                        callBack.onError(-1, "系统错误");
                    } else {
                        try {
                            JSONObject object = new JSONObject(result);
                            callBack.onSuccess(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onError(-1, "系统错误");
                        }
                    }
                }

            }
        }.start();
    }

    /**
     * Same flow as post, except that it calls HttpUtil.postForOrder and logs the raw reply before
     * parsing.
     */
    public void postForOrder() {
        new Thread() {

            @Override
            public void run() {

                String result = HttpUtil.postForOrder(url, params);
                if (callBack != null) {
                    if (TextUtils.isEmpty(result)) {
                        callBack.onError(-1, "系统错误");
                    } else {
                        try {
                            DWBLOG.e("postForOrder:" + result);
                            JSONObject object = new JSONObject(result);
                            callBack.onSuccess(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onError(-1, "系统错误");
                        }
                    }
                }

            }

        }.start();
    }

    public void downloadFile() {
        new Thread() {
            @Override
            public void run() {
                // The reply body is used as a file location rather than JSON; an empty or null
                // reply ends as an error.
                String result = HttpUtil.post(url, params, null);

                if (TextUtils.isEmpty(result)) {
                    callBack.onError(-1, "系统错误");
                } else {

                    // Takes the text after the last '/', so "a/b/c.png" becomes "c.png". With no
                    // '/', lastIndexOf gives -1 and the whole reply becomes the name.
                    String fileName = result.substring(result.lastIndexOf("/") + 1);

                    File tempfile = new File(SDKManager.getInstance().getActivity().getFilesDir(), fileName);

                    // A file with the same name already in the files directory counts as
                    // downloaded, so a changed file behind the same name is never fetched again.
                    if (tempfile.exists()) {
                        try {

                            JSONObject object = new JSONObject();
                            object.put("fileName", fileName);
                            callBack.onSuccess(object);
                        } catch (JSONException e) {
                            callBack.onError(-1, "系统错误");

                        }

                    } else {
                        // A null return or a missing file after the save both mean the download
                        // failed.
                        File file = HttpUtil.saveFile(result);

                        if (file != null && file.exists()) {
                            try {

                                JSONObject object = new JSONObject();
                                object.put("fileName", fileName);
                                callBack.onSuccess(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(-1, "系统错误");
                            }

                        } else {
                            callBack.onError(-1, "系统错误");
                        }
                    }

                }

            }
        }.start();

    }

    public void downloadFileStream() {

        new Thread() {
            @Override
            public void run() {

                String fileName = params.get("ip") + "_" + params.get("port") + ".jpg";

                File tempfile = new File(SDKManager.getInstance().getActivity().getFilesDir(), fileName);

                if (tempfile.exists()) {
                    try {

                        JSONObject object = new JSONObject();

                        object.put("fileName", fileName);

                        callBack.onSuccess(object);
                    } catch (JSONException e) {
                        callBack.onError(-1, "系统错误");

                    }

                } else {
                    // Unlike downloadFile, the request and the save happen in one call, and the
                    // save uses the name derived above.
                    File file = HttpUtil.saveFile(url, params, fileName);

                    if (file != null && file.exists()) {
                        try {

                            JSONObject object = new JSONObject();

                            object.put("fileName", fileName);

                            callBack.onSuccess(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onError(-1, "系统错误");
                        }

                    } else {
                        callBack.onError(-1, "系统错误");
                    }
                }

            }
        }.start();

    }
}
