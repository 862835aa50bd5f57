/*
 * Runs a product-purchase screen. It builds a fixed two-product list and a two-option payment
 * list, keeps a running total as quantities and selections change, and sends a signed create-order
 * request when the user confirms. Adapter callbacks update productInfoList, count and payWay, and
 * each change ends in setAmount, which recomputes amount. onClick copies the form into name,
 * phone, address, mini and miniplus before createOrder reads them. CheckJson stores the server
 * reply in return_map, which onNext and goNext then read; goNext decrypts the returned QR payload
 * and hands everything to BuyKabaoResultActivity.
 */
package com.jalvetra.pay.ysbmpos.BuyKabao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.landicorp.mpos.reader.model.MPosContext;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.ProductListAdapter;
import com.jalvetra.pay.ysbmpos.adapter.SettleTypeAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.BuyKabaoBean;
import com.jalvetra.pay.ysbmpos.bean.ProductInfo;
import com.jalvetra.pay.ysbmpos.bean.SettleTypeBean;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.view.SpacesItemDecoration;
import com.jalvetra.utils.CryptoUtils;
import com.jalvetra.utils.ISOUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductTransActivity extends BaseActivity {


    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    public static final String TAG = "ProductTransActivity";
    @Bind(R.id.rv_proList)
    RecyclerView rvProList;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_tel)
    EditText etTel;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.recyclerView_qrPay)
    RecyclerView recyclerViewQrPay;
    @Bind(R.id.tv_product_all_choose)
    TextView tvProductAllChoose;
    @Bind(R.id.tv_product_count_amount)
    TextView tvProductCountAmount;
    @Bind(R.id.tv_product_apply_order)
    TextView tvProductApplyOrder;


    /**
     * Holds the two products built in initView. setAmount, onClick and createOrder address them by
     * index 0 and 1, so they rely on exactly that size and order.
     */
    private List<ProductInfo> productInfoList = null;
    private ProductListAdapter adapter = null;
    private SettleTypeAdapter settleTypeAdapter = null;
    private List<SettleTypeBean> settleTypeBeanList = new ArrayList<>();
    /**
     * Counts the products in the state that toggling to flag "0" adds to. It starts at 1 because
     * initView gives one product flag "0" and the other "1". The select-all icon shows as checked
     * only when count equals 2.
     */
    private int count = 1;
    /**
     * Latest total from setAmount. createOrder rejects zero, and the same value is formatted into
     * the request, the MAC and the result bean.
     */
    private int amount = 0;


    private String payWay;

    String name;
    String phone;
    String address;
    /**
     * Quantities sent as "mini" and "plus". onClick sets each to that product's count, or to 0
     * when the product is not selected.
     */
    int mini = 0;
    int miniplus = 0;
    /**
     * Filled by CheckJson from the server reply and read by onNext and goNext. It lives across
     * requests, so keys not written on a given path keep their earlier values.
     */
    Map<String, String> return_map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_trans);
        initView();

    }

    /**
     * Must run after setContentView, because it writes into views bound from that layout. It also
     * wires the adapter callbacks that share productInfoList and settleTypeBeanList with the rest
     * of the class.
     */
    private void initView() {

        productInfoList = new ArrayList<ProductInfo>();
        ProductInfo productInfo = new ProductInfo();
        productInfo.setCount(1);
        productInfo.setIsSelected("0");
        productInfo.setProductIcon(R.drawable.mini);
        productInfo.setUnitPrice("58");
        productInfo.setProductName("MPOS MINI");
        productInfoList.add(productInfo);


        ProductInfo productInfo2 = new ProductInfo();
        productInfo2.setCount(1);
        productInfo2.setIsSelected("1");
        productInfo2.setProductIcon(R.drawable.miniplus);
        productInfo2.setUnitPrice("118");
        productInfo2.setProductName("MPOS PLUS");
        productInfoList.add(productInfo2);
        textviewTitle.setText("购买产品");

        adapter = new ProductListAdapter(this, productInfoList);
        rvProList.setHasFixedSize(true);
        rvProList.setLayoutManager(new LinearLayoutManager(this));
        rvProList.setAdapter(adapter);
        adapter.buttonSetOnclick(new ProductListAdapter.ButtonInterface() {
            @Override
            public void onclick(View view, int position, int amount) {
                // The adapter reports the new quantity; storing it before setAmount lets the total
                // reflect it at once.
                productInfoList.get(position).setCount(amount);
                setAmount();
            }
        });

        adapter.setOnItemClickLitener(new ProductListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ProductInfo product = productInfoList.get(position);
                // Flips the flag and keeps count in step: leaving the selected state decrements
                // it, entering it increments it. For example, count 1 plus one more selection
                // gives 2 and the checked select-all icon.
                if (product.isSelected()) {
                    product.setIsSelected("1");
                    count--;
                    tvProductAllChoose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.product_unchecked, 0, 0, 0);
                } else {
                    product.setIsSelected("0");
                    count++;
                    if (count == 2) {
                        tvProductAllChoose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.product_checked, 0, 0, 0);
                    } else {
                        tvProductAllChoose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.product_unchecked, 0, 0, 0);
                    }
                }
                setAmount();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        setAmount();


        SettleTypeBean bean = new SettleTypeBean();
        bean.setIcon(R.drawable.wx);
        bean.setIsSelected("0");
        bean.setSettleTitle("微信支付");
        bean.setSettleId("WXZF");
        settleTypeBeanList.add(bean);

        SettleTypeBean bean1 = new SettleTypeBean();
        bean1.setIcon(R.drawable.zfb);
        bean1.setIsSelected("1");
        bean1.setSettleTitle("支付宝");
        bean1.setSettleId("ZFBZF");
        settleTypeBeanList.add(bean1);
        // The first entry's id is the default payment method until the user taps another option.
        payWay = settleTypeBeanList.get(0).getSettleId();
        settleTypeAdapter = new SettleTypeAdapter(MPosContext.getContext(), settleTypeBeanList);
        recyclerViewQrPay.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewQrPay.setLayoutManager(linearLayoutManager);
        recyclerViewQrPay.addItemDecoration(new SpacesItemDecoration(50));
        recyclerViewQrPay.setAdapter(settleTypeAdapter);
        settleTypeAdapter.setOnItemClickLitener(new SettleTypeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                settleTypeAdapter.notifyAdapter(position);
                payWay = settleTypeBeanList.get(position).getSettleId();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        setAmount();
    }

    /**
     * Sums getpayAmount of the two products and shows the total formatted after a yuan sign. For
     * example, if they report 58 and 118, amount becomes 176 and "176" is passed to FormatUtils.
     */
    private void setAmount() {
        int getpayAmount = productInfoList.get(0).getpayAmount();
        amount = getpayAmount + productInfoList.get(1).getpayAmount();
        tvProductCountAmount.setText("¥" + FormatUtils.getFormatAmount(amount + ""));
    }


    @OnClick({R.id.button_back, R.id.tv_product_all_choose, R.id.tv_product_apply_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;


            case R.id.tv_product_all_choose:
                //全选
                if (count == 2) {
                    count = 0;
                    productInfoList.get(0).setIsSelected("1");
                    productInfoList.get(1).setIsSelected("1");
                    tvProductAllChoose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.product_unchecked, 0, 0, 0);
                } else {
                    count = 2;
                    productInfoList.get(0).setIsSelected("0");
                    productInfoList.get(1).setIsSelected("0");
                    tvProductAllChoose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.product_checked, 0, 0, 0);
                }

                adapter.notifyDataSetChanged();
                setAmount();
                break;
            case R.id.tv_product_apply_order:
                //确定订单
                name = etName.getText().toString().replaceAll(" ", "");
                phone = etTel.getText().toString();
                address = etAddress.getText().toString();
                // Only a selected product contributes its quantity. An unselected one is sent as 0
                // even when its stored count is higher.
                if (productInfoList.get(0).isSelected()) {
                    mini = productInfoList.get(0).getCount();
                } else {
                    mini = 0;
                }
                if (productInfoList.get(1).isSelected()) {
                    miniplus = productInfoList.get(1).getCount();
                } else {
                    miniplus = 0;
                }
                createOrder();
                break;
        }
    }

    private void createOrder() {
        // Requires a non-empty name and address, a phone of exactly 11 characters and a non-zero
        // total. Otherwise it only shows a toast and sends nothing.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || phone.length() != 11 || amount == 0) {
            showToast("请填写完整的订单信息");
            return;
        }
        showProgressDialog();
        // reqDate and traceNo are generated once because the same values must appear both in the
        // request map and in the getMac input.
        String reqDate = ISOUtil.getsysTime();
        String traceNo = ISOUtil.getRandom(6);
        Map<String, String> send_map = new HashMap<String, String>();
        send_map.put("name", name);
        send_map.put("phone", phone);
        send_map.put("address", address);

        send_map.put("mini", mini + "");
        send_map.put("plus", miniplus + "");
        send_map.put("buyer", regInfo.getMerchantId());
        send_map.put("msgType", "02");
        send_map.put("reqDate", reqDate);
        send_map.put("totalAmount", FormatUtils.getFormatAmount(amount + ""));
        send_map.put("traceNo", traceNo);
        send_map.put("payWay", payWay);
        send_map.put("settleType", "1");
        // The msgType "02" and settleType "1" literals here must match the ones getMac signs, or
        // the MAC will not correspond to the request.
        send_map.put("mac", getMac(reqDate, traceNo, payWay, "1"));

        RequestNet.getInstance().BuyKaBaoCreateOrder(send_map, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
                // Completion and error both close the progress dialog opened before the request.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("网络连接异常，请检查网络");

            }

            @Override
            public void onNext(String reponse) {
                try {
                    // A reply with respType "R" goes on to goNext. Any other respType shows rspMsg
                    // in a dialog, including a failed MAC check, which CheckJson rewrites to "E".
                    // A parse exception shows a data-parsing failure message instead.
                    if (CheckJson(reponse)) {
                        if (!TextUtils.isEmpty(return_map.get("respType")) && "R".equals(return_map.get("respType"))) {
                            //订单创建成功跳转收银台
                            goNext();
                        } else {
                            DialogUtil.showDialog(ProductTransActivity.this, return_map.get("rspMsg"));
                        }
                    } else {
                        DialogUtil.showDialog(ProductTransActivity.this, return_map.get("rspMsg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showDialog(ProductTransActivity.this, "数据解析失败");
                }
            }
        });

    }


    private void goNext() {
        BuyKabaoBean buykabao = new BuyKabaoBean();
        buykabao.setAddress(address);
        buykabao.setMini(mini);
        buykabao.setPlus(miniplus);
        buykabao.setName(name);
        buykabao.setPhone(phone);
        buykabao.setTotalAmount(FormatUtils.getFormatAmount(amount + ""));
        buykabao.setPayWay(payWay);
        buykabao.setOrderStatus("0");
        buykabao.setInvalidFlag("0");
        // Decodes only when the reply carried a qrCode; otherwise the bean is passed on with no QR
        // code set.
        if (!TextUtils.isEmpty(return_map.get("url"))) {

            // Hex-decodes the reply value and the merchant key, triple-DES-decrypts the value with
            // that key, and hex-encodes the result into urlInfo.
            String urlInfo = ISOUtils.hexString(CryptoUtils.TripleDESDecrypt(ISOUtils.hex2byte(regInfo.getQPmerchantKey()), ISOUtils.hex2byte(return_map.get("url"))));
            // The first three characters of urlInfo give the length of the hex string that
            // follows. For example, the prefix "012" gives urlLength 15, so characters 3 to 14 are
            // taken: 12 hex digits that hex2byte turns into 6 bytes of QR text.
            int urlLength = Integer.parseInt(urlInfo.substring(0, 3)) + 3;
            String url = urlInfo.substring(3, urlLength);
            buykabao.setQrCode(new String(ISOUtils.hex2byte(url)));
        }

        Intent intent = new Intent(this, BuyKabaoResultActivity.class);
        intent.putExtra("from", "ProductTransActivity");
        intent.putExtra("params", buykabao);
        startActivity(intent);

    }


    /**
     * Builds a fixed-order key=value string that ends with the merchant key and returns its MD5.
     * Changing the field order, the version literal or the totalAmount formatting changes the
     * digest.
     */
    private String getMac(String reqDate, String traceNo, String payWay, String settleType) {
        String md5Value = "";
        StringBuilder macSb = new StringBuilder();
        macSb.append("version=").append("A_1.0.0").append("&msgType=02&reqDate=")
                .append(reqDate).append("&totalAmount=").append(FormatUtils.getFormatAmount(amount + "")).append("&buyer=")
                .append(regInfo.getMerchantId())
                .append("&traceNo=").append(traceNo).append("&payWay=").append(payWay).append("&settleType=")
                .append(settleType)
                .append("&merchantKey=")
                .append(regInfo.getQPmerchantKey());
        md5Value = MD5.getMD5ofStr(macSb.toString());
        return md5Value;

    }

    //订单创建返回参数校验
    boolean CheckJson(String retStr) throws JSONException, UnsupportedEncodingException {
        // Rebuilds respType, respMsg and qrCode plus the merchant key as one string, hex-encodes
        // its UTF-8 bytes and takes the MD5. That digest is compared with the reply's mac only
        // when respType is "R".
        JSONObject json = new JSONObject(retStr);
        StringBuilder macSb = new StringBuilder();
        macSb.append("respType=").append(JsonParser.jsonIsNull(json, "respType")).append("&respMsg=");
        macSb.append(JsonParser.jsonIsNull(json, "respMsg")).append("&qrCode=");
        macSb.append(JsonParser.jsonIsNull(json, "qrCode")).append("&merchantKey=").append(regInfo.getQPmerchantKey());
        String mac = MD5.getMD5ofStr(ISOUtils.hexString(macSb.toString().getBytes("UTF-8")));

        // A mismatch turns the reply into a local error with respType "E" and returns false.
        // Replies other than "R" skip the check and are copied into return_map as they are.
        if ("R".equals(JsonParser.jsonIsNull(json, "respType")) && !mac.equals(JsonParser.jsonIsNull(json, "mac"))) {
            return_map.put("respType", "E");
            return_map.put("rspMsg", "mac校验失败");
            return false;
        } else {
            return_map.put("respType", JsonParser.jsonIsNull(json, "respType"));
            return_map.put("rspMsg", JsonParser.jsonIsNull(json, "respMsg"));
            return_map.put("url", JsonParser.jsonIsNull(json, "qrCode"));
            return_map.put("mac", JsonParser.jsonIsNull(json, "mac"));
            return true;
        }
    }


    /**
     * Only defers to the superclass; goNext starts the result screen with startActivity, so no
     * result comes back here from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
