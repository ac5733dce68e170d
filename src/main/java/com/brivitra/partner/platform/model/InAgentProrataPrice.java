/*
 * Row type for agent_prorata_price, and it holds only the id field.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

/**
 * 服务商订单流水(agent_prorata_price)
 */
@Data
public class InAgentProrataPrice {

    private Long id;
}
