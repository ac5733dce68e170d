/*
 * Holds constants for split settlement: a sync batch size of 1000, two numbering schemes for
 * channels, and key names for the calculation and query locks. The two schemes overlap, so 2 means
 * WeChat as a custom type but Koubei as a file channel.
 */
package com.brivinia.partner.platform.task.vo.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 分账常量类
 */
public class ProrataConstant {

    /**
     * 分账文件同步数量
     */
    public static final Integer PRORATA_SYNC_NUMBER = 1000;

    /**
     * 分账自定义类型：支付宝
     */
    public static final Integer PRORATA_ALI_TYPE = 1;

    /**
     * 分账自定义类型：微信
     */
    public static final Integer PRORATA_WX_TYPE = 2;

    /**
     * 分账渠道： 支付宝
     */
    public static final Integer PRORATA_FILE_ALIPAY_TYPE = 1;

    /**
     * 分账渠道： 口碑
     */
    public static final Integer PRORATA_FILE_KOUBEI_TYPE = 2;

    /**
     * 分账渠道： 微信
     */
    public static final Integer PRORATA_FILE_WX_TYPE = 3;

    /**
     * 渠道列表
     */
    public static final List<Integer> TYPE_LIST = new ArrayList<>();

    static {
        // Static fields initialize in textual order, so the channel constants above are already
        // set here and the list receives 1, 2 and 3 in that order.
        TYPE_LIST.add(PRORATA_FILE_ALIPAY_TYPE);
        TYPE_LIST.add(PRORATA_FILE_KOUBEI_TYPE);
        TYPE_LIST.add(PRORATA_FILE_WX_TYPE);
    }

    /**
     * 分账计算任务 LOCK KEY
     */
    public static final String PRORATA_CALCULATE_TASK = "prorata_calculate_task";

    /**
     * 分账查询锁 KEY
     */
    public static final String PRORATA_QUERY_LOCK = "prorata_query_lock";

    /**
     * 分账查询锁过期时间
     */
    public static final Long PRORATA_QUERY_LOCK_LIFE = 1L;

}
