package com.brivitra.domain.shared.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for the maker's shared domain model (not served): a postal address.
 */
@Getter
@AllArgsConstructor
public class Address {

    private String province;

    private String city;

    private String address;
}
