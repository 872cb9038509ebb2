/*
 * Carries paging, sorting and grouping options for a list query, with fluent setters that
 * normalize input as it arrives. Page number and size are clamped to usable values, and each sort
 * column passes through SecurityUtil.trimSql. The sort direction accepts only the two constants.
 * getOffset turns page number and size into a row offset.
 */
package com.alibaba.bizworks.infra.dto;

import com.alibaba.security.SecurityUtil;

import org.apache.commons.lang3.StringUtils;

public class PageQuery {

    public static final String ASC = "ASC";

    public static final String DESC = "DESC";

    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * 排序字段
     */
    private String[] orderBy;

    /**
     * 按Asc DESC
     */
    private String order = DESC;

    /**
     * 分组Group by
     */
    private String groupBy;

    /**
     * 查询条件
     */
    @Deprecated
    private String searchTerm;

    /**
     * 当前页数
     */
    private int pageNumber = 1;

    /**
     * 每页数量
     */
    private int pageSize = DEFAULT_PAGE_SIZE;

    public boolean isNeedOrderBy() {
        return orderBy != null && orderBy.length > 0;
    }

    public String[] getOrderBy() {
        return orderBy;
    }

    /**
     * Builds a new array from the trimmed entries and leaves the caller's array unchanged; null or
     * empty input stores null, which makes isNeedOrderBy false.
     */
    public PageQuery setOrderBy(String[] orderBy) {
        String[] trimOrderBys = null;
        if (orderBy != null && orderBy.length > 0) {
            trimOrderBys = new String[orderBy.length];
            for (int i = 0; i < orderBy.length; i++) {
                trimOrderBys[i] = SecurityUtil.trimSql(orderBy[i]);
            }
        }
        this.orderBy = trimOrderBys;
        return this;
    }

    public String getOrder() {
        return order;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    /**
     * Matching is exact and case sensitive, so "asc" is ignored and the previous value, DESC by
     * default, is kept; a null argument throws NullPointerException.
     */
    public PageQuery setOrder(String order) {
        if (order.equals(ASC) || order.equals(DESC)) {
            this.order = order;
        }
        return this;
    }

    /**
     * True for any non-empty string, including one made only of spaces.
     */
    public boolean isNeedGroupBy() {
        return StringUtils.isNotEmpty(groupBy);
    }

    public String getGroupBy() {
        return groupBy;
    }

    public PageQuery setGroupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Values below 1, such as 0 or -5, become page 1.
     */
    public PageQuery setPageNumber(int pageNumber) {
        if (pageNumber < 1) {
            pageNumber = 1;
        }
        this.pageNumber = pageNumber;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Values below 1 fall back to DEFAULT_PAGE_SIZE (10) rather than to 1.
     */
    public PageQuery setPageSize(int pageSize) {
        if (pageSize < 1) {
            pageSize = DEFAULT_PAGE_SIZE;
        }
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Gives the number of rows to skip: page 3 with size 10 gives (3 - 1) * 10 = 20.
     */
    public int getOffset() {
        return (getPageNumber() - 1) * getPageSize();
    }
}
