package app.glide;

import androidx.annotation.NonNull;

import f.c.a.j_2;
import f.c.a.z.l_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpStreamFetcher implements f.c.a.t.o.d_2<InputStream>, Callback {
    private final Call.Factory callFactory;
    private final f.c.a.t.q.g_2 glideUrl;
    private InputStream inputStream;
    private ResponseBody responseBody;
    private a_2<? super InputStream> callback;
    private volatile Call call;

    public OkHttpStreamFetcher(Call.Factory callFactory, f.c.a.t.q.g_2 glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void e(@NonNull j_2 priority, @NonNull a_2<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.h());
        for (Map.Entry<String, String> headerEntry : glideUrl.e().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        this.callback = callback;
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.c(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        responseBody = response.body();
        if (response.isSuccessful()) {
            long contentLength = l_2.d(responseBody).contentLength();
            InputStream inputStream = f.c.a.z.c_2.e(responseBody.byteStream(), contentLength);
            this.inputStream = inputStream;
            callback.f(inputStream);
        } else {
            callback.c(new f.c.a.t.e_2(response.message(), response.code()));
        }
    }

    @Override
    public void b() {
        try {
            InputStream inputStream = this.inputStream;
            if (inputStream != null)
                inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ResponseBody responseBody = this.responseBody;
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        Call local = call;
        if (local == null)
            return;
        local.cancel();
    }

    @NonNull
    @Override
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public f.c.a.t.a_2 d() {
        return f.c.a.t.a_2.REMOTE;
    }
}
