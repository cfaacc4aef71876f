// Stand-in for the hjq GsonFactory: one shared plain Gson.
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {

    private static final Gson INSTANCE = new Gson();

    private GsonFactory() {}

    public static Gson getSingletonGson() {
        return INSTANCE;
    }
}
