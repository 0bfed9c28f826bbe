package com.privoto.def.sdk.code.model;

/**
 * 断点下载信息
 */
public class DownloadInfo {

	private int startPos;
	private int endPos;
	private int completeSize;

	public DownloadInfo(int startPos, int endPos, int completeSize) {
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
	}

	public int getStartPos() {
		return startPos;
	}


	public int getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}
}
