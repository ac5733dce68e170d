/*
 * Copies payment orders from an older set of tables into a newer order schema, together with their
 * WX or Ali payment details, merchant links and refunds. transferOrder reads source pay orders in
 * pages of 100 and passes each page to doTransferPayOrder, which handles one order per
 * transaction. For each order it skips order numbers already present in the target table and sends
 * the order to the WX or Ali path according to its type. Each path inserts the new pay row first,
 * then uses its id to link a third-party trade number row, a transaction row, a proration row, the
 * payment detail row and the copied refunds with their own detail rows. An exception anywhere in
 * that chain rolls back the whole order, logs it, and lets the loop go on.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivinia.partner.platform.dao.AgentAliPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentAliRefundOrderMapper;
import com.brivinia.partner.platform.dao.AgentAlipayOrderMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentOrderAliPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderAliRefundMapper;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderPayThirdMapper;
import com.brivinia.partner.platform.dao.AgentOrderProrataMapper;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.dao.AgentOrderRefundThirdMapper;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.dao.AgentOrderWXPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderWXRefundMapper;
import com.brivinia.partner.platform.dao.AgentPayOrderMapper;
import com.brivinia.partner.platform.dao.AgentRefundOrderMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentWXPayOrderMapper;
import com.brivinia.partner.platform.dao.AgentWXRefundOrderMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentAliRefundOrder;
import com.brivinia.partner.platform.model.AgentAliRefundOrderCriteria;
import com.brivinia.partner.platform.model.AgentAlipayOrderCriteria;
import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentOrderAliPay;
import com.brivinia.partner.platform.model.AgentOrderAliPayCriteria;
import com.brivinia.partner.platform.model.AgentOrderAliPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderAliRefund;
import com.brivinia.partner.platform.model.AgentOrderPay;
import com.brivinia.partner.platform.model.AgentOrderPayCriteria;
import com.brivinia.partner.platform.model.AgentOrderPayThird;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderProrata;
import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.brivinia.partner.platform.model.AgentOrderRefundCriteria;
import com.brivinia.partner.platform.model.AgentOrderRefundThird;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderWXPay;
import com.brivinia.partner.platform.model.AgentOrderWXPayCriteria;
import com.brivinia.partner.platform.model.AgentOrderWXRefund;
import com.brivinia.partner.platform.model.AgentPayOrderCriteria;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentRefundOrder;
import com.brivinia.partner.platform.model.AgentRefundOrderCriteria;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.brivinia.partner.platform.model.AgentWXPayOrderCriteria;
import com.brivinia.partner.platform.model.AgentWXRefundOrder;
import com.brivinia.partner.platform.model.AgentWXRefundOrderCriteria;
import com.brivinia.partner.platform.task.dao.TransferOrderMapper;
import com.brivinia.partner.platform.task.service.TransferOrderService;
import com.triman.mybatis.generator.plugin.Page;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Spring service bean. Every injected mapper is used inside the same per-order transaction opened
 * with transactionManager, so the reads and writes for one order commit or roll back together.
 */
@Service
public class TransferOrderServiceImpl implements TransferOrderService {

    private static final Logger log = LoggerFactory.getLogger(TransferOrderServiceImpl.class);

