/*
 * Runs a blocking loop that pops scheduling operation messages from a Redis list and hands them to
 * ScheduleJobProcessor. Each pass blocks on BLPOP with no timeout against the queue key from the
 * redis.dynamic.task.op.queue property. It decodes the popped value as UTF-8 JSON into a
 * ScheduleJobOP and calls process on it. Connection failures count down a shared counter and pause
 * before the next try; other exceptions are logged and the loop goes on to the next message.
 * listener returns only when interrupted during a retry pause, so it needs a thread of its own.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.alibaba.fastjson.JSON;
import com.brivinia.partner.platform.task.vo.ScheduleJobOP;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.RedisConnectionFailureException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 动态任务操作指令监听
 */
@Component
public class JobOPListener {

    private static final Logger log = LoggerFactory.getLogger(JobOPListener.class);

    @Value("${redis.dynamic.task.op.queue}")
    private String taskOPQueue;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private ScheduleJobProcessor scheduleJobProcessor;

    /**
     * redis连接失败次数(达到5次后程序退出)
     */
    private AtomicInteger redisConnectCount = new AtomicInteger(5);

    /**
     * 两次连接Redis之间的等待毫秒数
     */
    private static final long REDIS_RETRY_PAUSE_MILLIS = 5000L;


    /**
     * 监听
     */
    public void listener() {
        log.info("==启动动态任务操作指令监听==");

        while (true) {
            try {
                Object obj = redisTemplate.execute(new RedisCallback() {
                    public Object doInRedis(RedisConnection connection) throws DataAccessException {
                        // A timeout of 0 blocks until an element arrives. The reply is a key/value
                        // pair, so index 0 is the key and index 1 the popped value.
                        List<byte[]> list = connection.bLPop(0, taskOPQueue.getBytes());
                        if (list != null && !list.isEmpty()) {
                            byte[] bytes = list.get(1);
                            try {
                                // If decoding fails, the callback falls through to return null,
                                // which the caller treats as no message.
                                return new String(bytes, "UTF-8");
                            } catch (UnsupportedEncodingException e) {

                            }
                        }
                        return null;
                    }
                });

                if (obj != null) {
                    String json = (String) obj;
                    // JSON that cannot be parsed throws here and is logged by the generic branch
                    // below; the element has already been removed from the list, so that message
                    // is gone.
                    ScheduleJobOP op = JSON.parseObject(json, ScheduleJobOP.class);
                    scheduleJobProcessor.process(op);
                }
            } catch (Exception e) {
                if (e instanceof RedisConnectionFailureException) {
                    log.error("无法连接Redis！", e);
                    // The counter is only ever decremented, so failures add up across successful
                    // reads: it starts at 5, and the fifth failure in total reaches 0 and exits
                    // the JVM with status -1.
                    if (redisConnectCount.decrementAndGet() == 0) {
                        log.error("无法连接Redis！程序退出！");
                        System.err.println("无法连接Redis！程序退出！");
                        System.exit(-1);
                    }
                    // A pause before the next try, so that a short Redis restart is waited out
                    // (five tries span about 20 seconds); an interrupt ends the listener.
                    try {
                        Thread.sleep(REDIS_RETRY_PAUSE_MILLIS);
                    } catch (InterruptedException interrupted) {
                        // Restoring the interrupt flag lets the calling thread still see the
                        // interrupt after the listener returns.
                        Thread.currentThread().interrupt();
                        return;
                    }
                } else {
                    log.error("操作定时任务异常！", e);
                }
            }
        }
    }

}
