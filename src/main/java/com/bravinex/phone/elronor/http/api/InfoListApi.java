/*
 * Paged info list request. The categoryId, pageNum and pageSize values are set by chained setters
 * and sent to the info list path.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述：资讯列表接口
 */
public final class InfoListApi implements IRequestApi{


    private String categoryId;
    /**
     * Both int paging fields stay 0 when their setters are not called.
     */
    private int pageNum;
    private int pageSize;

    public InfoListApi setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public InfoListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public InfoListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "appms/client/app/infoList";
    }



}