    /**
     * Used only for the refund count of a source order, which is stored on the new pay row.
     */
    @Autowired
    private TransferOrderMapper transferOrderMapper;
    /**
     * This mapper and the merchant and WX or Ali source mappers below are only read here; nothing
     * in this class inserts into, updates or deletes from them.
     */
    @Autowired
    private AgentPayOrderMapper agentPayOrderMapper;
    @Autowired
    private AgentMerchantMapper agentMerchantMapper;
    @Autowired
    private AgentRefundOrderMapper agentRefundOrderMapper;
    @Autowired
    private AgentWXPayOrderMapper agentWXPayOrderMapper;
    @Autowired
    private AgentWXPayMerchantMapper agentWXPayMerchantMapper;
    @Autowired
    private AgentWXRefundOrderMapper agentWXRefundOrderMapper;
    @Autowired
    private AgentAlipayOrderMapper agentAlipayOrderMapper;
    @Autowired
    private AgentAliPayMerchantMapper agentAliPayMerchantMapper;
    @Autowired
    private AgentAliRefundOrderMapper agentAliRefundOrderMapper;
    /**
     * The target-side mappers from here down receive the copied rows; the pay, WX pay, Ali pay and
     * refund mappers are also queried first to detect rows that already exist.
     */
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;
    @Autowired
    private AgentOrderWXPayMapper agentOrderWXPayMapper;
    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;
    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;
    @Autowired
    private AgentOrderWXRefundMapper agentOrderWXRefundMapper;
    @Autowired
    private AgentOrderRefundThirdMapper agentOrderRefundThirdMapper;
    @Autowired
    private AgentOrderPayThirdMapper agentOrderPayThirdMapper;
    @Autowired
    private AgentOrderProrataMapper agentOrderProrataMapper;
    @Autowired
    private AgentOrderAliPayMapper agentOrderAliPayMapper;
    @Autowired
    private AgentOrderAliRefundMapper agentOrderAliRefundMapper;
    /**
     * Drives transactions by hand: doTransferPayOrder opens one status per source order and ends
     * it with exactly one commit or rollback.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    @Override
    public void transferOrder() {
        // Start time for the elapsed milliseconds printed in the summary log line.
        long start = System.currentTimeMillis();
        // i is the offset of the next page and, after the loop, the figure logged as the count. It
        // grows by limit after each non-empty page, so 250 source rows give pages at offsets 0,
        // 100 and 200, an empty page at 300, and a logged count of 300.
        int i = 0;
        int limit = 100;
        while (true) {
            // A new criteria and Page are built on each pass with no filter on them, so every
            // source row is a candidate and only the offset carries over from one pass to the
            // next.
            AgentPayOrderCriteria agentPayOrderCriteria = new AgentPayOrderCriteria();
            Page page = new Page();
            page.setOffset(i);
            page.setLimit(limit);
            agentPayOrderCriteria.setPage(page);
            // Offset paging stays lined up across pages because this class never writes to the
            // source pay order table; it only inserts into the target tables.
            List<AgentPayOrderWithBLOBs> agentPayOrderWithBLOBss = agentPayOrderMapper.selectByExampleWithBLOBs(agentPayOrderCriteria);
            // The limit is checked after the fetch, so the page read at offset 1,000,000 is thrown
            // away. At most 10,000 pages, at offsets 0 through 999,900, that is up to 1,000,000
            // orders, are copied in one run.
            if(agentPayOrderWithBLOBss.size() == 0 || i >= 1000000){
                break;
            }else {
                // Failures never escape this call, because doTransferPayOrder catches them order
                // by order, so a bad order does not stop the paging loop.
                doTransferPayOrder(agentPayOrderWithBLOBss);
            }
            // Advances by the page size rather than by the number of rows returned; a short last
            // page still adds the full 100.
            i += limit;
        }
        long end = System.currentTimeMillis();
        // Reports the final offset and the elapsed milliseconds. Orders that failed or were
        // skipped as duplicates are included in the offset, because it counts rows read rather
        // than rows copied.
        log.info("-------转移订单数量：" + i + "------转移订单时常：" + (end - start) + "-------");
    }

    /**
     * 转移支付订单
     * @param agentPayOrderWithBLOBss
     */
    private void doTransferPayOrder(List<AgentPayOrderWithBLOBs> agentPayOrderWithBLOBss) {
        // Each source order is handled in its own transaction, so a failure rolls back the rows
        // already inserted for that order, such as the pay, third-party, transaction or proration
        // rows, and a rerun copies it again.
        for(AgentPayOrderWithBLOBs agentPayOrder :agentPayOrderWithBLOBss){
            // DefaultTransactionDefinition uses REQUIRED propagation with the default isolation,
            // so this begins a new transaction when none is active. The try below ends it with
            // either commit or rollback, never both.
            TransactionStatus status = transactionManager.getTransaction(new DefaultTransactionDefinition());
            try {
                AgentOrderPayCriteria agentOrderPayCriteria = new AgentOrderPayCriteria();
                // Duplicates are detected by order number in the new pay table. A match throws
                // before anything is inserted, so the rollback has nothing to undo and the order
                // is logged as an error; on a rerun, every order copied earlier shows up in the
                // log this way instead of being copied twice.
                agentOrderPayCriteria.createCriteria().andOrderNumberEqualTo(agentPayOrder.getOrderNumber());
                List<AgentOrderPay> agentOrderPays = agentOrderPayMapper.selectByExample(agentOrderPayCriteria);
                if(agentOrderPays.size() != 0){
                    throw new Exception();
                }
                // type and payWay are Byte objects compared with int literals, so they are
                // unboxed. A null type, or a null payWay on a type 0 or 1 order, throws
                // NullPointerException, which the catch handles like any other failure.
                Byte type = agentPayOrder.getType();
                Byte payWay = agentPayOrder.getPayWay();
                // Type 0 goes to the WX path, which uses channel id 1, and type 1 goes to the Ali
                // path, which uses channel id 4. On both paths payWay 0 becomes payType 1, and any
                // other payWay value, for example 1 or 3, becomes payType 2.
                if (type == 0) {
                    if (payWay == 0) {
                        transferToOrderWXPay(agentPayOrder, (byte) 1);
                    } else {
                        transferToOrderWXPay(agentPayOrder, (byte) 2);
                    }
                } else if (type == 1) {
                    if (payWay == 0) {
                        transferToOrderAliPay(agentPayOrder, (byte) 1);
                    } else {
                        transferToOrderAliPay(agentPayOrder, (byte) 2);
                    }
                } else {
                    // Any type other than 0 or 1 is rejected before an insert is made, so the
                    // order is only rolled back and logged.
                    throw new Exception();
                }

                // Reached only when the pay, third-party, transaction, proration, detail and
                // refund inserts for this order have all returned without an exception.
                transactionManager.commit(status);
            }catch (Exception e){
                // Exception covers the checked exceptions thrown by the transfer methods and
                // runtime exceptions from the mappers. All rows inserted for this order are
                // discarded together, and the source order is written to the log as JSON.
                transactionManager.rollback(status);
                e.printStackTrace();
                log.info("err-----" + JSON.toJSON(agentPayOrder));
            }
        }
    }

