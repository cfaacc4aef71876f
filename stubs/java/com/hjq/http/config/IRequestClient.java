// Stand-in for the hjq EasyHttp library's IRequestClient.
package com.hjq.http.config;

import com.hjq.http.EasyConfig;

import okhttp3.OkHttpClient;

public interface IRequestClient {

    /** the client configured in EasyConfig */
    default OkHttpClient getClient() {
        return EasyConfig.getInstance().getClient();
    }
}
