/*
 * Shows the installed version and the update notes from the version info kept in the local cache,
 * and opens an update dialog when the cached version is newer. InitData reads the installed
 * package info and the VersionInfo stored under the "version" key, joins its update notes one per
 * line, and may show the dialog. InitView then shows the version name and the joined notes, so
 * onCreate must call InitData first.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.theessenceof.util.StringUtil;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.VersionInfo;
import com.jalvetra.pay.ysbmpos.cache.ACache;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.utils.Utils;

/** 版本信息界面 */
public class VersionActivity extends BaseActivity {

    private TextView title, mVersion, tv_verInfo;
    private Button btn_back;
    PackageInfo apkInfo;
    ACache mCache;
    VersionInfo info = new VersionInfo();
    StringBuilder sb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        InitData();
        InitView();
    }

    private void InitData() {
        apkInfo = StringUtil.Version(this);
        mCache = ACache.get(this);
        // Replaces the default instance with the cached object. The null check below covers an
        // absent cache entry, and an entry with no apk name or no notes also skips both the notes
        // and the update check.
        info = (VersionInfo) mCache.getAsObject("version");
        if (info != null && !TextUtils.isEmpty(info.apkname) &&  info.update_infos.size() != 0) {
            sb = new StringBuilder();
            for (int i = 0; i < info.update_infos.size(); i++) {
                // Each note ends with a newline, so three notes give three lines with a trailing
                // line break.
                sb.append(info.update_infos.get(i) + "\n");
            }
            isNeedUpdate();
        }
    }
    /** 版本更新，弹出提示框 */
    private void isNeedUpdate() {
        // Only a strictly higher cached version code opens the dialog. A cached 12 against an
        // installed 11 shows it, and equal codes do not.
        if (info.verCode > apkInfo.versionCode) {// 需要更新
            Utils.showUpdateDialog(this, apkInfo, info.verName,
                    R.layout.progress_wheel_activity, R.id.progressBarTwo, R.style.help_dialog, info.url, "/",
                    info.apkname, "0");
        }
    }

    private void InitView() {
        title = (TextView) findViewById(R.id.textview_title);
        title.setText("版本信息");
        mVersion = (TextView) findViewById(R.id.tv_version);
        mVersion.setText("当前版本：  " + StringUtils.getVersionName(this));
        tv_verInfo = (TextView) findViewById(R.id.tv_verInfo);
        // sb stays null when InitData found no usable cache entry. TextUtils.isEmpty treats null
        // as empty, so the layout's own text is kept.
        if (!TextUtils.isEmpty(sb)) {
            tv_verInfo.setText(sb);
        }
        btn_back = (Button) findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes the screen, and nothing is saved here.
                finish();
            }
        });
    }

}
