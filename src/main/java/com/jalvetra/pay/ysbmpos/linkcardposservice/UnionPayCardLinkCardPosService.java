/*
 * Builds ISO 8583 request messages for card transactions (sign-in, purchase, balance inquiry,
 * reversal, return and void) and sends them through one shared ISO8583UnPayService. Apart from
 * sign-in, each transaction has a get...Message method that fills an ISO8583UnPayPackager, puts
 * eight zero bytes in field 64 and returns the packed string from pack_get. Its sibling takes a
 * caller-supplied mac for field 64 and sets the other fields the same way. For purchase,
 * SaveXiaoFei returns the packager and consumeTransfer sends it; the other siblings send it at
 * once and return the reply packager. Sending goes through the static iso8583Service, which only
 * getInstance creates, so getInstance must run before any sending method. Errors are swallowed: a
 * packing failure returns a null string and a sending failure returns a null reply.
 */
package com.jalvetra.pay.ysbmpos.linkcardposservice;

import android.text.TextUtils;

import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.common.ISO8583UnPayPackager;
import com.jalvetra.pay.ysbmpos.common.ISO8583UnPayService;
import com.jalvetra.pay.ysbmpos.common.ISO8583UnPayServiceImpl;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

/**
 * 描述：处理银联卡服务类
 */
public class UnionPayCardLinkCardPosService {

    /**
     * Shared transport used by every sending method; it is assigned only inside getInstance, so an
     * object built with the public default constructor before getInstance has run would find it
     * null.
     */
    public static ISO8583UnPayService iso8583Service = null;

    /**
     * Lazily created singleton; it is public and static, so it can also be read or replaced
     * directly.
     */
    public static UnionPayCardLinkCardPosService instance = null;

    /**
     * On the first call this creates the singleton and the ISO8583UnPayServiceImpl together; later
     * calls return the same object and keep the existing service.
     */
    public static UnionPayCardLinkCardPosService getInstance() {
        if (instance == null) {
            instance = new UnionPayCardLinkCardPosService();
            // The service is created only when the instance is, which ties the transport's
            // lifetime to the singleton.
            iso8583Service = new ISO8583UnPayServiceImpl();
        }
        return instance;
    }

    /**
     * 描述：签到交易.
     *
     * @param merchant_code
     * @param gateway_device_code
     */
    public ISO8583UnPayPackager signinTransfer(String merchant_code,String gateway_device_code) {


        ISO8583UnPayPackager outputPackager = new ISO8583UnPayPackager();

        // Message type 0800 is the ISO 8583 network-management request, so this message carries no
        // card fields, only processing code, terminal id (41), merchant id (42) and field 60.
        outputPackager.setMessageHeader("0800");

        outputPackager.setFieldValue(3, "900000");

        outputPackager.setFieldValue(41, gateway_device_code);

        outputPackager.setFieldValue(42, merchant_code);

        outputPackager.setFieldValue(60, "3101");
        ISO8583UnPayPackager inputPackager = null;

        try {
            // The reply is the packager returned by the service; any exception leaves
            // inputPackager null, so callers must treat null as a failed sign-in.
            inputPackager = iso8583Service.service(outputPackager);
        } catch (Exception e) {

        }
        return inputPackager;
    }



