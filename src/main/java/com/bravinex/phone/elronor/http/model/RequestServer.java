/*
 * Points the request configuration at the host held by DeviceInfo, so a host change there takes
 * effect for later requests without replacing this object.
 */
package com.bravinex.phone.elronor.http.model;

import app.util.DeviceInfo;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

import okhttp3.OkHttpClient;

/**
 * Every call re-reads the host from DeviceInfo.getHostUrl(). The other members defer to
 * IRequestServer's defaults.
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        // The value is passed on unchanged; this class adds no null, empty or trailing-slash
        // handling.
        return DeviceInfo.getHostUrl();
    }

    @Override
    public long getCacheTime() {
        return IRequestServer.super.getCacheTime();
    }

    @Override
    public BodyType getBodyType() {
        return IRequestServer.super.getBodyType();
    }

    @Override
    public OkHttpClient getClient() {
        return IRequestServer.super.getClient();
    }

    @Override
    public CacheMode getCacheMode() {
        return IRequestServer.super.getCacheMode();
    }

}
