/*
 * Maps integer status codes 0 to 4 to status constants, each carrying a display label; getStatus
 * resolves a code by scanning every constant.
 */
package com.brivinia.partner.platform.task.vo;

import org.apache.commons.lang3.Validate;

public enum Status {

    DISABLE("未启用",0),
    CHEKING("待审核",1),
    SIGNING("已签约",2),
    OVERDUE("过期",3),
    CANCELLATION("注销",4);

    public final String name;
    public final int value;

    Status(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the constant whose value equals the code, so 2 gives SIGNING; any code outside 0 to
     * 4 throws IllegalArgumentException instead of returning null.
     */
    public static Status getStatus(int currentStatus){
        Validate.notNull(currentStatus);
        for (Status status : values()){
            if (status.value == currentStatus){
                return  status;
            }
        }
        throw  new IllegalArgumentException("状态为空");
    }
}
