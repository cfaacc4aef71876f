// Stand-in for the hjq EasyHttp library's HttpRequest (mangled f.j.c.t.i_2): builds an OkHttp
// request from an IRequestApi object, runs it against the configured server through the
// configured handler, and delivers onStart, onSucceed or onFail, then onEnd on the main thread
// for as long as the lifecycle owner lives.
package f.j.c.t;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import f.j.c.g_2;
import f.j.c.o.d_2;
import f.j.c.o.n_2;
import f.j.c.o.o_2;
import f.j.c.r.e_2;
import f.j.c.s.a_2;
import f.j.c.s.b_2;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class i_2<T extends i_2<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private d_2 mRequestApi;

    protected i_2(LifecycleOwner owner) {
        mLifecycleOwner = owner;
    }

    /** api */
    @SuppressWarnings("unchecked")
    public T e(d_2 api) {
        mRequestApi = api;
        return (T) this;
    }

    public T api(d_2 api) {
        return e(api);
    }

    public d_2 getRequestApi() {
        return mRequestApi;
    }

    public void request(e_2<?> listener) {
        G(listener);
    }

    /** Builds the request for this method from the full URL and the api's parameters. */
    protected abstract Request createRequest(HttpUrl url, Map<String, Object> params, a_2 bodyType);

    /** request: a null listener sends the request and ignores its outcome */
    public void G(e_2<?> listener) {
        g_2 config = g_2.f();
        n_2 server = config.getServer();
        b_2 cacheMode = server.getCacheMode();
        long cacheTime = server.a();
        if (mRequestApi instanceof f.j.c.o.e_2) {
            cacheMode = ((f.j.c.o.e_2) mRequestApi).getCacheMode();
            cacheTime = ((f.j.c.o.e_2) mRequestApi).a();
        }
        a_2 bodyType = mRequestApi instanceof o_2 ? ((o_2) mRequestApi).b() : server.b();

        HttpUrl url = HttpUrl.get(join(server.c(), mRequestApi.e()));
        Request request = createRequest(url, params(), bodyType);
        f.j.c.i_2.k(this, request.method() + " " + request.url());
        OkHttpClient client = server.d();
        new Task(client, client.newCall(request), listener, config.d(), cacheMode, cacheTime).start();
    }

    private static String join(String host, String path) {
        if (host.endsWith("/") || path.startsWith("/") || path.isEmpty()) {
            return host + path;
        }
        return host + "/" + path;
    }

    /** The api's instance fields that hold a value, by field name (as Gson would see them). */
    private Map<String, Object> params() {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = mRequestApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(mRequestApi);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    /** The result type the listener declares (e.g. HttpLogin for a_2<HttpLogin>), else Object. */
    private static Type resultType(Object listener) {
        for (Class<?> c = listener == null ? null : listener.getClass(); c != null; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            supers.add(c.getGenericSuperclass());
            for (Type type : supers) {
                if (type instanceof ParameterizedType
                        && e_2.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
        }
        return Object.class;
    }

    /** One run of the request: network, handler and cache on a pool thread, callbacks on main. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class Task implements Runnable, LifecycleEventObserver {

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final OkHttpClient mClient;
        private final Call mCall;
        private final e_2 mListener;
        private final Type mType;
        private final f.j.c.o.i_2 mHandler;
        private final b_2 mCacheMode;
        private final long mCacheTime;
        /** false once a cached result has been delivered and the network only refreshes the cache */
        private volatile boolean mDeliver = true;

        Task(OkHttpClient client, Call call, e_2 listener, f.j.c.o.i_2 handler, b_2 cacheMode, long cacheTime) {
            mClient = client;
            mCall = call;
            mListener = listener;
            mType = resultType(listener);
            mHandler = handler;
            mCacheMode = cacheMode;
            mCacheTime = cacheTime;
        }

        void start() {
            onMain(() -> {
                Lifecycle lifecycle = mLifecycleOwner.getLifecycle();
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    f.j.c.i_2.k(i_2.this, "dropped, the lifecycle owner is destroyed: " + mCall.request().url());
                    return;
                }
                lifecycle.addObserver(this);
                if (mListener != null) {
                    mListener.B0(mCall);
                }
                mClient.dispatcher().executorService().execute(this);
            });
        }

        @Override
        public void run() {
            if (mCacheMode == b_2.USE_CACHE_ONLY || mCacheMode == b_2.USE_CACHE_FIRST) {
                Object cached = readCache();
                if (cached != null) {
                    succeed(cached, true);
                    if (mCacheMode == b_2.USE_CACHE_ONLY) {
                        return;
                    }
                    mDeliver = false;
                }
            }
            Response response = null;
            Object result;
            try {
                response = mCall.execute();
                result = mHandler.g(i_2.this, response, mType);
            } catch (Exception e) {
                if (response != null) {
                    response.close();
                }
                fail(e);
                return;
            }
            // A Response, ResponseBody or stream result is the caller's to read and close.
            if (!(result instanceof Closeable)) {
                if (result != null && mCacheMode != b_2.DEFAULT) {
                    try {
                        mHandler.f(i_2.this, response, result);
                    } catch (RuntimeException e) {
                        f.j.c.i_2.k(i_2.this, "writeCache failed: " + e);
                    }
                }
                response.close();
            }
            if (mDeliver) {
                succeed(result, false);
            }
        }

        private Object readCache() {
            try {
                return mHandler.c(i_2.this, mType, mCacheTime);
            } catch (RuntimeException e) {
                f.j.c.i_2.k(i_2.this, "readCache failed: " + e);
                return null;
            }
        }

        private void fail(Exception cause) {
            Exception error = mHandler.b(i_2.this, cause);
            // Only a transport or HTTP status failure falls back to the cache, not a result the
            // server or the handler refused.
            if (mDeliver && mCacheMode == b_2.USE_CACHE_AFTER_FAILURE
                    && (cause instanceof IOException || cause instanceof f.j.c.p.g_2)) {
                Object cached = readCache();
                if (cached != null) {
                    succeed(cached, true);
                    return;
                }
            }
            if (!mDeliver) {
                return;
            }
            mMainHandler.post(() -> {
                if (alive()) {
                    mListener.g1(error);
                    mListener.H1(mCall);
                }
                mLifecycleOwner.getLifecycle().removeObserver(this);
            });
        }

        private void succeed(Object result, boolean cache) {
            mMainHandler.post(() -> {
                if (alive()) {
                    mListener.A1(result, cache);
                    mListener.H1(mCall);
                }
                mLifecycleOwner.getLifecycle().removeObserver(this);
            });
        }

        private boolean alive() {
            return mListener != null
                    && mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                mCall.cancel();
                source.getLifecycle().removeObserver(this);
            }
        }

        private void onMain(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mMainHandler.post(runnable);
            }
        }
    }
}
