/*
 * Extends the AgentMerchant model with names from related records, audit, verification and signing
 * statuses, join-date strings and a timestamp, so one object carries a merchant with its joined
 * data. Null properties are left out when Jackson writes it, except theCurrentTime, whose getter
 * never returns null. Every other member is a plain field with accessors.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.AgentMerchant;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgentMerchantCommon extends AgentMerchant {
	private String agentName;
	private String managerName;
	private String joinBeginDate;
	private String joinEndDate;
	/**
	 * Set when the object is built, so it holds the creation time rather than the moment it is
	 * read or serialized.
	 */
	private Date theCurrentTime = new Date();
	/**
	 * Has no getter or setter in this class, so Jackson's default accessor-based mapping does not
	 * expose it.
	 */
	private String random;
	private String customerServiceName;
	private Integer allocation;
	private Integer dataAuditStatus;
	private Integer accountVerificationStatus;
	private Integer agreementSignedStatus;
	private String wxMerchantName;
	private String refundApply;
	private String merchantUserName;
	private String merchantSimpleName;
	private String isvName;
	

	
	public String getIsvName() {
		return isvName;
	}

	public void setIsvName(String isvName) {
		this.isvName = isvName;
	}

	public String getMerchantUserName() {
		return merchantUserName;
	}

	public void setMerchantUserName(String merchantUserName) {
		this.merchantUserName = merchantUserName;
	}

	public String getRefundApply() {
		return refundApply;
	}

	public void setRefundApply(String refundApply) {
		this.refundApply = refundApply;
	}

	public String getWxMerchantName() {
		return wxMerchantName;
	}

	public void setWxMerchantName(String wxMerchantName) {
		this.wxMerchantName = wxMerchantName;
	}

	public Integer getDataAuditStatus() {
		return dataAuditStatus;
	}

	public void setDataAuditStatus(Integer dataAuditStatus) {
		this.dataAuditStatus = dataAuditStatus;
	}

	public Integer getAccountVerificationStatus() {
		return accountVerificationStatus;
	}

	public void setAccountVerificationStatus(Integer accountVerificationStatus) {
		this.accountVerificationStatus = accountVerificationStatus;
	}

	public Integer getAgreementSignedStatus() {
		return agreementSignedStatus;
	}

	public void setAgreementSignedStatus(Integer agreementSignedStatus) {
		this.agreementSignedStatus = agreementSignedStatus;
	}

	/**
	 * Join begin and end dates are kept as strings and are not parsed here.
	 */
	public void setJoinBeginDate(String joinBeginDate){
		this.joinBeginDate = joinBeginDate;
	}

	public void setJoinEndDate(String joinEndDate){
		this.joinEndDate = joinEndDate;
	}

	public String getJoinBeginDate(){
		return joinBeginDate;
	}

	public String getJoinEndDate(){
		return joinEndDate;
	}

	/**
	 * Falls back to a new Date when the field was set to null, so callers and the JSON output
	 * always get a timestamp. That fallback is the time of the call and is not stored, so two
	 * calls can return different values.
	 */
	public Date getTheCurrentTime(){
		return  theCurrentTime==null?new Date():theCurrentTime;
	}

	public void setTheCurrentTime(Date theCurrentTime){
		this.theCurrentTime = theCurrentTime;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getCustomerServiceName() {
		return customerServiceName;
	}

	public void setCustomerServiceName(String customerServiceName) {
		this.customerServiceName = customerServiceName;
	}

	public Integer getAllocation() {
		return allocation;
	}

	public void setAllocation(Integer allocation) {
		this.allocation = allocation;
	}

	public String getMerchantSimpleName() {
		return merchantSimpleName;
	}

	public void setMerchantSimpleName(String merchantSimpleName) {
		this.merchantSimpleName = merchantSimpleName;
	}
	
}
