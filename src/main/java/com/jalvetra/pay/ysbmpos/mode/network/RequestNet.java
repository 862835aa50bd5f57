/*
 * Maps each app operation to a fixed endpoint URL built from the base addresses in Consts, then
 * hands that URL and the caller's parameters to one shared OkhttpUtils. There are two styles of
 * method. Callback methods first call okhttpUtils.unsubscribe() and then pass a RequestNetWork
 * listener, or null for fire-and-forget calls. Observable methods skip that call and return a
 * stream for the caller to subscribe to. JSON variants serialize the parameter map with Gson into
 * one string, while insertimagecontroller and login do local work on the io scheduler before or
 * instead of a request.
 */
package com.jalvetra.pay.ysbmpos.mode.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvetra.pay.ysbmpos.bean.BaseResult;
import com.jalvetra.pay.ysbmpos.bean.CardBin;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.bean.RateBean;
import com.jalvetra.pay.ysbmpos.bean.RealNameStepBean;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.bean.RuifuBackBean;
import com.jalvetra.pay.ysbmpos.bean.SupportBankBean;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RequestNet implements APiService{

    /**
     * Static, so every RequestNet instance shares one OkhttpUtils, and each constructor call
     * replaces it with a new one.
     */
    private static OkhttpUtils okhttpUtils;

    /**
     * Volatile so that a thread seeing a non-null value in getInstance's unlocked check also sees
     * the fully constructed object.
     */
    private static volatile RequestNet requestNet;

    /**
     * Double-checked locking: once the instance exists the unlocked read skips synchronization,
     * and the second check inside the lock stops two threads that both saw null from each
     * constructing one.
     */
    public static RequestNet getInstance(){
        // Copying the volatile field into a local keeps the common path to a single volatile read.
        RequestNet Inst = requestNet;
        if (Inst == null) {
            synchronized (RequestNet.class) {
                Inst = requestNet;
                if (requestNet == null) {
                    Inst = new RequestNet();
                    requestNet = Inst;
                }
            }
        }
        return Inst;
    }

    /**
     * Public, so instances can also be made outside getInstance; each one resets the shared static
     * okhttpUtils.
     */
    public RequestNet(){
        okhttpUtils = new OkhttpUtils();
    }

    @Override
    public void error(Map<String, String> map) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appErrorLog.htm?method=uploadErrorlog";
        okhttpUtils.RequestNetWork(url, map, null, null);
    }

    @Override
    public <T> Subscription cheakCard(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL_CardBin;
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public void sendMSMToken(String smallMerchantNo) {
        okhttpUtils.unsubscribe();
        // smallMerchantNo is concatenated into the query string as given, and no parameter map is
        // sent.
        String url = Consts.QP_URL + "/proxy/andLogin?smallMerchantNo=" + smallMerchantNo;
        okhttpUtils.RequestNetWork(url, null, null, null);
    }
    @Override
    public synchronized <T> Subscription open_RegCode(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appOpenReg.htm?method=checkRegTel";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription open_Reg_CheckSmsCode(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appOpenReg.htm?method=checkRegInfo";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription open_Reg_CheckRelIdentity(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appOpenReg.htm?method=checkRelIdentity";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public synchronized <T> Subscription getBankBranch(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/bankController.htm?method=querybankbranch";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public Observable<SupportBankBean> getBankName() {
        String url = Consts.URL + "/bankController.htm?method=querybank";
        return okhttpUtils.request(url, null, SupportBankBean.class);
    }

    @Override
    public synchronized <T> Subscription getCity(Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + Consts.URL_getCityList;
        return okhttpUtils.RequestNetWork(url, null, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription upImageForRegist(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL_IMAGE + "/uploadphoto.do?";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription upDateImageForRegist(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL_IMAGE + "/updateAppPhoto.do?";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription OpenReg(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appOpenReg.htm?method=merchantCA";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription BindAgent(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/qrCodeController.htm?method=qrCodeBind";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription LoginByKabao(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appAuthorization/appCutAuthorization.htm";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription GetUUid(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appAuthorization/appAuthorizationLogin.htm";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription BindKabao(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appAuthorization/appAuthorization.htm?";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription UnBindKabao(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appAuthorization/appRemoveAuthorization.htm";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription QuickPayCreate(Map<String, String> map, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/quickPay/createOrder";
        return okhttpUtils.RequestNetWorkJson(url, new Gson().toJson(map), null, requestNetWork);
    }

    @Override
    public Observable<CardBin> cardBin(Map<String, String> map) {
        String url = Consts.URL_CardBin;
        return okhttpUtils.request(url, map, CardBin.class);
    }

    @Override
    public Observable<RspInfo> QuickPaySendMsg(Map<String, String> map) {
        String url = Consts.QP_URL + "/quickPay/sendMessage";
        return okhttpUtils.requestJson(url, map, RspInfo.class);
    }

    @Override
    public <T> Subscription QuickPaySendMsg(Map<String, String> map, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/quickPay/sendMessage";
        return okhttpUtils.RequestNetWorkJson(url, new Gson().toJson(map), RspInfo.class, requestNetWork);
    }

    @Override
    public <T> Subscription QuickPay(Map<String, String> map, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/quickPay/pay";
        return okhttpUtils.RequestNetWorkJson(url, new Gson().toJson(map), null, requestNetWork);
    }

    @Override
    public <T> Subscription QuickPayBankList(Map<String, String> map, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/quickPay/cardListQuery";
        // Unlike most quickPay calls this one sends the map through the form-style RequestNetWork,
        // not as JSON.
        return okhttpUtils.RequestNetWork(url, map, null, requestNetWork);
    }

    @Override
    public <T> Subscription QuickPayInfoList(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/quickPay/orderListQuery";
        return okhttpUtils.RequestNetWorkJson(url, new Gson().toJson(map), clazz, requestNetWork);
    }

    @Override
    public <T> Subscription QuickPayUnbindBank(Map<String, String> map, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/quickPay/unBound";
        return okhttpUtils.RequestNetWork(url, map, null, requestNetWork);
    }

    @Override
    public <T> Subscription QuestUserInfo(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/recordAppController/shopperPayInfo.htm";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription ChengeUserInfo(Map<String, String> map, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/recordAppController/editShopperPayInfo.htm?";
        return okhttpUtils.RequestNetWork(url, map, RspInfo.class, requestNetWork);
    }

    @Override
    public <T> Subscription BuyKaBaoCreateOrder(Map<String, String> map, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/terminal/terminalBuyQrCodeApply";
        // Uses the RequestNetWork overload with a leading int argument of 1, unlike the other
        // callback methods.
        return okhttpUtils.RequestNetWork(1, url, map, null, requestNetWork);
    }

    @Override
    public <T> Subscription BuyKaBaoGetOrderInfo(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/terminal/getOrderInfo";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription BuyKaBaoQuestOrder(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/terminal/orderListQuery";
        return okhttpUtils.RequestNetWorkJson(url, new Gson().toJson(map), clazz, requestNetWork);
    }

    @Override
    public void setIsRead(String smallMerchantNo) {
        okhttpUtils.unsubscribe();
        String url = Consts.URl_MSG_PUSH + "/isRead?msgId=" + smallMerchantNo;
        okhttpUtils.RequestNetWork(url, null, null, null);
    }

    @Override
    public void setSysMsgIsRead(String smallMerchantNo) {
        okhttpUtils.unsubscribe();
        // customerType is always sent as 1, appended after the unencoded smallMerchantNo.
        String url = Consts.URl_MSG_PUSH + "/isReadBySmallMerchantNo?smallMerchantNo=" + smallMerchantNo + "&customerType=1";
        okhttpUtils.RequestNetWork(url, null, null, null);
    }

    @Override
    public <T> Subscription QueryUnreadMsg(Map<String, String> map, Class<T> clazz, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URl_MSG_PUSH + "/notReadCount?";
        return okhttpUtils.RequestNetWork(url, map, clazz, requestNetWork);
    }

    @Override
    public <T> Subscription shareSuccess(Map<String, String> map, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.URL + "/appShare.htm?method=shareOperator";
        return okhttpUtils.RequestNetWork(url, map, null, requestNetWork);
    }

    @Override
    public <T> Subscription QuickPayRuiFu(Map<String, String> map, RequestNetWork<T> requestNetWork) {
        okhttpUtils.unsubscribe();
        String url = Consts.QP_URL + "/quickPay/ruifuPay";
        return okhttpUtils.RequestNetWorkJson(url, new Gson().toJson(map), RuifuBackBean.class, requestNetWork);
    }

    @Override
    public Observable<Config> getConfig() {
        String url = Consts.URL + "/appLogin.htm?method=controlLogin";
        return okhttpUtils.request(url, null, Config.class);
    }

    @Override
    public Observable<BaseResult> uploadIdCardInfo(Map<String, String> map) {
        String url = Consts.URL + "/appOpenRegOCR/uploadIdCardInfo.htm";
        return okhttpUtils.request(url, map, BaseResult.class);
    }

    @Override
    public Observable<BaseResult> updateIdCardInfo(Map<String, String> map) {
        String url = Consts.URL + "/appOpenRegOCR/updateIdCardInfo.htm";
        return okhttpUtils.request(url, map, BaseResult.class);
    }

    @Override
    public Observable<BaseResult> insertimagecontroller(final Map<String, String> map, final String identityId) {
        final String url = Consts.URL_IMAGE + "/updateAppPhoto.do?";
        return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                Map<String, String> imageMap = new HashMap<String, String>();
                // Put in before the caller's entries, so a map key named identityId would
                // overwrite this encrypted value.
                imageMap.put("identityId", AesUtils.encrypt(identityId));
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    File file = new File(next.getValue());
                    String photo;
                    // Existing file paths are compressed and sent as Base64; other values are sent unchanged
                    if (file.exists()) {
                        photo = Base64.encode(ImageUtils.compressBitmap(ImageUtils.compressImage(next.getValue())));
                    } else {
                        photo = next.getValue();
                    }
                    imageMap.put(next.getKey(), photo);
                }

                // Emits exactly one map and completes, so the flatMap below issues exactly one
                // upload.
                subscriber.onNext(imageMap);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Func1<Map<String, String>, Observable<BaseResult>>() {
            @Override
            public Observable<BaseResult> call(Map<String, String> stringStringMap) {
                // Uses the overload with a leading 2 and a trailing null, unlike the other
                // Observable methods.
                return okhttpUtils.request(2, url, stringStringMap, BaseResult.class, null);
            }
        });
    }

    @Override
    public Observable<BaseResult> uploadDebitCardInfo(Map<String, String> map) {
        String url = Consts.URL + "/appOpenRegOCR/uploadDebitCardInfo.htm";
        return okhttpUtils.request(url, map, BaseResult.class);
    }

    @Override
    public Observable<BaseResult> uploadCreditCardInfo(Map<String, String> map) {
        String url = Consts.URL + "/appOpenRegOCR/uploadCreditCardInfo.htm";
        return okhttpUtils.request(url, map, BaseResult.class);
    }

    @Override
    public Observable<List<RateBean>> getMposMerchantFee() {
        String url = Consts.URL + "/appOpenRegOCR/getMposMerchantFee.htm";
        // A TypeToken is needed because a Class object cannot express the generic List<RateBean>
        // type for Gson.
        return okhttpUtils.request(url, null, new TypeToken<List<RateBean>>() {});
    }

    @Override
    public Observable<BaseResult> uploadSignInfo(String stel) {
        String url = Consts.URL + "/appOpenRegOCR/uploadSignInfo.htm";
        Map<String,String> map = new HashMap<>();
        map.put("stel",stel);
        // ifEdit is "1" when the shared RegInfo says this is an edit, otherwise "2".
        map.put("ifEdit", RegInfo.getInstance().isIfEdit()?"1":"2");
        return okhttpUtils.request(url, map, BaseResult.class);
    }

    @Override
    public Observable<RealNameStepBean> getNotPassStep(String stel) {
        Map<String,String> map = new HashMap<>();
        map.put("stel",stel);
        String url = Consts.URL + "/appOpenRegOCR/getNotPassStep.htm";
        return okhttpUtils.request(url, map, RealNameStepBean.class);
    }

    @Override
    public Observable<BaseResult> login(final String username,final String password) {
        return Observable.create(new Observable.OnSubscribe<BaseResult>() {
            @Override
            public void call(Subscriber<? super BaseResult> subscriber) {
                //实现底层本地登录功能
                Map<String, String> send_map = new HashMap<>();
                send_map.put("tel", username);
                // A null password is sent as an empty string; any other password is AES-encrypted
                // before sending.
                send_map.put("password", password==null?"":AesUtils.encrypt(password));
                // JsonParser.login runs synchronously here, on the io thread chosen by subscribeOn
                // below.
                Map<String, String> return_map = JsonParser.login(send_map);
                BaseResult baseResult = new BaseResult();
                // The parser's resultCode and resultMsg entries are copied into a BaseResult,
                // which is emitted once before completion.
                baseResult.setRspCode(return_map.get("resultCode"));
                baseResult.setRspMsg(return_map.get("resultMsg"));
                subscriber.onNext(baseResult);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> calculate(Map<String, String> map) {
        // Same fee path as calculateCard but on the QP_URL host; the raw response string is
        // returned unparsed.
        String url = Consts.QP_URL + Consts.URl_getTranFee;
        return okhttpUtils.requestJson(url, map);
    }

    @Override
    public Observable<String> calculateCard(Map<String, String> map) {
        // Same fee path as calculate, sent to the URL_MPOS_ACCOUNT host instead.
        String url = Consts.URL_MPOS_ACCOUNT + Consts.URl_getTranFee;
        return okhttpUtils.requestJson(url, map);
    }

}
