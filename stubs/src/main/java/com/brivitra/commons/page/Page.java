package com.brivitra.commons.page;

/**
 * Stand-in for the maker's commons library (not served): a page by number (from 1) and size; the
 * offset follows from them.
 */
public class Page {

    private int pageNumber = 1;

    private int pageSize;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getOffset() {
        return (pageNumber - 1) * pageSize;
    }
}
