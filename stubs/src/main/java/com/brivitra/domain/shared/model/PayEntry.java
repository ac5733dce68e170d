package com.brivitra.domain.shared.model;

/**
 * Stand-in for the maker's shared domain model (not served): pay entry, stored as the codes of
 * vo.Dictionary.CONVERT_PAYENTRY (0 WeChat, 1 Alipay).
 */
public enum PayEntry {

    WXPAY(0), ALIPAY(1);

    public final int value;

    PayEntry(int value) {
        this.value = value;
    }
}
