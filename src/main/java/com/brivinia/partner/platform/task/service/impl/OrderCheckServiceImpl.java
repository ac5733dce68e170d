/*
 * Reconciles one day's Alipay and WeChat statement rows against local pay orders, refund records
 * and transaction rows, then pushes each order or refund that was reconciled. aliOrderCheckBack
 * and wxOrderCheckBack load the day's bill rows by end time and append bills of pay type 5 orders
 * paid that day, which compensatePreOrder finds. Each row is then handled in its own try block. A
 * payment row goes through checkOrderPay and updateOrderTransaction. A refund row updates the
 * matching refund record, then goes through updateOrderTransactionByRefund and checkOrderPay. For
 * a known entry, checkOrderPay recounts refunds, saves and audits a status change, and ends with
 * checkThirdOrderPay, which copies the status into the channel's own order table through the
 * convert methods.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.domain.payment.query.model.PayOrderStatus;
import com.brivitra.partner.platform.dao.InAliDownloadBillMapper;
import com.brivitra.partner.platform.dao.InOrderCheckingMapper;
import com.brivitra.partner.platform.dao.InOrderPayMapper;
import com.brivitra.partner.platform.dao.InWXDownloadBillMapper;
import com.brivitra.partner.platform.model.InAliDownloadBill;
import com.brivitra.partner.platform.model.InAliDownloadBillExample;
import com.brivitra.partner.platform.model.InOrderCheckingWithBLOBs;
import com.brivitra.partner.platform.model.InOrderPayExample;
import com.brivitra.partner.platform.model.InOrderPayWithBLOBs;
import com.brivitra.partner.platform.model.InWXDownloadBill;
import com.brivitra.partner.platform.model.InWXDownloadBillExample;
import com.brivinia.partner.platform.task.dao.ThirdOrderPayCheckMapper;
import com.brivinia.partner.platform.task.dao.mapper.AutoOrderRefundMapper;
import com.brivinia.partner.platform.task.dao.mapper.AutoOrderTransactionMapper;
import com.brivinia.partner.platform.task.dao.model.AutoOrderRefund;
import com.brivinia.partner.platform.task.dao.model.AutoOrderRefundCriteria;
import com.brivinia.partner.platform.task.dao.model.AutoOrderTransaction;
import com.brivinia.partner.platform.task.dao.model.AutoOrderTransactionCriteria;
import com.brivinia.partner.platform.task.service.OrderCheckService;
import com.brivinia.partner.platform.task.service.PushTransOrderService;
import com.brivinia.partner.platform.task.vo.DateSearchCommon;
import com.brivinia.partner.platform.task.vo.OrderAliPay;
import com.brivinia.partner.platform.task.vo.OrderCjPay;
import com.brivinia.partner.platform.task.vo.OrderWxPay;
import com.brivinia.partner.platform.task.vo.PushTransOrderInfo;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds only injected mappers, one push service and constants, so each call works on fresh query
 * results and keeps nothing between runs.
 */
@Service
public class OrderCheckServiceImpl implements OrderCheckService {

    private static final Logger log = LoggerFactory.getLogger(OrderCheckServiceImpl.class);

    /**
     * Inserts the before/after audit rows that checkOrderPay writes when an order's status
     * changes.
     */
    @Autowired
    private InOrderCheckingMapper agentOrderCheckingMapper;

    /**
     * Reads Alipay statement rows in three ways: the day's rows by end time, pre-order rows by
     * order number, and every refund row of one order for the refund total.
     */
    @Autowired
    private InAliDownloadBillMapper inAliDownloadBillMapper;

    /**
     * Finds pay orders by order number, or by the pay type, entry, status and pay time filter in
     * compensatePreOrder, and saves the status changes made by checkOrderPay.
     */
    @Autowired
    private InOrderPayMapper inOrderPayMapper;

    /**
     * Finds refund records by refund number and saves the status, time and amounts filled in from
     * refund rows.
     */
    @Autowired
    private AutoOrderRefundMapper autoOrderRefundMapper;

    /**
     * Reads and updates transaction rows, by order id with type 0 for payments or by primary key
     * for refunds.
     */
    @Autowired
    private AutoOrderTransactionMapper autoOrderTransactionMapper;

    /**
     * Reads WeChat statement rows: the day's rows, pre-order rows, and the refund rows of one
     * order for the refund total.
     */
    @Autowired
    private InWXDownloadBillMapper inWXDownloadBillMapper;

    /**
     * Reads and updates the WeChat, Alipay and CJ_PAY order tables by order id inside
     * checkThirdOrderPay.
     */
    @Autowired
    private ThirdOrderPayCheckMapper thirdOrderPayCheckMapper;

    /**
     * Receives one push for each payment or refund, after the local rows for that bill have been
     * written.
     */
    @Autowired
    private PushTransOrderService pushTransOrderService;

    /**
     * Matched exactly against the bill's business type, and also used as the refund filter in
     * checkOrderPay.
     */
    private static final String ALI_BUSINESS_REFUND_TYPE = "退款";

    /**
     * Business type that marks an Alipay row as a payment. It is compared exactly in the switch,
     * so any other text goes to the default branch and is only logged.
     */
    private static final String ALI_BUSINESS_PAY_TYPE = "交易";

    /**
     * 微信支付
     */
    private static final String WEIXIN_PAY = "WEIXIN_PAY";

    /**
     * 支付宝支付
     */
    private static final String ALI_PAY = "ALI_PAY";

    /**
     * Handled by checkThirdOrderPay. checkOrderPay has no case for it, so passing it there would
     * hit the default branch and return before any change.
     */
    private static final String CJ_PAY = "CJ_PAY";

