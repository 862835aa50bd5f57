/*
 * Lets the user pick the province and city of a bank, then pick a branch from a list or type a
 * branch name. On success it stores the choice in regInfo and finishes with result code 10.
 * onCreate fetches the city list, which InitCity loads into a bottom dialog. Choosing a city
 * records the province and city ids and names and starts a branch query, whose accepted reply is
 * kept in Bankbean for the picker. The bank name and bank id come from the launching intent's
 * "bankname" and "bankid" extras.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.BankBranchBean;
import com.jalvetra.pay.ysbmpos.bean.ChooseCity;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.ClearEditText;
import com.jalvetra.pay.ysbmpos.view.dialog.BottomChooseCityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OpenRegBankBranchActivity extends BaseActivity {
    @Bind(R.id.open_reg_bankName)
    TextView openRegBankName;
    @Bind(R.id.open_reg_bankCity)
    TextView openRegBankCity;
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.open_reg_bankBranch)
    TextView openRegBankBranch;
    @Bind(R.id.open_reg_bankBranch2)
    ClearEditText openRegBankBranch2;
    /**
     * Created with this activity as its context. Its isEmpty tells onClick whether the city list
     * still has to be fetched.
     */
    BottomChooseCityDialog dialogCity = new BottomChooseCityDialog(this);
    OptionsPickerView dialogBank;//选择支行
    /**
     * Stays null until a reply with code "0000" arrives, and is reset to null at the start of each
     * query, so a previous city's branches are never offered.
     */
    BankBranchBean Bankbean;

    /**
     * Reused across queries; each query overwrites the same three keys.
     */
    private Map<String, String> sendMap = new HashMap<>();

    @OnClick({R.id.open_reg_Confirm, R.id.open_reg_bankCity, R.id.button_back, R.id.open_reg_bankBranch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_reg_bankCity://选择开户城市
                //显示对应城市
                if (dialogCity.isEmpty()) {
                    //网络连接
                    if (Utils.isNetwork(this))
                        RequestCity();
                    else
                        showToast("请检查网络连接");
                } else {
                    //关闭软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first so it does not cover the bottom city dialog.
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dialogCity.showCity();
                }

                break;
            case R.id.open_reg_Confirm://点击确定
                //经行必要校验:支行信息只要填写了都要上送
                onConfirm();

                break;

            case R.id.button_back:
                finish();
                break;
            case R.id.open_reg_bankBranch://根据省市查询对应银行分行
                showBankBranch();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_reg_bank_branch);
        textviewTitle.setText("对应支行");
        openRegBankName.setText(getIntent().getStringExtra("bankname"));
        //查询开户城市列表RequestCity
        RequestCity();

        //open_reg_bankBranch2监听回车
        openRegBankBranch2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and runs the same checks as the confirm button;
                // returning false lets the key event go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //关闭软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    onConfirm();
                }
                return false;
            }
        });


    }

    //查询开户城市列表
    void RequestCity() {
        // The progress dialog shown here is dismissed in onCompleted or onError.
        showProgressDialog();
        RequestNet.getInstance().getCity(ChooseCity.class, new RequestNetWork<ChooseCity>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                showToast("请求失败,请检查网络连接");
                dismissProgressDialog();
            }

            @Override
            public void onNext(ChooseCity chooseCity) {
                // Each reply loads the dialog's city data again and replaces its selection
                // listener.
                InitCity(chooseCity);

            }
        });
    }

    //查询对应支行
    void RequsetBankBranch(final String pro, final String city) {
        showProgressDialog();
        String bankname = getIntent().getStringExtra("bankname");

        sendMap.put("bankname", bankname);
        sendMap.put("city", city);
        sendMap.put("province", pro);
        // The names are kept here so onConfirm and the picker can copy them into regInfo later.
        cityName = city;
        proName = pro;
        // Cleared before the request, so showBankBranch reports no branches while the reply is
        // pending or after a failure.
        Bankbean = null;
        RequestNet.getInstance().getBankBranch(sendMap, BankBranchBean.class, new RequestNetWork<BankBranchBean>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                showToast("请求失败,请检查网络连接");
                dismissProgressDialog();

            }

            @Override
            public void onNext(BankBranchBean bankBranchBean) {
                // Only code "0000" is kept, and other codes show rspMsg. The empty-list toast
                // below is checked whatever the code was.
                if (bankBranchBean.getRspCode().equals("0000")) {
                    Bankbean = bankBranchBean;
                } else {
                    showToast(bankBranchBean.getRspMsg());
                }
                //银行分行那里选择框为空时，弹出提示信息
                if (bankBranchBean.getBankbranch().isEmpty()) {
                    showToast("该地区未找到支行，请在上方填写");
                }
            }
        });
    }

    //初始化城市列表
    void InitCity(ChooseCity bean) {
        dialogCity.initCity(bean);
        dialogCity.setListener(new BottomChooseCityDialog.BottomChooseSelectListener() {
            @Override
            public void SelectItem(ChooseCity.ProvincialListBean ProvincialListBean, ChooseCity.CityListBean cityListBean) {
                // The label is the province name, two spaces, then the city name, for example "A"
                // and "B" give "A  B".
                String tx = ProvincialListBean.getProvincialname() + "  " + cityListBean.getCityname();
                // The ids go into regInfo later, while the names are what the branch query sends.
                proId = ProvincialListBean.getProvincial();
                cityId = cityListBean.getCity();
                openRegBankCity.setText(tx);
                //根据省市查询支行
                RequsetBankBranch(ProvincialListBean.getProvincialname(), cityListBean.getCityname());
            }
        });
    }

    private String proId;
    private String cityId;
    private String cityName;
    private String proName;

    //校验并保存手动填写的支行信息
    void onConfirm() {
        // A city must be chosen first. The typed name must have something besides spaces: "  " is
        // rejected, and " x " is accepted and stored as typed, spaces included.
        if (TextUtils.isEmpty(proId) || TextUtils.isEmpty(cityId)) {
            Toast.makeText(this, "请选择开户省市", Toast.LENGTH_SHORT).show();
            return;
        }
        String s = openRegBankBranch2.getText().toString();
        if (TextUtils.isEmpty(s.replaceAll(" ", ""))) {
            Toast.makeText(this, "请输入支行名称", Toast.LENGTH_SHORT).show();
            return;
        }
        regInfo.setBranchBankName(s);
        regInfo.setCardProvince(proId);
        regInfo.setCardCity(cityId);
        regInfo.setBankName(getIntent().getStringExtra("bankname"));
        // The "bankid" extra is stored through setClientName.
        regInfo.setClientName(getIntent().getStringExtra("bankid"));
        regInfo.setBankProName(proName);
        regInfo.setBankCityName(cityName);
        Intent i = new Intent();
        // Only code 10 is set and the intent carries no data; the chosen values go back through
        // regInfo.
        setResult(10, i);
        finish();
    }

    //显示银行分行支行
    void showBankBranch() {
        if (TextUtils.isEmpty(proId) || TextUtils.isEmpty(cityId)) {
            Toast.makeText(this, "请选择开户省市", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no branch list, the user is pointed to the manual entry field instead of an empty
        // picker.
        if (Bankbean == null || Bankbean.getBankbranch().isEmpty()) {
            showToast("该地区未找到支行，请在上方填写");
            return;
        }
        if (dialogBank != null && Bankbean.getBankbranch().isEmpty())
            return;
        // A new picker is built on each tap from the current Bankbean list.
        dialogBank = new OptionsPickerView<>(this);
        ArrayList<BankBranchBean.BankbranchBean> s = Bankbean.getBankbranch();
        dialogBank.setPicker(s);
        dialogBank.setCancelable(true);
        dialogBank.setCyclic(false);
        // 设置回调
        dialogBank.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                dialogBank.dismiss();
                // The picker was given one list, so options1 is the index into Bankbean's
                // branches.
                String tx = Bankbean.getBankbranch().get(options1).getBankBranchName();

                // Writes the same regInfo fields as onConfirm, but uses the picked branch name
                // instead of the typed one.
                regInfo.setBranchBankName(tx);
                regInfo.setClientName(getIntent().getStringExtra("bankid"));
                regInfo.setCardProvince(proId);
                regInfo.setCardCity(cityId);
                regInfo.setBankName(getIntent().getStringExtra("bankname"));
                regInfo.setBankProName(proName);
                regInfo.setBankCityName(cityName);
                openRegBankBranch.setText(tx);
                Intent i = new Intent();
                setResult(10, i);
                finish();

            }
        });
        dialogBank.show();
    }
}