    /**
     * 记录支付宝支付信息
     * @param agentPayOrder
     * @param payType
     * @throws Exception
     */
    private void transferToOrderAliPay(AgentPayOrderWithBLOBs agentPayOrder, byte payType) throws Exception {
        // Defaults for missing data: agentId stays 0 when the merchant row is absent, and both
        // proration values stay 0 when there is no Ali detail row for the source order.
        Long agentId = 0L;
        int refundCount = 0;
        double prorata = 0;
        double subProrata = 0;
        AgentAlipayOrderCriteria agentAlipayOrderCriteria = new AgentAlipayOrderCriteria();
        agentAlipayOrderCriteria.createCriteria().andOrderIdEqualTo(agentPayOrder.getId());
        // The detail rows are looked up by the source order id. Only the first row supplies the
        // proration and is copied later; any further rows are ignored.
        List<AgentAlipayOrderWithBLOBs> agentAlipayOrders = agentAlipayOrderMapper.selectByExampleWithBLOBs(agentAlipayOrderCriteria);
        if(agentAlipayOrders.size() !=0){
            prorata = agentAlipayOrders.get(0).getProrata();
            subProrata = agentAlipayOrders.get(0).getSubProrata();
        }
        // The refund count comes from a TransferOrderMapper query on the source order id, not from
        // the refund rows this method copies later.
        refundCount = transferOrderMapper.refundOrders(agentPayOrder.getId());
        // The agent id is taken from the merchant record; when there is no merchant row the new
        // order keeps agent id 0.
        AgentMerchant agentMerchant = agentMerchantMapper.selectByPrimaryKey(agentPayOrder.getMerchantId());
        if(agentMerchant != null){
            agentId = agentMerchant.getAgentId();
        }
        AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = new AgentOrderPayWithBLOBs();
        agentOrderPayWithBLOBs.setDetail(agentPayOrder.getOrderDetail());
        agentOrderPayWithBLOBs.setNote(agentPayOrder.getNote());
        agentOrderPayWithBLOBs.setAgentId(agentId);
        agentOrderPayWithBLOBs.setMerchantId(agentPayOrder.getMerchantId());
        agentOrderPayWithBLOBs.setStoreId(agentPayOrder.getStoreId());
        agentOrderPayWithBLOBs.setMerchantUserId(agentPayOrder.getMerchantUserId());
        agentOrderPayWithBLOBs.setStoreUserId(agentPayOrder.getStoreUserId());
        agentOrderPayWithBLOBs.setQrcodeId(agentPayOrder.getQrcodeId());
        // Channel id 4 marks rows written by the Ali path; the same value is set on the
        // transaction row below, while the WX path uses 1 in both places.
        agentOrderPayWithBLOBs.setPayChannelId(4);
        // Copies the source type, which on this path is always 1, because doTransferPayOrder calls
        // this method only for type 1.
        agentOrderPayWithBLOBs.setPayEntry(agentPayOrder.getType());
        agentOrderPayWithBLOBs.setPayTerminal(agentPayOrder.getChannel());
        // payType is the 1 or 2 that the caller chose from payWay.
        agentOrderPayWithBLOBs.setPayType(payType);
        agentOrderPayWithBLOBs.setOrderNumber(agentPayOrder.getOrderNumber());
        agentOrderPayWithBLOBs.setStatus(agentPayOrder.getStatus());
        agentOrderPayWithBLOBs.setAmount(agentPayOrder.getOrderAmount());
        agentOrderPayWithBLOBs.setDiscount(agentPayOrder.getDiscountAmount());
        agentOrderPayWithBLOBs.setRealPayAmount(agentPayOrder.getRealPayAmount());
        agentOrderPayWithBLOBs.setPaidInAmount(agentPayOrder.getPaidInAmount());
        agentOrderPayWithBLOBs.setPayTime(agentPayOrder.getPayTime());
        agentOrderPayWithBLOBs.setProrata(prorata);
        agentOrderPayWithBLOBs.setSubProrata(subProrata);
        agentOrderPayWithBLOBs.setBody(agentPayOrder.getOrderBody());
        agentOrderPayWithBLOBs.setAttach(agentPayOrder.getAttach());
        agentOrderPayWithBLOBs.setRefundCount(refundCount);
        agentOrderPayWithBLOBs.setRefundAmount(agentPayOrder.getRefundAmount());
        agentOrderPayWithBLOBs.setRefundTime(agentPayOrder.getRefundTime());
        agentOrderPayWithBLOBs.setCreateTime(agentPayOrder.getCreateTime());
        agentOrderPayWithBLOBs.setUpdateTime(agentPayOrder.getUpdateTime());
        // The pay row has to be inserted first: every row written after it reads the new order id
        // from this object after this insert.
        agentOrderPayMapper.insertSelective(agentOrderPayWithBLOBs);
        // A third-party row is written only when the source trade number is neither null nor
        // empty; other orders get no such row.
        if(agentPayOrder.getOutTradeNo() != null && !"".equals(agentPayOrder.getOutTradeNo())){
            AgentOrderPayThird agentOrderPayThird = new AgentOrderPayThird();
            agentOrderPayThird.setOrderId(agentOrderPayWithBLOBs.getId());
            agentOrderPayThird.setOutTradeNo(agentPayOrder.getOutTradeNo());
            agentOrderPayThirdMapper.insertSelective(agentOrderPayThird);
        }
        // Exactly one transaction row is written per order, with type 0 and status 3, the order
        // amount as its amount and the pay time as its end time. Every copied refund links to this
        // row's id.
        AgentOrderTransaction agentOrderTransaction = new AgentOrderTransaction();
        agentOrderTransaction.setOrderId(agentOrderPayWithBLOBs.getId());
        agentOrderTransaction.setPayChannelId(4l);
        agentOrderTransaction.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        agentOrderTransaction.setType((byte) 0);
        agentOrderTransaction.setStatus((byte) 3);
        agentOrderTransaction.setAmount(agentOrderPayWithBLOBs.getAmount());
        agentOrderTransaction.setEndTime(agentOrderPayWithBLOBs.getPayTime());
        agentOrderTransaction.setCreateTime(agentOrderPayWithBLOBs.getCreateTime());
        agentOrderTransaction.setUpdateTime(agentOrderPayWithBLOBs.getUpdateTime());
        agentOrderTransactionMapper.insertSelective(agentOrderTransaction);
        // The proration row is written even when there was no Ali detail row, in which case it
        // holds 0 and 0.
        saveProrata(prorata, subProrata, agentOrderPayWithBLOBs);
        //转移支付宝支付订单
        if(agentAlipayOrders.size() > 0){
            // The refund step that follows runs whether or not a detail row was copied, so an
            // order with refunds but no Ali detail still gets its refund rows; an exception in
            // either step aborts the whole order.
            transferOrderAliPay(agentAlipayOrders.get(0), agentOrderPayWithBLOBs);
        }
        //转移支付宝退款订单
        doTransferRefundAliOrder(agentPayOrder, agentOrderPayWithBLOBs, agentOrderTransaction);
    }

