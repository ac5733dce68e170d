package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * The seven WeChat public-account Works, against the WeChat API stand-in: a stored verify ticket and two authorised accounts, wxa whose
 * refresh token the stand-in accepts and wxb whose it refuses.
 */
class WxPublicServiceTest {

    private Path data;

    @BeforeEach
    void data() throws Exception {
        TestContext.get();
        // Every test starts from the same rows, whatever order the tests run in.
        for (String table : List.of("agent_wx_refresh_access_token", "agent_wx_public_user_info", "agent_wx_refresh_jsapi_ticket",
            "agent_wx_refresh_api_ticket", "agent_wx_public_statistics", "agent_wx_card_statistical")) {
            jdbc().update("delete from " + table);
        }
        jdbc().update("insert into agent_wx_refresh_access_token (component_verify_ticket) values ('ticket@@@1')");
        jdbc().update("insert into agent_wx_public_user_info (merchant_id, authorizer_appid, authorizer_access_token, authorizer_refresh_token)"
            + " values (701, 'wxa', 'tok-a', 'r-a'), (702, 'wxb', 'tok-b', 'r-b-old')");
        data = StandIns.dataDir("wechat");
        Files.write(data.resolve("verify_tickets.txt"), List.of("ticket@@@1"));
        Files.writeString(data.resolve("refresh_tokens.properties"), "wxa=r-a\nwxb=r-b-new\n");
        Files.write(data.resolve("access_tokens.txt"), List.of());
    }

    /**
     * queryForMap throws unless exactly one account has this appid.
     */
    private static Map<String, Object> account(String appId) {
        return jdbc().queryForMap("select * from agent_wx_public_user_info where authorizer_appid = ?", appId);
    }

    /**
     * Only unexpired tickets count, ordered by appid so wxa comes before wxb; table and column go
     * straight into the SQL, so callers pass fixed names only.
     */
    private static List<String> tickets(String table, String column) {
        return jdbc().queryForList("select t." + column + " from " + table + " t join agent_wx_public_user_info u on u.id = t.public_id"
            + " where t.expire_time > now() order by u.authorizer_appid", String.class);
    }

    @Test
    void theComponentTokenFromTheVerifyTicketGetsThePreAuthCode() throws Exception {
        TestContext.work("刷新.微信授权ComponentAccessToken");
        // Runs second because it needs the component token the first Work stores.
        TestContext.work("刷新.微信授权获取pre_auth_code");

        // queryForMap needs exactly one row, so the seeded row must hold both values with expiry
        // times in the future.
        Map<String, Object> row = jdbc().queryForMap("select * from agent_wx_refresh_access_token where component_expire_time > now() and pre_auth_code_expire_time > now()");
        assertTrue(((String) row.get("component_access_token")).startsWith("component-"));
        assertTrue(((String) row.get("pre_auth_code")).startsWith("preauthcode@@@"));
    }

    @Test
    void aRefusedRefreshKeepsTheOldTokenAndTicketsComeWithTheNewOnes() throws Exception {
        TestContext.work("刷新.微信授权ComponentAccessToken");
        TestContext.work("刷新.微信授权ACCESS_TOKEN");

        Properties refreshTokens = new Properties();
        refreshTokens.load(Files.newBufferedReader(data.resolve("refresh_tokens.properties")));
        assertNotEquals("tok-a", account("wxa").get("authorizer_access_token"));
        assertEquals(refreshTokens.getProperty("wxa"), account("wxa").get("authorizer_refresh_token"));
        assertEquals("tok-b", account("wxb").get("authorizer_access_token"));
        assertEquals("r-b-old", account("wxb").get("authorizer_refresh_token"));

        // tok-b is neither issued nor held by the stand-in: wxb gets no ticket
        TestContext.work("刷新.微信JS接口的临时票据");
        // A second run must not leave a second live ticket for wxa.
        TestContext.work("刷新.微信JS接口的临时票据");
        TestContext.work("刷新.微信卡券相关接口的临时票据");
        // One live ticket in total: wxa's; wxb has none after two runs.
        assertEquals(1, tickets("agent_wx_refresh_jsapi_ticket", "jsapi_ticket").size());
        assertTrue(tickets("agent_wx_refresh_jsapi_ticket", "jsapi_ticket").get(0).startsWith("jsapi-"));
        assertTrue(tickets("agent_wx_refresh_api_ticket", "api_ticket").get(0).startsWith("wx_card-"));
    }

