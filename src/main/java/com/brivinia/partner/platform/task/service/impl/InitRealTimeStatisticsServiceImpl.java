/*
 * Replays statistics events for every order created on one day, so that statistics can be rebuilt
 * from stored history. Order ids are read in pages of ten thousand, and each order is loaded from
 * its repository. Events are then published from the order for its payment status and for each of
 * its refunds.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderRefund;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderRefundRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Refundment;
import com.brivinia.partner.platform.task.dao.OrderPayCommonMapper;
import com.brivinia.partner.platform.task.service.InitRealTimeStatisticsService;
import com.triman.mybatis.generator.plugin.Page;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InitRealTimeStatisticsServiceImpl implements InitRealTimeStatisticsService {

    private final static Logger log = LoggerFactory.getLogger(InitRealTimeStatisticsServiceImpl.class);

    @Autowired
    private PayOrderRepository payOrderRepository;
    @Autowired
    private OrderPayCommonMapper orderPayCommonMapper;
    @Autowired
    private OrderRefundRepository orderRefundRepository;
    /**
     * 根据某一天的订单id，订单状态，订单退款状态完成订单统计信息
     * @param date
     */
    @Override
    public void orderHistoryStatistics(String date) {
        // The bounds are plain string concatenation, so date must be a bare date string that the
        // query can compare with these timestamps. The range covers the whole day up to its last
        // second.
        String startTime=date+" 00:00:00";
        String endTime=date+" 23:59:59";
        int offset=0;
        int limit=10000;
        Page page = new Page();
        page.setLimit(limit);
        page.setOffset(offset);
        // Loops until a page comes back empty. Offsets advance by limit, so successive queries
        // cover rows 0–9999, then 10000–19999, and so on.
        while(true){
            List<Long> idList = orderPayCommonMapper.getOrderIdListByCreateTime(startTime, endTime, page);
            if(idList.size()==0){
                break;
            }
            for(int i=0;i<idList.size();i++){
                PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(idList.get(i)));
                // Publishes a transition from NOT_PAID to the order's current status, so each
                // order is counted as if it had just reached that status.
                payOrder.publishPayStatisticsEvent(PayOrder.Status.NOT_PAID,payOrder.getStatus());
                List<OrderRefund> orderRefunds = orderRefundRepository.orderRefundList(payOrder.getId());
                for(int j=0;j<orderRefunds.size();j++){
                    OrderRefund orderRefund = orderRefunds.get(j);
                    // Each refund is reported as moving from FAILED to its stored status. A refund
                    // with no status is looked up by code 0.
                    payOrder.publishRefundStatisticsEvent(orderRefund.getRefundOrderNumber(),orderRefund.getRefundTime(),orderRefund.getRefundAmount(),Refundment.Status.FAILED,Refundment.Status.getStatusByCode(null!=orderRefund.getStatus()?orderRefund.getStatus().getCode():0));
                }
            }
            offset= offset+limit;
            page.setOffset(offset);
        }
    }
}
