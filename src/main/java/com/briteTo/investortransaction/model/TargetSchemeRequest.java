package com.briteTo.investortransaction.model;

/**
 * Filters for loading the target schemes of a freedom SIP: the scheme filter and, when the chosen
 * scheme has a category, the category filter.
 */
public class TargetSchemeRequest {

    private String schemeFilter;
    private String categoryFilter;

    public String getSchemeFilter() {
        return schemeFilter;
    }

    public void setSchemeFilter(String schemeFilter) {
        this.schemeFilter = schemeFilter;
    }

    public String getCategoryFilter() {
        return categoryFilter;
    }

    public void setCategoryFilter(String categoryFilter) {
        this.categoryFilter = categoryFilter;
    }
}
