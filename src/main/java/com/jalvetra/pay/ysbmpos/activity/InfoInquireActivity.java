/*
 * Menu of query screens laid out as three grids of icon-and-label entries. Each grid gets a
 * QuerySpeciesAdapter built from a label array and an icon array of the same length. Its click
 * listener maps the tapped position to the record screen to open.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.QuerySpeciesAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;

public class InfoInquireActivity extends BaseActivity {
    /**
     * These fields are set by InfoInquireActivity$$ViewBinder, not by initView, and SetData needs
     * them to be non-null.
     */
    @Bind(R.id.re_cycler1)
    RecyclerView reCycler1;
    @Bind(R.id.re_cycler2)
    RecyclerView reCycler2;
    @Bind(R.id.re_cycler3)
    RecyclerView reCycler3;
    private Button btn_back;
    private TextView tv_title;
    /**
     * Parallel to imgId1: entry i shows label i with icon i, and its position picks the case in
     * mOnItemClickLitener1.
     */
    private String[] data1 = {"交易查询", "提现查询", "结算查询"};
    private int[] imgId1 = {R.drawable.function_4, R.drawable.function_5, R.drawable.function_6};
    private String[] data2 = {"扫码查询"};
    private int[] imgId2 = {R.drawable.function_qrfind};
    private String[] data3 = {"快捷查询"};
    private int[] imgId3 = { R.drawable.function_quickque};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_inquire);
        initView();
        // Runs after initView; the item listeners it attaches are field initializers, so they
        // already exist when onCreate runs.
        SetData();
    }

    private void SetData() {
        // Three columns per row: the first grid's three entries fill one row, and the other two
        // grids hold one entry each.
        reCycler1.setLayoutManager(new GridLayoutManager(this, 3));
        reCycler2.setLayoutManager(new GridLayoutManager(this, 3));
        reCycler3.setLayoutManager(new GridLayoutManager(this, 3));

        QuerySpeciesAdapter adapter1 = new QuerySpeciesAdapter(this, data1, imgId1);
        adapter1.setOnItemClickLitener(mOnItemClickLitener1);
        reCycler1.setAdapter(adapter1);

        QuerySpeciesAdapter adapter2 = new QuerySpeciesAdapter(this, data2, imgId2);
        adapter2.setOnItemClickLitener(mOnItemClickLitener2);
        reCycler2.setAdapter(adapter2);

        QuerySpeciesAdapter adapter3 = new QuerySpeciesAdapter(this, data3, imgId3);
        adapter3.setOnItemClickLitener(mOnItemClickLitener3);
        reCycler3.setAdapter(adapter3);
    }

    /**
     * Positions follow data1: tapping the third entry (position 2) opens HistoryBillingActivity,
     * and a position with no matching case does nothing.
     */
    QuerySpeciesAdapter.OnItemClickLitener mOnItemClickLitener1 = new QuerySpeciesAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            switch (position) {
                case 0://交易查询
                    intent.setClass(InfoInquireActivity.this, ReceiveRecordActivity.class);
                    startActivity(intent);
                    break;
                case 1://提现查询
                    intent.setClass(InfoInquireActivity.this, WithdrawRecordActivity.class);
                    startActivity(intent);
                    break;
                case 2://结算查询
                    intent.setClass(InfoInquireActivity.this, HistoryBillingActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };


    /**
     * data2 has a single entry, and its position 0 opens QRRecordActivity.
     */
    QuerySpeciesAdapter.OnItemClickLitener mOnItemClickLitener2 = new QuerySpeciesAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            switch (position) {
                case 0://扫码查询
                    intent.setClass(InfoInquireActivity.this, QRRecordActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };


    /**
     * Same pattern for data3's single entry, which opens QuickPayRecordActivity.
     */
    QuerySpeciesAdapter.OnItemClickLitener mOnItemClickLitener3 = new QuerySpeciesAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            switch (position) {
                case 0://快捷查询
                    intent.setClass(InfoInquireActivity.this, QuickPayRecordActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Wires only the back button and the title; the three grids are filled in SetData.
     */
    private void initView() {
        btn_back = (Button) findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.textview_title);
        tv_title.setText("刷卡查询");
    }
}
