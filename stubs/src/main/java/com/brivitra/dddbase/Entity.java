package com.brivitra.dddbase;

/**
 * Stand-in for the maker's DDD base library (not served): an entity known by its identity.
 */
public abstract class Entity<ID> {

    private ID id;

    public ID getId() {
        return id;
    }

    public void setId(ID id) {
        this.id = id;
    }
}
