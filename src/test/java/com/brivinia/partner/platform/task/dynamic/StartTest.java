/*
 * Starts TaskDynamicApp as a child JVM, reads its merged output line by line and asserts on the
 * collected text. start() calls the monitor endpoint once "启动完成" appears, and can then push a
 * runnow command onto a private Redis queue. Reading stops at "不存在的定时任务", at that point when no
 * command is given, or at end of output, and the child is destroyed in each case. The test seeds
 * init, schedule_job and Alipay contract rows, then starts the app three times with different
 * options.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * TaskDynamicApp.main in a JVM of its own, as the README start command runs it, against the test
 * database, Redis, RocketMQ and the stand-ins. A runnow command given is pushed onto its queue once
 * it has started, and the run then waits for the child to log an unknown job.
 */
class StartTest {

    private static String start(int port, String runnow, String... options) throws Exception {
        // Uses the test JVM's own java binary and class path. The op queue is renamed to
        // start_test_queue so commands land where this test pushes them.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), "-Dtask-dynamic.port=" + port,
            "-Dredis.dynamic.task.op.queue=start_test_queue"));
        command.addAll(List.of(options));
        // Forwards the test's database, Redis database and Alipay gateway settings to the child.
        for (String key : new String[] {"jdbc.url", "redis.database", "alipay.gateway.url"}) {
            command.add("-D" + key + "=" + System.getProperty(key));
        }
        command.add("com.brivinia.partner.platform.task.dynamic.main.TaskDynamicApp");
        // stderr is merged into stdout, so failures such as "DefaultMQProducer start failed"
        // appear in the text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Destroys the child after 90 seconds, which also ends readLine with null. A child that
        // never logs an awaited line therefore cannot hang the test.
        CompletableFuture.delayedExecutor(90, TimeUnit.SECONDS).execute(process::destroy);
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
                if (line.contains("启动完成")) {
                    HttpResponse<String> monitor = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                        URI.create("http://127.0.0.1:" + port + "/api/monitor/monitor-app")).build(), HttpResponse.BodyHandlers.ofString());
                    out.append("MONITOR ").append(monitor.body()).append('\n');
                    if (runnow == null) {
                        break;
                    }
                    // Pushed only after start-up completed, so the child is already consuming the
                    // queue. Reading then goes on until the unknown-job line.
                    TestContext.redis().opsForList().rightPush("start_test_queue", runnow);
                }
                if (line.contains("不存在的定时任务")) {
                    break;
                }
            }
        } finally {
            // Destroying and waiting up to 20 seconds frees the port before the next start reuses
            // it.
            process.destroy();
            process.waitFor(20, TimeUnit.SECONDS);
        }
        return out.toString();
    }

    @Test
    void startsInitialisesOnceServesAndReschedules() throws Exception {
        TestContext.get();
        jdbc().update("delete from schedule_job");
        jdbc().update("delete from agent_ali_merchant_pay_contract");
        jdbc().update("update init set inited = 1");
        jdbc().update("update init set inited = 0 where id = 3");
        // Three jobs: one with an unparseable cron, one valid, and one disabled (disable 1) that
        // must not be added.
        jdbc().update("insert into schedule_job (job_group, job_name, cron_expression, disable) values ('测试', '坏表达式', 'every ten seconds', 0),"
            + " ('测试', '重启', '0 0 3 * * ?', 0),"
            + " ('统计', '佣金计算', '0 0 3 * * ?', 1)");
        Integer job = jdbc().queryForObject("select id from schedule_job where job_name = '佣金计算'", Integer.class);
        TestContext.redis().delete("start_test_queue");
        long isv = TestContext.alipayIsv();
        // Only r-1 and r-2 are accepted, so contract 2 with r-bad keeps t-2 while contracts 1 and
        // 3 get new tokens.
        Files.write(StandIns.dataDir("alipay").resolve("refresh_tokens.txt"), List.of("r-1", "r-2"));
        jdbc().update("insert into agent_ali_merchant_pay_contract (merchant_id, ali_isv_id, app_auth_token, app_refresh_token) values"
            + " (1, ?, 't-1', 'r-1'), (2, ?, 't-2', 'r-bad'), (3, ?, 't-3', 'r-2')", isv, isv, isv);
        int port;
        // Binding port 0 yields a free port. It is released at once so the child can bind it, and
        // it is reused for all three starts.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }

        String first = start(port, null);
        assertTrue(first.contains("start framework stand-in: before("), first);
        assertTrue(first.contains("ad platform stand-in: shiftAdvertising()"), first);
        assertTrue(first.contains("添加定时任务:测试.重启"), first);
        // a stored row with a bad cron is logged and the start goes on
        assertTrue(first.contains("添加定时任务失败:测试.坏表达式"), first);
        assertFalse(first.contains("添加定时任务:统计.佣金计算"), first);
        assertTrue(first.contains("MONITOR {\"data\":{\"version\":\"1.0.0\"},\"success\":true}"), first);
        assertEquals(1, jdbc().queryForObject("select inited from init where id = 3", Integer.class));
        assertNotEquals("t-1", jdbc().queryForObject("select app_auth_token from agent_ali_merchant_pay_contract where merchant_id = 1", String.class));
        assertEquals("t-2", jdbc().queryForObject("select app_auth_token from agent_ali_merchant_pay_contract where merchant_id = 2", String.class));
        assertNotEquals("t-3", jdbc().queryForObject("select app_auth_token from agent_ali_merchant_pay_contract where merchant_id = 3", String.class));

        // without RocketMQ settings the producer is absent and the start goes on; with the commission
        // switch off, the commission Works are not registered and a run of one is an unknown job
        String second = start(port, "{\"jobOPEnum\":\"runnow\",\"scheduleJob\":{\"id\":" + job + ",\"jobGroup\":\"统计\",\"jobName\":\"佣金计算\"}}",
            "-Dspring.rocketMQ.namesrvAddr=", "-DprorataAmountSwitch=0");
        assertFalse(second.contains("ad platform stand-in: shiftAdvertising()"), second);
        assertTrue(second.contains("添加定时任务:测试.重启"), second);
        assertTrue(second.contains("不存在的定时任务！jobIdentity:统计.佣金计算"), second);

        // a sign producer that cannot start (a group name RocketMQ refuses) stops the start
        String third = start(port, null, "-DrocketMQ.sign.group=sign group");
        assertFalse(third.contains("启动完成"), third);
        assertTrue(third.contains("DefaultMQProducer start failed"), third);
    }
}
