// Stand-in for Tencent's MMKV (its native library does not load on a JVM): each id is a
// SharedPreferences file.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class MMKV {

    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static Context sContext;

    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /** Returns the root directory, as the real one does. */
    public static synchronized String initialize(Context context) {
        INSTANCES.clear();
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV mmkvWithID(String id) {
        if (sContext == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first");
        }
        MMKV mmkv = INSTANCES.get(id);
        if (mmkv == null) {
            mmkv = new MMKV(sContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
            INSTANCES.put(id, mmkv);
        }
        return mmkv;
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /** The value is stored once the returned editor commits. */
    public SharedPreferences.Editor putString(String key, String value) {
        // Unlike MMKV, whose putString writes at once, nothing is stored here until the caller
        // commits or applies the returned editor, so a dropped editor loses the value.
        return mPreferences.edit().putString(key, value);
    }

    /** SharedPreferences keeps no separate memory cache to drop. */
    public void clearMemoryCache() {
    }

    public void clearAll() {
        mPreferences.edit().clear().commit();
    }
}
