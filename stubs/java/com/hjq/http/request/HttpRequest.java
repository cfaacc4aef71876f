// Stand-in for the hjq EasyHttp library's HttpRequest: builds an OkHttp request from an IRequestApi
// object, runs it against the configured server through the configured handler, and delivers
// onStart, onSucceed or onFail, then onEnd on the main thread for as long as the lifecycle owner
// lives.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.Closeable;
import java.io.IOException;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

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

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpRequest<T extends HttpRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    protected HttpRequest(LifecycleOwner owner) {
        mLifecycleOwner = owner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    /** Builds the request for this method from the full URL and the api's parameters. */
    protected abstract Request createRequest(HttpUrl url, Map<String, Object> params, BodyType bodyType);

    /** A null listener sends the request and ignores its outcome. */
    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = config.getServer();
        CacheMode cacheMode = server.getCacheMode();
        long cacheTime = server.getCacheTime();
        if (mRequestApi instanceof IRequestCache) {
            cacheMode = ((IRequestCache) mRequestApi).getCacheMode();
            cacheTime = ((IRequestCache) mRequestApi).getCacheTime();
        }
        BodyType bodyType = mRequestApi instanceof IRequestType
                ? ((IRequestType) mRequestApi).getBodyType() : server.getBodyType();

        HttpUrl url = HttpUrl.get(join(server.getHost(), mRequestApi.getApi()));
        Request request = createRequest(url, params(), bodyType);
        EasyLog.printLog(this, request.method() + " " + request.url());
        OkHttpClient client = server.getClient();
        new Task(client, client.newCall(request), listener, config.getHandler(), cacheMode, cacheTime).start();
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

    /** The result type the listener declares (e.g. HttpLogin for HttpCallback<HttpLogin>), else Object. */
    private static Type resultType(Object listener) {
        for (Class<?> c = listener == null ? null : listener.getClass(); c != null; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            supers.add(c.getGenericSuperclass());
            for (Type type : supers) {
                if (type instanceof ParameterizedType
                        && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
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
        private final OnHttpListener mListener;
        private final Type mType;
        private final IRequestHandler mHandler;
        private final CacheMode mCacheMode;
        private final long mCacheTime;
        /** false once a cached result has been delivered and the network only refreshes the cache */
        private volatile boolean mDeliver = true;

        Task(OkHttpClient client, Call call, OnHttpListener listener, IRequestHandler handler,
                CacheMode cacheMode, long cacheTime) {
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
                    EasyLog.printLog(HttpRequest.this, "dropped, the lifecycle owner is destroyed: " + mCall.request().url());
                    return;
                }
                lifecycle.addObserver(this);
                if (mListener != null) {
                    mListener.onStart(mCall);
                }
                mClient.dispatcher().executorService().execute(this);
            });
        }

        @Override
        public void run() {
            if (mCacheMode == CacheMode.USE_CACHE_ONLY || mCacheMode == CacheMode.USE_CACHE_FIRST) {
                Object cached = readCache();
                if (cached != null) {
                    succeed(cached, true);
                    if (mCacheMode == CacheMode.USE_CACHE_ONLY) {
                        return;
                    }
                    mDeliver = false;
                }
            }
            Response response = null;
            Object result;
            try {
                response = mCall.execute();
                result = mHandler.requestSucceed(HttpRequest.this, response, mType);
            } catch (Exception e) {
                if (response != null) {
                    response.close();
                }
                fail(e);
                return;
            }
            // A Response, ResponseBody or stream result is the caller's to read and close.
            if (!(result instanceof Closeable)) {
                if (result != null && mCacheMode != CacheMode.DEFAULT) {
                    try {
                        mHandler.writeCache(HttpRequest.this, response, result);
                    } catch (RuntimeException e) {
                        EasyLog.printLog(HttpRequest.this, "writeCache failed: " + e);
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
                return mHandler.readCache(HttpRequest.this, mType, mCacheTime);
            } catch (RuntimeException e) {
                EasyLog.printLog(HttpRequest.this, "readCache failed: " + e);
                return null;
            }
        }

        private void fail(Exception cause) {
            Exception error = mHandler.requestFail(HttpRequest.this, cause);
            // Only a transport or HTTP status failure falls back to the cache, not a result the
            // server or the handler refused.
            if (mDeliver && mCacheMode == CacheMode.USE_CACHE_AFTER_FAILURE
                    && (cause instanceof IOException || cause instanceof ResponseException)) {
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
                    mListener.onFail(error);
                    mListener.onEnd(mCall);
                }
                mLifecycleOwner.getLifecycle().removeObserver(this);
            });
        }

        private void succeed(Object result, boolean cache) {
            mMainHandler.post(() -> {
                if (alive()) {
                    mListener.onSucceed(result, cache);
                    mListener.onEnd(mCall);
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
