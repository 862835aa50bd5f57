/*
 * Click listener built from an activity, a handler and a transaction type string, keeping the
 * activity and handler in fields.
 */
package com.jalvetra.pay.ysbmpos.amount;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

public class AmountSubmitAction implements View.OnClickListener {

    private Activity activity;
    private Handler handler;

    public AmountSubmitAction(Activity activity, Handler handler,
                              String transType) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
    }

}
