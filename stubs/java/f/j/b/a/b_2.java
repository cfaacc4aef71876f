// Stand-in for the hjq GsonFactory (mangled f.j.b.a.b_2). b() is getSingletonGson; Gson is final,
// so the singleton is this wrapper with the mangled Gson members the callers use.
package f.j.b.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class b_2 {

    private static final b_2 INSTANCE = new b_2(new Gson());

    private final Gson mGson;

    private b_2(Gson gson) {
        mGson = gson;
    }

    /** getSingletonGson */
    public static b_2 b() {
        return INSTANCE;
    }

    /** Gson.fromJson(String, Type); malformed JSON throws JsonSyntaxException */
    public <T> T o(String json, Type type) {
        return mGson.fromJson(json, type);
    }

    /** Gson.toJson(Object) */
    public String z(Object src) {
        return mGson.toJson(src);
    }
}
