/*
 * Wraps one page of the order list answer: BaseResult's code and message, plus data, a list of
 * order summaries.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

/**
 * 购买卡宝订单列表 (/terminal/orderListQuery): rspCode, rspMsg and one page of orders.
 */
public class BuyKabaoList extends BaseResult {
    /**
     * This stays null if the answer has no data field, so a page with no orders may arrive as null
     * rather than as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Summaries have getters only, so deserialization alone fills them. amount and orderTime stay
     * the strings the server sent.
     */
    public static class DataBean {
        private String orderId;
        private String orderStatus;
        private String amount;
        private String name;
        private String phone;
        private String address;
        private String orderTime;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getOrderTime() {
            return orderTime;
        }
    }
}
