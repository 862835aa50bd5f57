/*
 * Holds one page of QR transaction records: a count, a response code and message, and a list of
 * ListBean entries. count and the list are set separately, and nothing here keeps count equal to
 * the list's size. toString prints all four fields, with each entry rendered by ListBean.toString.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

public class QRListInfo {

	/**
	 * A primitive int, so it reads 0 when unset, the same as an empty result.
	 */
	private int count;
	private String rspCode;
	private String rspMsg;
	private List<ListBean> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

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

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "QRListInfo [count=" + count + ", rspCode=" + rspCode
				+ ", rspMsg=" + rspMsg + ", list=" + list + "]";
	}


	/**
	 * One transaction record whose eight fields are all Strings, including the amounts, fee and
	 * date. Callers must parse them before arithmetic or sorting, because as stored only string
	 * order applies, and "10.00" sorts before "9.00".
	 */
	public static class ListBean {
		private String tranMsg;
		private String tranFee;
		private String TRANDATE;
		private String RANGING;
		private String AMOUNT;
		private String ARRIVALAMOUNT;
		private String settleType;
		private String ORDERID;

		public String getTranMsg() {
			return tranMsg;
		}

		public void setTranMsg(String tranMsg) {
			this.tranMsg = tranMsg;
		}

		public String getTranFee() {
			return tranFee;
		}

		public void setTranFee(String tranFee) {
			this.tranFee = tranFee;
		}

		public String getTRANDATE() {
			return TRANDATE;
		}

		public void setTRANDATE(String TRANDATE) {
			this.TRANDATE = TRANDATE;
		}

		public String getRANGING() {
			return RANGING;
		}

		public void setRANGING(String RANGING) {
			this.RANGING = RANGING;
		}

		public String getAMOUNT() {
			return AMOUNT;
		}

		public void setAMOUNT(String AMOUNT) {
			this.AMOUNT = AMOUNT;
		}

		public String getARRIVALAMOUNT() {
			return ARRIVALAMOUNT;
		}

		public void setARRIVALAMOUNT(String ARRIVALAMOUNT) {
			this.ARRIVALAMOUNT = ARRIVALAMOUNT;
		}

		public String getSettleType() {
			return settleType;
		}

		public void setSettleType(String settleType) {
			this.settleType = settleType;
		}

		public String getORDERID() {
			return ORDERID;
		}

		public void setORDERID(String ORDERID) {
			this.ORDERID = ORDERID;
		}

		@Override
		public String toString() {
			// Wraps each value in single quotes, so a null field shows as 'null'.
			return "ListBean{" +
					"tranMsg='" + tranMsg + '\'' +
					", tranFee='" + tranFee + '\'' +
					", TRANDATE='" + TRANDATE + '\'' +
					", RANGING='" + RANGING + '\'' +
					", AMOUNT='" + AMOUNT + '\'' +
					", ARRIVALAMOUNT='" + ARRIVALAMOUNT + '\'' +
					", settleType='" + settleType + '\'' +
					", OrderI='" + ORDERID + '\'' +
					'}';
		}
	}

}