    /**
     * Visits the Alipay rows whose end time lies between DateSearchCommon's start and end times
     * for date. Each row must find a pay order with the same order number. A payment row must also
     * match that order's amount unless the order's pay type is 5. Refund rows are then joined to
     * refund records by refund number.
     */
    @Override
    public void aliOrderCheckBack(Date date) {
        log.info("核对支付宝官方订单，核对日期：{}", date);

        InAliDownloadBillExample inAliDownloadBillExample = new InAliDownloadBillExample();
        // Ordering by id makes a rerun visit the same rows in the same sequence.
        inAliDownloadBillExample.setOrderByClause("id asc");
        inAliDownloadBillExample.createCriteria()
                .andEndTimeBetween(DateSearchCommon.getStartTime(date),DateSearchCommon.getEndTime(date));
        // This list is changed in place by removeAll and addAll below, so the mapper must return a
        // mutable list.
        List<InAliDownloadBill> inAliDownloadBillList = inAliDownloadBillMapper.selectByExample(inAliDownloadBillExample);

        // 支付宝补单
        List<InAliDownloadBill> inAliDownloadBillsPreOrder = (List<InAliDownloadBill>)compensatePreOrder(date, (byte) 1);
        // removeAll before addAll keeps a bill that is in both lists from being handled twice, as
        // far as the bill's equals matches them. Those bills are handled last.
        if (null != inAliDownloadBillsPreOrder) {
            inAliDownloadBillList.removeAll(inAliDownloadBillsPreOrder);
            inAliDownloadBillList.addAll(inAliDownloadBillsPreOrder);
        }

        for (InAliDownloadBill inAliDownloadBill:inAliDownloadBillList) {
            // Each bill is isolated. An exception is logged and the loop moves on, and writes
            // already made for earlier bills stay.
            try {
                // The order number is the only key joining a bill to its pay order. Refund rows
                // use it too, so they reach the payment's order, not a separate one.
                String orderNumber = inAliDownloadBill.getOrderNumber();
                // 根据订单号去inOderPay表中查询订单
                InOrderPayExample inOrderPayExample = new InOrderPayExample();
                inOrderPayExample.createCriteria().andOrderNumberEqualTo(orderNumber);
                // The BLOBs query loads every column, so the JSON audit snapshots taken in
                // checkOrderPay hold the whole order.
                List<InOrderPayWithBLOBs> inOrderPayWithBLOBsList = inOrderPayMapper.selectByExampleWithBLOBs(inOrderPayExample);
                if (inOrderPayWithBLOBsList != null && !inOrderPayWithBLOBsList.isEmpty()) {
                    // When several orders share the number, only the first returned is used.
                    InOrderPayWithBLOBs inOrderPayWithBLOBs = inOrderPayWithBLOBsList.get(0);
                    // Filled only by the branches that end in a push. Branches that break early
                    // leave it unused.
                    PushTransOrderInfo pushTransOrderInfo = new PushTransOrderInfo();
                    // A null business type throws on the String switch and is logged by the
                    // per-bill catch.
                    switch (inAliDownloadBill.getBusinessType()) {
                        // compareTo ignores scale, so 20.0 and 20.00 count as equal. The check is
                        // waived for pay type 5 orders, which are the orders compensatePreOrder
                        // adds, so they are reconciled even when the amounts differ. A null pay
                        // type throws on unboxing and the catch logs it.
                        case ALI_BUSINESS_PAY_TYPE:
                            // 如果类型为交易
                            if (inAliDownloadBill.getOrderAmount().compareTo(inOrderPayWithBLOBs.getAmount()) != 0
                            && inOrderPayWithBLOBs.getPayType() != 5) {
                                log.error("对账文件金额与订单金额不一致，仅做记录，订单号：{}", orderNumber);
                                // Leaves the switch, so this bill changes nothing and pushes
                                // nothing.
                                break;
                            }
                            // 需要修改实际应缴金额，优惠金额，实际付款金额
                            BigDecimal paidInAmount = inAliDownloadBill.getRealAmount();
                            // Discount is the sum of seven bill fields, with null counted as zero.
                            // For example, red 1.00 and quan 2.50 with the rest null give 3.50; on
                            // a 20.00 order realPayAmount is 16.50.
                            BigDecimal discount = (inAliDownloadBill.getRedAmount() != null ? inAliDownloadBill.getRedAmount() : BigDecimal.ZERO)
                                    .add(inAliDownloadBill.getFenAmount() != null ? inAliDownloadBill.getFenAmount() : BigDecimal.ZERO)
                                    .add(inAliDownloadBill.getAliDiscountAmount() != null ? inAliDownloadBill.getAliDiscountAmount() : BigDecimal.ZERO)
                                    .add(inAliDownloadBill.getDiscountAmount() != null ? inAliDownloadBill.getDiscountAmount() : BigDecimal.ZERO)
                                    .add(inAliDownloadBill.getQuanAmount() != null ? inAliDownloadBill.getQuanAmount() : BigDecimal.ZERO)
                                    .add(inAliDownloadBill.getRedConsumeAmount()!= null ? inAliDownloadBill.getRedConsumeAmount() : BigDecimal.ZERO)
                                    .add(inAliDownloadBill.getCardConsumeAmount()!= null ? inAliDownloadBill.getCardConsumeAmount() : BigDecimal.ZERO);
                            BigDecimal realPayAmount = new BigDecimal(0);
                            if (discount != null) {
                                // The order amount must be non-null, or the per-bill catch
                                // swallows the failure.
                                realPayAmount = inOrderPayWithBLOBs.getAmount().subtract(discount);
                            }
                            // Runs before the transaction update and the push, so the order and
                            // its third-party status are settled first. The bill's end time
                            // becomes the new pay time.
                            checkOrderPay(ALI_PAY, orderNumber, inOrderPayWithBLOBs, inAliDownloadBill.getEndTime(), paidInAmount, discount, realPayAmount);
                            // 修改交易表状态
                            updateOrderTransaction(inOrderPayWithBLOBs.getId(), inAliDownloadBill.getEndTime(), null, inAliDownloadBill.getServiceFee() != null ? inAliDownloadBill.getServiceFee().abs() : null);

                            // By now the order's type 0 transaction row carries the bill's end
                            // time and the absolute service fee. The rate is passed as null for
                            // Alipay, so the selective update keeps any stored rate.
                            pushTransOrderInfo.setMerchantId(inOrderPayWithBLOBs.getMerchantId());
                            pushTransOrderInfo.setNumber(inOrderPayWithBLOBs.getOrderNumber());
                            // Push type 0 carries the order number and type 1 carries the refund
                            // number.
                            pushTransOrderInfo.setType((byte) 0);
                            // If the push throws, the catch below logs it and the next bill runs.
                            // Nothing here retries the push.
                            pushTransOrderService.transOrder(pushTransOrderInfo);
                            break;
                        // A refund row still needs the pay order found above. A refund whose order
                        // number has no pay order is only logged in the outer else.
                        case ALI_BUSINESS_REFUND_TYPE:
                            // 如果类型为退款
                            String refundNumber = inAliDownloadBill.getRefundNumber();
                            // Without a refund number the row cannot be matched to a refund
                            // record, so it is skipped.
                            if (StringUtils.isBlank(refundNumber)) {
                                log.error("退款对账单中缺失退款单号，inAliDownloadBillId：{}", inAliDownloadBill.getId());
                                break;
                            }
                            AutoOrderRefundCriteria autoOrderRefundCriteria = new AutoOrderRefundCriteria();
                            autoOrderRefundCriteria.createCriteria().andRefundOrderNumberEqualTo(refundNumber);
                            List<AutoOrderRefund> autoOrderRefundList = autoOrderRefundMapper.selectByExample(autoOrderRefundCriteria);
                            if (autoOrderRefundList != null && !autoOrderRefundList.isEmpty()) {
                                // When several records share the refund number, only the first
                                // returned is updated.
                                AutoOrderRefund autoOrderRefund = autoOrderRefundList.get(0);
                                // The status 1 guard makes a rerun leave an already-handled refund
                                // record alone. Amount fields are filled only while they are
                                // non-null and zero; null or nonzero values are kept.
                                if (autoOrderRefund.getStatus() != ((byte) 1)) {
                                    // 如果未修改退款单状态
                                    autoOrderRefund.setStatus((byte) 1);
                                    // The statement end time becomes the refund time. The update
                                    // time is the clock time of this run.
                                    autoOrderRefund.setRefundTime(inAliDownloadBill.getEndTime());
                                    autoOrderRefund.setUpdateTime(new Date());
                                    // 修改商户退款金额
                                    if (autoOrderRefund.getRefundMerchantAmount() != null
                                            && autoOrderRefund.getRefundMerchantAmount().compareTo(BigDecimal.ZERO) == 0) {
                                        // The bill's real amount may be negative on refunds, so it
                                        // is stored as an absolute value.
                                        autoOrderRefund.setRefundMerchantAmount(inAliDownloadBill.getRealAmount().abs());
                                    }
                                    // Each part is taken as an absolute value because refund rows
                                    // may carry signed amounts. For example, red -1.00 and quan
                                    // -0.50 give 1.50; a refundAmount of 10.00 then gives a buyer
                                    // amount of 8.50.
                                    BigDecimal refundDiscountAmount = (inAliDownloadBill.getRedAmount() != null ? inAliDownloadBill.getRedAmount().abs() : BigDecimal.ZERO)
                                            .add(inAliDownloadBill.getFenAmount() != null ? inAliDownloadBill.getFenAmount().abs() : BigDecimal.ZERO)
                                            .add(inAliDownloadBill.getAliDiscountAmount() != null ? inAliDownloadBill.getAliDiscountAmount().abs() : BigDecimal.ZERO)
                                            .add(inAliDownloadBill.getDiscountAmount() != null ? inAliDownloadBill.getDiscountAmount().abs() : BigDecimal.ZERO)
                                            .add(inAliDownloadBill.getQuanAmount() != null ? inAliDownloadBill.getQuanAmount().abs() : BigDecimal.ZERO)
                                            .add(inAliDownloadBill.getRedConsumeAmount()!= null ? inAliDownloadBill.getRedConsumeAmount().abs() : BigDecimal.ZERO)
                                            .add(inAliDownloadBill.getCardConsumeAmount()!= null ? inAliDownloadBill.getCardConsumeAmount().abs() : BigDecimal.ZERO);
                                    // Example: a stored discount of 0.00 becomes the summed 1.50,
                                    // while a stored 0.30 is kept.
                                    if (autoOrderRefund.getRefundDiscountAmount() != null
                                            && autoOrderRefund.getRefundDiscountAmount().compareTo(BigDecimal.ZERO) == 0) {
                                        autoOrderRefund.setRefundDiscountAmount(refundDiscountAmount);
                                    }
                                    if (autoOrderRefund.getRefundBuyerAmount() != null
                                            && autoOrderRefund.getRefundBuyerAmount().compareTo(BigDecimal.ZERO) == 0
                                            && refundDiscountAmount != null) {
                                        // A null refundAmount throws here; the per-bill catch logs
                                        // it and the record is not updated.
                                        autoOrderRefund.setRefundBuyerAmount(autoOrderRefund.getRefundAmount().subtract(refundDiscountAmount));
                                    }
                                    // The selective update writes only non-null fields, so fields
                                    // that are null on the record keep their stored values.
                                    autoOrderRefundMapper.updateByPrimaryKeySelective(autoOrderRefund);
                                }
                                // 修改交易表状态
                                updateOrderTransactionByRefund(autoOrderRefund.getOrderTranscationId(), inAliDownloadBill.getEndTime(), null, inAliDownloadBill.getServiceFee() != null ? inAliDownloadBill.getServiceFee().abs() : null);
                                // 需要对于order_pay表中多个退款进行合计
                                checkOrderPay(ALI_PAY, orderNumber, inOrderPayWithBLOBs, null, null, null, null);

                                // The transaction updated just before was found by the refund
                                // record's own transaction id, so the payment's transaction row is
                                // left alone. The checkOrderPay call before this passes null
                                // amounts and time. Those nulls clear the order fields in memory
                                // only, because its selective update does not write nulls. That
                                // call runs even when the status 1 guard skipped the refund
                                // update.
                                pushTransOrderInfo.setMerchantId(autoOrderRefund.getMerchantId());
                                pushTransOrderInfo.setNumber(autoOrderRefund.getRefundOrderNumber());
                                pushTransOrderInfo.setType((byte) 1);
                                pushTransOrderService.transOrder(pushTransOrderInfo);
                            } else {
                                // Nothing is updated or pushed for this row.
                                log.warn("未查询到退款单，不排除在官方后台退款的可能，退款单号：{}", refundNumber);
                            }
                            break;
                        // Any business type other than the two constants ends here. The row is
                        // logged and nothing is written or pushed.
                        default:
                            log.error("类型不匹配，{}", inAliDownloadBill.getBusinessType());
                    }
                } else {
                    log.warn("未查询到订单，无法执行对账操作，订单号：{}", orderNumber);
                }
            } catch (Exception e) {
                log.error("支付宝对账异常", e);
                // 继续运行
            }
        }
        log.info("核对日期：{}，核对支付宝官方订单结束", date);
    }

