/*
 * Shared constants and code-to-label lookup tables for tasks, agents, managers, roles and payment
 * channels. Callers read the static fields directly. Each map is filled once, when the class
 * initializes, by an instance initializer block in an anonymous HashMap subclass. The role tables
 * and role-code constants use the same string codes, so a code can be turned into either a label
 * or a numeric id.
 */
package com.brivinia.partner.platform.task.vo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据字典
 *
 */
public class Dictionary {

    //支付宝任务级别提醒
    public static final Long ALIPAY_PRORATA = 1L;

    //查询所有客户经理为0的正常业务员
    public static final Integer SERVICE_MANAGER = 1;


    /**
     * 任务启用
     */
    public static final Integer ENABLE = 0;

    /**
     * 任务禁用
     */
    public static final Integer DISABLE = 1;

    //渠道商保存
    public static final Integer AGENT_SAVE = 0;

    //渠道商待审核
    public static final Integer AGENT_WAIT_AUDIT = 1;

    //渠道商成功
    public static final Integer AGENT_SUCCESS = 2;

    //渠道商过期
    public static final Integer AGENT_OVER = 3;

    //渠道商注销
    public static final Integer AGENT_CANCEL = 4;

    /**
     * 推荐的渠道商、运营商、顶级运营商
     */
    public static Map<Integer, String> AGENT_LEVEL = new HashMap<Integer, String>() {{
        // Keys 0 to 2 match the value of the first three Level constants; Level.SERVICE (10) has
        // no entry, so get(10) returns null.
        put(0, "渠道商");
        put(1, "运营商");
        put(2, "顶级运营商");
    }};
    /**
     * Uses the same codes as MANAGER_ENABLE but labels 1 differently, so which map is chosen
     * decides the text shown for 1.
     */
    public static Map<Integer, String> MANAGER_STATUS = new HashMap<Integer, String>() {{
        put(0, "启用");
        put(1, "注销");
    }};
    public static Map<Integer, String> MANAGER_ENABLE = new HashMap<Integer, String>() {{
        put(0, "启用");
        put(1, "禁用");
    }};
    /**
     * Keys are Byte, so a lookup with an int literal boxes to Integer and returns null; cast to
     * byte first, as in get((byte) 0).
     */
    public static Map<Byte, String> MANAGER_SEX = new HashMap<Byte, String>() {{
        put((byte) 0, "男");
        put((byte) 1, "女");
    }};
    public static Map<Byte, String> MESSAGE_ENABLEText = new HashMap<Byte, String>() {{
        put((byte) 0, "未查看");
        put((byte) 1, "已查看");
    }};
    public static Map<Integer, String> AGENT_STATUS = new HashMap<Integer, String>() {{
        // The AGENT_* keys are Integer fields, not compile-time constants, and are set in textual
        // order; declared above them, this map would receive null keys.
        put(AGENT_SAVE, "未启用");
        put(AGENT_WAIT_AUDIT, "待审核");
        put(AGENT_SUCCESS, "已签约");
        put(AGENT_OVER, "过期");
        put(AGENT_CANCEL, "注销");
    }};
    /**
     * 用户角色
     */
    public static Map<String, String> MANAGER_CODE = new HashMap<String, String>() {{
        // Codes come in pairs: 0001, 0003 and 0005 label a senior role, 0007 a supervisor, and
        // each even code the employee role under it.
        put("0001", "高级");
        put("0002", "员工");
        put("0003", "高级");
        put("0004", "员工");
        put("0005", "高级");
        put("0006", "员工");
        put("0007", "主管");
        put("0008", "员工");
    }};
    /**
     * 用户角色ID
     */
    public static Map<String, Long> AGENT_ROLE = new HashMap<String, Long>() {{
        // Each role code maps to its numeric value as a Long, e.g. "0007" gives 7L.
        put("0001", 1L);
        put("0002", 2L);
        put("0003", 3L);
        put("0004", 4L);
        put("0005", 5L);
        put("0006", 6L);
        put("0007", 7L);
        put("0008", 8L);
    }};
    /**
     * These strings are the keys of MANAGER_CODE and AGENT_ROLE, e.g. ROLE_CODE_SRKFZG gives 主管
     * from one and 7L from the other.
     */
    public static final String ROLE_CODE_SRH = "0001";
    public static final String ROLE_CODE_SRP = "0002";
    public static final String ROLE_CODE_FH = "0003";
    public static final String ROLE_CODE_FP = "0004";
    public static final String ROLE_CODE_SFH = "0005";
    public static final String ROLE_CODE_SFP = "0006";
    public static final String ROLE_CODE_SRKFZG = "0007";
    public static final String ROLE_CODE_SRKF = "0008";

    //redis存储缓存短信验证码  key前缀
    public static final String REDIS_RONGLIAN_SFYZ_SMS = "ronglian_sfyz_sms";

    /**
     * Byte-typed, so compare against int values through unboxing or equals with a Byte.
     */
    public static final Byte MANAGER_TYPE_SALES  = 1;
    public static final Byte MANAGER_TYPE_CUSTOMER_SERVICE  = 2;

    /**
     * 非法访问提示
     */
    public static final String ERROR_ACCESS = "非法访问";

    //用户名长度
    public static final Integer USERNAME_LENGTH = 12;

    //密码长度
    public static final Integer PASSWORD_LENGTH = 6;

    /**
     * 微信报备默认收益
     */
    public static final BigDecimal WX_PAY_PRORATA =  BigDecimal.valueOf(0.3);


    /**
     * 校验收益，收益的位数不能大于这个
     */
    public static final int EARNINGS_LENGTH = 6;

    // AppID
    public static final String appID = "YOUR_APP_ID";

    // key
    public static final String key = "YOUR_PRIVATE_KEY";

    // url
    public static final String url = "https://openapi.alipay.com/gateway.do";

    //支付宝公钥
    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDI6d306Q8fIfCOaTXyiUeJHkrIvYISRcc73s3vF1ZT7XN8RNPwJxo8pWaJMmvyTn9N4HQ632qJBVHf8sxHi/fEsraprwCtzvzQETrNRwVxLO5jVmRGi60j8Ue1efIlzPXV9je9mkjzOmdssymZkh2QhUrCmZYI/FCEa3/cNMW0QIDAQAB\n";


    /** 转换支付方式 **/
    public static Map<Byte, String> CONVERT_PAYENTRY     = new HashMap<Byte, String>(){{
        // Turns a stored one-byte payment code into its channel name, e.g. (byte) 1 gives
        // "ALIPAY"; an unlisted code gives null.
        put((byte)0, "WXPAY");
        put((byte)1, "ALIPAY");
        put((byte)2, "CARDPAY");
        put((byte)3, "BESTPAY");
        put((byte)4, "LBFPAY");
        put((byte)5, "UNIONPAY");
    }};
}
