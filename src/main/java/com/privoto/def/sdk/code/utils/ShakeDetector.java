/*
 * Detects shakes from the accelerometer. The constructor registers it at game rate. Readings taken
 * at least 50 ms apart are compared with the last stored axes, and a high enough score calls the
 * ShakeCallback given by setCallback, so the callback must be set before readings arrive.
 * unregister stops further readings.
 */
package com.privoto.def.sdk.code.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {
	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private ShakeCallback callback;

	public ShakeDetector(Context ctx) {
		this.context = ctx;
		this.sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (this.sensorManager != null) {
			this.sensor = this.sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (this.sensor != null) {
			this.sensorManager.registerListener(this, this.sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public final void unregister() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public final void setCallback(ShakeCallback callback) {
		this.callback = callback;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent event) {
		long nowTime = System.currentTimeMillis();
		long duration = nowTime - lastTime;
		// The first reading always passes this check because lastTime starts at 0. Its huge
		// duration then keeps that first score near zero.
		if (duration >= 50) {
			lastTime = nowTime;
			float nowX = event.values[0];
			float nowY = event.values[1];
			float nowZ = event.values[2];

			// X,Y,Z三轴加速度的变化量
			float xSpeed = nowX - lastX;
			float ySpeed = nowY - lastY;
			float zSpeed = nowZ - lastZ;
			lastX = nowX;
			lastY = nowY;
			lastZ = nowZ;

			// 通过算法计算单位时间的速度评分，评分在一定区间中视为一次甩动
			double speed = Math.sqrt(xSpeed * xSpeed + ySpeed * ySpeed
					+ zSpeed * zSpeed)
					/ duration * 10000;
			// Example: a change of 3 on each axis over 100 ms gives sqrt(27) ≈ 5.2, divided by 100
			// and multiplied by 10000 ≈ 520. That is far below 5000.
			if (speed >= 5000) {
				callback.onShake();
			}
		}
	}
}
