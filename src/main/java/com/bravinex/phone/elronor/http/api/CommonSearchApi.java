/*
 * Paged search request. The key, pageNum, pageSize and type values are set by chained setters and
 * sent to the common search path.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

public class CommonSearchApi implements IRequestApi {
    private String key;
    /**
     * A caller that skips setPageNum, setPageSize or setType leaves that int field at 0.
     */
    private int pageNum;
    private int pageSize;
    private int type;

    @Override
    public String getApi() {
        return "appms/client/app/commonSearch";
    }

    public CommonSearchApi setKey(String key) {
        this.key = key;
        return this;
    }

    public CommonSearchApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CommonSearchApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CommonSearchApi setType(int type) {
        this.type = type;
        return this;
    }
}
