/*
 * Downloads a daily bill from the aggregated payment host, saves it as a CSV file in a local
 * directory and checks each row against the stored payment orders and refund records. When a
 * stored order or refund differs from the bill, it is corrected and a before-and-after snapshot is
 * saved. orderChecking drives the whole flow: signed request, file download, CSV parse, a call to
 * orderComparsion for each row, then merchant and agent statistics for the same date.
 * orderComparsion uses isSameAsBill for pay rows and isSameAsRefundBill for refund rows to decide
 * whether anything must change.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.brivitra.domain.payment.model.orderPay.model.OrderPay;
import com.brivitra.domain.payment.model.orderPay.model.OrderPayRepository;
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
import com.brivinia.partner.platform.task.service.accountCheck.CJPayOrderService;
import com.brivinia.partner.platform.task.service.impl.OrderCheckServiceImpl;
import com.brivinia.partner.platform.task.service.impl.accountCheck.model.CJPayOrder;
import com.brivinia.partner.platform.task.service.impl.accountCheck.model.OrderChecking;
import com.brivinia.partner.platform.task.service.impl.accountCheck.model.OrderCheckingRepositry;
import com.brivinia.partner.platform.task.service.impl.accountCheck.request.CJPayBillDownloadRequest;
import com.brivinia.partner.platform.task.service.impl.accountCheck.response.CJPayBillDownloadResponse;
import com.csvreader.CsvReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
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
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

import java.net.HttpURLConnection;

@Service
public class CJPayOrderServiceImpl implements CJPayOrderService {
    private static final Logger log = LoggerFactory.getLogger(CJPayOrderServiceImpl.class);

    @Value("${poly.pay.customer.appid:''}")
    private String appid;
    @Value("${poly.pay.customer.secret:''}")
    private String appsecret;
    @Value("${tmp_address:''}")
    private String address;

    @Autowired
    private OrderCheckService orderCheckService;


    /**
     * Set only through setCjPolyHost, which Spring calls during injection; it is read when
     * orderChecking builds the bill download URL.
     */
    private String CJ_POLY_HOST;
    @Value("${api.poly.host}")
    public void setCjPolyHost(String cjPolyHost) {
        // A blank or missing property falls back to the fixed default host, so the download URL
        // always has a host part.
        if (StringUtils.isBlank(cjPolyHost)) {
            this.CJ_POLY_HOST = "http://api.poly.example";
        } else {
            this.CJ_POLY_HOST = cjPolyHost;
        }
    }

    /**
     * Appended to CJ_POLY_HOST to form the full bill download endpoint.
     */
    private static final String BILLDOWNLOAD = "/v2/bill/download";

    @Autowired
    private OrderCheckMapper orderCheckMapper;

    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;

    @Autowired
    private CountOrderAgentService countOrderAgentService;

    private final OrderCheckingRepositry orderCheckingRepositry;
    private final OrderPayRepository orderPayRepository;
    private final AutoOrderRefundMapper autoOrderRefundMapper;
    private final OrderCheckServiceImpl orderCheckServiceImpl;
    private final MerchantPlatformCountOrderService merchantPlatformCountOrderService;

    /**
     * These five collaborators come through the constructor and are final, while the mappers and
     * the two other services above are field-injected.
     */
    @Autowired
    public CJPayOrderServiceImpl(OrderCheckingRepositry orderCheckingRepositry, OrderPayRepository orderPayRepository, AutoOrderRefundMapper autoOrderRefundMapper, OrderCheckServiceImpl orderCheckServiceImpl, MerchantPlatformCountOrderService merchantPlatformCountOrderService) {
        this.orderCheckingRepositry = orderCheckingRepositry;
        this.orderPayRepository = orderPayRepository;
        this.autoOrderRefundMapper = autoOrderRefundMapper;
        this.orderCheckServiceImpl = orderCheckServiceImpl;
        this.merchantPlatformCountOrderService = merchantPlatformCountOrderService;
    }

    /**
     * 聚合2.0商户下账单下载
     * 查询指定日期账单，未指定时查询前一日账单
     */
    @Override
    public void orderChecking(Date date) {
        String billDownloadUrl = CJ_POLY_HOST + BILLDOWNLOAD;

        CJPayBillDownloadRequest request = new CJPayBillDownloadRequest();
        request.setAppid(appid);
        // The nonce is 32 random decimal digits, so repeated requests for the same bill date
        // differ.
        request.setNonceStr(RandomStringUtils.randomNumeric(32));
        //T+1
        String reqDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // With no date given, the current moment minus one calendar day is used. The local
        // variable date is reassigned so the statistics calls at the end run for the same day as
        // the bill.
        if(date != null){
            reqDate = sdf.format(date);
        }else{
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            date = cal.getTime();
            reqDate = sdf.format(cal.getTime());
        }
        request.setBillDate(reqDate);
        // The signature is computed only after appid, nonce and bill date are set; a field set
        // after this line would not be covered by the signature.
        request.setSign(SignatureUtils.sign(request, appsecret));

        HttpHeaders headers = new HttpHeaders();
        MediaType type = MediaType.parseMediaType("application/json; charset=UTF-8");
        headers.setContentType(type);
        headers.add("Accept", MediaType.APPLICATION_JSON.toString());
        String jsonString = JSON.toJSONString(request);
        log.info("聚合2.0请求url：{}，请求参数：{}", billDownloadUrl, jsonString);
        HttpEntity<String> formEntity = new HttpEntity<String>(jsonString, headers);
        RestTemplate restTemplate = new RestTemplate();

        // With RestTemplate's default error handling, an HTTP error status throws here; this
        // method does not catch it, so it reaches the caller.
        ResponseEntity<String> responseEntity = restTemplate.postForEntity(billDownloadUrl, formEntity, String.class);
        String responseBody = responseEntity.getBody();
        log.info("聚合2.0响应：{}", responseBody);
        // The anonymous TypeReference subclass keeps the generic type, so data is parsed as a
        // CJPayBillDownloadResponse rather than a generic map.
        Result<CJPayBillDownloadResponse> result = JSON.parseObject(responseBody, new TypeReference<Result<CJPayBillDownloadResponse>>() {

        });

        if (result.isSuccess()) {
            CJPayBillDownloadResponse response = result.getData();
            // An empty or missing bill URL ends the run with an error log, and the statistics
            // calls are skipped.
            if(response == null || response.getBillUrl() == null || "".equals(response.getBillUrl())) {
                log.error("--------------------------------------\n" +
                        "聚合2.0对账失败：聚合2.0未返回账单 "+reqDate+
                        "  异常信息：\n "+result.getErrMsg()+
                        "\n" +
                        "-----------------------------------------");
            }else {
                String cjpayBillUrl = response.getBillUrl();
                // The file name keeps its leading slash, for example .../bills/a.csv gives /a.csv,
                // so address + filename joins the two without an added separator.
                String filename = cjpayBillUrl.substring(cjpayBillUrl.lastIndexOf("/"),cjpayBillUrl.length());
                String path;
                try {
                    URL url = new URL(cjpayBillUrl);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    //设置User-Agent
                    conn.setRequestProperty("User-Agent",
                            "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
                    //得到输入流
                    InputStream inputStream = conn.getInputStream();
                    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddHHmmssSS");
                    Date dates = new Date();
                    // 当前时间
                    dateFormater.format(dates);
                    log.info("保存路径：\t"+address+filename);
                    //环境目录是否存在，不存在则创建
                    if (!new File(address).exists()) {
                        new File(address).mkdirs();
                        log.info("创建保存路径：\t"+address);
                    }
                    //账单路径
                    path = address+filename;
                    //字节数组缓冲
                    byte[] buffer = new byte[4096];
                    int read;
                    // Both streams are closed whether the copy succeeds or fails.
                    try (inputStream; FileOutputStream os = new FileOutputStream(path)) {
                        // The body is copied in chunks of up to 4096 bytes until read reports end
                        // of stream.
                        while ((read = inputStream.read(buffer)) > 0){
                            os.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    log.error("--------------------------------------\n" +
                            "聚合2.0对账失败：账单下载失败 "+reqDate+
                            "  异常信息：\n "+e.getMessage()+
                            "\n" +
                            "-----------------------------------------");
                    e.printStackTrace();
                    // A failed download returns here, so neither the parse nor the statistics run.
                    return;
                }
                // The saved file is read back from disk as UTF-8 rather than parsed straight from
                // the HTTP stream.
                try (InputStreamReader isr = new InputStreamReader(new FileInputStream(path),"UTF-8")) {
                    //创建csv读对象
                    CsvReader csvReader = new CsvReader(isr);
                    //读表头
                    csvReader.readHeaders();
                    // Calling readHeaders twice consumes the first two lines of the file, so
                    // neither is read as a bill record.
                    csvReader.readHeaders();

                    //循环读表内容
                    //聚合账单格式：
                    //商户号,商户订单号,交易流水号,交易类型,交易入口,支付方式,支付方出款,商户应收款,交易时间,聚合服务费
                    while (csvReader.readRecord()){
                        CJPayOrder cjPayOrder = new CJPayOrder();
                        csvReader.getRawRecord();
                        cjPayOrder.setMerchantNo(csvReader.get(0));
                        cjPayOrder.setOrderNumber(csvReader.get(1));
                        cjPayOrder.setTransactionNumber(csvReader.get(2));
                        cjPayOrder.setTradeType(csvReader.get(3));
                        cjPayOrder.setPayEntry(csvReader.get(4));
                        cjPayOrder.setPayType(csvReader.get(5));
                        // A row with a blank or non-numeric amount is logged and passed over; the
                        // rows after it are still compared.
                        try {
                            cjPayOrder.setAmount(new BigDecimal(csvReader.get(6)));
                            cjPayOrder.setPaidInAmount(new BigDecimal(csvReader.get(7)));
                            cjPayOrder.setTradeTime(csvReader.get(8));
                            cjPayOrder.setServiceFee(new BigDecimal(csvReader.get(9)));
                        } catch (NumberFormatException e) {
                            log.error("聚合2.0对账：账单金额不能识别 "+reqDate+" "+csvReader.getRawRecord(), e);
                            continue;
                        }
                        //单笔订单比较
                        orderComparsion(cjPayOrder);
                    }
                }catch(Exception e){
                    log.error("--------------------------------------\n" +
                            "聚合2.0对账失败：账单解析失败 "+reqDate+
                            "  异常信息：\n "+e.getMessage()+
                            "\n" +
                            "-----------------------------------------", e);
                }
                //统计商户平台订单
                merchantPlatformCountOrderService.orderStatistic(date);

                //统计代理商订单
                countOrderAgentService.countOrderNew2(date);
            }

        }else {
            log.error("--------------------------------------\n" +
                    "聚合2.0对账失败：聚合2.0请求失败 "+reqDate+
                    "  异常信息：\n "+result.getErrMsg()+
                    "\n" +
                    "-----------------------------------------");
        }
    }

    /**
     * 单笔订单比较
     * @param cjPayOrder
     */
    private void orderComparsion(CJPayOrder cjPayOrder) {
        // The trade type column is matched against fixed text values: one for payments and one for
        // refunds. Any other value is only logged.
        if("支付".equals(cjPayOrder.getTradeType())){
            //查询订单
            AgentOrderPay orderQuery = orderCheckMapper.obtainPayOrder(cjPayOrder.getOrderNumber());
            if(orderQuery == null){
                log.error("\n--------------------------------------\n" +
                        "商户平台账单未查到  :"+cjPayOrder.getOrderNumber()+
                        "  异常信息：\n " +
                        "-----------------------------------------");
                return;
            }
            Long orderPayId = orderQuery.getId();
            //记录差异信息
            String old = JSON.toJSONString(orderQuery);
            //比较
            if(!isSameAsBill(orderQuery,cjPayOrder)){
                //更改支付状态
                if(!(orderQuery.getStatus().equals(OrderPay.Status.REFUNDS.getCode()) || orderQuery.getStatus().equals(OrderPay.Status.REVOKED.getCode()) || orderQuery.getStatus().equals(OrderPay.Status.SECTION.getCode()))){
                    orderQuery.setStatus(OrderPay.Status.PAYSUCCESS.getCode());
                }
                orderQuery.setPaidInAmount(cjPayOrder.getPaidInAmount());
                // updateByPrimaryKey writes every column of the record, not only the two changed
                // fields.
                agentOrderPayMapper.updateByPrimaryKey(orderQuery);
                //记录差异订单
                OrderChecking orderChecking = new OrderChecking(orderPayId, old, JSON.toJSONString(orderQuery), new Date(), null, Byte.valueOf((byte) 0));
                orderCheckingRepositry.save(orderChecking);
            }
            // If the trade time cannot be parsed, tradeTime stays null and is still passed on,
            // along with the service fee.
            Date tradeTime = null;
            try {
                tradeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cjPayOrder.getTradeTime());
            } catch (ParseException e) {
                log.error("\n--------------------------------------\n" +
                        "聚合对账支付时间转换失败  :"+cjPayOrder.getOrderNumber()+
                        " 该订单交易时间将不会被更新 异常信息：\n " +e.getMessage()+
                        "-----------------------------------------");
                e.printStackTrace();
            }
            // The service fee is stored as an absolute value, for example -0.60 in the bill
            // becomes 0.60.
            orderCheckServiceImpl.updateOrderTransaction(orderQuery.getId(), tradeTime,null, cjPayOrder.getServiceFee() != null ? cjPayOrder.getServiceFee().abs() : null);
            // The status passed on is the one after any correction above, not the one first read.
            orderCheckService.checkThirdOrderPay("CJ_PAY", orderQuery.getId(), orderQuery.getStatus());
        }else if("退款".equals(cjPayOrder.getTradeType())){
            AutoOrderRefundCriteria autoOrderRefundCriteria = new AutoOrderRefundCriteria();
            // Refunds are matched on the refund order number, and only the first matching record
            // is used.
            autoOrderRefundCriteria.createCriteria().andRefundOrderNumberEqualTo(cjPayOrder.getOrderNumber());
            List<AutoOrderRefund> autoOrderRefundList = autoOrderRefundMapper.selectByExample(autoOrderRefundCriteria);
            if(autoOrderRefundList == null || autoOrderRefundList.isEmpty()){
                log.error("\n--------------------------------------\n" +
                        "商户平台账单未查到  :"+cjPayOrder.getOrderNumber()+
                        "  异常信息：\n " +
                        "-----------------------------------------");
                return;
            }
            AutoOrderRefund autoOrderRefund = autoOrderRefundList.get(0);
            Long refundId = autoOrderRefund.getId();
            //记录差异信息
            String old = JSON.toJSONString(autoOrderRefund);
            //比较
            if(!isSameAsRefundBill(autoOrderRefund,cjPayOrder)) {
                //改变退款状态
                autoOrderRefund.setStatus((byte)OrderRefund.Status.SUCCESS.getCode());
                autoOrderRefund.setRefundMerchantAmount(cjPayOrder.getPaidInAmount().abs());
                // The selective update writes only non-null fields of the record.
                autoOrderRefundMapper.updateByPrimaryKeySelective(autoOrderRefund);
                //记录差异订单
                OrderChecking orderChecking = new OrderChecking(refundId, old, JSON.toJSONString(autoOrderRefund), new Date(), null, Byte.valueOf((byte) 1));
                orderCheckingRepositry.save(orderChecking);
            }
            Date tradeTime = null;
            try {
                tradeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cjPayOrder.getTradeTime());
            } catch (ParseException e) {
                log.error("\n--------------------------------------\n" +
                        "聚合对账退款时间转换失败  :"+cjPayOrder.getOrderNumber()+
                        " 该订单交易时间将不会被更新 异常信息：\n " +e.getMessage()+
                        "-----------------------------------------");
                e.printStackTrace();
            }
            // Trade time and service fee are applied to the refund's linked transaction rather
            // than to the refund record itself.
            orderCheckServiceImpl.updateOrderTransactionByRefund(autoOrderRefund.getOrderTranscationId(), tradeTime,null, cjPayOrder.getServiceFee() != null ? cjPayOrder.getServiceFee().abs() : null);
        }else{
            log.error("\n--------------------------------------\n" +
                    "账单类型不支持  :"+cjPayOrder.getTradeType()+
                    "  \n -----------------------------------------");
        }

    }

    /**
     * Returns true only when the amount and paid-in amount equal the bill and the stored status is
     * pay success, refunds or section. For example, stored 10.00 / 9.94 with pay success against
     * bill 10 / 9.94 is the same, but a pending order with equal amounts is not.
     */
    private boolean isSameAsBill(AgentOrderPay orderPay, CJPayOrder cjPayOrder){
        // Amounts are compared by value (compareTo), so 10.0 and 10.00 count as the same.
        return orderPay.getAmount().compareTo(cjPayOrder.getAmount()) == 0 &&
                (orderPay.getStatus().equals(OrderPay.Status.PAYSUCCESS.getCode()) || orderPay.getStatus().equals(OrderPay.Status.REFUNDS.getCode()) || orderPay.getStatus().equals(OrderPay.Status.SECTION.getCode())) &&
                orderPay.getPaidInAmount().compareTo(cjPayOrder.getPaidInAmount()) == 0;
    }


    /**
     * Returns true only when both amounts match and the stored status is already success. For
     * example, a bill row of -5.00 / -4.97 matches a stored successful refund of 5.00 / 4.97.
     */
    private boolean isSameAsRefundBill(AutoOrderRefund autoOrderRefund, CJPayOrder cjPayOrder){
        // The bill amounts are compared by absolute value, so a refund row matches whether its
        // amounts are signed negative or positive, and by value, whatever their decimal places.
        return autoOrderRefund.getRefundAmount().compareTo(cjPayOrder.getAmount().abs()) == 0 &&
                autoOrderRefund.getRefundMerchantAmount().compareTo(cjPayOrder.getPaidInAmount().abs()) == 0 &&
                autoOrderRefund.getStatus().equals((byte)OrderRefund.Status.SUCCESS.getCode());
    }

}
