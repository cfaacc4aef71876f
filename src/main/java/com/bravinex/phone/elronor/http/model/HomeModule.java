/*
 * Data holder for one page module, such as a home screen section. Lombok @Data generates the
 * accessors, equals, hashCode and toString. Its items are in dataList.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 *  页面模块
 */
@Data
public class HomeModule implements Serializable {
    private String linkUrl;
    /**
     * 模块标识类型
     */
    private String moduleType;
    /**
     * 标签
     */
    private String tag;
    /**
     * 栏目名称
     */
    private String moduleName;
    /**
     * 栏目id
     */
    private String categoryId;
    /**
     * 栏目code
     */
    private String moduleCode;

    private List<HomeModuleData> dataList;

    /**
     * Its element type is not fixed, so callers must cast each item.
     */
    private List<?> poster;

}
