/*
 * Generic paged response whose HttpData payload is a ListBean holding the page index, page size,
 * total count and the items of type T.
 */
package com.bravinex.phone.elronor.http.model;

import java.util.List;

/**
 * 带分页的HttpData
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {
    public static class ListBean<T> {

        private int pageIndex;
        private int pageSize;
        private int totalNumber;
        private List<T> items;

        public List<T> getItems() {
            return items;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        /**
         * 是否是最后一页
         */
        public boolean isLastPage() {//总数量/每页数量向上取整
            // For example, totalNumber 25 and pageSize 10 give ceil(2.5) = 3, so pageIndex 3 is
            // the last page and pageIndex 2 is not. A totalNumber of 0 makes every non-negative
            // index the last page.
            return Math.ceil(totalNumber / (float) pageSize) <= pageIndex;
        }
    }
}
