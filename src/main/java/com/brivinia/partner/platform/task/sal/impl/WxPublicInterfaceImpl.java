/*
 * Calls the WeChat public platform HTTP API on behalf of a third-party component: it obtains the
 * component access token, pre-authorization code and refreshed authorizer tokens, fetches tickets,
 * pushes customer-service messages and reads one day of statistics. Each call builds a small map,
 * serializes it with fastjson and sends it through HttpService to an endpoint URL injected from
 * configuration. The token and ticket methods return the raw response text unparsed. The four
 * statistic methods share getWxResponse and copy chosen counts onto the info object passed in,
 * using 0 for any count that is missing. The token returned by getComponentAccessToken is what
 * getPreAuthCode and refreshAccessToken append to their URLs.
 */
package com.brivinia.partner.platform.task.sal.impl;

import com.alibaba.fastjson.JSON;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.task.sal.WxPublicInterface;
import com.brivinia.partner.platform.task.utils.HttpService;
import com.brivinia.partner.platform.task.vo.AgentWxPublicStatisticsInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 微信公众号接口
 */
@Service
public class WxPublicInterfaceImpl implements WxPublicInterface {
    private static final Logger log = LoggerFactory.getLogger(WxPublicInterfaceImpl.class);

    /**
     * 获取应用接口凭证
     **/
    @Value("${wx.api.url:https://api.weixin.qq.com}/cgi-bin/component/api_component_token?")
    private String refUrl;

    /**
     * 获取预授权码
     **/
    @Value("${wx.api.url:https://api.weixin.qq.com}/cgi-bin/component/api_create_preauthcode?component_access_token=")
    private String preUrl;

    /**
     * 获取刷新token
     **/
    @Value("${wx.api.url:https://api.weixin.qq.com}/cgi-bin/component/api_authorizer_token?component_access_token=")
    private String accUrl;

    /**
     * 统计用户关注数接口
     **/
    @Value("${wx.api.url:https://api.weixin.qq.com}/datacube/getusersummary?access_token=")
    private String followUrl;

    /**
     * 统计消息发送次数接口
     **/
    @Value("${wx.api.url:https://api.weixin.qq.com}/datacube/getupstreammsg?access_token=")
    private String msgUrl;

    /**
     * 统计阅读次数
     **/
    @Value("${wx.api.url:https://api.weixin.qq.com}/datacube/getuserread?access_token=")
    private String readUrl;

    /**
     * 统计分享次数
     **/
    @Value("${wx.api.url:https://api.weixin.qq.com}/datacube/getusershare?access_token=")
    private String shareUrl;

    /**
     * 获取微信api的 ticket
     */
    @Value("${wx.api.url:https://api.weixin.qq.com}/cgi-bin/ticket/getticket")
    private String ticketUrl;

    /**
     * 微信客服信息推送
     */
    @Value("${wx.api.url:https://api.weixin.qq.com}/cgi-bin/message/custom/send?access_token=")
    private String customPushUrl;

    /**
     * appId is sent as component_appid in every component request below; appSecret is sent only
     * when the component access token is requested.
     */
    @Value("${wx.public.appId:''}")
    private String appId;

    @Value("${wx.public.app.secret:''}")
    private String appSecret;

    @Value("${wx.public.encoding.aeskey:''}")
    private String aeskey;

    @Value("${wx.public.auth.token:''}")
    private String token;

    @Override
    public String getComponentAccessToken(String componentVerifyTicket) throws Exception {
        Map<String ,String> info = new HashMap<>();
        info.put("component_appid",appId);
        info.put("component_appsecret",appSecret);
        info.put("component_verify_ticket",componentVerifyTicket);
        // The body carries the component's appid and secret plus the verify ticket passed in;
        // nothing is appended to refUrl, unlike the other component calls, which append a token.
        String result = HttpService.sendPost(refUrl,JSON.toJSONString(info));
        log.info("获取ComponentAccessToken数据"+result);
        return result;
    }

    @Override
    public String getPreAuthCode(String componentAccessToken) throws Exception {
        Map<String ,String> info = new HashMap<>();
        info.put("component_appid",appId);
        // The component access token is appended straight onto preUrl, which already ends in the
        // component_access_token= query parameter.
        String result = HttpService.sendPost(preUrl+componentAccessToken,JSON.toJSONString(info));
        log.info("获取PreAuthCode数据"+result);
        return result;
    }

    @Override
    public String refreshAccessToken(String componentAccessToken,String authorAppid,String authorRefreshToken) throws Exception {
        Map<String ,String> info = new HashMap<>();
        info.put("component_appid",appId);
        info.put("authorizer_appid",authorAppid);
        info.put("authorizer_refresh_token",authorRefreshToken);
        // The token goes on the URL, while the authorizer's appid and refresh token go in the JSON
        // body.
        String result = HttpService.sendPost(accUrl+componentAccessToken,JSON.toJSONString(info));
        log.info("刷新AccessToken数据"+result);
        return result;
    }

    @Override
    public AgentWxPublicStatisticsInfo statisticUserFollow(AgentWxPublicStatisticsInfo statisticsInfo) throws Exception {
        Map result = this.getWxResponse(followUrl,statisticsInfo);
        // A null from getWxResponse means the list was empty; replacing it with an empty map makes
        // every count below fall back to 0. An errcode response already arrives as an empty map.
        if(result == null){
            result = new HashMap<>();
        }
        // user_source is a kind field, so it holds the first row's value; new_user and cancel_user
        // are totals over all rows.
        statisticsInfo.setNew_user(result.get("new_user") == null?0:(Integer)result.get("new_user"));
        statisticsInfo.setUser_source(result.get("user_source") == null?0:(Integer)result.get("user_source"));
        statisticsInfo.setCancel_user(result.get("cancel_user") == null?0:(Integer)result.get("cancel_user"));
        return statisticsInfo;
    }

