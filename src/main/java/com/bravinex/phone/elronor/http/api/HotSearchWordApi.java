/*
 * Parameterless hot search word request that goes to the network first and falls back to a cached
 * copy when the request fails.
 */
package com.bravinex.phone.elronor.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 * 功能描述： 热门搜索关键字获取接口
 */
public class HotSearchWordApi implements IRequestApi, IRequestCache{
    @Override
    public String getApi() {
        return "appms/client/app/hotSearchWord";
    }

    @NonNull
    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long getCacheTime() {
        // Long.MAX_VALUE lets that fallback copy stay usable indefinitely.
        return Long.MAX_VALUE;
    }
}
