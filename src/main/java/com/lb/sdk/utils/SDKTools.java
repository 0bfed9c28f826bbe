/*
 * Reads SDK configuration from the app package: text or properties files under assets, manifest
 * meta-data from the PackageManager, and the WebView default user agent. Every method is static
 * and keeps no state. getSDKParams ties the properties reader to one fixed asset name and wraps
 * the resulting map in SDKParams.
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.lb.sdk.bean.SDKParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public class SDKTools {
	/**
	 * 获取assets文件下的配置信息 
	 * @param context
	 * @param fileName
	 * @return
	 */
    public static  String getAssetConfigs(Context context , String fileName){  
        // Declared outside the try so the finally block can close it whether reading succeeds or
        // throws.
        BufferedReader  reader=null;
		try {
	        reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));     
	        StringBuilder  builder = new StringBuilder();
	        String line=null;        
	        // readLine strips line terminators and lines are appended with no separator, so an
	        // asset holding "a", newline, "b" comes back as "ab".
	        while((line=reader.readLine())!=null){
	        	builder.append(line);
	        }
			return builder.toString();  
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing asset, yields null instead of an exception, so
			// callers must check for null.
			return null;
		}finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    /**
     * 获取assets目录下properties文件信息
     * @param context
     * @param fileName
     * @return
     */
    public static Map<String,String> getAssetPropConfig(Context context , String fileName){  
        Properties pro = null;
        Map<String,String> map = null;
		try {
			 pro = new Properties();
			 InputStream in = context.getAssets().open(fileName);
			 try {
				 pro.load(in);
			 } finally {
				 // The inner finally closes the stream even when load throws; that exception still
				 // reaches the outer catch.
				 in.close();
			 }
			 map = new HashMap<String,String>();
             Set<Entry<Object, Object>> es = pro.entrySet();  
             for(Entry<Object, Object> entry : es) {  
                  // Keys are trimmed here, so two keys that differ only by surrounding whitespace
                  // collapse into one. The first seen in entrySet iteration order is kept, and
                  // that order is unspecified.
                  String key = entry.getKey().toString().trim();  
                  String value = entry.getValue().toString().trim();  
                  if(!map.containsKey(key)){
                	  map.put(key, value);
                  }
             }  
		} catch (Exception e) {
			// On any failure the map is reset to null, so partial results are never returned.
			map = null ;
			e.printStackTrace();
		} 
        return  map;
    }
    
	public static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				return  appInfo.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns an empty Bundle instead of null when the package lookup fails or no meta-data
		// exists, so callers can read from it directly.
		return new Bundle();
	}

	public static String getMetaData(Context context , String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
				// Concatenating with "" turns any stored type into text; an integer meta-data
				// value 123 becomes "123".
				return  ""+appInfo.metaData.get(key);
			}else{
				Logger.msg(context, "不存在参数配置："+key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for a missing key, after it is logged, and for any exception.
		return null;
	}
	
	public static SDKParams getSDKParams(Context context){
		// If the asset can't be read, the map is null and SDKParams receives null.
		Map<String, String>  map = getAssetPropConfig(context, "lb_config.properties");
		return new SDKParams(map);
	}
	public static String getUserUa(Context context) {
		// A throwaway WebView is built only to read its default user agent string, then destroyed
		// to release its resources.
		WebView webView = new WebView(context);
		webView.layout(0, 0, 0, 0);
		String userAgent = webView.getSettings().getUserAgentString();
		webView.destroy();
		return userAgent;
	}
}
