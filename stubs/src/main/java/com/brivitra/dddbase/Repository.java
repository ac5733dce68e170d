package com.brivitra.dddbase;

/**
 * Stand-in for the maker's DDD base library (not served): the repository of an entity.
 */
public interface Repository<E, ID> {

    E fromId(ID id);

    void update(E entity);

    void save(E entity);
}
