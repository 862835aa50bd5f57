/*
 * Declares the backend operations the app calls, in two styles. The older methods return an rx
 * Observable that emits the response type, and the caller composes and subscribes to it. The
 * generic methods instead take a RequestNetWork callback, sometimes with a Class for the result
 * type, and return the Subscription so the caller can cancel the request. A few void methods give
 * the caller neither a result nor a handle. Request fields are passed as String-to-String maps.
 */
package com.jalvetra.pay.ysbmpos.mode.network;

import com.jalvetra.pay.ysbmpos.bean.BaseResult;
import com.jalvetra.pay.ysbmpos.bean.CardBin;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.bean.RateBean;
import com.jalvetra.pay.ysbmpos.bean.RealNameStepBean;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.bean.SupportBankBean;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public interface APiService {

    /**
     * Takes the credentials as two plain strings instead of a parameter map.
     */
    Observable<BaseResult> login(String name, String password);
    /**
     * Takes no input at all; the result type is the Config bean.
     */
    Observable<Config> getConfig();
    Observable<BaseResult> uploadCreditCardInfo(Map<String,String> map);
    Observable<CardBin> cardBin(Map<String,String> map);
    Observable<BaseResult> uploadIdCardInfo(Map<String,String> map);
    Observable<BaseResult> updateIdCardInfo(Map<String,String> map);
    /**
     * calculate and calculateCard emit the raw response text rather than a parsed bean, so callers
     * must parse it themselves.
     */
    Observable<String> calculate(Map<String,String> map);
    Observable<String> calculateCard(Map<String,String> map);
    /**
     * Besides the field map, this call takes a url string as a separate argument.
     */
    Observable<BaseResult> insertimagecontroller(Map<String,String> map,String url);
    /**
     * Shares its name with a callback-style overload further down; the two differ in parameters
     * and return type, so both can coexist.
     */
    Observable<RspInfo> QuickPaySendMsg(Map<String,String> map);
    /**
     * Emits the fee rates as one List in a single onNext, not element by element.
     */
    Observable<List<RateBean>> getMposMerchantFee();
    Observable<SupportBankBean> getBankName();
    /**
     * Takes a single path string rather than a field map.
     */
    Observable<BaseResult> uploadSignInfo(String path);
    /**
     * Returns nothing, so the caller cannot observe whether the token was sent or failed.
     */
    void sendMSMToken(String token);
    Observable<BaseResult> uploadDebitCardInfo(Map<String,String> map);
    /**
     * Takes flowId as its only input and emits a RealNameStepBean.
     */
    Observable<RealNameStepBean> getNotPassStep(String flowId);
    /**
     * Also void, so from the caller's side it is fire-and-forget, with no outcome reported back.
     */
    void error(Map<String,String> map);

    /**
     * Takes one id string and returns nothing, so the caller gets no confirmation.
     */
    void setSysMsgIsRead(String bussinessId);

    /**
     * Same shape as setSysMsgIsRead: one id string in, nothing returned.
     */
    void setIsRead(String identityId);

    <T> Subscription getCity(Class<T> bean,RequestNetWork<T> result);

    <T> Subscription QuickPayCreate(Map<String, String> params,RequestNetWork<T> result);
    <T> Subscription BuyKaBaoCreateOrder(Map<String, String> params,RequestNetWork<T> result);

    <T> Subscription QuickPayRuiFu(Map<String, String> params,RequestNetWork<T> result);

    <T> Subscription BuyKaBaoGetOrderInfo(Map<String, String> params,Class<T> bean,RequestNetWork<T> result);

    <T> Subscription QuickPayBankList(Map<String, String> params,RequestNetWork<T> result);

    <T> Subscription QuickPayInfoList(Map<String, String> params,Class<T> bean,RequestNetWork<T> result);

    <T> Subscription QuickPayUnbindBank(Map<String, String> params,RequestNetWork<T> result);

    <T> Subscription QuickPay(Map<String, String> params,RequestNetWork<T> result);

    <T> Subscription UnBindKabao(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription BindKabao(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription BindAgent(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription QueryUnreadMsg(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription upImageForRegist(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription LoginByKabao(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription QuestUserInfo(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription BuyKaBaoQuestOrder(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription shareSuccess(Map<String, String> params,RequestNetWork<T> result);

    <T> Subscription upDateImageForRegist(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription open_RegCode(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription QuickPaySendMsg(Map<String, String> params,RequestNetWork<T> result);

    <T> Subscription open_Reg_CheckSmsCode(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription OpenReg(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription ChengeUserInfo(Map<String, String> params, RequestNetWork<T> result);

    <T> Subscription open_Reg_CheckRelIdentity(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription cheakCard(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription GetUUid(Map<String, String> params, Class<T> des, RequestNetWork<T> result);

    <T> Subscription getBankBranch(Map<String, String> params, Class<T> des, RequestNetWork<T> result);
}
