/*
 * Keeps one shared, mutable record of a merchant's registration and account details, mostly as
 * String fields plus one fee list and three boolean flags. Callers get the single object from
 * getInstance, fill fields through setters as data arrives, and read them back through getters, so
 * every caller sees the same values. Only creation of the object is guarded by a lock; reads and
 * writes of the fields are not synchronized. clear resets the registration data so the same object
 * can be reused, and toString gives a readable dump of most fields for logging.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

/**
 * 注册信息实体类（单例）
 */
public class RegInfo {

    /**
     * Real-name verification states kept as String codes, so compare them with equals rather than
     * ==; a code read from a response is usually a different String object, and == would then fail
     * even when the text matches.
     */
    public static final String STATUS_REAL_NAME_PASS = "0";//认证通过
    public static final String STATUS_REAL_NAME_NO_REG = "1";//未认证
    public static final String STATUS_REAL_NAME_REJECT = "2";//认证被驳回
    public static final String STATUS_REAL_NAME_REVIEW = "3";//正在审核

    /**
     * volatile is needed for double-checked locking, so a thread that sees a non-null reference
     * also sees a fully built object rather than one whose construction is still in progress.
     */
    private static volatile RegInfo instance = null;

    /**
     * The first null check avoids taking the lock once the object exists. The second check, inside
     * the lock, stops two threads that both saw null from each creating an object. For example, if
     * threads A and B race, A builds the object, and B then finds it non-null and returns the same
     * one. Every call returns that same object for the life of the class.
     */
    public static RegInfo getInstance() {
        if (instance == null) {
            synchronized (RegInfo.class) {
                if (instance == null) {
                    instance = new RegInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so outside code cannot build a second copy and getInstance stays the only way to
     * get the object.
     */
    private RegInfo() {

    }

    private String tranType;

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    /**
     * Sets every String field and the fee list to null and ifEdit to false, so the next
     * registration starts from empty values instead of the previous merchant's data. Any new field
     * added to the class must also be reset here, or its value will outlive clear.
     */
    public void clear() {
        //注册用
        setAddress(null);
        setTel(null);
        setCity(null);
        setScompany(null);
        setAgentName(null);
        setAgentTel(null);
        setBranchBankName(null);
        setBankCard(null);
        setBillName(null);
        setCardCity(null);
        setCardProvince(null);
        setProvince(null);
        setShopperType(null);
        setFeelists(null);
        setLicenseNo(null);

        setName(null);
        setIdentityId(null);
        setIdNoClear(null);
        setIndustryType(null);
        setT0Fee(null);
        setOpenT0Flag(null);
        setShopperLimit(null);
        setClientName(null);
        setShopperidp(null);
        setSignaturePhoto(null);
        setSettlementtype(null);
        //基本注册信息
        setMerchantId(null);
        setT0Type(null);
        setMerchantKey(null);
        setFee_T0_flag(null);
        setT0_minAmount(null);
        setT0_maxAmount(null);
        setT0_fixed(null);
        setT0_top(null);
        setStatus(null);
        setStatus_msg(null);
        setLongitud(null);  //经度
        setLatitude(null);  //纬度
        setCurrentAddress(null);//首次注册时的位置信息//地址描述
        setIs_first_login(null); //首次登录的标示
        setCityname(null); //城市
        setProvincename(null);
        setPhotoid(null);
        setBankName(null);
        setPay_limit(null);
        setQPmiwen(null);
        setQPmerchantKey(null);
        setFixedQrCodeUrl(null);
        setFixedQrCodeFlag(null);
        setIsHavaAgent(null);

        // The transaction type and the invite fields are reset here too, even though they are not
        // form data.
        setTranType(null);
        setInvitedCode(null);
        setInviteFirstLogin(null);
        setInviteCodeP(null);

        setBankCityName(null);
        setBankProName(null);

        // needRefresh and fromU8 are not touched, so a flag that was true before clear is still
        // true after it.
        setIfEdit(false);
    }

    /**
     * These three start false as Java defaults, while every reference field starts null until a
     * setter runs.
     */
    private boolean ifEdit; //是否来自于编辑界面
    private boolean needRefresh;//是否需要再次调用登录接口
    private boolean fromU8;//是否来自于U8

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCardProvince() {
        return cardProvince;
    }

    public void setCardProvince(String cardProvince) {
        this.cardProvince = cardProvince;
    }

    public String getCardCity() {
        return cardCity;
    }

    public void setCardCity(String cardCity) {
        this.cardCity = cardCity;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getShopperType() {
        return shopperType;
    }

    public void setShopperType(String shopperType) {
        this.shopperType = shopperType;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it changes the
     * shared object's list. It is null before it is set and after clear.
     */
    public List<feelist> getFeelists() {
        return feelists;
    }

    /**
     * Keeps the caller's list reference as is; later changes the caller makes to that list show up
     * here.
     */
    public void setFeelists(List<feelist> feelists) {
        this.feelists = feelists;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    /**
     * Backed by the capitalised field Name; setName writes to that same field.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    /**
     * The fee is held as a String and never parsed in this class, so callers must parse it and
     * handle null before doing any arithmetic.
     */
    public String getT0Fee() {
        return T0Fee;
    }

    public void setT0Fee(String t0Fee) {
        T0Fee = t0Fee;
    }

    public String getOpenT0Flag() {
        return OpenT0Flag;
    }

    public void setOpenT0Flag(String openT0Flag) {
        OpenT0Flag = openT0Flag;
    }

    public String getShopperLimit() {
        return shopperLimit;
    }

    public void setShopperLimit(String shopperLimit) {
        this.shopperLimit = shopperLimit;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }

    public String getShopperidp() {
        return shopperidp;
    }

    public void setShopperidp(String shopperidp) {
        this.shopperidp = shopperidp;
    }

    public String getSignaturePhoto() {
        return signaturePhoto;
    }

    public void setSignaturePhoto(String signaturePhoto) {
        this.signaturePhoto = signaturePhoto;
    }

    public String getScompany() {
        return scompany;
    }

    public void setScompany(String scompany) {
        this.scompany = scompany;
    }

    public String getSettlementtype() {
        return settlementtype;
    }

    public void setSettlementtype(String settlementtype) {
        this.settlementtype = settlementtype;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getT0Type() {
        return t0Type;
    }

    public void setT0Type(String t0Type) {
        this.t0Type = t0Type;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public String getFee_T0_flag() {
        return fee_T0_flag;
    }

    public void setFee_T0_flag(String fee_T0_flag) {
        this.fee_T0_flag = fee_T0_flag;
    }

    /**
     * The minimum and maximum amounts are Strings. Comparing them as text gives the wrong order,
     * for example "100" sorts before "20", so parse them to numbers before checking limits.
     */
    public String getT0_minAmount() {
        return t0_minAmount;
    }

    public void setT0_minAmount(String t0_minAmount) {
        this.t0_minAmount = t0_minAmount;
    }

    public String getT0_maxAmount() {
        return t0_maxAmount;
    }

    public void setT0_maxAmount(String t0_maxAmount) {
        this.t0_maxAmount = t0_maxAmount;
    }

    public String getT0_fixed() {
        return T0_fixed;
    }

    public void setT0_fixed(String t0_fixed) {
        T0_fixed = t0_fixed;
    }

    public String getT0_top() {
        return T0_top;
    }

    public void setT0_top(String t0_top) {
        T0_top = t0_top;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getIs_first_login() {
        return is_first_login;
    }

    public void setIs_first_login(String is_first_login) {
        this.is_first_login = is_first_login;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPay_limit() {
        return pay_limit;
    }

    public void setPay_limit(String pay_limit) {
        this.pay_limit = pay_limit;
    }

    public String getAgentTel() {
        return agentTel;
    }

    public void setAgentTel(String agentTel) {
        this.agentTel = agentTel;
    }

    public String getQPmiwen() {
        return QPmiwen;
    }

    public void setQPmiwen(String qPmiwen) {
        QPmiwen = qPmiwen;
    }

    public String getQPmerchantKey() {
        return QPmerchantKey;
    }

    public void setQPmerchantKey(String qPmerchantKey) {
        QPmerchantKey = qPmerchantKey;
    }

    /**
     * These fields are declared after their accessors. All of them are null until set, and clear
     * returns them to null.
     */
    private String tel;//预留的电话号码

    private String cardProvince; //开户银行省
    private String cardCity;

    private String city;//省市编码
    private String province;

    private String shopperType; //商户类型
    /**
     * Each element pairs a fee with a top amount, both as Strings; see feelist.
     */
    private List<feelist> feelists; //订单手续费

    private String licenseNo; //执照号

    private String Name; //法人
    private String  identityId;//身份证
    /**
     * Reset by clear like the others, but toString does not print it.
     */
    private String idNoClear;
    private String industryType; //行业类型
    private String address; //地址
    private String billName; //开票名
    private String T0Fee; //T0手续费
    private String OpenT0Flag; //是否T0
    private String shopperLimit; //是否开通了限制

    private String bankCard; //银行卡
    private String clientName; //开户人名称
    private String bankName; //开户行
    private String branchBankName; //分支行

    private String shopperidp; //法人身份证正面
    private String agentName; //合作伙伴名称
    private String agentTel; //合作伙伴电话
    private String signaturePhoto; //手签
    private String scompany; //公司名
    private String settlementtype;//结算类型
    private String merchantId; //商户ID
    private String t0Type;  //T0_type
    private String fee_T0_flag;  //是否有T0功能
    private String t0_minAmount; //T0进件的最小金额
    private String t0_maxAmount; //最大金额
    private String T0_fixed; //单笔手续费
    private String T0_top; //封顶 t0额度
    /**
     * Per the comment on this line, the QP data does not include this value, so after that data is
     * loaded it can stay null; check for null before use.
     */
    private String merchantKey; //商户key值  qp 没有这个值
    private String status; //是否首次进件
    private String status_msg; //显示的文字
    private String longitud;        //经度
    private String latitude;        //纬度
    private String currentAddress;  //地址描述
    private String is_first_login;  //是否是首次登录
    /**
     * The three fields share one declaration, but each has its own getter and setter, and clear
     * resets each one.
     */
    private String cityname, provincename, photoid;

    private String bankCityName; //开户联行行所在地市
    private String bankProName; //开户联行行所在地省

    /**
     * Stored as a String and cleared by clear, with no parsing or checks in this class.
     */
    private String pay_limit;
    //qp 的返回
    private String QPmiwen;
    private String QPmerchantKey;
    private String fixedQrCodeUrl;  //是否有快捷工具
    private String fixedQrCodeFlag; //0 暂时没有；1 有二维码；2 有售货机
    //判断是否有优惠券 卡券功能传入 1 有优惠券
    private String isHavaAgent;

    //用来判断是不是完成了邀请码绑定
    private String invitedCode;

    private String inviteFirstLogin; //是否首次登录
    private String inviteCodeP;//获取的邀请码  可能为空

    /**
     * Joins the field values into one line and prints "null" for unset fields. feelists goes
     * through the list's own toString, which calls feelist.toString on each element. idNoClear,
     * bankCityName, bankProName, inviteFirstLogin, inviteCodeP and the three boolean flags are
     * left out, so log output does not show them.
     */
    @Override
    public String toString() {
        return "RegInfo{" +
                "photoid='" + photoid + '\'' +
                ", tel='" + tel + '\'' +
                ", cardProvince='" + cardProvince + '\'' +
                ", cardCity='" + cardCity + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", cityname='" + cityname + '\'' +
                ", provincename='" + provincename + '\'' +
                ", shopperType='" + shopperType + '\'' +
                ", feelists=" + feelists +
                ", licenseNo='" + licenseNo + '\'' +
                ", Name='" + Name + '\'' +
                ", identityId='" + identityId + '\'' +
                ", industryType='" + industryType + '\'' +
                ", address='" + address + '\'' +
                ", billName='" + billName + '\'' +
                ", T0Fee='" + T0Fee + '\'' +
                ", OpenT0Flag='" + OpenT0Flag + '\'' +
                ", shopperLimit='" + shopperLimit + '\'' +
                ", bankCard='" + bankCard + '\'' +
                ", clientName='" + clientName + '\'' +
                ", bankName='" + bankName + '\'' +
                ", branchBankName='" + branchBankName + '\'' +
                ", shopperidp='" + shopperidp + '\'' +
                ", agentName='" + agentName + '\'' +
                ", agentTel='" + agentTel + '\'' +
                ", signaturePhoto='" + signaturePhoto + '\'' +
                ", scompany='" + scompany + '\'' +
                ", settlementtype='" + settlementtype + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", t0Type='" + t0Type + '\'' +
                ", fee_T0_flag='" + fee_T0_flag + '\'' +
                ", t0_minAmount='" + t0_minAmount + '\'' +
                ", t0_maxAmount='" + t0_maxAmount + '\'' +
                ", T0_fixed='" + T0_fixed + '\'' +
                ", T0_top='" + T0_top + '\'' +
                ", merchantKey='" + merchantKey + '\'' +
                ", status='" + status + '\'' +
                ", status_msg='" + status_msg + '\'' +
                ", longitud='" + longitud + '\'' +
                ", latitude='" + latitude + '\'' +
                ", currentAddress='" + currentAddress + '\'' +
                ", is_first_login='" + is_first_login + '\'' +
                ", pay_limit='" + pay_limit + '\'' +
                ", QPmiwen='" + QPmiwen + '\'' +
                ", QPmerchantKey='" + QPmerchantKey + '\'' +
                ", fixedQrCodeUrl='" + fixedQrCodeUrl + '\'' +
                ", fixedQrCodeFlag='" + fixedQrCodeFlag + '\'' +
                ", isHavaAgent='" + isHavaAgent + '\'' +
                ", tranType='" + tranType + '\'' +
                ", invitedCode='" + invitedCode + '\'' +
                '}';
    }

    public String getIdNoClear() {
        return idNoClear;
    }

    public void setIdNoClear(String idNoClear) {
        this.idNoClear = idNoClear;
    }

    public String getFixedQrCodeUrl() {
        return fixedQrCodeUrl;
    }

    public void setFixedQrCodeUrl(String fixedQrCodeUrl) {
        this.fixedQrCodeUrl = fixedQrCodeUrl;
    }

    public String getFixedQrCodeFlag() {
        return fixedQrCodeFlag;
    }

    public void setFixedQrCodeFlag(String fixedQrCodeFlag) {
        this.fixedQrCodeFlag = fixedQrCodeFlag;
    }

    public boolean isIfEdit() {
        return ifEdit;
    }

    public void setIfEdit(boolean ifEdit) {
        this.ifEdit = ifEdit;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isFromU8() {
        return fromU8;
    }

    public void setFromU8(boolean fromU8) {
        this.fromU8 = fromU8;
    }

    /**
     * Reads the same isHavaAgent field that setIsHavaAgent writes. The getter and setter are
     * spelled differently, so search for both names when tracing this value.
     */
    public String getIsHaveAgent() {
        return isHavaAgent;
    }

    public void setIsHavaAgent(String isHavaAgent) {
        this.isHavaAgent = isHavaAgent;
    }

    public String getInvitedCode() {
        return invitedCode;
    }

    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }

    public String getInviteFirstLogin() {
        return inviteFirstLogin;
    }

    public void setInviteFirstLogin(String inviteFirstLogin) {
        this.inviteFirstLogin = inviteFirstLogin;
    }

    public String getInviteCodeP() {
        return inviteCodeP;
    }

    public void setInviteCodeP(String inviteCodeP) {
        this.inviteCodeP = inviteCodeP;
    }

    public String getBankCityName() {
        return bankCityName;
    }

    public void setBankCityName(String bankCityName) {
        this.bankCityName = bankCityName;
    }

    public String getBankProName() {
        return bankProName;
    }

    public void setBankProName(String bankProName) {
        this.bankProName = bankProName;
    }
}
