/*
 * Runs three commission Works through TestContext. The first snapshots the month's rates into
 * prorata_settlement. The second reads uploaded Alipay, Koubei and WeChat statements into
 * prorata_statements. The third computes each month's commission up the agent chains into
 * prorata_amount_statistic. The Works share the month key YM, the Redis set prorata_calculate_task
 * of months to compute, and the Redis lock value prorata_query_lock. Reading statements queues its
 * month, and the calculation takes months from the set while it holds the lock.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static com.brivinia.partner.platform.task.dynamic.TestContext.redis;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Works 统计.录入返佣比例, 统计.录入佣金流水单 and 统计.佣金计算. Agents: 1
 * (level 1, rate 0.8, recruited by manager 12 of service provider 3), 2 (level 0 under 1, rate 0.9,
 * recruited by manager 11 of agent 1), 3 (level 10); managers 11 of agent 1, 12 of 3, 13 of 2;
 * merchants 21 under agent 1 / manager 11, 22 under 2 / 13, 23 under 3 / 12, each of rate 0.5.
 */
class ProrataAmountDomainServiceTest {

    /**
     * The current month as year times 100 plus month, so March of year Y is Y*100 + 3; the Redis
     * queue holds it in the same form as a string.
     */
    private static final int YM = LocalDate.now().getYear() * 100 + LocalDate.now().getMonthValue();

    /**
     * Statement files are written here, and their file URIs are stored as upload links.
     */
    private static final Path DIR = Path.of("target/test-run/prorata");

    @BeforeEach
    void agentsManagersMerchants() throws Exception {
        for (String table : new String[] {"agent", "agent_manager", "merchant", "prorata_settlement_upload", "prorata_statements",
            "prorata_sync_log", "prorata_settlement", "prorata_amount_statistic", "auto_authorization_merchant_record"}) {
            jdbc().update("delete from " + table);
        }
        // The queue and the lock are removed so that no month or lock of an earlier test carries
        // over.
        redis().delete(List.of("prorata_calculate_task", "prorata_query_lock"));
        jdbc().update("insert into agent (id, company_name, level, p_id, manager_id, pay_prorata) values"
            + " (1, 'A1', 1, 0, 12, 0.8), (2, 'S0', 0, 1, 11, 0.9), (3, 'F10', 10, 0, 0, 0.7)");
        jdbc().update("insert into agent_manager (id, agent_id, name, type) values (11, 1, 'M11', 1), (12, 3, 'M12', 1), (13, 2, 'M13', 1)");
        jdbc().update("insert into merchant (id, name, agent_id, manager_id, pay_prorata, ali_user_id, sub_mch_id) values"
            + " (21, 'm21', 1, 11, 0.5, '2088001', '1001'), (22, 'm22', 2, 13, 0.5, '2088002', '1002'), (23, 'm23', 3, 12, 0.5, '2088003', '1003')");
        Files.createDirectories(DIR);
    }

    /**
     * Binds YM as the only parameter, so each query passed here needs exactly one placeholder.
     */
    private static List<String> rows(String sql) {
        return jdbc().queryForList(sql, String.class, YM);
    }