    /**
     * 转移支付宝退款订单
     * @param agentPayOrder
     * @param agentOrderPayWithBLOBs
     * @param agentOrderTransaction
     * @throws Exception
     */
    private void doTransferRefundAliOrder(AgentPayOrderWithBLOBs agentPayOrder, AgentOrderPayWithBLOBs agentOrderPayWithBLOBs, AgentOrderTransaction agentOrderTransaction) throws Exception {
        // This looks for refund rows under the new pay order id created moments earlier, not the
        // source id. If any exist, the exception rolls back this order's pay, transaction,
        // proration and detail rows.
        AgentOrderRefundCriteria agentOrderRefundCriteria = new AgentOrderRefundCriteria();
        agentOrderRefundCriteria.createCriteria().andOrderIdEqualTo(agentOrderPayWithBLOBs.getId());
        List<AgentOrderRefund> agentOrderRefunds = agentOrderRefundMapper.selectByExample(agentOrderRefundCriteria);
        if(agentOrderRefunds.size() != 0){
            throw new Exception();
        }
        AgentRefundOrderCriteria agentRefundOrderCriteria = new AgentRefundOrderCriteria();
        // Source refunds are found by the source pay order id, while the rows written are linked
        // to the new pay order and transaction ids.
        agentRefundOrderCriteria.createCriteria().andPayOrderIdEqualTo(agentPayOrder.getId());
        List<AgentRefundOrder> agentRefundOrders = agentRefundOrderMapper.selectByExample(agentRefundOrderCriteria);
        // With no source refunds the loop does not run and the order still commits, with the
        // refund count taken from the mapper query.
        for (int i = 0; i < agentRefundOrders.size(); i++){
            AgentRefundOrder agentRefundOrder = agentRefundOrders.get(i);
            AgentOrderRefund agentOrderRefund = new AgentOrderRefund();
            agentOrderRefund.setOrderId(agentOrderPayWithBLOBs.getId());
            // Every copied refund of an order points at the same single transaction row created
            // for the payment.
            agentOrderRefund.setOrderTranscationId(agentOrderTransaction.getId());
            agentOrderRefund.setMerchantId(agentRefundOrder.getMerchantId());
            agentOrderRefund.setMerchantUserId(agentRefundOrder.getMerchantUserId());
            agentOrderRefund.setStoreId(agentRefundOrder.getStoreId());
            agentOrderRefund.setRefundOrderNumber(agentRefundOrder.getRefundOrderNumber());
            agentOrderRefund.setStatus(agentRefundOrder.getStatus());
            agentOrderRefund.setRefundAmount(agentRefundOrder.getRefundAmount());
            agentOrderRefund.setCreateTime(agentRefundOrder.getCreateTime());
            agentOrderRefund.setUpdateTime(agentRefundOrder.getUpdateTime());
            agentOrderRefund.setRefundTime(agentRefundOrder.getRefundTime());
            // Refund rows get pay entry 0 on both the Ali and WX paths, whereas the pay row copies
            // the source type.
            agentOrderRefund.setPayEntry((byte)0);
            // Inserted before the third-party and detail rows, because both of them read this
            // refund's new id.
            agentOrderRefundMapper.insertSelective(agentOrderRefund);
            // A third-party refund row is written only for a non-empty refund number, and that
            // number is stored in the outTradeNo field.
            if(agentRefundOrder.getOutRefundNo() != null && !"".equals(agentRefundOrder.getOutRefundNo())){
                AgentOrderRefundThird agentOrderRefundThird = new AgentOrderRefundThird();
                agentOrderRefundThird.setOrderRefundId(agentOrderRefund.getId());
                agentOrderRefundThird.setOutTradeNo(agentRefundOrder.getOutRefundNo());
                agentOrderRefundThirdMapper.insertSelective(agentOrderRefundThird);
            }
            // The detail lookup uses the source refund id, and the rows written link to the new
            // refund id.
            transferToOrderAliRefund(agentRefundOrder,agentOrderRefund);
        }
    }

