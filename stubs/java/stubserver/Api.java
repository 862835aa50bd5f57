/*
 * Stand-in replacement for the merchant back end (stubserver): the HTTP endpoints under the app's
 * bases (small_agent, image_pos, moto_merchant, mpos_qrcode, MPOS_Account, msg_push, kabao_page,
 * share, quick_pay, mpos_esignature, web_cardbin, appdownload) and the merchant data they change.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Reply;

final class Api {

    static final String OK = "0000";
    static final String FAIL = "2222";

    private final StubServer server;
    private final JsonObject data;
    private final JsonObject settings;
    final List<JsonObject> merchants = new ArrayList<JsonObject>();
    final List<JsonObject> terminals = new ArrayList<JsonObject>();
    /** Card sales from the ISO 8583 host. */
    final List<JsonObject> sales = new ArrayList<JsonObject>();
    /** QR, fixed-QR and quick-pay orders. */
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    private final List<JsonObject> buyOrders = new ArrayList<JsonObject>();
    private final List<JsonObject> withdrawals = new ArrayList<JsonObject>();
    private final List<JsonObject> messages = new ArrayList<JsonObject>();
    private final List<JsonObject> cards = new ArrayList<JsonObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Set<String> mayChangePassword = new HashSet<String>();
    private final Map<String, Map<String, String>> photos = new HashMap<String, Map<String, String>>();
    private final Map<String, String> tranImages = new HashMap<String, String>();
    private final Map<String, String> cardImages = new HashMap<String, String>();
    private final Set<String> readNotices = new HashSet<String>();
    private int seq = 1;

    Api(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.settings = data.getAsJsonObject("settings");
        for (JsonElement e : data.getAsJsonArray("merchants")) { // fields a merchant leaves out take the defaults
            JsonObject m = settings.getAsJsonObject("merchantDefaults").deepCopy();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) m.add(f.getKey(), f.getValue());
            merchants.add(m);
        }
        for (JsonElement e : data.getAsJsonArray("profitMessages")) {
            JsonObject pm = e.getAsJsonObject();
            if (pm.has("daysAgo")) { // seeded relative to today, so that they stay in the app's one-year window
                pm.addProperty("tranTime", new SimpleDateFormat("yyyyMMddHHmmss").format(
                        new java.util.Date(System.currentTimeMillis() - pm.get("daysAgo").getAsLong() * 86400000L)));
            }
            JsonObject m = byTel(s(pm, "tel"));
            if (m != null) addMessage(m, "3", s(pm, "tranTime"), s(pm, "profitAmount"), pm);
        }
    }

    /** data.json from the class path, else the file named by -Dstubserver.data, else the source tree. */
    static JsonObject loadData() throws IOException {
        InputStream in = Api.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) {
            Path path = Paths.get(System.getProperty("stubserver.data", "stubs/java/stubserver/data.json"));
            in = Files.newInputStream(path);
        }
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    synchronized Reply handle(String path, Map<String, String> p) {
        try {
            return route(path, p);
        } catch (Fail f) {
            return json(f.reply);
        }
    }

    private Reply route(String path, Map<String, String> p) {
        String key = path.replaceAll("/{2,}", "/") + (p.containsKey("method") ? "?" + p.get("method") : "");
        switch (key) {
            // ---- session and account
            case "/small_agent/appLogin.htm?openMerchantLogin": return json(login(p));
            case "/small_agent/appLogin.htm?controlLogin": return json(controlLogin());
            case "/small_agent/appLogin.htm?updatepassword": return json(updatePassword(p));
            case "/small_agent/appForgetPwd.htm?telvalidate": return json(forgotSendSms(p));
            case "/small_agent/appForgetPwd.htm?validateSmsCode": return json(forgotCheckSms(p));
            case "/small_agent/appErrorLog.htm?uploadErrorlog": return json(rsp(OK, "已记录"));
            // ---- registration and real name
            case "/small_agent/appOpenReg.htm?checkRegTel": return json(regSendSms(p));
            case "/small_agent/appOpenReg.htm?checkRegInfo": return json(register(p));
            case "/small_agent/appOpenReg.htm?checkRelIdentity": return json(realName(p));
            case "/small_agent/appOpenReg.htm?merchantCA": return json(merchantInfo(p));
            case "/small_agent/appOpenReg.htm?devicenumbunding": return json(bindDevice(p));
            case "/small_agent/appBundlingController.htm?selectdevice": return json(devices(p));
            case "/small_agent/appmerchantController.htm?merchantreg": return json(merchantReg(p));
            case "/small_agent/appmerchantController.htm?querystatus": return json(queryStatus(p));
            case "/small_agent/appmerchantController.htm?queryshopper": return json(queryShopper(p));
            case "/small_agent/appmerchantController.htm?updateshopper": return json(updateShopper(p));
            case "/small_agent/appReg.htm?findparam": return json(findParam());
            case "/small_agent/appmerchantController.htm?ajaxtelid": return json(checkIdNo(p));
            case "/small_agent/appmerchantcontroller.htm?querymerchant": return json(smallMerchant(p));
            case "/small_agent/bankController.htm?querybank": return json(rsp(OK, "查询成功", "bank", data.get("banks")));
            case "/small_agent/bankController.htm?querybankbranch": return json(branches(p));
            case "/small_agent/appOpenRegOCR/uploadIdCardInfo.htm":
            case "/small_agent/appOpenRegOCR/updateIdCardInfo.htm": return json(ocrIdCard(p));
            case "/small_agent/appOpenRegOCR/uploadDebitCardInfo.htm": return json(ocrDebitCard(p));
            case "/small_agent/appOpenRegOCR/uploadCreditCardInfo.htm": return json(ocrCreditCard(p));
            case "/small_agent/appOpenRegOCR/uploadSignInfo.htm": return json(ocrSign(p));
            case "/small_agent/appOpenRegOCR/getNotPassStep.htm": return json(notPassStep(p));
            case "/small_agent/appOpenRegOCR/getMposMerchantFee.htm": return json(data.get("products"));
            // ---- funds and records
            case "/small_agent/recordAppController/balance.htm": return json(balance(p));
            case "/small_agent/recordAppController/immediatelyMoney.htm": return json(immediateMoney(p));
            case "/small_agent/recordAppController/t0withdraw.htm": return json(withdraw(p));
            case "/small_agent/recordAppController/todayTradeRecord.htm": return json(cardRecords(p, true));
            case "/small_agent/recordAppController/historyTradeRecord.htm": return json(cardRecords(p, false));
            case "/small_agent/recordAppController/t0withdrawRecord.htm": return json(withdrawRecords(p));
            case "/small_agent/apptranT1/t_1.htm": return json(t1Records(p));
            case "/small_agent/recordAppController/shopperPayInfo.htm": return json(payInfo(p));
            case "/small_agent/recordAppController/editShopperPayInfo.htm": return json(editPayInfo(p));
            case "/small_agent/appCommissionCotroller.htm?d0Commission": return json(commission(p));
            case "/small_agent/appMerchantFee.htm?findMerchantFee": return json(merchantFee(p));
            case "/small_agent/appSmsController.htm?sendAppTranSms": return json(receiptSms(p));
            // ---- agents, fixed QR, notices, sharing, authorised login
            case "/small_agent/appFixedQrCodeUrl.htm?createFixedQrCodeUrl": return json(fixedQr(p));
            case "/small_agent/qrCodeController.htm?qrCodeBind": return json(bindAgent(p));
            case "/small_agent/appInformation.htm?findAppInformationTheme": return json(notices(p));
            case "/small_agent/appInformation.htm?findAppInformationDetails": return json(notice(p));
            case "/small_agent/appShare.htm?shareOperator": return json(share(p));
            case "/small_agent/appAuthorization/appAuthorization.htm": return json(authorise(p));
            case "/small_agent/appAuthorization/appCutAuthorization.htm": return json(authorisedLogin(p));
            case "/small_agent/appAuthorization/appAuthorizationLogin.htm": return json(authorisedInfo(p));
            case "/small_agent/appAuthorization/appRemoveAuthorization.htm": return json(unauthorise(p));
            case "/kabao_page/profitDraw.htm?queryOperRecords": return json(profit(p));
            case "/kabao_page/profitDraw.htm?page": return profitPage(p);
            // ---- images
            case "/image_pos/uploadphoto.do":
            case "/image_pos/updateAppPhoto.do": return json(photo(p));
            case "/image_pos/saveImage.do": return json(saveImage(p, tranImages, "tranStream"));
            case "/image_pos/saveTranCardImage.do": return json(saveImage(p, cardImages, "tranCardStream"));
            case "/image_get/getAppTranImage.htm":
            case "/image_get": return json(tranImage(p));
            // ---- card risk and validation
            case "/moto_merchant/transvalidate.htm": return json(transValidate(p, false));
            case "/moto_merchant/imagevalidate.htm": return json(transValidate(p, true));
            case "/moto_merchant/transFixedvalidate.htm": return json(fixedValidate(p));
            case "/MPOS_Account/proxy/getTranFee": return json(cardFee(p));
            case "/MPOS_Account/proxy/queryMsgInfo": return json(cardSaleInfo(p));
            // ---- QR, quick pay, readers
            case "/mpos_qrcode/proxy/qrCodeApply.action": return json(qrApply(p));
            case "/mpos_qrcode/proxy/query_qr_code_traninfo": return json(qrRecords(p));
            case "/mpos_qrcode/proxy/getTranFee": return json(qrFee(p));
            case "/mpos_qrcode/proxy/getOrderInfo": return json(orderInfo(p, false));
            case "/mpos_qrcode/proxy/getMsgOrderInfo": return json(orderInfo(p, true));
            case "/mpos_qrcode/proxy/andLogin": return json(rsp(OK, "成功"));
            case "/mpos_qrcode/quickPay/createOrder": return json(quickCreate(p));
            case "/mpos_qrcode/quickPay/sendMessage": return json(quickSms(p));
            case "/mpos_qrcode/quickPay/pay": return json(quickPay(p));
            case "/mpos_qrcode/quickPay/ruifuPay": return json(ruifuPay(p));
            case "/mpos_qrcode/quickPay/ruifuConfirm": return ruifuConfirm(p);
            case "/mpos_qrcode/quickPay/cardListQuery": return json(cardList(p));
            case "/mpos_qrcode/quickPay/unBound": return json(unbindCard(p));
            case "/mpos_qrcode/quickPay/orderListQuery": return json(quickRecords(p));
            case "/mpos_qrcode/terminal/terminalBuyQrCodeApply": return json(buyApply(p));
            case "/mpos_qrcode/terminal/orderListQuery": return json(buyRecords(p));
            case "/mpos_qrcode/terminal/getOrderInfo": return json(buyInfo(p));
            case "/mpos_qrcode/scan": return scan(p);
            case "/mpos_qrcode/fixed": return fixedPay(p);
            // ---- messages
            case "/msg_push/queryMsgList": return json(messageList(p));
            case "/msg_push/isRead": return json(markRead(p));
            case "/msg_push/isReadBySmallMerchantNo": return json(markNoticesRead(p));
            case "/msg_push/notReadCount": return json(unread(p));
            // ---- look-ups, files and pages
            case "/web_cardbin/cardbin/get.uns": return json(cardBin(p.get("cardNo")));
            case "/appdownload/mpos_ver.txt":
            case "/mpos_ver.txt": return json(version());
            case "/share": return Reply.html("邀请开通收款", "<p>邀请码 " + esc(p.get("invitedCode")) + "（推荐人 "
                    + esc(p.get("tel")) + "）。下载APP后注册时填写邀请码即可。</p>");
            case "/quick_pay/xieyi.html": return Reply.html("快捷支付服务协议", "<p>持卡人同意通过短信验证码确认快捷支付，"
                    + "款项按所选结算方式结算给商户。</p>");
            case "/quick_pay/unspay_bankcard.html": return Reply.html("支持的银行卡", bankListHtml());
            default:
                if (path.startsWith("/mpos_esignature/appAuthorization/")) {
                    return authPage(path.substring(path.lastIndexOf('/') + 1));
                }
                return new Reply(404, "text/plain;charset=UTF-8", "no such endpoint: " + key);
        }
    }

    // ------------------------------------------------------------------ session and account

    private Map<String, Object> login(Map<String, String> p) {
        JsonObject m = byTel(p.get("tel"));
        if (m == null) return rsp(FAIL, "该手机号未注册");
        // LoginPresenter sends the password AES-encrypted; the account tabs' re-login sends it as stored
        String sent = p.get("password"), stored = s(m, "password");
        if (stored.isEmpty() || !(stored.equals(Crypto.aesDecrypt(sent)) || stored.equals(sent))) return rsp(FAIL, "手机号或密码错误");
        mayChangePassword.add(s(m, "tel"));
        return loginInfo(m);
    }

    /** The merchant as openMerchantLogin and appCutAuthorization give it. */
    private Map<String, Object> loginInfo(JsonObject m) {
        Map<String, Object> r = rsp(OK, "登录成功", "inviteFirstLogin", s(m, "inviteCodeP").isEmpty() ? "0" : "1",
                "idNo", mask(s(m, "idNo")), "idNoClear", Crypto.aesEncrypt(s(m, "idNo")));
        r.putAll(fields(m, "inviteCodeP", "inviteCode", "flag", "fixedQrCodeFlag", "fixedQrCodeUrl", "ifHavaAgent",
                "T0maxamount=t0MaxAmount", "T0minamount=t0MinAmount", "name", "shopperid", "scompany", "fixamount",
                "merchantKey", "qrpayMerchantkey=qrKey"));
        if ("0".equals(s(m, "flag"))) {
            r.put("bankno", Crypto.aesEncrypt(s(m, "bankNo")));
            r.putAll(fields(m, "openT+0=openT0", "bankname", "shoppertype=shopperType", "agentid=agentId",
                    "cardcity=cardCity", "cardprovince=cardProvince", "branchBankName", "t0fixedamount=t0FixedAmount"));
        }
        return r;
    }

    private Map<String, Object> controlLogin() {
        Map<String, Object> r = rsp(OK, "成功");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("config").entrySet()) r.put(e.getKey(), e.getValue());
        return r;
    }

    /** Allowed after a login or a forgot-password SMS check for that phone. */
    private Map<String, Object> updatePassword(Map<String, String> p) {
        JsonObject m = byTel(p.get("tel"));
        String pwd = Crypto.aesDecrypt(p.get("password"));
        if (m == null || !mayChangePassword.contains(s(m, "tel"))) return ret(FAIL, "请先登录或验证手机号");
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) return ret(FAIL, "密码应在6至20位之间");
        m.addProperty("password", pwd);
        server.log("password changed for " + s(m, "tel"));
        return ret(OK, "密码修改成功");
    }

    private Map<String, Object> forgotSendSms(Map<String, String> p) {
        if (byTel(p.get("tel")) == null) return ret(FAIL, "该手机号未注册");
        sendSms("pwd", p.get("tel"));
        return ret(OK, "验证码已发送");
    }

    private Map<String, Object> forgotCheckSms(Map<String, String> p) {
        if (!checkSms("pwd", p.get("tel"), p.get("smsCode"))) return ret(FAIL, "验证码错误");
        mayChangePassword.add(p.get("tel"));
        return ret(OK, "验证成功");
    }

    private void sendSms(String purpose, String phone) {
        String code = Crypto.digits(6);
        smsCodes.put(purpose + "|" + phone, code);
        server.log("SMS to " + phone + ": " + code);
    }

    private boolean checkSms(String purpose, String phone, String code) {
        String k = purpose + "|" + phone;
        if (code != null && code.equals(smsCodes.get(k))) {
            smsCodes.remove(k);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ registration, real name

    private Map<String, Object> regSendSms(Map<String, String> p) {
        String tel = p.get("tel");
        if (tel == null || !tel.matches("1\\d{10}")) return rsp(FAIL, "请输入正确的手机号");
        if (byTel(tel) != null) return rsp(FAIL, "该手机号已注册");
        sendSms("reg", tel);
        return rsp(OK, "验证码已发送");
    }

    private Map<String, Object> register(Map<String, String> p) {
        String tel = p.get("tel");
        String pwd = Crypto.aesDecrypt(p.get("password"));
        String inviter = nz(p.get("inviteCodeP")).trim();
        if (byTel(tel) != null) return rsp(FAIL, "该手机号已注册");
        if (pwd == null || !pwd.equals(Crypto.aesDecrypt(p.get("repeatPwd")))) return rsp(FAIL, "两次密码不一致");
        if (pwd.length() < 6 || pwd.length() > 20) return rsp(FAIL, "密码应在6至20位之间");
        String agent = inviter.isEmpty() ? "" : agentOfInvite(inviter);
        if (agent == null) return rsp(FAIL, "邀请码不存在");
        if (!checkSms("reg", tel, p.get("smsCode"))) return rsp(FAIL, "验证码错误");
        JsonObject m = settings.getAsJsonObject("merchantDefaults").deepCopy();
        set(m, "tel", tel, "password", pwd, "shopperid", nextShopperId(), "flag", "1", "inviteCode", nextInviteCode(),
                "merchantKey", Crypto.hex(Crypto.random(16)), "qrKey", Crypto.hex(Crypto.random(16)),
                "inviteCodeP", inviter, "agentId", agent, "ifHavaAgent", agent.isEmpty() ? "0" : "1");
        merchants.add(m);
        mayChangePassword.add(tel);
        server.log("registered merchant " + s(m, "shopperid") + " tel " + tel);
        return rsp(OK, "注册成功");
    }

    /** The legacy sign-up wizard's merchant (AddAccountActivity), sent in one request; 2222: phone already registered. */
    private Map<String, Object> merchantReg(Map<String, String> p) {
        String tel = p.get("tel");
        if (byTel(tel) != null) return ret("2222", "该手机号已注册");
        JsonObject m = settings.getAsJsonObject("merchantDefaults").deepCopy();
        copy(p, m, "cardProvince", "cardCity", "shopperType", "licenseNo", "industryType", "address", "t0Fee",
                "branchBankName", "fee");
        set(m, "tel", tel, "shopperid", nextShopperId(), "inviteCode", nextInviteCode(), "ifHavaAgent", "0",
                "merchantKey", Crypto.hex(Crypto.random(16)), "qrKey", Crypto.hex(Crypto.random(16)),
                "name", nz(p.get("Name")), "idNo", nz(p.get("identityId")), "scompany", nz(p.get("billName")),
                "province", nz(p.get("billProvince")), "city", nz(p.get("billCity")), "bankNo", nz(p.get("bankCard")),
                "bankCode", nz(p.get("clientName")), "settleType", nz(p.get("settlementtype")));
        merchants.add(m);
        server.log("registered merchant " + s(m, "shopperid") + " tel " + tel + " (merchantreg)");
        review(m);
        return ret(OK, "注册成功");
    }

    /** The agent an invite code names (an agent's own code, or an inviting merchant's); null if none. */
    private String agentOfInvite(String code) {
        for (JsonElement e : data.getAsJsonArray("agents")) {
            if (code.equals(s(e.getAsJsonObject(), "inviteCode"))) return s(e.getAsJsonObject(), "agentId");
        }
        for (JsonObject m : merchants) {
            if (code.equals(s(m, "inviteCode"))) return s(m, "agentId");
        }
        return null;
    }

    /** Name, ID number and settlement card of the open-registration flow. */
    private Map<String, Object> realName(Map<String, String> p) {
        JsonObject m = need(byTel(p.get("tel")));
        String err = setIdentity(m, Crypto.aesDecrypt(p.get("identityId")), p.get("name"));
        if (err == null) {
            err = setBankCard(m, Crypto.aesDecrypt(p.get("bankCard")), p.get("bankName"), p.get("bankCode"),
                    p.get("cardProvince"), p.get("cardCity"));
        }
        if (err != null) return rsp(FAIL, err);
        m.addProperty("branchBankName", nz(p.get("branchBankName")));
        String inviter = nz(p.get("inviteCodeP")).trim();
        if (!inviter.isEmpty() && s(m, "agentId").isEmpty()) {
            String agent = agentOfInvite(inviter);
            if (agent == null) return rsp(FAIL, "邀请码不存在");
            set(m, "inviteCodeP", inviter, "agentId", agent, "ifHavaAgent", "1");
        }
        step(m, 1);
        step(m, 2);
        return rsp(OK, "实名信息已提交");
    }

    private String setIdentity(JsonObject m, String id, String name) {
        if (id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]")) return "身份证号不正确";
        if (name == null || name.trim().isEmpty()) return "请填写姓名";
        for (JsonObject o : merchants) {
            if (o != m && id.equalsIgnoreCase(s(o, "idNo"))) return "该身份证已注册商户";
        }
        set(m, "idNo", id.toUpperCase(), "name", name.trim());
        return null;
    }

    private String setBankCard(JsonObject m, String no, String bank, String code, String prov, String city) {
        if (no == null || !no.matches("\\d{12,19}")) return "银行卡号不正确";
        set(m, "bankNo", no, "bankname", nz(bank), "bankCode", nz(code), "cardProvince", nz(prov), "cardCity", nz(city));
        return null;
    }

    /** Shop details; with them the merchant goes to review. */
    private Map<String, Object> merchantInfo(Map<String, String> p) {
        JsonObject m = need(byTel(p.get("tel")));
        if (s(m, "idNo").isEmpty()) return rsp(FAIL, "请先完成实名认证");
        if (nz(p.get("address")).trim().isEmpty()) return rsp(FAIL, "请填写经营地址");
        copy(p, m, "city", "province", "industryType", "address", "longitude", "latitude", "currentLocation", "licenseNo");
        set(m, "shopperType", nz(p.get("merchantType")), "scompany", nz(p.get("scompany")).isEmpty() ? s(m, "name") : p.get("scompany"));
        review(m);
        return rsp(OK, "提交成功");
    }

    /** Submitted data goes to review; with settings.autoApprove the review passes at once. */
    private void review(JsonObject m) {
        boolean approve = settings.get("autoApprove").getAsBoolean();
        set(m, "flag", approve ? "0" : "3", "updateTime", now(), "lastCheckTime", approve ? now() : s(m, "lastCheckTime"));
        server.log("merchant " + s(m, "shopperid") + " submitted for review, status " + s(m, "flag"));
    }

    /** The six real-name steps, 1 = submitted. */
    private static JsonArray steps(JsonObject m) {
        if (!m.has("steps")) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < 6; i++) a.add(0);
            m.add("steps", a);
        }
        return m.getAsJsonArray("steps");
    }

    /** Marks step n submitted; once a turned-down merchant has redone every step, it goes to review again. */
    private void step(JsonObject m, int n) {
        steps(m).set(n - 1, new JsonPrimitive(1));
        if ("2".equals(s(m, "flag")) && !steps(m).contains(new JsonPrimitive(0))) review(m);
    }

    /** The reviewer turns the merchant down: the steps named are to be done again. */
    synchronized void reject(String tel, String reason, int... failed) {
        JsonObject m = need(byTel(tel));
        for (int i = 1; i <= 6; i++) steps(m).set(i - 1, new JsonPrimitive(1));
        for (int n : failed) steps(m).set(n - 1, new JsonPrimitive(0));
        set(m, "flag", "2", "notPassReason", reason, "lastCheckTime", now());
    }

    private static boolean stepDone(JsonObject m, int n) {
        return steps(m).get(n - 1).getAsInt() == 1;
    }

    private Map<String, Object> bindDevice(Map<String, String> p) {
        JsonObject m = byTel(p.get("tel"));
        String sn = nz(p.get("deviceNum")).trim();
        if (m == null || sn.isEmpty()) return rsp(FAIL, m == null ? "商户不存在" : "终端号为空");
        JsonObject t = terminalBySn(sn);
        if (t != null && !s(t, "mid").equals(s(m, "shopperid"))) return rsp(FAIL, "该终端已被其他商户绑定");
        if (t == null) {
            t = new JsonObject();
            set(t, "sn", sn, "termNo", 10000000 + terminals.size() + 1, "mid", s(m, "shopperid"), "firstVerify", "0", "lastVerify", "0");
            terminals.add(t);
            server.log("terminal " + sn + " bound to " + s(m, "shopperid") + " as " + s(t, "termNo"));
        }
        if (!"1".equals(s(m, "ifHavaAgent"))) set(m, "agentId", s(settings, "directAgent"), "ifHavaAgent", "1");
        return rsp(OK, "绑定成功", "ifHavaAgent", s(m, "ifHavaAgent"));
    }

    private Map<String, Object> devices(Map<String, String> p) {
        JsonObject m = need(byTel(p.get("tel")));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject t : terminals) {
            if (s(t, "mid").equals(s(m, "shopperid"))) {
                list.add(map("TERMNO", s(t, "sn"), "FIRSTVERIFY", s(t, "firstVerify"), "LASTVERIFY", s(t, "lastVerify")));
            }
        }
        return rsp(OK, "查询成功", "count", String.valueOf(list.size()), "devicelist", list);
    }

    private Map<String, Object> queryStatus(Map<String, String> p) {
        JsonObject m = need(byId(p.get("shopperid")));
        String[] text = {"审核通过", "未实名", "审核未通过", "审核中"};
        // The legacy status page shows rspMsg as the reason of a refusal.
        Map<String, Object> r = rsp(OK, "2".equals(s(m, "flag")) ? s(m, "notPassReason") : "查询成功", "status", s(m, "flag"),
                "msg", text[Integer.parseInt(s(m, "flag"))],
                "bankNo", Crypto.aesEncrypt(s(m, "bankNo")), "idNo", mask(s(m, "idNo")));
        r.putAll(fields(m, "name", "scompany", "shopperType", "branchBankName", "bankname", "cardprovince=cardProvince",
                "cardcity=cardCity", "openT+0=openT0", "t0Fee", "t0fixedamount=t0FixedAmount", "t0maxamount=t0MaxAmount",
                "t0minamount=t0MinAmount"));
        return r;
    }

    private Map<String, Object> queryShopper(Map<String, String> p) {
        JsonObject m = need(byTel(p.get("tel")));
        Map<String, Object> sh = fields(m, "OPENT0=openT0", "T0FIXEDAMOUNT=t0FixedAmount", "T0MINAMOUNT=t0MinAmount",
                "T0MAXAMOUNT=t0MaxAmount", "MERCHANT_TYPE=shopperType", "SCOMPANY=scompany", "STEL=tel",
                "ACCOUNT_BANK_DICTVAL=bankname", "ACCOUNT_BANK_NAME=branchBankName", "NAME=name", "SPROVINCE=province",
                "SCITY=city", "T0TOPAMOUNT=t0TopAmount", "SADDRESS=address", "INDUSTRY=industryType", "CITY=cardCity",
                "PROVINCE=cardProvince", "SHOPPERID=shopperid", "T0FEE=t0Fee", "SHOPPERLIMIT=limitPerDay",
                "SHOPPERIDP=agentId", "PHOTOID=shopperid", "LICENSE_NO=licenseNo");
        sh.putAll(map("ACCOUNT_BANK_NO", Crypto.aesEncrypt(s(m, "bankNo")), "ID_NO", Crypto.aesEncrypt(s(m, "idNo"))));
        return rsp(OK, "查询成功", "shopper", Collections.singletonList(sh));
    }

    private Map<String, Object> updateShopper(Map<String, String> p) {
        JsonObject m = need(byId(p.get("shopperid")));
        String err = setIdentity(m, Crypto.aesDecrypt(p.get("identityId")), p.get("Name"));
        if (err == null) {
            err = setBankCard(m, Crypto.aesDecrypt(p.get("bankCard")), p.get("bankName"), s(m, "bankCode"),
                    p.get("cardProvince"), p.get("cardCity"));
        }
        if (err != null) return rsp(FAIL, err);
        set(m, "province", nz(p.get("Province")), "city", nz(p.get("City")));
        copy(p, m, "shopperType", "scompany", "licenseNo", "industryType", "address", "branchBankName",
                "longitude", "latitude", "currentLocation");
        review(m);
        return rsp(OK, "提交成功");
    }

    /** The legacy ID check: a well-formed number that no other merchant holds ("1111"). */
    private Map<String, Object> checkIdNo(Map<String, String> p) {
        String id = nz(p.containsKey("sid") ? p.get("sid") : p.get("identityId")).trim();
        if (!id.matches("\\d{15}|\\d{17}[\\dXx]")) return rsp(FAIL, "身份证号不正确");
        JsonObject holder = byIdNo(id);
        if (holder != null && !s(holder, "tel").equals(nz(p.get("tel")))) return rsp("1111", "该身份证号码注册过");
        return rsp(OK, "校验通过");
    }

    /**
     * The legacy small-merchant opening: a signed-up phone whose data is not yet under review may
     * go on ("0000", with its agent and fees); one under review or approved is "1111", status 2.
     */
    private Map<String, Object> smallMerchant(Map<String, String> p) {
        JsonObject m = byTel(p.get("tel"));
        if (m == null) return map("returnCode", FAIL, "msg", "尚未获取注册权限");
        if (!"1".equals(s(m, "flag")) && !"2".equals(s(m, "flag"))) return map("returnCode", "1111", "status", "2");
        String agent = "";
        for (JsonElement e : data.getAsJsonArray("agents")) {
            if (s(e.getAsJsonObject(), "agentId").equals(s(m, "agentId"))) agent = s(e.getAsJsonObject(), "name");
        }
        return map("returnCode", OK, "status", s(m, "flag"), "shopperinform", map("fee", s(product("channelType", "2002"), "proT1Fee"),
                "shopperLimit", s(m, "limitPerDay"), "scompany", agent, "t0Fee", s(m, "t0Fee")));
    }

    private Map<String, Object> findParam() {
        return rsp(OK, "查询成功", "bankList", data.get("banks"), "ProvincialList", data.get("provinces"), "cityList", data.get("cities"));
    }

    private Map<String, Object> branches(Map<String, String> p) {
        String bank = nz(p.get("bankname"));
        String city = placeName("cities", "city", "cityname", nz(p.get("city")));
        String prov = placeName("provinces", "provincial", "provincialname", nz(p.get("province")));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("branches")) {
            JsonObject b = e.getAsJsonObject();
            if ((s(b, "bankname").contains(bank) || bank.contains(s(b, "bankname")))
                    && (city.isEmpty() || s(b, "city").startsWith(city) || city.startsWith(s(b, "city")))
                    && (prov.isEmpty() || s(b, "province").startsWith(prov) || prov.startsWith(s(b, "province")))) {
                list.add(b);
            }
        }
        String msg = list.isEmpty() ? "未查到支行" : "查询成功";
        return rsp(OK, msg, "msg", msg, "bankbranch", list);
    }

    /** A province or city code from the lists turned into its name; a name stays as it is. */
    private String placeName(String list, String codeKey, String nameKey, String v) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (v.equals(s(e.getAsJsonObject(), codeKey))) return s(e.getAsJsonObject(), nameKey);
        }
        return v;
    }

    private Map<String, Object> ocrIdCard(Map<String, String> p) {
        JsonObject m = need(byTel(p.get("stel")));
        String err = setIdentity(m, Crypto.aesDecrypt(p.get("IDNo")), p.get("name"));
        if (err != null) return rsp(FAIL, err);
        copy(p, m, "sex", "birthday", "nation", "saddress", "signUnit", "usefulLife");
        step(m, 1);
        return rsp(OK, "身份证信息已提交");
    }

    private Map<String, Object> ocrDebitCard(Map<String, String> p) {
        JsonObject m = byTel(p.get("stel"));
        if (m == null || !stepDone(m, 1)) return rsp(FAIL, m == null ? "商户不存在" : "请先完成身份证认证");
        if (!s(m, "idNo").equalsIgnoreCase(nz(Crypto.aesDecrypt(p.get("IDNo"))))
                || !s(m, "name").equals(nz(p.get("accountbankclientname")).trim())) {
            return rsp(FAIL, "结算卡户名与身份证信息不一致");
        }
        String err = setBankCard(m, Crypto.aesDecrypt(p.get("accountbankno")), p.get("accountbankname"),
                p.get("headOfficeCode"), p.get("accountbankprov"), p.get("accountBankCity"));
        if (err != null) return rsp(FAIL, err);
        m.addProperty("bankTel", nz(p.get("accountBankClientTel")));
        step(m, 2);
        return rsp(OK, "结算卡信息已提交");
    }

    private Map<String, Object> ocrCreditCard(Map<String, String> p) {
        JsonObject m = byTel(p.get("stel"));
        if (m == null || !stepDone(m, 2)) return rsp(FAIL, m == null ? "商户不存在" : "请先完成结算卡认证");
        String no = Crypto.aesDecrypt(p.get("creditBankNo"));
        if (!s(m, "idNo").equalsIgnoreCase(nz(Crypto.aesDecrypt(p.get("creditBankClientIdNo"))))
                || !s(m, "name").equals(nz(p.get("creditBankClientName")).trim())) {
            return rsp(FAIL, "信用卡持卡人与身份证信息不一致");
        }
        if (no == null || !no.matches("\\d{12,19}")) return rsp(FAIL, "信用卡号不正确");
        set(m, "creditNo", no, "creditBankName", nz(p.get("creditBankName")));
        step(m, 3);
        return rsp(OK, "信用卡信息已提交");
    }

    private Map<String, Object> ocrSign(Map<String, String> p) {
        JsonObject m = need(byTel(p.get("stel")));
        for (int i = 1; i <= 5; i++) {
            if (!stepDone(m, i)) return rsp(FAIL, "请先完成第" + i + "步认证");
        }
        Map<String, String> ph = photos.get(s(m, "idNo"));
        if (ph == null || !ph.containsKey("signaturePhoto")) return rsp(FAIL, "请先上传签名");
        step(m, 6);
        review(m);
        return rsp(OK, "1".equals(p.get("ifEdit")) ? "修改已提交" : "认证已提交");
    }

    private Map<String, Object> notPassStep(Map<String, String> p) {
        JsonObject m = need(byTel(p.get("stel")));
        Map<String, Object> r = rsp(OK, "查询成功", "notPassStep", steps(m), "accountBankNo", Crypto.aesEncrypt(s(m, "bankNo")));
        r.putAll(fields(m, "flag", "notPassReason", "lastCheckTime", "updateTime"));
        return r;
    }

    // ------------------------------------------------------------------ images

    /** Photos kept by the (decrypted) ID number they are sent with; OCR steps 4 and 5 (and 6 redone) are photos. */
    private Map<String, Object> photo(Map<String, String> p) {
        String id = Crypto.aesDecrypt(p.get("identityId"));
        if (id == null) return both(FAIL, "身份证号不正确");
        Map<String, String> ph = photos.get(id.toUpperCase());
        if (ph == null) photos.put(id.toUpperCase(), ph = new HashMap<String, String>());
        int n = 0;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().endsWith("Photo") && !e.getValue().isEmpty()) {
                if (!isBase64(e.getValue())) return both(FAIL, "照片数据错误：" + e.getKey());
                ph.put(e.getKey(), e.getValue());
                n++;
            }
        }
        if (n == 0) return both(FAIL, "未收到照片");
        JsonObject m = byIdNo(id);
        if (m != null) {
            if (ph.keySet().containsAll(java.util.Arrays.asList("livingBodyFacePhoto", "livingBodyLeftPhoto",
                    "livingBodyRightPhoto", "livingBodyReturnPhoto"))) {
                step(m, 4);
            }
            if (ph.containsKey("handIdentityCardPhoto")) step(m, 5);
            // a turned-down signature redone: the app uploads only the picture then, no uploadSignInfo
            if (!nz(p.get("signaturePhoto")).isEmpty() && "2".equals(s(m, "flag")) && !stepDone(m, 6)) step(m, 6);
        }
        server.log("photos for " + mask(id) + ": " + ph.keySet());
        return both(OK, "上传成功");
    }

    private Map<String, Object> saveImage(Map<String, String> p, Map<String, String> store, String field) {
        String img = nz(p.get(field));
        if (img.isEmpty() || !isBase64(img)) return rsp(FAIL, "图片数据错误");
        store.put(tranKey(p.get("merchant_no"), p.get("termianl_no"), p.get("batch_number"), p.get("pos_traceno")), img);
        return rsp(OK, "上传成功");
    }

    private Map<String, Object> tranImage(Map<String, String> p) {
        String img = tranImages.get(tranKey(p.get("merchant_no"), p.get("termianl_no"), p.get("batch_number"),
                p.get("pos_traceno")));
        return img == null ? rsp(FAIL, "未找到签购单") : rsp(OK, "查询成功", "imageStream", img);
    }

    private static String tranKey(String mid, String term, String batch, String trace) {
        return nz(mid).trim() + "|" + nz(term).trim() + "|" + nz(batch).trim() + "|" + nz(trace).trim();
    }

    private static boolean isBase64(String s) {
        try {
            Base64.getDecoder().decode(s.replaceAll("\\s", "")); // line breaks allowed, nothing else
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ card sales (see IsoHost)

    private JsonObject saleOf(String mid, String term, String batch, String trace) {
        for (JsonObject s : sales) {
            if (tranKey(mid, term, batch, trace).equals(tranKey(s(s, "mid"), s(s, "termNo"), s(s, "batch"), s(s, "trace")))) {
                return s;
            }
        }
        return null;
    }

    /** Records an approved card sale; D0 types (1001, 2001) go to the balance at once. */
    synchronized JsonObject recordSale(JsonObject t, String pan, BigDecimal amount, String trace, String batch,
                                       String type, String ref, String auth) {
        JsonObject m = byId(s(t, "mid"));
        JsonObject prod = product("channelType", type);
        if (prod == null) {
            type = "2002";
            prod = product("channelType", type);
        }
        BigDecimal fee = cardFee(prod, amount);
        JsonObject sale = record(m, amount, fee);
        set(sale, "termNo", s(t, "termNo"), "pan", pan.length() > 10 ? pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4) : pan,
                "trace", trace, "batch", batch, "orderId", ref, "auth", auth, "payWay", "1", "tranFlag", type,
                "settleType", "2002".equals(type) ? "1" : "0", "status", "2");
        sales.add(sale);
        settle(m, sale);
        return sale;
    }

    /** Reverses the sale that field 62 names; false when there is none (already reversed or never made). */
    synchronized boolean reverseSale(JsonObject t, String batch, String trace) {
        JsonObject sale = saleOf(s(t, "mid"), s(t, "termNo"), batch, trace);
        if (sale == null || !"2".equals(s(sale, "status"))) return false;
        sale.addProperty("status", "3");
        if ("0".equals(s(sale, "settleType"))) {
            JsonObject m = byId(s(t, "mid"));
            m.addProperty("balance", yuan(money(s(m, "balance")).subtract(money(s(sale, "arrivalAmount")))));
        }
        return true;
    }

    synchronized BigDecimal todayTotal(String mid, boolean card) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : card ? sales : orders) {
            if (s(o, "mid").equals(mid) && "2".equals(s(o, "status")) && s(o, "timestamp").startsWith(now().substring(0, 8))) {
                sum = sum.add(money(s(o, "amount")));
            }
        }
        return sum;
    }

    private BigDecimal cardFee(JsonObject prod, BigDecimal amount) {
        BigDecimal fee = amount.multiply(money(s(prod, "proT1Fee"))).add(money(s(prod, "eachamount")));
        BigDecimal cap = money(s(prod, "capAmount"));
        return cap.signum() > 0 ? fee.min(cap) : fee;
    }

    private JsonObject record(JsonObject m, BigDecimal amount, BigDecimal fee) {
        JsonObject r = new JsonObject();
        set(r, "mid", s(m, "shopperid"), "timestamp", now(), "amount", yuan(amount), "commission", yuan(fee),
                "arrivalAmount", yuan(amount.subtract(fee)));
        return r;
    }

    /** A paid sale or order: a D0 one adds to the balance; each adds a transaction message. */
    private void settle(JsonObject m, JsonObject o) {
        if ("0".equals(s(o, "settleType"))) {
            m.addProperty("balance", yuan(money(s(m, "balance")).add(money(s(o, "arrivalAmount")))));
        }
        JsonObject info = new JsonObject();
        set(info, "amount", s(o, "amount"), "orderId", s(o, "orderId"), "payWay", s(o, "payWay"), "status", "1",
                "tranTime", s(o, "timestamp"), "tranFlag", s(o, "tranFlag"));
        addMessage(m, "2", s(o, "timestamp"), s(o, "amount"), info);
        server.log("paid " + s(o, "orderId") + " " + s(o, "amount") + " for " + s(m, "shopperid")
                + ", balance " + s(m, "balance"));
    }

    private void addMessage(JsonObject m, String type, String time, String amount, JsonObject info) {
        JsonObject msg = new JsonObject();
        set(msg, "msgId", "M" + (seq++), "mid", s(m, "shopperid"), "msgType", type, "isRead", "1", "timestamp", time,
                "amount", amount, "payWay", s(info, "payWay"), "msgInfo", info.toString());
        messages.add(msg);
    }

    // ------------------------------------------------------------------ funds and records

    private Map<String, Object> balance(Map<String, String> p) {
        JsonObject m = need(byId(p.get("merchantId")));
        return rsp(OK, "查询成功", "availableAmount", s(m, "balance"), "creditLine", s(m, "creditLine"));
    }

    private Map<String, Object> immediateMoney(Map<String, String> p) {
        JsonObject m = need(byId(p.get("merchantId")));
        BigDecimal today = BigDecimal.ZERO;
        for (JsonObject o : all(sales, orders)) {
            if (mine(o, m) && "0".equals(s(o, "settleType")) && "2".equals(s(o, "status"))
                    && s(o, "timestamp").startsWith(now().substring(0, 8))) {
                today = today.add(money(s(o, "arrivalAmount")));
            }
        }
        List<JsonObject> list = filter(withdrawals, m, p, false);
        Map<String, Object> r = rsp(OK, "查询成功", "total", String.valueOf(list.size()), "amount", yuan(today), "recordList", page(list, p));
        r.putAll(fields(m, "limitperday=limitPerDay", "availableAmount=balance", "freezeAmount", "d0AuditValue"));
        return r;
    }

    private BigDecimal d0Fee(JsonObject m, BigDecimal amount) {
        return amount.multiply(money(s(m, "t0Fee"))).add(money(s(m, "t0FixedAmount"))).setScale(2, RoundingMode.HALF_UP);
    }

    private Map<String, Object> commission(Map<String, String> p) {
        JsonObject m = byId(p.get("merchantId"));
        BigDecimal a = amount(p.get("amount"));
        if (m == null || a == null) return rsp(FAIL, m == null ? "商户不存在" : "金额不正确");
        return rsp(OK, "查询成功", "commission", yuan(d0Fee(m, a)));
    }

    private Map<String, Object> withdraw(Map<String, String> p) {
        JsonObject m = byId(p.get("merchantId"));
        BigDecimal a = amount(p.get("amount"));
        if (m == null || a == null) return rsp(FAIL, m == null ? "商户不存在" : "金额不正确");
        if (!"0".equals(s(m, "flag")) || !"0".equals(s(m, "openT0"))) return rsp(FAIL, "商户未开通T+0提现");
        BigDecimal today = BigDecimal.ZERO;
        for (JsonObject w : withdrawals) {
            if (mine(w, m) && s(w, "timestamp").startsWith(now().substring(0, 8))) today = today.add(money(s(w, "amount")));
            if (mine(w, m) && s(w, "orderId").equals(p.get("traceNo"))) return rsp(FAIL, "重复的提现请求");
        }
        BigDecimal fee = d0Fee(m, a);
        String err = a.compareTo(money(s(m, "t0MinAmount"))) < 0 ? "单笔提现不能低于" + s(m, "t0MinAmount") + "元"
                : a.compareTo(money(s(m, "t0MaxAmount"))) > 0 ? "单笔提现不能高于" + s(m, "t0MaxAmount") + "元"
                : a.compareTo(money(s(m, "balance"))) > 0 ? "可提现余额不足"
                : today.add(a).compareTo(money(s(m, "limitPerDay"))) > 0 ? "超过当日提现额度"
                : a.compareTo(fee) <= 0 ? "提现金额不足以支付手续费" : null;
        if (err != null) return rsp(FAIL, err);
        JsonObject w = record(m, a, fee);
        set(w, "orderId", nz(p.get("traceNo")), "status", "2");
        withdrawals.add(w);
        m.addProperty("balance", yuan(money(s(m, "balance")).subtract(a)));
        server.log("withdrawal " + yuan(a) + " (fee " + yuan(fee) + ") by " + s(m, "shopperid") + ", balance " + s(m, "balance"));
        return rsp(OK, "提现申请成功");
    }

    private Map<String, Object> cardRecords(Map<String, String> p, boolean today) {
        JsonObject m = need(byId(p.get("merchantId")));
        if (today) p.put("startTime", now().substring(0, 8));
        if (today) p.put("endTime", now().substring(0, 8));
        return records(filter(sales, m, p, true), p);
    }

    private Map<String, Object> withdrawRecords(Map<String, String> p) {
        JsonObject m = byId(p.get("merchantId"));
        return m == null ? rsp(FAIL, "商户不存在") : records(filter(withdrawals, m, p, true), p);
    }

    private Map<String, Object> t1Records(Map<String, String> p) {
        JsonObject m = need(byId(p.get("merchantId")));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : filter(all(sales, orders), m, p, true)) {
            if ("1".equals(s(o, "settleType")) && "2".equals(s(o, "status"))) list.add(o);
        }
        return records(list, p);
    }

    private Map<String, Object> records(List<JsonObject> list, Map<String, String> p) {
        return rsp(OK, "查询成功", "total", String.valueOf(list.size()), "recordList", page(list, p));
    }

    private Map<String, Object> payInfo(Map<String, String> p) {
        JsonObject m = need(byId(p.get("shopperid")));
        Map<String, Object> r = rsp(OK, "查询成功", "overCardAmount", yuan(money(s(m, "cardAmount")).subtract(todayTotal(s(m, "shopperid"), true))),
                "overCodeAmount", yuan(money(s(m, "codeAmount")).subtract(todayTotal(s(m, "shopperid"), false))));
        r.putAll(fields(m, "cardAmount", "codeAmount", "settleType", "outRevenue"));
        return r;
    }

    private Map<String, Object> editPayInfo(Map<String, String> p) {
        JsonObject m = need(byId(p.get("shopperid")));
        if (!nz(p.get("settleType")).matches("[01]?") || !nz(p.get("outRevenue")).matches("[01]?")) return rsp(FAIL, "参数错误");
        copy(p, m, "settleType", "outRevenue");
        return rsp(OK, "修改成功");
    }

    private Map<String, Object> merchantFee(Map<String, String> p) {
        JsonObject m = need(byTel(p.get("tel")));
        List<Map<String, Object>> qr = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> card = new ArrayList<Map<String, Object>>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "channelType").isEmpty()) {
                qr.add(map("FEE", s(o, "proT1Fee"), "D0FEE", s(o, "proD0Fee"), "FEE_TYPE", s(o, "proFeeType"), "TEL", s(m, "tel")));
            } else {
                card.add(map("CHANNEL_TYPE", s(o, "channelType"), "EACHAMOUNT", o.get("eachamount").getAsInt(),
                        "FEE", s(o, "proT1Fee"), "D0FEE", s(o, "proD0Fee"), "FEE_TYPE", s(o, "proFeeType")));
            }
        }
        return rsp(OK, "查询成功", "merchantfeeList", qr, "mposmerchantfeeList", card);
    }

    private Map<String, Object> receiptSms(Map<String, String> p) {
        JsonObject sale = saleOf(p.get("merchant_no"), p.get("termianl_no"), p.get("batch_number"), p.get("pos_traceno"));
        if (sale == null) return rsp(FAIL, "交易不存在");
        if (!nz(p.get("tel")).matches("1\\d{10}")) return rsp(FAIL, "请输入正确的手机号");
        server.log("SMS to " + p.get("tel") + ": 签购单 商户" + s(sale, "mid") + " 卡号" + s(sale, "pan") + " 金额"
                + s(sale, "amount") + "元 参考号" + s(sale, "orderId"));
        return rsp(OK, "签购单发送成功");
    }

    // ------------------------------------------------------------------ agents, fixed QR, notices

    private Map<String, Object> fixedQr(Map<String, String> p) {
        JsonObject m = byId(p.get("merchantNo"));
        if (m == null || !"1".equals(s(m, "ifHavaAgent"))) return rsp(FAIL, m == null ? "商户不存在" : "请先绑定服务商");
        if (!"1".equals(s(m, "fixedQrCodeFlag"))) {
            set(m, "fixedQrCodeFlag", "1", "fixedQrCodeUrl", server.url() + "/mpos_qrcode/fixed?qrCode=" + fixedCode(m));
        }
        return rsp(OK, "申请成功", "fixedQrCodeFlag", "1", "fixedQrCodeUrl", s(m, "fixedQrCodeUrl"));
    }

    /** A merchant's own fixed code: 8 characters like a code plate's, the app shows them as its number. */
    private static String fixedCode(JsonObject m) {
        return "M" + s(m, "shopperid").substring(s(m, "shopperid").length() - 7);
    }

    private Map<String, Object> bindAgent(Map<String, String> p) {
        JsonObject m = need(byId(p.get("merchantNo")));
        if ("1".equals(s(m, "ifHavaAgent"))) return rsp(FAIL, "已绑定服务商");
        String agent;
        String code = fixedCode(m);
        switch (nz(p.get("bindType"))) {
            case "direct":
                agent = s(settings, "directAgent");
                break;
            case "invite":
                agent = agentOfInvite(nz(p.get("inviteCodeP")).trim());
                if (agent == null) return rsp(FAIL, "邀请码不存在");
                m.addProperty("inviteCodeP", p.get("inviteCodeP").trim());
                break;
            case "plain":
                JsonObject plate = null;
                for (JsonElement e : data.getAsJsonArray("qrPlates")) {
                    if (s(e.getAsJsonObject(), "qrCodeNo").equals(p.get("qrCodeNo"))) plate = e.getAsJsonObject();
                }
                if (plate == null || plate.has("mid")) return rsp(FAIL, plate == null ? "非商户二维码" : "该二维码已被绑定");
                plate.addProperty("mid", s(m, "shopperid"));
                agent = s(plate, "agentId");
                code = s(plate, "qrCodeNo");
                break;
            default:
                return rsp(FAIL, "绑定方式错误");
        }
        set(m, "agentId", agent, "ifHavaAgent", "1", "fixedQrCodeFlag", "1", "fixedQrCodeUrl", server.url() + "/mpos_qrcode/fixed?qrCode=" + code);
        server.log("merchant " + s(m, "shopperid") + " bound to agent " + agent);
        return rsp(OK, "绑定成功", "qrCodeUrl", s(m, "fixedQrCodeUrl"), "fixedQrCodeUrl", s(m, "fixedQrCodeUrl"));
    }

    private Map<String, Object> notices(Map<String, String> p) {
        JsonObject m = need(byId(p.get("merchantNo")));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            list.add(map("INFORMATIONID", s(n, "INFORMATIONID"), "FLAG", noticeRead(m, n) ? "0" : "1",
                    "THEME", s(n, "THEME"), "CREATEDATE", s(n, "CREATEDATE")));
        }
        return rsp(OK, "查询成功", "appInformationThemeMap", map("pages", "1", "page", "1", "list", list));
    }

    private Map<String, Object> notice(Map<String, String> p) {
        String id = p.containsKey("informationId") ? p.get("informationId") : nz(p.get("id"));
        JsonObject m = byId(p.get("merchantNo"));
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (s(e.getAsJsonObject(), "INFORMATIONID").equals(id)) {
                if (m != null) readNotices.add(s(m, "shopperid") + "|" + id);
                return rsp(OK, "查询成功", "appInformationDetailsMap", e);
            }
        }
        return rsp(FAIL, "消息不存在");
    }

    private boolean noticeRead(JsonObject m, JsonObject n) {
        return readNotices.contains(s(m, "shopperid") + "|" + s(n, "INFORMATIONID"));
    }

    private Map<String, Object> share(Map<String, String> p) {
        JsonObject m = need(byTel(p.get("operTel")));
        m.addProperty("shareCount", (int) money(s(m, "shareCount")).doubleValue() + 1);
        return rsp(OK, "已记录");
    }

    private Map<String, Object> profit(Map<String, String> p) {
        JsonObject m = need(byId(p.get("shopperid")));
        int regs = 0;
        for (JsonObject o : merchants) regs += s(m, "inviteCode").equals(s(o, "inviteCodeP")) ? 1 : 0;
        JsonObject pr = m.has("profit") ? m.getAsJsonObject("profit") : new JsonObject();
        Map<String, Object> r = rsp(OK, "查询成功", "phone", s(m, "tel"));
        String[] items = {"toDayProfit", "waitSettleProfit", "waitDrawProfit", "drawingProfit", "drawedProfit",
                "shareCount", "visitCount", "regCount"};
        for (String item : items) {
            String v = item.equals("shareCount") ? String.valueOf((int) money(s(m, "shareCount")).doubleValue())
                    : item.equals("regCount") ? String.valueOf(regs) : s(pr, item).isEmpty() ? "0" : s(pr, item);
            r.put(item, v);
            r.put(item + "Url", "/profitDraw.htm?method=page&item=" + item + "&shopperid=" + s(m, "shopperid"));
        }
        return r;
    }

    private Reply profitPage(Map<String, String> p) {
        Map<String, Object> r = profit(p);
        return Reply.html("推广收益", "<p>" + esc(p.get("item")) + "：" + esc(String.valueOf(r.get(p.get("item")))) + "</p>");
    }

    // ------------------------------------------------------------------ authorised login (UU app)

    private Map<String, Object> authorise(Map<String, String> p) {
        JsonObject m = byTel(p.get("mobile"));
        if (m == null) return rsp("3004", "该手机号未开通商户，请先注册");
        if (!s(m, "idNo").equalsIgnoreCase(nz(p.get("idCard"))) || !s(m, "name").equals(p.get("name"))) {
            return rsp(FAIL, "身份信息与商户不一致");
        }
        m.addProperty("uuid", nz(p.get("uuid")));
        m.addProperty("enterpriseUuid", s(m, "shopperid"));
        return rsp(OK, "授权成功", "enterpriseUuid", s(m, "enterpriseUuid"));
    }

    private JsonObject authorised(Map<String, String> p) {
        JsonObject m = byTel(p.get("mobile"));
        return m != null && !s(m, "enterpriseUuid").isEmpty() && s(m, "enterpriseUuid").equals(p.get("enterpriseUUid")) ? m : null;
    }

    private Map<String, Object> authorisedLogin(Map<String, String> p) {
        JsonObject m = authorised(p);
        return m == null ? rsp(FAIL, "未授权登录") : loginInfo(m);
    }

    private Map<String, Object> authorisedInfo(Map<String, String> p) {
        JsonObject m = authorised(p);
        JsonObject known = m == null ? byTel(p.get("mobile")) : m;
        return m == null ? rsp(FAIL, "未授权登录", "idCard", s(known, "idNo"))
                : rsp(OK, "查询成功", "uuid", s(m, "uuid"), "idCard", s(m, "idNo"), "name", s(m, "name"));
    }

    private Map<String, Object> unauthorise(Map<String, String> p) {
        JsonObject m = authorised(p);
        if (m == null || !s(m, "uuid").equals(p.get("uuid"))) return rsp(FAIL, "未授权登录");
        set(m, "uuid", "", "enterpriseUuid", "");
        return rsp(OK, "解绑成功");
    }

    private Reply authPage(String name) {
        switch (name) {
            case "index.html": return Reply.html("微度授权登录", "<p>安装微度APP后，可用微度账户授权登录本收款APP。</p>"
                    + "<p><a href=\"license.html\">查看授权协议</a></p>");
            case "license.html":
            case "license1.html": return Reply.html("授权协议", "<p>授权后，微度将向本APP提供您的手机号、姓名和身份证号，"
                    + "用于登录和开通商户。您可随时在设置中解绑。</p><p><a href=\"impower.html\">同意并授权</a></p>");
            case "impower.html": return Reply.html("确认授权", "<p>确认以当前微度账户登录收款APP。</p>");
            default: return new Reply(404, "text/plain", "no such page");
        }
    }

    // ------------------------------------------------------------------ validation services

    private Map<String, Object> transValidate(Map<String, String> p, boolean image) {
        String mid = p.get("merchantNo"), term = p.get("terminalNo"), batch = p.get("batchNumber"), trace = p.get("posTraceNo");
        boolean ok = image ? tranImages.containsKey(tranKey(mid, term, batch, trace))
                : saleOf(mid, term, batch, trace) != null && "2".equals(s(saleOf(mid, term, batch, trace), "status"));
        return map("returnCode", ok ? OK : FAIL, "reason", ok ? "校验成功" : image ? "签名未上传" : "交易不存在");
    }

    private Map<String, Object> fixedValidate(Map<String, String> p) {
        BigDecimal fen = amount(p.get("fixAmount"));
        JsonObject t = terminalOf(p.get("merchant_no"), p.get("termianl_no"));
        if (fen == null || t == null) return rsp(FAIL, t == null ? "终端不存在" : "金额不正确");
        boolean photo = fen.compareTo(money(s(settings, "photoCheckAmount")).multiply(new BigDecimal(100))) >= 0;
        return photo ? rsp("1111", "大额交易，请拍摄银行卡照片") : rsp(OK, "校验通过");
    }

    private Map<String, Object> cardFee(Map<String, String> p) {
        JsonObject m = byId(p.get("smallMerchantNo"));
        JsonObject prod = product("channelType", nz(p.get("channelType")));
        BigDecimal a = amount(p.get("amount"));
        if (m == null || prod == null || a == null) return rsp(FAIL, m == null ? "商户不存在" : prod == null ? "不支持的收款方式" : "金额不正确");
        return rsp(OK, "查询成功", "tranFee", yuan(cardFee(prod, a)));
    }

    private Map<String, Object> cardSaleInfo(Map<String, String> p) {
        for (JsonObject s : sales) {
            if (s(s, "orderId").equals(p.get("orderId"))) return orderMap(s, true);
        }
        return rsp(FAIL, "交易不存在");
    }

    // ------------------------------------------------------------------ QR orders

    private static final String QP_VERSION = "A_1.0.0";

    private Map<String, Object> qrApply(Map<String, String> p) {
        JsonObject m = byId(p.get("smallMerchantNo"));
        if (m == null) return qrReply("E", "商户不存在", "", "");
        String key = s(m, "qrKey");
        String mac = Crypto.md5("version=" + QP_VERSION + "&msgType=" + p.get("msgType") + "&reqDate=" + p.get("reqDate")
                + "&totalAmount=" + p.get("totalAmount") + "&smallMerchantNo=" + p.get("smallMerchantNo")
                + "&traceNo=" + p.get("traceNo") + "&payWay=" + p.get("payWay") + "&settleType=" + p.get("settleType")
                + "&merchantKey=" + key);
        String err = qrCheck(m, p, mac, p.get("settleType"));
        if (err != null) return qrReply("E", err, "", key);
        BigDecimal a = amount(p.get("totalAmount"));
        JsonObject o = order(m, "qr", a, p.get("payWay"), p.get("settleType"));
        o.addProperty("traceNo", nz(p.get("traceNo")));
        return qrReply("R", "下单成功", qrCode(key, server.url() + "/mpos_qrcode/scan?orderId=" + s(o, "orderId")), key);
    }

    private String qrCheck(JsonObject m, Map<String, String> p, String mac, String settleType) {
        BigDecimal a = amount(p.get("totalAmount"));
        if (!mac.equalsIgnoreCase(nz(p.get("mac")))) return "mac校验失败";
        if (a == null || a.signum() <= 0) return "金额不正确";
        if (!nz(settleType).matches("[01]")) return "请选择结算方式";
        if ("0".equals(settleType) && (!"0".equals(s(m, "flag")) || !"0".equals(s(m, "openT0")))) return "商户未开通快速收款";
        for (JsonObject o : all(orders, buyOrders)) {
            if (mine(o, m) && s(o, "traceNo").equals(p.get("traceNo")) && !s(o, "traceNo").isEmpty()) return "订单号重复";
        }
        return null;
    }

    /** The reply QR code: 3DES (QR key) of the hex of the 3-digit hex length + hex of the URL, zero padded. */
    private static String qrCode(String keyHex, String url) {
        String hexUrl = Crypto.hex(url.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(String.format("%03d", hexUrl.length())).append(hexUrl);
        while (sb.length() % 16 != 0) sb.append('0');
        return Crypto.hex(Crypto.des3(Crypto.unhex(keyHex), Crypto.unhex(sb.toString()), true));
    }

    private static Map<String, Object> qrReply(String type, String msg, String qrCode, String key) {
        Map<String, Object> r = map("respType", type, "respMsg", msg, "qrCode", qrCode);
        String text = "respType=" + type + "&respMsg=" + msg + "&qrCode=" + qrCode + "&merchantKey=" + key;
        r.put("mac", Crypto.md5(Crypto.appHex(text.getBytes(StandardCharsets.UTF_8))));
        return r;
    }

    private JsonObject order(JsonObject m, String kind, BigDecimal amount, String payWay, String settleType) {
        JsonObject prod = product("proFeeType", s(settings.getAsJsonObject("payWayFeeType"), payWay));
        BigDecimal rate = money(s(prod, "0".equals(settleType) ? "proD0Fee" : "proT1Fee"));
        JsonObject o = record(m, amount, amount.multiply(rate).setScale(2, RoundingMode.HALF_UP));
        set(o, "orderId", "Q" + now() + (seq++), "kind", kind, "payWay", "quick".equals(kind) ? "3" : "2", "channel", payWay,
                "settleType", settleType, "tranFlag", "0".equals(settleType) ? "D0" : "T1", "status", "0");
        orders.add(o);
        return o;
    }

    private JsonObject orderById(String id) {
        return find(all(orders, buyOrders), "orderId", id);
    }

    /** The payer's side of a QR code: opening its URL pays the order. */
    private Reply scan(Map<String, String> p) {
        JsonObject o = orderById(p.get("orderId"));
        if (o == null || !"0".equals(s(o, "status"))) return Reply.html(o == null ? "订单不存在" : "订单已支付", "");
        pay(o);
        return Reply.html("支付成功", "<p>订单 " + s(o, "orderId") + " 已支付 " + s(o, "amount") + " 元。</p>");
    }

    private void pay(JsonObject o) {
        set(o, "status", "2", "payTime", now());
        if ("buy".equals(s(o, "kind"))) {
            server.log("reader order " + s(o, "orderId") + " paid");
        } else {
            set(o, "timestamp", now());
            settle(byId(s(o, "mid")), o);
        }
    }

    /** The fixed QR's page: the payer enters the amount and pays. */
    private Reply fixedPay(Map<String, String> p) {
        String code = nz(p.get("qrCode"));
        JsonObject m = null;
        for (JsonObject o : merchants) m = s(o, "fixedQrCodeUrl").endsWith("qrCode=" + code) && !code.isEmpty() ? o : m;
        if (m == null) return Reply.html("二维码无效", "");
        BigDecimal a = amount(p.get("amount"));
        String way = nz(p.get("payWay")).isEmpty() ? "WXZF" : p.get("payWay");
        if (a == null || a.signum() <= 0 || !settings.getAsJsonObject("payWayFeeType").has(way)) {
            return Reply.html("向 " + esc(s(m, "scompany")) + " 付款", "<form><input type=\"hidden\" name=\"qrCode\" value=\""
                    + esc(code) + "\">金额(元) <input name=\"amount\"> <select name=\"payWay\"><option>WXZF</option>"
                    + "<option>ZFBZF</option><option>YLZF</option></select> <button>付款</button></form>");
        }
        String settle = "0".equals(s(m, "settleType")) && "0".equals(s(m, "openT0")) && "0".equals(s(m, "flag")) ? "0" : "1";
        JsonObject o = order(m, "fixed", a, way, settle);
        pay(o);
        return Reply.html("支付成功", "<p>已向 " + esc(s(m, "scompany")) + " 支付 " + s(o, "amount") + " 元。</p>");
    }

    private Map<String, Object> qrRecords(Map<String, String> p) {
        JsonObject m = need(byId(p.get("smallMerchNo")));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<JsonObject> mine = kind(filter(orders, m, dates(p), true), "qr", "fixed");
        for (JsonObject o : page(mine, p)) {
            list.add(map("tranMsg", statusText(o), "tranFee", s(o, "commission"), "TRANDATE", s(o, "timestamp"),
                    "RANGING", s(o, "channel"), "AMOUNT", s(o, "amount"), "ARRIVALAMOUNT", s(o, "arrivalAmount"),
                    "settleType", s(o, "settleType"), "ORDERID", s(o, "orderId")));
        }
        return rsp(OK, "查询成功", "count", mine.size(), "list", list);
    }

    private Map<String, Object> qrFee(Map<String, String> p) {
        JsonObject m = byId(p.get("smallMerchNo"));
        JsonObject prod = product("proFeeType", s(settings.getAsJsonObject("payWayFeeType"), nz(p.get("payWay"))));
        BigDecimal a = amount(p.get("amount"));
        if (m == null || prod == null || a == null) return rsp(FAIL, m == null ? "商户不存在" : prod == null ? "不支持的支付方式" : "金额不正确");
        BigDecimal rate = money(s(prod, "1".equals(p.get("d0Flag")) ? "proT1Fee" : "proD0Fee"));
        return rsp(OK, "查询成功", "tranFee", yuan(a.multiply(rate)));
    }

    private Map<String, Object> orderInfo(Map<String, String> p, boolean status) {
        JsonObject o = orderById(p.get("orderId"));
        return o == null || "buy".equals(s(o, "kind")) ? rsp(FAIL, "订单不存在") : orderMap(o, status);
    }

    /** An order's detail as the app shows it: the product's name, how it settles and the time as text. */
    private Map<String, Object> orderMap(JsonObject o, boolean status) {
        JsonObject prod = s(o, "channel").isEmpty() ? product("channelType", s(o, "tranFlag"))
                : product("proFeeType", s(settings.getAsJsonObject("payWayFeeType"), s(o, "channel")));
        Map<String, Object> r = rsp(OK, "查询成功", "payWay", s(prod, "proName"), "settleType", Map.of("1001", "秒到收款",
                "2001", "即时收款", "2002", "T1收款", "D0", "快速收款", "T1", "普通收款").getOrDefault(s(o, "tranFlag"), ""),
                "tranDate", s(o, "timestamp").replaceAll("(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)", "$1-$2-$3 $4:$5:$6"));
        r.putAll(fields(o, "amount", "orderId", "tranFee=commission", "arrivalAmount"));
        if (status) { // settleStatus 2: settled
            r.putAll(map("orderStatus", "2".equals(s(o, "status")) ? "1" : "0",
                    "settleStatus", "2".equals(s(o, "status")) && "0".equals(s(o, "settleType")) ? "2" : "0"));
        }
        return r;
    }

    private static String statusText(JsonObject o) {
        return "2".equals(s(o, "status")) ? "交易成功" : "3".equals(s(o, "status")) ? "已撤销" : "待支付";
    }

    // ------------------------------------------------------------------ quick pay

    private Map<String, Object> quickCreate(Map<String, String> p) {
        JsonObject m = byId(p.get("customerNo"));
        BigDecimal a = amount(p.get("amount"));
        String settle = nz(p.get("settleType"));
        if (m == null || a == null || a.signum() <= 0 || !settle.matches("[012]")) {
            return rsp(FAIL, m == null ? "商户不存在" : settle.matches("[012]") ? "金额不正确" : "请选择结算方式");
        }
        if (!"0".equals(s(m, "flag")) || (!"1".equals(settle) && !"0".equals(s(m, "openT0")))) return rsp(FAIL, "商户未开通该收款方式");
        JsonObject o = order(m, "quick", a, "2".equals(settle) ? "RFKJZF" : "KJZF", "1".equals(settle) ? "1" : "0");
        set(o, "orderDesc", nz(p.get("orderDesc")), "orderRemark", nz(p.get("orderRemark")));
        Map<String, Object> d = map("orderId", s(o, "orderId"), "token", "");
        for (JsonObject c : cards) {
            if (mine(c, m) && !"2".equals(settle)) {
                d = map("orderId", s(o, "orderId"), "token", s(c, "token"), "cardNo", s(c, "cardNo"),
                        "cardType", s(c, "cardType"), "cardName", s(c, "cardName"), "phone", s(c, "phone"));
            }
        }
        return rsp(OK, "下单成功", "data", d);
    }

    private JsonObject pendingQuick(Map<String, String> p) {
        JsonObject o = orderById(p.get("orderId"));
        return o != null && "quick".equals(s(o, "kind")) && "0".equals(s(o, "status")) ? o : null;
    }

    /** Card details (or a saved card's token) for an order; the bank's SMS code goes to the card's phone. */
    private Map<String, Object> quickSms(Map<String, String> p) {
        JsonObject o = pendingQuick(p);
        if (o == null) return rsp(FAIL, "订单不存在或已支付");
        JsonObject m = byId(s(o, "mid"));
        JsonObject card = null;
        for (JsonObject c : cards) card = mine(c, m) && s(c, "token").equals(p.get("token")) ? c : card;
        if (!nz(p.get("token")).isEmpty() && card == null) return rsp(FAIL, "银行卡已解绑，请重新输入卡号");
        if (card == null) {
            String err = cardError(p);
            if (err != null) return rsp(FAIL, err);
            card = new JsonObject();
            set(card, "mid", s(m, "shopperid"), "id", seq++, "token", Crypto.hex(Crypto.random(8)));
            copy(p, card, "cardNo", "cardName", "cardType", "bankCode", "phone");
            cards.add(card);
        }
        set(o, "cardId", s(card, "id"), "dataSource", s(card, "phone"));
        sendSms("quick|" + s(o, "orderId"), s(card, "phone"));
        return rsp(OK, "验证码已发送");
    }

    private static String cardError(Map<String, String> p) {
        return !nz(p.get("cardNo")).matches("\\d{12,19}") ? "银行卡号不正确"
                : !nz(p.get("phone")).matches("1\\d{10}") ? "请输入正确的预留手机号"
                : "1".equals(p.get("cardType")) && (!nz(p.get("validity")).matches("\\d{4}") || !nz(p.get("cvv2")).matches("\\d{3}"))
                ? "请输入正确的有效期和CVV2" : null;
    }

    private Map<String, Object> quickPay(Map<String, String> p) {
        JsonObject o = pendingQuick(p);
        if (o == null || !o.has("cardId")) return rsp(FAIL, o == null ? "订单不存在或已支付" : "请先获取验证码");
        if (!checkSms("quick|" + s(o, "orderId"), s(o, "dataSource"), p.get("verifyCode"))) {
            return rsp(FAIL, "验证码错误", "data", map("orderStatus", "0"));
        }
        pay(o);
        return rsp(OK, "支付成功", "data", map("orderStatus", "1", "amount", s(o, "amount"),
                "orderDesc", s(o, "orderDesc"), "orderRemark", s(o, "orderRemark")));
    }

    /** Channel 1: the bank's own page; its SMS code goes to the phone and the page's form pays. */
    private Map<String, Object> ruifuPay(Map<String, String> p) {
        JsonObject o = pendingQuick(p);
        if (o == null) return rsp(FAIL, "订单不存在或已支付");
        String err = cardError(p);
        if (err != null) return rsp(FAIL, err);
        set(o, "cardId", "page", "dataSource", p.get("phone"));
        sendSms("quick|" + s(o, "orderId"), p.get("phone"));
        String html = "<form action=\"" + server.url() + "/mpos_qrcode/quickPay/ruifuConfirm\"><input type=\"hidden\" "
                + "name=\"orderId\" value=\"" + s(o, "orderId") + "\">支付 " + s(o, "amount") + " 元，短信验证码 "
                + "<input name=\"verifyCode\"> <button>确认支付</button></form>";
        return rsp(OK, "成功", "data", map("html", html));
    }

    private Reply ruifuConfirm(Map<String, String> p) {
        Map<String, Object> r = quickPay(p);
        return Reply.html(OK.equals(r.get("rspCode")) ? "支付成功" : "支付失败", "<p>" + esc((String) r.get("rspMsg")) + "</p>");
    }

    private Map<String, Object> cardList(Map<String, String> p) {
        JsonObject m = need(byId(p.get("smallMerchNo")));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : cards) {
            if (mine(c, m)) list.add(c);
        }
        return rsp(OK, "查询成功", "data", list);
    }

    private Map<String, Object> unbindCard(Map<String, String> p) {
        JsonObject m = byId(p.get("smallMerchNo"));
        for (JsonObject c : cards) {
            if (m != null && mine(c, m) && s(c, "id").equals(p.get("id"))) {
                cards.remove(c);
                return rsp(OK, "解绑成功");
            }
        }
        return rsp(FAIL, "银行卡不存在");
    }

    private Map<String, Object> quickRecords(Map<String, String> p) {
        JsonObject m = need(byId(p.get("smallMerchNo")));
        List<JsonObject> mine = kind(filter(orders, m, dates(p), true), "quick");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject o : page(mine, p)) {
            list.add(map("ORDERID", s(o, "orderId"), "TRANDATE", s(o, "timestamp"), "AMOUNT", s(o, "amount"),
                    "settleType", s(o, "settleType"), "tranMsg", statusText(o), "dataSource", s(o, "dataSource"),
                    "RANGING", s(o, "channel")));
        }
        return rsp(OK, "查询成功", "count", mine.size(), "list", list);
    }

    // ------------------------------------------------------------------ buying card readers

    private Map<String, Object> buyApply(Map<String, String> p) {
        JsonObject m = byId(p.get("buyer"));
        if (m == null) return qrReply("E", "商户不存在", "", "");
        String key = s(m, "qrKey");
        String mac = Crypto.md5("version=" + QP_VERSION + "&msgType=" + p.get("msgType") + "&reqDate=" + p.get("reqDate")
                + "&totalAmount=" + p.get("totalAmount") + "&buyer=" + p.get("buyer") + "&traceNo=" + p.get("traceNo")
                + "&payWay=" + p.get("payWay") + "&settleType=" + p.get("settleType") + "&merchantKey=" + key);
        String err = qrCheck(m, p, mac, p.get("settleType"));
        JsonObject prices = settings.getAsJsonObject("readerPrices");
        int mini = count(p.get("mini")), plus = count(p.get("plus"));
        BigDecimal total = money(s(prices, "mini")).multiply(new BigDecimal(mini)).add(money(s(prices, "plus")).multiply(new BigDecimal(plus)));
        if (err == null && (mini < 0 || plus < 0 || total.compareTo(amount(p.get("totalAmount"))) != 0)) err = "订单金额不正确";
        if (err == null && (nz(p.get("name")).trim().isEmpty() || !nz(p.get("phone")).matches("1\\d{10}")
                || nz(p.get("address")).trim().isEmpty())) {
            err = "请填写完整的收货信息";
        }
        if (err != null) return qrReply("E", err, "", key);
        JsonObject o = record(m, total, BigDecimal.ZERO);
        set(o, "orderId", "B" + now() + (seq++), "kind", "buy", "status", "0");
        set(o, "qrCode", server.url() + "/mpos_qrcode/scan?orderId=" + s(o, "orderId"));
        copy(p, o, "name", "phone", "address", "mini", "plus", "payWay", "traceNo");
        buyOrders.add(o);
        return qrReply("R", "下单成功", qrCode(key, s(o, "qrCode")), key);
    }

    private Map<String, Object> buyMap(JsonObject o) {
        Map<String, Object> r = fields(o, "orderId", "name", "phone", "address", "mini", "plus", "amount", "totalAmount=amount",
                "payWay", "orderTime=timestamp", "payTime", "qrCode", "expressNo", "note");
        r.putAll(map("orderStatus", "2".equals(s(o, "status")) ? "1" : "0", "invalidFlag", "0"));
        return r;
    }

    private Map<String, Object> buyRecords(Map<String, String> p) {
        JsonObject m = need(byId(p.get("smallMerchNo")));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject o : page(filter(buyOrders, m, dates(p), true), p)) list.add(buyMap(o));
        return rsp(OK, "查询成功", "data", list);
    }

    private Map<String, Object> buyInfo(Map<String, String> p) {
        JsonObject o = orderById(p.get("orderId"));
        if (o == null || !"buy".equals(s(o, "kind"))) return rsp(FAIL, "订单不存在");
        Map<String, Object> r = rsp(OK, "查询成功");
        r.putAll(buyMap(o)); // the app reads the order's fields beside rspCode
        return r;
    }

    // ------------------------------------------------------------------ messages

    private Map<String, Object> messageList(Map<String, String> p) {
        JsonObject m = byId(p.get("smallMerchantNo"));
        if (m == null) return map("code", FAIL, "msg", "商户不存在");
        List<String> types = java.util.Arrays.asList(nz(p.get("tranType")).split(","));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject msg : filter(messages, m, dates(p), false)) {
            if (s(msg, "msgType").equals(p.get("msgType")) && (nz(p.get("tranType")).isEmpty() || types.contains(s(msg, "payWay")))) {
                list.add(msg);
            }
        }
        List<Map<String, Object>> months = new ArrayList<Map<String, Object>>();
        Map<String, Object> month = null;
        for (JsonObject msg : page(list, p)) {
            String ym = s(msg, "timestamp").substring(0, 6);
            if (month == null || !ym.equals(month.get("month"))) {
                months.add(month = map("month", ym, "totalAmount", "0.00", "resultList", new ArrayList<Object>()));
            }
            month.put("totalAmount", yuan(money((String) month.get("totalAmount")).add(money(s(msg, "amount")))));
            @SuppressWarnings("unchecked")
            List<Object> items = (List<Object>) month.get("resultList");
            items.add(map("isRead", s(msg, "isRead"), "msgId", s(msg, "msgId"), "msgInfo", s(msg, "msgInfo")));
        }
        return map("code", OK, "msg", "查询成功", "totalCount", String.valueOf(list.size()), "data", months);
    }

    private Map<String, Object> markRead(Map<String, String> p) {
        for (JsonObject msg : messages) {
            if (s(msg, "msgId").equals(p.get("msgId"))) {
                msg.addProperty("isRead", "0");
                return map("code", OK, "msg", "成功");
            }
        }
        return map("code", FAIL, "msg", "消息不存在");
    }

    private Map<String, Object> markNoticesRead(Map<String, String> p) {
        JsonObject m = byId(p.get("smallMerchantNo"));
        if (m == null) return map("code", FAIL, "msg", "商户不存在");
        for (JsonElement e : data.getAsJsonArray("notices")) {
            readNotices.add(s(m, "shopperid") + "|" + s(e.getAsJsonObject(), "INFORMATIONID"));
        }
        return map("code", OK, "msg", "成功");
    }

    private Map<String, Object> unread(Map<String, String> p) {
        JsonObject m = byId(p.get("smallMerchantNo"));
        if (m == null) return map("code", FAIL, "msg", "商户不存在");
        int tran = 0, profit = 0;
        for (JsonObject msg : messages) {
            if (mine(msg, m) && "1".equals(s(msg, "isRead"))) {
                tran += "2".equals(s(msg, "msgType")) ? 1 : 0;
                profit += "3".equals(s(msg, "msgType")) ? 1 : 0;
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!noticeRead(m, n)) {
                JsonObject info = new JsonObject();
                set(info, "title", s(n, "THEME"), "infoId", s(n, "INFORMATIONID"));
                list.add(map("msgId", s(n, "INFORMATIONID"), "msgInfo", info.toString()));
            }
        }
        return map("code", OK, "msg", "查询成功", "profitMsg", String.valueOf(profit), "tranMsg", String.valueOf(tran), "data", list);
    }

    // ------------------------------------------------------------------ look-ups and files

    private Map<String, Object> cardBin(String cardNo) {
        JsonObject best = null;
        for (JsonElement e : data.getAsJsonArray("cardBins")) {
            JsonObject b = e.getAsJsonObject();
            if (nz(cardNo).startsWith(s(b, "bin")) && (best == null || s(b, "bin").length() > s(best, "bin").length())) best = b;
        }
        return best == null || !nz(cardNo).matches("\\d{12,19}") ? map("retCode", "N", "retMsg", "未知卡类型")
                : map("retCode", "Y", "retMsg", "成功", "data", best);
    }

    /** Publishes a new version record: the version file answers with it from now on. */
    void publishVersion(int verCode, String verName, String isForce) {
        JsonObject v = data.getAsJsonObject("version");
        v.addProperty("verCode", verCode);
        v.addProperty("verName", verName);
        v.addProperty("isForce", isForce);
    }

    private JsonObject version() {
        JsonObject v = data.getAsJsonObject("version").deepCopy();
        if (s(v, "url").startsWith("/")) v.addProperty("url", server.url() + s(v, "url"));
        return v;
    }

    private String bankListHtml() {
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonElement e : data.getAsJsonArray("banks")) {
            sb.append("<li>").append(esc(s(e.getAsJsonObject(), "dict"))).append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    // ------------------------------------------------------------------ helpers

    /** Thrown to answer at once with its reply. */
    private static final class Fail extends RuntimeException {
        final Map<String, Object> reply;

        Fail(Map<String, Object> reply) {
            this.reply = reply;
        }
    }

    private static JsonObject need(JsonObject m) {
        if (m == null) throw new Fail(rsp(FAIL, "商户不存在"));
        return m;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value != null && !value.trim().isEmpty() && s(o, key).equalsIgnoreCase(value.trim())) return o;
        }
        return null;
    }

    JsonObject byTel(String tel) {
        return find(merchants, "tel", tel);
    }

    JsonObject byId(String id) {
        return find(merchants, "shopperid", id);
    }

    private JsonObject byIdNo(String id) {
        return find(merchants, "idNo", id);
    }

    synchronized JsonObject terminalBySn(String sn) {
        return find(terminals, "sn", sn);
    }

    synchronized JsonObject terminalOf(String mid, String termNo) {
        for (JsonObject t : terminals) {
            if (s(t, "mid").equals(nz(mid).trim()) && s(t, "termNo").equals(nz(termNo).trim())) return t;
        }
        return null;
    }

    JsonObject product(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (s(e.getAsJsonObject(), key).equals(value) && !nz(value).isEmpty()) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject settings() {
        return settings;
    }

    private String nextShopperId() {
        long max = 898100000000000L;
        for (JsonObject m : merchants) max = Math.max(max, Long.parseLong(s(m, "shopperid")));
        return String.valueOf(max + 1);
    }

    private String nextInviteCode() {
        String c;
        do {
            c = Crypto.digits(6);
        } while (agentOfInvite(c) != null);
        return c;
    }

    private static boolean mine(JsonObject o, JsonObject m) {
        return s(o, "mid").equals(s(m, "shopperid"));
    }

    @SafeVarargs
    private static List<JsonObject> all(List<JsonObject>... lists) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (List<JsonObject> l : lists) r.addAll(l);
        return r;
    }

    private static List<JsonObject> kind(List<JsonObject> list, String... kinds) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject o : list) {
            if (java.util.Arrays.asList(kinds).contains(s(o, "kind"))) r.add(o);
        }
        return r;
    }

    private static Map<String, String> dates(Map<String, String> p) {
        p.put("startTime", nz(p.get("startDate")));
        p.put("endTime", nz(p.get("endDate")));
        return p;
    }

    /** The merchant's items, newest first, within startTime..endTime and minAmount..maxAmount when given. */
    private static List<JsonObject> filter(List<JsonObject> list, JsonObject m, Map<String, String> p, boolean amounts) {
        String from = nz(p.get("startTime")).replaceAll("\\D", "");
        String to = nz(p.get("endTime")).replaceAll("\\D", "");
        boolean before = p.containsKey("endDate"); // the app's endDate is the first day (or moment) left out
        to = to.isEmpty() ? "" : (to + (before ? "00000000000000" : "99999999999999")).substring(0, 14);
        BigDecimal min = amounts ? amount(p.get("minAmount")) : null, max = amounts ? amount(p.get("maxAmount")) : null;
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject o = list.get(i);
            String t = s(o, "timestamp");
            BigDecimal a = money(s(o, "amount"));
            if (mine(o, m) && t.compareTo(from) >= 0 && (to.isEmpty() || t.compareTo(to) < (before ? 0 : 1))
                    && (min == null || a.compareTo(min) >= 0) && (max == null || a.compareTo(max) <= 0)) {
                r.add(o);
            }
        }
        Collections.sort(r, (a, b) -> s(b, "timestamp").compareTo(s(a, "timestamp")));
        return r;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int page = Math.max(1, count(p.get("page"))), size = count(p.get("pageSize"));
        size = size <= 0 ? 50 : size;
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(nz(s).trim());
        } catch (NumberFormatException e) {
            return s == null || s.trim().isEmpty() ? 0 : -1;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A money amount (yuan or fen) as sent; null when blank or not a number. */
    static BigDecimal amount(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static BigDecimal money(String s) {
        BigDecimal a = amount(s);
        return a == null ? BigDecimal.ZERO : a;
    }

    static String yuan(BigDecimal a) {
        return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
    }

    private static String mask(String id) {
        return id.length() < 8 ? id : id.substring(0, 4) + "**********".substring(0, id.length() - 8) + id.substring(id.length() - 4);
    }

    private static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Properties of o under the reply's names: "name" or "replyName=propertyName". */
    private static Map<String, Object> fields(JsonObject o, String... keys) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (String k : keys) {
            String[] kk = k.split("=");
            r.put(kk[0], s(o, kk[kk.length - 1]));
        }
        return r;
    }

    private static void set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
    }

    private static void copy(Map<String, String> p, JsonObject o, String... keys) {
        for (String k : keys) {
            if (p.containsKey(k)) o.addProperty(k, p.get(k));
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> rsp(String code, String msg, Object... kv) {
        Map<String, Object> r = map("rspCode", code, "rspMsg", msg);
        r.putAll(map(kv));
        return r;
    }

    private static Map<String, Object> ret(String code, String msg) {
        return map("returnCode", code, "msg", msg);
    }

    /** Photo uploads: the register screens read returnCode/msg, the OCR steps rspCode/rspMsg. */
    private static Map<String, Object> both(String code, String msg) {
        return map("returnCode", code, "msg", msg, "rspCode", code, "rspMsg", msg);
    }

    private static Reply json(Object o) {
        return Reply.json(o);
    }
}
