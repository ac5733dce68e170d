package com.brivinia.customer.product.start;

/**
 * Stand-in for the maker's start framework (not served): how the process is started.
 */
public enum StartType {
    ONLINE,
    OFFLINE
}
