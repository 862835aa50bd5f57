/*
 * Retry timer that calls notifyLogin up to TRYTIME (3) times, first after delay seconds and then
 * every frequency seconds, and then cancels itself. isStart records whether it is running.
 */
package com.jalvetra.uu.timer;

import java.util.Timer;
import java.util.TimerTask;

public class UnsLoginSvrTimer {
	
	private Timer timer;
	private int frequency; // 重试时间
	private int delay; // 首次重试时间
	private int current;
	private int TRYTIME = 3;
	
	private boolean isStart;
	
	/**
	 * 创建登录定时器
	 * @param delay 首次延时时间
	 * @param frequency 定时器超时间隔
	 */
	public UnsLoginSvrTimer(int delay, int frequency) {
		assert(delay > 0);
		this.delay = delay * 1000;
		// Both values arrive in seconds. frequency must also be positive, because Timer.schedule
		// rejects a non-positive period.
		this.frequency = frequency * 1000;
	}
	
	/**
	 * 获取定时器状态，是否开启了
	 * @return true 开启状态，false是关闭状态
	 */
	public boolean isStartLoginTimer() {
		return isStart;
	}
	
	/**
	 * 启动重试定时器
	 * @param loginSvr 登录回调
	 */
	public void startLoginTimer(final OnLoginSvrListener loginSvr) {
		current = 0;
		isStart = true;
		timer = new Timer("心跳定时器");
		timer.schedule(new TimerTask() {// 创建重试定时器
					@Override
					public void run() {
						// When current is 0, 1 or 2 a login is triggered; the fourth tick stops
						// the timer.
						if (current++ < TRYTIME) {
							loginSvr.notifyLogin();
						} else {
							stopLoginTimer();
						}
					}
				}, delay, frequency);
	}
	
	/**
	 * 停止定时器
	 */
	public void stopLoginTimer() {
		if(isStart) {
			isStart = false;
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
		}
	}
	
	public interface OnLoginSvrListener {
		public void notifyLogin();
	}
}
