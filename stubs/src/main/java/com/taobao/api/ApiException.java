package com.taobao.api;

/**
 * Stand-in for the Taobao open platform SDK's exception: the call did not reach the platform or
 * its answer could not be read.
 */
public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(cause);
    }
}
