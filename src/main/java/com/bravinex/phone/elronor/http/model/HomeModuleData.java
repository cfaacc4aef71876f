/*
 * One item in a HomeModule's dataList. Lombok @Data generates the accessors, and the class is
 * Serializable.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 *  模块列表数据
 */
@Data
public class HomeModuleData implements Serializable {
    private String linkUrl;
    private String lev;
    /**
     * 标签
     */
    private String tag;
    private String pushedTime;
    private String categoryId;
    /**
     * For Java serialization to succeed, VideoInfo must also be Serializable whenever this field
     * is non-null.
     */
    private VideoInfo videoInfo;
    /**
     * 内容类型
     */
    private String contentType;
    private String id;

    /**
     * This count is stored as a String, unlike the int visitNum.
     */
    private String commentNum;

    /**
     * 栏目名称
     */
    private String categoryName;

    private String procedureUrl;

    private String title;
    private String shareUrl;
    /**
     * 封面类型
     */
    private String coverType;

    private String procedureId;

    /**
     * 封面图片
     */
    private List<String> poster;
    /**
     * 浏览数
     */
    private int visitNum;

    private String titleShort;

    /**
     * Lombok names the getter isTop(). The field is false when it is not set.
     */
    private boolean top;

}
