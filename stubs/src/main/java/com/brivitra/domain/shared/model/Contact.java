package com.brivitra.domain.shared.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for the maker's shared domain model (not served): a contact person.
 */
@Getter
@AllArgsConstructor
public class Contact {

    private String name;

    private String mobilePhone;

    private String email;

    public Contact(String name, String mobilePhone) {
        this(name, mobilePhone, null);
    }
}
