/*
 * Holds sharing statistics for one user: five profit amounts as double, three counts as int, and a
 * companion Url string for each of those eight values, plus phone, rspCode and rspMsg. The class
 * has only getters and setters, holds no logic, and overrides no toString, so printing it shows
 * just the class name and hash code.
 */
package com.jalvetra.pay.ysbmpos.bean;

/**
 * Gson解析分享信息的json实体
 */
public class Gson_ShareInfo {
	/**
	 * Amounts are binary doubles, so values like 0.1 are inexact; adding 0.1 and 0.2 gives
	 * 0.30000000000000004, so round to two places before display or comparison.
	 */
	private double drawedProfit;// 累计已提现收益
	/**
	 * Each Url field is paired by name with the amount or count it follows; nothing in the class
	 * links or validates the two.
	 */
	private String drawedProfitUrl;
	private double drawingProfit;// 可提现收益
	private String drawingProfitUrl;
	private String phone;
	/**
	 * Counts are primitive ints and read 0 until set, so a missing value looks the same as a real
	 * zero.
	 */
	private int regCount;// 注册数量
	private String regCountUrl;
	/**
	 * The response code and message travel in the same object as the figures, so check the code
	 * before using the data.
	 */
	private String rspCode;
	private String rspMsg;
	private int shareCount;// 分享数量
	private String shareCountUrl;
	private double toDayProfit;// 今日收益
	private String toDayProfitUrl;
	private int visitCount;// 访问量
	private String visitCountUrl;
	private double waitDrawProfit;// 待提现收益
	private String waitDrawProfitUrl;
	private double waitSettleProfit;// 待结算收益
	private String waitSettleProfitUrl;

	/**
	 * Accessors are declared in a different order from the fields; each one still reads or writes
	 * only its own field.
	 */
	public double getToDayProfit() {
		return toDayProfit;
	}

	public void setToDayProfit(double toDayProfit) {
		this.toDayProfit = toDayProfit;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRspCode() {
		return rspCode;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public String getShareCountUrl() {
		return shareCountUrl;
	}

	public void setShareCountUrl(String shareCountUrl) {
		this.shareCountUrl = shareCountUrl;
	}

	public double getDrawingProfit() {
		return drawingProfit;
	}

	public void setDrawingProfit(double drawingProfit) {
		this.drawingProfit = drawingProfit;
	}

	public String getRspMsg() {
		return rspMsg;
	}

	public void setRspMsg(String rspMsg) {
		this.rspMsg = rspMsg;
	}

	public int getRegCount() {
		return regCount;
	}

	public void setRegCount(int regCount) {
		this.regCount = regCount;
	}

	public String getDrawedProfitUrl() {
		return drawedProfitUrl;
	}

	public void setDrawedProfitUrl(String drawedProfitUrl) {
		this.drawedProfitUrl = drawedProfitUrl;
	}

	public String getRegCountUrl() {
		return regCountUrl;
	}

	public void setRegCountUrl(String regCountUrl) {
		this.regCountUrl = regCountUrl;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public String getWaitDrawProfitUrl() {
		return waitDrawProfitUrl;
	}

	public void setWaitDrawProfitUrl(String waitDrawProfitUrl) {
		this.waitDrawProfitUrl = waitDrawProfitUrl;
	}

	public String getDrawingProfitUrl() {
		return drawingProfitUrl;
	}

	public void setDrawingProfitUrl(String drawingProfitUrl) {
		this.drawingProfitUrl = drawingProfitUrl;
	}

	public String getToDayProfitUrl() {
		return toDayProfitUrl;
	}

	public void setToDayProfitUrl(String toDayProfitUrl) {
		this.toDayProfitUrl = toDayProfitUrl;
	}

	public double getWaitSettleProfit() {
		return waitSettleProfit;
	}

	public void setWaitSettleProfit(double waitSettleProfit) {
		this.waitSettleProfit = waitSettleProfit;
	}

	public double getWaitDrawProfit() {
		return waitDrawProfit;
	}

	public void setWaitDrawProfit(double waitDrawProfit) {
		this.waitDrawProfit = waitDrawProfit;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public String getVisitCountUrl() {
		return visitCountUrl;
	}

	public void setVisitCountUrl(String visitCountUrl) {
		this.visitCountUrl = visitCountUrl;
	}

	public double getDrawedProfit() {
		return drawedProfit;
	}

	public void setDrawedProfit(double drawedProfit) {
		this.drawedProfit = drawedProfit;
	}

	public String getWaitSettleProfitUrl() {
		return waitSettleProfitUrl;
	}

	public void setWaitSettleProfitUrl(String waitSettleProfitUrl) {
		this.waitSettleProfitUrl = waitSettleProfitUrl;
	}

}
