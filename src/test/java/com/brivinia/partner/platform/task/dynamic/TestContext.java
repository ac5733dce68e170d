package com.brivinia.partner.platform.task.dynamic;

import com.brivinia.partner.platform.task.dynamic.core.JobOPListener;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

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
