/*
 * SMS waiting to be sent. rec_num and sms_param keep their underscores, so Lombok names their
 * accessors getRec_num and getSms_param.
 */
package com.brivinia.partner.platform.task.vo;

import lombok.Data;

/**
 * 待发短信，JSON放在Redis列表ronglian_sfyz_sms中。type：0经纪人创建账户，1商户创建账户，2商户忘记密码，
 * 3经纪人忘记密码，4商户登录验证码，5经纪人登录验证码；message为容联/四川电信模板参数，sms_param为阿里模板参数JSON
 */
@Data
public class MobileMsg {

    private Integer type;

    private String rec_num;

    private String[] message;

    private String sms_param;
}
