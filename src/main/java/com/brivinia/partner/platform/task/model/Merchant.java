/*
 * Merchant entity holding its agent and manager links, contact, status, address and nested WeChat
 * and Alipay binding objects. The registration constructor fills these in with fresh pay objects
 * and timestamps. The six-argument constructor carries only an id and editable display data. The
 * full constructor rebuilds every field as given. Edit methods replace fields, and some refresh
 * updateTime. enable and disable switch status only from the opposite state. The config methods
 * write through the nested pay objects, so those objects must already exist.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.domain.model.MerchantAliPay;
import com.brivitra.merchant.domain.model.MerchantWxPay;
import com.brivitra.privileges.domain.identityaccess.model.Status;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Only getters are generated; state changes go through the named methods, and the no-argument
 * constructor leaves every field null.
 */
@Getter
@NoArgsConstructor
public class Merchant extends Entity<MerchantId> {
	/**
	 * 代理商id
	 */
	private AgentId agentId;
	/**
	 * 管理员id
	 */
	private ManagerId managerId;
	/**
	 * 上级代理商id
	 */
	private AgentId pAgentId;
	/**
	 * 客服id
	 */
	private ManagerId customerServiceId;
	/**
	 * 商户唯一标识
	 */
	private String flagId;
	/**
	 * 商户名称
	 */
	private String name;
	/**
	 * 联系方式
	 */
	private Contact contact;
	/**
	 * 状态
	 */
	private Status status;
	/**
	 * 地址
	 */
	private Address address;
	/**
	 * 开发者openId
	 */
	private String openId;
	/**
	 * 商户号openId
	 */
	private String cId;
	/**
	 * 商户类别
	 */
	private String category;
	/**
	 * logo
	 */
	private String logoUrl;
	/**
	 * 微信商户公众号绑定信息
	 */
	private MerchantWxPay merchantWxPay;
	/**
	 * 支付宝信息
	 */
	private MerchantAliPay merchantAliPay;
	/**
	 * 创建日期
	 */
	private Date createTime;
	/**
	 * 编辑日期
	 */
	private Date updateTime;

	/**
	 * 代理商商户按照单比交易返给代理商的比例
	 */
	private BigDecimal payProrata;

	/**
	 * 商户注册
	 *
	 * @param agentId
	 *            代理商
	 * @param managerId
	 *            管理员
	 * @param pAgentId
	 *            上级代理商
	 * @param customerServiceId
	 *            客服
	 * @param name
	 *            商户名
	 * @param contact
	 *            联系信息
	 * @param status
	 *            状态
	 * @param category
	 *            商户类别
	 * @param address
	 *            地址
	 */
	public Merchant(AgentId agentId, ManagerId managerId, AgentId pAgentId, ManagerId customerServiceId, String name,
			Contact contact, Status status, String category, Address address,BigDecimal payProrata) {
		super();
		this.agentId = agentId;
		this.managerId = managerId;
		this.pAgentId = pAgentId;
		this.customerServiceId = customerServiceId;
		this.name = name;
		this.contact = contact;
		this.status = status;
		this.category = category;
		this.address = address;
		this.payProrata=payProrata;
		// Empty pay objects are created here so that configSubMchId and the prorata config methods
		// have something to write into.
		this.merchantWxPay = new MerchantWxPay();
		this.merchantAliPay = new MerchantAliPay();
		this.createTime = new Date();
		this.updateTime = new Date();
	}
	/**
	 * @param contact 新联系信息
	 */
	public void updateMerchant(Contact contact,String logoUrl) {
		this.contact = contact;
		this.logoUrl = logoUrl;
		this.updateTime = new Date();
	}
	
	/**
	 * 支付宝保存Token
	 */
	public void saveToToken(String appAuthToken,String aliUserId){
		// Builds a new Alipay object from the token and user id, so values set on the previous
		// object, such as a limit from configAliProraraLimit, are not carried over; updateTime is
		// left unchanged.
		this.merchantAliPay= new MerchantAliPay(appAuthToken,aliUserId);
	}
	
