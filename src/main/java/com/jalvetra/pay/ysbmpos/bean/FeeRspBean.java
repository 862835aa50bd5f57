/*
 * Wraps a fee-list response: a code and message, a list of FeeInfo, and a list of the nested
 * per-channel records. The two lists are independent, and each stays null until set.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

/**
 * 费率列表
 */
public class FeeRspBean {
	private String rspCode;
	private String rspMsg;
	private List<FeeInfo> merchantfeeList;
	private List<MposmerchantfeeListBean> mposmerchantfeeList;

	public String getRspCode() {
		return rspCode;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public String getRspMsg() {
		return rspMsg;
	}

	public void setRspMsg(String rspMsg) {
		this.rspMsg = rspMsg;
	}

	public List<FeeInfo> getMerchantfeeList() {
		return merchantfeeList;
	}

	public void setMerchantfeeList(List<FeeInfo> merchantfeeList) {
		this.merchantfeeList = merchantfeeList;
	}

	/**
	 * Leaves mposmerchantfeeList out, so those records never appear in the printed text.
	 */
	@Override
	public String toString() {
		return "FeeRspBean [rspCode=" + rspCode + ", rspMsg=" + rspMsg
				+ ", merchantfeeList=" + merchantfeeList + "]";
	}

	public List<MposmerchantfeeListBean> getMposmerchantfeeList() {
		return mposmerchantfeeList;
	}

	public void setMposmerchantfeeList(List<MposmerchantfeeListBean> mposmerchantfeeList) {
		this.mposmerchantfeeList = mposmerchantfeeList;
	}


	/**
	 * Repeats the FEE, D0FEE and FEE_TYPE text fields of FeeInfo, adds CHANNEL_TYPE and an int
	 * EACHAMOUNT, and defines no toString.
	 */
	public static class MposmerchantfeeListBean {

		private String CHANNEL_TYPE;
		/**
		 * As a primitive int it reads 0 when never set, so an absent value cannot be told apart
		 * from zero.
		 */
		private int EACHAMOUNT;
		private String FEE;
		private String D0FEE;
		private String FEE_TYPE;

		public String getCHANNEL_TYPE() {
			return CHANNEL_TYPE;
		}

		public void setCHANNEL_TYPE(String CHANNEL_TYPE) {
			this.CHANNEL_TYPE = CHANNEL_TYPE;
		}

		public int getEACHAMOUNT() {
			return EACHAMOUNT;
		}

		public void setEACHAMOUNT(int EACHAMOUNT) {
			this.EACHAMOUNT = EACHAMOUNT;
		}

		public String getFEE_TYPE() {
			return FEE_TYPE;
		}

		public void setFEE_TYPE(String FEE_TYPE) {
			this.FEE_TYPE = FEE_TYPE;
		}

		public String getFEE() {
			return FEE;
		}

		public void setFEE(String FEE) {
			this.FEE = FEE;
		}

		public String getD0FEE() {
			return D0FEE;
		}

		public void setD0FEE(String D0FEE) {
			this.D0FEE = D0FEE;
		}
	}
}
