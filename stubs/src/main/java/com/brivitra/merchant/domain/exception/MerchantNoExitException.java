package com.brivitra.merchant.domain.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * Stand-in for the maker's merchant domain (not served): no merchant matches.
 */
public class MerchantNoExitException extends BaseException {

    public MerchantNoExitException() {
        super("", "商户不存在");
    }
}
