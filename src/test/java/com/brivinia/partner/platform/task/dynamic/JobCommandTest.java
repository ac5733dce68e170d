/*
 * Sends JSON job commands through TestContext.command. Because they take effect later, the tests
 * await the change in the schedule_job row, its run log or the Quartz scheduler. Two Works
 * registered before all tests give the jobs something to run: one records its date parameter and
 * one throws. Each test starts with empty job tables, an empty scheduler and no recorded runs. The
 * last test runs its own listener against a Redis port with nothing behind it.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.await;
import static com.brivinia.partner.platform.task.dynamic.TestContext.command;
import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.partner.platform.task.dynamic.core.JobOPListener;
import com.brivinia.partner.platform.task.dynamic.utils.QuartzJobs;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Job commands pushed onto the Redis queue, handled by JobOPListener and ScheduleJobProcessor,
 * and the runs they start through QuartzJobFactory.
 */
class JobCommandTest {

    /**
     * Written on the thread that runs the Work and read by the test thread, hence a thread-safe
     * list.
     */
    private static final List<String> runs = new CopyOnWriteArrayList<>();

    private static Scheduler scheduler;

    /**
     * Registers the Works that the test jobs run in QuartzJobs.allTimingWork, keyed by group and
     * name joined with a dot. 记录参数 reads date from the job data map held in
     * JOBDATAMAP_THREADLOCAL, so it sees a runnow command's params. 失败 always throws.
     */
    @BeforeAll
    static void works() {
        scheduler = TestContext.get().getBean(Scheduler.class);
        // two Works of the test beside those QuartzJobComponent registers
        QuartzJobs.allTimingWork.put("测试.记录参数", () -> runs.add(String.valueOf(QuartzJobs.getParams(QuartzJobs.JOBDATAMAP_THREADLOCAL.get(), "date"))));
        QuartzJobs.allTimingWork.put("测试.失败", () -> {
            throw new IllegalStateException("work failed");
        });
    }

    @BeforeEach
    void clean() throws Exception {
        jdbc().update("delete from schedule_job_log");
        jdbc().update("delete from schedule_job");
        // scheduler.clear removes every Quartz job and trigger, so jobs left by an earlier test
        // cannot satisfy exists or state here.
        scheduler.clear();
        runs.clear();
    }

    /**
     * Sends an add with a daily 01:00 cron and the given disable flag, waits until the row is
     * stored, and returns its generated id for later commands.
     */
    private static Integer add(String group, String name, int disable) {
        command("{\"jobOPEnum\":\"add\",\"scheduleJob\":{\"jobGroup\":\"" + group + "\",\"jobName\":\"" + name
            + "\",\"cronExpression\":\"0 0 1 * * ?\",\"disable\":" + disable + "}}");
        await(() -> jdbc().queryForObject("select count(*) from schedule_job where job_name = ?", Integer.class, name) == 1);
        return jdbc().queryForObject("select id from schedule_job where job_name = ?", Integer.class, name);
    }

    /**
     * Leaves the scheduleJob object open, so a caller can add fields such as cronExpression or
     * disable before closing it. The runnow command closes it with one brace and adds params
     * beside it.
     */
    private static String ref(Integer id, String group, String name) {
        return "\"scheduleJob\":{\"id\":" + id + ",\"jobGroup\":\"" + group + "\",\"jobName\":\"" + name + "\"";
    }

