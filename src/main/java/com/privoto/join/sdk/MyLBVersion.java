/*
 * Adapts the IVersion interface: claims support for every method name and forwards version checks
 * to the MyLBSDK singleton.
 */
package com.privoto.join.sdk;

import android.app.Activity;

import com.lb.sdk.listener.IVersion;

public class MyLBVersion  implements IVersion{
	private Activity act;
	public MyLBVersion(Activity act){
		this.act = act;
	}
	@Override
	public boolean isSupportMethod(String s) {
		return true;
	}

	@Override
	public void checkVersion() {
		MyLBSDK.getInstance().checkVersion();
	}

}
