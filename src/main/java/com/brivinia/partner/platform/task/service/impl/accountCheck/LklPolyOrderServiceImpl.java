/*
 * Reconciles the Lakala channel of the aggregated platform. It runs the shared check flow against
 * the Lakala bill path, reads the downloaded CSV row by row, and sends payment rows to checkPay
 * and refund rows to checkRefund. Each correction is saved with the bill date as a yyyyMMdd
 * integer.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck;

import com.brivinia.partner.platform.task.service.accountCheck.LklPolyOrderService;
import com.brivinia.partner.platform.task.service.impl.accountCheck.model.LklOrderChecking;
import com.brivinia.partner.platform.task.service.impl.accountCheck.model.LklOrderCheckingRepository;
import com.csvreader.CsvReader;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 拉卡拉聚合支付对账：聚合平台拉卡拉通道的日账单，格式同聚合2.0账单（前两行为标题与表头）：
 * 商户号,商户订单号,交易流水号,交易类型（支付/退款）,交易入口,支付方式,支付方出款,商户应收款,交易时间,聚合服务费；
 * 退款行的商户订单号为退款单号。对账修改记入 lkl_order_checking（交易日 yyyyMMdd）。
 */
@Service
public class LklPolyOrderServiceImpl extends AbstractPolyOrderCheck implements LklPolyOrderService {
    private static final Logger log = LoggerFactory.getLogger(LklPolyOrderServiceImpl.class);

    private static final String BILLDOWNLOAD = "/v2/lkl/bill/download";

    @Autowired
    private LklOrderCheckingRepository lklOrderCheckingRepository;

    @Override
    public void orderChecking(Date date) {
        check(date, BILLDOWNLOAD, "拉卡拉聚合");
    }

    @Override
    protected void checkBill(String bill, Date date) throws Exception {
        CsvReader csvReader = new CsvReader(new StringReader(bill));
        // Read twice to skip the two leading lines, the title and the column header, so readRecord
        // starts at the first data row.
        csvReader.readHeaders();
        csvReader.readHeaders();
        while (csvReader.readRecord()) {
            // Column 3 holds the type, column 1 the order or refund number and column 8 the trade
            // time; columns 6, 7 and 9 hold the payer amount, the merchant receivable and the
            // service fee.
            String type = csvReader.get(3);
            BigDecimal amount;
            BigDecimal paidInAmount;
            BigDecimal serviceFee;
            // 金额不能识别的行记日志后跳过，后面的行照常核对
            try {
                amount = new BigDecimal(csvReader.get(6));
                paidInAmount = new BigDecimal(csvReader.get(7));
                serviceFee = new BigDecimal(csvReader.get(9));
            } catch (NumberFormatException e) {
                log.error("账单金额不能识别：{}", csvReader.getRawRecord(), e);
                continue;
            }
            if ("支付".equals(type)) {
                checkPay(csvReader.get(1), amount, paidInAmount, csvReader.get(8), serviceFee, date);
            } else if ("退款".equals(type)) {
                checkRefund(csvReader.get(1), amount, paidInAmount, csvReader.get(8), serviceFee, date);
            } else {
                // Rows of any other type are logged and skipped.
                log.error("账单类型不支持：{}", type);
            }
        }
    }

    @Override
    protected void record(Long id, String number, String old, String modify, int type, Date date) {
        // The local id is not stored here; the row carries the order or refund number, and the
        // bill date is formatted as yyyyMMdd and parsed into an eight-digit integer.
        lklOrderCheckingRepository.save(new LklOrderChecking(number, old, modify, type,
                Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(date))));
    }
}
