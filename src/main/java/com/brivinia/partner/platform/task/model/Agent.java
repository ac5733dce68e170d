/*
 * Models one channel partner as an entity keyed by AgentId. The short constructor builds a new,
 * disabled record with a default term and provisional dates, and the long one restores every field
 * as given. Review calls then move the status: checkIng, checkSign and checkCancellation each
 * throw IllegalStateException when the record is already in their target status. checkSign also
 * restarts the membership period from the current term.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.commons.DateUtils;
import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivinia.partner.platform.task.vo.Level;
import com.brivinia.partner.platform.task.vo.Status;
import com.brivinia.partner.platform.task.vo.Term;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 渠道商领域模型
 */
public class Agent extends Entity<AgentId> {

    /**
     * 渠道商名称
     */
    private String companyName;

    /**
     * 联系人信息
     */
    private Contact contact;

    /**
     * 经纪人ID
     */
    private ManagerId managerId;

    /**
     * 推荐人ID
     */
    private ManagerId recommendId;

    /**
     * 客户服务ID
     */
    private ManagerId customerServiceId;

    /**
     * 上级渠道商ID
     */
    private AgentId pId;

    /**
     * 状态
     */
    private Status status;

    /**
     * 级别
     */
    private Level level;

    /**
     * 年限
     */
    private Term term;

    /**
     * 渠道商地址
     */
    private Address address;

    /**
     * 加入时间
     */
    private Date joinTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 渠道商微信分润
     */
    private BigDecimal prorata;

    /**
     * 渠道商支付宝分润
     */
    private BigDecimal prorataAlipay;

    /**
     * 下浮比例
     */
    private BigDecimal bonusRate;

    /**
     * 支付分润占比
     */
    private BigDecimal payProrata;

    /**
     * Leaves the id, recommendId, customerServiceId, prorata, prorataAlipay and bonusRate null, so
     * callers must not assume they are set on a new record.
     */
    public Agent(String companyName,Contact contact, Level level, ManagerId managerId, AgentId pId,Address address,BigDecimal payProrata){
        this.companyName = companyName;
        this.contact = contact;
        this.level = level;
        this.managerId = managerId;
        this.pId = pId;
        this.status = Status.DISABLE;
        this.address = address;
        this.term = Term.ONEYEAR;
        this.payProrata = payProrata;

        // Both dates are provisional: checkSign overwrites joinTime and endTime when the record is
        // approved.
        this.joinTime = new Date();
        this.endTime = DateUtils.getNextYear();

        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Copies every argument as given, with no defaults or checks, so a null argument stays null.
     */
    public Agent(AgentId id, String companyName, Contact contact, ManagerId managerId, ManagerId recommendId, ManagerId customerServiceId, AgentId pId, Status status, Level level, Term term, Address address, Date joinTime, Date endTime, Date createTime, Date updateTime, BigDecimal prorata, BigDecimal prorataAlipay, BigDecimal bonusRate, BigDecimal payProrata) {
        setId(id);
        this.companyName = companyName;
        this.contact = contact;
        this.level = level;
        this.managerId = managerId;
        this.recommendId = recommendId;
        this.customerServiceId = customerServiceId;
        this.pId = pId;
        this.status = status;
        this.address = address;
        this.term = term;
        this.joinTime = joinTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.prorata = prorata;
        this.prorataAlipay = prorataAlipay;
        this.bonusRate = bonusRate;
        this.payProrata = payProrata;
    }

    /**
     * 更新渠道商信息
     * @param companyName
     * @param contact
     * @param level
     * @param address
     * @param payProrata
     */
    public void updateInfo(String companyName,Contact contact, Level level,Address address,BigDecimal payProrata){
        this.companyName = companyName;
        this.contact = contact;
        this.level = level;
        this.address = address;

        this.updateTime = new Date();

        // Resets the term to ONEYEAR on every call but leaves joinTime and endTime alone, so the
        // new term only takes effect at the next checkSign.
        this.term = Term.ONEYEAR;
        this.payProrata = payProrata;
    }

    /**
     * 变更经纪人
     * @param managerId
     */
    public void shiftAgentId(ManagerId managerId){
        // Replaces managerId without touching updateTime, as do bindCustomerService and
        // setProrata.
        this.managerId = managerId;
    }

    /**
     * 绑定客服
     * @param customerServiceId
     */
    public void bindCustomerService(ManagerId customerServiceId){
        this.customerServiceId = customerServiceId;
    }

    /**
     * 分配收益比例
     * @param prorataWx
     * @param prorataAlipay
     */
    public void setProrata(BigDecimal prorataWx,BigDecimal prorataAlipay){
        // Accepts nulls and stores both rates exactly as passed.
        this.prorata = prorataWx;
        this.prorataAlipay = prorataAlipay;
    }

    /**
     * 人工审核通过
     */
    public void checkSign(){
        // Any status other than SIGNING is accepted, including DISABLE and CANCELLATION, so a
        // rejected record can still be approved.
        if(this.status != Status.SIGNING){
            this.status = Status.SIGNING;

            Date now = new Date();
            this.updateTime = now;
            this.joinTime = now;
            // The period runs term.value + 1 years from now; for a term whose value is 1, endTime
            // lands two years after approval.
            this.endTime = DateUtils.dateOperation(this.term.value + 1,"year",now);
        }else{
            throw new IllegalStateException("已通过审核");
        }
    }

    /**
     * 人工审核驳回
     */
    public void checkCancellation(){
        // Only CANCELLATION throws; any other status, SIGNING included, is set to CANCELLATION.
        if(this.status != Status.CANCELLATION){
            this.status = Status.CANCELLATION;
            // Unlike checkSign, rejection keeps the existing joinTime and endTime.
            this.updateTime = new Date();
        }else{
            throw new IllegalStateException("已驳回审核");
        }
    }

    /**
     * 审核中
     */
    public void checkIng(){
        // Unlike the other two status changes, this one leaves updateTime unchanged.
        if(this.status != Status.CHEKING){
            this.status = Status.CHEKING;
        }else{
            throw new IllegalStateException("审核中");
        }
    }

    /**
     * 更新下浮比例
     * @param bonusRate
     */
    public void updateBonusRate(BigDecimal bonusRate){
        // Null means keep the current rate, so bonusRate cannot be cleared through this method.
        if(bonusRate != null){
            this.bonusRate = bonusRate;
        }
    }

    /**
     * Getters return the stored references, so changing a returned Date also changes this entity's
     * field.
     */
    public String getCompanyName() {
        return companyName;
    }

    public Contact getContact() {
        return contact;
    }

    public ManagerId getManagerId() {
        return managerId;
    }

    public ManagerId getRecommendId() {
        return recommendId;
    }

    public ManagerId getCustomerServiceId() {
        return customerServiceId;
    }

    public AgentId getPId() {
        return pId;
    }

    public Status getStatus() {
        return status;
    }

    public Level getLevel() {
        return level;
    }

    public Term getTerm() {
        return term;
    }

    public Address getAddress() {
        return address;
    }

    public Date getJoinTime() {
        return joinTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public BigDecimal getProrata() {
        return prorata;
    }

    public BigDecimal getProrataAlipay() {
        return prorataAlipay;
    }

    public BigDecimal getBonusRate() {
        return bonusRate;
    }

    public BigDecimal getPayProrata() {
        return payProrata;
    }


}
