/*
 * Pairs a count of order-checking records with the success flag string that the parent
 * GenerateResponse receives; Lombok supplies accessors and an empty constructor.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.response;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LklOrderCheckingCountResponse extends GenerateResponse{
    private Long lklOrderCheckingCount;

    /**
     * Hands the flag to the parent constructor before storing the count; with the no-args
     * constructor the count stays null.
     */
    public LklOrderCheckingCountResponse(String isSuccess, Long lklOrderCheckingCount) {
        super(isSuccess);
        this.lklOrderCheckingCount = lklOrderCheckingCount;
    }
}