    /**
     * Marks an order's payment transaction, the row with type 0, as checked. Exactly one such row
     * must exist: zero or several matches are only logged, so duplicate rows are never touched. A
     * null rate or fee reaches a selective update and leaves the stored value unchanged.
     */
    @Override
    public void updateOrderTransaction(Long orderId, Date endTime, BigDecimal serviceRate, BigDecimal serviceFee) {
        AutoOrderTransactionCriteria autoOrderTransactionCriteria = new AutoOrderTransactionCriteria();
        autoOrderTransactionCriteria.createCriteria()
                .andOrderIdEqualTo(orderId)
                .andTypeEqualTo((byte)0);
        List<AutoOrderTransaction> autoOrderTransactionList = autoOrderTransactionMapper.selectByExample(autoOrderTransactionCriteria);

        if (autoOrderTransactionList!= null && !autoOrderTransactionList.isEmpty() && autoOrderTransactionList.size() == 1) {
            AutoOrderTransaction autoOrderTransaction = autoOrderTransactionList.get(0);
            // Status 3 and check status 1 are written whatever the row held before, so rerunning a
            // day rewrites the end time and fee with the statement's values.
            autoOrderTransaction.setStatus((byte) 3);
            autoOrderTransaction.setEndTime(endTime);
            autoOrderTransaction.setServiceRate(serviceRate);
            autoOrderTransaction.setServiceFee(serviceFee);
            autoOrderTransaction.setCheckStatus((byte)1);
            autoOrderTransaction.setUpdateTime(new Date());
            autoOrderTransactionMapper.updateByPrimaryKeySelective(autoOrderTransaction);
        } else {
            log.error("交易查询数据异常，orderId：{}", orderId);
        }
    }