    /**
     * Packs a purchase request with field 64 set to eight zero bytes and returns it as a string;
     * SaveXiaoFei builds the same fields with a real mac. Every argument that is trimmed (cardNo,
     * amount, posSequence, times, trk2, device and merchant codes) must be non-null, or trim
     * throws NullPointerException before packing starts.
     */
    public String getConsumeMessage(String cardNo, String amount, String transaction_time,
                                    String posSequence, String transaction_date, String trk2, String trk3,
                                    String merchant_code, String gateway_device_code, String cardPwd,
                                    String voucher_batch_code, String icData, String cardSerialNo,
                                    String longiTud, String latiTude
    ) {


       ISO8583UnPayPackager packager = new ISO8583UnPayPackager();

        packager.setMessageHeader("0200");
        // Fields 2, 4, 11, 12 and 13 are the standard ISO 8583 account number, amount, trace
        // number, local time and local date; each is trimmed so stray spaces from input do not
        // reach the packed message.
        packager.setFieldValue(2, cardNo.trim());//主账号

        packager.setFieldValue(3, "000000");//交易处理码-消费
        packager.setFieldValue(4, amount.trim());//金额
        packager.setFieldValue(11, posSequence.trim());//POS流水
        packager.setFieldValue(12, transaction_time.trim());//本地交易时间
        packager.setFieldValue(13, transaction_date.trim());//本地交易日期
        //IC卡
        if (icData!=null) {
            // Field 22 is chosen from two facts. A non-null icData picks the 05x codes and adds
            // the card sequence number in field 23; otherwise the 02x codes are used. The last
            // digit is 1 when a PIN block is present and 2 when cardPwd is empty or equals the
            // all-f sentinel. For example, an IC card with no PIN gives "052". An empty icData
            // string still counts as IC here, because only null is tested.
            if (!TextUtils.isEmpty(cardPwd) && !cardPwd.equals("ffffffffffffffff")) {
                packager.setFieldValue(22, "051");
                packager.setFieldValue(23, cardSerialNo);
            }else {
                packager.setFieldValue(22, "052");
                packager.setFieldValue(23, cardSerialNo);
            }
        } else {//非IC卡
            if (!TextUtils.isEmpty(cardPwd) && !cardPwd.equals("ffffffffffffffff")) {
                packager.setFieldValue(22, "021");

            }else {
                packager.setFieldValue(22, "022");
            }
        }

        // Track 2 is always sent and must be non-null; track 3 is optional.
        packager.setFieldValue(35, trk2.trim());//磁道2 信息

        // Track 3 is skipped when null or empty; a whitespace-only value passes this test and is
        // sent as an empty string after trim.
        if (trk3 != null && !"".equals(trk3)) {
            packager.setFieldValue(36, trk3.trim());
        }

        packager.setFieldValue(41, gateway_device_code.trim());//终端号
        packager.setFieldValue(42, merchant_code.trim());//商户号
        // The PIN block goes into field 52 under the same rule that picked the last digit of field
        // 22, so the entry mode and the presence of field 52 always agree.
        if (!TextUtils.isEmpty(cardPwd) ) {
            if(!cardPwd.equals("ffffffffffffffff")){
                packager.setFieldValue(52, cardPwd.trim());//密码
            }
        }
        //IC卡
        if (icData!=null) {
            // IC data goes into field 55 only when icData is non-null, which matches the 05x entry
            // mode chosen above.
            packager.setFieldValue(55, icData.trim());//IC卡数据
        }
        packager.setFieldValue(60, "3102");
        // Field 61 is read from the RegInfo singleton at build time, so it reflects whatever
        // transaction type was stored there last.
        packager.setFieldValue(61, RegInfo.getInstance().getTranType());//交易类型
        // Plain string concatenation. For example, posSequence " 000123 " and batch "000001"
        // become "000123000001". Only the sequence is trimmed, and a null batch would append the
        // text "null".
        packager.setFieldValue(62, posSequence.trim()+voucher_batch_code);//POS流水号+凭证批次号
        // Longitude and latitude are joined with a pipe, e.g. "121.47|31.23"; a null coordinate is
        // written as the text "null" by Java string concatenation.
        packager.setFieldValue(63, longiTud+"|"+latiTude);//经度+“|”+纬度
        // Field 64 is filled with the hex form of eight zero bytes, so the packed output has field
        // 64 present.
        packager.setFieldValue(64, ISOUtil.hexString(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));//64域
        String allcode = null;
        try {
            // Any packing exception is only printed, and the method then returns null.
            allcode = packager.pack_get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return allcode;
    }

    /**
     * Same field layout as getConsumeMessage, except field 64 takes the mac argument. It returns
     * the unsent packager for consumeTransfer. It also records the chosen entry mode in the global
     * Consts.input_mode.
     */
    public ISO8583UnPayPackager SaveXiaoFei( String cardNo, String amount, String transaction_time,
                                             String posSequence, String transaction_date, String trk2, String trk3,
                                             String merchant_code, String gateway_device_code, String cardPwd,
                                             String voucher_batch_code, String mac, String icData, String cardSerialNo,
                                             String longiTud, String latiTude) {


        ISO8583UnPayPackager packager = new ISO8583UnPayPackager();

        packager.setMessageHeader("0200");
        packager.setFieldValue(2, cardNo.trim());
        packager.setFieldValue(3, "000000");
        packager.setFieldValue(4, amount.trim());
        packager.setFieldValue(11, posSequence.trim());
        packager.setFieldValue(12, transaction_time.trim());
        packager.setFieldValue(13, transaction_date.trim());


        //IC卡
        if (icData!=null) {
            if (!TextUtils.isEmpty(cardPwd) && !cardPwd.equals("ffffffffffffffff")) {
                packager.setFieldValue(22, "051");
                packager.setFieldValue(23, cardSerialNo);
                // Consts.input_mode is global state overwritten on every call and always mirrors
                // the field 22 value just set.
                Consts.input_mode="051";
            }else {
                packager.setFieldValue(22, "052");
                packager.setFieldValue(23, cardSerialNo);
                Consts.input_mode="052";
            }
        } else {//非IC卡
            if (!TextUtils.isEmpty(cardPwd) && !cardPwd.equals("ffffffffffffffff")) {
                packager.setFieldValue(22, "021");
                Consts.input_mode="021";
            }else {
                packager.setFieldValue(22, "022");
                Consts.input_mode="022";
            }
        }

        packager.setFieldValue(35, trk2.trim());
        if (trk3 != null && !"".equals(trk3)) {
            packager.setFieldValue(36, trk3.trim());
        }

        packager.setFieldValue(41, gateway_device_code.trim());
        packager.setFieldValue(42, merchant_code.trim());
        if (!TextUtils.isEmpty(cardPwd) ) {
            if(!cardPwd.equals("ffffffffffffffff")){
                packager.setFieldValue(52, cardPwd.trim());
            }

        }

        //IC卡
        if (icData!=null) {
            packager.setFieldValue(55, icData.trim());//IC卡数据
        }
        packager.setFieldValue(60, "3102");
        packager.setFieldValue(61, RegInfo.getInstance().getTranType());//交易类型
        packager.setFieldValue(62, posSequence.trim()+voucher_batch_code);
        packager.setFieldValue(63, longiTud+"|"+latiTude);//经度+“|”+纬度
        // The mac is stored as given; no check is made that it matches the other fields.
        packager.setFieldValue(64, mac);
        return packager;
    }

    /**
     * Sends a packager built elsewhere, normally by SaveXiaoFei, and returns the reply. A null
     * reply means the service threw.
     */
    public ISO8583UnPayPackager consumeTransfer(ISO8583UnPayPackager outputPackager) {

        ISO8583UnPayPackager inputPackager = null;
        try {
            inputPackager = iso8583Service.service(outputPackager);
        } catch (Exception e) {
        }
        return inputPackager;
    }


    /**
     * 描述：查余
     *
     * @param cardNo
     * @param posSequence
     * @param transaction_date
     * @param trk2
     * @param trk3
     * @param voucher_batch_code
     * @param merchant_code
     * @param gateway_device_code
     * @param password
     * @param personCode
     * @param ICData
     * @param cardSerNo
     */
    public String getBalanceMessage(String cardNo, String posSequence,
                                    String transaction_date, String trk2, String trk3,
                                    String voucher_batch_code, String merchant_code,
                                    String gateway_device_code, String password,
                                    String personCode,String ICData,String cardSerNo) {

        // Packs a balance-inquiry request (processing code 300000) with a zero-byte field 64 and
        // returns the string; queryBalance builds the same fields with a mac and sends them.
        // Unlike the purchase methods, cardNo and the device and merchant codes are not trimmed.
        ISO8583UnPayPackager packager = new ISO8583UnPayPackager();
        packager.setMessageHeader("0200");
        packager.setFieldValue(2, cardNo);
        packager.setFieldValue(3, "300000");
        // Field 11 takes voucher_batch_code and field 12 takes posSequence, and the order is the
        // same in queryBalance.
        packager.setFieldValue(11, voucher_batch_code);
        packager.setFieldValue(12, posSequence.trim());
        packager.setFieldValue(13, transaction_date.trim());

        if(ICData!=null){
            if (!TextUtils.isEmpty(password) && !password.equals("ffffffffffffffff")) {
                packager.setFieldValue(22, "051");
                packager.setFieldValue(23, cardSerNo);
            }else {
                packager.setFieldValue(22, "052");
                packager.setFieldValue(23, cardSerNo);
            }
        }else{//非IC卡
            if (!TextUtils.isEmpty(password) && !password.equals("ffffffffffffffff")) {
                packager.setFieldValue(22, "021");

            }else {
                packager.setFieldValue(22, "022");
            }
        }


        packager.setFieldValue(35, trk2.trim());
        // A length check here, instead of the equals("") test used for purchase; both skip track 3
        // for null or empty input.
        if (trk3 != null && trk3.length() != 0) {
            packager.setFieldValue(36, trk3.trim());
        }

        packager.setFieldValue(41, gateway_device_code);
        packager.setFieldValue(42, merchant_code);
        if (!TextUtils.isEmpty(password) ) {
            if(!password.equals("ffffffffffffffff")){
                packager.setFieldValue(52, password.trim());
            }

        }
        //ic卡支持
        if (ICData!=null) {
            packager.setFieldValue(55, ICData.trim());
        }
        // Balance requests use "310" in field 60, where purchase uses "3102".
        packager.setFieldValue(60, "310");

        // Field 62 is the trimmed voucher_batch_code followed by personCode. A null
        // voucher_batch_code would already have thrown in field 11's caller-side use here at trim.
        packager.setFieldValue(62, voucher_batch_code.trim()+personCode);
        packager.setFieldValue(64, ISOUtil.hexString(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));
        String allcode = null;
        try {
            allcode = packager.pack_get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return allcode;
    }


    /**
     * Builds the balance-inquiry fields exactly like getBalanceMessage, puts the mac in field 64,
     * sends the message and returns the reply packager.
     */
    public ISO8583UnPayPackager queryBalance(String cardNo, String posSequence,
                                           String transaction_date, String trk2, String trk3,
                                           String voucher_batch_code, String merchant_code,
                                           String gateway_device_code, String password,
                                           String personCode,String mac,String ICData,String cardSerNo) {

        ISO8583UnPayPackager packager = new ISO8583UnPayPackager();
        packager.setMessageHeader("0200");
        packager.setFieldValue(2, cardNo);
        packager.setFieldValue(3, "300000");
        packager.setFieldValue(11, voucher_batch_code);
        packager.setFieldValue(12, posSequence.trim());
        packager.setFieldValue(13, transaction_date.trim());

        if(ICData!=null){
            if (!TextUtils.isEmpty(password) && !password.equals("ffffffffffffffff")) {
                packager.setFieldValue(22, "051");
                packager.setFieldValue(23, cardSerNo);
            }else {
                packager.setFieldValue(22, "052");
                packager.setFieldValue(23, cardSerNo);
            }
        }else{//非IC卡
            if (!TextUtils.isEmpty(password) && !password.equals("ffffffffffffffff")) {
                packager.setFieldValue(22, "021");

            }else {
                packager.setFieldValue(22, "022");
            }
        }


        packager.setFieldValue(35, trk2.trim());
        if (trk3 != null && trk3.length() != 0) {
            packager.setFieldValue(36, trk3.trim());
        }

        packager.setFieldValue(41, gateway_device_code);
        packager.setFieldValue(42, merchant_code);
        if (!TextUtils.isEmpty(password) ) {
            if(!password.equals("ffffffffffffffff")){
                packager.setFieldValue(52, password.trim());
            }

        }
        //ic卡支持
        if (ICData!=null) {
            packager.setFieldValue(55, ICData.trim());
        }
        packager.setFieldValue(60, "310");

        packager.setFieldValue(62, voucher_batch_code.trim()+personCode);
        packager.setFieldValue(64, mac);
        ISO8583UnPayPackager inputPackager = null;
        try {
            // Exceptions from the service are discarded, so a null result covers every failure to
            // send or parse.
            inputPackager = iso8583Service.service(packager);
        } catch (Exception e) {

        }
        return inputPackager;
    }

    /**
     * 描述：冲正交易
     * @param processing_code
     * @param cardNo
     * @param amount
     * @param posSequence
     * @param gateway_device_code
     * @param merchant_code
     * @param appVersion
     * @param voucher_sequence
     * @param voucher_batch_code
     * @param ICData
     * @param inpuMode
     * @param cardSerialNo
     */
    public String getCongZhenMessage(String processing_code, String cardNo, String amount,
                                     String posSequence,
                                     String gateway_device_code, String merchant_code,
                                     String appVersion, String voucher_sequence, String voucher_batch_code,
                                     String ICData,String inpuMode,String cardSerialNo ) {

        // Packs a reversal request with a zero-byte field 64. Processing code, amount, entry mode
        // and field 60 all come from the caller rather than being fixed, so they can mirror the
        // original transaction. No track or PIN fields are set.
        ISO8583UnPayPackager packager = new ISO8583UnPayPackager();

        // 0420 is the ISO 8583 reversal advice message type, unlike the 0200 requests built
        // elsewhere here.
        packager.setMessageHeader("0420");
        packager.setFieldValue(2, cardNo);
        packager.setFieldValue(3, processing_code);//处理码
        packager.setFieldValue(4, amount);//交易金额
        packager.setFieldValue(11, posSequence);//POS流水
        // The entry mode is passed in unchanged, e.g. the value SaveXiaoFei stored in
        // Consts.input_mode, instead of being derived from a PIN as in the purchase methods.
        packager.setFieldValue(22, inpuMode);
        // Unlike the purchase methods, an empty ICData string counts as no IC data here, so fields
        // 23 and 55 are both skipped for null or empty.
        if (!TextUtils.isEmpty(ICData)&&!"".equals(ICData)) {
            packager.setFieldValue(23, cardSerialNo);
        }
        packager.setFieldValue(41, gateway_device_code);

        packager.setFieldValue(42, merchant_code);
        if(!TextUtils.isEmpty(ICData)&&!"".equals(ICData)){
            packager.setFieldValue(55, ICData);
        }
        packager.setFieldValue(60, appVersion);
        // Field 62 is voucher_sequence followed by voucher_batch_code, untrimmed; for example
        // "000045" and "000001" give "000045000001".
        packager.setFieldValue(62, voucher_sequence+voucher_batch_code);

        packager.setFieldValue(64, ISOUtil.hexString(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));
        String allcode = null;
        try {
            allcode = packager.pack_get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return allcode;

    }

    /**
     * 描述：冲正交易
     * @param processing_code
     * @param cardNo
     * @param amount
     * @param posSequence
     * @param gateway_device_code
     * @param merchant_code
     * @param appVersion
     * @param voucher_sequence
     * @param voucher_batch_code
     * @param mac
     * @param ICData
     * @param inpuMode
     * @param cardSerialNo
     */
    public ISO8583UnPayPackager congZhen( String processing_code, String cardNo,
                                          String amount,
                                          String posSequence,
                                          String gateway_device_code, String merchant_code,
                                          String appVersion, String voucher_sequence, String voucher_batch_code,
                                          String mac,String ICData,String inpuMode,String cardSerialNo ) {

        // Builds the same reversal fields as getCongZhenMessage with the caller's mac in field 64,
        // sends the message and returns the reply, or null on any exception.
        ISO8583UnPayPackager packager = new ISO8583UnPayPackager();
        packager.setMessageHeader("0420");
        packager.setFieldValue(2, cardNo);
        packager.setFieldValue(3, processing_code);//处理码
        packager.setFieldValue(4, amount);//交易金额
        packager.setFieldValue(11, posSequence);//POS流水
        packager.setFieldValue(22, inpuMode);

        // The card sequence number is sent only alongside non-empty IC data; for a magnetic-stripe
        // reversal, cardSerialNo is ignored even if non-null.
        if (!TextUtils.isEmpty(ICData)&&!"".equals(ICData)) {
            packager.setFieldValue(23, cardSerialNo );
        }

        packager.setFieldValue(41, gateway_device_code);

        packager.setFieldValue(42, merchant_code);
        if(!TextUtils.isEmpty(ICData)&&!"".equals(ICData)){
            packager.setFieldValue(55, ICData);
        }
        packager.setFieldValue(60, appVersion);

        packager.setFieldValue(62, voucher_sequence+voucher_batch_code);

        packager.setFieldValue(64, mac);
        ISO8583UnPayPackager inputPackager = null;
        try {
            inputPackager = iso8583Service.service(packager);
        } catch (Exception e) {

        }
        return inputPackager;
    }


    /**
     * 描述：退货请求报文 0200
     */
    public String getReturnedGoodsMsg(String card_number, String reference_code,
                                      String posSequence, String transaction_time, String transaction_date, String trk2,
                                      String trk3, String tradingKey, String gateway_device_code,
                                      String merchant_code, String password,String voucher_batch_code) {

        // Packs a return request (processing code 020000) with a zero-byte field 64. Field 4 is
        // filled from reference_code and field 37 from tradingKey. Only track 2 and track 3 are
        // trimmed.
        ISO8583UnPayPackager packager = new ISO8583UnPayPackager();

        packager.setMessageHeader("0200");
        packager.setFieldValue(2, card_number);
        packager.setFieldValue(3, "020000");
        packager.setFieldValue(4, reference_code);
        packager.setFieldValue(11, posSequence);
        packager.setFieldValue(12, transaction_time);
        packager.setFieldValue(13, transaction_date);
        // The entry mode is fixed at "021" whether or not a PIN is supplied, and no IC fields are
        // set.
        packager.setFieldValue(22, "021");
        packager.setFieldValue(35, trk2.trim());
        // TextUtils.isEmpty skips null or empty track 3, which is the same outcome as the explicit
        // checks in the purchase methods.
        if (!TextUtils.isEmpty(trk3)) {
            packager.setFieldValue(36, trk3.trim());
        }
        packager.setFieldValue(37, tradingKey);
        packager.setFieldValue(41, gateway_device_code);
        packager.setFieldValue(42, merchant_code);
        // Any non-empty password is sent in field 52; the all-f value is not filtered out here,
        // unlike in the purchase and balance methods.
        if (!TextUtils.isEmpty(password)) {
            packager.setFieldValue(52, password);
        }
        packager.setFieldValue(60, "210");
        // Field 62 holds only the batch code here, with no sequence prefix.
        packager.setFieldValue(62, voucher_batch_code);
        packager.setFieldValue(64, ISOUtil.hexString(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));
        String allcode = null;
        try {
            allcode = packager.pack_get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return allcode;
    }


    /**
     * 描述：退货请求报文 0200
     */
    public ISO8583UnPayPackager returnedGoodsRequest(String card_number, String reference_code,
                                                    String posSequence, String transaction_time, String transaction_date, String trk2,
                                                    String trk3, String tradingKey, String gateway_device_code,
                                                    String merchant_code, String password,String voucher_batch_code,
                                                    String mac) {

        // Same fields as getReturnedGoodsMsg, with the mac argument in field 64; it sends the
        // message and returns the reply packager.
        ISO8583UnPayPackager packager = new ISO8583UnPayPackager();

        packager.setMessageHeader("0200");
        packager.setFieldValue(2, card_number);
        packager.setFieldValue(3, "020000");
        packager.setFieldValue(4, reference_code);
        packager.setFieldValue(11, posSequence);
        packager.setFieldValue(12, transaction_time);
        packager.setFieldValue(13, transaction_date);
        packager.setFieldValue(22, "021");
        packager.setFieldValue(35, trk2.trim());
        if (!TextUtils.isEmpty(trk3)) {
            packager.setFieldValue(36, trk3.trim());
        }
        packager.setFieldValue(37, tradingKey);
        packager.setFieldValue(41, gateway_device_code);
        packager.setFieldValue(42, merchant_code);
        if (!TextUtils.isEmpty(password)) {
            packager.setFieldValue(52, password);
        }
        packager.setFieldValue(60, "210");
        packager.setFieldValue(62, voucher_batch_code);
        packager.setFieldValue(64, mac);
        ISO8583UnPayPackager inputPackager = null;

        try {
            // A failed send is swallowed and yields null, the same as in every other sending
            // method in this class.
            inputPackager = iso8583Service.service(packager);
        } catch (Exception e) {

        }
        return inputPackager;
    }


    /**
     * 描述：撤销请求报文 0200
     *
     * @param cardNo
     * @param reference_code
     * @param posSequence
     * @param trk2
     * @param trk3
     * @param old_transaction_number
     * @param gateway_device_code
     * @param merchant_code
     * @param password
     * @param appVersion
     * @param voucher_batch_code
     * @param voucher_sequence
     */
    public String getRepealMessage(String cardNo, String reference_code,
                                   String posSequence, String trk2, String trk3,
                                   String old_transaction_number, String gateway_device_code,
                                   String merchant_code, String password,
                                   String appVersion,String voucher_batch_code,String voucher_sequence) {
        // Packs a void request (processing code 200000) with a zero-byte field 64. No field is
        // trimmed, so trk2 may be passed with spaces and is sent as given.
        ISO8583UnPayPackager packager = new ISO8583UnPayPackager();
        packager.setMessageHeader("0200");
        packager.setFieldValue(2, cardNo);
        packager.setFieldValue(3, "200000");
        packager.setFieldValue(4, reference_code);
        packager.setFieldValue(11, posSequence);
        // Field 22 is fixed at "021" and field 52 is set for any non-empty password, like the
        // return request.
        packager.setFieldValue(22, "021");
        packager.setFieldValue(35, trk2);
        if (!TextUtils.isEmpty(trk3)) {
            packager.setFieldValue(36, trk3);
        }
        // Field 37 carries old_transaction_number, which ties this void to the earlier
        // transaction.
        packager.setFieldValue(37, old_transaction_number);
        packager.setFieldValue(41, gateway_device_code);
        packager.setFieldValue(42, merchant_code);
        if (!TextUtils.isEmpty(password)) {
            packager.setFieldValue(52, password);
        }
        packager.setFieldValue(60, appVersion);
        // Field 62 is voucher_sequence followed by voucher_batch_code, the same ordering as the
        // reversal messages.
        packager.setFieldValue(62, voucher_sequence+voucher_batch_code);
        packager.setFieldValue(64, ISOUtil.hexString(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));

        String allcode = null;

        try {
            allcode = packager.pack_get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return allcode;
    }

    /**
     * 描述：撤销请求报文 0200
     *
     * @param cardNo
     * @param reference_code
     * @param posSequence
     * @param trk2
     * @param trk3
     * @param old_transaction_number
     * @param gateway_device_code
     * @param merchant_code
     * @param password
     * @param appVersion
     * @param voucher_batch_code
     * @param voucher_sequence
     * @param mac
     */
    public ISO8583UnPayPackager  repeal(String cardNo, String reference_code,
                                     String posSequence, String trk2, String trk3,
                                     String old_transaction_number, String gateway_device_code,
                                     String merchant_code, String password,
                                     String appVersion,String voucher_batch_code,String voucher_sequence,String mac) {
        // Builds the void fields exactly like getRepealMessage, puts the caller's mac in field 64
        // and sends the message. It returns the reply, or null if the service throws.
        ISO8583UnPayPackager packager = new ISO8583UnPayPackager();
        packager.setMessageHeader("0200");
        packager.setFieldValue(2, cardNo);
        packager.setFieldValue(3, "200000");
        packager.setFieldValue(4, reference_code);
        packager.setFieldValue(11, posSequence);
        packager.setFieldValue(22, "021");
        packager.setFieldValue(35, trk2);
        if (!TextUtils.isEmpty(trk3)) {
            packager.setFieldValue(36, trk3);
        }
        packager.setFieldValue(37, old_transaction_number);
        packager.setFieldValue(41, gateway_device_code);
        packager.setFieldValue(42, merchant_code);
        if (!TextUtils.isEmpty(password)) {
            packager.setFieldValue(52, password);
        }
        packager.setFieldValue(60, appVersion);
        packager.setFieldValue(62, voucher_sequence+voucher_batch_code);
        packager.setFieldValue(64, mac);

        ISO8583UnPayPackager inputPackager = null;
        try {
            // The service call is the last step; nothing in the reply is checked here, so any
            // response code must be checked by the caller.
            inputPackager = iso8583Service.service(packager);
        } catch (Exception e) {

        }
        return inputPackager;
    }

}
