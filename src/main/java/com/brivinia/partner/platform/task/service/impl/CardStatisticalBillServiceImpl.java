/*
 * Pulls one day of card summary figures from the WeChat card interface for each official account
 * that holds an authorizer access token, and stores them with one row per account and reference
 * date. Each returned list element is written by update-then-insert. A failure for one account is
 * logged, and the loop carries on with the next account.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.dao.AgentWXCardStatisticalMapper;
import com.brivinia.partner.platform.dao.AgentWXPublicUserInfoMapper;
import com.brivinia.partner.platform.model.AgentWXCardStatistical;
import com.brivinia.partner.platform.model.AgentWXCardStatisticalCriteria;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfoCriteria;
import com.brivinia.partner.platform.task.sal.WxCardInterface;
import com.brivinia.partner.platform.task.service.CardStatisticalBillService;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 微信卡券统计：各授权公众号一天的卡券概况数据(getcardbizuininfo)，每个公众号每天一行
 */
@Service
public class CardStatisticalBillServiceImpl implements CardStatisticalBillService {

    private static final Logger log = LoggerFactory.getLogger(CardStatisticalBillServiceImpl.class);

    /** 卡券来源cond_source：1 API创建的卡券 */
    private static final Integer COND_SOURCE_API = 1;

    @Autowired
    private WxCardInterface wxCardInterface;

    @Autowired
    private AgentWXPublicUserInfoMapper agentWXPublicUserInfoMapper;

    @Autowired
    private AgentWXCardStatisticalMapper agentWXCardStatisticalMapper;

    @Override
    public void wxCardStatistical(Date date) {
        // Truncating to midnight and formatting with %1$tF gives the yyyy-MM-dd day, so any time
        // of day passed in selects that whole day.
        String time = String.format("%1$tF", DateUtils.truncate(date, Calendar.DATE));
        AgentWXPublicUserInfoCriteria userCriteria = new AgentWXPublicUserInfoCriteria();
        userCriteria.createCriteria().andAuthorizerAccessTokenIsNotNull();
        for (AgentWXPublicUserInfo user : agentWXPublicUserInfoMapper.selectByExample(userCriteria)) {
            try {
                JSONObject result = JSON.parseObject(wxCardInterface.selectWxCardStatistical(time, COND_SOURCE_API, user.getAuthorizerAccessToken()));
                JSONArray list = result.getJSONArray("list");
                // A response without a list is treated as an error reply. It is logged with its
                // body, and the account is skipped without writing anything.
                if (list == null) {
                    log.warn("获取公众号{}的卡券统计数据失败：{}", user.getId(), result);
                    continue;
                }
                for (int i = 0; i < list.size(); i++) {
                    AgentWXCardStatistical record = list.getObject(i, AgentWXCardStatistical.class);
                    // The public id comes from the account, not the response. Together with the
                    // returned reference date, it forms the key of the upsert below.
                    record.setPublicId(user.getId());
                    AgentWXCardStatisticalCriteria criteria = new AgentWXCardStatisticalCriteria();
                    criteria.createCriteria().andPublicIdEqualTo(user.getId()).andRefDateEqualTo(record.getRefDate());
                    // updateByExampleSelective returns the number of matched rows. Zero means
                    // there is no row yet for this account and day, so the record is inserted; a
                    // rerun for the same day therefore overwrites rather than duplicates.
                    if (agentWXCardStatisticalMapper.updateByExampleSelective(record, criteria) == 0) {
                        agentWXCardStatisticalMapper.insertSelective(record);
                    }
                }
            } catch (Exception e) {
                log.error("获取公众号" + user.getId() + "的卡券统计数据异常", e);
            }
        }
    }
}
