/*
 * A menu screen with three buttons that share one click handler. Back closes the screen, while buy
 * and orders open their screens through BaseActivity's startActivity(Class).
 */
package com.jalvetra.pay.ysbmpos.BuyKabao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;

/**
 * 产品展示: the card readers on sale, with the way to buy them and to the orders made.
 */
public class ProDuctShowActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_show);
        ((TextView) findViewById(R.id.textview_title)).setText("产品展示");
        // The activity itself listens to all three buttons, and each id must have a matching case
        // in onClick.
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.btn_product_buy).setOnClickListener(this);
        findViewById(R.id.btn_product_orders).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no default case, so a click from any other view would be ignored.
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.btn_product_buy:
                startActivity(ProductTransActivity.class);
                break;
            case R.id.btn_product_orders:
                startActivity(BuyKabaoOrderlistActivity.class);
                break;
        }
    }
}
