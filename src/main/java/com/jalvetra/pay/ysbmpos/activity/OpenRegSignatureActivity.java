/*
 * Collects a handwritten signature and uses it to finish a merchant registration. onCreate copies
 * the registration fields into RegMap. The confirm button checks the canvas, then saveSignatuue
 * encodes the drawing off the main thread and SendImageToServer uploads it. Only an accepted
 * upload leads to Reg, which submits RegMap, and one progress dialog stays up from the upload
 * until registration answers. After success, Consts.formu8 and regInfo's invite flag decide
 * whether the app logs in to IndexActivity, runs Login, or clears the stored registration data.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.ImageUtils;
import com.jalvetra.pay.ysbmpos.view.CanvasView;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * com.jalvetra.pay.ysbmpos.activity
 * <p>
 * 签名
 */

public class OpenRegSignatureActivity extends BaseActivity {

    @Bind(R.id.canvas)
    CanvasView canvas;
    @Bind(R.id.tablet_clear)
    Button tabletClear;
    @Bind(R.id.tablet_ok)
    Button tabletOk;

    /**
     * Filled by saveSignatuue with the encoded signature and the encrypted identity id, then sent
     * as the upload body.
     */
    Map<String, String> imageMap = new HashMap<>();
    /**
     * Built once in onCreate by regInfo() and sent unchanged by Reg.
     */
    Map<String, String> RegMap = new HashMap<>();
    /**
     * Copied in onCreate so the later logins still have the phone number after goToIndex calls
     * regInfo.clear().
     */
    String tel = "";
    /**
     * Written on the io thread in goToIndex before the result is emitted, so the main-thread
     * onNext reads the matching reply's resultMsg.
     */
    Map<String, String> rspMap = new HashMap<>();
    /**
     * Same role as rspMap, but for Login.
     */
    Map<String, String> return_map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_reg_signature);
        ISOUtil.setVector(this);
        tel = regInfo.getTel();
        regInfo();
    }

    @OnClick({R.id.tablet_clear, R.id.tablet_ok})
    public void onClick(View view) {
        // Clear wipes the canvas. Confirm rejects an empty canvas or one whose haveSegment check
        // fails, with a toast for each, and saves only when both checks pass.
        switch (view.getId()) {
            case R.id.tablet_clear:
                canvas.clear();
                break;
            case R.id.tablet_ok:
                if (!canvas.isDraw()) {
                    showToast("请签名");
                    return;
                }
                if (!canvas.haveSegment()) {
                    showToast("不能连笔");
                    return;
                }
                //保存签名
                saveSignatuue();
                break;
        }
    }

    /**
     * Runs while the progress dialog from SendImageToServer is still shown; onCompleted or onError
     * closes it.
     */
    void Reg() {
        RequestNet.getInstance().OpenReg(RegMap, RspInfo.class, new RequestNetWork<RspInfo>() {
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
            public void onNext(RspInfo rspInfo) {
                customerDialog = new CustomDialog(OpenRegSignatureActivity.this);
                // Only rspCode "0000" counts as success. Any other code shows the server's rspMsg
                // and finishes the screen once confirmed.
                if (rspInfo.getRspCode().equals("0000")) {
                    customerDialog.setMessage("注册成功");
                    customerDialog.setRightButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // With Consts.formu8 set, it logs straight in to the home screen. With
                            // inviteFirstLogin equal to "1", it runs Login. Otherwise it clears
                            // regInfo, calls ISOUtil.cleanVector and leaves this screen open.
                            if (Consts.formu8) {//U8直接登录
                                goToIndex();
                            } else if (!TextUtils.isEmpty(regInfo.getInviteFirstLogin())
                                    && "1".equals(regInfo.getInviteFirstLogin())) {//邀请注册首次登录
                                Login();
                            } else {//其他注册
                                regInfo.clear();
                                ISOUtil.cleanVector();
                            }
                        }
                    }).show();
                } else {
                    customerDialog.setMessage(rspInfo.getRspMsg());
                    customerDialog.setRightButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                }
            }
        });

    }


    /**
     * Logs in on an io thread with tel and the encrypted Consts.pwd and reduces the reply to 0 or
     * 1. On the main thread, 0 opens IndexActivity and 1 shows resultMsg; confirming that dialog
     * calls goToIndex again for another attempt.
     */
    private void goToIndex() {
        showProgressDialog();
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String pwd = AesUtils.encrypt(Consts.pwd);
                Map<String, String> send_map = new HashMap<>();
                send_map.put("tel", tel);
                send_map.put("password", pwd);
                // regInfo is already cleared here; the request uses the tel field, not regInfo.
                regInfo.clear();
                rspMap = JsonParser.login(send_map);
                int ret;
                // Example: resultCode "0000" gives 0, while "1001" or a missing key gives 1.
                // Putting the constant first keeps a null value from throwing.
                if ("0000".equals(rspMap.get("resultCode"))) {
                    ret = 0;
                } else {
                    ret = 1;
                }
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        customerDialog = new CustomDialog(OpenRegSignatureActivity.this);
                        customerDialog.setMessage("网络连接失败，请检查网络").show();
                    }

                    @Override
                    public void onNext(Integer ret) {
                        Intent intent = new Intent();
                        switch (ret) {
                            case 0:
                                intent.setClass(OpenRegSignatureActivity.this, IndexActivity.class);
                                startActivity(intent);
                                ISOUtil.cleanVector();
                                break;
                            case 1:
                                customerDialog = new CustomDialog(OpenRegSignatureActivity.this);
                                customerDialog.setmessage(rspMap.get("resultMsg"));
                                customerDialog.setRightButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                goToIndex();
                                            }
                                        }).showDialog();
                                break;
                        }


                    }
                });
    }

    /**
     * Sends the same login request as goToIndex, but keeps regInfo and stores the reply in
     * return_map. On success, IndexActivity opens only when inviteFirstLogin is "0" at that
     * moment. On failure, confirming the dialog calls Login again.
     */
    private void Login() {
        showProgressDialog();
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String pwd = AesUtils.encrypt(Consts.pwd);
                Map<String, String> send_map = new HashMap<>();
                send_map.put("tel", tel);
                send_map.put("password", pwd);
                return_map = JsonParser.login(send_map);
                int ret;
                if ("0000".equals(return_map.get("resultCode"))) {
                    ret = 0;
                } else {
                    ret = 1;
                }
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        customerDialog = new CustomDialog(OpenRegSignatureActivity.this);
                        customerDialog.setMessage("网络连接失败，请检查网络").show();
                    }

                    @Override
                    public void onNext(Integer ret) {
                        Intent intent = new Intent();
                        switch (ret) {
                            case 0://登录成功
                                if ("0".equals(regInfo.getInviteFirstLogin())) {
                                    intent.setClass(OpenRegSignatureActivity.this, IndexActivity.class);
                                    startActivity(intent);
                                    ISOUtil.cleanVector();
                                }
                                break;
                            case 1:
                                customerDialog = new CustomDialog(OpenRegSignatureActivity.this);
                                customerDialog.setmessage(return_map.get("resultMsg"));
                                customerDialog.setRightButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                Login();
                                            }
                                        }).showDialog();
                                break;
                        }
                    }

                });

    }

    /**
     * Uploads imageMap and goes on to Reg only when the JSON reply has returnCode "0000". The
     * progress dialog it opens stays up on success to cover Reg and is closed on each failure
     * path.
     */
    void SendImageToServer() {
        showProgressDialog();
        RequestNet.getInstance().upDateImageForRegist(imageMap, null, new RequestNetWork<String>() {
            // Empty, so the progress dialog stays up into Reg, whose callbacks close it.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast("请求失败,请检查网络连接");
                dismissProgressDialog();
            }


            @Override
            public void onNext(String s) {
                try {
                    // A non-JSON body or a missing returnCode goes to the catch, which shows the
                    // same failure dialog as a rejected upload.
                    if ("0000".equals(new JSONObject(s).getString("returnCode"))) {
                        Reg();
                    } else {
                        dismissProgressDialog();
                        new CustomDialog(OpenRegSignatureActivity.this).setMessage("签名上传失败,请重试").show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    new CustomDialog(OpenRegSignatureActivity.this).setMessage("签名上传失败,请重试").show();
                }
            }
        });

    }

    /**
     * Builds the upload body on an io thread: the canvas bitmap is compressed, turned into bytes
     * and Base64 encoded, and the identity id is AES encrypted. The source emits no items, so the
     * upload is started from onCompleted on the main thread.
     */
    void saveSignatuue() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String imageString = Base64.encode(ImageUtils.getBitmapAsByteArray(ImageUtils.compressImage(canvas.getBitmap())));
                imageMap.put("signaturePhoto", imageString);
                imageMap.put("identityId", AesUtils.encrypt(regInfo.getIdentityId()));
                // Only reaching this line starts the upload. If encoding throws, onError runs
                // instead and nothing is sent.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        SendImageToServer();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    /**
     * Copies the registration fields from regInfo into RegMap under the server's key names;
     * shopper type is sent as merchantType. licenseNo is added only when shopper type is "1".
     */
    void regInfo() {
        RegMap.put("tel", regInfo.getTel());
        RegMap.put("city", regInfo.getCity());
        RegMap.put("province", regInfo.getProvince());
        RegMap.put("industryType", regInfo.getIndustryType());
        RegMap.put("merchantType", regInfo.getShopperType());
        RegMap.put("address", regInfo.getAddress());
        RegMap.put("scompany", regInfo.getScompany());
        RegMap.put("longitude", regInfo.getLongitud());
        RegMap.put("latitude", regInfo.getLatitude());
        RegMap.put("currentLocation", regInfo.getCurrentAddress());
        if ("1".equals(regInfo.getShopperType())) {
            RegMap.put("licenseNo", regInfo.getLicenseNo());

        }
    }


    /**
     * Consumes the back key press, so back does not leave this screen. Every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
