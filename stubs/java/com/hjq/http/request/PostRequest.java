// Stand-in for the hjq EasyHttp library's PostRequest: the body is the JSON given to json(...),
// else multipart when a field holds a File, else a JSON object of the fields for BodyType.JSON,
// else a form.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends HttpRequest<PostRequest> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private String mJson;

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    /** This text is the whole body. */
    public PostRequest json(String json) {
        mJson = json;
        return this;
    }

    public PostRequest json(Map<?, ?> map) {
        return json(GSON.toJson(map));
    }

    @Override
    protected Request createRequest(HttpUrl url, Map<String, Object> params, BodyType bodyType) {
        return new Request.Builder().url(url).post(createBody(params, bodyType)).build();
    }

    private RequestBody createBody(Map<String, Object> params, BodyType bodyType) {
        if (mJson != null) {
            return RequestBody.create(JSON, mJson);
        }
        if (params.values().stream().anyMatch(value -> value instanceof File)) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() instanceof File) {
                    File file = (File) param.getValue();
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    builder.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(mediaType, file));
                } else {
                    builder.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            return builder.build();
        }
        if (bodyType == BodyType.JSON) {
            return RequestBody.create(JSON, GSON.toJson(params));
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return builder.build();
    }
}
