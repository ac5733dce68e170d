/*
 * Passes a time window to updateToBePaidOrder, which closes pending payment orders. With no date
 * given, the window is the recent past; with a date given, it is the whole day before that date.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivitra.partner.platform.dao.InOrderPayMapper;
import com.brivinia.partner.platform.task.dao.OrderProcessMapper;
import com.brivinia.partner.platform.task.service.OrderProcessService;
import com.brivinia.partner.platform.task.vo.DateSearchCommon;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderProcessServiceImpl implements OrderProcessService {

    private static final Logger log = LoggerFactory.getLogger(OrderProcessServiceImpl.class);

    @Autowired
    private OrderProcessMapper orderProcessMapper;

    @Autowired
    private InOrderPayMapper inOrderPayMapper;

    @Override
    public void orderClose(Date date) {
        log.info("------定时关闭订单开始------");
        Calendar calendar = Calendar.getInstance();
        Date startTime;
        Date endTime;
        // With no date, the window runs from 10 minutes ago to 5 minutes ago. For example, a call
        // at 12:00 passes 11:50 to 11:55.
        if (date == null) {
            calendar.add(Calendar.MINUTE, -10);
            startTime = calendar.getTime();
            calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, -5);
            endTime = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            log.info("------关闭" + format.format(startTime) + "到" + format.format(endTime) + "的支付订单------");
        } else {
            // Going back one day through DATE relies on Calendar's lenient rollover, so the first
            // of a month becomes the last day of the previous month.
            calendar.setTime(date);
            int day = calendar.get(Calendar.DATE);
            calendar.set(Calendar.DATE, day - 1);
            date = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            log.info("------关闭指定天的待支付订单:" + format.format(date) + "------");
            // The bounds of that previous day come from DateSearchCommon.
            startTime = DateSearchCommon.getStartTime(date);
            endTime = DateSearchCommon.getEndTime(date);
        }
        orderProcessMapper.updateToBePaidOrder(startTime, endTime);
        log.info("------定时关闭订单结束------");
    }
}