    /**
     * Checked scheduler exceptions are rethrown unchecked so these helpers fit inside await
     * conditions.
     */
    private static boolean exists(String group, String name) {
        try {
            return scheduler.checkExists(JobKey.jobKey(name, group));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Trigger.TriggerState state(String group, String name) {
        try {
            return scheduler.getTriggerState(TriggerKey.triggerKey(name, group));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void commandsDriveTheRowAndTheQuartzJob() throws Exception {
        Integer id = add("测试", "记录参数", 0);
        await(() -> exists("测试", "记录参数"));

        // The row and the trigger are awaited separately, because the row showing the new cron
        // does not prove the trigger already has it.
        command("{\"jobOPEnum\":\"update\"," + ref(id, "测试", "记录参数") + ",\"cronExpression\":\"0 30 2 * * ?\"}}");
        await(() -> "0 30 2 * * ?".equals(jdbc().queryForObject("select cron_expression from schedule_job where id = ?", String.class, id)));
        await(() -> {
            try {
                CronTrigger trigger = (CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey("记录参数", "测试"));
                return "0 30 2 * * ?".equals(trigger.getCronExpression());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        command("{\"jobOPEnum\":\"pause\"," + ref(id, "测试", "记录参数") + "}}");
        await(() -> state("测试", "记录参数") == Trigger.TriggerState.PAUSED);
        command("{\"jobOPEnum\":\"resume\"," + ref(id, "测试", "记录参数") + "}}");
        await(() -> state("测试", "记录参数") == Trigger.TriggerState.NORMAL);

        command("{\"jobOPEnum\":\"runnow\"," + ref(id, "测试", "记录参数") + "},\"params\":{\"date\":\"2026-12-01\"}}");
        // run_status 1 with a finish_time marks a finished successful run; runs then holds the
        // date passed in params.
        await(() -> jdbc().queryForObject("select count(*) from schedule_job_log where schedule_job_id = ? and run_status = 1 and finish_time is not null", Integer.class, id) == 1);
        assertEquals(List.of("2026-12-01"), runs);

        command("{\"jobOPEnum\":\"disable\"," + ref(id, "测试", "记录参数") + "}}");
        // The test waits only for the row before asserting, so the Quartz job must already be gone
        // once disable reads 1.
        await(() -> jdbc().queryForObject("select disable from schedule_job where id = ?", Integer.class, id) == 1);
        assertFalse(exists("测试", "记录参数"));

        command("{\"jobOPEnum\":\"enable\"," + ref(id, "测试", "记录参数") + "}}");
        await(() -> jdbc().queryForObject("select disable from schedule_job where id = ?", Integer.class, id) == 0);
        assertTrue(exists("测试", "记录参数"));
        // Enabling rebuilds the trigger with the row's cron, 0 30 2 * * ?, not the 0 0 1 * * ? the
        // job was added with.
        assertEquals("0 30 2 * * ?", ((CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey("记录参数", "测试"))).getCronExpression());

        // an update to disable 1 unschedules the job, as disable does
        command("{\"jobOPEnum\":\"update\"," + ref(id, "测试", "记录参数") + ",\"disable\":1}}");
        await(() -> !exists("测试", "记录参数"));

        command("{\"jobOPEnum\":\"delete\"," + ref(id, "测试", "记录参数") + "}}");
        await(() -> jdbc().queryForObject("select count(*) from schedule_job", Integer.class) == 0);
        assertFalse(exists("测试", "记录参数"));
    }

    @Test
    void aDisabledJobIsStoredWithoutTriggerAndStillRunsNow() {
        // add already waited for the row, so a job stored with disable 1 must be absent from
        // Quartz at this point.
        Integer id = add("测试", "失败", 1);
        assertFalse(exists("测试", "失败"));

        command("{\"jobOPEnum\":\"runnow\"," + ref(id, "测试", "失败") + "}}");
        // runnow runs the job anyway, and the throwing Work leaves a finished log row with
        // run_status 0.
        await(() -> jdbc().queryForObject("select count(*) from schedule_job_log where schedule_job_id = ? and run_status = 0 and finish_time is not null", Integer.class, id) == 1);
    }

    @Test
    void failedChecksAndBadJsonChangeNothing() {
        Integer id = add("测试", "记录参数", 0);
        // None of these may change the row or the scheduler: malformed JSON, an update or delete
        // without an id, and an add without a cronExpression.
        command("not json at all");
        command("{\"jobOPEnum\":\"update\",\"scheduleJob\":{\"jobGroup\":\"测试\",\"jobName\":\"记录参数\",\"cronExpression\":\"0 0 5 * * ?\"}}");
        command("{\"jobOPEnum\":\"add\",\"scheduleJob\":{\"jobGroup\":\"测试\",\"jobName\":\"无表达式\",\"disable\":0}}");
        command("{\"jobOPEnum\":\"delete\",\"scheduleJob\":{\"jobGroup\":\"测试\",\"jobName\":\"记录参数\"}}");
        // a valid command after them shows that the listener went on and the others were handled
        add("测试", "之后", 1);

        // Two rows remain, 记录参数 and 之后. The add without an expression stored nothing, and 记录参数
        // keeps its cron and its Quartz job.
        assertEquals(2, jdbc().queryForObject("select count(*) from schedule_job", Integer.class));
        assertEquals("0 0 1 * * ?", jdbc().queryForObject("select cron_expression from schedule_job where id = ?", String.class, id));
        assertTrue(exists("测试", "记录参数"));
        assertFalse(exists("测试", "无表达式"));
    }

    @Test
    void anUnreachableRedisIsTriedAgainAfterAPause() throws Exception {
        // the program's listener, reading from a Redis port where nothing listens
        JobOPListener listener = TestContext.get().getAutowireCapableBeanFactory().createBean(JobOPListener.class);
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        JedisConnectionFactory unreachable = new JedisConnectionFactory(new RedisStandaloneConfiguration("127.0.0.1", closedPort));
        // Built outside Spring, the factory and the template need afterPropertiesSet called by
        // hand before use.
        unreachable.afterPropertiesSet();
        RedisTemplate<Object, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(unreachable);
        template.afterPropertiesSet();
        // Reflection replaces the private redisTemplate field, so this listener reads from the
        // closed port instead of the test Redis.
        Field redisTemplate = JobOPListener.class.getDeclaredField("redisTemplate");
        redisTemplate.setAccessible(true);
        redisTemplate.set(listener, template);

        Thread thread = new Thread(listener::listener);
        thread.start();
        Thread.sleep(1000);
        // one failed try in the first second, not five and an exit of the JVM
        Field count = JobOPListener.class.getDeclaredField("redisConnectCount");
        count.setAccessible(true);
        assertEquals(4, ((AtomicInteger) count.get(listener)).get());
        // Interrupting must end the listener's wait between tries. The join allows five seconds,
        // and the thread has to be dead afterwards.
        thread.interrupt();
        thread.join(5000);
        assertFalse(thread.isAlive());
        unreachable.destroy();
    }
}