    /**
     * Applies the same changes as updateOrderTransaction, but finds the row by primary key, so its
     * type is not checked. A missing row is only logged. A refund record without a transaction id
     * reaches selectByPrimaryKey with null.
     */
    @Override
    public void updateOrderTransactionByRefund(Long orderTransactionId, Date endTime, BigDecimal serviceRate, BigDecimal serviceFee) {
        AutoOrderTransaction autoOrderTransaction = autoOrderTransactionMapper.selectByPrimaryKey(orderTransactionId);
            if (autoOrderTransaction != null) {
                autoOrderTransaction.setStatus((byte) 3);
                autoOrderTransaction.setEndTime(endTime);
                autoOrderTransaction.setServiceRate(serviceRate);
                autoOrderTransaction.setServiceFee(serviceFee);
                autoOrderTransaction.setCheckStatus((byte)1);
                autoOrderTransaction.setUpdateTime(new Date());
                autoOrderTransactionMapper.updateByPrimaryKeySelective(autoOrderTransaction);
            } else {
                log.error("交易查询数据异常，orderTransactionId：{}", orderTransactionId);
            }

    }

    /**
     * Works on the passed order object in place and keeps a BeanUtils copy in tmp as the
     * before-image. The copy is shallow, but only the status and the JSON snapshot are read from
     * it. The order row is written only when the status differs from tmp. Amount or pay-time
     * changes that leave the status unchanged are not saved here.
     */
    private void checkOrderPay(String payEntry, String orderNumber, InOrderPayWithBLOBs inOrderPayWithBLOBs, Date endTime, BigDecimal paidInAmount, BigDecimal discount, BigDecimal realPayAmount) {
        // The copy must be taken before any setter below runs, since both the status comparison
        // and the before-image JSON read from it.
        InOrderPayWithBLOBs tmp = new InOrderPayWithBLOBs();
        BeanUtils.copyProperties(inOrderPayWithBLOBs, tmp);
        // 需要对于order_pay表中多个退款进行合计
        BigDecimal refundAmount = new BigDecimal(0);
        // Counts the refund rows found for the order. refundAmount holds their total as absolute
        // values.
        int refundCount = 0;
        // Refunds are recounted from every stored statement row of the order, with no date filter,
        // so a rerun or a later day's refund gives the full total again.
        switch (payEntry) {
            case WEIXIN_PAY:
                InWXDownloadBillExample inWXDownloadBillExample = new InWXDownloadBillExample();
                // WeChat refund rows are those with a non-null, non-empty refund state. Their
                // refund fees are summed as absolute values.
                inWXDownloadBillExample.createCriteria().andOrderNumberEqualTo(orderNumber).andRefundStateIsNotNull().andRefundStateNotEqualTo("");
                List<InWXDownloadBill> inWXDownloadBillList = inWXDownloadBillMapper.selectByExample(inWXDownloadBillExample);
                if (inWXDownloadBillList != null && !inWXDownloadBillList.isEmpty()) {
                    for (InWXDownloadBill refundDownloadBill : inWXDownloadBillList) {
                        // A null refund fee on any matching row throws. The whole check for that
                        // bill stops, and the caller's catch logs it.
                        refundAmount = refundAmount.add(refundDownloadBill.getRefundFee().abs());
                        refundCount ++;
                    }
                } else if (inOrderPayWithBLOBs.getStatus().intValue() != PayOrderStatus.REFUNDED.getValue().intValue() && inOrderPayWithBLOBs.getStatus().intValue() != PayOrderStatus.PARTIAL_REFUNDED.getValue().intValue()) {
                    // With no refund rows, an order whose status is neither refunded nor partially
                    // refunded is set to 1, whatever other status it held.
                    inOrderPayWithBLOBs.setStatus((byte) 1);
                }
                break;
            case ALI_PAY:
                InAliDownloadBillExample inAliDownloadBillExample = new InAliDownloadBillExample();
                // Alipay refund rows are summed by the absolute value of their order amount.
                inAliDownloadBillExample.createCriteria().andOrderNumberEqualTo(orderNumber).andBusinessTypeEqualTo(ALI_BUSINESS_REFUND_TYPE);
                List<InAliDownloadBill> inAliDownloadBillList = inAliDownloadBillMapper.selectByExample(inAliDownloadBillExample);
                if (inAliDownloadBillList != null && !inAliDownloadBillList.isEmpty()) {
                    for (InAliDownloadBill refundDownloadBill : inAliDownloadBillList) {
                        // Signed and unsigned refund rows give the same total. For example, -30.00
                        // and 70.00 sum to 100.00.
                        refundAmount = refundAmount.add(refundDownloadBill.getOrderAmount().abs());
                        refundCount ++;
                    }
                } else if (inOrderPayWithBLOBs.getStatus().intValue() != PayOrderStatus.REFUNDED.getValue().intValue() && inOrderPayWithBLOBs.getStatus().intValue() != PayOrderStatus.PARTIAL_REFUNDED.getValue().intValue()){
                    inOrderPayWithBLOBs.setStatus((byte) 1);
                }
                break;
            // An unknown entry returns before any change and also skips the third-party sync.
            default:
                log.error("未传入payEntry");
                return;
        }
        // 需要修改实际应缴金额，优惠金额，实际付款金额
        inOrderPayWithBLOBs.setPaidInAmount(paidInAmount);
        // The settlement total fee copies the paid-in amount. On refund calls all five values are
        // null. That clears them in memory, but the selective update below leaves the stored
        // columns as they were.
        inOrderPayWithBLOBs.setSettlementTotalFee(paidInAmount);
        inOrderPayWithBLOBs.setDiscount(discount);
        inOrderPayWithBLOBs.setRealPayAmount(realPayAmount);
        inOrderPayWithBLOBs.setPayTime(endTime);
        // Status comes from the summed refunds. With amount 100.00, refunds of 30.00 and 70.00
        // give 100.00, which means status 3; a single 30.00 refund gives status 5. A total above
        // the amount is only logged and keeps the status from the earlier step.
        if (refundCount > 0) {
            // Count and amount are replaced only when at least one refund row exists. Otherwise
            // the stored values stay.
            inOrderPayWithBLOBs.setRefundCount(refundCount);
            inOrderPayWithBLOBs.setRefundAmount(refundAmount);
            inOrderPayWithBLOBs.setSettlementRefundFee(refundAmount);
            // 如果订单金额和退款金额相同，则变为全部退款
            if (inOrderPayWithBLOBs.getAmount().compareTo(refundAmount) == 0) {
                inOrderPayWithBLOBs.setStatus(PayOrderStatus.REFUNDED.getValue());
            } else if (inOrderPayWithBLOBs.getAmount().compareTo(refundAmount) > 0) {
                // 订单金额大于退款金额则为部分退款
                inOrderPayWithBLOBs.setStatus(PayOrderStatus.PARTIAL_REFUNDED.getValue());
            } else {
                log.error("退款数据异常，退款金额大于订单金额，订单号：{}", orderNumber);
            }
        }
        // The status must not be null here or in the intValue checks above. The update, the
        // before/after log and the type 0 audit row happen only together.
        if (!tmp.getStatus().equals(inOrderPayWithBLOBs.getStatus())) {
            // 如果更新,则记录,更新
            inOrderPayWithBLOBs.setUpdateTime(new Date());
            // The order is saved before the audit row is inserted. If the insert fails, the saved
            // change stays and the exception reaches the caller's per-bill catch.
            inOrderPayMapper.updateByPrimaryKeySelective(inOrderPayWithBLOBs);

            String orderJson = JSON.toJSONString(tmp);
            log.info("修改前:"+orderJson);

            String modifyJson = JSON.toJSONString(inOrderPayWithBLOBs);
            log.info("修改后:"+modifyJson);

            InOrderCheckingWithBLOBs agentOrderCheckingWithBLOBs = new InOrderCheckingWithBLOBs();
            agentOrderCheckingWithBLOBs.setPayOrderJson(orderJson);
            agentOrderCheckingWithBLOBs.setModifyOrderJson(modifyJson);
            agentOrderCheckingWithBLOBs.setOrderId(inOrderPayWithBLOBs.getId());
            // 0支付修改
            agentOrderCheckingWithBLOBs.setType((byte) 0);
            // The selective insert leaves every column not set here to the table's own handling.
            agentOrderCheckingMapper.insertSelective(agentOrderCheckingWithBLOBs);
        }

        // Runs even when the order row was not changed, using the final in-memory status.
        checkThirdOrderPay(payEntry, inOrderPayWithBLOBs.getId(), inOrderPayWithBLOBs.getStatus());
    }

