/*
 * Menu for binding the merchant to a service provider, shown as two two-column grids. The first
 * grid opens terminal binding (DeviceConnectActivity with flag_str "0") or
 * ScannerBindAgentActivity. The second opens Bind_Invited_Code_Activity or
 * BindCompanyAgentActivity. onCreate calls setData before initView, because initView hands the
 * lists built there to the adapters. Once the agent flag reads "1" in onResume, the screen closes,
 * or it forwards to the payment screen named by the from_flag extra.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.RecycleCallUsAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.CallUs;
import com.jalvetra.pay.ysbmpos.device.DeviceConnectActivity;
import com.jalvetra.pay.ysbmpos.fragment.ReceivablesFragment;
import com.jalvetra.pay.ysbmpos.qrcodezxing.CaptureActivity;
import com.jalvetra.pay.ysbmpos.quickPay.QuickPayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：服务商绑定
 */
public class BindAgentActivity extends BaseActivity {
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.recyclerView_invitedCode)
    RecyclerView recyclerViewInvitedCode;
    /**
     * Labels and icons are matched by index with image_id; entry i of each array becomes one grid
     * cell.
     */
    String[] btn_text = {"绑定终端", "绑定商户固定码"};
    int[] image_id = {R.drawable.recycle_kabao, R.drawable.recycle_fixedcode};
    List<CallUs> list;

//绑定邀请码
    String[] btn_text_code = {"绑定邀请码", "绑定直营固定码"};
    /**
     * Matched by index with btn_text_code for the second grid, in the same order its click handler
     * expects.
     */
    int[] image_id_code = {R.drawable.recycle_invited_code,R.drawable.recycle_companyfixed_code};

    List<CallUs> list_code;
    String from_flag;

    private void setData() {
        list = new ArrayList<CallUs>();
        for (int i = 0; i < btn_text.length; i++) {
            CallUs callus = new CallUs();
            callus.setBtn(btn_text[i]);
            callus.setImage(image_id[i]);
            list.add(callus);
        }

//绑定邀请码
        list_code = new ArrayList<CallUs>();
        for (int i = 0; i < btn_text.length; i++) {
            CallUs callus = new CallUs();
            callus.setBtn(btn_text_code[i]);
            callus.setImage(image_id_code[i]);
            list_code.add(callus);
        }

        // Null when the caller sent no from_flag extra; onResume checks for that.
        from_flag=getIntent().getStringExtra("from_flag");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_agent);
        setData();
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Until the flag is exactly "1", the menu stays on screen; this check runs on each return
        // from a binding screen.
        if (TextUtils.isEmpty(regInfo.getIsHaveAgent())|| !"1".equals(regInfo.getIsHaveAgent()))
            return;

        //绑定完跳转
        Intent intent = new Intent();
        // The screen closes without forwarding when status is not "0", when from_flag is absent,
        // or when from_flag is "0".
        if(!"0".equals(regInfo.getStatus()) || from_flag==null || from_flag.equals("0") ){

            finish();
        }else {

            // For example, status "0" and from_flag "2" with a fixed-code flag of "1" opens
            // FixedQrCodeActivity; with any other fixed-code flag it opens
            // ApplyFixedQrCodeActivity.
            if (from_flag.equals("4")) {//融收付
                intent.setClass(this, ReceivablesFragment.class);
            } else if (from_flag.equals("1")) {//扫码
                intent.setClass(this, PayByCodeActivity.class);
            } else if (from_flag.equals("2")) {//二维码
                if ("1".equals(regInfo.getFixedQrCodeFlag())) {
                    intent.setClass(this, FixedQrCodeActivity.class);
                } else {
                    intent.setClass(this, ApplyFixedQrCodeActivity.class);
                }
            } else if (from_flag.equals("3")) {//快速收款
                intent.setClass(this, QuickPayActivity.class);
            }
            startActivity(intent);
            // Finishing after forwarding keeps this menu out of the back stack.
            finish();
        }



    }

    private void initView() {


        //设置layoutManager
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // The first grid's positions follow list, which follows btn_text; mOnItemClickLitener
        // relies on that order.
        RecycleCallUsAdapter adapter = new RecycleCallUsAdapter(this, list);
        adapter.setOnItemClickLitener(mOnItemClickLitener);//设置点击监听
        recyclerView.setAdapter(adapter);


//绑定邀请码
        recyclerViewInvitedCode.setLayoutManager(new GridLayoutManager(this, 2));
        RecycleCallUsAdapter adapter_code=new RecycleCallUsAdapter(this,list_code);
        // Position 0 is the invitation-code entry and position 1 the direct fixed-code entry,
        // following btn_text_code.
        adapter_code.setOnItemClickLitener(new RecycleCallUsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent();
                switch (position){
                    case 0:
                        intent.setClass(BindAgentActivity.this, Bind_Invited_Code_Activity.class);
                        startActivity(intent);
                        break;
                    case 1:

                        intent.setClass(BindAgentActivity.this, BindCompanyAgentActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerViewInvitedCode.setAdapter(adapter_code);



        textviewTitle.setText("服务商绑定");
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * As a field initializer, this listener exists before onCreate runs, so it is ready when
     * initView attaches it.
     */
    RecycleCallUsAdapter.OnItemClickLitener mOnItemClickLitener = new RecycleCallUsAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            switch (position) {
                case 0:

                    Bundle bun = new Bundle();
                    // flag_str "0" is the same extra that ApplyFixedQrCodeActivity sends when it
                    // opens DeviceConnectActivity.
                    bun.putString("flag_str","0");
                    intent.putExtras(bun);
                    intent.setClass(BindAgentActivity.this, DeviceConnectActivity.class);
                    startActivity(intent);


                    break;
                case 1:
                    intent.setClass(BindAgentActivity.this, ScannerBindAgentActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };
}
