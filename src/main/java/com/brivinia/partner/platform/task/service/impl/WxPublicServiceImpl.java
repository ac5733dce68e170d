/*
 * Keeps the WeChat third-party platform credentials current and collects daily official-account
 * statistics. The platform token is refreshed from the newest stored verify ticket. The pre-auth
 * code and each authorizer access token are then requested with that platform token, so
 * refreshComponentAccessToken must have stored a token before either of those can do anything.
 * Ticket refreshes and statistics run per account over the accounts holding an authorizer access
 * token, which refreshAccessToken keeps up to date. Successful responses are written back by
 * primary key or upserted; responses lacking the expected field are only logged.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.dao.AgentWXPublicStatisticsMapper;
import com.brivinia.partner.platform.dao.AgentWXPublicUserInfoMapper;
import com.brivinia.partner.platform.dao.AgentWXRefreshAccessTokenMapper;
import com.brivinia.partner.platform.dao.AgentWXRefreshApiTicketMapper;
import com.brivinia.partner.platform.dao.AgentWXRefreshJsapiTicketMapper;
import com.brivinia.partner.platform.model.AgentWXPublicStatistics;
import com.brivinia.partner.platform.model.AgentWXPublicStatisticsCriteria;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfoCriteria;
import com.brivinia.partner.platform.model.AgentWXRefreshAccessToken;
import com.brivinia.partner.platform.model.AgentWXRefreshAccessTokenCriteria;
import com.brivinia.partner.platform.model.AgentWXRefreshApiTicket;
import com.brivinia.partner.platform.model.AgentWXRefreshApiTicketCriteria;
import com.brivinia.partner.platform.model.AgentWXRefreshJsapiTicket;
import com.brivinia.partner.platform.model.AgentWXRefreshJsapiTicketCriteria;
import com.brivinia.partner.platform.task.sal.WxPublicInterface;
import com.brivinia.partner.platform.task.service.WxPublicService;
import com.brivinia.partner.platform.task.vo.AgentWxPublicStatisticsInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 微信第三方平台：平台凭证存在agent_wx_refresh_access_token，授权公众号及其令牌在agent_wx_public_user_info，
 * 票据每个公众号一行；按公众号处理的任务一个公众号失败只记日志，不影响其他公众号：令牌和票据保留旧值，
 * 统计数据在接口报错时为0，也存为当天的数据
 */
@Service
public class WxPublicServiceImpl implements WxPublicService {

    private static final Logger log = LoggerFactory.getLogger(WxPublicServiceImpl.class);

    @Autowired
    private WxPublicInterface wxPublicInterface;

    @Autowired
    private AgentWXRefreshAccessTokenMapper agentWXRefreshAccessTokenMapper;

    @Autowired
    private AgentWXRefreshJsapiTicketMapper agentWXRefreshJsapiTicketMapper;

    @Autowired
    private AgentWXRefreshApiTicketMapper agentWXRefreshApiTicketMapper;

    @Autowired
    private AgentWXPublicUserInfoMapper agentWXPublicUserInfoMapper;

    @Autowired
    private AgentWXPublicStatisticsMapper agentWXPublicStatisticsMapper;

