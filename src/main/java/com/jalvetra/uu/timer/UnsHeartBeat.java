/*
 * Heartbeat timer that sends a packet through sender every frequency seconds and counts its ticks
 * in time. reset sets the count back to zero. If overTime ticks pass without a reset, the timer
 * stops and the abstract overTime hook runs.
 */
package com.jalvetra.uu.timer;

import com.jalvetra.net.NativeSocketClientManager;
import com.jalvetra.util.UnsUUID;

import java.util.Timer;
import java.util.TimerTask;

public abstract class UnsHeartBeat {
	private Timer timer;
	private long frequency; // 间隔时间
	private int overTime; // 超时时间设置
	private int time; // 累加的超时时间

	private boolean isStart;
	private NativeSocketClientManager sender;
	private static int count = 0; //定时器编号
	
	/**
	 * 创建心跳定时器
	 * @param overTime 超时间隔时间
	 * @param frequency 定时器回调时间间隔
	 * @param sender 心跳数据发送者
	 */
	public UnsHeartBeat(int overTime, int frequency, NativeSocketClientManager sender) {
		assert(overTime > 0 && frequency > 0 && sender != null);
		this.overTime = overTime;
		this.sender = sender;
		// Given in seconds and stored as milliseconds for Timer.schedule; the first run comes 10
		// ms after start.
		this.frequency = frequency * 1000;
	}
	
	/**
	 * 启动心跳定时器
	 */
	public void startSendHeartBeat() {
		isStart = true;
		time = 0;
		// count grows with each start, so each Timer thread gets a distinct name.
		timer = new Timer("心跳定时器" + count++);
		timer.schedule(new TimerTask() {// 创建心跳定时器
					@Override
					public void run() {
						// Post-increment: with overTime 3, the runs where time is 0, 1 and 2 pass
						// and the fourth fails. After error, that same run still sends one
						// heartbeat.
						if (time++ >= overTime) { // 超时退出定时器
							error();
						}
						if (sender != null) {
							// 发送心跳数据
							sender.send(131072, UnsUUID.getSequence());
						}
					}
				}, 10, frequency);
	}

	/**
	 * 停止心跳定时器
	 */
	public void stopSendHeartBeat() {
		if (isStart) {
			isStart = false;
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
		}
	}
	
	/**
	 * 重置心跳定时器
	 */
	public void reset(Object resp) {
		time = 0;
	}
	
	
	/**
	 * 心跳错误 停止定时器
	 */
	private void error() {
		stopSendHeartBeat();
		overTime();
	}
	
	/**
	 * 超时回调
	 */
	protected abstract void overTime();
}
