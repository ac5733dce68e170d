/*
 * Maps integer codes 0 to 2 to partnership term constants, each with a display label; getTerm
 * resolves a code by scanning every constant.
 */
package com.brivinia.partner.platform.task.vo;

import org.apache.commons.lang3.Validate;

public enum Term {

    ONEYEAR("一年",0),
    TWOYEAR("两年",1),
    THREEYEAR("三年",2);

    public final String name;
    public final int value;

    Term(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * A code with no match, such as 3, throws IllegalArgumentException rather than returning null.
     */
    public static Term getTerm(int currentTerm){
        Validate.notNull(currentTerm);
        for (Term term : values()){
            if (term.value == currentTerm){
                return  term;
            }
        }
        throw  new IllegalArgumentException("合作期限为空");
    }
}
