/*
 * Plugs into the com.hjq.http request pipeline through IRequestHandler. requestSucceed turns an
 * OkHttp Response into whatever type the caller asked for, checking HttpData envelopes for
 * server-side failure. requestFail and downloadFail translate raw exceptions into the library's
 * typed exceptions with localized messages, and downloadFail hands anything it doesn't recognise
 * to requestFail. readCache, writeCache and clearCache keep results as Gson JSON strings in the
 * MMKV store from HttpCacheManager, keyed by HttpCacheManager.getCacheKey.
 */
package com.bravinex.phone.elronor.http.model;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.ui.activity.LoginActivity;
import com.hjq.gson.factory.GsonFactory;
import com.tencent.mmkv.MMKV;

import app.config.exception.ResultException;
import app.config.exception.TokenException;
import app.manager.AppHolder;
import com.google.gson.JsonSyntaxException;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.FileMD5Exception;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.NullBodyException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.request.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RequestHandler implements IRequestHandler {
    private final Application mApplication;
    private final MMKV mMmkv;

    public RequestHandler(Application application) {
        mApplication = application;
        mMmkv = MMKV.mmkvWithID("http_cache_id");
    }

    @NonNull
    @Override
    public Exception requestFail(@NonNull HttpRequest<?> api, @NonNull Exception e) {
        // Exceptions already in the library's HttpException family pass through unchanged; only a
        // TokenException also sends the user to the login screen.
        if (e instanceof HttpException) {
            // Token 失效，回到登录页
            if (e instanceof TokenException) {
                Application app = AppHolder.getInstance().getApplication();
                Intent intent = new Intent(app, LoginActivity.class);
                // The intent is started from the Application context, which has no task of its
                // own, so NEW_TASK is needed for startActivity to succeed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
                AppHolder.getInstance().finishAllActivities(LoginActivity.class);
            }
            return e;
        }
        // SocketTimeoutException and UnknownHostException are both IOExceptions, so they must be
        // tested before the IOException branch or they would be reported as cancellations.
        if (e instanceof SocketTimeoutException) {
            return new TimeoutException(mApplication.getString(R.string.http_server_out_time), e);
        } else if (e instanceof UnknownHostException) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mApplication
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // An unresolved host while a network is connected is blamed on the server; with no
            // active or connected network it is reported as a network error.
            if (info != null && info.isConnected()) {
                return new ServerException(mApplication.getString(R.string.http_server_error), e);
            } else {
                return new NetworkException(mApplication.getString(R.string.http_network_error), e);
            }
        } else if (e instanceof IOException) {
            // Any other IOException is reported as a cancelled request.
            return new CancelException(mApplication.getString(R.string.http_request_cancel), e);
        } else {
            return new HttpException(e.getMessage(), e);
        }
    }

    @Override
    public Object readCache(@NonNull HttpRequest<?> api, @NonNull Type type, long tag) {
        // A missing entry, an empty string or "{}" counts as a miss and returns null; otherwise
        // the stored JSON is parsed into the requested type with the shared Gson, and a parse
        // failure is not caught here.
        String cacheKey = HttpCacheManager.getCacheKey(api);
        String cacheValue = HttpCacheManager.getMmkv().getString(cacheKey, null);
        if (cacheValue == null || "".equals(cacheValue) || "{}".equals(cacheValue)) {
            return null;
        }
        EasyLog.printLog(api, "----- readCache cacheKey -----");
        EasyLog.printJson(api, cacheKey);
        EasyLog.printLog(api, "----- readCache cacheValue -----");
        EasyLog.printJson(api, cacheValue);
        return GsonFactory.getSingletonGson().fromJson(cacheValue, type);
    }

    @NonNull
    @Override
    public Exception downloadFail(@NonNull HttpRequest<?> api, @NonNull Exception e) {
        // Only the three download-specific exceptions get their message replaced in place;
        // everything else is mapped by requestFail.
        if (e instanceof ResponseException) {
            ResponseException error = (ResponseException) e;
            Response response = error.getResponse();
            // Here http_response_error is used as a format string filled with the status code and
            // reason, e.g. 404 and "Not Found".
            error.setMessage(String.format(mApplication.getString(R.string.http_response_error),
                    response.code(), response.message()));
            return error;
        } else if (e instanceof NullBodyException) {
            HttpException error = (HttpException) e;
            error.setMessage(mApplication.getString(R.string.http_response_null_body));
            return error;
        } else if (e instanceof FileMD5Exception) {
            HttpException error = (HttpException) e;
            error.setMessage(mApplication.getString(R.string.http_response_md5_error));
            return error;
        }
        return requestFail(api, e);
    }

    @Override
    public void clearCache() {
        // Clears the in-memory layer first and then every persisted entry of the shared store.
        HttpCacheManager.getMmkv().clearMemoryCache();
        HttpCacheManager.getMmkv().clearAll();
    }

    @Override
    public boolean writeCache(@NonNull HttpRequest<?> api, @NonNull Response response, @NonNull Object result) {
        String cacheKey = HttpCacheManager.getCacheKey(api);
        String cacheValue = GsonFactory.getSingletonGson().toJson(result);

        // Results that serialize to nothing or to "{}" are not stored, and false reports that
        // nothing was written.
        if (cacheValue == null || "".equals(cacheValue) || "{}".equals(cacheValue)) {
            return false;
        }
        EasyLog.printLog(api, "----- writeCache cacheKey -----");
        EasyLog.printJson(api, cacheKey);
        EasyLog.printLog(api, "----- writeCache cacheValue -----");
        EasyLog.printJson(api, cacheValue);
        // The boolean from commit is returned so the caller learns whether the write was
        // persisted.
        return HttpCacheManager.getMmkv().putString(cacheKey, cacheValue).commit();
    }

    @NonNull
    @Override
    public Object requestSucceed(@NonNull HttpRequest<?> api, @NonNull Response response, @NonNull Type type) throws Exception {
        // 如果是 OkHttp 的 Response
        if (Response.class.equals(type)) {
            // This check comes before the success test, so a caller asking for the raw Response
            // gets it even for non-2xx status codes, while Headers below are only returned for
            // successful ones.
            return response;
        }
        // 如果不是成功的请求
        if (!response.isSuccessful()) {
            throw new ResponseException(mApplication.getString(R.string.http_response_error)
                    + "，responseCode：" + response.code()
                    + "，message：" + response.message(), response);
        }

        //获取 Header
        if (Headers.class.equals(type)) {
            return response.headers();
        }

        ResponseBody body = response.body();
        // 返回值为空
        if (body == null) {
            throw new NullBodyException(mApplication.getString(R.string.http_response_null_body));
        }

        // 自定义输出类型，因为后续直接读取流会被关闭，所以这里允许调用方自己决定
        // 如：无论 http 响应是什么类型，我都要获取到他的字节数组，可以传递 byte[].class，而不是 String
        if (ResponseBody.class.equals(type)) {
            return body;
        } else if (type instanceof GenericArrayType) {
            Type genericComponentType = ((GenericArrayType) type).getGenericComponentType();
            if (byte.class.equals(genericComponentType)) {
                return body.bytes();
            }
        } else if (InputStream.class.equals(type)) {
            return body.byteStream();
        } else if (Bitmap.class.equals(type)) {
            return BitmapFactory.decodeStream(body.byteStream());
        }

        String text;
        try {
            // Reading the string consumes the body, which is why every stream-based return above
            // must happen first.
            text = body.string();
        } catch (IOException e) {
            // 上面这个操作可能会因为流被关闭而触发 IO 异常
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        EasyLog.printJson(api, text);

        if (String.class.equals(type)) {
            return text;
        }

        Object data;
        try {
            data = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonSyntaxException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }
        // Only HttpData envelopes are checked. Success returns the model, and a token failure
        // becomes a TokenException, which requestFail answers with the login redirect. Any other
        // failure becomes a ResultException carrying the server message and the model.
        if (data instanceof HttpData) {
            HttpData model = (HttpData) data;
            // 检查请求结果，不成功时抛出异常
            if (model.isRequestSucceed()) {
                return data;
            } else if (model.isTokenFailure()) {
                // Token 验证已过期
                throw new TokenException(mApplication.getString(R.string.http_token_error));
            } else {
                throw new ResultException(model.getMessage(), model);
            }
        }
        // Types that aren't HttpData are returned as parsed, with no result check.
        return data;
    }
}
