package com.brivitra.dddbase.spring;

/**
 * Stand-in for the maker's domain framework (not served): the registry bean that SpringConfig
 * declares. Nothing in this program looks anything up through it.
 */
public class SpringDomainRegistry {
}
