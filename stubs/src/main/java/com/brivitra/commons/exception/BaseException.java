package com.brivitra.commons.exception;

/**
 * Stand-in for the maker's commons library (not served): the unchecked business exception the
 * services throw with a message.
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }
}
