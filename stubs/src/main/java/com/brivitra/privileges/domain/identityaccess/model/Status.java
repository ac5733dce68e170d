package com.brivitra.privileges.domain.identityaccess.model;

/**
 * Stand-in for the maker's privileges library (not served): the status of an account, stored as
 * 0 enabled, 1 disabled.
 */
public enum Status {

    ENABLE("启用", 0), DISABLE("禁用", 1);

    public final String code;
    public final int value;

    Status(String code, int value) {
        this.code = code;
        this.value = value;
    }

    public static Status getStatus(int value) {
        for (Status status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("状态为空");
    }
}
