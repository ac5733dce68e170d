/*
 * Computes a DAYS-long window ending at today's midnight and hands it to the mapper, whose single
 * call sets or clears the abnormal flag; the row count it reports is logged.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivinia.partner.platform.task.dao.BcrmMerchantLabelMapper;
import com.brivinia.partner.platform.task.service.BcrmMerchantLabelService;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 新BCRM-APP异常商户标记(刷新.新BCRM-APP异常商户标记, QuartzJobs.BCRM_MERCHANT_PAY_CHECK)。
 * <p>
 * 规则：一个启用的商户(merchant.status 0)若以前有过支付成功的订单(order_pay.status 1、3、4、5)，
 * 而最近{@value #DAYS}天(今天之前)没有一笔，就标记为异常(merchant.bcrm_abnormal = 1)；其余商户
 * 标记为正常(0)，所以恢复交易的商户在下次执行时去掉标记。
 */
@Service
public class BcrmMerchantLabelServiceImpl implements BcrmMerchantLabelService {

    private static final Logger log = LoggerFactory.getLogger(BcrmMerchantLabelServiceImpl.class);

    /**
     * 没有支付成功订单的天数
     */
    static final int DAYS = 7;

    @Autowired
    private BcrmMerchantLabelMapper bcrmMerchantLabelMapper;

    @Override
    public void labelMerchant() {
        // Today at 00:00, so today's own orders lie outside the window.
        Date today = DateUtils.truncate(new Date(), Calendar.DATE);
        // Run at any time of day, the bounds are midnight DAYS days ago and today's midnight, i.e.
        // the seven whole days before today; how each end is compared is up to the mapper's query.
        int rows = bcrmMerchantLabelMapper.labelMerchant(DateUtils.addDays(today, -DAYS), today);
        log.info("新BCRM-APP异常商户标记，更新{}个商户", rows);
    }
}
