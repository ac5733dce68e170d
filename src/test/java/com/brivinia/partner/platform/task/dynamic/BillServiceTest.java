/*
 * Drives the Works 统计.微信对帐单 and 统计.支付宝对帐单 through TestContext.work with a date, or with a
 * startDate and endDate, and checks the rows left in wx_download_bill and ali_download_bill. Bills
 * are files the tests write under each gateway's StandIns directory, one per merchant and day. The
 * wxpay side logs its requests to received.jsonl, which the range test reads.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * The Works 统计.微信对帐单 and 统计.支付宝对帐单, against the wxpay and alipay stand-ins: every line of the day's bill is stored once, however often the day is downloaded; a merchant
 * without a bill stores nothing and one whose request the stand-in refuses does not stop the others;
 * a startDate/endDate range asks for each of its days.
 */
class BillServiceTest {

    /**
     * A WeChat Pay ALL bill has 27 columns. The data lines below prefix every value with a
     * backquote, which the stored values show stripped. The file ends with a summary header and a
     * summary line, and neither may be stored.
     */
    private static final String WX_HEADER = "交易时间,公众账号ID,商户号,特约商户号,设备号,微信订单号,商户订单号,用户标识,交易类型,交易状态,付款银行,货币种类,"
        + "应结订单金额,代金券金额,微信退款单号,商户退款单号,退款金额,充值券退款金额,退款类型,退款状态,商品名称,商户数据包,手续费,费率,订单金额,申请退款金额,费率备注\n";

    /**
     * The Alipay detail file opens with two # lines before its column header. Some ids in the data
     * lines end with a tab, and # footer lines close the file; none of these may reach the table.
     */
    private static final String ALI_HEADER = "#支付宝业务明细查询\n#账号：[20880000000000000156]\n"
        + "支付宝交易号,商户订单号,业务类型,商品名称,创建时间,完成时间,门店编号,门店名称,操作员,终端号,对方账户,订单金额（元）,商家实收（元）,支付宝红包（元）,"
        + "集分宝（元）,支付宝优惠（元）,商家优惠（元）,券核销金额（元）,券名称,商家红包消费金额（元）,卡消费金额（元）,退款批次号/请求号,服务费（元）,分润（元）,备注\n";

    @BeforeEach
    void clean() {
        // Contracts and ISVs are cleared along with the bills, so each test's merchants are the
        // only ones the Works find.
        for (String table : new String[] {"wx_download_bill", "ali_download_bill", "agent_wx_isv", "agent_wx_merchant_pay_contract", "agent_ali_merchant_pay_contract"}) {
            jdbc().update("delete from " + table);
        }
    }

