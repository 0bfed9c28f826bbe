package com.privoto.def.sdk.code.model;

/**
 * 设备信息
 */
public class DeviceInfo {

	// 设备类型：2 为 android
	private static final String DEVICE_ANDROID = "2";

	private String mac;
	private String imei;
	// 手机号+系统版本
	private String deviceInfo;

	public String getMac() {
		return mac;
	}

	public void setMacAddress(String mac) {
		this.mac = mac;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getDevice() {
		return DEVICE_ANDROID;
	}
}
