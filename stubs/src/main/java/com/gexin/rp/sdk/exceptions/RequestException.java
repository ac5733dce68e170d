package com.gexin.rp.sdk.exceptions;

/**
 * Stand-in for the Getui push SDK (not served): a failed push request, with the id to retry it
 * under.
 */
public class RequestException extends RuntimeException {

    private final String requestId;

    public RequestException(String requestId, String message) {
        super(message);
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
