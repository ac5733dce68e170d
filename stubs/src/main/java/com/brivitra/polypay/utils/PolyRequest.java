package com.brivitra.polypay.utils;

/**
 * Stand-in for the maker's poly-pay client library (not served): a signed request of the poly-pay
 * gateway, posted as JSON to its path; T is the class of the answer.
 */
public interface PolyRequest<T> {

    String apiPath();

    Class<T> responseClass();

    void setSign(String sign);
}
