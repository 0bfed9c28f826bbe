package com.lorletec.tv.sdk.util.http;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * HTTP：表单POST，文件下载。失败时返回null
 */
public class HttpUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int TIMEOUT = 10000;
    private static final int ORDER_TIMEOUT = 30000;

    /**
     * 表单POST
     *
     * @param headers 额外的请求头，可为null
     * @return 响应体
     */
    public static String post(String url, Map<String, String> params, Map<String, String> headers) {
        byte[] body = request(url, params, headers, TIMEOUT);
        return body == null ? null : new String(body, UTF_8);
    }

    /** 下单：同post，等待更久 */
    public static String postForOrder(String url, Map<String, String> params) {
        byte[] body = request(url, params, null, ORDER_TIMEOUT);
        return body == null ? null : new String(body, UTF_8);
    }

    /** 下载文件到私有目录，文件名取地址最后一段 */
    public static File saveFile(String fileUrl) {
        return write(request(fileUrl, null, null, TIMEOUT), fileUrl.substring(fileUrl.lastIndexOf('/') + 1));
    }

    /** POST参数，把响应体保存为私有目录下的fileName */
    public static File saveFile(String url, Map<String, String> params, String fileName) {
        return write(request(url, params, null, TIMEOUT), fileName);
    }

    private static File write(byte[] body, String fileName) {
        if (body == null || body.length == 0) {
            return null;
        }
        File file = new File(SDKManager.get().getActivity().getFilesDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body);
            return file;
        } catch (Exception e) {
            DWBLOG.e("save file error:" + fileName);
            return null;
        }
    }

    /** params为null时GET，否则表单POST；状态码不是200时返回null */
    private static byte[] request(String url, Map<String, String> params, Map<String, String> headers, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DWBLOG.e("http " + conn.getResponseCode() + ":" + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            for (int n; (n = in.read(bytes)) != -1; ) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toByteArray();
        } catch (Exception e) {
            DWBLOG.e("http error:" + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
