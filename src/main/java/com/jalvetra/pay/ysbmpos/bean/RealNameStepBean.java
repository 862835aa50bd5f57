/*
 * Holds a real-name verification result: response code and message, a status read from the JSON
 * key "flag", the steps not passed with a reason, check and update times, and a bank account
 * number kept in encrypted form. getAccountBankNo decrypts that number through AesUtils, and
 * getStepStatus turns notPassStep into numbered StepStatus entries on first use.
 */
package com.jalvetra.pay.ysbmpos.bean;

import com.google.gson.annotations.SerializedName;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RealNameStepBean implements Serializable{
 public static final int STATUS_NO_COMMIT=0;//未提交
 public static final int STATUS_COMMIT=1;//已提交，认证审核中
 public static final int STATUS_PASS=2;//认证通过

 String rspCode;
 String rspMsg;
 List<Integer> notPassStep;
 String notPassReason;
 /**
  * Gson fills this field from "flag", so the name status itself does not appear in the JSON.
  */
 @SerializedName("flag")
 String status;
 String accountBankNo;
 String lastCheckTime;
 String updateTime;
List<StepStatus> stepStatus;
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



 public String getNotPassReason() {
  return notPassReason;
 }

 public void setNotPassReason(String notPassReason) {
  this.notPassReason = notPassReason;
 }

 public String getStatus() {
  return status;
 }

 public void setStatus(String status) {
  this.status = status;
 }

 public String getLastCheckTime() {
  return lastCheckTime;
 }

 public void setLastCheckTime(String lastCheckTime) {
  this.lastCheckTime = lastCheckTime;
 }

 public String getUpdateTime() {
  return updateTime;
 }

 public void setUpdateTime(String updateTime) {
  this.updateTime = updateTime;
 }

 public List<Integer> getNotPassStep() {
  return notPassStep;
 }

 public void setNotPassStep(List<Integer> notPassStep) {
  this.notPassStep = notPassStep;
 }
 /**
  * Decrypts the stored value on every call; setAccountBankNo stores its argument as given, without
  * encrypting it.
  */
 public String getAccountBankNo() {
  return AesUtils.decrypt(accountBankNo);
 }

 public void setAccountBankNo(String accountBankNo) {
  this.accountBankNo = accountBankNo;
 }
 // builds the step list once from notPassStep, numbering steps from 1
 public List<StepStatus> getStepStatus() {
  if(stepStatus==null){
   stepStatus=new ArrayList<>();
  }
  // Filling happens only while the list is empty, so once built it is returned as is and later
  // changes to notPassStep are not reflected. Example: notPassStep [0, 2] gives status 0 at step 1
  // and status 2 at step 2.
  if(notPassStep!=null&&stepStatus.size()==0) {
   for (int i = 0; i < notPassStep.size(); i++) {
    Integer status = notPassStep.get(i);
    StepStatus bean = new StepStatus();
    bean.setStatus(status);
    bean.setStep(i + 1);
    stepStatus.add(bean);
   }
  }
  // Returns the cached list itself, so callers that modify it change what later calls see.
  return stepStatus;
 }

 public static class StepStatus implements Serializable{
  int status;
  int step;

  public int getStatus() {
   return status;
  }

  public void setStatus(int status) {
   this.status = status;
  }

  public int getStep() {
   return step;
  }

  public void setStep(int step) {
   this.step = step;
  }

 }
}
