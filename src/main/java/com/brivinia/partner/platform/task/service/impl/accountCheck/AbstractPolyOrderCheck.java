/*
 * Shared reconciliation flow for aggregated-payment channel bills. check() signs and posts a bill
 * request for one day, downloads the bill from the returned URL and hands its text to the
 * subclass's checkBill. It then reruns the merchant platform and agent order statistics for that
 * day. Subclasses parse their own bill format and call checkPay or checkRefund per entry. Those
 * methods compare the bill with the local order or refund, correct it where they differ, report
 * the change through the subclass's record, and store the fee and trade time on the transaction.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivitra.domain.payment.model.orderPay.model.OrderPay;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.OrderRefund;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.SignatureUtils;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.model.AgentOrderPay;
import com.brivinia.partner.platform.task.dao.OrderCheckMapper;
import com.brivinia.partner.platform.task.dao.mapper.AutoOrderRefundMapper;
import com.brivinia.partner.platform.task.dao.model.AutoOrderRefund;
import com.brivinia.partner.platform.task.dao.model.AutoOrderRefundCriteria;
import com.brivinia.partner.platform.task.service.CountOrderAgentService;
import com.brivinia.partner.platform.task.service.MerchantPlatformCountOrderService;
import com.brivinia.partner.platform.task.service.OrderCheckService;
import com.brivinia.partner.platform.task.service.impl.accountCheck.request.CJPayBillDownloadRequest;
import com.brivinia.partner.platform.task.service.impl.accountCheck.response.CJPayBillDownloadResponse;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * 聚合平台通道对账（拉卡拉、网商），同聚合2.0对账（CJPayOrderServiceImpl）：向聚合平台请求通道某日账单
 * （签名同聚合2.0），取回账单地址处的账单，逐笔核对：
 * 支付与本地订单金额、状态、实收不一致时，订单改为已支付（已退款、已撤销、部分退款除外）并取账单实收，记对账修改记录；
 * 退款与本地退款金额、商户退款金额、状态不一致时，退款改为成功并取账单商户退款金额，记对账修改记录；
 * 支付和退款的交易流水记下账单手续费与交易时间；最后重新统计当日商户平台与代理商订单。
 */
public abstract class AbstractPolyOrderCheck {
    private static final Logger log = LoggerFactory.getLogger(AbstractPolyOrderCheck.class);

    /**
     * appid is placed in the request. appsecret is only passed to the signing call and is not set
     * on the request itself.
     */
    @Value("${poly.pay.customer.appid:''}")
    private String appid;
    @Value("${poly.pay.customer.secret:''}")
    private String appsecret;
    @Value("${api.poly.host}")
    private String polyHost;

    @Autowired
    private OrderCheckMapper orderCheckMapper;
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;
    @Autowired
    private AutoOrderRefundMapper autoOrderRefundMapper;
    @Autowired
    private OrderCheckService orderCheckService;
    @Autowired
    private MerchantPlatformCountOrderService merchantPlatformCountOrderService;
    @Autowired
    private CountOrderAgentService countOrderAgentService;

    /**
     * 逐笔核对账单内容（checkPay / checkRefund）
     */
    protected abstract void checkBill(String bill, Date date) throws Exception;

    /**
     * 记录对账修改：type 0 支付（id 为订单id），1 退款（id 为退款id）
     */
    protected abstract void record(Long id, String number, String old, String modify, int type, Date date);

