/*
 * Holds the gray-mode switch with the start and end of its time window as strings.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 置灰模式：时间格式为 yyyy-MM-dd HH:mm:ss
 */
@Data
public class HttpGrayMode implements Serializable {

    private boolean gray;
    private String grayStartTime;
    private String grayEndTime;
}
