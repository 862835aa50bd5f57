/*
 * Answer to a pay request: BaseResult's code and message, plus data, whose html field holds the
 * page to open next.
 */
package com.jalvetra.pay.ysbmpos.bean;

/**
 * quickPay/ruifuPay 的应答：data.html 是下一步要打开的支付页面
 */
public class RuifuBackBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String html;

        public String getHtml() {
            return html;
        }
    }

    @Override
    public String toString() {
        // A missing data object prints as html=null instead of throwing. data.html can be read
        // directly because a nested class's private fields are visible to its outer class.
        return "RuifuBackBean{rspCode=" + getRspCode() + ", rspMsg=" + getRspMsg()
                + ", html=" + (data == null ? null : data.html) + "}";
    }
}
