package com.brivinia.customer.product.start;

/**
 * Stand-in for the maker's start framework (not served): the protocol the service offers.
 */
public enum StartProtocol {
    HTTP
}
