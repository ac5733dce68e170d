/*
 * Downloads one day's WeChat Pay and Alipay bills for each contracted merchant and copies every
 * bill line into the bill tables. wxBill builds a MerchantWXIsvCommon from the merchant's provider
 * record plus its sub-merchant id, fetches the CSV text through WxPayInterface and stores rows up
 * to the summary line. alipayBill asks AliPayInterface for a download URL, streams the zip from it
 * and passes each detail CSV to storeAliBill. Both parse cells with value, amount and time, and
 * insert a row only when no stored row has the same trade number and refund id.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.alipay.api.response.AlipayDataDataserviceBillDownloadurlQueryResponse;
import com.brivinia.partner.platform.dao.AgentAliIsvMapper;
import com.brivinia.partner.platform.dao.AgentAliMerchantPayContractMapper;
import com.brivinia.partner.platform.dao.AgentWXIsvMapper;
import com.brivinia.partner.platform.dao.AgentWXMerchantPayContractMapper;
import com.brivinia.partner.platform.model.AgentAliMerchantPayContract;
import com.brivinia.partner.platform.model.AgentAliMerchantPayContractCriteria;
import com.brivinia.partner.platform.model.AgentWXMerchantPayContract;
import com.brivinia.partner.platform.model.AgentWXMerchantPayContractCriteria;
import com.brivinia.partner.platform.task.sal.AliPayInterface;
import com.brivinia.partner.platform.task.sal.WxPayInterface;
import com.brivinia.partner.platform.task.service.BillService;
import com.brivinia.partner.platform.task.vo.MerchantWXIsvCommon;
import com.brivitra.partner.platform.dao.InAliDownloadBillMapper;
import com.brivitra.partner.platform.dao.InWXDownloadBillMapper;
import com.brivitra.partner.platform.model.InAliDownloadBill;
import com.brivitra.partner.platform.model.InAliDownloadBillExample;
import com.brivitra.partner.platform.model.InWXDownloadBill;
import com.brivitra.partner.platform.model.InWXDownloadBillExample;
import com.csvreader.CsvReader;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 对账单下载：每个签约商户的账单单独下载，一个商户失败只记日志；同一笔支付或退款只存一次，重新下载不重复
 */
@Service
public class BillServiceImpl implements BillService {

    private static final Logger log = LoggerFactory.getLogger(BillServiceImpl.class);

    /**
     * Used both for the zip's entry names and for decoding each entry's bytes.
     */
    private static final Charset GBK = Charset.forName("GBK");

    @Autowired
    private AgentWXMerchantPayContractMapper agentWXMerchantPayContractMapper;

    @Autowired
    private AgentWXIsvMapper agentWXIsvMapper;

    @Autowired
    private AgentAliMerchantPayContractMapper agentAliMerchantPayContractMapper;

    @Autowired
    private AgentAliIsvMapper agentAliIsvMapper;

    @Autowired
    private WxPayInterface wxPayInterface;

    @Autowired
    private AliPayInterface aliPayInterface;

    @Autowired
    private InWXDownloadBillMapper inWXDownloadBillMapper;

    @Autowired
    private InAliDownloadBillMapper inAliDownloadBillMapper;

