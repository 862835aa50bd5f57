/*
 * Opens an update prompt when the activity is created. StringUtil builds it from the installed
 * package info, a version string, a dialog layout and view id, a boolean resource, a download
 * address, a directory and a file name.
 */
package com.example.theessenceof;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.example.theessenceof.util.StringUtil;
import com.jalvetra.uu.net.R;

public class UpdateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The package info comes from this activity and is handed unchanged to the dialog helper
		// below.
		PackageInfo Packageinfo = StringUtil.Version(this);
		StringUtil.showUpdateDialog(
			     this,
			     Packageinfo,
			     "2.0",
			     R.layout.abc_screen_content_include, 
			     R.id.AlertDialogLayout,
			     com.facebook.react.R.bool.abc_config_allowActionMenuItemTextWithIcon,
			     "http://update.example:8080/app/mPos.apk",
			     "/uns",
			     "mPos.apk");			
	}

}
