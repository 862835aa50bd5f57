/*
 * The form works in two background rounds, each run through UnsPayWaitingDialog. When the screen
 * is created, cityBanklistener loads the province, city and bank lists into provInfo and binds
 * them to the spinners. Choosing a province rebinds the city spinner. Pressing save checks the
 * card number and branch name, copies the choices into the RegInfo singleton, then runs
 * saveBanklistener. That listener builds the registration map from RegInfo and the form and sends
 * it with JsonParser.reg. The response is kept in send_map so OnComplete can read the message.
 * watcher_cardnum rewrites the card number into spaced groups as it is typed and puts the cursor
 * back.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.king.photo.activity.MainActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.feelist;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Ipsum;
import com.jalvetra.pay.ysbmpos.utils.ProdouceConstant;
import com.jalvetra.pay.ysbmpos.utils.ProvInfo;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.Input_SpinnerWithText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the settlement account (province, city, bank, card number and branch name), stores it
 * in the RegInfo singleton, sends the registration (saveBanklistener) and then opens MainActivity.
 */
public class AddAccountActivity extends Activity {

    /**
     * This holds the last registration response. doInBackground writes it and OnComplete reads it;
     * it is null when JsonParser.reg returned nothing.
     */
    Map<String, String> send_map;
    String flag = "";
    /**
     * This is null until cityBanklistener loads it, and stays null if the load fails.
     */
    ProvInfo provInfo;
    ProdouceConstant prodouceConstant;
    Input_SpinnerWithText sp_prov;
    Input_SpinnerWithText sp_city;
    Input_SpinnerWithText sp_bankName;
    Input_SpinnerWithText sp_card_type;
    EditText edit_card_num;
    EditText edit_username;
    EditText edit_alias;
    Button save_btn;
    private TextView title;
    /**
     * This is a shared singleton, so values written here stay after this activity is gone.
     */
    RegInfo regInfo = RegInfo.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savebankcard);
        // This is paired with ISOUtil.cleanVector, which runs only after a successful
        // registration.
        ISOUtil.setVector(this);
        initView();
        // Loading starts only after initView, because OnComplete binds data to the spinners found
        // there.
        UnsPayWaitingDialog.getDlg(this, cityBanklistener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);

    }

    public void initView() {
        prodouceConstant = ProdouceConstant.getInstance();
        sp_prov = (Input_SpinnerWithText) this.findViewById(R.id.sp_prov);
        sp_city = (Input_SpinnerWithText) this.findViewById(R.id.sp_city);
        sp_bankName = (Input_SpinnerWithText) this.findViewById(R.id.sp_bank);
        sp_card_type = (Input_SpinnerWithText) this.findViewById(R.id.sp_type);
        // The card-type spinner is filled from a fixed list from Ipsum, not from the server.
        sp_card_type.bindDataToSpinner(sp_card_type, Ipsum.getSpinerCardType(), "card_type");
        edit_card_num = (EditText) this.findViewById(R.id.edit_card_num);
        edit_card_num.addTextChangedListener(watcher_cardnum);
        edit_card_num.setInputType(InputType.TYPE_CLASS_NUMBER);  // 设置为只能输入数字
        // A length of 23 leaves room for up to 19 digits plus the grouping spaces that
        // watcher_cardnum inserts.
        InputFilter[] filters = {new InputFilter.LengthFilter(23)};
        edit_card_num.setFilters(filters);  // 设置最大为23
        edit_alias = (EditText) this.findViewById(R.id.edit_alias);
        save_btn = (Button) this.findViewById(R.id.save_btn);
        save_btn.setOnClickListener(mentionBtn);
        title = (TextView) this.findViewById(R.id.textview_title);
        title.setText("选择收款账户");
        // The settlement type is preset to "0", and saveBanklistener sends it as settlementtype.
        regInfo.setSettlementtype("0");
    }

    /**
     * 单击事件处理函数
     */
    View.OnClickListener mentionBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.save_btn:
                    // An empty field shows this toast. Text made only of spaces passes this check
                    // and fails the length check below.
                    if ("".equals(edit_card_num.getText().toString())) {
                        Utils.showToast(AddAccountActivity.this, "卡号不能为空不能为空!");
                    } else if (((edit_card_num.getText().toString().replace(" ", "").length() != 16)
                            && (edit_card_num.getText().toString().replace(" ", "").length() != 19))
                            && ((edit_card_num.getText().toString().replace(" ", "").length() != 17)
                            &&  (edit_card_num.getText().toString().replace(" ", "").length() != 18))
                    ) {
                        // With spaces removed, the card number must have 16, 17, 18 or 19 digits.
                        // For example, "6222 0000 1111 2222" has 16 digits and passes, while 15
                        // digits reaches this toast.
                        Utils.showToast(AddAccountActivity.this, "卡号错误");
                    } else if (edit_alias.getText().toString().trim().equals("")) {
                        Utils.showToast(AddAccountActivity.this, "开户行信息不能为空！");
                    } else {
                        // The selected codes are stored in regInfo. saveBanklistener reads the
                        // spinners and edit fields again itself when it builds the request.
                        regInfo.setCardProvince(sp_prov.getSelectedCode("provincial"));
                        regInfo.setCardCity(sp_city.getSelectedCode("city"));
                        regInfo.setClientName(sp_bankName.getSelectedCode("b2cDictId"));
                        regInfo.setBankCard(edit_card_num.getText().toString().replace(" ", ""));
                        regInfo.setBranchBankName(edit_alias.getText().toString());
                        UnsPayWaitingDialog.getDlg(AddAccountActivity.this, saveBanklistener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    UnsPayOnProcessListener cityBanklistener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            int ret = 0;
            // JsonParser.getCityList returning null is treated as a failed load, which gives ret
            // 1.
            provInfo = JsonParser.getCityList();
            if (provInfo != null) {
                ret = 0;
            } else {
                ret = 1;
            }
            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            if (ret == 0) {
                // The spinners show the "dict" and "provincialname" values. Their codes are read
                // later through getSelectedCode with "b2cDictId" and "provincial".
                sp_bankName.bindDataToSpinner(sp_bankName, provInfo.getBankList(), "dict");
                sp_prov.bindDataToSpinner(sp_prov, provInfo.getProvList(), "provincialname");
                // The listener is attached only when the lists loaded, so the city spinner is
                // filled only from a province selection.
                sp_prov._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // The row id is used as the index into getProvList(). That province's map
                        // holds its cities under "city", and those cities are bound to the city
                        // spinner.
                        int posSedSpinner = (int) arg3;
                        List<Map<String, Object>> cityList = (List<Map<String, Object>>) ((Map) provInfo.getProvList().get(posSedSpinner)).get("city");
                        sp_city.bindDataToSpinner(sp_city, cityList, "cityname");
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
            } else if (ret == 1) {
                // If loading fails, each spinner gets a single "获取异常" entry with code -1, so the
                // spinners still have an item selected.
                sp_prov.bindDataToSpinner(sp_prov, buildProvinceErrorList(), "provincialname");
                sp_city.bindDataToSpinner(sp_city, buildCityErrorList(), "cityname");
                sp_bankName.bindDataToSpinner(sp_bankName, buildBankErrorList(), "dict");
            }
        }
    };


    UnsPayOnProcessListener saveBanklistener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            int ret = 0;
            Map<String, String> map = new HashMap<String, String>();
            map.put("tel", regInfo.getTel());
            // The card province and city are read from the spinners at send time, while the bill
            // province and city come from regInfo.
            map.put("cardProvince", sp_prov.getSelectedCode("provincial"));
            map.put("cardCity", sp_city.getSelectedCode("city"));
            map.put("billCity", regInfo.getCity());
            map.put("billProvince", regInfo.getProvince());
            map.put("shopperType", regInfo.getShopperType());
            // The licence number is sent only when the shopper type is "1".
            if ("1".equals(regInfo.getShopperType())) {
                map.put("licenseNo", regInfo.getLicenseNo());
            }
            map.put("identityId", regInfo.getIdentityId());
            map.put("Name", regInfo.getName());
            // The fee string holds FEE,TOP_AMOUNT for each fee entry, each followed by "|". For
            // example, entries (0.38, 0) and (0.5, 20000) give "0.38,0|0.5,20000|", and an empty
            // list gives "".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < regInfo.getFeelists().size(); i++) {
                sb.append(regInfo.getFeelists().get(i).getFEE() + "," + regInfo.getFeelists().get(i).getTOP_AMOUNT() + "|");
            }
            map.put("fee", sb.toString());
            map.put("industryType", regInfo.getIndustryType());
            map.put("address", regInfo.getAddress());
            map.put("billName", regInfo.getBillName());
            map.put("t0Fee", regInfo.getT0Fee());
            map.put("shopperLimit", regInfo.getShopperLimit());
            map.put("bankCard", edit_card_num.getText().toString().replace(" ", ""));
            map.put("clientName", sp_bankName.getSelectedCode("b2cDictId"));
            map.put("branchBankName", edit_alias.getText().toString());
            map.put("remark", "test");
            map.put("shopperidp", regInfo.getShopperidp());
            map.put("settlementtype", regInfo.getSettlementtype());
            // The response map is read for its "resultCode" and "resultMsg" entries.
            send_map = JsonParser.reg(map);
            // Code "0000" gives ret 0 (success), "2222" gives ret 1 (resend), and anything else,
            // including no response, gives ret 2.
            if (send_map != null && "0000".equals(send_map.get("resultCode"))) {
                ret = 0;
            } else if (send_map != null && "2222".equals(send_map.get("resultCode"))) {
                ret = 1;
            } else {
                ret = 2;
            }
            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            if (ret == 0) {
                Intent intent = new Intent();
                intent.setClass(AddAccountActivity.this, MainActivity.class);
                // The vector set in onCreate is cleared before MainActivity opens. This activity
                // itself is not finished.
                ISOUtil.cleanVector();
                startActivity(intent);
            } else if (ret == 1) {
                Toast.makeText(AddAccountActivity.this, "注册失败，请重新发送", Toast.LENGTH_SHORT).show();
            } else if (ret == 2) {
                // For ret 2 the toast shows the server's "resultMsg", or null text when there was
                // no response at all.
                Toast.makeText(AddAccountActivity.this, send_map == null ? null : send_map.get("resultMsg"), Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * The province, city and bank error lists have the same shape as the loaded data, keyed by the
     * code and display names the spinners use, so bindDataToSpinner accepts them unchanged.
     */
    public List<Map<String, Object>> buildProvinceErrorList() {
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("provincial", -1);
        mapData.put("provincialname", "获取异常");
        mapList.add(mapData);
        return mapList;
    }

    public List<Map<String, Object>> buildCityErrorList() {
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("city", -1);
        mapData.put("cityname", "获取异常");
        mapList.add(mapData);
        return mapList;
    }

    public List<Map<String, Object>> buildBankErrorList() {
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("b2cDictId", -1);
        mapData.put("dict", "获取异常");
        mapList.add(mapData);
        return mapList;
    }

    /**
     * The watcher records the text length and cursor position before each change. After the change
     * it compares the text with StringUtil.formatCardNum's output, rewrites the text if they
     * differ, and places the cursor again.
     */
    public TextWatcher watcher_cardnum = new TextWatcher() {
        // These fields carry the state from beforeTextChanged to afterTextChanged for the same
        // edit.
        int length = 0;
        int location = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            length = s.length();
            location = edit_card_num.getSelectionStart();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The setText calls below trigger this watcher again. The equality checks against str
            // keep it from rewriting text that is already formatted.
            String str = StringUtil.formatCardNum(s.toString());
            Editable etable = null;

            // This branch handles text that got longer. Cursor positions 5, 10, 15 and 20 sit at
            // group boundaries, so the cursor is moved one further to step over the inserted
            // space.
            if (s.length() > length) {
                if (!s.toString().equals(str)) {
                    edit_card_num.setText(str);
                    etable = edit_card_num.getText();
                    if (s.length() == location) {
                        Selection.setSelection(etable, location + 1);
                    } else if ((location == 5) || (location == 10) || (location == 15) || (location == 20)) {
                        Selection.setSelection(etable, location + 1);
                    } else {
                        Selection.setSelection(etable, location);
                    }
                }

            }
            // This branch handles text that got shorter. The formatted text is trimmed so no
            // trailing space is left, and the cursor moves back one at the boundary positions or
            // when it would fall past the new end.
            if (s.length() < length) {
                if (!s.toString().equals(str.trim())) {
                    edit_card_num.setText(str.trim());
                    etable = edit_card_num.getText();
                    if (etable.length() > location) {
                        if ((location == 5) || (location == 10) || (location == 15) || (location == 20)) {
                            Selection.setSelection(etable, location - 1);
                        } else {
                            Selection.setSelection(etable, location);
                        }
                    } else {
                        Selection.setSelection(etable, location - 1);
                    }
                }
                // If the shortened text already matches the format and the cursor was at 6, 11, 16
                // or 21, just after a space, the cursor moves back two, to the digit before that
                // space.
                if (s.toString().equals(str.trim())) {
                    if (s.length() >= location) {
                        etable = edit_card_num.getText();
                        if ((location == 6) || (location == 11) || (location == 16) || (location == 21)) {
                            Selection.setSelection(etable, location - 2);
                        }

                    }
                }
            }
        }
    };

}
