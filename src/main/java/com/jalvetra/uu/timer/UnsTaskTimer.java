/*
 * One-shot timer that, after delay, calls either ITaskError.notifyNoResponse or IUnsTask.doTask
 * once on its own thread. stopTimer cancels it before it fires. isStart stays true after the task
 * has run, until stopTimer is called.
 */
package com.jalvetra.uu.timer;

import java.util.Timer;
import java.util.TimerTask;

public class UnsTaskTimer {
	private Timer timer;
	private int delay; // 超时时间设置

	private boolean isStart;

	public UnsTaskTimer(int delay) {
		assert (delay > 0);
		// This constructor always treats delay as seconds.
		this.delay = delay * 1000;
	}

	public UnsTaskTimer(int delay, boolean isMilliSecond) {
		assert (delay > 0);
		// Example: a delay of 500 means 500 ms here, but 500 seconds when isMilliSecond is false.
		if (isMilliSecond) {
			this.delay = delay;
		} else {
			this.delay = delay * 1000;
		}
	}

	/**
	 * 获取定时器状态，是否开启了
	 * 
	 * @return true 开启状态，false是关闭状态
	 */
	public boolean isStartTimer() {
		return isStart;
	}

	/**
	 * 启动指定定时器， 返回指定通知接口
	 * 
	 * @param callError
	 *            回调方法所在类
	 */
	public void startTimer(final ITaskError callError) {
		isStart = true;
		timer = new Timer("心跳定时器");
		timer.schedule(new TimerTask() {// 创建定时器
					@Override
					public void run() {
						callError.notifyNoResponse();
					}
				}, delay);
	}

	/**
	 * 启动定时器，在其内部执行任务
	 * 
	 * @param task 要执行的任务
	 */
	public void startTimer(final IUnsTask task) {
		isStart = true;
		timer = new Timer("心跳定时器");
		timer.schedule(new TimerTask() {// 创建定时器
					@Override
					public void run() {
						task.doTask();
					}
				}, delay);
	}

	/**
	 * 停止定时器
	 */
	public void stopTimer() {
		// Cancels only while isStart is set, so repeated calls after the first do nothing.
		if (isStart) {
			isStart = false;
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
		}
	}

	/**
	 * 错误时发送信息接口
	 */
	public interface ITaskError {
		public void notifyNoResponse();
	}

	public interface IUnsTask {
		public void doTask();
	}
}