    @Override
    public void wxBill(Date date) {
        // WeChat takes the date as yyyyMMdd, formatted in the JVM's default time zone.
        String billDate = new SimpleDateFormat("yyyyMMdd").format(date);
        log.info("下载微信对账单，账单日期：{}", billDate);
        AgentWXMerchantPayContractCriteria criteria = new AgentWXMerchantPayContractCriteria();
        // Only contracts with a sub-merchant id can have a WeChat bill.
        criteria.createCriteria().andSubMchIdIsNotNull();
        for (AgentWXMerchantPayContract contract : agentWXMerchantPayContractMapper.selectByExample(criteria)) {
            try {
                MerchantWXIsvCommon merchant = new MerchantWXIsvCommon();
                // Copies the same-named properties of the provider record into the request object;
                // a missing provider makes copyProperties throw, which the catch below treats as
                // this merchant's failure.
                BeanUtils.copyProperties(agentWXIsvMapper.selectByPrimaryKey(contract.getWxIsvId()), merchant);
                merchant.setSubMchId(contract.getSubMchId());
                String bill = wxPayInterface.downloadBill(merchant, billDate);
                // Null means no bill for that day, so nothing is stored.
                if (bill == null) {
                    continue;
                }
                // 表头后每行一笔支付或退款（值前有`），到“总交易单数”汇总行为止
                CsvReader reader = new CsvReader(new StringReader(bill));
                // Skips the header row.
                reader.readRecord();
                int count = 0;
                // Stops at the summary row or at end of input, so the summary and the totals after
                // it are never stored.
                while (reader.readRecord() && !reader.get(0).startsWith("总交易单数")) {
                    InWXDownloadBill row = new InWXDownloadBill();
                    row.setEndTime(time(value(reader, 0)));
                    row.setTradeNo(value(reader, 5));
                    row.setOrderNumber(value(reader, 6));
                    row.setTradeState(value(reader, 9));
                    row.setTotalFee(amount(value(reader, 12)));
                    row.setCouponFee(amount(value(reader, 13)));
                    row.setRefundId(value(reader, 14));
                    row.setRefundOrder(value(reader, 15));
                    row.setRefundFee(amount(value(reader, 16)));
                    row.setRefundCouponFee(amount(value(reader, 17)));
                    row.setRefundState(value(reader, 19));
                    // Poundage and rate stay text, while the money columns go through amount into
                    // BigDecimal.
                    row.setPoundage(value(reader, 22));
                    row.setRata(value(reader, 23));
                    row.setOrderFee(amount(value(reader, 24)));
                    InWXDownloadBillExample example = new InWXDownloadBillExample();
                    // Duplicate key is the trade number plus the refund id, so a payment row and
                    // each of its refund rows are stored once apiece.
                    InWXDownloadBillExample.Criteria stored = example.createCriteria().andTradeNoEqualTo(row.getTradeNo());
                    if (row.getRefundId() == null) {
                        // An equality test never matches SQL NULL, so a payment row with no refund
                        // id needs IS NULL.
                        stored.andRefundIdIsNull();
                    } else {
                        stored.andRefundIdEqualTo(row.getRefundId());
                    }
                    // Only rows not already stored are inserted and counted, so re-downloading a
                    // day adds nothing.
                    if (inWXDownloadBillMapper.countByExample(example) == 0) {
                        inWXDownloadBillMapper.insertSelective(row);
                        count++;
                    }
                }
                log.info("微信对账单，子商户号：{}，账单日期：{}，新存{}笔", contract.getSubMchId(), billDate, count);
            } catch (Exception e) {
                log.error("下载微信对账单异常，子商户号" + contract.getSubMchId(), e);
            }
        }
    }