    /**
     * Reconciles WeChat rows for date like aliOrderCheckBack does. A row with a blank refund state
     * is a payment and any other row is a refund. Rate and fee arrive as text and are parsed into
     * BigDecimal.
     */
    @Override
    public void wxOrderCheckBack(Date date) {
        log.info("核对微信官方订单，核对日期：{}", date);
        InWXDownloadBillExample inWXDownloadBillExample = new InWXDownloadBillExample();
        inWXDownloadBillExample.setOrderByClause("id asc");
        inWXDownloadBillExample.createCriteria()
                .andEndTimeBetween(DateSearchCommon.getStartTime(date),DateSearchCommon.getEndTime(date));
        // Changed in place below, so the mapper must return a mutable list.
        List<InWXDownloadBill>  inWXDownloadBillList = inWXDownloadBillMapper.selectByExample(inWXDownloadBillExample);

        // 微信补单
        List<InWXDownloadBill>  inWXDownloadBillListPreOrder = (List<InWXDownloadBill>)compensatePreOrder(date, (byte)0);
        // An empty pre-order list is skipped here as well as null. Either way the day's list is
        // left unchanged.
        if (null != inWXDownloadBillListPreOrder && inWXDownloadBillListPreOrder.size() > 0) {
            inWXDownloadBillList.removeAll(inWXDownloadBillListPreOrder);
            inWXDownloadBillList.addAll(inWXDownloadBillListPreOrder);
        }

        for (InWXDownloadBill inWXDownloadBill:inWXDownloadBillList) {
            // Each bill runs in its own try. A rate or fee that cannot be parsed, a null amount or
            // a failed push drops only that bill.
            try {
                String orderNumber = inWXDownloadBill.getOrderNumber();
                // 根据订单号去inOderPay表中查询订单
                InOrderPayExample inOrderPayExample = new InOrderPayExample();
                inOrderPayExample.createCriteria().andOrderNumberEqualTo(orderNumber);
                List<InOrderPayWithBLOBs> inOrderPayWithBLOBsList = inOrderPayMapper.selectByExampleWithBLOBs(inOrderPayExample);
                if (inOrderPayWithBLOBsList != null && !inOrderPayWithBLOBsList.isEmpty()) {
                    // When several orders share the number, only the first returned is reconciled.
                    InOrderPayWithBLOBs inOrderPayWithBLOBs = inOrderPayWithBLOBsList.get(0);
                    // 如果refundState为空则为支付订单
                    if (StringUtils.isBlank(inWXDownloadBill.getRefundState())) {
                        // 如果类型为交易
                        if (inWXDownloadBill.getOrderFee().compareTo(inOrderPayWithBLOBs.getAmount()) != 0
                                && inOrderPayWithBLOBs.getPayType() != 5) {
                            log.error("对账文件金额与订单金额不一致，仅做记录，订单号：{}", orderNumber);
                            // Skips to the next bill with no updates and no push.
                            continue;
                        }
                        // 需要修改实际应缴金额，优惠金额，实际付款金额
                        BigDecimal paidInAmount = inWXDownloadBill.getTotalFee();
                        // Only the coupon fee counts as discount. When it is null, realPayAmount
                        // stays 0. For example, a 50.00 order with a 5.00 coupon gives 45.00.
                        BigDecimal discount = inWXDownloadBill.getCouponFee();
                        BigDecimal realPayAmount = new BigDecimal(0);
                        if (discount != null) {
                            realPayAmount = inOrderPayWithBLOBs.getAmount().subtract(discount);
                        }
                        // Called before updateOrderTransaction, so the transaction is marked
                        // checked only after the order status was reconciled.
                        checkOrderPay(WEIXIN_PAY, orderNumber, inOrderPayWithBLOBs, inWXDownloadBill.getEndTime(), paidInAmount, discount, realPayAmount);
                        // 修改交易表状态
                        updateOrderTransaction(inOrderPayWithBLOBs.getId(), inWXDownloadBill.getEndTime(), StringUtils.isNotBlank(inWXDownloadBill.getRata()) ? new BigDecimal(inWXDownloadBill.getRata().replace("%", "")).abs() : null, StringUtils.isNotBlank(inWXDownloadBill.getPoundage()) ? new BigDecimal(inWXDownloadBill.getPoundage()).abs() : null);

                        // Before the transaction update, the percent signs are stripped from the
                        // rate text and the fee text is parsed as it is. Both are stored as
                        // absolute values: "0.60%" gives 0.60 and "-0.12" gives 0.12. Text that is
                        // not a number throws NumberFormatException after the order has already
                        // been updated, and the push is skipped.
                        PushTransOrderInfo pushTransOrderInfo = new PushTransOrderInfo();
                        pushTransOrderInfo.setMerchantId(inOrderPayWithBLOBs.getMerchantId());
                        pushTransOrderInfo.setNumber(inOrderPayWithBLOBs.getOrderNumber());
                        pushTransOrderInfo.setType((byte) 0);
                        pushTransOrderService.transOrder(pushTransOrderInfo);
                    } else {
                        String refundNumber = inWXDownloadBill.getRefundOrder();
                        if (StringUtils.isBlank(refundNumber)) {
                            log.error("退款对账单中缺失退款单号，inAliDownloadBillId：{}", inWXDownloadBill.getId());
                            continue;
                        }
                        AutoOrderRefundCriteria autoOrderRefundCriteria = new AutoOrderRefundCriteria();
                        autoOrderRefundCriteria.createCriteria().andRefundOrderNumberEqualTo(refundNumber);
                        List<AutoOrderRefund> autoOrderRefundList = autoOrderRefundMapper.selectByExample(autoOrderRefundCriteria);
                        if (autoOrderRefundList != null && !autoOrderRefundList.isEmpty()) {
                            // Only the first record returned for the refund number is used.
                            AutoOrderRefund autoOrderRefund = autoOrderRefundList.get(0);
                            // Only SUCCESS or PROCESSING marks the refund record done. Other
                            // states still update the transaction and recount refunds.
                            boolean refundStatus = "SUCCESS".equals(inWXDownloadBill.getRefundState()) || "PROCESSING".equals(inWXDownloadBill.getRefundState());
                            if (autoOrderRefund.getStatus() != ((byte) 1) && refundStatus) {
                                // 如果未修改退款单状态
                                autoOrderRefund.setStatus((byte) 1);
                                autoOrderRefund.setRefundTime(inWXDownloadBill.getEndTime());
                                autoOrderRefund.setUpdateTime(new Date());
                                if (autoOrderRefund.getRefundMerchantAmount() != null
                                        && autoOrderRefund.getRefundMerchantAmount().compareTo(BigDecimal.ZERO) == 0) {
                                    // The WeChat refund fee is stored as read, without taking an
                                    // absolute value.
                                    autoOrderRefund.setRefundMerchantAmount(inWXDownloadBill.getRefundFee());
                                }
                                // The refund coupon fee may be null. A stored zero discount is
                                // then set to null, which the selective update skips, and no buyer
                                // amount is derived.
                                BigDecimal refundDiscountAmount = inWXDownloadBill.getRefundCouponFee();
                                if (autoOrderRefund.getRefundDiscountAmount() != null
                                        && autoOrderRefund.getRefundDiscountAmount().compareTo(BigDecimal.ZERO) == 0) {
                                    autoOrderRefund.setRefundDiscountAmount(refundDiscountAmount);
                                }
                                if (autoOrderRefund.getRefundBuyerAmount() != null
                                        && autoOrderRefund.getRefundBuyerAmount().compareTo(BigDecimal.ZERO) == 0
                                        && refundDiscountAmount != null) {
                                    // Example: a refund amount of 10.00 with a 2.00 refund coupon
                                    // fee gives a buyer amount of 8.00.
                                    autoOrderRefund.setRefundBuyerAmount(autoOrderRefund.getRefundAmount().subtract(refundDiscountAmount));
                                }
                                autoOrderRefundMapper.updateByPrimaryKeySelective(autoOrderRefund);
                            }
                            // 修改交易表状态
                            updateOrderTransactionByRefund(autoOrderRefund.getOrderTranscationId(), inWXDownloadBill.getEndTime(), StringUtils.isNotBlank(inWXDownloadBill.getRata()) ? new BigDecimal(inWXDownloadBill.getRata().replace("%", "")).abs() : null, StringUtils.isNotBlank(inWXDownloadBill.getPoundage()) ? new BigDecimal(inWXDownloadBill.getPoundage()).abs() : null);
                            // 需要对于order_pay表中多个退款进行合计
                            checkOrderPay(WEIXIN_PAY, orderNumber, inOrderPayWithBLOBs, null, null, null, null);

                            // Pushed for every refund row that matched a record. That includes
                            // states other than SUCCESS or PROCESSING, and reruns where the record
                            // already had status 1.
                            PushTransOrderInfo pushTransOrderInfo = new PushTransOrderInfo();
                            pushTransOrderInfo.setMerchantId(autoOrderRefund.getMerchantId());
                            pushTransOrderInfo.setNumber(autoOrderRefund.getRefundOrderNumber());
                            pushTransOrderInfo.setType((byte) 1);
                            pushTransOrderService.transOrder(pushTransOrderInfo);
                        } else {
                            log.warn("未查询到退款单，不排除在官方后台退款的可能，退款单号：{}", refundNumber);
                        }
                    }
                } else {
                    log.warn("未查询到订单，无法执行对账操作，订单号：{}", orderNumber);
                }
            } catch (Exception e) {
                log.error("微信对账异常", e);
            }
        }
        log.info("核对日期：{}，核对微信官方订单结束", date);
    }

