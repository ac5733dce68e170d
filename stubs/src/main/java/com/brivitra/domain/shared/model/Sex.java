package com.brivitra.domain.shared.model;

/**
 * Stand-in for the maker's shared domain model (not served): sex, stored as 1 male, 2 female.
 */
public enum Sex {

    MALE("男", 1), FEMALE("女", 2);

    public final String name;
    public final int value;

    Sex(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public static Sex getSex(int value) {
        for (Sex sex : values()) {
            if (sex.value == value) {
                return sex;
            }
        }
        throw new IllegalArgumentException("性别为空");
    }
}
