/*
 * Describes one product with a selection code, icon, name, text unit price and count, and derives
 * a payable amount from them.
 */
package com.jalvetra.pay.ysbmpos.bean;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

/**
 * 关于产品的参数信息
 */
public class ProductInfo {
    private String isSelected;
    @DrawableRes
    private int productIcon;
    private String productName;
    private String unitPrice;
    private int count;

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public int getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(int productIcon) {
        this.productIcon = productIcon;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * True only when the stored code is exactly "0"; null, empty or any other text gives false.
     */
    public boolean isSelected() {
        return !TextUtils.isEmpty(isSelected) && "0".equals(isSelected);
    }

    /**
     * Multiplies count by the parsed unit price only when the code is "0"; count 3 with unitPrice
     * "25" gives 75. Otherwise it returns 0 without parsing, so a non-numeric or null price throws
     * NumberFormatException only for selected items. Large products can overflow int.
     */
    public int getpayAmount() {
        return "0".equals(isSelected) ? count * Integer.valueOf(unitPrice) : 0;
    }

    @Override
    public String toString() {
        return "ProductInfo{" +
                "isSelected='" + isSelected + '\'' +
                ", productIcon=" + productIcon +
                ", productName='" + productName + '\'' +
                ", unitPrice=" + unitPrice +
                ", count=" + count +
                '}';
    }
}
