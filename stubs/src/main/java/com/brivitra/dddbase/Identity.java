package com.brivitra.dddbase;

/**
 * Stand-in for the maker's DDD base library (not served): the identity of an entity.
 */
public interface Identity {
}
