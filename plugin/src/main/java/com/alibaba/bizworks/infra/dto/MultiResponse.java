/*
 * Wraps a list result and its total count in a nested Data holder on top of Response, and can only
 * be built through its static factories because every constructor is private. The success
 * factories fill Data from the given count and items. The failure factory passes code and message
 * to Response and leaves Data empty, with count 0 and an empty list.
 */
package com.alibaba.bizworks.infra.dto;

import java.util.Collection;
import java.util.Collections;

public class MultiResponse<T> extends Response {
    private static final long serialVersionUID = 1L;

    /**
     * Every constructor sets this, so getData never returns null.
     */
    private Data<T> data;

    public static class Data<T> {
        /**
         * 总数
         */
        private Long totalCount;
        /**
         * 对象列表
         */
        private Collection<T> items;

        public Data() {
            this.totalCount = 0L;
            this.items = Collections.emptyList();
        }

        public Data(Long totalCount, Collection<T> items) {
            this.totalCount = totalCount;
            // A null collection becomes an empty list, so callers can iterate items without a null
            // check; totalCount is stored as given and may itself be null.
            this.items = items == null ? Collections.emptyList() : items;
        }

        public Long getTotalCount() {
            return totalCount;
        }

        public Collection<T> getItems() {
            return items;
        }
    }

    private MultiResponse() {
        this.data = new Data<>();
    }

    private MultiResponse(String code, String message) {
        super(code, message);
        this.data = new Data<>();
    }

    private MultiResponse(Long totalCount, Collection<T> items) {
        this.data = new Data<>(totalCount, items);
    }


    public Data<T> getData() {
        return data;
    }

    public static MultiResponse buildSuccess() {
        return new MultiResponse();
    }

    public static <T> MultiResponse<T> buildSuccess(Long totalCount, Collection<T> items) {
        return new MultiResponse(totalCount, items);
    }

    public static <T> MultiResponse<T> buildSuccess(Integer totalCount, Collection<T> items) {
        // Widens the int count to Long; a null Integer throws NullPointerException when it is
        // unboxed.
        return new MultiResponse(Long.valueOf(totalCount), items);
    }


    public static MultiResponse buildFailure(String code, String message) {
        return new MultiResponse(code, message);
    }
}
