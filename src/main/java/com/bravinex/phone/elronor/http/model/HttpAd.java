/*
 * Holds the launch-screen ad payload: a total duration in seconds and a list of ads, each with a
 * title, a media address, its own play time and a countdown-or-skip flag.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 启动页广告：totalTime 为总秒数，每条广告有自己的播放秒数
 */
@Data
public class HttpAd implements Serializable {

    /** 广告总时长（秒，数字字符串） */
    private String totalTime;
    private List<Info> infoList;

    @Data
    public static class Info implements Serializable {
        private String title;
        /** 图片或视频地址 */
        private String mediaUrl;
        /** 本条播放时长（秒，数字字符串） */
        private String playTime;
        /** "0" 显示倒计时，"1" 显示跳过 */
        private String skip;
    }
}
