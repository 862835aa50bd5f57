/*
 * Collects merchant registration details and photos, uploads each photo as soon as it is picked,
 * and lets the user continue to the signature screen only when everything is filled in. onCreate
 * binds the views, builds a four-slot photo grid, loads the province and city list and subscribes
 * to location events. A successful city load uploads a default icon image, and its success sets
 * photoSuccess, which decides whether tapping a slot opens the photo picker. Choosing the company
 * option adds two slots, and every slot must be uploaded before goNext copies the form into
 * regInfo and starts OpenRegSignatureActivity. Consts.photoPosition carries the tapped slot index
 * out to the picker and back into the upload reply.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.OpenRegSignatureActivity;
import com.jalvetra.pay.ysbmpos.adapter.OpenRegPhotoAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.ChooseCity;
import com.jalvetra.pay.ysbmpos.bean.ImageItem;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.rxbus.ORxBus;
import com.jalvetra.pay.ysbmpos.service.LocationService;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.ImageUtils;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.FullyGridLayoutManager;
import com.jalvetra.pay.ysbmpos.view.Reg_Schedule;
import com.jalvetra.pay.ysbmpos.view.dialog.BottomChooseCityDialog;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OpenRegInfoActivity extends BaseActivity {


    @Bind(R.id.btn_log)
    Button btnLog;
    @Bind(R.id.reg_Schedule)
    Reg_Schedule regSchedule;
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.tv_openReg_city)
    TextView tvOpenRegCity;
    @Bind(R.id.et_realname_address)
    EditText etRealnameAddress;
    @Bind(R.id.rbtn_realname_person)
    RadioButton rbtnRealnamePerson;
    @Bind(R.id.rbtn_realname_company)
    RadioButton rbtnRealnameCompany;
    @Bind(R.id.person_or_company)
    RadioGroup personOrCompany;
    @Bind(R.id.tv_industry)
    TextView tvIndustry;
    @Bind(R.id.et_realname_businessinfo)
    EditText etRealnameBusinessinfo;
    @Bind(R.id.linl_realname_businessinfo)
    LinearLayout linlRealnameBusinessinfo;
    @Bind(R.id.et_realname_licenseNo)
    EditText etRealnameLicenseNo;
    @Bind(R.id.linl_realname_licenseNo)
    LinearLayout linlRealnameLicenseNo;
    @Bind(R.id.gv_realname_photo)
    RecyclerView gvRealnamePhoto;
    @Bind(R.id.tv_realname_address)
    TextView tvRealnameAddress;

    /**
     * Backing list for the photo grid, shared with mAdapter. Each slot's index matches a case in
     * ProcessImage: 0 to 3 for a person, plus 4 and 5 for a company. regConfirm requires every
     * item to be marked clicked.
     */
    List<ImageItem> photoList = new ArrayList<>();

    OpenRegPhotoAdapter mAdapter;

    /**
     * Built in a field initializer, before onCreate runs. It stays empty until InitCity fills it,
     * and onClick checks isEmpty to decide whether to refetch the city list.
     */
    BottomChooseCityDialog dialogCity = new BottomChooseCityDialog(this);

    /**
     * province and city hold the codes chosen in the city dialog, not the display names.
     * work_address, businessinfo and licenseNo are refreshed from the edit texts on each
     * regConfirm call, and industry is set from the picker.
     */
    String province;
    String city;
    String work_address;
    String industry;
    String businessinfo;
    String licenseNo;
    /**
     * Starts as "0" and is replaced by the "regFromHtml" extra when the launch intent has extras;
     * Bundle.getString gives null if that key is absent.
     */
    String regFromHtml = "0";
    ArrayList<String> industrylist;

    /**
     * Location subscription from getLocation, handed back to ORxBus in onDestroy.
     */
    Subscription observable;

    /**
     * Keeps the slot count in step with the shopper type. Person removes the last index twice,
     * dropping the store and license slots, and hides the business-info row. Company appends two
     * empty slots and shows that row. Starting from 4 slots, company gives 6 and switching back to
     * person gives 4.
     */
    RadioGroup.OnCheckedChangeListener checkedChangelistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public synchronized void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rbtn_realname_person) {
                mAdapter.remove(photoList.size() - 1);
                mAdapter.remove(photoList.size() - 1);
                linlRealnameBusinessinfo.setVisibility(View.GONE);
            } else {
                photoList.add(new ImageItem());
                photoList.add(new ImageItem());
                mAdapter.notifyDataSetChanged();
                linlRealnameBusinessinfo.setVisibility(View.VISIBLE);
            }
        }
    };

    OptionsPickerView dialogIndustry;

    /**
     * Until the default image upload has succeeded, a tap on any slot retries that upload instead
     * of opening the picker. On success the tapped position becomes the slot index that
     * ProcessImage uses.
     */
    OpenRegPhotoAdapter.OnItemClickLitener mOnItemClickLitener = new OpenRegPhotoAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            if (photoSuccess) {
                takePhoto(position);
            } else {
                defaultPhoto();
            }
        }


        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_reg_info);
        ButterKnife.bind(this);
        ISOUtil.setVector(this);
        initView();
        RequestCity();
        getLocation();
    }

    /**
     * False until the server accepts the default image; read by the grid click listener.
     */
    boolean photoSuccess;
    private void defaultPhoto() {
        // On an io thread, reads and compresses the bundled icon drawable, Base64-encodes it and
        // pairs it with the identityId from regInfo, encrypted by AesUtils. The map is delivered
        // on the main thread because SendDefaultImageToServer shows dialogs.
        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                              @Override
                              public void call(Subscriber<? super Map<String, String>> subscriber) {
                                  Map<String, String> imageMap = new HashMap<String, String>();
                                  String image = Base64.encode(ImageUtils.compressBitmap(ImageUtils.readBitMap(OpenRegInfoActivity.this, R.drawable.icon)));
                                  imageMap.put("settlementCardPhoto", image);
                                  imageMap.put("identityId", AesUtils.encrypt(regInfo.getIdentityId()));
                                  subscriber.onNext(imageMap);
                                  subscriber.onCompleted();
                              }
                          }
        ).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> stringStringMap) {
                        SendDefaultImageToServer(stringStringMap);
                    }
                });
    }

    /**
     * A returnCode of "0000" sets photoSuccess. Any other code shows a dialog when Utils.isNetwork
     * reports a connection, and that dialog's listener resends the same map; without a connection
     * it shows a toast. A reply that is not JSON or lacks returnCode is only logged, so
     * photoSuccess stays false.
     */
    void SendDefaultImageToServer(final Map<String, String> stringStringMap) {
        // The progress dialog is closed in both onCompleted and onError, so it ends on either
        // outcome.
        showProgressDialog();
        RequestNet.getInstance().upImageForRegist(stringStringMap, null, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("请检查网络连接");
            }

            @Override
            public void onNext(String rspInfo) {
                try {
                    JSONObject json = new JSONObject(rspInfo);
                    if ("0000".equals(json.getString("returnCode"))) {
                        photoSuccess = true;
                    } else {
                        if (Utils.isNetwork(OpenRegInfoActivity.this)) {
                            new CustomDialog(OpenRegInfoActivity.this, "请检查网络连接").setOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SendDefaultImageToServer(stringStringMap);
                                }
                            }).show();
                        } else {
                            showToast("请检查网络连接");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * On an io thread, compresses the picked file, Base64-encodes it and stores it under the key
     * for the slot: 0 front of ID card, 1 back, 2 hand-held ID, 3 settlement card, 4 store, 5
     * business license. Any other position adds no photo key, so only identityId goes into the
     * map.
     */
    void ProcessImage(final int positon, final String photoPath) {
            Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                @Override
                public void call(Subscriber<? super Map<String, String>> subscriber) {
                    String photo = Base64.encode(ImageUtils.compressBitmap(ImageUtils.compressImage(photoPath)));
                    Map<String,String> imageMap = new HashMap<String, String>();
                    imageMap.put("identityId", AesUtils.encrypt(regInfo.getIdentityId()));
                    switch (positon) {
                        case 0:// 正面照
                            imageMap.put("frontIdentityCardPhoto", photo);
                            break;
                        case 1:// 反面照
                            imageMap.put("reverseIdentityCardPhoto", photo);
                            break;
                        case 2:// 手持身份证照
                            imageMap.put("handIdentityCardPhoto", photo);
                            break;
                        case 3:// 结算卡照片
                            imageMap.put("creditCardPhoto", photo);
                            break;
                        case 4:// 门店照片
                            imageMap.put("storePhoto", photo);
                            break;
                        case 5:// 营业执照
                            imageMap.put("licensePhoto", photo);
                            break;
                    }
                    subscriber.onNext(imageMap);
                    subscriber.onCompleted();
                }
            }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> imageMap) {
                        // photoPath is passed along so the slot can show the local file once the
                        // server accepts the upload.
                        SendImageToServer(imageMap,photoPath);
                    }
                });

    }

    /**
     * On returnCode "0000", marks the slot at Consts.photoPosition (the index takePhoto stored) as
     * clicked and gives it the local path; regConfirm later checks that flag. Any other code shows
     * the server's msg text in a dialog.
     */
    void SendImageToServer(Map<String, String> imageMap,final String photoPath) {
        showProgressDialog();
        RequestNet.getInstance().upDateImageForRegist(imageMap, null,new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("请检查网络连接");
            }

            @Override
            public void onNext(String rspInfo) {
                try {
                    JSONObject json = new JSONObject(rspInfo);
                    if ("0000".equals(json.getString("returnCode"))){
                        photoList.get(Consts.photoPosition).setClick(true);
                        photoList.get(Consts.photoPosition).setFilePath(photoPath);
                        mAdapter.notifyDataSetChanged();
                    }else{
                       new CustomDialog(OpenRegInfoActivity.this).setMessage(json.getString("msg")).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the province and city lists and puts a placeholder entry with code "-1" at the head
     * of each, so the dialog opens on a choose-one row that InitCity's listener rejects. Every
     * successful load, including reloads started from onClick, then calls defaultPhoto again.
     */
    void RequestCity() {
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
                ChooseCity.ProvincialListBean pro = new ChooseCity.ProvincialListBean();
                pro.setProvincialname("请选择");
                pro.setProvincial("-1");
                ChooseCity.CityListBean city = new ChooseCity.CityListBean();
                city.setCityname("请选择");
                city.setCity("-1");
                city.setProvincial("-1");
                chooseCity.getProvincialList().add(0, pro);
                chooseCity.getCityList().add(0, city);
                InitCity(chooseCity);
                defaultPhoto();
            }
        });
    }

    /**
     * Starts LocationService each time the address label is empty or shows the literal "null".
     * getLocation can store that text through String.valueOf, so both cases count as no address
     * yet.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (TextUtils.isEmpty(tvRealnameAddress.getText().toString()) || tvRealnameAddress.getText().toString().equals("null")) {
            startService(new Intent(this, LocationService.class));
        }
    }

    /**
     * regSchedule.setText only runs when the launch intent carries extras. The form starts as a
     * person (shopper type "0") with four empty slots. regInfo's name is seeded from its company
     * field so regInfo() can copy it back for a person. The two-column grid has vertical scrolling
     * turned off so it lays out inside the page.
     */
    private void initView() {
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            regFromHtml = mBundle.getString("regFromHtml");
            regSchedule.setText();
        }
        textviewTitle.setText("商户认证");
        personOrCompany.setOnCheckedChangeListener(checkedChangelistener);
        regInfo.setShopperType("0");
        regInfo.setName(regInfo.getScompany());
        photoList.add(new ImageItem());
        photoList.add(new ImageItem());
        photoList.add(new ImageItem());
        photoList.add(new ImageItem());
        gvRealnamePhoto.setLayoutManager(new FullyGridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new OpenRegPhotoAdapter(this, photoList);
        mAdapter.setOnItemClickLitener(mOnItemClickLitener);
        gvRealnamePhoto.setAdapter(mAdapter);
    }

    /**
     * City and industry taps first hide the soft keyboard using the decor view's window token;
     * that step is skipped when peekDecorView returns null. A city tap reloads the list if the
     * dialog is still empty and the device is online, and otherwise opens the dialog.
     */
    @OnClick({R.id.button_back, R.id.btn_log, R.id.tv_openReg_city, R.id.tv_industry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.btn_log:
                goNext();
                break;
            case R.id.tv_openReg_city:
                View mviews = getWindow().peekDecorView();
                if (mviews != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mviews.getWindowToken(), 0);
                }
                if (dialogCity.isEmpty()) {
                    if (Utils.isNetwork(this))
                        RequestCity();
                    else
                        showToast("请检查网络连接");
                } else {
                    dialogCity.showCity();
                }
                break;
            case R.id.tv_industry:
                View mview = getWindow().peekDecorView();
                if (mview != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mview.getWindowToken(), 0);
                }
                showIndustry();
                break;
        }
    }

    /**
     * Only request code 1, the one takePhoto uses, is handled. The signature screen's result under
     * code 1000 is not acted on here, and a cancelled pick leaves the slot unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (resultCode) {
                case RESULT_OK:
                    photoResult(data);
                    break;
                case RESULT_CANCELED:
                    break;
            }
        }
    }

    void goNext() {
        if (!regConfirm())
            showToast("请完善用户信息");
        else {
            regInfo();
            Intent intent = new Intent();
            intent.setClass(this, OpenRegSignatureActivity.class);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * For a company, the typed business name becomes scompany, with shopper type "1" and the
     * license number. For a person, scompany is reset from name, which discards company text typed
     * before switching back.
     */
    void regInfo() {
        regInfo.setProvince(province);
        regInfo.setCity(city);
        regInfo.setAddress(work_address);
        regInfo.setIndustryType(industry);
        if (rbtnRealnameCompany.isChecked()) {
            regInfo.setScompany(businessinfo);
            regInfo.setShopperType("1");
            regInfo.setLicenseNo(licenseNo);
        } else {
            regInfo.setShopperType("0");
            regInfo.setScompany(regInfo.getName());
        }
    }

    /**
     * Stores the three edit texts, with every space removed, in fields that regInfo() later reads.
     * Fails if the city label, industry or address is empty. For a company it also fails if the
     * business name is empty or the license number is neither 15 nor 18 characters; "1234 5678
     * 9012 345" strips to 15 and passes. It then fails on the first slot not marked clicked, so
     * all six company photos must be uploaded.
     */
    boolean regConfirm() {
        boolean z = false;
        work_address = etRealnameAddress.getText().toString().replaceAll(" ", "");
        businessinfo = etRealnameBusinessinfo.getText().toString().replaceAll(" ", "");
        licenseNo = etRealnameLicenseNo.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(tvOpenRegCity.getText().toString().replaceAll(" ", ""))||
                TextUtils.isEmpty(industry) || TextUtils.isEmpty(work_address) ||
                (rbtnRealnameCompany.isChecked() && (TextUtils.isEmpty(businessinfo)||
                        (licenseNo.length() != 15 && licenseNo.length() != 18))))
            return z;
        for (int i = 0; i < photoList.size(); i++) {
            ImageItem item = photoList.get(i);
            if (!item.isClick())
                return z;
            else
                z = true;
        }
        return true;
    }

    /**
     * Choosing the "-1" placeholder province clears the label, so regConfirm fails on it. A real
     * province sets the label to both names, separated by three spaces, and stores both codes.
     */
    void InitCity(ChooseCity bean) {
        dialogCity.initCity(bean);
        dialogCity.setListener(new BottomChooseCityDialog.BottomChooseSelectListener() {
            @Override
            public void SelectItem(ChooseCity.ProvincialListBean provincialListBean, ChooseCity.CityListBean cityListBean) {
                if (provincialListBean.getProvincial().equals("-1")) {
                    showToast("请选择经营省市");
                    tvOpenRegCity.setText("");
                } else {
                    tvOpenRegCity.setText(provincialListBean.getProvincialname() + "   " + cityListBean.getCityname());
                    province = provincialListBean.getProvincial();
                    city = cityListBean.getCity();
                }
            }
        });
    }

    /**
     * Builds the picker once from the industry string array and reuses it. The index options1 sets
     * both the label and the stored industry, so they always hold the same string.
     */
    void showIndustry() {
        if (dialogIndustry == null) {
            String[] industry1 = getResources().getStringArray(R.array.industry);
            industrylist = new ArrayList<>();
            for (String s : industry1) {
                industrylist.add(s);
            }
            dialogIndustry = new OptionsPickerView(this);
            dialogIndustry.setPicker(industrylist);
            dialogIndustry.setCyclic(false);
            dialogIndustry.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tvIndustry.setText(industrylist.get(options1));
                    industry = industrylist.get(options1);
                }
            });
        }
        dialogIndustry.show();
    }

    /**
     * The slot index goes into the static Consts.photoPosition because the picker returns through
     * onActivityResult and SendImageToServer reads it there. Request code 1 is the one
     * onActivityResult handles.
     */
    void takePhoto(int position) {
        Consts.photoPosition = position;
        Intent intent = new Intent(this, PhotoPickActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * The picker returns a file path under "photo", or the marker "PhotoPickActivity.error", which
     * is ignored.
     */
    void photoResult(Intent data) {
        if (!"PhotoPickActivity.error".equals(data.getStringExtra("photo"))){
            ProcessImage(Consts.photoPosition, data.getStringExtra("photo"));
        }
    }

    /**
     * Applies BDLocation events from ORxBus on the main thread. Each event sets the address label
     * and stores longitude, latitude and address in regInfo as strings. If the label is still
     * empty or "null", a dialog asks the user to enable location, and its confirm button opens the
     * app's settings page.
     */
    void getLocation() {
        observable = ORxBus.getInstance().
                toObserverable(BDLocation.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BDLocation>() {
                    @Override
                    public void call(BDLocation location) {
                        if (location != null) {
                            tvRealnameAddress.setText(location.getAddrStr());
                            regInfo.setLongitud(String.valueOf(location.getLongitude()));
                            regInfo.setLatitude(String.valueOf(location.getLatitude()));
                            regInfo.setCurrentAddress(String.valueOf(location.getAddrStr()));
                            if (TextUtils.isEmpty(tvRealnameAddress.getText().toString()) || tvRealnameAddress.getText().toString().equals("null")) {
                                new CustomDialog(OpenRegInfoActivity.this, "请开通APP位置获取功能").setRightButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Utils.getAppDetailSettingIntent(OpenRegInfoActivity.this);
                                        dialog.cancel();
                                    }
                                }).showDialog();
                            }
                        }
                    }
                });
    }


    /**
     * Hands the location subscription back to ORxBus before teardown so later location events do
     * not reach this activity's views.
     */
    @Override
    protected void onDestroy() {
        ORxBus.getInstance().unregister(observable);
        super.onDestroy();
    }
}
