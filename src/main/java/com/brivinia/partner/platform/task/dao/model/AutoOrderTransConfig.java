/*
 * Lombok @Data row linking a merchant id to a transfer system string.
 */
package com.brivinia.partner.platform.task.dao.model;

import lombok.Data;

/**
 * 商户交易数据传输配置(order_trans_config)
 */
@Data
public class AutoOrderTransConfig {

    private Long id;

    private Long merchantId;

    private String transSystem;
}
