/*
 * Extends the Agent model with display text, related names and extra query values, so one object
 * carries an agent plus data joined from other records; null properties are left out when Jackson
 * writes it. The level and status texts are not stored values: their getters look them up in
 * Dictionary from the inherited level and status on every call. All other members are plain fields
 * with accessors.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.Agent;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgentCommon extends Agent {
	
	
	private String levelText;
	private String statusText;
	private String managerName;
	/**
	 * The join and due begin/end values are plain strings that nothing here parses or checks, so
	 * they keep whatever format the caller supplies.
	 */
	private String joinBeginDate;
	private String joinEndDate;
	private String dueBeginDate;
	private String dueEndDate;
	private String perPhone;
	private String perCompanyName;
	private Integer perLevel;
	
	private Integer flag;
	
	
	private Long parAgentId;
	
	private String customerServiceName;
	
	private Integer allocation;
	
	private String parentAgentName;
	
	
	public String getCustomerServiceName() {
		return customerServiceName;
	}
	public void setCustomerServiceName(String customerServiceName) {
		this.customerServiceName = customerServiceName;
	}
	/**
	 * Returns Dictionary.AGENT_LEVEL's entry for the inherited level, not the levelText field, so
	 * a value passed to setLevelText is never what this getter or the JSON output shows. If the
	 * lookup gives null, NON_NULL drops levelText from the JSON.
	 */
	public String getLevelText() {
		return Dictionary.AGENT_LEVEL.get(this.getLevel());
	}
	public void setLevelText(String levelText) {
		this.levelText = levelText;
	}
	/**
	 * Same lookup for status through Dictionary.AGENT_STATUS; the statusText field set below is
	 * never returned.
	 */
	public String getStatusText() {
		return Dictionary.AGENT_STATUS.get(this.getStatus());
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public String getManagerName() {
		return managerName;
	}
	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}
	public String getJoinBeginDate() {
		return joinBeginDate;
	}
	public void setJoinBeginDate(String joinBeginDate) {
		this.joinBeginDate = joinBeginDate;
	}
	public String getJoinEndDate() {
		return joinEndDate;
	}
	public void setJoinEndDate(String joinEndDate) {
		this.joinEndDate = joinEndDate;
	}
	public String getDueBeginDate() {
		return dueBeginDate;
	}
	public void setDueBeginDate(String dueBeginDate) {
		this.dueBeginDate = dueBeginDate;
	}
	public String getDueEndDate() {
		return dueEndDate;
	}
	public void setDueEndDate(String dueEndDate) {
		this.dueEndDate = dueEndDate;
	}
	public String getPerPhone() {
		return perPhone;
	}
	public void setPerPhone(String perPhone) {
		this.perPhone = perPhone;
	}
	public String getPerCompanyName() {
		return perCompanyName;
	}
	public void setPerCompanyName(String perCompanyName) {
		this.perCompanyName = perCompanyName;
	}
	public Integer getFlag() {
		return flag;
	}
	public void setFlag(Integer flag) {
		this.flag = flag;
	}
	public Long getParAgentId() {
		return parAgentId;
	}
	public void setParAgentId(Long parAgentId) {
		this.parAgentId = parAgentId;
	}
	public Integer getPerLevel() {
		return perLevel;
	}
	public void setPerLevel(Integer perLevel) {
		this.perLevel = perLevel;
	}
	public Integer getAllocation() {
		return allocation;
	}
	public void setAllocation(Integer allocation) {
		this.allocation = allocation;
	}
	public String getParentAgentName() {
		return parentAgentName;
	}
	public void setParentAgentName(String parentAgentName) {
		this.parentAgentName = parentAgentName;
	}

}
