package com.bravinex.phone.elronor.http.model;

/**
 * 首页模块内容类型
 */
public class HttpHomeModuleDataContentType {
    /**
     * 图片
     */
    public static final String IMAGE = "image";
    /**
     * 图文
     */
    public static final String IMAGE_TEXT = "imageText";
    /**
     * 视频
     */
    public static final String VIDEO = "video";
    /**
     * 链接
     */
    public static final String LINK = "link";
    /**
     * 专题
     */
    public static final String TOPIC = "topic";
    /**
     * 微信
     */
    public static final String WECHAT = "wechat";
}
