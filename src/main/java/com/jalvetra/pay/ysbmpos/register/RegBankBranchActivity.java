/*
 * Lets the user pick a branch of the bank named by the launching intent, filtered by province and
 * city. The province spinner is filled from a ProvInfo passed as "params", or with a single
 * placeholder row when none is passed; choosing a province refills the city spinner. Choosing a
 * city stores both names in sendMap and runs BankchildListcation behind a waiting dialog. That
 * listener queries branches in the background and feeds the names to the autocomplete field.
 * Picking a suggestion or confirming typed text writes the branch name, province code and city
 * code into the shared RegInfo and finishes with result code 10.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.CustomAdapter;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.ProvInfo;
import com.jalvetra.pay.ysbmpos.view.Input_SpinnerWithText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegBankBranchActivity extends Activity {

    private TextView tv_bankchild_bank;
    Input_SpinnerWithText sp_city;
    Input_SpinnerWithText sp_prov;
    private AutoCompleteTextView atv_bankchild;
    private EditText et_bankchild;
    private LinearLayout linl_bk_bankchild;
    List<String> list;
    ProvInfo provInfo;
    /**
     * Shared singleton that carries the chosen branch back to the caller; the result intent itself
     * holds no data.
     */
    RegInfo regInfo = RegInfo.getInstance();
    /**
     * Reply of the branch query: rspCode, rspMsg, and branch names keyed "0", "1" and so on.
     */
    private Map<String, String> returnMap;
    /**
     * Query parameters: the bank name from the intent plus province and city names. The initial
     * values are replaced on the first city selection.
     */
    private Map<String, String> sendMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_bank_child);

        provInfo = (ProvInfo) getIntent().getSerializableExtra("params");

        sendMap = new HashMap<String, String>();
        sendMap.put("bankname", getIntent().getStringExtra("bankname"));
        sendMap.put("city", "北京");
        sendMap.put("province", "北京");

        InitView();
        sp_bind();
    }

    UnsPayOnProcessListener BankchildListcation = new UnsPayOnProcessListener() {

        // Runs off the main thread and reduces the reply to a status: 0 for "0000", 1 for "1111",
        // and 2 for anything else, including no reply. OnComplete receives that status.
        @Override
        public int doInBackground() {
            returnMap = JsonParser.BankBrandch(sendMap);
            int ret = 0;
            if (returnMap != null && "0000".equals(returnMap.get("rspCode"))) {
                ret = 0;

            } else if (returnMap != null && "1111".equals(returnMap.get("rspCode"))) {
                ret = 1;// 网络连接超时
            } else {
                ret = 2;// 请求失败
            }

            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            if (ret == 0) {
                // After the two status keys are removed, the remaining entries are read by index
                // key. For example, {rspCode, rspMsg, "0": A, "1": B} leaves size 2 and yields [A,
                // B]. The suffix 有限责任公司 is stripped from each name.
                returnMap.remove("rspCode");
                returnMap.remove("rspMsg");
                list = new ArrayList<String>();
                for (int i = 0; i < returnMap.size(); i++) {
                    list.add(returnMap.get("" + i).replaceAll("有限责任公司", ""));
                }
                atvBind(list);
            } else if (ret == 1) {
                Toast.makeText(RegBankBranchActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RegBankBranchActivity.this, returnMap.get("rspMsg"), Toast.LENGTH_SHORT).show();
            }

        }

    };

    /**
     * Confirms a typed branch name, rejecting blank or whitespace-only input. Province and city
     * are stored as codes here, while the query used their names.
     */
    public void onConfirm(View v) {

        String s = et_bankchild.getText().toString();
        if ("".equals(s.trim())) {
            Toast.makeText(this, "请输入支行名称", Toast.LENGTH_SHORT).show();
        } else {
            regInfo.setCardProvince(sp_prov.getSelectedCode("provincial"));
            regInfo.setCardCity(sp_city.getSelectedCode("city"));
            regInfo.setBranchBankName(s);
            Intent i = new Intent();
            RegBankBranchActivity.this.setResult(10, i);
            finish();
        }

    }

    private void InitView() {
        TextView textview_title = (TextView) findViewById(R.id.textview_title);
        textview_title.setText("对应支行");
        Button button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_bankchild = (TextView) findViewById(R.id.tv_bankchild);
        tv_bankchild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });

        tv_bankchild_bank = (TextView) findViewById(R.id.tv_bankchild_bank);
        sp_city = (Input_SpinnerWithText) findViewById(R.id.sp_city);
        sp_prov = (Input_SpinnerWithText) findViewById(R.id.sp_prov);
        atv_bankchild = (AutoCompleteTextView) findViewById(R.id.atv_bankchild);
        et_bankchild = (EditText) findViewById(R.id.et_bankchild2);
        linl_bk_bankchild = (LinearLayout) findViewById(R.id.linl_bk_bankchild);
        tv_bankchild_bank.setText(getIntent().getStringExtra("bankname"));
        // Choosing a suggestion saves the field's trimmed text together with the selected province
        // and city codes, then finishes in the same way as onConfirm.
        atv_bankchild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String childbank = atv_bankchild.getText().toString().trim();
                regInfo.setBranchBankName(childbank);
                regInfo.setCardProvince(sp_prov.getSelectedCode("provincial"));
                regInfo.setCardCity(sp_city.getSelectedCode("city"));
                Intent i = new Intent();
                RegBankBranchActivity.this.setResult(10, i);
                finish();
            }
        });

        et_bankchild.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    linl_bk_bankchild.setBackgroundResource(R.drawable.cp_white_roundrect_bg);// 获得焦点时切换背景
                } else {
                    linl_bk_bankchild.setBackgroundResource(R.drawable.bk_bankchild_et);// 失去焦点时恢复背景

                }
            }
        });
    }

    private void sp_bind() {
        if (provInfo != null) {
            sp_prov.bindDataToSpinner(sp_prov, provInfo.getProvList(), "provincialname");
            sp_prov._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The row id serves as the index into the province list to fetch that
                    // province's city list, which then rebinds the city spinner.
                    int position = (int) id;
                    List<Map<String, Object>> list = (List<Map<String, Object>>) provInfo.getProvList().get(position)
                            .get("city");
                    sp_city.bindDataToSpinner(sp_city, list, "cityname");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // Without a ProvInfo, both spinners get one placeholder row and no province listener
            // is set.
            sp_prov.bindDataToSpinner(sp_prov, getDefaultProvinces(), "provincialname");
            sp_city.bindDataToSpinner(sp_city, getDefaultCities(), "cityname");
        }
        // Each city selection clears the old suggestions and starts a new branch query for the
        // selected province and city names.
        sp_city._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sendMap.put("city", sp_city.getSelectedCode("cityname"));
                sendMap.put("province", sp_prov.getSelectedCode("provincialname"));
                atvBind(new ArrayList<String>());
                UnsPayWaitingDialog.getDlg(RegBankBranchActivity.this, BankchildListcation).Show(
                        R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Each call installs a new adapter that replaces the suggestion list; an empty list clears it.
     */
    private void atvBind(List<String> list) {
        CustomAdapter<String> adapter = new CustomAdapter<String>(this, R.layout.bankbranch_list, list);
        atv_bankchild.setAdapter(adapter);
    }

    /**
     * Single placeholder province with code -1 and the label 获取异常, used when no province data was
     * passed in.
     */
    public List<Map<String, Object>> getDefaultProvinces() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("provincial", -1);
        map1.put("provincialname", "获取异常");
        list.add(map1);
        return list;
    }

    /**
     * Single placeholder city with code -1 and the same label, paired with the placeholder
     * province.
     */
    public List<Map<String, Object>> getDefaultCities() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("city", -1);
        map1.put("cityname", "获取异常");
        list.add(map1);

        return list;
    }
}
