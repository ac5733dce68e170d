/*
 * Reconciles the MyBank channel of the aggregated platform. The shared check flow fetches this
 * channel's bill, and checkBill parses it as a JSON array of order objects. Each order's status
 * picks the path: paid success goes to checkPay and refunds go to checkRefund, both using the
 * outer order number, amount, receipt amount, trade time and fee.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck;

import com.alibaba.fastjson.JSON;
import com.brivitra.domain.payment.model.orderPay.model.OrderPay;
import com.brivinia.partner.platform.task.service.accountCheck.MyBankOrderService;
import com.brivinia.partner.platform.task.service.impl.accountCheck.model.MybankOrder;
import com.brivinia.partner.platform.task.service.impl.accountCheck.model.OrderChecking;
import com.brivinia.partner.platform.task.service.impl.accountCheck.model.OrderCheckingRepositry;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 网商银行每日校对流水：聚合平台网商通道的日账单为网商订单（MybankOrder）的JSON数组，每笔一个交易：
 * status 为 PAYSUCCESS 的是支付，REFUNDS 的是退款；outOrderNum 为商户订单号（退款为退款单号），
 * amount 支付方金额，receiptAmount 商户实收，serviceFee 手续费，tradeTime 交易时间（yyyy-MM-dd HH:mm:ss）。
 * 对账修改记入 order_checking。
 */
@Service
public class MyBankOrderServiceImpl extends AbstractPolyOrderCheck implements MyBankOrderService {
    private static final Logger log = LoggerFactory.getLogger(MyBankOrderServiceImpl.class);

    private static final String BILLDOWNLOAD = "/v2/mybank/bill/download";

    @Autowired
    private OrderCheckingRepositry orderCheckingRepositry;

    @Override
    public void orderChecking(Date date) {
        check(date, BILLDOWNLOAD, "网商");
    }

    @Override
    protected void checkBill(String bill, Date date) {
        for (MybankOrder mybankOrder : JSON.parseArray(bill, MybankOrder.class)) {
            // Any status other than these two, null included, falls through to the last branch and
            // is logged and skipped.
            if (mybankOrder.getStatus() == OrderPay.Status.PAYSUCCESS) {
                checkPay(mybankOrder.getOutOrderNum(), mybankOrder.getAmount(), mybankOrder.getReceiptAmount(), mybankOrder.getTradeTime(),
                        mybankOrder.getServiceFee(), date);
            } else if (mybankOrder.getStatus() == OrderPay.Status.REFUNDS) {
                // For refunds, amount and receipt amount are compared as absolute values inside
                // checkRefund, so the bill's sign does not matter.
                checkRefund(mybankOrder.getOutOrderNum(), mybankOrder.getAmount(), mybankOrder.getReceiptAmount(), mybankOrder.getTradeTime(),
                        mybankOrder.getServiceFee(), date);
            } else {
                log.error("账单类型不支持：{} {}", mybankOrder.getOutOrderNum(), mybankOrder.getStatus());
            }
        }
    }

    @Override
    protected void record(Long id, String number, String old, String modify, int type, Date date) {
        // Unlike the Lakala variant, this record keeps the local id and the current time and
        // ignores the number and bill date; the fifth field is left null.
        orderCheckingRepositry.save(new OrderChecking(id, old, modify, new Date(), null, (byte) type));
    }
}
