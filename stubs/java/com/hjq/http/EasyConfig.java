// Stand-in for the hjq EasyHttp library's EasyConfig: the client, server and
// handler every request uses. Set up once in the Application:
//     EasyConfig.with(okHttpClient).setServer(new RequestServer()).setHandler(new RequestHandler(app)).into();
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    /** makes this the configuration of every later request */
    public void into() {
        if (mClient == null || mServer == null || mHandler == null) {
            throw new IllegalArgumentException("EasyConfig needs a client, a server and a handler");
        }
        sConfig = this;
    }

    public static EasyConfig getInstance() {
        EasyConfig config = sConfig;
        if (config == null) {
            throw new IllegalStateException("EasyConfig has not been set up (into() not called)");
        }
        return config;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public IRequestServer getServer() {
        return mServer;
    }
}
