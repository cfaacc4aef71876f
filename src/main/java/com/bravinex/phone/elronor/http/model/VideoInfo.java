/*
 * Serializable Lombok @Data holder of four video string fields, so instances can be written with
 * Java serialization.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class VideoInfo implements Serializable {
    private String videoTime;
    private String videoUrl;
    private String videoDes;//视频描述
    private String videoPoster;//视频展示图片
}
