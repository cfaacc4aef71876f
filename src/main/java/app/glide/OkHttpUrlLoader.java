package app.glide;

import androidx.annotation.NonNull;

import f.c.a.t.j_2;
import f.c.a.t.q.n_2;
import f.c.a.t.q.o_2;
import f.c.a.t.q.r;

import java.io.InputStream;

import okhttp3.Call;

public final class OkHttpUrlLoader implements n_2<f.c.a.t.q.g_2, InputStream> {

    private final Call.Factory callFactory;

    private OkHttpUrlLoader(@NonNull Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public boolean a(@NonNull f.c.a.t.q.g_2 url) {
        return true;
    }

    @Override
    public a_2<InputStream> b(@NonNull f.c.a.t.q.g_2 model, int width, int height, @NonNull j_2 options) {
        return new a_2<>(model, new OkHttpStreamFetcher(callFactory, model));
    }


    /**
     * The default factory for {@link OkHttpUrlLoader OkHttpUrlLoaders}.
     */
    public static class Factory implements o_2<f.c.a.t.q.g_2, InputStream> {

        private final Call.Factory callFactory;

        public Factory(@NonNull Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        @NonNull
        public n_2<f.c.a.t.q.g_2, InputStream> c(@NonNull r multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }


}
