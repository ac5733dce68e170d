/*
 * Runs two batch jobs over merchants' Alipay app authorisations. getRefreshToken selects contracts
 * that hold a refresh token, optionally only those not refreshed since the start of a given day,
 * renews each through AliPayInterface with its provider record, and writes the new tokens,
 * lifetimes and update time back. refreshAddShopId takes signing merchants still lacking a shop
 * id, finds an authorised contract for each, asks Alipay for the shop id and stores it when one
 * comes back. Each merchant is wrapped in its own try block.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.brivinia.partner.platform.dao.AgentAliIsvMapper;
import com.brivinia.partner.platform.dao.AgentAliMerchantPayContractMapper;
import com.brivinia.partner.platform.dao.AgentSignAliMerchantMapper;
import com.brivinia.partner.platform.model.AgentAliIsv;
import com.brivinia.partner.platform.model.AgentAliMerchantPayContract;
import com.brivinia.partner.platform.model.AgentAliMerchantPayContractCriteria;
import com.brivinia.partner.platform.model.AgentSignAliMerchant;
import com.brivinia.partner.platform.model.AgentSignAliMerchantCriteria;
import com.brivinia.partner.platform.task.sal.AliPayInterface;
import com.brivinia.partner.platform.task.service.AliPayService;
import com.brivinia.partner.platform.task.vo.Status;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 支付宝授权：商户的应用授权(agent_ali_merchant_pay_contract)用其服务商(agent_ali_isv)的应用刷新；
 * 一个商户失败只记日志，不影响其他商户
 */
@Service
public class AliPayServiceImpl implements AliPayService {

    private static final Logger log = LoggerFactory.getLogger(AliPayServiceImpl.class);

    @Autowired
    private AgentAliMerchantPayContractMapper agentAliMerchantPayContractMapper;

    @Autowired
    private AgentSignAliMerchantMapper agentSignAliMerchantMapper;

    @Autowired
    private AgentAliIsvMapper agentAliIsvMapper;

    @Autowired
    private AliPayInterface aliPayInterface;

    @Override
    public void getRefreshToken(Date date) {
        AgentAliMerchantPayContractCriteria criteria = new AgentAliMerchantPayContractCriteria();
        // With no date, every contract holding a refresh token is renewed.
        if (date == null) {
            criteria.createCriteria().andAppRefreshTokenIsNotNull();
        } else {
            // The cutoff is 00:00 of the given day: a contract updated that morning is skipped,
            // one last updated the day before is renewed.
            Date day = DateUtils.truncate(date, Calendar.DATE);
            criteria.createCriteria().andAppRefreshTokenIsNotNull().andUpdateTimeLessThan(day);
            // or() adds a second, OR-ed group for contracts never updated, because a less-than
            // test never matches a NULL updateTime; the token condition is repeated since each
            // group stands on its own.
            criteria.or().andAppRefreshTokenIsNotNull().andUpdateTimeIsNull();
        }
        List<AgentAliMerchantPayContract> contracts = agentAliMerchantPayContractMapper.selectByExample(criteria);
        log.info("刷新支付宝授权，共{}个商户", contracts.size());
        for (AgentAliMerchantPayContract contract : contracts) {
            try {
                // The provider is looked up again for every contract, with no caching between
                // them.
                AgentAliIsv isv = agentAliIsvMapper.selectByPrimaryKey(contract.getAliIsvId());
                AlipayOpenAuthTokenAppResponse response = aliPayInterface.getRefreshToken(contract.getAppRefreshToken(), contract.getAppAuthToken(), isv);
                // On a business failure the stored tokens stay as they were and only Alipay's sub
                // code and message are logged.
                if (!response.isSuccess()) {
                    log.warn("刷新支付宝授权失败，商户{}：{} {}", contract.getMerchantId(), response.getSubCode(), response.getSubMsg());
                    continue;
                }
                // A fresh record holding only the id and new values, so
                // updateByPrimaryKeySelective writes just these columns and leaves the rest of the
                // row alone.
                AgentAliMerchantPayContract record = new AgentAliMerchantPayContract();
                record.setId(contract.getId());
                record.setAppAuthToken(response.getAppAuthToken());
                record.setAppRefreshToken(response.getAppRefreshToken());
                record.setExpiresIn(response.getExpiresIn());
                record.setReExpiresIn(response.getReExpiresIn());
                // The new updateTime puts the contract past the cutoff of a later dated run, so it
                // is not renewed twice in one day.
                record.setUpdateTime(new Date());
                agentAliMerchantPayContractMapper.updateByPrimaryKeySelective(record);
            } catch (Exception e) {
                log.error("刷新支付宝授权异常，商户" + contract.getMerchantId(), e);
            }
        }
    }

    @Override
    public void refreshAddShopId() {
        AgentSignAliMerchantCriteria criteria = new AgentSignAliMerchantCriteria();
        // Only SIGNING merchants with no shop id yet; once a shop id is saved they drop out of
        // later runs.
        criteria.createCriteria().andStatusEqualTo(Status.SIGNING.value).andShopIdIsNull();
        for (AgentSignAliMerchant signMerchant : agentSignAliMerchantMapper.selectByExample(criteria)) {
            try {
                AgentAliMerchantPayContractCriteria contractCriteria = new AgentAliMerchantPayContractCriteria();
                // Without a contract holding an app auth token nothing can be queried, so such
                // merchants are skipped.
                contractCriteria.createCriteria().andMerchantIdEqualTo(signMerchant.getMerchantId()).andAppAuthTokenIsNotNull();
                List<AgentAliMerchantPayContract> contracts = agentAliMerchantPayContractMapper.selectByExample(contractCriteria);
                if (contracts.isEmpty()) {
                    continue;
                }
                // If several contracts match, the first returned is used; the query sets no order.
                AgentAliMerchantPayContract contract = contracts.get(0);
                String shopId = aliPayInterface.getShopId(contract.getAppAuthToken(), agentAliIsvMapper.selectByPrimaryKey(contract.getAliIsvId()));
                // A null shop id leaves the row untouched, so the merchant is tried again on the
                // next run.
                if (shopId != null) {
                    AgentSignAliMerchant record = new AgentSignAliMerchant();
                    record.setId(signMerchant.getId());
                    record.setShopId(shopId);
                    agentSignAliMerchantMapper.updateByPrimaryKeySelective(record);
                }
            } catch (Exception e) {
                log.error("刷新支付宝门店ID异常，商户" + signMerchant.getMerchantId(), e);
            }
        }
    }
}
