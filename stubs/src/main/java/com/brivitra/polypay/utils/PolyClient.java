package com.brivitra.polypay.utils;

/**
 * Stand-in for the maker's poly-pay client library (not served): a client of the poly-pay
 * gateway.
 */
public interface PolyClient {

    /**
     * Sends the request to the gateway and reads its answer; throws UncheckedIOException when the
     * gateway can't be reached or answers with an HTTP error.
     */
    <T> T execute(PolyRequest<T> request);
}