    /**
     * Copies every Ali refund detail row of one source refund, not just the first as the pay
     * detail step does. There is no check for existing rows here, and a refund with no detail rows
     * adds nothing.
     */
    private void transferToOrderAliRefund(AgentRefundOrder source, AgentOrderRefund agentOrderRefund) throws Exception {
        AgentAliRefundOrderCriteria agentAliRefundOrderCriteria = new AgentAliRefundOrderCriteria();
        agentAliRefundOrderCriteria.createCriteria().andRefundOrderIdEqualTo(source.getId());
        List<AgentAliRefundOrder> agentAliRefundOrders = agentAliRefundOrderMapper.selectByExample(agentAliRefundOrderCriteria);
        for(int i = 0; i < agentAliRefundOrders.size(); i++){
            AgentAliRefundOrder agentAliRefundOrder = agentAliRefundOrders.get(i);
            AgentOrderAliRefund agentOrderAliRefund = new AgentOrderAliRefund();
            agentOrderAliRefund.setOrderRefundId(agentOrderRefund.getId());
            agentOrderAliRefund.setTradeNo(agentAliRefundOrder.getTradeNo());
            agentOrderAliRefund.setBuyerLogonId(agentAliRefundOrder.getBuyerLogonId());
            agentOrderAliRefund.setFundChange(agentAliRefundOrder.getFundChange());
            agentOrderAliRefund.setStoreName(agentAliRefundOrder.getStoreName());
            agentOrderAliRefund.setBuyerUserId(agentAliRefundOrder.getBuyerUserId());
            agentOrderAliRefund.setSendBackFee(agentAliRefundOrder.getSendBackFee());
            agentOrderAliRefund.setCreateTime(agentAliRefundOrder.getCreateTime());
            agentOrderAliRefund.setUpdateTime(agentAliRefundOrder.getUpdateTime());
            // The item list is copied as a single field value, with no parsing.
            agentOrderAliRefund.setRefundDetailItemList(agentAliRefundOrder.getRefundDetailItemList());
            agentOrderAliRefundMapper.insertSelective(agentOrderAliRefund);
        }
    }

    /**
     * 记录支付宝支付
     * @param agentAlipayOrder
     * @param agentOrderPayWithBLOBs
     */
    private void transferOrderAliPay(AgentAlipayOrderWithBLOBs agentAlipayOrder, AgentOrderPayWithBLOBs agentOrderPayWithBLOBs) throws Exception {
        // The ISV id stays 0 when the merchant has no Ali merchant mapping; when it has several,
        // the first returned is used.
        long aliIsvId = 0l;
        AgentAliPayMerchantCriteria agentAliPayMerchantCriteria = new AgentAliPayMerchantCriteria();
        // The merchant id is read from the new pay row, which copied it from the source order.
        agentAliPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(agentOrderPayWithBLOBs.getMerchantId());
        List<AgentAliPayMerchant> agentAliPayMerchants = agentAliPayMerchantMapper.selectByExample(agentAliPayMerchantCriteria);
        if(agentAliPayMerchants.size() != 0){
            AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchants.get(0);
            aliIsvId = agentAliPayMerchant.getAliIsvId();
        }
        AgentOrderAliPayCriteria agentOrderAliPayCriteria = new AgentOrderAliPayCriteria();
        agentOrderAliPayCriteria.createCriteria().andOrderIdEqualTo(agentOrderPayWithBLOBs.getId());
        // This check runs after the pay row insert and inside the same transaction, so it can only
        // see detail rows for an id that this transaction has just created.
        List<AgentOrderAliPay> agentOrderAliPays = agentOrderAliPayMapper.selectByExample(agentOrderAliPayCriteria);
        // An existing detail row for the new order id aborts the order. The exception reaches the
        // per-order catch, which rolls the order back.
        if(agentOrderAliPays.size() != 0){
            throw new Exception();
        }
        AgentOrderAliPayWithBLOBs agentOrderAliPay = new AgentOrderAliPayWithBLOBs();
        agentOrderAliPay.setOrderId(agentOrderPayWithBLOBs.getId());
        agentOrderAliPay.setTradeNo(agentAlipayOrder.getTradeNo());
        agentOrderAliPay.setBuyerLogonId(agentAlipayOrder.getBuyerLogonId());
        agentOrderAliPay.setTotalAmount(agentAlipayOrder.getTotalAmount());
        agentOrderAliPay.setReceiptAmount(agentAlipayOrder.getReceiptAmount());
        agentOrderAliPay.setBuyerPayAmount(agentAlipayOrder.getBuyerPayAmount());
        agentOrderAliPay.setPointAmount(agentAlipayOrder.getPointAmount());
        agentOrderAliPay.setInvoiceAmount(agentAlipayOrder.getInvoiceAmount());
        agentOrderAliPay.setCardBalance(agentAlipayOrder.getCardBalance());
        agentOrderAliPay.setStoreName(agentAlipayOrder.getStoreName());
        agentOrderAliPay.setBuyerUserId(agentAlipayOrder.getBuyerUserId());
        agentOrderAliPay.setCreateTime(agentAlipayOrder.getCreateTime());
        agentOrderAliPay.setUpdateTime(agentAlipayOrder.getUpdateTime());
        agentOrderAliPay.setDiscountGoodsDetail(agentAlipayOrder.getDiscountGoodsDetail());
        agentOrderAliPay.setFundBillList(agentAlipayOrder.getFundBillList());
        agentOrderAliPay.setAliIsvId(aliIsvId);
        // Writes one detail row, copied from the first source detail row that the caller passed
        // in.
        agentOrderAliPayMapper.insertSelective(agentOrderAliPay);
    }

