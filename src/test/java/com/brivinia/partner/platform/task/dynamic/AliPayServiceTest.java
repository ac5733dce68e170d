/*
 * Runs the two Alipay authorisation Works through TestContext.work against the alipay data under
 * StandIns, then reads the results back over JDBC. Each test empties both tables and writes its
 * own gateway files and rows first, so the Work sees only what that test sets up.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * The two Alipay authorisation Works, against the Alipay gateway stand-in.
 */
class AliPayServiceTest {

    private long isv;

    @BeforeEach
    void clean() throws Exception {
        jdbc().update("delete from agent_ali_merchant_pay_contract");
        jdbc().update("delete from agent_sign_ali_merchant");
        isv = TestContext.alipayIsv();
    }

    @Test
    void aRefreshSkipsTheAuthorisationsRefreshedThatDay() throws Exception {
        // Both refresh tokens are listed in the gateway's data, so the rows differ only in
        // update_time. Row 1 was last updated in 2020 and row 2 today, so only row 1 gets a new
        // token.
        Files.write(StandIns.dataDir("alipay").resolve("refresh_tokens.txt"), List.of("old", "today"));
        jdbc().update("insert into agent_ali_merchant_pay_contract (merchant_id, ali_isv_id, app_auth_token, app_refresh_token, update_time) values"
            + " (1, ?, 't-old', 'old', '2020-01-01'), (2, ?, 't-today', 'today', now())", isv, isv);

        TestContext.work("授权.支付宝刷新授权");

        assertNotEquals("t-old", jdbc().queryForObject("select app_auth_token from agent_ali_merchant_pay_contract where merchant_id = 1", String.class));
        assertEquals("t-today", jdbc().queryForObject("select app_auth_token from agent_ali_merchant_pay_contract where merchant_id = 2", String.class));
    }

    @Test
    void signedMerchantsWithoutShopGetTheFirstApprovedShop() throws Exception {
        // Token t-1 has an auditing shop and an approved one, t-2 only an auditing one and t-3
        // only an approved one. The status file gives each shop's audit state.
        Files.writeString(StandIns.dataDir("alipay").resolve("shops.properties"), "t-1=s-audit,s-ok\nt-2=s-audit\nt-3=s-ok\n");
        Files.writeString(StandIns.dataDir("alipay").resolve("shop_status.properties"), "s-audit=AUDITING\ns-ok=AUDIT_SUCCESS\n");
        jdbc().update("insert into agent_ali_merchant_pay_contract (merchant_id, ali_isv_id, app_auth_token) values (1, ?, 't-1'), (2, ?, 't-2'), (3, ?, 't-3')", isv, isv, isv);
        // Merchants 1 and 2 are at status 2 and merchant 3 at status 1. Merchant 3 keeps a null
        // shop_id although its shop is approved, so status 1 rows are left alone.
        jdbc().update("insert into agent_sign_ali_merchant (merchant_id, status) values (1, 2), (2, 2), (3, 1)");

        TestContext.work("授权.支付宝刷新签约ShopId");

        // Merchant 1 gets s-ok, skipping s-audit, which is listed before it. Merchant 2 has no
        // approved shop and stays null.
        assertEquals("s-ok", jdbc().queryForObject("select shop_id from agent_sign_ali_merchant where merchant_id = 1", String.class));
        assertNull(jdbc().queryForObject("select shop_id from agent_sign_ali_merchant where merchant_id = 2", String.class));
        assertNull(jdbc().queryForObject("select shop_id from agent_sign_ali_merchant where merchant_id = 3", String.class));
    }
}
