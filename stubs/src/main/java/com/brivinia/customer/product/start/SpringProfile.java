package com.brivinia.customer.product.start;

/**
 * Stand-in for the maker's start framework (not served): the Spring profile named by
 * spring.profiles.active.
 */
public enum SpringProfile {
    dev,
    test,
    prod
}