    /**
     * 记录微信支付订单
     * @param agentPayOrder
     * @param payType
     * @throws Exception
     */
    private void transferToOrderWXPay(AgentPayOrderWithBLOBs agentPayOrder, byte payType) throws Exception {
        // The WX path matches the Ali path step by step; the differences are that detail rows are
        // read without BLOB columns, channel id 1 is used, and the WX merchant and refund tables
        // are used.
        Long agentId = 0L;
        int refundCount = 0;
        double prorata = 0;
        double subProrata = 0;
        AgentWXPayOrderCriteria agentWXPayOrderCriteria = new AgentWXPayOrderCriteria();
        agentWXPayOrderCriteria.createCriteria().andOrderIdEqualTo(agentPayOrder.getId());
        // As on the Ali path, only the first WX detail row supplies the proration and is copied.
        List<AgentWXPayOrder> agentWXPayOrders = agentWXPayOrderMapper.selectByExample(agentWXPayOrderCriteria);
        if(agentWXPayOrders.size() !=0){
            prorata = agentWXPayOrders.get(0).getProrata();
            subProrata = agentWXPayOrders.get(0).getSubProrata();
        }
        // The refund count uses the same TransferOrderMapper query as the Ali path, keyed by the
        // source order id.
        refundCount = transferOrderMapper.refundOrders(agentPayOrder.getId());
        AgentMerchant agentMerchant = agentMerchantMapper.selectByPrimaryKey(agentPayOrder.getMerchantId());
        if(agentMerchant != null){
            agentId = agentMerchant.getAgentId();
        }
        AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = new AgentOrderPayWithBLOBs();
        agentOrderPayWithBLOBs.setDetail(agentPayOrder.getOrderDetail());
        agentOrderPayWithBLOBs.setNote(agentPayOrder.getNote());
        agentOrderPayWithBLOBs.setAgentId(agentId);
        agentOrderPayWithBLOBs.setMerchantId(agentPayOrder.getMerchantId());
        agentOrderPayWithBLOBs.setStoreId(agentPayOrder.getStoreId());
        agentOrderPayWithBLOBs.setMerchantUserId(agentPayOrder.getMerchantUserId());
        agentOrderPayWithBLOBs.setStoreUserId(agentPayOrder.getStoreUserId());
        agentOrderPayWithBLOBs.setQrcodeId(agentPayOrder.getQrcodeId());
        // Channel id 1 marks rows written by the WX path; it is repeated on the transaction row
        // below.
        agentOrderPayWithBLOBs.setPayChannelId(1);
        // Copies the source type, which on this path is always 0, because doTransferPayOrder calls
        // this method only for type 0.
        agentOrderPayWithBLOBs.setPayEntry(agentPayOrder.getType());
        agentOrderPayWithBLOBs.setPayTerminal(agentPayOrder.getChannel());
        agentOrderPayWithBLOBs.setPayType(payType);
        agentOrderPayWithBLOBs.setOrderNumber(agentPayOrder.getOrderNumber());
        agentOrderPayWithBLOBs.setStatus(agentPayOrder.getStatus());
        agentOrderPayWithBLOBs.setAmount(agentPayOrder.getOrderAmount());
        agentOrderPayWithBLOBs.setDiscount(agentPayOrder.getDiscountAmount());
        agentOrderPayWithBLOBs.setRealPayAmount(agentPayOrder.getRealPayAmount());
        agentOrderPayWithBLOBs.setPaidInAmount(agentPayOrder.getPaidInAmount());
        agentOrderPayWithBLOBs.setPayTime(agentPayOrder.getPayTime());
        agentOrderPayWithBLOBs.setProrata(prorata);
        agentOrderPayWithBLOBs.setSubProrata(subProrata);
        agentOrderPayWithBLOBs.setBody(agentPayOrder.getOrderBody());
        agentOrderPayWithBLOBs.setAttach(agentPayOrder.getAttach());
        agentOrderPayWithBLOBs.setRefundCount(refundCount);
        agentOrderPayWithBLOBs.setRefundAmount(agentPayOrder.getRefundAmount());
        agentOrderPayWithBLOBs.setRefundTime(agentPayOrder.getRefundTime());
        agentOrderPayWithBLOBs.setCreateTime(agentPayOrder.getCreateTime());
        agentOrderPayWithBLOBs.setUpdateTime(agentPayOrder.getUpdateTime());
        // As on the Ali path, every later insert for this order reads the new id from this object,
        // so this insert must come first.
        agentOrderPayMapper.insertSelective(agentOrderPayWithBLOBs);
        // As on the Ali path, a third-party row is written only when the trade number is neither
        // null nor empty.
        if(agentPayOrder.getOutTradeNo() != null && !"".equals(agentPayOrder.getOutTradeNo())){
            AgentOrderPayThird agentOrderPayThird = new AgentOrderPayThird();
            agentOrderPayThird.setOrderId(agentOrderPayWithBLOBs.getId());
            agentOrderPayThird.setOutTradeNo(agentPayOrder.getOutTradeNo());
            agentOrderPayThirdMapper.insertSelective(agentOrderPayThird);
        }
        // One transaction row per order, with type 0 and status 3; the refunds copied below link
        // to its id.
        AgentOrderTransaction agentOrderTransaction = new AgentOrderTransaction();
        agentOrderTransaction.setOrderId(agentOrderPayWithBLOBs.getId());
        agentOrderTransaction.setPayChannelId(1l);
        agentOrderTransaction.setPayEntry(agentOrderPayWithBLOBs.getPayEntry());
        agentOrderTransaction.setType((byte) 0);
        agentOrderTransaction.setStatus((byte) 3);
        agentOrderTransaction.setAmount(agentOrderPayWithBLOBs.getAmount());
        agentOrderTransaction.setEndTime(agentOrderPayWithBLOBs.getPayTime());
        agentOrderTransaction.setCreateTime(agentOrderPayWithBLOBs.getCreateTime());
        agentOrderTransaction.setUpdateTime(agentOrderPayWithBLOBs.getUpdateTime());
        agentOrderTransactionMapper.insertSelective(agentOrderTransaction);
        // Writes a proration row even without a WX detail row, holding 0 and 0 in that case.
        saveProrata(prorata, subProrata, agentOrderPayWithBLOBs);
        //转移微信支付订单
        if(agentWXPayOrders.size() > 0){
            // As on the Ali path, the refund copy below runs even when there was no detail row to
            // copy.
            transferOrderWxPay(agentWXPayOrders.get(0), agentOrderPayWithBLOBs);
        }
        //转移微信退款订单
        doTransferRefundWxOrder(agentPayOrder, agentOrderPayWithBLOBs, agentOrderTransaction);
    }

