/*
 * Withdrawal record detail screen that only runs the base activity's onCreate and sets no layout
 * of its own.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;

import com.jalvetra.pay.ysbmpos.base.BaseActivity;

public class WithdrawRecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
