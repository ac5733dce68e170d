package com.brivitra.commons.exception;

/**
 * Stand-in for the maker's commons library (not served): an unchecked error with an error code.
 */
public class BaseException extends RuntimeException {

    private final String code;

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public BaseException(String message) {
        this("", message);
    }

    public String getCode() {
        return code;
    }
}