    @Override
    public void alipayBill(Date date) {
        // Alipay takes the day as yyyy-MM-dd, unlike WeChat.
        String billDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        log.info("下载支付宝对账单，账单日期：{}", billDate);
        AgentAliMerchantPayContractCriteria criteria = new AgentAliMerchantPayContractCriteria();
        // Only merchants with an app auth token can have their bill queried.
        criteria.createCriteria().andAppAuthTokenIsNotNull();
        for (AgentAliMerchantPayContract contract : agentAliMerchantPayContractMapper.selectByExample(criteria)) {
            try {
                AlipayDataDataserviceBillDownloadurlQueryResponse response = aliPayInterface.getBillDownloadUrl(contract.getAppAuthToken(), billDate,
                        agentAliIsvMapper.selectByPrimaryKey(contract.getAliIsvId()));
                // 这一天没有账单时为isp.bill_not_exist
                if (!response.isSuccess()) {
                    log.warn("支付宝对账单地址查询失败，商户{}：{} {}", contract.getMerchantId(), response.getSubCode(), response.getSubMsg());
                    continue;
                }
                // 账单是zip：业务明细和业务明细(汇总)两个GBK的CSV
                int count = 0;
                // The returned URL is opened directly; try-with-resources closes the stream even
                // when parsing throws.
                try (ZipInputStream zip = new ZipInputStream(new URL(response.getBillDownloadUrl()).openStream(), GBK)) {
                    for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                        // endsWith on 业务明细.csv rules out a name ending in 业务明细(汇总).csv, so only
                        // the detail file is stored.
                        if (entry.getName().endsWith("业务明细.csv")) {
                            // readAllBytes reads just the current entry, which is then decoded as
                            // GBK.
                            count += storeAliBill(new String(zip.readAllBytes(), GBK));
                        }
                    }
                }
                log.info("支付宝对账单，商户：{}，账单日期：{}，新存{}笔", contract.getMerchantId(), billDate, count);
            } catch (Exception e) {
                log.error("下载支付宝对账单异常，商户" + contract.getMerchantId(), e);
            }
        }
    }

    /**
     * #开头的是说明行，其后第一行是表头，以下每行一笔交易或退款
     */
    private int storeAliBill(String csv) throws IOException, ParseException {
        CsvReader reader = new CsvReader(new StringReader(csv));
        // The first line not starting with # is the header and is skipped once; every # line is
        // skipped wherever it appears.
        boolean header = true;
        int count = 0;
        while (reader.readRecord()) {
            // Trimmed first, so a note line with leading spaces is still skipped.
            if (reader.get(0).trim().startsWith("#")) {
                continue;
            }
            if (header) {
                header = false;
                continue;
            }
            InAliDownloadBill row = new InAliDownloadBill();
            row.setTradeNo(value(reader, 0));
            row.setOrderNumber(value(reader, 1));
            row.setBusinessType(value(reader, 2));
            row.setEndTime(time(value(reader, 5)));
            row.setOrderAmount(amount(value(reader, 11)));
            row.setRealAmount(amount(value(reader, 12)));
            row.setRedAmount(amount(value(reader, 13)));
            row.setFenAmount(amount(value(reader, 14)));
            row.setAliDiscountAmount(amount(value(reader, 15)));
            row.setDiscountAmount(amount(value(reader, 16)));
            row.setQuanAmount(amount(value(reader, 17)));
            row.setRedConsumeAmount(amount(value(reader, 19)));
            row.setCardConsumeAmount(amount(value(reader, 20)));
            // An empty refund number becomes null, which the duplicate check treats as a payment
            // row.
            row.setRefundNumber(value(reader, 21));
            row.setServiceFee(amount(value(reader, 22)));
            InAliDownloadBillExample example = new InAliDownloadBillExample();
            // Same trade-plus-refund key as the WeChat rows, here with the refund number.
            InAliDownloadBillExample.Criteria stored = example.createCriteria().andTradeNoEqualTo(row.getTradeNo());
            if (row.getRefundNumber() == null) {
                stored.andRefundNumberIsNull();
            } else {
                stored.andRefundNumberEqualTo(row.getRefundNumber());
            }
            if (inAliDownloadBillMapper.countByExample(example) == 0) {
                inAliDownloadBillMapper.insertSelective(row);
                count++;
            }
        }
        return count;
    }

    /**
     * 去掉微信账单值前的`和两端空白，空值为null
     */
    private static String value(CsvReader reader, int column) throws IOException {
        // Example: a cell of "` 12.50 " gives "12.50"; a cell holding only ` or spaces gives null.
        String value = reader.get(column).trim();
        if (value.startsWith("`")) {
            value = value.substring(1).trim();
        }
        return value.isEmpty() ? null : value;
    }

    private static BigDecimal amount(String value) {
        // Null passes through; any other text must be a plain decimal such as 0.60, or
        // NumberFormatException ends the merchant's download.
        return value == null ? null : new BigDecimal(value);
    }

    private static Date time(String value) throws ParseException {
        // Parsed in the default time zone; a cell not in this form throws ParseException and fails
        // the whole bill of that merchant.
        return value == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
    }
}
