/*
 * Declares the contract between a real-name verification presenter and its views. The presenter
 * uploads or updates ID card fields and image, debit and credit card maps, live-capture images, a
 * hand-held ID photo and a signature, and requests the merchant fee; most calls also take the
 * Activity. The View reports success or failure and drives a download dialog.
 */
package com.jalvetra.pay.ysbmpos.contact;

import android.app.Activity;
import android.graphics.Bitmap;

import com.jalvetra.pay.ysbmpos.base.IBaseView;

import java.util.List;
import java.util.Map;

public interface RealNameContact {
    interface Presenter{
        void getNotPassStep(Map<String,String> stepMaps,Activity activity);
        void uploadIdCardInfo(String idCardNumber, String idCardName, String startTime, String endTime,
                              String authority, String people, String address,String sex,String birthday,
                              String imagePath,Map<String,String> stepMaps,Activity activity);
        /**
         * Takes exactly the same parameters as uploadIdCardInfo, so callers choose between them by
         * whether the record already exists.
         */
        void updateIdCardInfo(String idCardNumber, String idCardName, String startTime, String endTime,
                              String authority, String people, String address,String sex,String birthday,
                              String imagePath,Map<String,String> stepMaps,Activity activity);
        void uploadDebitCardInfo(Map<String,String> cardMap,Map<String,String> stepMaps,String cardType,Activity activity);
        void uploadCreditCardInfo(Map<String,String> cardMap,Map<String,String> stepMaps,String cardType,Activity activity);
        /**
         * Takes raw image bytes, unlike uploadHandIdCard, which takes a file path.
         */
        void uploadLivesImage(List<byte[]> imgList,Activity activity);
        void uploadHandIdCard(String imgPath,Activity activity);
        void getMposMerchantFee(Activity activity);
        void uploadSignatuue(boolean canEncode, Bitmap bitmap,Activity activity);  //上传电子签名
    }
    interface View extends IBaseView{
        void onResultSuccess();
        void onResultFail(String errMsg);
        void showDownLoadDialog(String[] managers);
        void nextDialogContent();
        void dismissDownLoadDialog();
    }
    /**
     * A screen that implements Step6View must also implement every View callback, and it adds a
     * rate text setter on top of them.
     */
    interface Step6View extends View {
        void setRateText(String rate);
    }
}
