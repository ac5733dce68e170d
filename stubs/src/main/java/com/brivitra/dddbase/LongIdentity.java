package com.brivitra.dddbase;

/**
 * Stand-in for the maker's DDD base library (not served): an identity holding a long value.
 */
public abstract class LongIdentity {

    private final long id;

    protected LongIdentity(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
