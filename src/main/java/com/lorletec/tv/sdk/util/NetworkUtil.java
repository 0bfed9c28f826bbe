package com.lorletec.tv.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息：本机IP、MAC、子网掩码、网络名称与类型
 */
public class NetworkUtil {

    private static final String NO_MAC = "02:00:00:00:00:00";

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    private static WifiManager getWifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String toAddress(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * 本机IPv4地址，无网络时返回""
     */
    public static String getIP(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiInfo wifiInfo = getWifi(context).getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                return toAddress(wifiInfo.getIpAddress());
            }
        }
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            DWBLOG.e("get ip error.");
        }
        return "";
    }

    /**
     * 本机MAC地址，取不到时返回null
     */
    public static String getMac(Context context) {
        WifiInfo wifiInfo = getWifi(context).getConnectionInfo();
        String mac = wifiInfo == null ? null : wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(mac) && !NO_MAC.equals(mac)) {
            return mac;
        }
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] bytes = face.getHardwareAddress();
                if (bytes == null || bytes.length == 0 || face.isLoopback()) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            DWBLOG.e("get mac error.");
        }
        return null;
    }

    /**
     * 子网掩码，取不到时返回""
     */
    public static String getNetmask(Context context) {
        DhcpInfo dhcpInfo = getWifi(context).getDhcpInfo();
        return dhcpInfo == null || dhcpInfo.netmask == 0 ? "" : toAddress(dhcpInfo.netmask);
    }

    /**
     * 网络名称：WiFi的SSID，其他网络的类型名
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiInfo wifiInfo = getWifi(context).getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getSSID() != null) {
                return wifiInfo.getSSID().replace("\"", "");
            }
        }
        return info.getTypeName();
    }

    /**
     * 网络类型（ConnectivityManager.TYPE_*），无网络时返回-1
     */
    public static int getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? -1 : info.getType();
    }
}
