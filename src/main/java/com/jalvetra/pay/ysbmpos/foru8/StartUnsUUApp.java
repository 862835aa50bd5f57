/*
 * Launches an external companion app, found by packagename, either to log in or to switch user.
 * gotoUnsUU first checks that the package is installed. It then looks in that package for an
 * activity answering an action and category built as packagename plus ".KAOBAO", and starts it.
 * Login sends type "1" and waits for a result; changeUser sends type "2" with the AuthorizeData
 * fields. It returns false when the package or a matching activity is missing, and true once the
 * activity is started.
 */
package com.jalvetra.pay.ysbmpos.foru8;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class StartUnsUUApp {
	static final String packagename = "com.jalvetra.uu";

	public static boolean login(Activity context){
		return gotoUnsUU(context, null);
	}

	public static boolean changeUser(Activity context, AuthorizeData data){
		return gotoUnsUU(context, data);
	}

	private static boolean gotoUnsUU(Activity context, AuthorizeData data){
		PackageInfo packageinfo = null;
		try {
			// A missing package throws NameNotFoundException, which leaves packageinfo null and
			// makes the method return false.
			packageinfo = context.getPackageManager().getPackageInfo(packagename,0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(packageinfo ==null){
			return false;
		}
		Intent resolveIntent = new Intent(String.format("%s.KAOBAO",packagename));
		resolveIntent.addCategory(String.format("%s.KAOBAO",packagename));
		// Restricting the intent to the installed package keeps resolution from matching
		// activities in other apps.
		resolveIntent.setPackage(packageinfo.packageName);

		List<ResolveInfo> resolveinfoList = context.getPackageManager()
				.queryIntentActivities(resolveIntent, 0);

		ResolveInfo resolveinfo = null;
		try {
			// An empty match list makes next() throw, which is caught and leaves resolveinfo null,
			// so the method returns false.
			resolveinfo = resolveinfoList.iterator().next();
		}catch (Exception e){
			e.printStackTrace();
		}
		if (resolveinfo != null) {
			String packageName = resolveinfo.activityInfo.packageName;
			String className = resolveinfo.activityInfo.name;
			if(data == null){
				resolveIntent.putExtra("type","1");
			}else {
				resolveIntent.putExtra("type","2");
				resolveIntent.putExtra("uuid", data.getUuid());
				resolveIntent.putExtra("name", data.getMobile());
				resolveIntent.putExtra("mobile", data.getMobile());
				resolveIntent.putExtra("idCard", data.getIdCard());
				resolveIntent.putExtra("merchantNo", data.getMerchantNo());
			}
			// Making the intent explicit fixes it to the first matching activity.
			ComponentName cn = new ComponentName(packageName, className);
			resolveIntent.setComponent(cn);
			if(data == null){
				// The login call uses request code 0 so its reply reaches the calling activity's
				// onActivityResult; the change-user call expects no reply.
				context.startActivityForResult(resolveIntent,0);
			}else {
				context.startActivity(resolveIntent);
			}
			return true;
		}
		return false;
	}

}
