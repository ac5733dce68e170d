/*
 * Collects query conditions for the generated selects. Each call to or() or createCriteria() makes
 * a group through the subclass's newCriteria(). The group's typed and-methods then append
 * Criterion entries that record the condition text and the values it takes. Criterion's isNoValue,
 * isSingleValue, isBetweenValue and isListValue flags let the where clause choose the matching SQL
 * form. orderByClause, distinct and page travel with the groups. distinct has only a getter here,
 * so it stays false.
 */
package com.brivinia.partner.platform.model;

import com.triman.mybatis.generator.plugin.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the MyBatis-generator style Example/Criteria classes: OR-ed groups of AND-ed
 * criteria, read by the Example_Where_Clause of mapper/Example.xml. Conditions are fixed column
 * and operator text of the subclasses; values are always bound as parameters.
 */
public abstract class AbstractExample<C extends AbstractExample.GeneratedCriteria<C>> {

    protected String orderByClause;

    protected boolean distinct;

    protected List<C> oredCriteria = new ArrayList<>();

    /**
     * LIMIT/OFFSET of the selects that read it (the generator plugin's paging)
     */
    protected Page page;

    protected abstract C newCriteria();

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Always appends a new group. For example, createCriteria().andStatusEqualTo(1) followed by
     * or().andShopIdIsNull() leaves two groups of one criterion each.
     */
    public C or() {
        C criteria = newCriteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * Registers the new group only while the list is empty. A second call returns a group that is
     * not in getOredCriteria(), so conditions added to it are not read from there.
     */
    public C createCriteria() {
        C criteria = newCriteria();
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    @SuppressWarnings("unchecked")
    public abstract static class GeneratedCriteria<C extends GeneratedCriteria<C>> {

        protected List<Criterion> criteria = new ArrayList<>();

        /**
         * False for a group that never received a condition, such as one returned by or() and left
         * untouched.
         */
        public boolean isValid() {
            return criteria.size() > 0;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        /**
         * For conditions that take no value, such as "is null"; the criterion is marked noValue
         * and holds no values.
         */
        protected C addCriterion(String condition) {
            criteria.add(new Criterion(condition, null, null, true));
            return (C) this;
        }

        /**
         * Throws before adding anything when value is null, with the property name in the message.
         * A List value makes the criterion a list value rather than a single value.
         */
        protected C addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value, null, false));
            return (C) this;
        }

        /**
         * Both bounds must be non-null. Because secondValue is set, the criterion counts as a
         * between value.
         */
        protected C addCriterion(String condition, Object value1, Object value2, String property) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Between values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value1, value2, false));
            return (C) this;
        }
    }

    public static class Criterion {
        private final String condition;

        private final Object value;

        private final Object secondValue;

        private final boolean noValue;

        Criterion(String condition, Object value, Object secondValue, boolean noValue) {
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
            this.noValue = noValue;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        public Object getSecondValue() {
            return secondValue;
        }

        public boolean isNoValue() {
            return noValue;
        }

        /**
         * True only when the criterion is not noValue, has no second value and its value is not a
         * List. For example, "status =" with 1 is single, while the same condition with a List is
         * a list value.
         */
        public boolean isSingleValue() {
            return !noValue && secondValue == null && !(value instanceof List);
        }

        /**
         * Depends only on secondValue, which only the two-value addCriterion sets.
         */
        public boolean isBetweenValue() {
            return secondValue != null;
        }

        public boolean isListValue() {
            return value instanceof List;
        }
    }
}