    @Override
    public AgentWxPublicStatisticsInfo statisticShareTimes(AgentWxPublicStatisticsInfo statisticsInfo) throws Exception {
        Map result = this.getWxResponse(shareUrl,statisticsInfo);
        if(result == null){
            result = new HashMap<>();
        }
        // share_count is the sum over every share_scene row of the day.
        statisticsInfo.setShare_count(result.get("share_count") == null?0:(Integer)result.get("share_count"));
        return statisticsInfo;
    }

    @Override
    public AgentWxPublicStatisticsInfo statisticPicReadTimes(AgentWxPublicStatisticsInfo statisticsInfo) throws Exception {
        Map result = this.getWxResponse(readUrl,statisticsInfo);
        if(result == null){
            result = new HashMap<>();
        }
        // int_page_read_count is the sum over all rows getWxResponse received.
        statisticsInfo.setInt_page_read_count(result.get("int_page_read_count") == null?0:(Integer)result.get("int_page_read_count"));
        return statisticsInfo;
    }

    @Override
    public AgentWxPublicStatisticsInfo statisticSendMsgTimes(AgentWxPublicStatisticsInfo statisticsInfo) throws Exception {
        Map result = this.getWxResponse(msgUrl,statisticsInfo);
        if(result == null){
            result = new HashMap<>();
        }
        // msg_user is the sum over every msg_type row of the day.
        statisticsInfo.setMsg_user(result.get("msg_user") == null?0:(Integer)result.get("msg_user"));
        return statisticsInfo;
    }

    /**
     * The fields that say which source, share scene or message type a statistics row is of.
     */
    private static final List<String> ROW_KIND_FIELDS = Arrays.asList("user_source", "share_scene", "msg_type");

    /**
     * 根据入参url调用微信对应接口
     */
    public Map getWxResponse(String url,AgentWxPublicStatisticsInfo statisticsInfo) throws Exception{
        Map<String,String> map = new HashMap<>();
        // The same statisticsDate is used as both begin and end, so each request covers exactly
        // one day.
        map.put("begin_date",statisticsInfo.getStatisticsDate());
        map.put("end_date",statisticsInfo.getStatisticsDate());

        String requestBody = JSON.toJSONString(map);

        // The statistics URLs end in access_token=, so the public account's own access token is
        // appended here.
        String response = HttpService.sendPost(url+statisticsInfo.getAccessToken(),requestBody);

        Map responseMap = JSON.parseObject(response,Map.class);
        // Any response that carries an errcode key is logged and turned into an empty map, which
        // the callers read as all-zero counts.
        if(responseMap.get("errcode") != null){
            log.info("公众号Id为"+statisticsInfo.getWxPublicUserId()+"调用统计接口报错，错误编码为"+responseMap.get("errcode"));
            return new HashMap<String ,Object>();
        }

        // The day's rows (one a source, share scene or message type) are added up into the first
        // one; the kind fields keep the first row's value. An empty list yields null.
        List<Map> list = JSON.parseArray(responseMap.get("list").toString(),Map.class);
        if(list == null || list.size() == 0){
            return null;
        }
        Map total = list.get(0);
        // total is the first row's own map, updated in place. A key is added only when it has an
        // Integer value in both maps, so keys missing from the first row are dropped. Example:
        // rows {user_source 0, new_user 3, cancel_user 1} and {user_source 1, new_user 2,
        // cancel_user 0} give {user_source 0, new_user 5, cancel_user 1}.
        for (Map row : list.subList(1, list.size())) {
            for (Object key : row.keySet()) {
                if (row.get(key) instanceof Integer && total.get(key) instanceof Integer
                        && !ROW_KIND_FIELDS.contains(key)) {
                    total.put(key, (Integer) total.get(key) + (Integer) row.get(key));
                }
            }
        }
        return total;
    }

    @Override
    public String getTicket(String accessToken, String type) throws Exception{
        // The query string is passed as a separate argument to the GET. Only jsapi and wx_card get
        // their own log line, but a ticket of any type is still requested and returned.
        String result = HttpService.sendGet(ticketUrl,"access_token="+accessToken + "&type=" + type);
        if("jsapi".equals(type)){
            log.info("获取jsapi_ticket数据"+result);
        }else if("wx_card".equals(type)){
            log.info("获取api_ticket数据"+result);
        }
        return result;
    }

    @Override
    public void wxCustomPush(String openId, AgentWXPublicUserInfo userInfo, String message, String type) throws Exception{
        String speciesType = null; //推送信息消息类型
        String requestParameters = null; //消息类型对应的参数名称
        // A null type is treated as text. speciesType is both the msgtype value and the key of a
        // nested object whose one field is content, media_id or card_id, holding message. Example:
        // type card gives {touser, msgtype wxcard, wxcard {card_id message}}.
        if("text".equals(type) || type == null){
            speciesType = "text";
            requestParameters = "content";
        }else if("image".equals(type)){
            speciesType = "image";
            requestParameters = "media_id";
        }else if("card".equals(type)){
            speciesType = "wxcard";
            requestParameters = "card_id";
        }
        Map<String,Object> map = new HashMap<>();
        map.put("touser",openId);
        map.put("msgtype",speciesType);
        Map<String,Object> mapContent = new HashMap<>();
        mapContent.put(requestParameters,message);
        map.put(speciesType,mapContent);
        log.info("openId="+openId+"message="+message);
        // The push uses the authorizer access token from userInfo, not the component token; the
        // response is only logged and nothing is returned.
        String response = HttpService.sendPost(customPushUrl+userInfo.getAuthorizerAccessToken(),JSON.toJSONString(map));
        log.info("客服推送结果="+response);
    }
}
