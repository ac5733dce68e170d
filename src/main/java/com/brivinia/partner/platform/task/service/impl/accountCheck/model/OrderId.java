/*
 * Identifies an Order by a long value, with a generated getter and an all-arguments constructor.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import com.brivitra.dddbase.Identity;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class OrderId implements Identity {

    private long id;

}
