/*
 * Paged list response on top of HttpData. It carries a PageInfoBean with totals and the current
 * page, plus two separate HomeModuleData lists, infoList and dataList, which are filled
 * independently.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HttpInfoList extends HttpData implements Serializable {
    private PageInfoBean pageInfo;
    private List<HomeModuleData> infoList;
    private List<HomeModuleData> dataList;

    @Override
    public boolean canEqual(Object o) {
        return o instanceof HttpInfoList;
    }

    /**
     * The page counters are primitive ints, so missing values read as 0 and never as null.
     */
    @Data
    public static class PageInfoBean implements Serializable {
        /**
         * totalNum : 0
         * currentPage : 0
         * totalPage : 0
         */
        private int totalNum;
        private int currentPage;
        private int totalPage;

        public boolean canEqual(Object o) {
            return o instanceof PageInfoBean;
        }
    }
}
