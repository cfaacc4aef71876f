package com.bravinex.phone.elronor.http.api;

import androidx.annotation.NonNull;

import f.j.c.o.d_2;
import f.j.c.o.e_2;
import f.j.c.s.b_2;

/**
 * 功能描述： 热门搜索关键字获取接口
 */
public class HotSearchWordApi implements d_2, e_2{
    /**
     * Has no fields, so all instances are alike.
     */
    @Override
    public String e() {
        return "appms/client/app/hotSearchWord";
    }

    @NonNull
    @Override
    public b_2 getCacheMode() {
        // Matches HomeModuleDataApi. AdListApi and HomeModuleApi return USE_CACHE_FIRST.
        return b_2.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public long a() {
        return Long.MAX_VALUE;
    }
}
