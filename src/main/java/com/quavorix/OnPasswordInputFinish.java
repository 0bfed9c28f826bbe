package com.quavorix;

public interface OnPasswordInputFinish {
	public void inputFinish();
}
