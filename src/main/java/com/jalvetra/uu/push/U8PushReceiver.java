/*
 * Abstract BroadcastReceiver whose onReceive ignores every broadcast it is given.
 */
package com.jalvetra.uu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class U8PushReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		
	}


}
