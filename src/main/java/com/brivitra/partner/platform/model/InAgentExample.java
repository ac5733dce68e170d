/*
 * Query builder for the agent table. Each Criteria method appends one column condition through the
 * generic base and returns a Criteria, so conditions chain.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

import java.util.List;

/**
 * Example of agent.
 */
public class InAgentExample extends AbstractExample<InAgentExample.Criteria> {

    /**
     * Factory for the concrete Criteria type that the generic base requires.
     */
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    /**
     * Adds an already built Criteria to the inherited oredCriteria list instead of creating a new
     * one.
     */
    public void or(Criteria criteria) {
        oredCriteria.add(criteria);
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andIdEqualTo(Long value) {
            // The first argument is the column with its SQL operator, and the last is the Java
            // property name for this condition.
            return addCriterion("id =", value, "id");
        }

        public Criteria andIdNotEqualTo(Long value) {
            return addCriterion("id <>", value, "id");
        }

        public Criteria andLevelIn(List<Integer> values) {
            return addCriterion("level in", values, "level");
        }

        public Criteria andCompanyNameEqualTo(String value) {
            return addCriterion("company_name =", value, "companyName");
        }

        public Criteria andContactPhoneEqualTo(String value) {
            return addCriterion("contact_phone =", value, "contactPhone");
        }

        public Criteria andManagerIdEqualTo(Long value) {
            return addCriterion("manager_id =", value, "managerId");
        }
    }
}