	/**
	 * 
	 * @param merchantId 	商户ID
	 * @param name			商户名
	 * @param contact		联系人姓名
	 * @param mobilePhone	联系人电话
	 * @param goodsDescription		商品描述
	 * @param logoUrl		Logo地址
	 */
	public Merchant(final MerchantId merchantId, String name, String contact, final String mobilePhone, final String goodsDescription,final String logoUrl) {
		// Only id, name, contact, logo and the Alipay goods description are set; merchantWxPay,
		// status, agent links and timestamps stay null.
		this.setId(merchantId);
		this.name = name;
		this.contact = new Contact(contact, mobilePhone);
		this.logoUrl = logoUrl;
		this.merchantAliPay = new MerchantAliPay(goodsDescription);
	}
	/**
	 * 商户修改信息
	 * @param name	商户名
	 * @param contact	联系人姓名
	 * @param mobilePhone	联系电话
	 * @param address	地址
	 * @param category	商户类别
	 * @param email		邮箱
	 */
	public void updateMerchantInEdit(String name, String contact, String mobilePhone, Address address, String category, String email,BigDecimal payProrata) {
		this.name = name;
		// Uses the three-argument Contact so the email is stored along with name and phone.
		this.contact = new Contact(contact, mobilePhone,email);
		this.address = address;
		this.category = category;
		this.updateTime = new Date();
		this.payProrata=payProrata;
	}
	public void shiftMerchant(ManagerId managerId){
		// Reassigns the manager without refreshing updateTime.
		this.managerId=managerId;
	}
	/**
	 * 启用
	 */
	public void enable() {
		// A null status also fails this test and throws the already-enabled error.
		if (this.status == Status.DISABLE) {
			this.status = Status.ENABLE;
			this.updateTime=new Date();
		} else {
			throw new IllegalStateException("已启用");
		}
	}

	/**
	 * 禁用
	 */
	public void disable() {
		// Likewise, a null status throws the already-disabled error.
		if (this.status == Status.ENABLE) {
			this.status = Status.DISABLE;
			this.updateTime=new Date();
		} else {
			throw new IllegalStateException("已禁用");
		}
	}
	/**
	 * 设置商户唯一标识
	 */
	public void setMerchantOnlyId(String flagId){
		this.flagId=flagId;
	}
	/**
	 * 配置支付宝支付返佣
	 */
	public void configAliProraraLimit(Double proraraLimit){
		// Needs merchantAliPay to be non-null; the no-argument constructor leaves it null.
		this.merchantAliPay.setAliProraraLimit(proraraLimit);
	}
	/**
	 * 配置微信支付返佣
	 */
	public void configWXProraraLimit(Double proraraLimit){
		// Needs merchantWxPay to be non-null, which only the registration constructor, or a
		// non-null argument to the full constructor, provides.
		this.merchantWxPay.setProraraLimit(proraraLimit);
	}
	/**
	 * 配置openid
	 */
	public void configOpenId(String openId){
		this.openId=openId;
	}

	public void configSubMchId(String subMchId){
		// Same precondition as configWXProraraLimit.
		this.merchantWxPay.setSubMchId(subMchId);
	}
	/**
	 * @return 是否为禁用状态
	 */
	public boolean isDisable(){
		// A null status counts as not disabled.
		return this.status == Status.DISABLE;
	}
	public Merchant(AgentId agentId, ManagerId managerId, AgentId pAgentId, ManagerId customerServiceId, String flagId,
			String name, Contact contact, Status status, Address address, String openId, String cId, String category,
			String logoUrl, MerchantWxPay merchantWxPay, MerchantAliPay merchantAliPay, Date createTime, Date updateTime,BigDecimal payProrata) {
		// Restores stored state exactly, with no new objects or timestamps created.
		super();
		this.agentId = agentId;
		this.managerId = managerId;
		this.pAgentId = pAgentId;
		this.customerServiceId = customerServiceId;
		this.flagId = flagId;
		this.name = name;
		this.contact = contact;
		this.status = status;
		this.address = address;
		this.openId = openId;
		this.cId = cId;
		this.category = category;
		this.logoUrl = logoUrl;
		this.merchantWxPay = merchantWxPay;
		this.merchantAliPay = merchantAliPay;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.payProrata = payProrata;
	}

}