    /**
     * @param date 账单日期，为空时取前一日
     */
    protected void check(Date date, String billDownload, String channel) {
        // A missing date means the same moment one day earlier; the time of day is kept, but only
        // the yyyy-MM-dd part is sent.
        if (date == null) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            date = cal.getTime();
        }
        String reqDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        CJPayBillDownloadRequest request = new CJPayBillDownloadRequest();
        request.setAppid(appid);
        // A random 32-digit nonce makes each signed request differ.
        request.setNonceStr(RandomStringUtils.randomNumeric(32));
        request.setBillDate(reqDate);
        // The signature is computed after every other field is set, so a field changed afterwards
        // would no longer match the signed content.
        request.setSign(SignatureUtils.sign(request, appsecret));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.parseMediaType("application/json; charset=UTF-8"));
        String responseBody = new RestTemplate().postForObject(polyHost + billDownload, new HttpEntity<>(JSON.toJSONString(request), headers), String.class);
        log.info("{}账单请求：{}，响应：{}", channel, reqDate, responseBody);
        Result<CJPayBillDownloadResponse> result = JSON.parseObject(responseBody, new TypeReference<Result<CJPayBillDownloadResponse>>() {
        });
        // A failed result, missing data or a blank bill URL ends the run before any statistics are
        // recomputed.
        if (!result.isSuccess() || result.getData() == null || StringUtils.isBlank(result.getData().getBillUrl())) {
            log.error("{}对账失败：未取得账单 {} 异常信息：{}", channel, reqDate, result.getErrMsg());
            return;
        }
        String bill;
        try (InputStream inputStream = new URL(result.getData().getBillUrl()).openStream()) {
            // The whole bill is read into memory and decoded as UTF-8 before parsing.
            bill = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("{}对账失败：账单下载失败 {}", channel, reqDate, e);
            return;
        }
        try {
            // A parse or check failure is only logged. The statistics below still run and see
            // whatever corrections were made before the failure.
            checkBill(bill, date);
        } catch (Exception e) {
            log.error("{}对账失败：账单解析失败 {}", channel, reqDate, e);
        }
        //统计商户平台订单
        merchantPlatformCountOrderService.orderStatistic(date);
        //统计代理商订单
        countOrderAgentService.countOrderNew2(date);
    }

    protected void checkPay(String orderNumber, BigDecimal amount, BigDecimal paidInAmount, String tradeTime, BigDecimal serviceFee, Date date) {
        // An order number with no local order is logged and skipped, and no transaction update is
        // made for it.
        AgentOrderPay orderQuery = orderCheckMapper.obtainPayOrder(orderNumber);
        if (orderQuery == null) {
            log.error("商户平台账单未查到：{}", orderNumber);
            return;
        }
        String old = JSON.toJSONString(orderQuery);
        Byte status = orderQuery.getStatus();
        // Paid covers paid-success, refunded and partly refunded, since a refunded order was paid
        // first.
        boolean paid = OrderPay.Status.PAYSUCCESS.getCode().equals(status) || OrderPay.Status.REFUNDS.getCode().equals(status)
                || OrderPay.Status.SECTION.getCode().equals(status);
        // The order matches only when the amount, a paid status and a non-null paid-in amount all
        // agree with the bill. compareTo ignores scale, so 10.0 and 10.00 count as equal.
        if (!(orderQuery.getAmount().compareTo(amount) == 0 && paid
                && orderQuery.getPaidInAmount() != null && orderQuery.getPaidInAmount().compareTo(paidInAmount) == 0)) {
            // Only orders that are neither paid nor revoked are set to paid success; the others
            // keep their status and only take the bill's paid-in amount.
            if (!(paid || OrderPay.Status.REVOKED.getCode().equals(status))) {
                orderQuery.setStatus(OrderPay.Status.PAYSUCCESS.getCode());
            }
            orderQuery.setPaidInAmount(paidInAmount);
            // The full update by primary key writes every column of the loaded order, including
            // the unchanged ones.
            agentOrderPayMapper.updateByPrimaryKey(orderQuery);
            // old was serialized before the changes, so the record holds the before and after JSON
            // of the order.
            record(orderQuery.getId(), orderNumber, old, JSON.toJSONString(orderQuery), 0, date);
        }
        // Runs whether or not the order needed correction. The fee is stored as an absolute value,
        // and a trade time that fails to parse is passed as null.
        orderCheckService.updateOrderTransaction(orderQuery.getId(), tradeTime(tradeTime, orderNumber), null, serviceFee != null ? serviceFee.abs() : null);
    }

    protected void checkRefund(String refundNumber, BigDecimal amount, BigDecimal paidInAmount, String tradeTime, BigDecimal serviceFee, Date date) {
        AutoOrderRefundCriteria autoOrderRefundCriteria = new AutoOrderRefundCriteria();
        autoOrderRefundCriteria.createCriteria().andRefundOrderNumberEqualTo(refundNumber);
        List<AutoOrderRefund> autoOrderRefundList = autoOrderRefundMapper.selectByExample(autoOrderRefundCriteria);
        if (autoOrderRefundList == null || autoOrderRefundList.isEmpty()) {
            log.error("商户平台退款未查到：{}", refundNumber);
            return;
        }
        // When several refunds share this number, only the first one returned is checked.
        AutoOrderRefund autoOrderRefund = autoOrderRefundList.get(0);
        String old = JSON.toJSONString(autoOrderRefund);
        byte success = (byte) OrderRefund.Status.SUCCESS.getCode();
        // Bill amounts are compared as absolute values, so a refund listed as -5.00 matches a
        // stored refund of 5.00.
        if (!(autoOrderRefund.getRefundAmount().compareTo(amount.abs()) == 0 && Byte.valueOf(success).equals(autoOrderRefund.getStatus())
                && autoOrderRefund.getRefundMerchantAmount() != null && autoOrderRefund.getRefundMerchantAmount().compareTo(paidInAmount.abs()) == 0)) {
            // The status becomes success and the merchant refund amount takes the bill's paid-in
            // value; the refund amount itself is not changed.
            autoOrderRefund.setStatus(success);
            autoOrderRefund.setRefundMerchantAmount(paidInAmount.abs());
            autoOrderRefundMapper.updateByPrimaryKeySelective(autoOrderRefund);
            record(autoOrderRefund.getId(), refundNumber, old, JSON.toJSONString(autoOrderRefund), 1, date);
        }
        orderCheckService.updateOrderTransactionByRefund(autoOrderRefund.getOrderTranscationId(), tradeTime(tradeTime, refundNumber), null,
                serviceFee != null ? serviceFee.abs() : null);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss. A null string makes parse throw NullPointerException, which is
     * caught together with ParseException, so both cases log and return null.
     */
    private static Date tradeTime(String tradeTime, String number) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tradeTime);
        } catch (ParseException | NullPointerException e) {
            log.error("对账交易时间转换失败：{}，该笔交易时间将不会被更新", number);
            return null;
        }
    }
}
