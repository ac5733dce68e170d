/*
 * Holds a store user's id and assignment type code.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * 门店员工(agent_store_user)，type为分配方式：0只推收银员，1加商户级用户，2再加同门店的店长
 */
@Data
public class AgentStoreUser {

    private Long id;

    private Byte type;
}
