/*
 * Pairs a list of LklOrderChecking records with the success flag string passed to the parent
 * GenerateResponse; Lombok generates accessors and an empty constructor.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.response;

import com.brivinia.partner.platform.task.service.impl.accountCheck.model.LklOrderChecking;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
public class LklOrderCheckingListResponse extends GenerateResponse{
    private List<LklOrderChecking> lklOrderCheckingList;

    /**
     * Keeps the given list reference without copying, so changes the caller makes later remain
     * visible here; a null list stays null.
     */
    public LklOrderCheckingListResponse(String isSuccess, List<LklOrderChecking> lklOrderCheckingList) {
        super(isSuccess);
        this.lklOrderCheckingList = lklOrderCheckingList;
    }
}
