/*
 * Identity holding one primitive long, set by the generated constructor and read through getId.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import com.brivitra.dddbase.Identity;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class LklOrderId implements Identity {

    private long id;

}