    /**
     * 保存订单分账比例
     * @param prorata
     * @param subProrata
     * @param agentOrderPayWithBLOBs
     */
    private void saveProrata(double prorata, double subProrata, AgentOrderPayWithBLOBs agentOrderPayWithBLOBs) {
        // Writes one proration row per new order. Agent and merchant ids come from the pay row, so
        // an order whose merchant was missing gets agent id 0 here too, and the timestamps match
        // the pay row.
        AgentOrderProrata agentOrderProrata = new AgentOrderProrata();
        agentOrderProrata.setOrderId(agentOrderPayWithBLOBs.getId());
        agentOrderProrata.setAgentId(agentOrderPayWithBLOBs.getAgentId());
        agentOrderProrata.setMerchantId(agentOrderPayWithBLOBs.getMerchantId());
        agentOrderProrata.setProrata(prorata);
        agentOrderProrata.setSubProrata(subProrata);
        agentOrderProrata.setCreateTime(agentOrderPayWithBLOBs.getCreateTime());
        agentOrderProrata.setUpdateTime(agentOrderPayWithBLOBs.getUpdateTime());
        agentOrderProrataMapper.insertSelective(agentOrderProrata);
    }

    /**
     * 记录微信支付
     * @param agentWXPayOrder
     * @param agentOrderPayWithBLOBs
     */
    private void transferOrderWxPay(AgentWXPayOrder agentWXPayOrder, AgentOrderPayWithBLOBs agentOrderPayWithBLOBs) throws Exception {
        // The ISV id stays 0 when there is no WX merchant mapping; with several mappings, the
        // first returned is used.
        long wxIsvId = 0l;
        AgentWXPayMerchantCriteria agentWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
        // The merchant id is taken from the new pay row, which holds the source order's merchant
        // id.
        agentWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(agentOrderPayWithBLOBs.getMerchantId());
        List<AgentWXPayMerchant> agentWXPayMerchants = agentWXPayMerchantMapper.selectByExample(agentWXPayMerchantCriteria);
        if(agentWXPayMerchants.size() != 0){
            AgentWXPayMerchant agentWXPayMerchant = agentWXPayMerchants.get(0);
            wxIsvId = agentWXPayMerchant.getWxIsvId();
        }
        AgentOrderWXPayCriteria agentOrderWXPayCriteria = new AgentOrderWXPayCriteria();
        agentOrderWXPayCriteria.createCriteria().andOrderIdEqualTo(agentOrderPayWithBLOBs.getId());
        // Runs after the pay row insert in the same transaction, so only rows tied to the new id
        // can match.
        List<AgentOrderWXPay> agentOrderWXPays = agentOrderWXPayMapper.selectByExample(agentOrderWXPayCriteria);
        // An existing detail row for the new order id aborts the order. The exception reaches the
        // per-order catch, which rolls the order back.
        if(agentOrderWXPays.size() != 0){
            throw new Exception();
        }
        AgentOrderWXPay agentOrderWXPay = new AgentOrderWXPay();
        agentOrderWXPay.setOrderId(agentOrderPayWithBLOBs.getId());
        agentOrderWXPay.setTransactionId(agentWXPayOrder.getTransactionId());
        agentOrderWXPay.setReturnMsg(agentWXPayOrder.getReturnMsg());
        agentOrderWXPay.setOpenid(agentWXPayOrder.getOpenid());
        agentOrderWXPay.setIsSubscribe(agentWXPayOrder.getIsSubscribe());
        agentOrderWXPay.setSubOpenid(agentWXPayOrder.getSubOpenid());
        agentOrderWXPay.setSubIsSubscribe(agentWXPayOrder.getSubIsSubscribe());
        agentOrderWXPay.setBankType(agentWXPayOrder.getBankType());
        agentOrderWXPay.setFeeType(agentWXPayOrder.getFeeType());
        agentOrderWXPay.setCashFeeType(agentWXPayOrder.getCashFeeType());
        agentOrderWXPay.setCashFee(agentWXPayOrder.getCashFee());
        agentOrderWXPay.setCouponFee(agentWXPayOrder.getCouponFee());
        agentOrderWXPay.setWxIsvId(wxIsvId);
        agentOrderWXPay.setCreateTime(agentWXPayOrder.getCreateTime());
        agentOrderWXPay.setUpdateTime(agentWXPayOrder.getUpdateTime());
        // One WX detail row per order, copied from the first source detail row that the caller
        // selected.
        agentOrderWXPayMapper.insertSelective(agentOrderWXPay);
    }