    /**
     * Brings a channel's own order table in line with a pay order status. The row is read by order
     * id, and a missing row returns at once. An update is written only when the converted status
     * is usable and differs from the stored one. An unmatched payEntry does nothing, while a null
     * one throws on the String switch.
     */
    @Override
    public void checkThirdOrderPay(String payEntry, Long orderId, Byte status) {
        switch (payEntry) {
            case WEIXIN_PAY:
                OrderWxPay orderWxPay = thirdOrderPayCheckMapper.selectOrderWxPayByOrderId(orderId);
                if (orderWxPay == null) {
                    return;
                }
                // Example: status 5 converts to REFUND, so a stored SUCCESS is overwritten with
                // REFUND and the current time.
                String orderWxPayStatus = convertOrderPayToWxStatus(status);
                if (!StringUtils.isEmpty(orderWxPayStatus) && !orderWxPayStatus.equals(orderWxPay.getTradeState())) {
                    thirdOrderPayCheckMapper.updateOrderWxPayStatusByOrderId(orderWxPayStatus, new Date(), orderId);
                }
                break;
            case ALI_PAY:
                OrderAliPay orderAliPay = thirdOrderPayCheckMapper.selectOrderAliPayByOrderId(orderId);
                if (orderAliPay == null) {
                    return;
                }
                String aliStatus = convertOrderPayToAliStatus(status);
                if (!StringUtils.isEmpty(aliStatus) && !aliStatus.equals(orderAliPay.getTradeStatus())) {
                    thirdOrderPayCheckMapper.updateOrderAliPayStatusByOrderId(aliStatus, new Date(), orderId);
                }
                break;
            case CJ_PAY:
                OrderCjPay orderCjPay = thirdOrderPayCheckMapper.selectOrderCjPayByOrderId(orderId);
                if (orderCjPay == null) {
                    return;
                }
                // Byte.equals compares values, so a stored 3 equal to the converted 3 writes
                // nothing.
                Byte cjStatus = convertOrderPayToCJStatus(status);
                if (cjStatus != null && !cjStatus.equals(orderCjPay.getStatus())) {
                    thirdOrderPayCheckMapper.updateOrderCjPayStatusByOrderId(cjStatus, new Date(), orderId);
                }
                break;
        }
    }

