/*
 * Runs the bank card step of real-name verification. The user picks portrait or landscape
 * scanning, and the OCR screen's outcome comes back through onActivityResult. Credit cards are
 * rejected, and the scanned bank id is checked against the server's supported-bank list before
 * RealNameStep2ResultActivity shows the details. That result screen answers with either a rescan
 * request or a confirmation; on confirmation this screen moves on to step 3 or, in update mode,
 * back to RegFlagActivity. The update flag read in initView steers only that last branch.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalvetra.library.ocr.ui.BankCardActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.SupportBankBean;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.mode.network.erro.ServerException;
import com.jalvetra.pay.ysbmpos.register.OpenRegBankListActivity;
import com.jalvetra.pay.ysbmpos.utils.ToastUtils;
import com.jalvetra.pay.ysbmpos.view.dialog.BottomSheetDialog;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.List;

import rx.functions.Func1;

/**
 * 实名制 激活扫描银行卡信息页
 */
public class RealNameStep2Activity extends BaseActivity {
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.btn_real_name_scan_debit_card)
    Button btnRealNameScanDebitCard;
    @Bind(R.id.tv_realname_banklist)
    TextView tvRealnameBanklist;


    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on resultCode
     * alone and never reads them.
     */
    private static final int REQUEST_CODE_SCAN = 0x0002;
    private static final int REQUEST_CODE_RESULT = 0x0001;
    /**
     * True when launched with the "update_reg" extra; read only when the result screen confirms
     * with RESULT_NEXT.
     */
    private boolean isUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_step2);
        initView();
    }

    private void initView() {
        // Without the extra this defaults to false, the normal registration path.
        isUpdate = getIntent().getBooleanExtra("update_reg", false);
        textviewTitle.setText("商户实名制认证");
    }

    @OnClick({R.id.button_back, R.id.btn_real_name_scan_debit_card, R.id.tv_realname_banklist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.btn_real_name_scan_debit_card:
                // Both sheet items launch the same scanner and differ only in the orientation
                // value, 1 or 2.
                BottomSheetDialog bottomDialog = new BottomSheetDialog(this).builder();
                bottomDialog.addSheetItem("扫描竖版", new BottomSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startSan(1);
                    }
                });
                bottomDialog.addSheetItem("扫描横版", new BottomSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startSan(2);
                    }
                });
                bottomDialog.show();
                break;
            // Opens the bank list in display mode (IS_SHOW) and expects no result back.
            case R.id.tv_realname_banklist:
                Intent intent = new Intent();
                intent.setClass(this, OpenRegBankListActivity.class);
                intent.putExtra(OpenRegBankListActivity.SHOW_OR_CHOOSE, OpenRegBankListActivity.IS_SHOW);
                startActivity(intent);
                break;
        }
    }

    /**
     * 银行卡扫描
     */
    public void startSan(int oritation) {
        // The orientation number is passed through unchanged as "extra_card_orientation"; the scan
        // outcome arrives in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, BankCardActivity.class);
        intent.putExtra("extra_card_orientation", oritation);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch depends only on resultCode, so the scanner's codes 2 to 14 and 20, RESULT_OK,
        // and the result screen's RESULT_NEXT and RETURN_FROM_RESULT must all be distinct; Java
        // rejects duplicate case labels, so a clash fails to compile. Any code not listed is
        // ignored without a message.
        switch (resultCode) {
            case 2: // 打不开相机
            case 3:
                toast(getResources().getString(R.string.error_camera));
                break;
            case 4: // 缺少License文件
                toast(getResources().getString(R.string.license_file_not_found));
                break;
            case 5: //SDK状态错误
                toast(getResources().getString(R.string.error_wrong_state));
                break;
            case 6: //License过期
                toast(getResources().getString(R.string.license_expire));
                break;
            case 7: //包名和License不匹配
                toast(getResources().getString(R.string.error_package_name));
                break;
            case 8: //License无效
                toast(getResources().getString(R.string.license_invalid));
                break;
            case 9: //超时
                toast(getResources().getString(R.string.timeout));
                break;
            case 10: //模型文件错误
                toast(getResources().getString(R.string.model_fail));
                break;
            case 11: //模型文件不存在
                toast(getResources().getString(R.string.model_not_found));
                break;
            case 12: //ApiKey或Secret不正确
                toast(getResources().getString(R.string.error_api_key_secret));
                break;
            case 13: //模型过期
                toast(getResources().getString(R.string.model_expire));
                break;
            case 14: //服务器错误
                toast(getResources().getString(R.string.error_server));
                break;
            case 20: //网络超时
                toast(getResources().getString(R.string.network_timeout));
                break;
            case RealNameStep2ResultActivity.RESULT_NEXT: //信息正确
                Intent intent2 = new Intent();
                // In update mode the data from the result screen is dropped, CLEAR_TOP with
                // SINGLE_TOP brings back an existing RegFlagActivity instead of stacking a new
                // one, and this screen finishes. Otherwise the holder name, ID number and phone
                // are forwarded to step 3 and this screen stays in the back stack.
                if (isUpdate) {
                    intent2.setClass(this, RegFlagActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finish();
                } else {
                    intent2.putExtras(data);
                    intent2.setClass(this, RealNameStep3Activity.class);
                }

                startActivity(intent2);
                break;
            case RealNameStep2ResultActivity.RETURN_FROM_RESULT: //不正确，返回重拍
                // A rescan always uses orientation 2, whichever orientation the user chose at
                // first.
                Intent intent = new Intent();
                intent.setClass(this, BankCardActivity.class);
                intent.putExtra("extra_card_orientation", 2);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case Activity.RESULT_OK:

                /*
                 * 银行卡只支持借记卡  返回贷记卡时提示"请扫描借记卡"
                 */
                String cardType = data.getStringExtra("extra_card_type");
                if ("贷记卡".equals(cardType)) {
                    ToastUtils.showToast(getActivity(), "请扫描借记卡");
                } else {
                    checkSupport(data);
                }
                break;
        }

    }


    /**
     * Shows a progress dialog while the supported-bank list loads, then compares the scanned
     * "extra_bank_id" with each bank's note. A match opens the result screen and no match shows a
     * dialog.
     */
    void checkSupport(Intent data) {
        final String bankId = data.getStringExtra("extra_bank_id");
        showProgressDialog();
        RequestNet.getInstance().getBankName()
                .map(new Func1<SupportBankBean, List<SupportBankBean.BankBean>>() {
                    @Override
                    public List<SupportBankBean.BankBean> call(SupportBankBean supportBankBean) {
                        // A response code other than "0000", or a missing or empty bank list,
                        // becomes a ServerException so that both cases reach onError with a
                        // message for the user.
                        if (!"0000".equals(supportBankBean.getRspCode()))
                            throw new ServerException(0, supportBankBean.getRspMsg());
                        if (supportBankBean.getBank() == null || supportBankBean.getBank().size() == 0)
                            throw new ServerException(0, "扫描失败，请重试");
                        return supportBankBean.getBank();
                    }
                })
                .subscribe(new RxHttpUtil.RxCall<List<SupportBankBean.BankBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        String msg = "错误";
                        // Only a ServerException carries a message meant for the user; any other
                        // error shows the generic "错误".
                        if (e instanceof ServerException) {
                            msg = ((ServerException) e).message;
                        }
                        showDialog(msg);
                    }

                    @Override
                    public void onNext(List<SupportBankBean.BankBean> list) {
                        dismissProgressDialog();
                        // The loop stops at the first match; for example, if the second entry's
                        // note equals bankId, the result screen opens once and the remaining
                        // entries are skipped.
                        for (SupportBankBean.BankBean bean : list) {
                            if (bankId.equals(bean.getNote())) {
                                successToNext(data);
                                return;
                            }
                        }
                        showDialog("暂不支持此银行，请更换借记卡");
                    }
                });
    }

    void successToNext(Intent data) {
        // The new intent copies the scan result's extras and then adds this activity's own extras,
        // such as "update_reg", so the result screen sees both. On a key clash the launching
        // intent's value wins because it is put last.
        Intent intent = new Intent(data);
        intent.putExtras(getIntent());
        intent.setClass(this, RealNameStep2ResultActivity.class);
        startActivityForResult(intent, REQUEST_CODE_RESULT);
    }

    void showDialog(String msg) {
        CustomDialog customDialog = new CustomDialog(getActivity(), msg);
        customDialog.showDialog();
    }
}
