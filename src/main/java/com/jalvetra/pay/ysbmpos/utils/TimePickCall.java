/*
 * Single-method callback that receives a chosen Date.
 */
package com.jalvetra.pay.ysbmpos.utils;

import java.util.Date;

/**
 * 时间选择的回调传递
 */
public interface TimePickCall {
	public void call(Date date);
}