    /**
     * A null argument throws on unboxing. Values without a case, such as 3 or 5, return null, so
     * no update is made.
     */
    private Byte convertOrderPayToCJStatus(Byte status) {
        Byte cjStatus;
        switch (status) {
            // 未支付
            case 0:
                cjStatus = (byte) 1;
                break;
            // 已支付
            case 1:
                cjStatus = (byte) 3;
                break;
            case 2:
                cjStatus = (byte) 5;
                break;
            case 4:
                cjStatus = (byte) 4;
                break;
            // 已关闭
            case 6:
                cjStatus = (byte) 6;
                break;
                default:
                    cjStatus = null;
        }
        return cjStatus;
    }

    /**
     * Several order statuses collapse to TRADE_FINISHED. An empty string means no update. A null
     * status throws on unboxing.
     */
    private String convertOrderPayToAliStatus(Byte status) {
        String tradeStatus;
        switch (status) {
            case 1:
                tradeStatus = "TRADE_SUCCESS";
                break;
            // Example: 1 gives TRADE_SUCCESS. Statuses 2, 3, 4 and 6 all give TRADE_FINISHED, so
            // they cannot be told apart in the Alipay table.
            case 2:
            case 3:
            case 4:
            case 6:
                tradeStatus = "TRADE_FINISHED";
                break;
            case 0:
                tradeStatus = "WAIT_BUYER_PAY";
                break;
            default:
                tradeStatus = "";
        }
        return tradeStatus;
    }