    @Test
    void statisticsStoreOneRowPerAccountAndDayWithZerosWhereThereIsNoData() throws Exception {
        // Both tokens are known, but only wxa has figures in the day's file.
        Files.write(data.resolve("access_tokens.txt"), List.of("tok-a wxa", "tok-b wxb"));
        Files.writeString(data.resolve("datacube_2026-03-01.json"), "{\"wxa\":{\"getusersummary\":[{\"user_source\":0,\"new_user\":5,\"cancel_user\":2},"
            + "{\"user_source\":30,\"new_user\":4,\"cancel_user\":1}],\"getusershare\":[{\"share_scene\":1,\"share_count\":7}],\"getuserread\":[{\"int_page_read_count\":40}],\"getupstreammsg\":[{\"msg_user\":3}]}}");

        // The repeated run checks that a day is stored once; the next day has no file at all.
        TestContext.work("刷新.公众号统计相关数据", "date", "2026-03-01");
        TestContext.work("刷新.公众号统计相关数据", "date", "2026-03-01");
        TestContext.work("刷新.公众号统计相关数据", "date", "2026-03-02");

        // For wxa, new_user 5 + 4 = 9 and cancel_user 2 + 1 = 3; wxb, with no data, still gets a
        // row of zeros.
        String figures = "select concat_ws(',', new_user, cancel_user, user_source, share_count, int_page_read_count, msg_user)"
            + " from agent_wx_public_statistics s join agent_wx_public_user_info u on u.id = s.public_id where statistics_date = ? order by authorizer_appid";
        // the rows of a day, one a source, are added up
        assertEquals(List.of("9,3,0,7,40,3", "0,0,0,0,0,0"), jdbc().queryForList(figures, String.class, "2026-03-01"));
        // With no file for this day, each account still gets one all-zero row.
        assertEquals(List.of("0,0,0,0,0,0", "0,0,0,0,0,0"), jdbc().queryForList(figures, String.class, "2026-03-02"));
    }

    @Test
    void cardStatisticsStoreTheRowsOfTheDay() throws Exception {
        Files.write(data.resolve("access_tokens.txt"), List.of("tok-a wxa", "tok-b wxb"));
        Files.writeString(data.resolve("card_2026-03-01.json"), "{\"wxa\":[{\"view_cnt\":10,\"view_user\":8,\"receive_cnt\":4,\"receive_user\":4,"
            + "\"verify_cnt\":2,\"verify_user\":2,\"given_cnt\":0,\"given_user\":0,\"expire_cnt\":1,\"expire_user\":1}]}");

        // Same day twice, then a day without a file.
        TestContext.work("刷新.微信下载卡券统计数据", "date", "2026-03-01");
        TestContext.work("刷新.微信下载卡券统计数据", "date", "2026-03-01");
        TestContext.work("刷新.微信下载卡券统计数据", "date", "2026-03-02");

        // The whole table holds one row: the repeat adds none, and unlike the public statistics,
        // wxb and the empty day store nothing.
        assertEquals(List.of("wxa 2026-03-01 10,8,4,4,2,2,0,0,1,1"), jdbc().queryForList("select concat(authorizer_appid, ' ', ref_date, ' ', concat_ws(',',"
            + " view_cnt, view_user, receive_cnt, receive_user, verify_cnt, verify_user, given_cnt, given_user, expire_cnt, expire_user))"
            + " from agent_wx_card_statistical c join agent_wx_public_user_info u on u.id = c.public_id", String.class));
    }
}
