/*
 * Shows the list of banks supported for account opening and, when picking is allowed, passes the
 * tapped bank on to the branch selection screen. onCreate builds the bank-id-to-icon table and
 * then asks the server for the bank list. Only a response code of "0000" fills the list and
 * attaches the click listener, so until then the list stays empty and taps do nothing. Each row
 * shows the bank's dict name and the icon found by its B2C dict id, or a default icon. The branch
 * screen is started with request code 10, and a matching result code of 10 closes this screen too.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.SupportBankBean;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开户支持银行列表
 */
public class OpenRegBankListActivity extends BaseActivity
{
    /**
     * Intent extra key read on each tap. Only the value IS_SHOW makes the list display only; any
     * other value, or no extra at all, lets a tap go on to branch selection.
     */
    public static String SHOW_OR_CHOOSE = "showOrChoose";//显示或者选择
    public static String IS_SHOW = "isShow";//显示
    public static String IS_CHOOSE = "isChoose";//选择
    private List<SupportBankBean.BankBean> bank;
    /**
     * Keyed by a bank's B2C dict id and filled once in getData, before the list can be drawn. An
     * id with no entry is shown with defaulticon.
     */
    private Map<Integer, Integer> bankicon;
    private int defaulticon = R.drawable.defaultbank;
    private MyListView lv;
    private Map<String, String> returnMap;
    RegInfo regInfo = RegInfo.getInstance();

    //初始化支持银行图标
    private void getData()
    {
        bankicon = new HashMap<>();
        bankicon.put(400, R.drawable.bob_bank);
        bankicon.put(32433, R.drawable.ceb_bank);
        bankicon.put(32412, R.drawable.gdb_bank);
        bankicon.put(32435, R.drawable.bcm_bank);
        bankicon.put(32431, R.drawable.cmbc_bank);
        bankicon.put(32411, R.drawable.spdb_bank);
        bankicon.put(32427, R.drawable.abc_bank);
        bankicon.put(32371, R.drawable.cncb_bank);
        bankicon.put(32410, R.drawable.psbc_bank);
        bankicon.put(32409, R.drawable.boc_bank);
        bankicon.put(32430, R.drawable.cmb_bank);
        bankicon.put(32426, R.drawable.hxb_bank);
        bankicon.put(32432, R.drawable.cib_bank);
        bankicon.put(32428, R.drawable.icbc_bank);
        bankicon.put(32429, R.drawable.ccb_bank);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_bank);
        lv = (MyListView) findViewById(R.id.lv_support_bank);

        ((TextView) findViewById(R.id.textview_title)).setText("开户银行");
        Button button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        getData();
        requestBank();
    }
    //从服务端获取支持银行
    private void requestBank()
    {

        // The dialog is closed on both callback paths, error and response.
        showProgressDialog();

        RequestNet.getInstance()
                  .getBankName()
                  .subscribe(new RxHttpUtil.RxCall<SupportBankBean>() {
                      @Override
                      public void onError(Throwable e) {
                          showToast("请求失败,请检查网络连接");
                          dismissProgressDialog();
                      }

                      @Override
                      public void onNext(SupportBankBean bean) {
                          dismissProgressDialog();
                          // Only code "0000" counts as success. Any other code shows the server's
                          // message and leaves the list with no adapter and no click handling.
                          if (bean.getRspCode().equals("0000"))
                          {
                              bank = bean.getBank();
                              // bank is assigned before the adapter is set because every adapter
                              // method reads it.
                              lv.setAdapter(new supportBankadapter());
                              lv.setOnItemClickListener(listener);
                          } else
                          {
                              showToast(bean.getRspMsg());
                          }
                      }
                  });

    }

    // listview的事件点击监听设置
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String isSHow = getIntent().getStringExtra(SHOW_OR_CHOOSE);

            // An absent or empty extra counts as choose mode, so callers that pass nothing get
            // selection.
            if (TextUtils.isEmpty(isSHow) || !isSHow.equals(IS_SHOW))
            {
                Intent intent = new Intent();
                intent.putExtra("bankname", bank.get(position).getDict());
                // The id is sent as a String through concatenation; for example, an id of 400
                // becomes "400".
                intent.putExtra("bankid", bank.get(position).getB2cDictId() + "");
                intent.setClass(OpenRegBankListActivity.this, OpenRegBankBranchActivity.class);
                // onActivityResult checks request code 10 to close this list once a choice has
                // been made.
                startActivityForResult(intent, 10);
            }
        }
    };

    class supportBankadapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            // Returns the list size, so an empty list gives 0 rows.
            return bank.size() != 0 ? bank.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return bank.size() != 0 ? bank.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListHolder viewHolder;
            // Rows are recycled. A new row is inflated and its holder stored as the tag only when
            // no old view is offered; otherwise the stored holder is reused and the findViewById
            // lookups are skipped.
            if (convertView == null)
            {

                convertView = View.inflate(getApplicationContext(), R.layout.item_support_bank, null);

                viewHolder = getListViewHolder(convertView);

                convertView.setTag(viewHolder);

            } else
            {

                viewHolder = (ListHolder) convertView.getTag();

            }

            // Calls the adapter's own two-argument helper below, not the Activity's
            // setContentView, to fill the row for this position.
            setContentView(viewHolder, position);
            return convertView;

        }

        private void setContentView(ListHolder viewHolder, int position)
        {
            // Looks up the icon by the row's B2C dict id. An id of 400 gets the drawable mapped at
            // 400, while an id missing from the table gets the default image.
            if (bankicon.get(bank.get(position).getB2cDictId()) != null)
            {
                viewHolder.bank_icon.setImageResource(bankicon.get(bank.get(position).getB2cDictId()));
            } else
            {
                viewHolder.bank_icon.setImageResource(defaulticon);
            }
            viewHolder.bank_name.setText(bank.get(position).getDict());
        }

        private ListHolder getListViewHolder(View convertView)
        {
            ListHolder holder = new ListHolder();

            holder.bank_icon = (ImageView) convertView.findViewById(R.id.iv_supportbank);
            holder.bank_name = (TextView) convertView.findViewById(R.id.tv_supportbank);
            return holder;
        }
    }

    /**
     * Holds the two child views of one row so that recycled rows skip the lookups.
     */
    class ListHolder
    {
        public ImageView bank_icon;
        public TextView bank_name;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Both codes must be 10. The request code marks the branch screen started above, and a
        // result code of 10 from it closes this list as well; any other result leaves the list
        // open.
        if (requestCode ==10 && resultCode == 10)
        {
            finish();
        }
    }
}
