/*
 * Sends synchronous POST requests to the SDK server and turns each JSON reply into a map. Each
 * method joins a base address from MyLBApplication with a path from Configs, posts the caller's
 * parameters through NetworkImpl, and catches and logs any exception. Login, pay, user-data and
 * usage-time calls return an empty map on failure or an empty reply, while logout and version
 * check return null, so callers must handle both.
 */
package com.privoto.join.sdk.tools;

import android.content.Context;

import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.NetworkImpl;
import com.privoto.join.sdk.MyLBApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取动态数据实现类
 */
public class GetDataImpl {

	/**
	 * Created lazily without locking; later getInstance calls ignore their context and reuse the
	 * first one.
	 */
	private static GetDataImpl getdataImpl = null;
	private static final String TAG = GetDataImpl.class.getSimpleName();

	private Context mContext = null;

	public static GetDataImpl getInstance(Context mContext) {
		if (getdataImpl == null) {
			getdataImpl = new GetDataImpl(mContext);
		}
		return getdataImpl;
	}

	private GetDataImpl(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 第三方渠道登录
	 * 
	 * @param params
	 * @return
	 */
	public Map<String, Object> thirdLogin(Map<String, Object> params) {
		// Starts as an empty map so the caller gets a non-null result even when the request fails.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		try {
			String reqUrl = MyLBApplication.MY_HTTP_ADDRESS + Configs.USER_THIRD_LOGIN;
			// 服务器请求结果
			String result = NetworkImpl.doRequestPost(mContext, reqUrl, params);
			// A null or empty reply skips parsing and leaves the empty map.
			if (result != null && !"".equals(result)) {
				dataMap = JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg(mContext, "登录异常=>" + e.getMessage());
		}
		return dataMap;
	}

	/**
	 * 第三方渠道支付
	 * 
	 * @param params
	 * @return
	 */
	public Map<String, Object> thirdPay(Map<String, Object> params) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		try {
			// Payment uses the same base address as login.
			String reqUrl = MyLBApplication.MY_HTTP_ADDRESS + Configs.USER_THIRD_PAY;

			// 服务器请求结果
			String result = NetworkImpl.doRequestPost(mContext, reqUrl, params);
			if (result != null && !"".equals(result)) {
				dataMap = JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg(mContext, "支付异常=>" + e.getMessage());
		}
		return dataMap;
	}

	/**
	 * 提交用户详细数据
	 * 
	 * @param params
	 * @return
	 */
	public Map<String, Object> submitUserData(Map<String, Object> params) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		try {
			// User data, usage time and logout use the data base address, not the one login and
			// payment use.
			String reqUrl = MyLBApplication.MY_HTTP_ADDRESS_DATA + Configs.URL_SUBMIT_DATA;
			// 服务器请求结果
			String result = NetworkImpl.doRequestPost(mContext, reqUrl, params);
			if (result != null && !"".equals(result)) {
				dataMap = JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg(mContext, "数据统计异常=>" + e.getMessage());
			e.printStackTrace();
		}
		return dataMap;
	}

	/**
	 * 统计用户使用时长
	 * 
	 * @param params
	 * @return
	 */
	public Map<String, Object> collectUserNameTime(Map<String, Object> params) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		try {
			String reqUrl = MyLBApplication.MY_HTTP_ADDRESS_DATA + Configs.URL_USERNAME_TIME_DATA;
			// 服务器请求结果
			String result = NetworkImpl.doRequestPost(mContext, reqUrl, params);
			if (result != null && !"".equals(result)) {
				dataMap = JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg(mContext, "统计用户使用时长异常=>" + e.getMessage());
			e.printStackTrace();
		}
		return dataMap;
	}

	/**
	 * 退出接口
	 */
	public Map<String, Object> logout(Map<String, Object> map) {
		try {
			String reqUrl = MyLBApplication.MY_HTTP_ADDRESS_DATA + Configs.URL_EXIT;
			// 服务器请求结果
			String result = NetworkImpl.doRequestPost(mContext, reqUrl, map);
			if (result != null && !"".equals(result)) {
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg(mContext, "注销帐号异常=>" + e.getMessage());
		}
		// Reached on an exception or an empty reply; unlike the methods above, this returns null,
		// not an empty map.
		return null;
	}

	/**
	 * 检测版本更新
	 * 
	 * @param map
	 * @return
	 */
	public Map<String, Object> checkVersionInfo(Map<String, Object> map) {
		try {
			// Version checks use their own base address.
			String reqUrl = MyLBApplication.VERSION_HTTP_ADDR + Configs.URL_CHECK_VERSION;
			// 服务器请求结果
			String result = NetworkImpl.doRequestPost(mContext, reqUrl, map);
			if (result != null && !"".equals(result)) {
				return JsonUtil.jsonToMap(result);
			}
		} catch (Exception e) {
			Logger.msg(mContext, "检测版本异常=>" + e.getMessage());
		}
		return null;
	}
}
