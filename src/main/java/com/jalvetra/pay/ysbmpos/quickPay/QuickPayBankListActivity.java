/*
 * Lists the merchant's saved quick-pay cards, loaded from the server when the screen is created.
 * The user can pick a card, delete one after confirming, or add a new card through
 * QuickPayBankActivity. quickPayUserBankList is shared by the adapter and every handler:
 * getBankList appends to it, doPostUnbindCard removes from it, and the item click reads from it by
 * position. Picking a card returns result code 1001 with tel, token, bankName and cardNo extras.
 * Leaving with an empty list returns 1002, and a RESULT_OK from the add-card chain is passed up
 * before the screen closes.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.landicorp.mpos.reader.model.MPosContext;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.BankListAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.QuickPayUserBank;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快捷支付银行卡列表
 */

public class QuickPayBankListActivity extends BaseActivity {


    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.rv_bankList)
    RecyclerView rvBankList;

    /**
     * Created in onCreate before initView passes it to the adapter. Each change to it is followed
     * by notifyDataSetChanged so the rows match.
     */
    private List<QuickPayUserBank> quickPayUserBankList = null;
    private BankListAdapter adapter = null;
    CustomDialog customerDialog =null;
    /**
     * amount, remark, info and orderId come from the params bundle and are sent on to
     * QuickPayBankActivity when a card is added; they stay null if the bundle was missing.
     */
    String amount;
    String remark;
    String info;
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay_bank_list);
        quickPayUserBankList = new ArrayList<>();
        initView();
        // Runs after initView because its response handler calls adapter.notifyDataSetChanged, and
        // that needs the adapter to exist.
        getBankList();
    }

    private void initView() {
        Bundle bundle = getIntent().getBundleExtra("params");
        // A missing params bundle is allowed here; only the four order fields stay unset.
        if (bundle!=null){
            amount = bundle.getString("money");
            remark = bundle.getString("remakes");
            info = bundle.getString("info");
            orderId = bundle.getString("orderId");
        }
        textviewTitle.setText("选择付款方式");
        adapter = new BankListAdapter(QuickPayBankListActivity.this, quickPayUserBankList);
        rvBankList.setHasFixedSize(true);
        rvBankList.setLayoutManager(new LinearLayoutManager(MPosContext.getContext()));
        rvBankList.setAdapter(adapter);
        // The delete button in a row reports that row's position, which starts the confirmation
        // dialog for that card.
        adapter.buttonSetOnclick(new BankListAdapter.ButtonInterface() {
            @Override
            public void onclick(View view, int position) {
                unBindCard(position);
            }
        });
        adapter.setOnItemClickLitener(new BankListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("tel",quickPayUserBankList.get(position).getTel());
                bundle.putString("token",quickPayUserBankList.get(position).getTokenId());
                String cardNo = quickPayUserBankList.get(position).getCardNo();
                String bankName;
                // The label is the bank name, then the card kind, then the last four digits in
                // brackets. For example, type "0" and cardNo "6222021234567890" give bankName +
                // "借记卡(7890)", and any other type gives "贷记卡". cardNo must have at least four
                // characters or substring throws.
                if (quickPayUserBankList.get(position).getCardType().equals("0")){
                    bankName = quickPayUserBankList.get(position).getBankName()+"借记卡("+cardNo.substring(cardNo.length()-4)+")";
                }else {
                    bankName = quickPayUserBankList.get(position).getBankName()+"贷记卡("+cardNo.substring(cardNo.length()-4)+")";
                }
                bundle.putString("bankName",bankName);
                bundle.putString("cardNo",quickPayUserBankList.get(position).getCardNo());
                intent.putExtras(bundle);
                // 1001 is a custom code, not RESULT_OK, so the caller can tell a picked card apart
                // from a payment finished through the add-card chain.
                setResult(1001,intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * clickPos is the row position at the moment delete was tapped, and it is captured for use
     * after the dialog is confirmed.
     */
    private void unBindCard(final int clickPos) {
        customerDialog = new CustomDialog(this);
        customerDialog.setmessage("是否删除此卡");
        customerDialog.setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setRightButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the request starts, so the progress dialog shown by
                // doPostUnbindCard is not hidden behind it.
                dialog.cancel();
                doPostUnbindCard(clickPos);
            }
        })
                .showDialog();
    }

    private void doPostUnbindCard(int clickPos) {
        showProgressDialog();
        Map<String, String> sendMap = new HashMap<>();
        // The merchant number goes as smallMerchNo, and the card's server id is read from the list
        // when the request is built.
        sendMap.put("smallMerchNo", regInfo.getMerchantId());
        sendMap.put("id", quickPayUserBankList.get(clickPos).getId());
        RequestNet.getInstance().QuickPayUnbindBank(sendMap, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickPayBankListActivity.this,"请求失败,请检查网络连接");
            }

            @Override
            public void onNext(String reponse) {
                dismissProgressDialog();
                try {
                    JSONObject json = new JSONObject(reponse);
                    // "0000" is the only success code. On success the server's rspMsg is shown and
                    // the row is removed by index; on failure only rspMsg is shown.
                    if ("0000".equals(json.getString("rspCode"))) {
                        showToast(json.getString("rspMsg"));
                        quickPayUserBankList.remove(clickPos);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(json.getString("rspMsg"));
                    }
                } catch (Exception e) {
                    showToast("系统异常");
                }
            }
        });
    }

    @OnClick({R.id.button_back, R.id.ll_add_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                // 1002 is set only when no cards are listed; otherwise finish leaves the default
                // cancelled result.
                if (quickPayUserBankList.size()==0){
                    setResult(1002);
                }
                finish();
                break;
            case R.id.ll_add_card:
                        Intent intent = new Intent(this,QuickPayBankActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId",orderId);
                        bundle.putString("money",amount);
                        bundle.putString("info",info);
                        bundle.putString("remakes",remark);
                        intent.putExtra("params",bundle);
                        // Request code 0 is not checked in onActivityResult, which reacts to
                        // resultCode alone.
                        startActivityForResult(intent,0);
                break;
        }
    }

    /**
     * Entries from the response are appended to whatever the list already holds; the list is not
     * cleared first.
     */
    private void getBankList() {
        showProgressDialog();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("smallMerchNo", regInfo.getMerchantId());
        RequestNet.getInstance().QuickPayBankList(sendMap, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickPayBankListActivity.this,"请求失败,请检查网络连接");
            }

            @Override
            public void onNext(String reponse) {
                dismissProgressDialog();
                try {
                    JSONObject json = new JSONObject(reponse);
                    if ("0000".equals(json.getString("rspCode"))) {
                        JSONArray bankArray = json.getJSONArray("data");
                        for (int i = 0; i < bankArray.length(); i++) {
                            // Each array element must be a JSON object with all seven keys. A
                            // missing key or a non-object element throws into the catch below, and
                            // the cards parsed before it stay in the list.
                            JSONObject bankJson = (JSONObject) bankArray.opt(i);
                            QuickPayUserBank quickPayUserBank = new QuickPayUserBank();
                            quickPayUserBank.setId(bankJson.getString("id"));
                            quickPayUserBank.setCardNo(bankJson.getString("cardNo"));
                            // The server's key names differ from the model's: cardName becomes
                            // bankName, bankCode becomes bankId, token becomes tokenId and phone
                            // becomes tel.
                            quickPayUserBank.setBankName(bankJson.getString("cardName"));
                            quickPayUserBank.setCardType(bankJson.getString("cardType"));
                            quickPayUserBank.setBankId(bankJson.getString("bankCode"));
                            quickPayUserBank.setTokenId(bankJson.getString("token"));
                            quickPayUserBank.setTel(bankJson.getString("phone"));
                            quickPayUserBankList.add(quickPayUserBank);
                            // The adapter is refreshed after every added card, not once at the end
                            // of the loop.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(json.getString("rspMsg"));
                    }
                } catch (Exception e) {
                    showToast("系统异常");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK coming back through QuickPayBankActivity closes this screen as well and
        // passes RESULT_OK on to its caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
