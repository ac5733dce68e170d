package com.brivinia.partner.platform.task.sal;

import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.task.vo.AgentWxPublicStatisticsInfo;

public interface WxPublicInterface {

    /**
     * 获取第三方平台access_token
     * @param ticket
     * @return
     * @throws Exception
     */
    String getComponentAccessToken(String ticket) throws Exception;

    /**
     * 获取预授权码code
     * @param componentAccessToken
     * @return
     * @throws Exception
     */
    String getPreAuthCode(String componentAccessToken) throws Exception;

    /**
     * Exchanges an authorized app's refresh token, with the component's access token, for a fresh
     * access token of that app.
     */
    String refreshAccessToken(String componentAccessToken,String authorAppid,String authorRefreshToken) throws Exception;

    /**
     * Each statistics method takes the statistics object and returns one, so callers should use
     * the returned object.
     */
    AgentWxPublicStatisticsInfo statisticUserFollow(AgentWxPublicStatisticsInfo agentWxPublicStatisticsInfo) throws Exception;

    /* 分享数据 */
    AgentWxPublicStatisticsInfo statisticShareTimes(AgentWxPublicStatisticsInfo agentWxPublicStatisticsInfo) throws Exception;

    /*图文阅读数据*/
    AgentWxPublicStatisticsInfo statisticPicReadTimes(AgentWxPublicStatisticsInfo agentWxPublicStatisticsInfo) throws Exception;

    /*消息发送数据*/
    AgentWxPublicStatisticsInfo statisticSendMsgTimes(AgentWxPublicStatisticsInfo agentWxPublicStatisticsInfo) throws Exception;

    /**
     * Needs the authorized app's access token and the ticket type (jsapi, wx_card).
     */
    String getTicket(String accessToken, String type) throws Exception;

    /**
     * Sends content of the given msgType to a single follower.
     */
    void wxCustomPush(String openId, AgentWXPublicUserInfo user, String content, String msgType) throws Exception;
}
