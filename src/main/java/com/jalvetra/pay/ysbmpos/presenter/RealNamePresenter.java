/*
 * Presenter for the real-name registration steps. Each upload method opens a dialog on the view,
 * runs an RxJava chain, hands the subscription to addRequest and reports back through
 * onResultSuccess, onResultFail or a toast. The ID-card and bank-card steps first submit form
 * data. Only when that response's rspCode is "0000" do they advance the dialog and upload photos
 * with insertimagecontroller. Every photo upload is keyed by the clear ID number in the RegInfo
 * singleton. The ID-card steps write that number, so they must succeed before the later uploads
 * carry it.
 */
package com.jalvetra.pay.ysbmpos.presenter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sensetime.senseid.sdk.liveness.interactive.common.util.FileUtil;
import com.jalvetra.library.ocr.Config;
import com.jalvetra.pay.ysbmpos.base.Presenter;
import com.jalvetra.pay.ysbmpos.bean.BaseResult;
import com.jalvetra.pay.ysbmpos.bean.RateBean;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.contact.RealNameContact;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.mode.network.erro.ServerException;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Every callback works through mBaseView, so the view must be attached before any method here is
 * called and stay attached until the chain ends.
 */
public class RealNamePresenter extends Presenter<RealNameContact.View> implements RealNameContact.Presenter {
    @Override
    public void uploadIdCardInfo(final String IDNo, String name, String sex, String birthday, String
            nation,String saddress,String signUnit,String usefulLife, final String stel, String isUpdate, final Map<String, String> photo, final Activity activity){
        // Only the ID number is encrypted with AesUtils; the other fields go as plain text. The
        // unencrypted value is kept in RegInfo only after the server accepts it.
        Map<String,String> params = new HashMap<>();
        params.put("IDNo", AesUtils.encrypt(IDNo));
        params.put("name",name);
        params.put("sex",sex);
        params.put("birthday",birthday);
        params.put("nation",nation);
        params.put("saddress",saddress);
        params.put("signUnit",signUnit);
        params.put("usefulLife",usefulLife);
        params.put("stel",stel);
        // The two hints match the two stages of the chain. nextDialogContent in the flatMap moves
        // the dialog from the first to the second once verification passes.
        mBaseView.showDownLoadDialog(new String[]{"正在验证身份证信息", "正在上传身份证照片"});
        addRequest(RequestNet.getInstance().uploadIdCardInfo(params).flatMap(new Func1<BaseResult, Observable<BaseResult>>() {
            @Override
            public Observable<BaseResult> call(BaseResult baseResult) {
                Observable<BaseResult> result;
                // This stage reads getRspCode of the verification response, while onNext later
                // reads getReturnCode of the photo-upload response. The two responses report
                // success in different fields.
                if("0000".equals(baseResult.getRspCode())) {
                    mBaseView.nextDialogContent();
                    // Stored before the photo request is built, so getIdNoClear on the next lines
                    // returns this IDNo. The debit, credit, liveness, hand-held and signature
                    // uploads read the same value.
                    RegInfo.getInstance().setIdNoClear(IDNo);
                    RegInfo.getInstance().setScompany(name);
                   result = RequestNet.getInstance().insertimagecontroller(photo,RegInfo.getInstance().getIdNoClear());
                } else {
                    // A rejected verification becomes an error rather than an item. The photo
                    // upload is then skipped, and onError closes the dialog and passes the
                    // server's rspMsg to onResultFail.
                    result = Observable.error(new ServerException(0, baseResult.getRspMsg()));
                }
                return result;
            }
        }).subscribe(new RxHttpUtil.RxCall<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                mBaseView.dismissDownLoadDialog();
                e.printStackTrace();
                // A ServerException carries a server-side message. Any other throwable, such as a
                // network or parsing failure, only gets a generic toast.
                if(e instanceof ServerException) {
                    mBaseView.onResultFail(((ServerException)e).message);
                } else {
                    mBaseView.showToast("网络异常");
                }
            }
            @Override
            public void onNext(BaseResult baseResult) {
                mBaseView.dismissDownLoadDialog();
                // Reached only after verification passed. A null or non-"0000" returnCode from the
                // photo upload reports a fixed failure message instead of the server's text.
                if(baseResult == null || !"0000".equals(baseResult.getReturnCode())) {
                    mBaseView.onResultFail("照片上传失败");
                } else {
                    mBaseView.onResultSuccess();
                }
            }
        }));
    }

    /**
     * The debit-card form map is sent exactly as the caller built it, with no field encrypted
     * here. Its photos are filed under the ID number stored by an earlier ID-card step.
     */
    @Override
    public void uploadDebitCardInfo(final Map<String, String> params, final Map<String, String> photo, String isUpdate, final Activity activity){
        mBaseView.showDownLoadDialog(new String[]{"正在验证借记卡信息","正在上传借记卡照片"});
        addRequest(RequestNet.getInstance().uploadDebitCardInfo(params).flatMap(new Func1<BaseResult, Observable<BaseResult>>() {
            @Override
            public Observable<BaseResult> call(BaseResult baseResult) {
                Observable<BaseResult> result;
                if("0000".equals(baseResult.getRspCode())) {
                    mBaseView.nextDialogContent();
                    result = RequestNet.getInstance().insertimagecontroller(photo, RegInfo.getInstance().getIdNoClear());
                } else {
                    // The null check lets a missing response still fail with a fallback message.
                    result = Observable.error(new ServerException(0,baseResult != null ? baseResult.getRspMsg() : "未知错误"));
                }
                return result;
            }
        }).subscribe(new RxHttpUtil.RxCall<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                mBaseView.dismissDownLoadDialog();
                e.printStackTrace();
                if(e instanceof ServerException) {
                    mBaseView.onResultFail(((ServerException)e).message);
                } else {
                    mBaseView.showToast("网络异常");
                }
            }
            @Override
            public void onNext(BaseResult baseResult) {
                mBaseView.dismissDownLoadDialog();
                if(baseResult == null || !"0000".equals(baseResult.getReturnCode())) {
                    // Unlike the ID-card step, a failed photo upload here shows a toast, and
                    // onResultFail is not called.
                    mBaseView.showToast("照片上传失败");
                } else {
                    mBaseView.onResultSuccess();
                }
            }
        }));
    }

    /**
     * Same two-stage flow as the debit-card step, against the credit-card endpoint and with
     * credit-card hints.
     */
    @Override
    public void uploadCreditCardInfo(final Map<String, String> params, final Map<String, String> photo, String isUpdate, final Activity activity) {
        mBaseView.showDownLoadDialog(new String[]{"正在验证信用卡信息","正在上传信用卡照片"});
        addRequest(RequestNet.getInstance().uploadCreditCardInfo(params).flatMap(new Func1<BaseResult, Observable<BaseResult>>() {
            @Override
            public Observable<BaseResult> call(BaseResult baseResult) {
                Observable<BaseResult> result;
                if("0000".equals(baseResult.getRspCode())){
                    mBaseView.nextDialogContent();
                    result = RequestNet.getInstance().insertimagecontroller(photo, RegInfo.getInstance().getIdNoClear());
                }else{
                    result = Observable.error(new ServerException(0,baseResult != null ? baseResult.getRspMsg() : "未知错误"));
                }
                return result;
            }
        }).subscribe(new RxHttpUtil.RxCall<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                mBaseView.dismissDownLoadDialog();
                e.printStackTrace();
                if(e instanceof ServerException) {
                    mBaseView.onResultFail(((ServerException)e).message);
                } else {
                    mBaseView.showToast("网络异常");
                }
            }
            @Override
            public void onNext(BaseResult baseResult) {
                mBaseView.dismissDownLoadDialog();
                if(baseResult == null || !"0000".equals(baseResult.getReturnCode())) {
                    mBaseView.showToast("照片上传失败");
                } else {
                    mBaseView.onResultSuccess();
                }
            }
        }));
    }

    /**
     * Liveness images arrive as raw byte arrays. They are first written to files, and the
     * resulting paths are uploaded in a single request.
     */
    @Override
    public void uploadLivesImage(final List<byte[]> lastDetectImages, final Activity activity) {
        mBaseView.showDownLoadDialog(new String[]{"正在上传活体识别照片"});
        // subscribeOn(Schedulers.io()) moves the file writes in this OnSubscribe off the calling
        // thread.
        addRequest(Observable.create(new Observable.OnSubscribe<Map<String,String>>() {
            @Override
            public void call(Subscriber<? super Map<String,String>> subscriber) {
                Map<String,String> map = new HashMap<>();
                for(int i = 0; i < lastDetectImages.size(); i++){
                    // The file name depends only on the loop index. For example, i = 2 gives
                    // Config.FILES_PATH + " MotionLive2", stored under livingBodyRightPhoto. A
                    // later call overwrites the same files.
                    String path = Config.FILES_PATH + " MotionLive" + i;
                    FileUtil.saveDataToFile(lastDetectImages.get(i), path);
                    // Only indices 0 to 3 get a request key. A fifth image or more is still
                    // written to disk but is not sent. An empty list produces an empty map, which
                    // is uploaded anyway.
                    switch (i){
                        case 0:
                            map.put("livingBodyFacePhoto", path);
                            break;
                        case 1:
                            map.put("livingBodyLeftPhoto", path);
                            break;
                        case 2:
                            map.put("livingBodyRightPhoto", path);
                            break;
                        case 3:
                            map.put("livingBodyReturnPhoto", path);
                            break;

                    }
                }
                // Exactly one map is emitted, so the flatMap below makes one upload request.
                subscriber.onNext(map);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Func1<Map<String,String>, Observable<BaseResult>>() {
            @Override
            public Observable<BaseResult> call(Map<String,String> photos) {
                // The upload is keyed by the ID number cached in RegInfo, not by anything in the
                // images.
                return RequestNet.getInstance().insertimagecontroller(photos, RegInfo.getInstance().getIdNoClear());
            }
        }).subscribe(new RxHttpUtil.RxCall<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mBaseView.dismissDownLoadDialog();
                // This chain has no ServerException stage, so every error ends in the same network
                // toast.
                mBaseView.showToast("网络异常");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                mBaseView.dismissDownLoadDialog();
                if(baseResult != null && "0000".equals(baseResult.getReturnCode())){
                    mBaseView.onResultSuccess();
                } else {
                    // On failure the message comes from getMsg here, whereas the card steps use
                    // getRspMsg.
                    mBaseView.onResultFail(baseResult != null ? baseResult.getMsg() : "未知错误");
                }
            }
        }));
    }

    @Override
    public void uploadHandIdCard(final String handIdentityCardPhoto, final Activity activity) {
        // Single-stage flow: one hint and one insertimagecontroller call, with no form
        // verification before it.
        mBaseView.showDownLoadDialog(new String[]{"正在上传手持身份证照片"});
        Map<String,String> map = new HashMap<>();
        // The caller's string goes into the request map unchanged under handIdentityCardPhoto.
        map.put("handIdentityCardPhoto", handIdentityCardPhoto);
        addRequest(RequestNet.getInstance().insertimagecontroller(map,RegInfo.getInstance().getIdNoClear()).subscribe(new RxHttpUtil.RxCall<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mBaseView.dismissDownLoadDialog();
                mBaseView.showToast("网络异常");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                mBaseView.dismissDownLoadDialog();
                if(baseResult != null && "0000".equals(baseResult.getReturnCode())){
                    mBaseView.onResultSuccess();
                } else {
                    mBaseView.onResultFail(baseResult != null ? baseResult.getMsg() : "未知错误");
                }
            }
        }));
    }

    @Override
    public void uploadSignatuue(final boolean isUpdate, final Bitmap bitmap, final Activity activity) {
        // isUpdate selects a one-hint or two-hint dialog. This matches whether the signature-check
        // stage is appended at the if below.
        String[] hints = new String[]{"正在上传签名照片", "正在进行签名规范性检查"};
        mBaseView.showDownLoadDialog(isUpdate ? new String[]{"正在上传签名照片"} : hints);
        Observable<BaseResult> flatMap = Observable.create(new Observable.OnSubscribe<Map<String,String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                // Compression and Base64 encoding run on the io scheduler. The map value is the
                // encoded image itself, not a file path as in the liveness upload.
                Bitmap bitmap1 = ImageUtils.compressImage(bitmap);
                String imageBase64 = Base64.encode(ImageUtils.getBitmapAsByteArray(bitmap1));
                Map<String, String> map = new HashMap<>();
                map.put("signaturePhoto", imageBase64);
                subscriber.onNext(map);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Func1<Map<String, String>, Observable<BaseResult>>() {
            @Override
            public Observable<BaseResult> call(Map<String, String> photos) {
                return RequestNet.getInstance().insertimagecontroller(photos, RegInfo.getInstance().getIdNoClear());
            }
        });
        // Only for a first-time signature does a second request follow. Once the image upload's
        // returnCode is "0000", the dialog advances and uploadSignInfo is sent with the phone
        // number from RegInfo.
        if(!isUpdate){
            flatMap = flatMap.flatMap(new Func1<BaseResult, Observable<BaseResult>>() {
                @Override
                public Observable<BaseResult> call(BaseResult baseResult) {
                    Observable<BaseResult> result;
                    if("0000".equals(baseResult.getReturnCode())){
                        mBaseView.nextDialogContent();
                        result = RequestNet.getInstance().uploadSignInfo(RegInfo.getInstance().getTel());
                    } else {
                        // A failed image upload stops the chain with a fixed message, so
                        // uploadSignInfo is never called.
                        result = Observable.error(new ServerException(0,"图片上传错误"));
                    }
                    return result;
                }
            });
        }
        addRequest(flatMap.subscribe(new RxHttpUtil.RxCall<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mBaseView.dismissDownLoadDialog();
                if(e instanceof ServerException){
                    // Here a ServerException message is shown as a toast rather than passed to
                    // onResultFail.
                    mBaseView.showToast(((ServerException)e).message);
                } else {
                    mBaseView.showToast("网络异常");
                }
            }
            @Override
            public void onNext(BaseResult baseResult) {
                mBaseView.dismissDownLoadDialog();
                // The last item differs by mode. With isUpdate true it is the image-upload
                // response, checked by returnCode. Otherwise it is the uploadSignInfo response,
                // checked by rspCode. For example, a first-time signature whose check returns
                // rspCode "0000" succeeds.
                if(baseResult != null && "0000".equals(isUpdate ? baseResult.getReturnCode() : baseResult.getRspCode())){
                    // needRefresh becomes true after a first-time signature and false after an
                    // update.
                    RegInfo.getInstance().setNeedRefresh(!isUpdate);
                    mBaseView.onResultSuccess();
                } else {
                    // The failure text is read from getRspMsg in both modes.
                    mBaseView.onResultFail(baseResult != null ? baseResult.getRspMsg() : "未知错误");
                }
            }
        }));

    }
    @Override
    public void getNotPassStep(Map<String, String> params, Activity activity) {

    }

    @Override
    public void getMposMerchantFee(Activity activity) {
        // Uses the plain progress indicator rather than the multi-step download dialog.
        mBaseView.showProgress();
        addRequest(RequestNet.getInstance().getMposMerchantFee().subscribe(new RxHttpUtil.RxCall<List<RateBean>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mBaseView.dissmissProgress();
                mBaseView.showToast("网络异常");
            }

            @Override
            public void onNext(List<RateBean> rateBeans) {
                mBaseView.dissmissProgress();
               // Sorts ascending by proSort. For example, proSort values 3 and 1 give 3 - 1 = 2,
               // which is positive, so the item with 1 comes first. An empty list still emits one
               // empty sorted list.
               Observable.from(rateBeans).toSortedList(new Func2<RateBean, RateBean, Integer>() {
                   @Override
                   public Integer call(RateBean rateBean, RateBean rateBean2) {
                       return rateBean.getProSort() - rateBean2.getProSort();
                   }
               }).map(new Func1<List<RateBean>, String>() {
                   @Override
                   public String call(List<RateBean> rateBeans) {
                       // RateBean.getContent turns the whole sorted list into a single string for
                       // display.
                       return RateBean.getContent(rateBeans);
                   }
               }).subscribe(new Action1<String>() {
                   // The view is cast to RealNameContact.Step6View, so this method may only be
                   // called while the attached view implements that interface.
                   @Override
                   public void call(String s) {
                       ((RealNameContact.Step6View)mBaseView).setRateText(s);
                   }
               });
            }
        }));
    }

    /**
     * Same flow as uploadIdCardInfo but against the updateIdCardInfo endpoint. On success it again
     * overwrites the ID number and company name held in RegInfo before uploading the photos.
     */
    @Override
    public void updateIdCardInfo(final String IDNo, String name, String sex, String birthday, String nation, String saddress, String signUnit, String usefulLife, final String stel, String isUpdate, final Map<String, String> photo, final Activity activity) {
        Map<String,String> params = new HashMap<>();
        params.put("IDNo", AesUtils.encrypt(IDNo));
        params.put("name",name);
        params.put("sex",sex);
        params.put("birthday",birthday);
        params.put("nation",nation);
        params.put("saddress",saddress);
        params.put("signUnit",signUnit);
        params.put("usefulLife",usefulLife);
        params.put("stel",stel);
        mBaseView.showDownLoadDialog(new String[]{"正在验证身份证信息", "正在上传身份证照片"});
        addRequest(RequestNet.getInstance().updateIdCardInfo(params).flatMap(new Func1<BaseResult, Observable<BaseResult>>() {
            @Override
            public Observable<BaseResult> call(BaseResult baseResult) {
                Observable<BaseResult> result;
                // As in the first upload, the verification stage checks rspCode and the later
                // photo stage checks returnCode.
                if("0000".equals(baseResult.getRspCode())) {
                    mBaseView.nextDialogContent();
                    // Must run before the photo request below is built, because that request reads
                    // the ID number back from RegInfo.
                    RegInfo.getInstance().setIdNoClear(IDNo);
                    RegInfo.getInstance().setScompany(name);
                    result = RequestNet.getInstance().insertimagecontroller(photo,RegInfo.getInstance().getIdNoClear());
                } else {
                    result = Observable.error(new ServerException(0, baseResult.getRspMsg()));
                }
                return result;
            }
        }).subscribe(new RxHttpUtil.RxCall<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                mBaseView.dismissDownLoadDialog();
                e.printStackTrace();
                if(e instanceof ServerException) {
                    mBaseView.onResultFail(((ServerException)e).message);
                } else {
                    mBaseView.showToast("网络异常");
                }
            }
            @Override
            public void onNext(BaseResult baseResult) {
                mBaseView.dismissDownLoadDialog();
                // Reached only when verification passed. A null or non-"0000" returnCode reports a
                // fixed photo-failure message through onResultFail.
                if(baseResult == null || !"0000".equals(baseResult.getReturnCode())) {
                    mBaseView.onResultFail("照片上传失败");
                } else {
                    mBaseView.onResultSuccess();
                }
            }
        }));
    }
}
