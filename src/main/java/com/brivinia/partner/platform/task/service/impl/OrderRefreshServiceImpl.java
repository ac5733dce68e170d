/*
 * Re-checks orders created within a date range by filtering them by refresh type and handing the
 * result to the inherited batchDeal in batches of 1000. REFRESH_REVERSE keeps PAID orders.
 * REFUND_REVERSE keeps three groups: orders still processing a refund, PAID orders that show signs
 * of a refund, and refunded orders that lack those signs. The range defaults to getLastMonth
 * through getDayEnd when the date strings are blank.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivinia.partner.platform.task.dao.OrderPayCommonMapper;
import com.brivinia.partner.platform.task.dao.dto.OrderDetailDTO;
import com.brivinia.partner.platform.task.dao.dto.OrderPayStatus;
import com.brivinia.partner.platform.task.service.OrderRefreshService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderRefreshServiceImpl extends AbstractOrderRefresh implements OrderRefreshService {

    private static final Logger log = LoggerFactory.getLogger(OrderRefreshServiceImpl.class);

    @Autowired
    private OrderPayCommonMapper orderPayCommonMapper;

    @Override
    public void refreshOrder(String startDateStr, String endDateStr, String refreshType){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A bad date string, or a null refreshType (a switch on a null String throws), lands in
        // the catch below, which passes the failure on to the caller. Nothing is refreshed in
        // that case.
        try {
            // Day strings are expected in yyyy-MM-dd form. The start gets " 00:00:00" and the end
            // gets " 23:59:59" appended, so both whole days are covered.
            Date startDate = StringUtils.isNotBlank(startDateStr) ? simpleDateFormat.parse(startDateStr + " 00:00:00") : getLastMonth();
            Date endDate = StringUtils.isNotBlank(endDateStr) ? simpleDateFormat.parse(endDateStr + " 23:59:59") : getDayEnd();

            // A reversed range logs and returns before any query is run. Equal instants are still
            // allowed.
            if (startDate.after(endDate)) {
                log.info("冲正日志:startDate不能晚于endDate");
                return;
            }
            log.info("冲正日志:订单开始刷新:{},{},{}",simpleDateFormat.format(startDate),simpleDateFormat.format(endDate),refreshType);
            // Type names must match exactly; any other value only logs.
            switch (refreshType) {
                case "REFRESH_REVERSE":
                    refreshReverse(startDate,endDate);
                    break;
                case "REFUND_REVERSE":
                    refundReverse(startDate,endDate);
                    break;
                default:
                    log.info("冲正日志:不能识别的刷新类型{}!",refreshType);
                    break;
            }
        }catch (Exception e) {
            throw new IllegalStateException("冲正日志:订单刷新失败", e);
        }

    }

    /**
     *退款冲正
     */
    private void refundReverse(Date startTime,Date endTime) {
        log.info("退款冲正:开始退款冲正!");
        // Both reverse modes select by creation time over the same window and then filter in
        // memory.
        List<OrderDetailDTO> orderList = orderPayCommonMapper.selectOrderListByCreateTime(startTime,endTime);
        if (orderList == null || orderList.size() == 0) {
            log.info("退款冲正:查询订单为空!");
            return;
        }
        List<OrderDetailDTO> dataList = new ArrayList<>();
        //退款处理中的数据,需要刷新
        List<OrderDetailDTO> proccessList = orderList.stream().filter(o -> o.getStatus() == OrderPayStatus.REFUNDPROCESSING.getCode()).collect(Collectors.toList());
        //异常情况CASE2,退款次数大于0或者退款时间不等于空或者退款金额大于0,刷新
        List<OrderDetailDTO> paidErrorList = orderList.stream().filter(o -> o.getStatus() == OrderPayStatus.PAID.getCode()).filter(s -> s.getRefundCount() > 0 || s.getRefundTime() != null || s.getRefundAmount().compareTo(BigDecimal.ZERO) == 1).collect(Collectors.toList());
        log.info("退款冲正:CASE2订单集合为,{}!", JSON.toJSON(paidErrorList));
        //异常情况CASE3,退款次数等于0或者退款时间等于空或者退款金额等于0,刷新
        List<OrderDetailDTO> statusErrorList = orderList.stream().filter(o -> o.getStatus() == OrderPayStatus.REFUNDED.getCode() || o.getStatus() == OrderPayStatus.PARTIAL_REFUNDED.getCode()).filter(s -> s.getRefundCount() == 0 || s.getRefundTime() == null || s.getRefundAmount().compareTo(BigDecimal.ZERO) == 0).collect(Collectors.toList());
        log.info("退款冲正:CASE3订单集合为,{}!", JSON.toJSON(statusErrorList));
        dataList.addAll(proccessList);
        dataList.addAll(paidErrorList);
        dataList.addAll(statusErrorList);
        // distinct drops entries that are equal under OrderDetailDTO.equals, so an order that
        // lands in more than one group is passed on only once.
        dataList = dataList.stream().distinct().collect(Collectors.toList());
        this.tryDo(dataList);
        log.info("退款冲正:结束退款冲正!");
    }

    /**
     *刷新数据
     */
    private void refreshReverse(Date startTime,Date endTime) {
        log.info("刷新冲正:订单开始按照手动配置的时间区间刷新");
        List<OrderDetailDTO> orderList = orderPayCommonMapper.selectOrderListByCreateTime(startTime,endTime);
        if (orderList == null || orderList.size() == 0) {
            log.info("刷新冲正:刷新冲正的订单集合为空");
            return;
        }
        // Only PAID orders are kept. An empty result after filtering is still passed on to tryDo.
        orderList = orderList.stream().filter(o -> o.getStatus() == OrderPayStatus.PAID.getCode()).collect(Collectors.toList());
        this.tryDo(orderList);
    }

    /**
     * Batches are 1000 orders each. On interruption the thread's interrupt flag is restored and
     * the method returns normally without rethrowing.
     */
    private void tryDo(List<OrderDetailDTO> orderList) {
        try {
           batchDeal(orderList,1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

}