    /**
     * Writes a merchant's bill for 2026-11-02 under bills/<merchant>, so no other day has a file.
     * WeChat bills are keyed by sub_mch_id and Alipay bills by app_auth_token.
     */
    private static void bill(String standIn, String merchant, String content) throws Exception {
        Path dir = StandIns.dataDir(standIn).resolve("bills").resolve(merchant);
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("2026-11-02.csv"), content);
    }

    @Test
    void wxBillStoresEachLineOfTheDayOnce() throws Exception {
        // ISV 2's stored api_key differs from the key the gateway holds for its mch_id, so
        // merchant 3's request is refused, while ISV 1's key matches.
        jdbc().update("insert into agent_wx_isv (id, appid, mch_id, api_key) values (1, 'wx01', '1230000109', 'key-1'), (2, 'wx02', '1230000110', 'stale')");
        // Merchant 1 has a bill, merchant 2 has none and merchant 3's request is refused. The two
        // rows counted later are therefore merchant 1's payment and refund lines, even after the
        // day runs twice.
        jdbc().update("insert into agent_wx_merchant_pay_contract (merchant_id, wx_isv_id, sub_mch_id) values (1, 1, '1900000001'), (2, 1, '1900000002'), (3, 2, '1900000003')");
        Files.writeString(StandIns.dataDir("wxpay").resolve("mch_keys.properties"), "1230000109=key-1\n1230000110=key-2\n");
        bill("wxpay", "1900000001", WX_HEADER
            + "`2026-11-02 09:00:05,`wx01,`1230000109,`1900000001,`,`4200001,`B-PAY,`oUser,`MICROPAY,`SUCCESS,`CMB_DEBIT,`CNY,`18.00,`2.00,`0,`0,`0.00,`0.00,`,`,`咖啡,`,`0.11000,`0.60%,`20.00,`0.00,`\n"
            + "`2026-11-02 11:00:00,`wx01,`1230000109,`1900000001,`,`4200001,`B-PAY,`oUser,`MICROPAY,`REFUND,`CMB_DEBIT,`CNY,`0.00,`0.00,`5000001,`B-REF,`3.00,`0.50,`ORIGINAL,`SUCCESS,`咖啡,`,`-0.02000,`0.60%,`0.00,`3.00,`\n"
            + "总交易单数,应结订单总金额,退款总金额,充值券退款总金额,手续费总金额,订单总金额,申请退款总金额\n`1,`18.00,`3.00,`0.50,`0.09000,`20.00,`3.00\n");
        bill("wxpay", "1900000003", WX_HEADER
            + "`2026-11-02 09:30:00,`wx02,`1230000110,`1900000003,`,`4200009,`B-OTHER,`oUser,`MICROPAY,`SUCCESS,`CMB_DEBIT,`CNY,`1.00,`0.00,`0,`0,`0.00,`0.00,`,`,`茶,`,`0.01000,`0.60%,`1.00,`0.00,`\n");

        TestContext.work("统计.微信对帐单", "date", "2026-11-02");
        TestContext.work("统计.微信对帐单", "date", "2026-11-02");

        assertEquals(2, jdbc().queryForObject("select count(*) from wx_download_bill", Integer.class));
        // Only the refund line has a refund state, so queryForMap finds exactly one row. Its
        // poundage and rata stay text, keeping the negative sign and the percent sign, and
        // end_time is the line's 11:00 time.
        Map<String, Object> refund = jdbc().queryForMap("select * from wx_download_bill where refund_state is not null");
        assertEquals("B-PAY", refund.get("order_number"));
        assertEquals("B-REF", refund.get("refund_order"));
        assertEquals("3.00", refund.get("refund_fee").toString());
        assertEquals("0.50", refund.get("refund_coupon_fee").toString());
        assertEquals("-0.02000", refund.get("poundage"));
        assertEquals("0.60%", refund.get("rata"));
        assertEquals("2026-11-02 11:00", refund.get("end_time").toString().substring(0, 16));
        Map<String, Object> pay = jdbc().queryForMap("select * from wx_download_bill where refund_state is null");
        assertEquals("18.00 2.00 20.00", pay.get("total_fee") + " " + pay.get("coupon_fee") + " " + pay.get("order_fee"));
    }

    @Test
    void alipayBillStoresEachLineOfTheDayOnce() throws Exception {
        // A new RSA key pair for the app. Its Base64 private key goes into ali_key for signing
        // requests, and its public key is registered with the gateway below so it can check them.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair app = generator.generateKeyPair();
        String alipayKey = Files.readString(StandIns.dataDir("alipay").resolve("alipay_public_key.txt"));
        // clean does not empty agent_ali_isv, so the row for this appid is removed before it is
        // inserted again.
        jdbc().update("delete from agent_ali_isv where appid = '2021000000000088'");
        jdbc().update("insert into agent_ali_isv (appid, ali_key, public_key) values ('2021000000000088', ?, ?)",
            Base64.getEncoder().encodeToString(app.getPrivate().getEncoded()), alipayKey);
        long isv = jdbc().queryForObject("select id from agent_ali_isv where appid = '2021000000000088'", Long.class);
        // A second ISV whose appid has no key in app_public_keys.properties, because the next
        // write replaces that file. Merchant 3's request under this ISV is therefore refused.
        long unregistered = TestContext.alipayIsv();
        Files.writeString(StandIns.dataDir("alipay").resolve("app_public_keys.properties"),
            "2021000000000088=" + Base64.getEncoder().encodeToString(app.getPublic().getEncoded()) + "\n");
        jdbc().update("insert into agent_ali_merchant_pay_contract (merchant_id, ali_isv_id, app_auth_token) values (1, ?, 't-bill'), (2, ?, 't-none'), (3, ?, 't-other')",
            isv, isv, unregistered);
        // Ids end with a tab here, yet the stored trade_no, order_number and refund_number come
        // back without it.
        bill("alipay", "t-bill", ALI_HEADER
            + "2026110222001\t,A-PAY\t,交易,咖啡,2026-11-02 09:00:00,2026-11-02 09:00:03,,,,,buyer@example.com,50.00,48.00,1.00,0.00,0.00,0.00,1.00,,0.00,0.00,,-0.30,0.00,\n"
            + "2026110222001\t,A-PAY\t,退款,咖啡,2026-11-02 09:00:00,2026-11-02 10:00:00,,,,,buyer@example.com,-5.00,-5.00,0.00,0.00,0.00,0.00,0.00,,0.00,0.00,A-REF\t,0.03,0.00,\n"
            + "#-----------------------------------------业务明细列表结束------------------------------------\n#交易合计：1笔，商家实收共48.00元\n");
        bill("alipay", "t-other", ALI_HEADER
            + "2026110222009,A-OTHER,交易,茶,2026-11-02 09:00:00,2026-11-02 09:00:03,,,,,buyer@example.com,1.00,1.00,0.00,0.00,0.00,0.00,0.00,,0.00,0.00,,-0.01,0.00,\n");

        TestContext.work("统计.支付宝对帐单", "date", "2026-11-02");
        TestContext.work("统计.支付宝对帐单", "date", "2026-11-02");

        // Two rows: t-bill's trade line and refund line, each stored once, with the # footer and
        // t-other's line left out.
        assertEquals(2, jdbc().queryForObject("select count(*) from ali_download_bill", Integer.class));
        Map<String, Object> refund = jdbc().queryForMap("select * from ali_download_bill where business_type = '退款'");
        assertEquals("2026110222001 A-PAY A-REF", refund.get("trade_no") + " " + refund.get("order_number") + " " + refund.get("refund_number"));
        assertEquals("-5.00 0.03", refund.get("order_amount") + " " + refund.get("service_fee"));
        assertEquals("2026-11-02 10:00", refund.get("end_time").toString().substring(0, 16));
        Map<String, Object> trade = jdbc().queryForMap("select * from ali_download_bill where business_type = '交易'");
        // The trade line's 订单金额 maps to order_amount, 商家实收 to real_amount, 支付宝红包 to red_amount,
        // 券核销金额 to quan_amount and 服务费 to service_fee.
        assertEquals("50.00 48.00 1.00 1.00 -0.30", trade.get("order_amount") + " " + trade.get("real_amount") + " " + trade.get("red_amount")
            + " " + trade.get("quan_amount") + " " + trade.get("service_fee"));
    }

    /** The bill_date of each request the wxpay stand-in received. */
    private static List<String> billDates(Path received) throws Exception {
        // Matches an eight-digit bill_date with or without a CDATA wrapper; the filter drops any
        // line that has none.
        Pattern date = Pattern.compile("<bill_date>(?:<!\\[CDATA\\[)?(\\d{8})");
        return Files.readAllLines(received).stream().map(date::matcher).filter(Matcher::find).map(m -> m.group(1)).toList();
    }

    @Test
    void aRangeAsksForEachDayOnceAtMost31DaysAfterItsStartAndAReversedOneForNone() throws Exception {
        jdbc().update("insert into agent_wx_isv (id, appid, mch_id, api_key) values (1, 'wx01', '1230000109', 'key-1')");
        jdbc().update("insert into agent_wx_merchant_pay_contract (merchant_id, wx_isv_id, sub_mch_id) values (1, 1, '1900000001')");
        Path received = StandIns.dataDir("wxpay").resolve("received.jsonl");
        Files.deleteIfExists(received);

        TestContext.work("统计.微信对帐单", "startDate", "2026-10-31", "endDate", "2026-11-02");
        // The reversed range adds no requests: the list holds only the three days of the first
        // range, 31 Oct to 2 Nov.
        TestContext.work("统计.微信对帐单", "startDate", "2026-11-02", "endDate", "2026-11-01");
        assertEquals(List.of("20261031", "20261101", "20261102"), billDates(received));

        Files.delete(received);
        // This 41-day range is cut to 32 days. November has 30 days, so 1 Nov plus 31 days is 2
        // Dec, and the last request, at index 31, is 20261202.
        TestContext.work("统计.微信对帐单", "startDate", "2026-11-01", "endDate", "2026-12-11");
        List<String> days = billDates(received);
        assertEquals(32, days.size());
        assertEquals("20261202", days.get(31));
    }
}
