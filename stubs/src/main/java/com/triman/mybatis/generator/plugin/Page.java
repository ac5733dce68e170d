package com.triman.mybatis.generator.plugin;

/**
 * Stand-in for the paging parameter of the maker's MyBatis generator plugin (not served): a
 * LIMIT/OFFSET pair for mapper statements.
 */
public class Page {

    private int limit;

    private int offset;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
