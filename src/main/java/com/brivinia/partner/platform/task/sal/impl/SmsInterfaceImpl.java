/*
 * Drains a Redis list of queued SMS requests and hands each one to a gateway client chosen by the
 * smsSystem property. Each request is a JSON-serialized MobileMsg. sendSMS reads the whole list
 * once and decodes every entry with Gson. It maps the message type to a template and, on the 阿里大鱼
 * and 阿里云通信 paths, to a signature. It then passes on the entry's original JSON string so the
 * sender can delete exactly that entry with a count-one remove. Some senders delete after any
 * reply and others only after success, and unmatched types stay queued for the next run. The
 * static helpers compute an MD5 or HMAC-MD5 signature over sorted parameters and render it as
 * uppercase hex.
 */
package com.brivinia.partner.platform.task.sal.impl;

import cn.com.doone.csb.system.client.CsbApiHttpClient;

import com.alibaba.fastjson.JSON;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.cloopen.rest.sdk.CCPRestSmsSDK;
import com.brivinia.partner.platform.task.sal.SmsInterface;
import com.brivinia.partner.platform.task.vo.Dictionary;
import com.brivinia.partner.platform.task.vo.MobileMsg;
import com.google.gson.Gson;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoClient;
import com.taobao.api.request.AlibabaAliqinFcSmsNumSendRequest;
import com.taobao.api.response.AlibabaAliqinFcSmsNumSendResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.sf.json.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SmsInterfaceImpl implements SmsInterface
{
    private static final Logger log = LoggerFactory.getLogger(SmsInterfaceImpl.class);
    
    /**
     * Holds the queue under Dictionary.REDIS_RONGLIAN_SFYZ_SMS; each provider path reads or
     * removes entries through this template's list operations.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;
    
    // 容联云通讯 地址
    @Value("${ronglian.mobile.sms.ip:''}")
    private String ronglian_ip;
    
    // 端口
    @Value("${ronglian.mobile.sms.port:''}")
    private String ronglian_port;
    
    // AccountSID
    @Value("${ronglian.mobile.sms.account.sid:''}")
    private String ronglian_account_sid;
    
    // AuthToken
    @Value("${ronglian.mobile.sms.auth.token:''}")
    private String ronglian_auth_token;
    
    // 容联短信模板Id
    @Value("${ronglian.mobile.sms.template:''}")
    private String ronglian_template;
    
    // AppID
    @Value("${ronglian.mobile.sms.appid:''}")
    private String ronglian_appid;
    
    // 代码经纪 创建账户 自定义
    @Value("${ronglian.mobile.sms.agent.username.template:''}")
    private String ronglian_agent_username_template;
    
    // 商户 创建账户 自定义
    @Value("${ronglian.mobile.sms.merchant.username.template:''}")
    private String ronglian_merchant_username_template;
    
    // 商户 忘记密码 自定义
    @Value("${ronglian.mobile.sms.merchant.forgetPwd.template:''}")
    private String ronglian_merchant_forgetPwd_template;
    
    // 代码经纪 忘记密码 自定义
    @Value("${ronglian.mobile.sms.agent.forgetPwd.template:''}")
    private String ronglian_agent_forgetPwd_template;
    
    // 商户 登录短信验证码 自定义
    @Value("${ronglian.mobile.sms.merchant.login.tel.template:''}")
    private String ronglian_merchant_login_tel_template;
    
    // 代码经纪 登录短信验证码 自定义
    @Value("${ronglian.mobile.sms.agent.login.tel.template:''}")
    private String ronglian_agent_login_tel_template;
    
    // 阿里大鱼key
    @Value("${taobao.mobile.appkey:''}")
    private String aliDaYuKey;
    
    // 阿里大鱼secret
    @Value("${taobao.mobile.secret:''}")
    private String aliDaYuSecret;
    
    // 阿里大鱼 网关
    @Value("${taobao.mobile.url:http://gw.api.taobao.com/router/rest}")
    private String aliDaYuUrl;
    
    // 阿里云通信 域名
    @Value("${sms.aliyun.domain:dysmsapi.aliyuncs.com}")
    private String dysmsapiDomain;
    
    // 阿里大鱼 经纪 签名
    @Value("${taobao.mobile.agent.sign:''}")
    private String aliDaYuAgentSign;
    
    // 阿里大鱼 商户签名
    @Value("${taobao.mobile.merchant.sign:''}")
    private String aliDaYuMerchantSign;
    
    // 阿里大鱼 经纪人 创建账户 自定义模板
    @Value("${taobao.mobile.sms.username.template:''}")
    private String taobao_username_template;
    
    // 阿里大鱼 经纪人 忘记密码
    @Value("${taobao.mobile.sms.forgetPwd.template:''}")
    private String taobao_forgetPwd_template;
    
    // 四川电信 经纪人 创建账户 自定义模板
    @Value("${scdx.mobile.sms.username.template:''}")
    private String scdx_username_template;
    
    // 四川电信 经纪人 忘记密码
    @Value("${scdx.mobile.sms.forgetPwd.template:''}")
    private String scdx_forgetPwd_template;
    
    /**
     * Selects the provider. An unset or blank value or "容联" uses 容联, and "阿里大鱼", "阿里云通信" and "四川电信" select
     * the others. Any other value sends nothing and leaves every entry in the list.
     */
    @Value("${sms.system:}")
    private String smsSystem;
    
    /**
     * Works on a snapshot of the queue, so entries pushed during the loop wait for the next call.
     * An exception from a sender or from the 阿里大鱼 key check ends the loop, and the current entry
     * and all later ones stay in the list.
     */
    @Override
    public void sendSMS()
        throws Exception
    {
        Gson gson = new Gson();
        ListOperations<String, String> listOperations = redisTemplate.opsForList();
        // The range 0..-1 reads every element without popping it. Deletion happens per entry
        // inside the sender methods, so an entry whose send throws stays queued.
        List<String> queuedMessages = listOperations.range(Dictionary.REDIS_RONGLIAN_SFYZ_SMS, 0, -1);
        for (String modelJson : queuedMessages)
        {
            // modelJson is kept unchanged alongside the decoded object because the later remove
            // matches by exact string value.
            MobileMsg mobileMsg = gson.fromJson(modelJson, MobileMsg.class);
            log.info("取到对象准备发送短信" + mobileMsg.toString());
            
            // A blank value or "容联" falls to the else branch. An unrecognised value passes this
            // test but matches none of the inner branches, so nothing is sent or removed.
            if(!StringUtils.isBlank(smsSystem) && !"容联".equals(smsSystem)){
                if("阿里大鱼".equals(smsSystem)){
                    // Throwing here stops the whole pass, not just this entry.
                    if (aliDaYuKey == null || aliDaYuSecret == null)
                    {
                        throw new Exception();
                    }
                    // Types 0 and 3 use the agent signature, and 1 and 2 the merchant one. Types 0
                    // and 1 share the username template, and 2 and 3 the forgotten-password
                    // template. Types 4 and 5 hit default, so under this provider they are never
                    // sent and never removed.
                    switch (mobileMsg.getType())
                    {
                        case 0:
                            taobaoMoblieSMS(aliDaYuAgentSign, taobao_username_template, mobileMsg, listOperations, modelJson);
                            break;
                        
                        case 1:
                            taobaoMoblieSMS(aliDaYuMerchantSign, taobao_username_template, mobileMsg, listOperations, modelJson);
                            break;
                        
                        case 2:
                            taobaoMoblieSMS(aliDaYuMerchantSign, taobao_forgetPwd_template, mobileMsg, listOperations, modelJson);
                            break;
                        case 3:
                            taobaoMoblieSMS(aliDaYuAgentSign, taobao_forgetPwd_template, mobileMsg, listOperations, modelJson);
                            break;
                        default:
                            break;
                    
                    }
                }else if("阿里云通信".equals(smsSystem)){
                    // Uses the same type-to-signature and template mapping as 阿里大鱼, but without
                    // the key check. Types 4 and 5 again stay queued.
                    switch (mobileMsg.getType())
                    {
                        case 0:
                            dysmsapiSMS(aliDaYuAgentSign, taobao_username_template, mobileMsg, listOperations, modelJson);
                            break;
                        
                        case 1:
                            dysmsapiSMS(aliDaYuMerchantSign, taobao_username_template, mobileMsg, listOperations, modelJson);
                            break;
                        
                        case 2:
                            dysmsapiSMS(aliDaYuMerchantSign, taobao_forgetPwd_template, mobileMsg, listOperations, modelJson);
                            break;
                        case 3:
                            dysmsapiSMS(aliDaYuAgentSign, taobao_forgetPwd_template, mobileMsg, listOperations, modelJson);
                            break;
                        default:
                            break;
                    
                    }
                }else if("四川电信".equals(smsSystem)){
                    // Uses no signature. Types 0 and 1 take the username template and 2 and 3 the
                    // forgotten-password one; other types stay queued.
                    switch (mobileMsg.getType())
                    {
                        case 0:
                        	sixhuandianxinMobileSMS(mobileMsg, listOperations, modelJson ,scdx_username_template);
                            break;
                        
                        case 1:
                        	sixhuandianxinMobileSMS(mobileMsg, listOperations, modelJson ,scdx_username_template);
                            break;
                        
                        case 2:
                        	sixhuandianxinMobileSMS(mobileMsg, listOperations, modelJson ,scdx_forgetPwd_template);
                            break;
                        case 3:
                        	sixhuandianxinMobileSMS(mobileMsg, listOperations, modelJson ,scdx_forgetPwd_template);
                            break;
                        default:
                            break;
                    
                    }
                }
            }else{
                // Only this provider handles all six types, each with its own template.
                switch (mobileMsg.getType())
                {
                    case 0:
                        ronglanMobileSMS(mobileMsg, listOperations, modelJson, ronglian_agent_username_template);
                        break;
                    
                    case 1:
                        ronglanMobileSMS(mobileMsg, listOperations, modelJson, ronglian_merchant_username_template);
                        break;
                    
                    case 2:
                        ronglanMobileSMS(mobileMsg, listOperations, modelJson, ronglian_merchant_forgetPwd_template);
                        break;
                    case 3:
                        ronglanMobileSMS(mobileMsg, listOperations, modelJson, ronglian_agent_forgetPwd_template);
                        break;
                    case 4:
                        ronglanMobileSMS(mobileMsg, listOperations, modelJson, ronglian_merchant_login_tel_template);
                        break;
                    case 5:
                        ronglanMobileSMS(mobileMsg, listOperations, modelJson, ronglian_agent_login_tel_template);
                        break;
                    default:
                        break;
                    
                }
            }
        }
    }
    
    /** 容联云通讯 */
    protected void ronglanMobileSMS(MobileMsg mobileMsg, ListOperations<String, String> listOperations, String modelJson, String template)
        throws Exception
    {
        // 初始化容联
        CCPRestSmsSDK restAPI = initRonglan();
        
        // A fresh SDK client is built above for this single message. The entry is removed in both
        // branches below, so a failed send is printed but not retried.
        String phoneNumber = mobileMsg.getRec_num();
        
        if (phoneNumber == null || phoneNumber.isEmpty())
        {
            log.info("phoneNumber is null or isEmpty ...");
            // Drops an entry that has no number without contacting the gateway.
            listOperations.remove(Dictionary.REDIS_RONGLIAN_SFYZ_SMS, 1, modelJson);
        }
        else
        {
            // The message array supplies the template's positional values in order.
            HashMap<String, Object> result = restAPI.sendTemplateSMS(mobileMsg.getRec_num(), template, mobileMsg.getMessage());
            
            System.out.println("SDKTestGetSubAccounts result=" + result);
            
            // This code treats "000000" as success, and only then is the data map read and
            // printed.
            if ("000000".equals(result.get("statusCode")))
            {
                // 正常返回输出data包体信息（map）
                HashMap<String, Object> data = (HashMap<String, Object>)result.get("data");
                Set<String> keySet = data.keySet();
                for (String key : keySet)
                {
                    Object object = data.get(key);
                    System.out.println(key + " = " + object);
                }
            }
            else
            {
                // 异常返回输出错误码和错误信息
                System.out.println("错误码=" + result.get("statusCode") + " 错误信息= " + result.get("statusMsg"));
            }
            
            // Removes the first list element equal to modelJson, whatever the status code was.
            listOperations.remove(Dictionary.REDIS_RONGLIAN_SFYZ_SMS, 1, modelJson);
        }
    }
    
    /**
     * Configures a client from the ronglian_* properties in this order: host and port, account SID
     * with its token, then the app id. It runs once per message.
     */
    private CCPRestSmsSDK initRonglan()
    {
        CCPRestSmsSDK restAPI = new CCPRestSmsSDK();
        restAPI.init(ronglian_ip, ronglian_port);
        restAPI.setAccount(ronglian_account_sid, ronglian_auth_token);
        restAPI.setAppId(ronglian_appid);
        return restAPI;
    }
    
    /**
     * 阿里大鱼短信 签名不同
     * 
     * @param aliDaYuSign
     * @param model 模板
     * @param mobileMsg
     * @param listOperations
     * @param modelJson
     * @throws Exception
     */
    private void taobaoMoblieSMS(String aliDaYuSign, String model, MobileMsg mobileMsg, ListOperations<String, String> listOperations, String modelJson)
        throws Exception
    {
        // Builds a Taobao client per message from the configured gateway, key and secret.
        String url = aliDaYuUrl;
        String appkey = aliDaYuKey;
        String secret = aliDaYuSecret;
        String phoneNumber = mobileMsg.getRec_num();
        TaobaoClient client = new DefaultTaobaoClient(url, appkey, secret);
        AlibabaAliqinFcSmsNumSendRequest req = new AlibabaAliqinFcSmsNumSendRequest();
        // 公共回传参数，在“消息返回”中会透传回该参数；举例：用户可以传入自己下级的会员ID，在消息返回时，该会员ID会包含在内，用户可以根据该会员ID识别是哪位会员使用了你的应用
        // 可以不用传值
        req.setExtend("");
        req.setSmsType("normal");
        req.setSmsFreeSignName(aliDaYuSign);
        // sms_param is passed through as the template-parameter string, so it must already be in
        // the form the template expects.
        req.setSmsParamString(mobileMsg.getSms_param());
        req.setRecNum(phoneNumber);
        req.setSmsTemplateCode(model);
        AlibabaAliqinFcSmsNumSendResponse rsp = null;
        try
        {
            rsp = client.execute(req);
            // A null response returns quietly and leaves the entry queued without raising.
            if (rsp == null)
                return;
            System.out.println("阿里大鱼返回：" + rsp.getBody());
            // A missing result, or a success flag that is not true, is turned into an exception.
            // The catch below rethrows it, so sendSMS stops with the entry still queued.
            if (rsp.getResult() == null)
            {
                throw new Exception();
            }
            if (rsp.getResult().getSuccess() == null || !rsp.getResult().getSuccess())
            {
                throw new Exception();
            }
            // Reached only after a confirmed success.
            listOperations.remove(Dictionary.REDIS_RONGLIAN_SFYZ_SMS, 1, modelJson);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        
    }
    
    
    /**
     * 阿里云通信
     * 
     * @param aliDaYuSign 签名
     * @param model 模板
     * @param mobileMsg
     * @param listOperations
     * @param modelJson
     */
    private void dysmsapiSMS(String aliDaYuSign, String model, MobileMsg mobileMsg, ListOperations<String, String> listOperations, String modelJson)
    {
        try
        {
            //初始化acsClient,暂不支持region化
            String product = "Dysmsapi";
            // Credentials are shared with the 阿里大鱼 path. The profile and endpoint are rebuilt for
            // every message with the fixed cn-hangzhou region.
            String domain = dysmsapiDomain;
            String accessKeyId = aliDaYuKey;
            String accessKeySecret = aliDaYuSecret;

            //初始化acsClient,暂不支持region化
            IClientProfile profile = DefaultProfile.getProfile("cn-hangzhou", accessKeyId, accessKeySecret);
            // Registers the configured domain as the Dysmsapi endpoint for that region before the
            // client is created.
            DefaultProfile.addEndpoint("cn-hangzhou", "cn-hangzhou", product, domain);
            IAcsClient acsClient = new DefaultAcsClient(profile);

            //组装请求对象-具体描述见控制台-文档部分内容
            SendSmsRequest request = new SendSmsRequest();
            request.setMethod(MethodType.POST);
            //必填:待发送手机号
            request.setPhoneNumbers(mobileMsg.getRec_num());
            //必填:短信签名-可在短信控制台中找到
            request.setSignName(aliDaYuSign);
            //必填:短信模板-可在短信控制台中找到
            request.setTemplateCode(model);
            //可选:模板中的变量替换JSON串,如模板内容为"亲爱的${name},您的验证码为${code}"时,此处的值为
            request.setTemplateParam(mobileMsg.getSms_param());
            
            log.info("阿里云通信请求：" + JSON.toJSONString(request));
            //hint 此处可能会抛出异常，注意catch
            SendSmsResponse sendSmsResponse = acsClient.getAcsResponse(request);
            log.info("阿里云通信返回：" + JSON.toJSONString(sendSmsResponse));
            // Removal follows any response returned without exception; the response's own code is
            // logged but not checked.
            listOperations.remove(Dictionary.REDIS_RONGLIAN_SFYZ_SMS, 1, modelJson);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /** 四川电信 */
    protected void sixhuandianxinMobileSMS(MobileMsg mobileMsg, ListOperations<String, String> listOperations, String modelJson, String template)
        throws Exception
    {
        // 初始化
        CsbApiHttpClient dqCsbClient = new CsbApiHttpClient();
        
        // A new CSB client is created for every message.
        String phoneNumber = mobileMsg.getRec_num();
        
        if (phoneNumber == null || phoneNumber.isEmpty())
        {
            log.info("phoneNumber is null or isEmpty ...");
            // An entry without a number is dropped without sending.
            listOperations.remove(Dictionary.REDIS_RONGLIAN_SFYZ_SMS, 1, modelJson);
        }
        else
        {
            String[] messages = mobileMsg.getMessage();
            JSONObject params = new JSONObject();
            // 必填 电话
            params.put("accNbr", phoneNumber);
            // 必填 2G3G填写50，4G填写停机前归属运营商valueID
            params.put("accNbrType", "50");
            // 地市编码，可为空
            params.put("cityCode", "");
            // 短信标识
            params.put("smsProject", "1");
            // 短信内容 {1}：验证码 {2}：用户名 {3}：密码
            String message = "";
            // A template containing {1} is treated as a verification-code message and only
            // messages[0] is used. Otherwise {2} and {3} take messages[1] and messages[2], so that
            // case needs an array of at least three items or the access throws. Example: "code
            // {1}" with ["4821"] gives "code 4821", and "user {2} pwd {3}" with ["", "tom", "x9"]
            // gives "user tom pwd x9".
            if (template.contains("{1}"))
            {
                message = template.replace("{1}", messages[0]);
            }
            else
            {
                message = template.replace("{2}", messages[1]).replace("{3}", messages[2]);
            }
            params.put("msg", message);
            // Calls the "unionSendsms" service with the JSON parameters and receives the reply as
            // a JSON string.
            String msg = dqCsbClient.goCallAPI("unionSendsms", params.toString());
            Map<String, String> result = (Map<String, String>)JSON.parse(msg);
            
            // retCode is compared as the string "0".
            if ("0".equals(result.get("retCode")))
            {
                // 正常返回输出data包体信息（map）
                System.out.println(result.get("retMsg"));
            }
            else
            {
                // 异常返回输出错误码和错误信息
                System.out.println("错误码=" + result.get("retCode") + " 错误信息= " + result.get("retMsg"));
            }
            // The entry is removed whatever retCode was.
            listOperations.remove(Dictionary.REDIS_RONGLIAN_SFYZ_SMS, 1, modelJson);
        }
        
    }
    
    
    /**
     * Builds a request signature over params and also appends key=URL-encoded-value pairs to sb.
     * Keys are sorted, and each pair with a non-empty key and value is concatenated as key then
     * value. For "md5" the secret goes at both ends before MD5, and for "hmac" the string is
     * HMAC-MD5'd with the secret as key. Any other method gets MD5 with the secret only at the
     * end. Example: {b:"2", a:"1"}, secret "s", "md5" hashes "sa1b2s".
     */
    @SuppressWarnings("unused")
    private static String signTopRequest(Map<String, String> params, String secret, String signMethod, StringBuffer sb)
        throws IOException
    {
        // 第一步：参数名排序
        String[] keys = params.keySet().toArray(new String[0]);
        // Sorting makes the result independent of the map's iteration order.
        Arrays.sort(keys);
        
        // 第二步：把所有参数名和参数值串在一起
        StringBuilder query = new StringBuilder();
        if ("md5".equals(signMethod))
        {
            query.append(secret);
        }
        for (String key : keys)
        {
            String value = params.get(key);
            // Pairs whose key or value is empty are left out of both the signed string and sb.
            if (com.taobao.api.internal.util.StringUtils.areNotEmpty(key, value))
            {
                query.append(key).append(value);
                sb.append(key).append("=").append(URLEncoder.encode(value, "utf-8"));
            }
        }
        
        // 第三步：使用MD5/HMAC加密
        byte[] bytes;
        if ("hmac".equals(signMethod))
        {
            bytes = encryptHMAC(query.toString(), secret);
        }
        else
        {
            query.append(secret);
            bytes = encryptMD5(query.toString());
        }
        
        // 第四步：把二进制转化为大写的十六进制
        System.out.println(Arrays.toString(bytes));
        return byte2hex(bytes);
    }
    
    /**
     * Uses the UTF-8 bytes of secret as an HmacMD5 key. Security-provider errors are rethrown as
     * IOException, so callers handle a single exception type.
     */
    private static byte[] encryptHMAC(String data, String secret)
        throws IOException
    {
        byte[] bytes = null;
        try
        {
            SecretKey secretKey = new SecretKeySpec(secret.getBytes("UTF-8"), "HmacMD5");
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);
            bytes = mac.doFinal(data.getBytes("UTF-8"));
        }
        catch (GeneralSecurityException gse)
        {
            throw new IOException(gse.toString());
        }
        return bytes;
    }
    
    private static byte[] encryptMD5(String data)
        throws IOException
    {
        // Returns the 16-byte digest of the UTF-8 bytes.
        return DigestUtils.md5(data.getBytes("UTF-8"));
    }
    
    /**
     * Turns each byte into two uppercase hex digits, so a 16-byte MD5 digest yields 32 characters.
     */
    private static String byte2hex(byte[] bytes)
    {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Pads single digits: byte 10 gives "a", which is emitted as "0A".
            if (hex.length() == 1)
            {
                sign.append("0");
            }
            sign.append(hex.toUpperCase());
        }
        return sign.toString();
        
    }
}
