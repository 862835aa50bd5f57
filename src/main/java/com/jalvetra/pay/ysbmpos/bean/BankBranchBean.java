package com.jalvetra.pay.ysbmpos.bean;

import java.util.ArrayList;

/**
 * 支行查询结果 (/bankController.htm?method=querybankbranch): rspCode, rspMsg and the branches.
 */
public class BankBranchBean extends BaseResult {
    private ArrayList<BankbranchBean> bankbranch = new ArrayList<BankbranchBean>();

    public ArrayList<BankbranchBean> getBankbranch() {
        return bankbranch;
    }

    public static class BankbranchBean {
        private String bankBranchName;

        public String getBankBranchName() {
            return bankBranchName;
        }

        /** The picker shows an item by its text. */
        @Override
        public String toString() {
            return bankBranchName;
        }
    }
}
