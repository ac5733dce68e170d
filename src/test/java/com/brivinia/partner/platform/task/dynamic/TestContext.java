package com.brivinia.partner.platform.task.dynamic;

import com.brivinia.partner.platform.task.dynamic.core.JobOPListener;
import com.brivinia.partner.platform.task.dynamic.core.Work;
import com.brivinia.partner.platform.task.dynamic.utils.QuartzJobs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.quartz.JobDataMap;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

import standin.StandIns;

/**
 * The program's own Spring context, built once for all tests, with the job command listener
 * running on its own thread as TaskDynamicApp runs it.
 */
public final class TestContext {

    private static ClassPathXmlApplicationContext context;

    private TestContext() {
    }

    public static synchronized ClassPathXmlApplicationContext get() {
        if (context == null) {
            try {
                StandIns.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            context = new ClassPathXmlApplicationContext("spring-task-dynamic.xml");
            JobOPListener listener = context.getBean(JobOPListener.class);
            Thread thread = new Thread(listener::listener, "jobOPListener");
            thread.setDaemon(true);
            thread.start();
        }
        return context;
    }

    public static JdbcTemplate jdbc() {
        return new JdbcTemplate(get().getBean(javax.sql.DataSource.class));
    }

    public static StringRedisTemplate redis() {
        return get().getBean(StringRedisTemplate.class);
    }

    /** Pushes a JSON job command onto the command queue, as a user does with redis-cli. */
    public static void command(String json) {
        redis().opsForList().rightPush(get().getBeanFactory().resolveEmbeddedValue("${redis.dynamic.task.op.queue}"), json);
    }

    /**
     * An Alipay ISV row whose app key is new and whose Alipay public key is the gateway
     * stand-in's; returns its id.
     */
    public static long alipayIsv() throws Exception {
        get();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String appKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        String alipayKey = Files.readString(StandIns.dataDir("alipay").resolve("alipay_public_key.txt"));
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc().update(c -> {
            java.sql.PreparedStatement ps = c.prepareStatement("insert into agent_ali_isv (appid, ali_key, public_key) values ('2021000000000001', ?, ?)",
                java.sql.Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, appKey);
            ps.setString(2, alipayKey);
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    /**
     * Runs the Work registered under group.name with these params (key, value, ...) as
     * QuartzJobFactory runs it: the params in the thread's JobDataMap.
     */
    public static void work(String identity, String... params) throws Exception {
        get();
        Work work = QuartzJobs.getWork(identity);
        if (work == null) {
            throw new AssertionError("no Work " + identity);
        }
        JobDataMap data = new JobDataMap();
        for (int i = 0; i < params.length; i += 2) {
            data.put(params[i], params[i + 1]);
        }
        QuartzJobs.JOBDATAMAP_THREADLOCAL.set(data);
        try {
            work.exe();
        } finally {
            QuartzJobs.JOBDATAMAP_THREADLOCAL.remove();
        }
    }

    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
