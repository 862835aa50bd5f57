/*
 * Client for the merchant app's server calls. Each network method builds an endpoint URL, most
 * often from Consts, and sends it through the shared HttpConnection. It then decodes the UTF-8
 * reply as JSON and copies selected fields into a result map or bean. Inside each try block, a
 * null body, an HTTP error status, malformed JSON or another exception usually becomes a fixed
 * Chinese message under a message key rather than an exception. Login via initUser, Reg, Refresh,
 * Re_reg, addTer, ShareCount and applyFixedQrCode also write into the shared RegInfo singleton,
 * and queryTerList refills Consts.terList, so later screens read state these calls leave behind.
 * jsonIsNull is the common field reader that turns absent or JSON-null fields into empty strings.
 */
package com.jalvetra.pay.ysbmpos.parser;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalvetra.pay.ysbmpos.bean.AskTerInfo;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.bean.FeeRspBean;
import com.jalvetra.pay.ysbmpos.bean.Gson_ShareInfo;
import com.jalvetra.pay.ysbmpos.bean.MsgBean;
import com.jalvetra.pay.ysbmpos.bean.ProfitListInfo;
import com.jalvetra.pay.ysbmpos.bean.QRListInfo;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.TerInfo;
import com.jalvetra.pay.ysbmpos.bean.TraceInfo;
import com.jalvetra.pay.ysbmpos.bean.VersionInfo;
import com.jalvetra.pay.ysbmpos.bean.WithdrawInfo;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.HttpConnection;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;
import com.jalvetra.pay.ysbmpos.utils.ProvInfo;
import com.jalvetra.utils.ISOUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * RegInfo singleton shared by every method here. Login, registration, refresh, terminal and
     * QR-code calls write merchant profile fields into it, and getQPurl reads the QR merchant key
     * back from it, so the order of calls decides what it holds.
     */
    public static RegInfo regInfo = RegInfo.getInstance();
    /**
     * Logger behind log(); in most calls both the request map and the raw response body pass
     * through it.
     */
    public static MyLogger logger = MyLogger.kLog();

    /**
     * 分润记录
     */
    public static Gson_ShareInfo getShareRecords(Map<String, String> send_map) {

        // The method name travels in the query string while send_map goes as request parameters
        // through mode 1 of doHttpRequest; the reply is mapped whole onto Gson_ShareInfo rather
        // than field by field.
        String url = Consts.URL_KABAO_PAGE + "/profitDraw.htm?method=queryOperRecords";
        Map<String, String> return_map = new HashMap<String, String>();

        log(url + send_map);
        // A default bean exists before the request so every failure path has an object to put a
        // message on; the method never returns null.
        Gson_ShareInfo gson_shareInfo = new Gson_ShareInfo();
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                // The body is decoded as UTF-8 in every method of this class before any JSON
                // parsing.
                String json = new String(rspData, "UTF-8");
                log(json);
                // Parsing into a JSONObject first makes a body that is not a JSON object fail here
                // with JSONException and the bad-data message before Gson runs; Gson's own parse
                // errors are runtime exceptions and fall to the generic catch with the timeout
                // message.
                JSONObject root = new JSONObject(json);
                gson_shareInfo = new Gson().fromJson(json, Gson_ShareInfo.class);

            } else {
                // A null body is reported here with the network-error message, whereas most other
                // calls in this class report it as a timeout.
                gson_shareInfo.setRspMsg("网络异常，请检查网络！");
            }
        } catch (HttpResponseException e) {
            gson_shareInfo.setRspMsg("网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            gson_shareInfo.setRspMsg("返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            gson_shareInfo.setRspMsg("网络超时，请稍后再试");
            e.printStackTrace();
        }
        return gson_shareInfo;
    }

    /**
     * 分享下载
     */
    public static Map<String, String> ShareCount(Map<String, String> send_map) {

        // Follows the same request and reply handling as applyFixedQrCode: the codes go to the
        // returned map and the fixed QR-code fields go into regInfo.
        String url = Consts.URL + "/appShare.htm?method=shareOperator";
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                // rspCode and rspMsg are renamed to resultCode and resultMsg; because jsonIsNull
                // never returns null, both keys hold non-null strings after a parsed reply.
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                // The flag is stored whatever its value, but the URL is replaced only when the
                // flag is "1", so a reply with another flag keeps the URL already held in regInfo.
                regInfo.setFixedQrCodeFlag(jsonIsNull(root, "fixedQrCodeFlag"));
                if (jsonIsNull(root, "fixedQrCodeFlag").equals("1"))
                    regInfo.setFixedQrCodeUrl(jsonIsNull(root, "fixedQrCodeUrl"));
                log(return_map);

            } else {
                // On failure only resultMsg is set and resultCode stays absent, so callers reading
                // it get null from the map.
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            // Reached when the server answers with an HTTP error status; this catch has to come
            // before the general Exception one, because Java rejects a subclass catch placed after
            // its superclass.
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 升级开关
     */
    public static Config getConfig() {

        // Fetched with mode 0 and no parameter map; the whole body is mapped onto Config by Gson.
        String url = Consts.URL + "/appLogin.htm?method=controlLogin";

        // Stays null when the body is null or when any exception occurs, so callers must
        // null-check the result before reading the switch values.
        Config point = null;
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(0, url, null);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                point = new Gson().fromJson(json, Config.class);

            } else {
                point = null;
            }
        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * 申请固定二维码
     */
    public static Map<String, String> applyFixedQrCode(Map<String, String> send_map) {

        // Same flow and regInfo updates as ShareCount; only the endpoint differs.
        String url = Consts.URL + "/appFixedQrCodeUrl.htm?method=createFixedQrCodeUrl";
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                // As in ShareCount, the stored URL changes only when the returned flag is "1".
                regInfo.setFixedQrCodeFlag(jsonIsNull(root, "fixedQrCodeFlag"));
                if (jsonIsNull(root, "fixedQrCodeFlag").equals("1"))
                    regInfo.setFixedQrCodeUrl(jsonIsNull(root, "fixedQrCodeUrl"));
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 上传银行卡照片
     */
    public static Map<String, String> uploadBankPhoto(Map<String, String> send_map) {

        // Posts the card-image parameters with mode 1 and keeps only the reply code and message.
        String url = Consts.URL_IMAGE + "/saveTranCardImage.do?";
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 上传照片
     */
    public static Map<String, String> uploadPhoto(Map<String, String> send_map) {

        String url = "";
        // The image host is picked by Consts.set_envire. The values "1", "2" and "3" each select a
        // fixed host, and any other value leaves url as the empty string, which is still passed to
        // the request.
        if ("1".equals(Consts.set_envire)) {
            url = "http://pic.merchant-images.example:18081" + "/image_pos/uploadphoto.do?";
        } else if ("2".equals(Consts.set_envire)) {
            url = "http://172.22.203.106:" + "8080" + "/image_pos/uploadphoto.do?";
        } else if ("3".equals(Consts.set_envire)) {
            url = "http://172.22.203.168:" + "8080" + "/image_pos/uploadphoto.do?";
        }
        Map<String, String> return_map = new HashMap<>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                // Only returnCode is read from this service's reply and is stored as resultCode; a
                // parsed reply fills no message key.
                return_map.put("resultCode", jsonIsNull(root, "returnCode"));
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 上传照片
     */
    public static Map<String, String> UploadPhoto(Map<String, String> send_map) {

        String url = "";
        String s1 = "true";
        // send_map must contain "url": the value "true" selects the upload endpoint and anything
        // else selects the update endpoint. A missing key throws NullPointerException here, before
        // the try block, so it reaches the caller.
        if (send_map.get("url").equals(s1)) {
            url = Consts.URL_IMAGE + "/uploadphoto.do?";
        } else {
            url = Consts.URL_IMAGE + "/updateAppPhoto.do?";
        }

        // The selector entry is removed from the caller's own map so it is not sent as a request
        // parameter; the caller sees its map changed after this call.
        send_map.remove("url");
        Map<String, String> return_map = new HashMap<>();

        try {
            log(send_map);
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                JSONObject root = new JSONObject(json);
                log(json);
                // Unlike the lower-case uploadPhoto, this method returns rspCode and rspMsg keys
                // rather than resultCode and resultMsg.
                return_map.put("rspCode", jsonIsNull(root, "rspCode"));
                return_map.put("rspMsg", jsonIsNull(root, "rspMsg"));

            } else {
                return_map.put("rspMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("rspMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("rspMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("rspMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        // Logged after the try block so that failure results are logged too.
        log(return_map);
        return return_map;
    }

    /**
     * 上传照片检验
     */
    public static Map<String, String> uploadFile(Map<String, String> send_map) {

        // Same reply handling as uploadBankPhoto, sent to the image-check endpoint.
        String url = Consts.URL_IMAGE + "/saveImage.do?";
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }


    /**
     * 照片存储第三方
     */
    public static Map<String, String> getAppTranImage(Map<String, String> send_map) {

        String url;
        // A non-empty Consts.URL_IMAGE_GET is used as the complete URL. Otherwise the last three
        // characters of Consts.URL_IMAGE are replaced by "get" followed by the path, so a base
        // ".../image_pos" becomes ".../image_get/getAppTranImage.htm?". This runs outside the try
        // block, so a base shorter than three characters throws to the caller.
        if (!TextUtils.isEmpty(Consts.URL_IMAGE_GET))
            url = Consts.URL_IMAGE_GET;
        else
            url = Consts.URL_IMAGE.substring(0, Consts.URL_IMAGE.length() - 3) + "get" + "/getAppTranImage.htm?";

        Map<String, String> return_map = new HashMap<String, String>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                // The image is returned as a string field; an absent field gives "".
                return_map.put("imageStream", jsonIsNull(root, "imageStream"));
                log(return_map);

            } else {
                // Every failure path puts an empty resultCode as well as a message, so callers can
                // call equals on resultCode without a null check.
                return_map.put("resultCode", "");
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultCode", "");
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultCode", "");
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultCode", "");
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }


    /**
     * 交易发送短信
     */
    public static Map<String, String> appSmsController(Map<String, String> send_map) {

        // Sends the transaction SMS request; it follows the same convention as getAppTranImage, so
        // resultCode is present on every path.
        String url = Consts.URL + "/appSmsController.htm?method=sendAppTranSms";
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                log(return_map);

            } else {
                return_map.put("resultCode", "");
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultCode", "");
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultCode", "");
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultCode", "");
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 后台校验三代盘交易是否成功
     */
    public static Map<String, String> payStatus(Map<String, String> send_map) {

        // Checks a transaction on the MOTO_MERCHANT service, whose reply uses returnCode and
        // reason instead of rspCode and rspMsg; they are renamed here to resultCode and resultMsg.
        String url = Consts.MOTO_MERCHANT + "/transvalidate.htm?";
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "returnCode"));
                return_map.put("resultMsg", jsonIsNull(root, "reason"));
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 图片上传
     */
    public static Map<String, String> uploadStatus(Map<String, String> send_map) {

        // Same as payStatus, sent to the image validation endpoint.
        String url = Consts.MOTO_MERCHANT + "/imagevalidate.htm?";
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "returnCode"));
                return_map.put("resultMsg", jsonIsNull(root, "reason"));
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 短信获取
     */
    public static Map<String, String> ideMsg(Map<String, String> send_map) {

        // No request map is logged here, and the raw reply is written through ISOUtil.log rather
        // than log.
        String url = Consts.URL + "/appForgetPwd.htm?method=validateSmsCode";
        Map<String, String> return_map = new HashMap<String, String>();


        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                ISOUtil.log("@@@@@" + json);
                JSONObject root = new JSONObject(json);
                // A parsed reply stores its message under "result_msg", but every failure path
                // uses "resultMsg", so callers have to read both keys to show a message.
                return_map.put("resultCode", jsonIsNull(root, "returnCode"));
                return_map.put("result_msg", jsonIsNull(root, "msg"));
            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 发送短信
     */
    public static Map<String, String> sendMsg(Map<String, String> send_map) {

        // Same shape as ideMsg, including the split between result_msg and resultMsg, sent to the
        // phone-validation method.
        String url = Consts.URL + "/appForgetPwd.htm?method=telvalidate";
        Map<String, String> return_map = new HashMap<String, String>();


        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                ISOUtil.log("@@@@@" + json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "returnCode"));
                return_map.put("result_msg", jsonIsNull(root, "msg"));
            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 终端鉴权
     */
    public static AskTerInfo queryTerList(Map<String, String> send_map) {

        // Returns a bean rather than a map. Code, message and count are set from every parsed
        // reply, but the terminal list is filled only when rspCode is "0000".
        String url = Consts.URL + "/appBundlingController.htm?method=selectdevice";
        AskTerInfo return_map = new AskTerInfo();

        List<TerInfo> terInfos = new ArrayList<TerInfo>();
        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.setCode(jsonIsNull(root, "rspCode"));
                return_map.setMsg(jsonIsNull(root, "rspMsg"));
                // count is copied as the server's string; it is not checked against the length of
                // devicelist.
                return_map.setCount(jsonIsNull(root, "count"));
                if ("0000".equals(jsonIsNull(root, "rspCode"))) {
                    JSONArray lastArr = root.getJSONArray("devicelist");
                    // Consts.terList is a shared list of terminal numbers. It is cleared only on a
                    // successful reply and then refilled in reply order, so a failed call keeps
                    // the previous list. If devicelist is missing after the clear, the
                    // JSONException leaves the list empty.
                    Consts.terList.clear();
                    for (int i = 0; i < lastArr.length(); i++) {
                        TerInfo terInfo = new TerInfo();
                        // opt returns null for a JSON null element, which jsonIsNull turns into
                        // empty fields; an element that is not an object throws ClassCastException
                        // and ends in the generic catch with the timeout message.
                        JSONObject json2 = (JSONObject) lastArr.opt(i);
                        // The same TERMNO value goes into both the shared list and the bean list,
                        // so after a completed loop the two are index-aligned.
                        Consts.terList.add(jsonIsNull(json2, "TERMNO"));
                        terInfo.setTerName(jsonIsNull(json2, "TERMNO"));
                        terInfo.setFirstStatus(jsonIsNull(json2, "FIRSTVERIFY"));
                        terInfo.setLastStatus(jsonIsNull(json2, "LASTVERIFY"));
                        terInfos.add(terInfo);
                    }

                    // When rspCode is not "0000" this setter is never called, so the bean's
                    // terminal list is left untouched.
                    return_map.setTerInfos(terInfos);
                }


                log(return_map);

            } else {
                return_map.setMsg("网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.setMsg("网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.setMsg("返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.setMsg("网络超时，请稍后再试");
            e.printStackTrace();
        }

        return return_map;
    }

    /**
     * 修改密码
     */
    public static Map<String, String> updatePwd(Map<String, String> send_map) {
        // Only returnCode is read from the reply; resultMsg is filled only on failure.
        String url = Consts.URL + "/appLogin.htm?method=updatepassword";

        Map<String, String> return_map = new HashMap<String, String>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "returnCode"));
                log(return_map);
            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 提现查询
     */
    public static WithdrawInfo queryT0WithdrawRecord(Map<String, String> send_map) {
        // The code is set from every parsed reply, but unlike the other history queries, the
        // message, total and records are copied only when rspCode is "0000".
        String url = Consts.URL + "/recordAppController/t0withdrawRecord.htm";

        WithdrawInfo return_map = new WithdrawInfo();

        List<TraceInfo> traceInfos = new ArrayList<TraceInfo>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.setCode(jsonIsNull(root, "rspCode"));
                if ("0000".equals(jsonIsNull(root, "rspCode"))) {
                    return_map.setReturn_msg(jsonIsNull(root, "rspMsg"));
                    return_map.setCount(jsonIsNull(root, "total"));
                    JSONArray lastArr = root.getJSONArray("recordList");
                    for (int i = 0; i < lastArr.length(); i++) {
                        TraceInfo traceInfo = new TraceInfo();
                        // Each record gives a date, amount, status and commission, kept in reply
                        // order.
                        JSONObject json2 = (JSONObject) lastArr.opt(i);
                        traceInfo.setDate(jsonIsNull(json2, "timestamp"));
                        traceInfo.setMoney(jsonIsNull(json2, "amount"));
                        traceInfo.setStatus(jsonIsNull(json2, "status"));
                        traceInfo.setRateAmount(jsonIsNull(json2, "commission"));
                        traceInfos.add(traceInfo);
                    }
                    return_map.setTraceList(traceInfos);
                }
                log(return_map);
            } else {
                return_map.setReturn_msg("网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.setReturn_msg("网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.setReturn_msg("返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.setReturn_msg("网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 历史账单查询
     */
    public static WithdrawInfo queryHistoryBilling(Map<String, String> send_map) {
        // Code and message come from every parsed reply. On "0000" the total is added, plus one
        // TraceInfo per record carrying the order id and arrival amount.
        String url = Consts.URL + "/apptranT1/t_1.htm";

        WithdrawInfo return_map = new WithdrawInfo();

        List<TraceInfo> traceInfos = new ArrayList<TraceInfo>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.setCode(jsonIsNull(root, "rspCode"));
                return_map.setReturn_msg(jsonIsNull(root, "rspMsg"));

                // The trace list is set only on success, so a reply with any other code leaves it
                // unset on the bean.
                if ("0000".equals(jsonIsNull(root, "rspCode"))) {
                    return_map.setCount(jsonIsNull(root, "total"));
                    JSONArray lastArr = root.getJSONArray("recordList");
                    for (int i = 0; i < lastArr.length(); i++) {
                        TraceInfo traceInfo = new TraceInfo();
                        JSONObject json2 = (JSONObject) lastArr.opt(i);
                        traceInfo.setDate(jsonIsNull(json2, "timestamp"));
                        traceInfo.setStatus(jsonIsNull(json2, "status"));
                        traceInfo.setMoney(jsonIsNull(json2, "amount"));
                        traceInfo.setRateAmount(jsonIsNull(json2, "commission"));
                        traceInfo.setOrderId(jsonIsNull(json2, "orderId"));
                        traceInfo.setArrivalAmount(jsonIsNull(json2, "arrivalAmount"));
                        traceInfos.add(traceInfo);
                    }
                    return_map.setTraceList(traceInfos);
                }
                log(return_map);

            } else {
                return_map.setReturn_msg("网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.setReturn_msg("网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.setReturn_msg("返回数据异常！！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.setReturn_msg("网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }


    /**
     * 历史交易查询
     */
    public static WithdrawInfo queryHistoryTrace(Map<String, String> send_map) {
        // Same fields and flow as queryHistoryBilling, sent to the history trade endpoint.
        String url = Consts.URL + "/recordAppController/historyTradeRecord.htm";

        WithdrawInfo return_map = new WithdrawInfo();

        List<TraceInfo> traceInfos = new ArrayList<TraceInfo>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.setCode(jsonIsNull(root, "rspCode"));
                return_map.setReturn_msg(jsonIsNull(root, "rspMsg"));

                if ("0000".equals(jsonIsNull(root, "rspCode"))) {
                    return_map.setCount(jsonIsNull(root, "total"));
                    JSONArray lastArr = root.getJSONArray("recordList");
                    for (int i = 0; i < lastArr.length(); i++) {
                        TraceInfo traceInfo = new TraceInfo();
                        JSONObject json2 = (JSONObject) lastArr.opt(i);
                        traceInfo.setDate(jsonIsNull(json2, "timestamp"));
                        traceInfo.setStatus(jsonIsNull(json2, "status"));
                        traceInfo.setMoney(jsonIsNull(json2, "amount"));
                        traceInfo.setRateAmount(jsonIsNull(json2, "commission"));
                        traceInfo.setOrderId(jsonIsNull(json2, "orderId"));
                        traceInfo.setArrivalAmount(jsonIsNull(json2, "arrivalAmount"));
                        traceInfos.add(traceInfo);
                    }
                    return_map.setTraceList(traceInfos);
                }
                log(return_map);

            } else {
                return_map.setReturn_msg("网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.setReturn_msg("网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.setReturn_msg("返回数据异常！！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.setReturn_msg("网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 当日交易查询
     */
    public static WithdrawInfo queryCurrentTrace(Map<String, String> send_map) {
        // Same as queryHistoryTrace except that the records carry no order id or arrival amount.
        String url = Consts.URL + "/recordAppController/todayTradeRecord.htm";

        WithdrawInfo return_map = new WithdrawInfo();

        List<TraceInfo> traceInfos = new ArrayList<TraceInfo>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.setCode(jsonIsNull(root, "rspCode"));
                return_map.setReturn_msg(jsonIsNull(root, "rspMsg"));

                if ("0000".equals(jsonIsNull(root, "rspCode"))) {
                    return_map.setCount(jsonIsNull(root, "total"));
                    JSONArray lastArr = root.getJSONArray("recordList");
                    for (int i = 0; i < lastArr.length(); i++) {
                        TraceInfo traceInfo = new TraceInfo();
                        JSONObject json2 = (JSONObject) lastArr.opt(i);
                        traceInfo.setDate(jsonIsNull(json2, "timestamp"));
                        traceInfo.setStatus(jsonIsNull(json2, "status"));
                        traceInfo.setMoney(jsonIsNull(json2, "amount"));
                        traceInfo.setRateAmount(jsonIsNull(json2, "commission"));
                        traceInfos.add(traceInfo);
                    }
                    return_map.setTraceList(traceInfos);
                }
                log(return_map);
            } else {
                return_map.setReturn_msg("网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.setReturn_msg("网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.setReturn_msg("返回数据异常！！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.setReturn_msg("网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 提现历史
     */
    public static WithdrawInfo queryWithdraw(Map<String, String> send_map) {
        // Besides the records, success also copies the account figures onto the bean: limitperday
        // as limit money, availableAmount as money, freezeAmount, amount as real amount, and
        // d0AuditValue.
        String url = Consts.URL + "/recordAppController/immediatelyMoney.htm";

        WithdrawInfo return_map = new WithdrawInfo();

        List<TraceInfo> traceInfos = new ArrayList<TraceInfo>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.setCode(jsonIsNull(root, "rspCode"));
                return_map.setReturn_msg(jsonIsNull(root, "rspMsg"));

                if ("0000".equals(jsonIsNull(root, "rspCode"))) {
                    return_map.setCount(jsonIsNull(root, "total"));
                    return_map.setLimit_money(jsonIsNull(root, "limitperday"));
                    return_map.setMoney(jsonIsNull(root, "availableAmount"));
                    return_map.setFreezeAmount(jsonIsNull(root, "freezeAmount"));
                    return_map.setRealAmount(jsonIsNull(root, "amount"));
                    return_map.setD0AuditValue(jsonIsNull(root, "d0AuditValue"));
                    JSONArray lastArr = root.getJSONArray("recordList");
                    for (int i = 0; i < lastArr.length(); i++) {
                        TraceInfo traceInfo = new TraceInfo();
                        JSONObject json2 = (JSONObject) lastArr.opt(i);
                        traceInfo.setDate(jsonIsNull(json2, "timestamp"));
                        traceInfo.setStatus(jsonIsNull(json2, "status"));
                        traceInfo.setMoney(jsonIsNull(json2, "amount"));
                        traceInfo.setRateAmount(jsonIsNull(json2, "commission"));
                        traceInfos.add(traceInfo);
                    }
                    return_map.setTraceList(traceInfos);
                }
                log(return_map);

            } else {
                return_map.setReturn_msg("网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.setReturn_msg("网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.setReturn_msg("返回数据异常！！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.setReturn_msg("网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 查询限额
     */
    public static Map<String, String> queryLimit(Map<String, String> send_map) {
        // The balance, taken from availableAmount, and the credit line are added only on "0000";
        // resultMsg is written with the same value on both the general and the success path.
        String url = Consts.URL + "/recordAppController/balance.htm";

        Map<String, String> return_map = new HashMap<String, String>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                if ("0000".equals(jsonIsNull(root, "rspCode"))) {
                    return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                    return_map.put("balance", jsonIsNull(root, "availableAmount"));
                    return_map.put("creditLine", jsonIsNull(root, "creditLine"));
                }
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 查询手续费
     */
    public static Map<String, String> withDrawal_fee(Map<String, String> send_map) {

        // The commission is copied under "fee" from every parsed reply, whatever its code, so
        // callers must check resultCode before using it.
        String url = Consts.URL + "/appCommissionCotroller.htm?method=d0Commission";
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("fee", jsonIsNull(root, "commission"));
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 申请提现
     */
    public static Map<String, String> withDrawal(Map<String, String> send_map) {
        // Submits the withdrawal and returns only the code and message; no local state changes.
        String url = Consts.URL + "/recordAppController/t0withdraw.htm";

        Map<String, String> return_map = new HashMap<String, String>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 添加终端
     */
    public static Map<String, String> addTer(Map<String, String> send_map) {

        // Binds a terminal; on "0000" the reply's ifHavaAgent flag is stored in regInfo with
        // setIsHavaAgent.
        String url = Consts.URL + "/appOpenReg.htm?method=devicenumbunding";
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                if ("0000".equals(jsonIsNull(root, "rspCode"))) {
                    regInfo.setIsHavaAgent(jsonIsNull(root, "ifHavaAgent"));
                }
                log(return_map);
            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }


    /**
     * 登录初始化
     */
    public static boolean initUser(String respose) {
        // Returns true only when the body parses and rspCode is "0000"; any other code leaves
        // regInfo untouched and returns false.
        boolean resultFlag = false;
        JSONObject jsonObject = null;
        try {
            // Only JSONException is caught here; any other runtime exception thrown inside
            // propagates to the caller.
            jsonObject = new JSONObject(respose);
            if ("0000".equals(jsonIsNull(jsonObject, "rspCode"))) {
                regInfo.setInviteFirstLogin(jsonIsNull(jsonObject, "inviteFirstLogin"));
                // inviteCodeP is copied whenever inviteFirstLogin is not "0", and that includes a
                // missing field, which jsonIsNull reads as "".
                if (!"0".equals(jsonIsNull(jsonObject, "inviteFirstLogin")))
                    regInfo.setInviteCodeP(jsonIsNull(jsonObject, "inviteCodeP"));
                regInfo.setInvitedCode(jsonIsNull(jsonObject, "inviteCode"));
                regInfo.setStatus(jsonIsNull(jsonObject, "flag"));
                regInfo.setFixedQrCodeFlag(jsonIsNull(jsonObject, "fixedQrCodeFlag"));
                regInfo.setFixedQrCodeUrl(jsonIsNull(jsonObject, "fixedQrCodeUrl"));
                regInfo.setIsHavaAgent(jsonIsNull(jsonObject, "ifHavaAgent"));
                regInfo.setT0_maxAmount(jsonIsNull(jsonObject, "T0maxamount"));
                regInfo.setT0_minAmount(jsonIsNull(jsonObject, "T0minamount"));
                regInfo.setIdentityId(jsonIsNull(jsonObject, "idNo"));
                String idNoClear = jsonIsNull(jsonObject, "idNoClear");
                // The clear ID number is passed through AesUtils.decrypt only when present; an
                // absent field is stored as "" without a decrypt call.
                regInfo.setIdNoClear(TextUtils.isEmpty(idNoClear) ? "" :AesUtils.decrypt(idNoClear));
                regInfo.setName(jsonIsNull(jsonObject, "name"));
                regInfo.setMerchantId(jsonIsNull(jsonObject, "shopperid"));
                regInfo.setScompany(jsonIsNull(jsonObject, "scompany"));
                regInfo.setPay_limit(jsonIsNull(jsonObject, "fixamount"));
                regInfo.setMerchantKey(jsonIsNull(jsonObject, "merchantKey"));
                regInfo.setQPmiwen(jsonIsNull(jsonObject, "qrpayMerchantkey"));
                // Settlement and T+0 details are refreshed only when flag is "0", so for other
                // flags the earlier values in regInfo remain. bankno is decrypted with no
                // emptiness check, unlike idNoClear above.
                if ("0".equals(jsonIsNull(jsonObject, "flag"))) {
                    regInfo.setBankCard(AesUtils.decrypt(jsonIsNull(jsonObject, "bankno")));
                    regInfo.setOpenT0Flag(jsonIsNull(jsonObject, "openT+0"));
                    regInfo.setBankName(jsonIsNull(jsonObject, "bankname"));
                    regInfo.setShopperType(jsonIsNull(jsonObject, "shoppertype"));
                    regInfo.setShopperidp(jsonIsNull(jsonObject, "agentid"));
                    regInfo.setCardCity(jsonIsNull(jsonObject, "cardcity"));
                    regInfo.setCardProvince(jsonIsNull(jsonObject, "cardprovince"));
                    regInfo.setBranchBankName(jsonIsNull(jsonObject, "branchBankName"));
                    regInfo.setT0_fixed(jsonIsNull(jsonObject, "t0fixedamount"));
                }
                resultFlag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultFlag;
    }

    /**
     * 登录
     */
    public static Map<String, String> login(Map<String, String> send_map) {
        // The body is parsed twice: once here for the codes and once inside initUser for the
        // profile.
        String url = Consts.URL + "/appLogin.htm?method=openMerchantLogin";
        List<NameValuePair> light_send_params = new ArrayList<NameValuePair>();
        log(url + send_map);
        Map<String, String> return_map = new HashMap<String, String>();
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                // initUser's boolean result is not used, so callers judge success by resultCode.
                // Because initUser catches only JSONException, its other exceptions land in this
                // method's generic catch with the timeout message.
                initUser(json);
                log(return_map);
            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试 ");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }

        return return_map;
    }

    /**
     * Builds a bank list, and a province list with each province's cities nested inside. The
     * result code is "0000" when both are built, and "9999" with a message when the body is null
     * or anything fails.
     */
    public static ProvInfo getCityList() {

        String url = Consts.URL + Consts.URL_getCityList;
        // Created before the request so the failure branches have an object to mark; on success it
        // is replaced by a fresh one before filling.
        ProvInfo provInfo = new ProvInfo();

        List<Map<String, Object>> bankList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> provList = new ArrayList<Map<String, Object>>();


        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(0, url, null);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                provInfo = new ProvInfo();
                JSONObject war = new JSONObject(json);
                // Each bank becomes a map with its b2cDictId and dict, kept in reply order.
                JSONArray regArr = war.getJSONArray("bankList");
                for (int i = 0; i < regArr.length(); i++) {
                    JSONObject json2 = (JSONObject) regArr.opt(i);
                    Map<String, Object> mapbank = new HashMap<String, Object>();
                    mapbank.put("b2cDictId", jsonIsNull(json2, "b2cDictId"));
                    mapbank.put("dict", jsonIsNull(json2, "dict"));
                    bankList.add(mapbank);
                }
                provInfo.setBankList(bankList);

                // Cities are matched to provinces by provincial code, scanning the whole cityList
                // array for every province, so the work grows with provinces times cities. With
                // cities coded A, A and B, province A gets two city maps and province B gets one.
                JSONArray warArr = war.getJSONArray("ProvincialList"); // 省
                for (int i = 0; i < warArr.length(); i++) {
                    JSONObject json2 = (JSONObject) warArr.opt(i);
                    Map<String, Object> mapProv = new HashMap<String, Object>();
                    String provincialname = jsonIsNull(json2, "provincialname");
                    String provincial = jsonIsNull(json2, "provincial");
                    mapProv.put("provincial", provincial);
                    mapProv.put("provincialname", provincialname);
                    List<Map<String, Object>> listcity = new ArrayList<Map<String, Object>>();

                    JSONArray sArr = war.getJSONArray("cityList"); // 市
                    for (int j = 0; j < sArr.length(); j++) {
                        JSONObject Cjson2 = (JSONObject) sArr.opt(j);
                        Map<String, Object> mapcity = new HashMap<String, Object>();

                        // provincial comes from jsonIsNull and is never null, so equals is safe; a
                        // city with no provincial field matches only a province whose code is also
                        // empty.
                        if (provincial.equals(jsonIsNull(Cjson2, "provincial"))) {
                            mapcity.put("city", jsonIsNull(Cjson2, "city"));
                            mapcity.put("cityname", jsonIsNull(Cjson2, "cityname"));
                            listcity.add(mapcity);
                        }
                    }
                    // In a province map the key "city" holds the nested list, while in each city
                    // map the same key holds the city code.
                    mapProv.put("city", listcity);
                    provList.add(mapProv);
                }
                provInfo.setProvList(provList);

                provInfo.setCode("0000");
            } else {
                provInfo.setMessage("服务器返回数据异常！");
                provInfo.setCode("9999");
            }
        } catch (Exception e) {
            // A single catch covers every failure here, so a JSON error and a network error give
            // the same timeout message and code.
            provInfo.setMessage("网络超时，请稍后再试");
            provInfo.setCode("9999");
        }

        return provInfo;
    }

    /**
     * Sends a validation request with both numbers appended as given to the query string, using
     * mode 0 and no parameter map; the reply's result field is returned under "result".
     */
    public static Map<String, String> merchantvalidate(String merchantno, String terminalno) {

        String url = "http://203.0.113.10:18080/moto_merchant/merchantvalidate.htm?terminalno="
                + terminalno + "&merchantno=" + merchantno;

        Map<String, String> return_map = new HashMap<String, String>();

        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(0, url, null);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                JSONObject root = new JSONObject(json);
                log(json);
                return_map.put("result", jsonIsNull(root, "result"));
                log(return_map);
            } else {
                return_map.put("resultMsg", "系统繁忙!");
            }
        } catch (HttpResponseException e) {
            // The catches run from narrow to broad: HttpResponseException extends
            // ClientProtocolException, which extends IOException, so each has to come before its
            // parent or the class would not compile.
            return_map.put("resultMsg", "系统繁忙!");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            return_map.put("resultMsg", "数据提交格式异常");
            e.printStackTrace();
        } catch (IOException e) {
            return_map.put("resultMsg", "通讯异常,请确认是否连接网络");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "服务器返回数据异常");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "系统繁忙!");
            e.printStackTrace();
        }
        return return_map;

    }

    /**
     * Reads a field as a string, returning "" when the object is null, the key is absent or the
     * value is JSON null. Non-string values are converted by getString, so a number 5 comes back
     * as "5". Callers never get null back and can call equals on the result directly.
     */
    public static String jsonIsNull(JSONObject json, String key)
            throws JSONException {
        String value = "";
        if (json != null && !json.isNull(key)) {
            // isNull has already ruled out a missing key, so getString only runs on a present,
            // non-null value.
            value = json.getString(key);
        }
        return value;
    }

    /**
     * 注册
     */
    public static Map<String, String> reg(Map<String, String> send_map) {
        // Same endpoint as Reg below; this variant reads returnCode and msg into resultCode and
        // resultMsg and leaves regInfo alone.
        String url = Consts.URL + "/appmerchantController.htm?method=merchantreg";

        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);

            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "returnCode"));
                return_map.put("resultMsg", jsonIsNull(root, "msg"));

                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }

        return return_map;
    }

    /**
     * 手机号验证
     */
    public static Map<String, String> VerTel(Map<String, String> send_map) {
        // A fixed host; the server setting (server.url, see CrashApplication) replaces it when given.
        String url = System.getProperty("server.url", "http://172.22.200.60:8081") + "/small_agent/appmerchantcontroller.htm?method=querymerchant";
        // The reply's status is copied whatever the code; the fee, shopper limit, company and T+0
        // fee from the nested shopperinform object are added only on "0000".
        Map<String, String> return_map = new HashMap<String, String>();


        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);

            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "returnCode"));
                return_map.put("status", jsonIsNull(root, "status"));
                if ("0000".equals(jsonIsNull(root, "returnCode"))) {
                    // getJSONObject throws when shopperinform is absent, so a "0000" reply without
                    // it ends with the bad-data message.
                    JSONObject shopper = root.getJSONObject("shopperinform");
                    return_map.put("fee", jsonIsNull(shopper, "fee"));
                    return_map.put("shopperLimit", jsonIsNull(shopper, "shopperLimit"));
                    return_map.put("shopperidp", jsonIsNull(shopper, "scompany"));
                    return_map.put("T0Fee", jsonIsNull(shopper, "t0Fee"));
                }
                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }

        return return_map;
    }

    /**
     * app版本更新
     */
    public static VersionInfo update() {
        String url = "";
        // Only environment "1" uses Consts.URL_VERSION; every other setting reads a fixed version
        // file.
        if ("1".equals(Consts.set_envire))
            url = Consts.URL_VERSION;
        else
            url = "http://172.22.25.143:8082/mpos_ver.txt";
        // Starts as an empty VersionInfo and becomes null only for a null body; when parsing
        // throws it stays empty, so callers must handle both null and an empty bean.
        VersionInfo point = new VersionInfo();

        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(0, url, null);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);

                // Parsing as a JSONObject first rejects a body that is not a JSON object, with
                // JSONException, before Gson runs.
                JSONObject jsonObject = new JSONObject(json);

                point = new Gson().fromJson(json, VersionInfo.class);

            } else {
                point = null;
            }
        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * 身份证鉴权
     */
    public static Map<String, String> cheakIdCard(Map<String, String> send_map) {
        // The code is returned under "returnCode", a key no other method here uses for the result,
        // and the generic catch reports a network error rather than a timeout.
        String url = Consts.URL + "/appmerchantController.htm?method=ajaxtelid";

        Map<String, String> return_map = new HashMap<String, String>();

        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);

            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("returnCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));

                log(return_map);

            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        }
        log(return_map);

        return return_map;
    }

    /***
     * 获取银行列表
     */
    public static Map<String, String> Banklist() {
        // Fetched with mode 0. Bank ids become keys and bank names their values, in the same map
        // as rspCode and rspMsg. When an id repeats, the last name wins, and callers iterating the
        // map must skip the two status keys.
        String url = Consts.URL + "/bankController.htm?method=querybank";
        Map<String, String> return_map = new HashMap<String, String>();

        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(0, url, null);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                // getJSONArray throws when "bank" is missing, so rspCode is never copied and only
                // the bad-data rspMsg is present.
                JSONArray regArr = root.getJSONArray("bank");
                for (int i = 0; i < regArr.length(); i++) {
                    JSONObject json2 = regArr.getJSONObject(i);
                    return_map.put(jsonIsNull(json2, "b2cDictId"),
                            jsonIsNull(json2, "dict"));
                }
                // The status keys are written after the bank loop, so an id equal to "rspCode" or
                // "rspMsg" would be overwritten by them.
                return_map.put("rspCode", jsonIsNull(root, "rspCode"));
                return_map.put("rspMsg", jsonIsNull(root, "rspMsg"));

            } else {
                return_map.put("rspMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("rspMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("rspMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("rspMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        // Logged after the try block so that failure results are logged as well.
        log(return_map);
        return return_map;
    }

    /**
     * 获取支行名称
     */
    public static Map<String, String> BankBrandch(Map<String, String> sendMap) {
        // Branch names are stored under their array index as a string key, so three branches give
        // "0", "1" and "2". After a parsed reply the branch count is the map size minus the two
        // status keys.
        String url = Consts.URL + "/bankController.htm?method=querybankbranch";
        Map<String, String> return_map = new HashMap<String, String>();

        try {
            log(sendMap);
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, sendMap);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                JSONArray regArr = root.getJSONArray("bankbranch");
                for (int i = 0; i < regArr.length(); i++) {
                    JSONObject json2 = regArr.getJSONObject(i);
                    return_map.put(i + "", jsonIsNull(json2, "bankBranchName"));
                }

                return_map.put("rspCode", jsonIsNull(root, "rspCode"));
                // The message comes from the reply's msg field, not rspMsg.
                return_map.put("rspMsg", jsonIsNull(root, "msg"));

            } else {
                return_map.put("rspMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("rspMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("rspMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("rspMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        log(return_map);
        return return_map;
    }

    /**
     * 注册
     */
    public static Map<String, String> Reg(Map<String, String> send_map) {
        // Shares its endpoint with reg above, but returns rspCode and rspMsg keys and updates
        // regInfo.
        String url = Consts.URL + "/appmerchantController.htm?method=merchantreg";

        Map<String, String> return_map = new HashMap<String, String>();


        try {
            log(send_map);
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);

            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                // shopperid, merchantKey and the QR key are stored in regInfo before the reply
                // code is read, so they are overwritten, with "" when absent, even on a rejected
                // registration.
                regInfo.setMerchantId(jsonIsNull(root, "shopperid"));
                regInfo.setMerchantKey(jsonIsNull(root, "merchantKey"));
                regInfo.setQPmiwen(jsonIsNull(root, "qrpayMerchantkey"));
                return_map.put("rspCode", jsonIsNull(root, "rspCode"));
                return_map.put("rspMsg", jsonIsNull(root, "rspMsg"));
            } else {
                return_map.put("rspMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("rspMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("rspMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("rspMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        log(return_map);

        return return_map;
    }

    /**
     * 刷新
     */
    public static Map<String, String> Refresh(Map<String, String> send_map) {
        String url = Consts.URL + "/appmerchantController.htm?method=querystatus";
        Map<String, String> return_map = new HashMap<String, String>();

        try {
            log(send_map);
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);

            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                // This writes the settlement fields into regInfo on every parsed reply without
                // checking rspCode, and reads the T+0 limits under lower-case keys, unlike
                // initUser's T0maxamount.
                JSONObject root = new JSONObject(json);

                log(json);
                return_map.put("status", jsonIsNull(root, "status"));
                return_map.put("msg", jsonIsNull(root, "msg"));
                return_map.put("name", jsonIsNull(root, "name"));
                return_map.put("scompany", jsonIsNull(root, "scompany"));
                // bankNo is the only field here that is returned after AesUtils.decrypt; the
                // others are passed through as received.
                return_map.put("bankNo", AesUtils.decrypt(jsonIsNull(root, "bankNo")));
                return_map.put("idNo", jsonIsNull(root, "idNo"));
                return_map.put("shopperType", jsonIsNull(root, "shopperType"));//注册类型
                regInfo.setBranchBankName(jsonIsNull(root, "branchBankName"));//支行
                regInfo.setBankName(jsonIsNull(root, "bankname")); //银行名称
                regInfo.setCardProvince(jsonIsNull(root, "cardprovince")); //结算卡所在省
                regInfo.setCardCity(jsonIsNull(root, "cardcity")); //结算卡所在城市
                regInfo.setOpenT0Flag(jsonIsNull(root, "openT+0"));//T+0是否开启
                regInfo.setT0Fee(jsonIsNull(root, "t0Fee"));//T+0费率
                regInfo.setT0_fixed(jsonIsNull(root, "t0fixedamount"));//T+0固定费用
                regInfo.setT0_maxAmount(jsonIsNull(root, "t0maxamount"));//最高T+0
                regInfo.setT0_minAmount(jsonIsNull(root, "t0minamount"));//最低
                return_map.put("rspCode", jsonIsNull(root, "rspCode"));
                return_map.put("rspMsg", jsonIsNull(root, "rspMsg"));
            } else {
                return_map.put("rspMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("rspMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("rspMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("rspMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        log(return_map);

        return return_map;
    }

    /**
     * 信息补录
     */
    public static Map<String, String> Re_reg(Map<String, String> send_map) {
        // Loads the merchant record for the supplement form: the first element of the shopper
        // array is copied field by field into regInfo, again without checking rspCode.
        String url = Consts.URL + "/appmerchantController.htm?method=queryshopper";
        Map<String, String> return_map = new HashMap<String, String>();

        try {
            log(send_map);
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);

            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                JSONObject root = new JSONObject(json);

                log(json);
                // An empty or missing shopper array throws JSONException here, before any regInfo
                // field is written, and the call ends with the bad-data message.
                JSONObject json2 = root.getJSONArray("shopper").getJSONObject(0);

                regInfo.setOpenT0Flag(jsonIsNull(json2, "OPENT0"));//是否开通T+0
                regInfo.setT0_fixed(jsonIsNull(json2, "T0FIXEDAMOUNT"));//T+0固定费用
                regInfo.setT0_minAmount(jsonIsNull(json2, "T0MINAMOUNT"));//最低T+0
                regInfo.setT0_maxAmount(jsonIsNull(json2, "T0MAXAMOUNT"));//最高T+0
                // The company name is replaced only for merchant type "1"; other types keep
                // whatever regInfo held before.
                if (jsonIsNull(json2, "MERCHANT_TYPE").equals("1"))
                    regInfo.setScompany(jsonIsNull(json2, "SCOMPANY"));//公司名称
                regInfo.setTel(jsonIsNull(json2, "STEL"));//联系电话
                regInfo.setClientName(jsonIsNull(json2, "ACCOUNT_BANK_DICTVAL"));//开户行
                regInfo.setBranchBankName(jsonIsNull(json2, "ACCOUNT_BANK_NAME"));//开户行支行
                regInfo.setName(jsonIsNull(json2, "NAME"));//名字
                regInfo.setProvincename(jsonIsNull(json2, "SPROVINCE"));//商户所在省
                regInfo.setCityname(jsonIsNull(json2, "SCITY"));//商户所在城市
                regInfo.setT0_top(jsonIsNull(json2, "T0TOPAMOUNT"));//T+0额度
                regInfo.setAddress(jsonIsNull(json2, "SADDRESS"));//地址
                // The bank card and ID number are stored after AesUtils.decrypt, and the remaining
                // fields are stored as received.
                regInfo.setBankCard(AesUtils.decrypt(jsonIsNull(json2, "ACCOUNT_BANK_NO")));
                regInfo.setIndustryType(jsonIsNull(json2, "INDUSTRY"));//行业类型
                regInfo.setIdentityId(AesUtils.decrypt(jsonIsNull(json2, "ID_NO")));//身份证号
                regInfo.setCardCity(jsonIsNull(json2, "CITY"));//结算卡城市
                regInfo.setCardProvince(jsonIsNull(json2, "PROVINCE"));//结算卡省
                regInfo.setShopperType(jsonIsNull(json2, "MERCHANT_TYPE")); //注册类型
                regInfo.setMerchantId(jsonIsNull(json2, "SHOPPERID")); //商户id
                regInfo.setT0Fee(jsonIsNull(json2, "T0FEE"));//T+0费率
                regInfo.setShopperLimit(jsonIsNull(json2, "SHOPPERLIMIT"));
                regInfo.setShopperidp(jsonIsNull(json2, "SHOPPERIDP"));//代理商
                regInfo.setPhotoid(jsonIsNull(json2, "PHOTOID"));
                regInfo.setLicenseNo(jsonIsNull(json2, "LICENSE_NO"));//营业执照号码

                // The codes are copied only after all regInfo writes, so they are missing if any
                // earlier read throws.
                return_map.put("rspCode", jsonIsNull(root, "rspCode"));
                return_map.put("rspMsg", jsonIsNull(root, "rspMsg"));

            } else {
                return_map.put("rspMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("rspMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("rspMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("rspMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        log(return_map);

        return return_map;
    }

    /**
     * 修改返回数据
     */
    public static Map<String, String> change_reg(Map<String, String> send_map) {
        // Submits edited merchant data and returns only the code and message.
        String url = Consts.URL + "/appmerchantController.htm?method=updateshopper";
        Map<String, String> return_map = new HashMap<String, String>();

        try {
            log(send_map);
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);

            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("rspCode", jsonIsNull(root, "rspCode"));
                return_map.put("rspMsg", jsonIsNull(root, "rspMsg"));

                // android.util.Log writes the full reply under the tag "success" whatever its
                // code, separately from the MyLogger output.
                Log.i("success", root.toString());

            } else {
                return_map.put("rspMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("rspMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("rspMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("rspMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        log(return_map);

        return return_map;
    }

    /**
     * Single logging entry point used by most calls in this class; it forwards the object to
     * MyLogger's d method.
     */
    public static void log(Object object) {
        logger.d(object);
    }


    /**
     * 根据卡号获取卡类型
     */
    public static Map<String, String> cardBin(Map<String, String> send_map) {

        // Looks up card details by card number at Consts.URL_CardBin; this service signals success
        // with retCode "Y" rather than "0000".
        Map<String, String> return_map = new HashMap<String, String>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, Consts.URL_CardBin, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                JSONObject root = new JSONObject(json);
                log(json);

                String retCode = jsonIsNull(root, "retCode");
                if (retCode.equals("Y")) {
                    // On success root is replaced by the nested data object, so the reads below
                    // come from data, not the top level; a missing data object throws and gives
                    // the bad-data result.
                    root = root.getJSONObject("data");
                    return_map.put("cardName", jsonIsNull(root, "cardName"));
                    return_map.put("issName", jsonIsNull(root, "issName"));
                    return_map.put("retCode", retCode);
                    return_map.put("cardType", jsonIsNull(root, "cardType"));
                    // The issuer code is returned under the key "bankCode".
                    return_map.put("bankCode", jsonIsNull(root, "issuerCode"));
                    log(return_map);
                }else{
                    // Any other retCode, including an empty one, is returned together with a fixed
                    // unknown-card message.
                    return_map.put("retCode", retCode);
                    return_map.put("resultMsg", "未知卡类型，请换卡重试");
                }

            } else {
                // Every failure path puts retCode as "", so the result never lacks it.
                return_map.put("retCode", "");
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("retCode", "");
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("retCode", "");
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("retCode", "");
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }

        return return_map;
    }

    /**
     * 后台校验三代盘交易是否成功
     */
    public static Map<String, String> transFixedvalidate(Map<String, String> send_map) {

        // The same transaction check as payStatus on a different endpoint, but this reply uses
        // rspCode and rspMsg, and failures also put an empty resultCode.
        String url = Consts.MOTO_MERCHANT + "/transFixedvalidate.htm?";
        Map<String, String> return_map = new HashMap<String, String>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);
                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));

                log(return_map);

            } else {
                return_map.put("resultCode", "");
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultCode", "");
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultCode", "");
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultCode", "");
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * 消息列表查询
     */
    public static Map<String, Object> MessageList(Map<String, String> send_map) {
        String url = Consts.URL + "/appInformation.htm?method=findAppInformationTheme";
        // The map holds Object values because it mixes strings, such as the codes and page
        // numbers, with the List of MsgBean under "messagelist".
        Map<String, Object> return_map = new HashMap<String, Object>();

        List<MsgBean> messagelist = new ArrayList<MsgBean>();
        try {
            log(send_map);
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);

            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                JSONObject root = new JSONObject(json);

                log(json);
                return_map.put("rspCode", jsonIsNull(root, "rspCode"));
                return_map.put("rspMsg", jsonIsNull(root, "rspMsg"));
                if (jsonIsNull(root, "rspCode").equals("0000")) {
                    // getJSONObject and getJSONArray throw when the theme map or its list is
                    // absent, so a "0000" reply without them ends with the bad-data message.
                    JSONObject appInformationThemeMap = root.getJSONObject("appInformationThemeMap");
                    return_map.put("pages", jsonIsNull(appInformationThemeMap, "pages"));
                    return_map.put("page", jsonIsNull(appInformationThemeMap, "page"));
                    JSONArray list = appInformationThemeMap.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject lastjson = list.getJSONObject(i);
                        MsgBean message = new MsgBean();
                        message.setId(jsonIsNull(lastjson, "INFORMATIONID"));
                        message.setStatus(jsonIsNull(lastjson, "FLAG"));
                        message.setTitle(jsonIsNull(lastjson, "THEME"));
                        message.setTime(jsonIsNull(lastjson, "CREATEDATE"));
                        messagelist.add(message);

                    }
                    return_map.put("messagelist", messagelist);
                } else {
                    // Any code other than "0000" replaces the server message with a fixed
                    // no-messages text and returns early, so that path skips the final log call.
                    return_map.put("rspMsg", "未查询的消息");
                    return return_map;
                }
            } else {
                return_map.put("rspMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("rspMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("rspMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("rspMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }
        log(return_map);

        return return_map;
    }

    /**
     * 消息
     */
    public static Map<String, String> MessageItem(Map<String, String> send_map) {
        // Details are added only on "0000"; the other keys follow the resultCode and resultMsg
        // convention.
        String url = Consts.URL + "/appInformation.htm?method=findAppInformationDetails";
        Map<String, String> return_map = new HashMap<String, String>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);

            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);

                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));

                if (jsonIsNull(root, "rspCode").equals("0000")) {
                    // A "0000" reply without the details object throws here and ends with the
                    // bad-data message.
                    JSONObject appInformationDetailsMap = root.getJSONObject("appInformationDetailsMap");
                    return_map.put("title", jsonIsNull(appInformationDetailsMap, "THEME"));
                    return_map.put("time", jsonIsNull(appInformationDetailsMap, "CREATEDATE"));
                    return_map.put("content", jsonIsNull(appInformationDetailsMap, "CONTENT"));
                    return_map.put("id", jsonIsNull(appInformationDetailsMap, "INFORMATIONID"));

                }
            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }

        return return_map;
    }

    /**
     * 费率查询
     */
    public static FeeRspBean QueryFeeInfo(Map<String, String> send_map) {
        // Mapped whole onto FeeRspBean by Gson. A null body returns the empty default bean with no
        // message set, and any exception sets a connection-failure message on the current bean.
        String url = Consts.URL + "/appMerchantFee.htm?method=findMerchantFee";
        FeeRspBean bean = new FeeRspBean();
        Map<String, String> return_map = new HashMap<String, String>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                bean = new Gson().fromJson(json, FeeRspBean.class);
                log(json);
                log(bean);

            }
        } catch (Exception e) {
            e.printStackTrace();
            bean.setRspMsg("网络连接失败");
        }

        return bean;
    }

    /**
     * 快付通二维码收款
     */
    public static Map<String, String> getQPurl(Map<String, String> send_map) {
        // Requests a payment QR code with mode 2 and checks the reply's MAC before accepting a
        // successful one.
        String url = Consts.QP_URL + "/proxy/qrCodeApply.action";
        Map<String, String> return_map = new HashMap<String, String>();

        log(send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(2, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);

                // The MAC input joins the reply's respType, respMsg and qrCode and the locally
                // stored QP merchant key as key=value pairs with "&" in exactly this order, for
                // example "respType=R&respMsg=ok&qrCode=abc&merchantKey=K".
                StringBuilder sb = new StringBuilder();
                sb.append("respType=").append(jsonIsNull(root, "respType"));
                sb.append("&respMsg=").append(jsonIsNull(root, "respMsg"));
                sb.append("&qrCode=").append(jsonIsNull(root, "qrCode"));
                sb.append("&merchantKey=").append(regInfo.getQPmerchantKey());
                // The input's UTF-8 bytes are hex-encoded by ISOUtils.hexString and the hex text
                // is hashed by MD5.getMD5ofStr; the computed value is logged.
                String mac = MD5.getMD5ofStr(ISOUtils.hexString((sb.toString()).getBytes("UTF-8")));
                log(mac);

                // Only replies with respType "R" are checked. The comparison is exact string
                // equality, so the case and format of the computed digest must match the server's.
                // A mismatch is reported as respType "E" with no code URL.
                if ("R".equals(jsonIsNull(root, "respType"))) {
                    if (mac.equals(jsonIsNull(root, "mac"))) {
                        return_map.put("respType", jsonIsNull(root, "respType"));
                        return_map.put("rspMsg", jsonIsNull(root, "respMsg"));
                        return_map.put("url", jsonIsNull(root, "qrCode"));
                        return_map.put("mac", jsonIsNull(root, "mac"));
                        log(return_map);
                    } else {
                        return_map.put("respType", "E");
                        return_map.put("rspMsg", "mac校验失败");
                        log(return_map);
                    }

                } else {
                    // Replies with any other respType are passed through unchecked, including
                    // their qrCode and mac.
                    return_map.put("respType", jsonIsNull(root, "respType"));
                    return_map.put("rspMsg", jsonIsNull(root, "respMsg"));
                    return_map.put("url", jsonIsNull(root, "qrCode"));
                    return_map.put("mac", jsonIsNull(root, "mac"));
                    log(return_map);

                }

            } else {
                // On failure respType is absent, so callers have to null-check it.
                return_map.put("rspMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("rspMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("rspMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("rspMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }

        return return_map;
    }


    public static QRListInfo getQRList(Map<String, String> send_map) {
        // Same QR service and mode 2 as getQPurl. The reply is mapped whole onto QRListInfo by
        // Gson, and a null body returns the empty bean without a message.
        String url = Consts.QP_URL + "/proxy/query_qr_code_traninfo";
        QRListInfo bean = new QRListInfo();

        log(url + send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(2, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                bean = new Gson().fromJson(json, QRListInfo.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
            bean.setRspMsg("网络连接失败");
        }

        return bean;
    }

    /**
     * 二维码详情
     */
    public static Map<String, String> getQrDetails(String urlEnd, Map<String, String> send_map) {
        // The caller passes the complete URL; nothing is prefixed.
        String url = urlEnd;
        Map<String, String> return_map = new HashMap<String, String>();

        log(url + send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);

                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                // Payment details are added only for "0000"; other replies carry just the code and
                // message.
                if (jsonIsNull(root, "rspCode").equals("0000")) {
                    return_map.put("amount", jsonIsNull(root, "amount"));
                    return_map.put("payWay", jsonIsNull(root, "payWay"));
                    return_map.put("settleType", jsonIsNull(root, "settleType"));
                    return_map.put("tranDate", jsonIsNull(root, "tranDate"));
                    return_map.put("orderId", jsonIsNull(root, "orderId"));
                    return_map.put("tranFee", jsonIsNull(root, "tranFee"));
                    return_map.put("arrivalAmount", jsonIsNull(root, "arrivalAmount"));
                }
            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }

        return return_map;
    }

    /**
     * 获取分润消息列表
     */
    public static ProfitListInfo getProfitList(Map<String, String> send_map) {

        // Uses mode 3 against the push-message service, whose reply uses code and msg rather than
        // rspCode and rspMsg.
        String url = Consts.URl_MSG_PUSH + "/queryMsgList";
        ProfitListInfo profitListInfo = new ProfitListInfo();

        log(url + send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(3, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);

                profitListInfo.setCode(jsonIsNull(root, "code"));
                profitListInfo.setMsg(jsonIsNull(root, "msg"));
                // The total count is set once for the whole reply, not per month.
                if (jsonIsNull(root, "code").equals("0000")) {
                    profitListInfo.setTotalCount(jsonIsNull(root, "totalCount"));
                    // data holds one object per month, and the rows of each month's resultList
                    // become ProfitInfo entries.
                    JSONArray  list = root.getJSONArray("data");
                    for (int i = 0; i < list.length(); i++) {
                        // setDate is overwritten for every month, so the bean ends up holding the
                        // last month in the reply.
                        profitListInfo.setDate(jsonIsNull(list.getJSONObject(i), "month"));
                        List<ProfitListInfo.ProfitInfo> profitInfos = new ArrayList<ProfitListInfo.ProfitInfo>();
                        JSONArray profitInfo = list.getJSONObject(i).getJSONArray("resultList");
                        for (int j = 0; j < profitInfo.length(); j++) {

                            ProfitListInfo.ProfitInfo  profitInfo1 = new ProfitListInfo.ProfitInfo();
                            profitInfo1.setIsRead(jsonIsNull(profitInfo.getJSONObject(j), "isRead"));
                            // msgInfo is a JSON text stored inside a string field and is parsed a
                            // second time; a missing or non-object msgInfo makes this constructor
                            // throw JSONException, which ends the whole call with the bad-data
                            // message.
                            JSONObject jsonObject = new JSONObject(jsonIsNull(profitInfo.getJSONObject(j), "msgInfo"));
                            profitInfo1.setAmount(jsonIsNull(jsonObject, "amount"));
                            profitInfo1.setCustomerName(jsonIsNull(jsonObject, "customerName"));
                            profitInfo1.setDataSource(jsonIsNull(jsonObject, "dataSource"));
                            profitInfo1.setPayWay(jsonIsNull(jsonObject, "payWay"));
                            profitInfo1.setProfitAmount(jsonIsNull(jsonObject, "profitAmount"));
                            profitInfo1.setTranTime(jsonIsNull(jsonObject, "tranTime"));
                            // Every row carries its own month's totalAmount, not a reply-wide
                            // total.
                            profitInfo1.setTotalAmount(jsonIsNull(list.getJSONObject(i), "totalAmount"));
                            if (i == 0 && j == 0 && "1".equals(send_map.get("page"))){ // only page 1's first row gets the header's place
                                profitInfo1.setMsgId(jsonIsNull(list.getJSONObject(i), "totalAmount"));
                                profitInfos.add(profitInfo1);
                            }
                            profitInfo1.setMsgId(jsonIsNull(profitInfo.getJSONObject(j), "msgId"));
                            profitInfos.add(profitInfo1);
                        }
                       // The first month's list becomes the bean's list and later months are
                       // appended to it, so rows keep month order across the reply; with no
                       // months, this code never sets the list.
                       if (i != 0) {
                           profitListInfo.getProfitList().addAll(profitInfos);
                       } else{
                           profitListInfo.setProfitList(profitInfos);
                       }

                    }
                }

            } else {
                profitListInfo.setMsg("网络超时，请稍后再试");
            }
        }  catch (JSONException e) {
            profitListInfo.setMsg("返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            // There is no separate HttpResponseException catch here, so HTTP error statuses also
            // get the timeout message.
            profitListInfo.setMsg("网络超时，请稍后再试");
            e.printStackTrace();
        }
        return profitListInfo;
    }

    /**
     * 获取消息交易记录列表
     */
    public static ProfitListInfo getMsgTranList(Map<String, String> send_map) {
        // Same endpoint, mode and month-and-row structure as getProfitList, but each row's msgInfo
        // gives transaction fields (order id, status, transaction flag) instead of profit fields.
        String url = Consts.URl_MSG_PUSH + "/queryMsgList";
        ProfitListInfo profitListInfo = new ProfitListInfo();

        log(url + send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(3, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);

                profitListInfo.setCode(jsonIsNull(root, "code"));
                profitListInfo.setMsg(jsonIsNull(root, "msg"));
                if (jsonIsNull(root, "code").equals("0000")) {
                    profitListInfo.setTotalCount(jsonIsNull(root, "totalCount"));
                    JSONArray  list = root.getJSONArray("data");
                    for (int i = 0; i < list.length(); i++) {
                        profitListInfo.setDate(jsonIsNull(list.getJSONObject(i), "month"));
                        List<ProfitListInfo.ProfitInfo> profitInfos = new ArrayList<ProfitListInfo.ProfitInfo>();
                        JSONArray profitInfo = list.getJSONObject(i).getJSONArray("resultList");
                        for (int j = 0; j < profitInfo.length(); j++) {
                            ProfitListInfo.ProfitInfo  profitInfo1 = new ProfitListInfo.ProfitInfo();
                            profitInfo1.setIsRead(jsonIsNull(profitInfo.getJSONObject(j), "isRead"));
                            JSONObject jsonObject = new JSONObject(jsonIsNull(profitInfo.getJSONObject(j), "msgInfo"));
                            // Each parsed msgInfo object is logged directly through the logger.
                            logger.d(jsonObject);
                            profitInfo1.setAmount(jsonIsNull(jsonObject, "amount"));
                            profitInfo1.setOrderId(jsonIsNull(jsonObject, "orderId"));
                            profitInfo1.setPayWay(jsonIsNull(jsonObject, "payWay"));
                            profitInfo1.setStatus(jsonIsNull(jsonObject, "status"));
                            profitInfo1.setTranTime(jsonIsNull(jsonObject, "tranTime"));
                            profitInfo1.setTranFlag(jsonIsNull(jsonObject, "tranFlag"));
                            profitInfo1.setTotalAmount(jsonIsNull(list.getJSONObject(i), "totalAmount"));
                            if (i == 0 && j == 0 && "1".equals(send_map.get("page"))){ // only page 1's first row gets the header's place
                                profitInfo1.setMsgId(jsonIsNull(list.getJSONObject(i), "totalAmount"));
                                profitInfos.add(profitInfo1);
                            }
                            profitInfo1.setMsgId(jsonIsNull(profitInfo.getJSONObject(j), "msgId"));
                            profitInfos.add(profitInfo1);
                        }
                        // Same rule as in getProfitList: month 0 sets the list and later months
                        // are appended in order.
                        if (i != 0) {
                            profitListInfo.getProfitList().addAll(profitInfos);
                        } else{
                            profitListInfo.setProfitList(profitInfos);
                        }

                    }
                }

            } else {
                profitListInfo.setMsg("网络超时，请稍后再试");
            }
        }  catch (JSONException e) {
            profitListInfo.setMsg("返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            profitListInfo.setMsg("网络超时，请稍后再试");
            e.printStackTrace();
        }
        return profitListInfo;
    }

    /**
     * 消息交易详情
     */
    public static Map<String, String> getTranDetails(String url, Map<String, String> send_map) {

        // Works like getQrDetails, with the full URL from the caller, and also returns the order
        // and settlement status on "0000".
        Map<String, String> return_map = new HashMap<String, String>();

        log(url + send_map);
        try {
            byte[] rspData = HttpConnection.getHttpConnection()
                    .doHttpRequest(1, url, send_map);
            if (null != rspData) {
                String json = new String(rspData, "UTF-8");
                log(json);
                JSONObject root = new JSONObject(json);

                return_map.put("resultCode", jsonIsNull(root, "rspCode"));
                return_map.put("resultMsg", jsonIsNull(root, "rspMsg"));
                if (jsonIsNull(root, "rspCode").equals("0000")) {
                    return_map.put("amount", jsonIsNull(root, "amount"));
                    return_map.put("payWay", jsonIsNull(root, "payWay"));
                    return_map.put("settleType", jsonIsNull(root, "settleType"));
                    return_map.put("tranDate", jsonIsNull(root, "tranDate"));
                    return_map.put("orderId", jsonIsNull(root, "orderId"));
                    return_map.put("tranFee", jsonIsNull(root, "tranFee"));
                    return_map.put("arrivalAmount", jsonIsNull(root, "arrivalAmount"));
                    return_map.put("orderStatus", jsonIsNull(root, "orderStatus"));
                    return_map.put("settleStatus", jsonIsNull(root, "settleStatus"));
                }
            } else {
                return_map.put("resultMsg", "网络超时，请稍后再试");
            }
        } catch (HttpResponseException e) {
            return_map.put("resultMsg", "网络异常，请检查网络！");
            e.printStackTrace();
        } catch (JSONException e) {
            return_map.put("resultMsg", "返回数据异常！");
            e.printStackTrace();
        } catch (Exception e) {
            return_map.put("resultMsg", "网络超时，请稍后再试");
            e.printStackTrace();
        }

        return return_map;
    }

}
