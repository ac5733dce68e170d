/*
 * Row type for agent_prorata_price_terminal, and it holds only the id field.
 */
package com.brivitra.partner.platform.model;

import lombok.Data;

/**
 * 流水统计二期(agent_prorata_price_terminal)
 */
@Data
public class InAgentProrataPriceTerminal {

    private Long id;
}
