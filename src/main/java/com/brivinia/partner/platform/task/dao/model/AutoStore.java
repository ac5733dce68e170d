/*
 * Lombok @Data row of the store table: id, number and name.
 */
package com.brivinia.partner.platform.task.dao.model;

import lombok.Data;

/**
 * 门店(store)
 */
@Data
public class AutoStore {

    private Long id;

    private String storeNo;

    private String storeName;
}