    /** An Alipay/Koubei statement: nine heading lines, then lines of PID (col 1), count (10), amount (17), commission (20). */
    private static String alipayCsv(String name, String... lines) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            out.add("#heading " + i);
        }
        for (String line : lines) {
            // Each line is "PID count amount commission" split on spaces; the other cells of the
            // 21 stay empty.
            String[] v = line.split(" ");
            String[] cells = new String[21];
            Arrays.fill(cells, "");
            // The PID cell ends with a tab, which the reader must strip to match ali_user_id.
            cells[1] = v[0] + "\t";
            cells[10] = v[1];
            cells[17] = v[2];
            cells[20] = v[3];
            out.add(String.join(",", cells));
        }
        // A closing line starting with # follows the data lines.
        out.add("#end,,");
        Path file = DIR.resolve(name);
        Files.write(file, out);
        return file.toUri().toString();
    }

    private static void upload(int fileType, String link, int status) {
        jdbc().update("insert into prorata_settlement_upload (`year_month`, file_type, link, status) values (?, ?, ?, ?)", YM, fileType, link, status);
    }

    @Test
    void theRateSnapshotOfTheCurrentMonthSplitsMerchantsByTheLevelOfTheirAgent() throws Exception {
        // Merchant 99 has rows for this month and the previous one, showing which month a run
        // replaces.
        jdbc().update("insert into prorata_settlement (merchant_id, pay_prorata, `year_month`) values (99, 1, ?), (99, 1, ?)", YM, YM - 1);
        // a date of another month is refused
        TestContext.work("统计.录入返佣比例", "date", LocalDate.now().minusMonths(1).toString());
        // The refused run left this month's rows untouched.
        assertEquals(List.of("99"), rows("select merchant_id from prorata_settlement where `year_month` = ?"));

        TestContext.work("统计.录入返佣比例", "date", LocalDate.now().toString());

        // Agent rows use merchant 0: agent 1 with 0.8, and its level-0 sub-agent 2 with 0.9.
        // Merchant 21's agent is level 1, so it goes under agent_id 1; 22 (level 0) and 23 (level
        // 10) go under sub_agent_id. Merchant 99 is gone.
        assertEquals(List.of("0,1,0,0.8000", "0,1,2,0.9000", "21,1,0,0.5000", "22,0,2,0.5000", "23,0,3,0.5000"),
            rows("select concat_ws(',', merchant_id, agent_id, sub_agent_id, pay_prorata) from prorata_settlement where `year_month` = ?"
                + " order by merchant_id, agent_id, sub_agent_id"));
        // Only the previous month's row of merchant 99 is left outside YM.
        assertEquals(1, jdbc().queryForObject("select count(*) from prorata_settlement where `year_month` <> ?", Integer.class, YM));
    }

    @Test
    void uploadedAlipayAndWechatStatementsAreSummedPerMerchantAndTheirMonthQueued() throws Exception {
        // Both lines are for PID 2088001, which is merchant 21: 3 + 2 = 5 trades, 300 + 200 =
        // 500.00, and 1.50 + 1.00 = 2.50 commission.
        upload(1, alipayCsv("alipay.csv", "2088001 3 300.00 1.50", "2088001 2 200.00 1.00"), 1);
        // The WeChat sheet has a title in its first row and its lines from row 7 on: sub-merchant
        // id in column 0, amount in 6, count in 7 and commission in 9, ending with a 总计 total
        // line.
        try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = Files.newOutputStream(DIR.resolve("wx.xls"))) {
            Sheet sheet = workbook.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("服务商返佣账单");
            String[][] lines = {{"1002", "1,000.00", "10", "5.00"}, {"总计", "1,000.00", "10", "5.00"}};
            for (int i = 0; i < lines.length; i++) {
                Row row = sheet.createRow(7 + i);
                row.createCell(0).setCellValue(lines[i][0]);
                row.createCell(6).setCellValue(lines[i][1]);
                row.createCell(7).setCellValue(lines[i][2]);
                row.createCell(9).setCellValue(lines[i][3]);
            }
            workbook.write(out);
        }
        upload(3, DIR.resolve("wx.xls").toUri().toString(), 1);
        // An upload already at status 2 ends at 2 even though its link cannot be read.
        upload(3, "no such file", 2);

        TestContext.work("统计.录入佣金流水单");

        // Sub-merchant 1002 maps to merchant 22, with "1,000.00" read as 1000.00; type follows the
        // upload's file type, and the 总计 line adds no row.
        assertEquals(List.of("21,1,11,5,500.00,2.50,1", "22,2,13,10,1000.00,5.00,3"),
            rows("select concat_ws(',', merchant_id, agent_id, manager_id, transaction_number, total_amount, prorata_amount, type)"
                + " from prorata_statements where `year_month` = ? order by merchant_id"));
        assertEquals(List.of("2", "2", "2"), rows("select status from prorata_settlement_upload where `year_month` = ? order by id"));
        // Reading the statements queued this month for the commission calculation.
        assertEquals(Set.of(String.valueOf(YM)), redis().opsForSet().members("prorata_calculate_task"));
    }

    @Test
    void linesOfUnknownMerchantsGoToTheAuthorisationRecordOrTheSyncLogAndABrokenFileFails() throws Exception {
        // PID 2088777 matches no merchant, but this record ties it to merchant 21 with agent 1 and
        // manager 11.
        jdbc().update("insert into auto_authorization_merchant_record (merchant_id, agent_id, manager_id, ali_user_id) values (21, 1, 11, '2088777')");
        upload(2, alipayCsv("koubei.csv", "2088777 4 400.00 2.00", "2088999 1 100.00 0.50"), 1);
        upload(1, DIR.resolve("missing.csv").toUri().toString(), 1);

        TestContext.work("统计.录入佣金流水单");

        // The authorised PID's line is stored under merchant 21 with type 2.
        assertEquals(List.of("21,1,11,4,2"), rows("select concat_ws(',', merchant_id, agent_id, manager_id, transaction_number, type)"
            + " from prorata_statements where `year_month` = ?"));
        // A PID that neither a merchant nor a record knows is logged with merchant 0 instead.
        assertEquals(List.of("2088999,0"), rows("select concat_ws(',', ali_user_id, merchant_id) from prorata_sync_log where `year_month` = ?"));
        // The Koubei upload is done (2), and the missing file marks its upload failed (3).
        assertEquals(List.of("2", "3"), rows("select status from prorata_settlement_upload where `year_month` = ? order by id"));
        assertEquals(Set.of(String.valueOf(YM)), redis().opsForSet().members("prorata_calculate_task"));
    }

    @Test
    void commissionOfEveryQueuedMonthFollowsTheRatesUpTheChainOfEachAgentLevel() throws Exception {
        jdbc().update("insert into prorata_statements (merchant_id, agent_id, manager_id, transaction_number, total_amount, prorata_amount, `year_month`, type)"
            + " values (21, 1, 11, 5, 500, 100, ?, 1), (22, 2, 13, 10, 1000, 100, ?, 1)", YM, YM);
        // A stale row of a month that has no statements.
        jdbc().update("insert into prorata_amount_statistic (merchant_id, `year_month`, type) values (21, 202001, 1)");
        TestContext.work("统计.录入返佣比例");

        redis().opsForSet().add("prorata_calculate_task", String.valueOf(YM), "202001");
        TestContext.work("统计.佣金计算");
        // 202001 has no statements, so its old row is deleted and none is written.
        assertEquals(0, jdbc().queryForObject("select count(*) from prorata_amount_statistic where `year_month` = 202001", Integer.class));
        redis().opsForSet().add("prorata_calculate_task", String.valueOf(YM));
        // Each merchant's 100 passes down its agent chain. Merchant 21 gets 100 × 0.8 = 80 from
        // agent 1, then × 0.5 = 40; merchant 22 gets 100 × 0.8 × 0.9 = 72, then 36. Agent 1 takes
        // 200 × 0.8 = 160 of both merchants' 200, agent 2 takes 100 × 0.8 = 80, then × 0.9 = 72,
        // and agent 3, with no rate applied, keeps 200.
        TestContext.work("统计.佣金计算");

        // merchant, manager, agent; p_prorata, p_prorata_amount, prorata_amount, real_prorata_amount, rates applied
        assertEquals(List.of(
                "0,0,1,0.8000,200.0000,160.0000,200.0000,[0.8000]",
                "0,0,2,0.9000,80.0000,72.0000,100.0000,[0.8000,0.9000]",
                "0,0,3,0.0000,200.0000,200.0000,200.0000,[]",
                "0,11,0,0.8000,200.0000,160.0000,200.0000,[0.8000]",
                "0,12,0,0.0000,200.0000,200.0000,200.0000,[]",
                "0,13,0,0.9000,80.0000,72.0000,100.0000,[0.8000,0.9000]",
                "21,0,0,0.5000,80.0000,40.0000,100.0000,[0.8000,0.5000]",
                "22,0,0,0.5000,72.0000,36.0000,100.0000,[0.8000,0.9000,0.5000]"),
            rows("select concat_ws(',', merchant_id, manager_id, agent_id, p_prorata, p_prorata_amount, prorata_amount, real_prorata_amount, prorata_list)"
                + " from prorata_amount_statistic where `year_month` = ? order by merchant_id, manager_id, agent_id"));
        // p_manager_id is the agent's own manager_id, the manager who recruited it.
        assertEquals(List.of("1,12", "2,11"), rows("select concat_ws(',', agent_id, p_manager_id) from prorata_amount_statistic"
            + " where `year_month` = ? and agent_id in (1, 2) order by agent_id"));
        // The lock ends as "false" with no expiry (-1).
        assertEquals("false", redis().opsForValue().get("prorata_query_lock"));
        assertEquals(-1L, redis().getExpire("prorata_query_lock"));
        // Every queued month has been taken.
        assertEquals(0L, redis().opsForSet().size("prorata_calculate_task"));
    }

    @Test
    void aFailedCalculationReleasesTheLockAndKeepsTheMonthsRowsAndNoRunCalculatesWhileLocked() throws Exception {
        jdbc().update("insert into prorata_statements (merchant_id, agent_id, manager_id, prorata_amount, `year_month`, type) values (22, 2, 13, 100, ?, 1)", YM);
        TestContext.work("统计.录入返佣比例");
        // Removes sub-agent 2's rate, which merchant 22's chain needs, so the calculation below
        // throws.
        jdbc().update("delete from prorata_settlement where merchant_id = 0 and sub_agent_id = 2");
        // A row of this month from before the run, which the failure must leave in place.
        jdbc().update("insert into prorata_amount_statistic (merchant_id, prorata_amount, `year_month`, type) values (22, 1, ?, 1)", YM);

        redis().opsForSet().add("prorata_calculate_task", String.valueOf(YM));
        assertThrows(RuntimeException.class, () -> TestContext.work("统计.佣金计算"));

        assertEquals("false", redis().opsForValue().get("prorata_query_lock"));
        assertEquals(-1L, redis().getExpire("prorata_query_lock"));
        assertEquals(List.of("22,1.0000"), rows("select concat_ws(',', merchant_id, prorata_amount) from prorata_amount_statistic where `year_month` = ?"));

        // while a calculation holds the lock, a run calculates nothing and the month stays queued
        redis().opsForValue().set("prorata_query_lock", "true");
        redis().opsForSet().add("prorata_calculate_task", String.valueOf(YM));
        TestContext.work("统计.佣金计算");
        // The month stays queued for a later run.
        assertEquals(Set.of(String.valueOf(YM)), redis().opsForSet().members("prorata_calculate_task"));
    }
}
