package com.jalvetra.uu.cmd;

/**
 * Plain mutable holder; fields stay 0 and false until assigned.
 */
public class UserStatus {
	//用户ID
	public long userid;
	//视频
	public boolean isOpenVideo;
	//音频
	public boolean isOpenAudio;
}
