/*
 * Carries one reader order: the buyer's name, phone and address, the two quantities, the total,
 * the payment details and the status fields. Both the app's setters and a server answer can fill
 * it. Because it extends BaseResult, it also carries the answer's code and message.
 */
package com.jalvetra.pay.ysbmpos.bean;

/**
 * 购买卡宝订单: the order made on the buying screen, or one read back by its id
 * (/terminal/getOrderInfo). mini and plus are the quantities of the two readers.
 */
public class BuyKabaoBean extends BaseResult {
    /**
     * orderId, payTime and expressNo have no setters, so only deserialization fills them. An order
     * built locally has them null.
     */
    private String orderId;
    private String name;
    private String phone;
    private String address;
    /**
     * The quantities are ints, so an unset quantity reads as 0, not null.
     */
    private int mini;
    private int plus;
    /**
     * The total is kept as a string, and nothing here derives it from mini and plus.
     */
    private String totalAmount;
    /**
     * payWay is stored as the code it is given; this class does not check its value.
     */
    private String payWay;
    private String payTime;
    /** "0" awaiting payment, "1" paid, other values failed. */
    private String orderStatus;
    /** "1" when the payment code has expired. */
    private String invalidFlag;
    private String expressNo;
    /**
     * This is the payment QR content that comes with the order; whether it can still be used
     * depends on invalidFlag.
     */
    private String qrCode;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMini() {
        return mini;
    }

    public void setMini(int mini) {
        this.mini = mini;
    }

    public int getPlus() {
        return plus;
    }

    public void setPlus(int plus) {
        this.plus = plus;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getInvalidFlag() {
        return invalidFlag;
    }

    public void setInvalidFlag(String invalidFlag) {
        this.invalidFlag = invalidFlag;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