    @Override
    public void refreshComponentAccessToken() throws Exception {
        AgentWXRefreshAccessTokenCriteria criteria = new AgentWXRefreshAccessTokenCriteria();
        // Only a row that has received a verify ticket can be used to request a platform token;
        // component() picks the newest such row.
        criteria.createCriteria().andComponentVerifyTicketIsNotNull();
        AgentWXRefreshAccessToken component = component(criteria);
        if (component == null) {
            log.info("没有component_verify_ticket，不刷新ComponentAccessToken");
            return;
        }
        JSONObject result = JSON.parseObject(wxPublicInterface.getComponentAccessToken(component.getComponentVerifyTicket()));
        // An error reply has no token field, and returning here leaves the stored token and expiry
        // untouched.
        if (result.getString("component_access_token") == null) {
            log.warn("获取ComponentAccessToken失败：{}", result);
            return;
        }
        AgentWXRefreshAccessToken record = new AgentWXRefreshAccessToken();
        // Updating by the selected row's id writes the new token to the same row that supplied the
        // ticket. The selective update leaves the ticket and the other columns as they are.
        record.setId(component.getId());
        record.setComponentAccessToken(result.getString("component_access_token"));
        record.setComponentExpireTime(expireTime(result));
        agentWXRefreshAccessTokenMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public void refreshPreAuthCode() throws Exception {
        // componentAccessToken() logs and returns null until refreshComponentAccessToken has
        // stored a token at least once.
        AgentWXRefreshAccessToken component = componentAccessToken();
        if (component == null) {
            return;
        }
        JSONObject result = JSON.parseObject(wxPublicInterface.getPreAuthCode(component.getComponentAccessToken()));
        if (result.getString("pre_auth_code") == null) {
            log.warn("获取PreAuthCode失败：{}", result);
            return;
        }
        AgentWXRefreshAccessToken record = new AgentWXRefreshAccessToken();
        record.setId(component.getId());
        record.setPreAuthCode(result.getString("pre_auth_code"));
        record.setPreAuthCodeExpireTime(expireTime(result));
        agentWXRefreshAccessTokenMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public void refreshAccessToken() {
        AgentWXRefreshAccessToken component = componentAccessToken();
        if (component == null) {
            return;
        }
        AgentWXPublicUserInfoCriteria criteria = new AgentWXPublicUserInfoCriteria();
        // Accounts are chosen by refresh token rather than access token, because the refresh token
        // is what this request sends.
        criteria.createCriteria().andAuthorizerRefreshTokenIsNotNull();
        for (AgentWXPublicUserInfo user : agentWXPublicUserInfoMapper.selectByExample(criteria)) {
            try {
                JSONObject result = JSON.parseObject(wxPublicInterface.refreshAccessToken(component.getComponentAccessToken(),
                    user.getAuthorizerAppid(), user.getAuthorizerRefreshToken()));
                if (result.getString("authorizer_access_token") == null) {
                    log.warn("刷新公众号{}的AccessToken失败：{}", user.getId(), result);
                    continue;
                }
                AgentWXPublicUserInfo record = new AgentWXPublicUserInfo();
                record.setId(user.getId());
                record.setAuthorizerAccessToken(result.getString("authorizer_access_token"));
                // Both tokens are replaced. If the response carries no refresh token, the value is
                // null and the selective update keeps the stored one.
                record.setAuthorizerRefreshToken(result.getString("authorizer_refresh_token"));
                record.setAuthorizerExpireTime(expireTime(result));
                // Because each account is handled inside its own try, an exception is logged and
                // the loop continues with the next account.
                agentWXPublicUserInfoMapper.updateByPrimaryKeySelective(record);
            } catch (Exception e) {
                log.error("刷新公众号" + user.getId() + "的AccessToken异常", e);
            }
        }
    }

    @Override
    public void getWxStatistics(Date date) {
        // Truncated to midnight so one value serves both as the stored statistics date and,
        // formatted as yyyy-MM-dd, as the day sent to each statistics call.
        Date day = DateUtils.truncate(date, Calendar.DATE);
        for (AgentWXPublicUserInfo user : authorizedUsers()) {
            try {
                AgentWxPublicStatisticsInfo info = new AgentWxPublicStatisticsInfo();
                info.setWxPublicUserId(user.getId());
                info.setAccessToken(user.getAuthorizerAccessToken());
                info.setStatisticsDate(String.format("%1$tF", day));
                // Each call receives the same info object and returns it, so the results of all
                // four calls build up in one object before conversion.
                info = wxPublicInterface.statisticUserFollow(info);
                info = wxPublicInterface.statisticShareTimes(info);
                info = wxPublicInterface.statisticPicReadTimes(info);
                info = wxPublicInterface.statisticSendMsgTimes(info);
                AgentWXPublicStatistics statistics = info.toAgentWXPublicStatistics();
                // The stored date is set from the truncated Date rather than the string, so it
                // equals the value used in the criteria below.
                statistics.setStatisticsDate(day);
                AgentWXPublicStatisticsCriteria criteria = new AgentWXPublicStatisticsCriteria();
                criteria.createCriteria().andPublicIdEqualTo(user.getId()).andStatisticsDateEqualTo(day);
                // Upsert keyed by account and day: a rerun for the same date overwrites that day's
                // row, and a row is inserted only when none matched.
                if (agentWXPublicStatisticsMapper.updateByExampleSelective(statistics, criteria) == 0) {
                    agentWXPublicStatisticsMapper.insertSelective(statistics);
                }
            } catch (Exception e) {
                log.error("获取公众号" + user.getId() + "的统计数据异常", e);
            }
        }
    }

    @Override
    public void refreshJsapiTicket() {
        for (AgentWXPublicUserInfo user : authorizedUsers()) {
            try {
                // ticket() logs and returns null when the response has no ticket; the account is
                // then skipped and keeps its old ticket.
                JSONObject result = ticket(user, "jsapi");
                if (result == null) {
                    continue;
                }
                AgentWXRefreshJsapiTicket record = new AgentWXRefreshJsapiTicket();
                record.setPublicId(user.getId());
                record.setJsapiTicket(result.getString("ticket"));
                record.setExpireTime(expireTime(result));
                AgentWXRefreshJsapiTicketCriteria criteria = new AgentWXRefreshJsapiTicketCriteria();
                criteria.createCriteria().andPublicIdEqualTo(user.getId());
                // One ticket row per account: the update matches on public id alone, and an insert
                // happens only for an account that has no row yet.
                if (agentWXRefreshJsapiTicketMapper.updateByExampleSelective(record, criteria) == 0) {
                    agentWXRefreshJsapiTicketMapper.insertSelective(record);
                }
            } catch (Exception e) {
                log.error("刷新公众号" + user.getId() + "的jsapi_ticket异常", e);
            }
        }
    }

    @Override
    public void refreshApiTicket() {
        for (AgentWXPublicUserInfo user : authorizedUsers()) {
            try {
                // Same flow as refreshJsapiTicket, but it requests the wx_card ticket type and
                // stores the result in the separate api ticket table.
                JSONObject result = ticket(user, "wx_card");
                if (result == null) {
                    continue;
                }
                AgentWXRefreshApiTicket record = new AgentWXRefreshApiTicket();
                record.setPublicId(user.getId());
                record.setApiTicket(result.getString("ticket"));
                record.setExpireTime(expireTime(result));
                AgentWXRefreshApiTicketCriteria criteria = new AgentWXRefreshApiTicketCriteria();
                criteria.createCriteria().andPublicIdEqualTo(user.getId());
                if (agentWXRefreshApiTicketMapper.updateByExampleSelective(record, criteria) == 0) {
                    agentWXRefreshApiTicketMapper.insertSelective(record);
                }
            } catch (Exception e) {
                log.error("刷新公众号" + user.getId() + "的api_ticket异常", e);
            }
        }
    }

    /** 票据接口的应答，失败时记日志并返回null */
    private JSONObject ticket(AgentWXPublicUserInfo user, String type) throws Exception {
        // The type string is passed to the ticket request unchanged; the callers here use jsapi
        // and wx_card.
        JSONObject result = JSON.parseObject(wxPublicInterface.getTicket(user.getAuthorizerAccessToken(), type));
        if (result.getString("ticket") == null) {
            log.warn("获取公众号{}的{}票据失败：{}", user.getId(), type, result);
            return null;
        }
        return result;
    }

    /** 有authorizer_access_token的公众号 */
    private List<AgentWXPublicUserInfo> authorizedUsers() {
        AgentWXPublicUserInfoCriteria criteria = new AgentWXPublicUserInfoCriteria();
        criteria.createCriteria().andAuthorizerAccessTokenIsNotNull();
        return agentWXPublicUserInfoMapper.selectByExample(criteria);
    }

    /** 有component_access_token的平台凭证，没有时记日志并返回null */
    private AgentWXRefreshAccessToken componentAccessToken() {
        AgentWXRefreshAccessTokenCriteria criteria = new AgentWXRefreshAccessTokenCriteria();
        criteria.createCriteria().andComponentAccessTokenIsNotNull();
        AgentWXRefreshAccessToken component = component(criteria);
        if (component == null) {
            log.info("没有ComponentAccessToken，请先刷新");
        }
        return component;
    }

    private AgentWXRefreshAccessToken component(AgentWXRefreshAccessTokenCriteria criteria) {
        // Sets the ordering on the caller's criteria object, so the highest id wins when several
        // credential rows match.
        criteria.setOrderByClause("id desc");
        List<AgentWXRefreshAccessToken> list = agentWXRefreshAccessTokenMapper.selectByExample(criteria);
        // Returns null on no match, which both callers turn into an early return.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 应答的expires_in(秒)算出的失效时间 */
    private static Date expireTime(JSONObject result) {
        Integer expiresIn = result.getInteger("expires_in");
        // Expiry is the current time plus expires_in seconds; for example, 7200 gives two hours
        // from now. A response without expires_in yields null, which selective updates and inserts
        // do not write.
        return expiresIn == null ? null : DateUtils.addSeconds(new Date(), expiresIn);
    }
}