    /**
     * The statuses 3, 5 and 8 all map to REFUND, and 2 and 9 both map to REVOKED. An empty string
     * means no update.
     */
    private String convertOrderPayToWxStatus(Byte status) {
        String tradeState;
        // A null status throws on unboxing. Status 7 and any other value without a case give the
        // empty string.
        switch (status) {
            case 1:
                tradeState = "SUCCESS";
                break;
            case 2:
            case 9:
                tradeState = "REVOKED";
                break;
            case 3:
            case 5:
            case 8:
                tradeState = "REFUND";
                break;
            case 4:
                tradeState = "PAYERROR";
                break;
            case 6:
                tradeState = "CLOSED";
                break;
            case 0:
                tradeState = "NOTPAY";
                break;
            default:
                tradeState = "";
        }
        return tradeState;
    }

    /**
     * 补单（支付宝/微信等）
     * @param date 对账时间
     */
    private Object compensatePreOrder(Date date, Byte payEntry) {
        // 查询所有预授权订单
        List<Byte> status = Arrays.asList((byte)1, (byte)3, (byte)5);
        // Stays null when no orders match. The method then returns null before any bill query.
        List<String> preOrderNumbers = null;
        InOrderPayExample inOrderPayExamplePreOrder = new InOrderPayExample();
        // Picks pay type 5 orders of the given entry whose status is 1, 3 or 5 and whose pay time,
        // not bill time, falls on the day. Entry 0 goes with WeChat bills and entry 1 with Alipay,
        // as the two callers pass.
        inOrderPayExamplePreOrder.createCriteria().andPayTypeEqualTo((byte) 5).andPayEntryEqualTo(payEntry).andStatusIn(status).andPayTimeBetween(DateSearchCommon.getStartTime(date),DateSearchCommon.getEndTime(date));
        List<InOrderPayWithBLOBs> inOrderPayWithBLOBsPre = inOrderPayMapper.selectByExampleWithBLOBs(inOrderPayExamplePreOrder);
        if (null != inOrderPayWithBLOBsPre && inOrderPayWithBLOBsPre.size() > 0) {
            preOrderNumbers = inOrderPayWithBLOBsPre.stream().map(x -> x.getOrderNumber()).collect(Collectors.toList());
            log.info("预授权支付订单集合,{}", preOrderNumbers);
        }
        if (null == preOrderNumbers) {
            log.info("当天未生成预授权支付订单！！！");
            return null;
        }
        // The return type is Object so one method serves both bill types. Each caller casts to the
        // list type of the entry it passed, so entry and cast must agree.
        switch (payEntry) {
            case 0:
                InWXDownloadBillExample inWXDownloadBillExamplePre = new InWXDownloadBillExample();
                inWXDownloadBillExamplePre.setOrderByClause("id asc");
                // The IN list is never empty here, because preOrderNumbers is only set when the
                // order query returned rows.
                inWXDownloadBillExamplePre.createCriteria().andOrderNumberIn(preOrderNumbers);
                // Bills are fetched by order number alone, so bills of these orders from other
                // days are merged into the day's run too.
                return inWXDownloadBillMapper.selectByExample(inWXDownloadBillExamplePre);
            case 1:
                InAliDownloadBillExample inAliDownloadBillExamplePre = new InAliDownloadBillExample();
                inAliDownloadBillExamplePre.setOrderByClause("id asc");
                inAliDownloadBillExamplePre.createCriteria().andOrderNumberIn(preOrderNumbers);
                return inAliDownloadBillMapper.selectByExample(inAliDownloadBillExamplePre);
            default:
                // Both callers treat a null result as nothing to merge.
                log.info("不能识别的支付方式！！！");
                return null;
        }
    }
}
