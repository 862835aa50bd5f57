/*
 * Shows a recognized bank card's details taken from intent extras: number, bank name, bank id,
 * card name, card type and an optional image file. It then opens a progress dialog that an RxJava
 * timer dismisses after 12 seconds on the main thread. Every dismissal of that dialog shows a
 * toast. onDestroy unsubscribes the timer and dismisses the dialog if it is still showing, so
 * neither outlives the activity.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.utils.ToastUtils;
import com.jalvetra.pay.ysbmpos.view.RegProgressDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RegBankCardResultActivity extends AppCompatActivity {

    private RegProgressDialog regProgressDialog;
    private Subscription timerSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_bank_card_result);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_card_number)).setText(getIntent().getStringExtra("extra_card_number"));
        ((TextView) findViewById(R.id.txt_bank_name)).setText(getIntent().getStringExtra("extra_bank_name"));
        ((TextView) findViewById(R.id.txt_bank_id)).setText(getIntent().getStringExtra("extra_bank_id"));
        ((TextView) findViewById(R.id.txt_card_name)).setText(getIntent().getStringExtra("extra_card_name"));
        ((TextView) findViewById(R.id.txt_card_type)).setText(getIntent().getStringExtra("extra_card_type"));
        // The card image is decoded from the file only when the extra holds a path; otherwise the
        // image view keeps its layout default.
        if (getIntent().getStringExtra("extra_card_result_image") != null) {
            ((ImageView) findViewById(R.id.img_card)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("extra_card_result_image")));
        }
        show();
    }

    @Override
    protected void onDestroy() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        if (regProgressDialog != null && regProgressDialog.isShowing()) {
            regProgressDialog.dismiss();
        }
        super.onDestroy();
    }
    public void show(){
        // Each call to show builds a new dialog and overwrites both fields, so onDestroy cleans up
        // only the latest dialog and timer.
        regProgressDialog = new RegProgressDialog.Builder(this).build();
        regProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ToastUtils.showToast(RegBankCardResultActivity.this,"失败");
            }
        });
        regProgressDialog.show();
        // Observable.timer emits once after 12 seconds. observeOn moves the dismiss onto the main
        // thread, where the dialog must be touched.
        timerSubscription = Observable.timer(12, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                regProgressDialog.dismiss();
            }
        });
    }
}