    /**
     * 转移微信退款订单
     * @param agentPayOrder
     * @param agentOrderPayWithBLOBs
     */
    private void doTransferRefundWxOrder(AgentPayOrderWithBLOBs agentPayOrder, AgentOrderPayWithBLOBs agentOrderPayWithBLOBs, AgentOrderTransaction agentOrderTransaction) throws Exception {
        // This looks for refund rows under the new pay order id created moments earlier, not the
        // source id. If any exist, the exception rolls back this order's pay, transaction,
        // proration and detail rows.
        AgentOrderRefundCriteria agentOrderRefundCriteria = new AgentOrderRefundCriteria();
        agentOrderRefundCriteria.createCriteria().andOrderIdEqualTo(agentOrderPayWithBLOBs.getId());
        List<AgentOrderRefund> agentOrderRefunds = agentOrderRefundMapper.selectByExample(agentOrderRefundCriteria);
        if(agentOrderRefunds.size() != 0){
            throw new Exception();
        }
        AgentRefundOrderCriteria agentRefundOrderCriteria = new AgentRefundOrderCriteria();
        // Source refunds are matched by the source pay order id; the rows written link to the new
        // pay order and transaction.
        agentRefundOrderCriteria.createCriteria().andPayOrderIdEqualTo(agentPayOrder.getId());
        List<AgentRefundOrder> agentRefundOrders = agentRefundOrderMapper.selectByExample(agentRefundOrderCriteria);
        // With no source refunds nothing is written here and the order still commits.
        for (int i = 0; i < agentRefundOrders.size(); i++){
            AgentRefundOrder agentRefundOrder = agentRefundOrders.get(i);
            AgentOrderRefund agentOrderRefund = new AgentOrderRefund();
            agentOrderRefund.setOrderId(agentOrderPayWithBLOBs.getId());
            // All refunds of the order share the single transaction row inserted for the payment.
            agentOrderRefund.setOrderTranscationId(agentOrderTransaction.getId());
            agentOrderRefund.setMerchantId(agentRefundOrder.getMerchantId());
            agentOrderRefund.setMerchantUserId(agentRefundOrder.getMerchantUserId());
            agentOrderRefund.setStoreId(agentRefundOrder.getStoreId());
            agentOrderRefund.setRefundOrderNumber(agentRefundOrder.getRefundOrderNumber());
            agentOrderRefund.setStatus(agentRefundOrder.getStatus());
            agentOrderRefund.setRefundAmount(agentRefundOrder.getRefundAmount());
            agentOrderRefund.setCreateTime(agentRefundOrder.getCreateTime());
            agentOrderRefund.setUpdateTime(agentRefundOrder.getUpdateTime());
            agentOrderRefund.setRefundTime(agentRefundOrder.getRefundTime());
            // Refund rows get pay entry 0 on this path as well as on the Ali path.
            agentOrderRefund.setPayEntry((byte)0);
            // Inserted before the third-party and WX detail rows, because both read this refund's
            // new id.
            agentOrderRefundMapper.insertSelective(agentOrderRefund);
            // A third-party refund row is written only for a non-empty refund number, stored as
            // outTradeNo.
            if(agentRefundOrder.getOutRefundNo() != null && !"".equals(agentRefundOrder.getOutRefundNo())){
                AgentOrderRefundThird agentOrderRefundThird = new AgentOrderRefundThird();
                agentOrderRefundThird.setOrderRefundId(agentOrderRefund.getId());
                agentOrderRefundThird.setOutTradeNo(agentRefundOrder.getOutRefundNo());
                agentOrderRefundThirdMapper.insertSelective(agentOrderRefundThird);
            }
            // The WX refund details are looked up by the source refund id and linked to the new
            // refund row.
            transferToOrderWXRefund(agentRefundOrder,agentOrderRefund);
        }
    }

    /**
     * 记录微信支付退款
     * @param source
     * @throws Exception
     */
    private void transferToOrderWXRefund(AgentRefundOrder source, AgentOrderRefund agentOrderRefund) throws Exception {
        AgentWXRefundOrderCriteria agentWXRefundOrderCriteria = new AgentWXRefundOrderCriteria();
        // Every WX refund detail row of the source refund is copied, with no check for existing
        // rows; a refund with no detail rows adds nothing.
        agentWXRefundOrderCriteria.createCriteria().andRefundOrderIdEqualTo(source.getId());
        List<AgentWXRefundOrder> agentWXRefundOrders = agentWXRefundOrderMapper.selectByExample(agentWXRefundOrderCriteria);
        for(int i = 0; i < agentWXRefundOrders.size(); i++){
            AgentWXRefundOrder agentWXRefundOrder = agentWXRefundOrders.get(i);
            AgentOrderWXRefund agentOrderWXRefund = new AgentOrderWXRefund();
            agentOrderWXRefund.setOrderRefundId(agentOrderRefund.getId());
            agentOrderWXRefund.setRefundId(agentWXRefundOrder.getRefundId());
            agentOrderWXRefund.setRefundChannel(agentWXRefundOrder.getRefundChannel());
            agentOrderWXRefund.setRefundFeeType(agentWXRefundOrder.getRefundFeeType());
            agentOrderWXRefund.setCashRefundFee(agentWXRefundOrder.getCashRefundFee());
            agentOrderWXRefund.setCashRefundFeeType(agentWXRefundOrder.getCashRefundFeeType());
            agentOrderWXRefund.setCouponRefundFee(agentWXRefundOrder.getCouponRefundFee());
            agentOrderWXRefund.setCreateTime(agentWXRefundOrder.getCreateTime());
            agentOrderWXRefund.setUpdateTime(agentWXRefundOrder.getUpdateTime());
            // Each detail row links to the new refund id, so several detail rows of one source
            // refund stay grouped under one copied refund.
            agentOrderWXRefundMapper.insertSelective(agentOrderWXRefund);
        }
    }
}
