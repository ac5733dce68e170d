/*
 * Tests the two Works that store agent expiry notices. Each test starts from empty agent_message
 * and agent tables, inserts agents with a level, company name and end time, and runs the Work for
 * the fixed date 2026-03-09. It then compares the stored notices, read back in id order, with the
 * expected lines.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Works 短信.发送昨天过期短信 and 短信.发送当月过期短信.
 */
class MessageServiceTest {

    /**
     * The database is shared by every test, so each one starts with no agents and no earlier
     * notices.
     */
    @BeforeEach
    void clean() {
        jdbc().update("delete from agent_message");
        jdbc().update("delete from agent");
    }

    private static void agent(long id, int level, String company, String endTime) {
        // manager_id is always id × 10: agent 1 has manager 10 and agent 2 has manager 20, which
        // is the third and fourth field of each expected notice.
        jdbc().update("insert into agent (id, level, company_name, end_time, manager_id) values (?, ?, ?, ?, ?)", id, level, company, endTime, id * 10);
    }

    private static List<String> messages() {
        // Each row is flattened to "creator enable manager_id accept_id content". For example, "0
        // 0 10 10 …" means creator 0, enable 0, and manager and receiver both 10.
        return jdbc().queryForList("select concat(creator, ' ', enable, ' ', manager_id, ' ', accept_id, ' ', content) from agent_message order by id", String.class);
    }

    @Test
    void agentsThatExpiredYesterdayGetOneNoticeEach() throws Exception {
        // For the date 2026-03-09, only end times on the 8th count, from midnight up to 23:59:59.
        // Agent 3 (the 7th) and agent 4 (midnight on the 9th) get no notice.
        agent(1, 0, "甲", "2026-03-08 00:00:00");
        agent(2, 2, "乙", "2026-03-08 23:59:59");
        agent(3, 1, "丙", "2026-03-07 12:00:00");
        agent(4, 1, "丁", "2026-03-09 00:00:00");

        TestContext.work("短信.发送昨天过期短信", "date", "2026-03-09");

        assertEquals(List.of("0 0 10 10 渠道商【甲】已于2026年03月08日到期", "0 0 20 20 顶级运营商【乙】已于2026年03月08日到期"), messages());
    }

    @Test
    void agentsExpiringThisMonthAreRemindedOnTheWeeklyDaysBefore() throws Exception {
        // Reminders go out when the end day is 7, 14, 21 or 28 days after the date, whatever the
        // time of day. That covers the 16th, the 23rd, the 30th and 2026-04-06, so the run's month
        // does not limit them. The 17th (8 days), 2026-04-16 and the past 2nd get none.
        agent(1, 0, "甲", "2026-03-16 10:00:00");
        agent(2, 1, "乙", "2026-03-23 00:00:00");
        agent(3, 2, "丙", "2026-03-30 00:00:00");
        agent(4, 1, "丁", "2026-03-17 00:00:00");
        agent(5, 1, "戊", "2026-04-16 00:00:00");
        agent(6, 1, "己", "2026-03-02 00:00:00");
        agent(7, 1, "庚", "2026-04-06 08:00:00");

        TestContext.work("短信.发送当月过期短信", "date", "2026-03-09");

        assertEquals(List.of("0 0 10 10 渠道商【甲】将于2026年03月16日到期,请及时跟进续费", "0 0 20 20 运营商【乙】将于2026年03月23日到期,请及时跟进续费",
            "0 0 30 30 顶级运营商【丙】将于2026年03月30日到期,请及时跟进续费", "0 0 70 70 运营商【庚】将于2026年04月06日到期,请及时跟进续费"), messages());
    }
}
