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
     * Exchanges the component's own access token for a fresh access token of the authorized app.
     */
    String refreshAccessToken(String authAppid,String componentAppId,String componentAccessToken) throws Exception;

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
     * Needs the component access token and the component's app id together.
     */
    String getTicket(String componentAccessToken, String componentAppId) throws Exception;

    /**
     * Sends content of the given msgType to a single follower.
     */
    void wxCustomPush(String accessToken, AgentWXPublicUserInfo user, String content, String msgType) throws Exception;
}
