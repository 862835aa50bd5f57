package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

/**
 * 支持的银行列表 (/bankController.htm?method=querybank): rspCode, rspMsg and the banks.
 */
public class SupportBankBean extends BaseResult {
    private List<BankBean> bank;

    public List<BankBean> getBank() {
        return bank;
    }

    public static class BankBean {
        /** The bank id the card scanner reports (extra_bank_id). */
        private String note;
        /** Bank name. */
        private String dict;
        /** Bank code. */
        private String b2cDictId;

        public String getNote() {
            return note;
        }

        public String getDict() {
            return dict;
        }

        public String getB2cDictId() {
            return b2cDictId;
        }
    }
}
