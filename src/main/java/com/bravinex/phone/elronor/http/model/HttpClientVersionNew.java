/*
 * Describes a newer app build sent by the server: version code and name, change log, download
 * address with the file's MD5, and the force-update fields.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 新版本信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HttpClientVersionNew extends HttpData implements Serializable {

    private int versionCode;
    private String versionName;
    private String updateLog;
    private String downloadUrl;
    private String fileMd5;
    /** 已装版本号不高于它时才按 forceUpdate 强制更新 */
    private int forceMinCode;
    private boolean forceUpdate;

    /**
     * Limits Lombok's equals to other HttpClientVersionNew objects, so a plain HttpData never
     * equals one.
     */
    @Override
    public boolean canEqual(Object o) {
        return o instanceof HttpClientVersionNew;
    }
}
