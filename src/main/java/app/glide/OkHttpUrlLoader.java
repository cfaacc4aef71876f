package app.glide;

import c.b.n0;

import f.c.a.t.j_2;
import f.c.a.t.q.n_2;
import f.c.a.t.q.o_2;
import f.c.a.t.q.r;

import java.io.InputStream;

import okhttp3.Call;

public final class OkHttpUrlLoader implements n_2<f.c.a.t.q.g_2, InputStream> {

    private final Call.Factory callFactory;

    private OkHttpUrlLoader(@n0 Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public boolean a(@n0 f.c.a.t.q.g_2 url) {
        return true;
    }

    @Override
    public a_2<InputStream> b(@n0 f.c.a.t.q.g_2 model, int width, int height, @n0 j_2 options) {
        return new a_2<>(model, new OkHttpStreamFetcher(callFactory, model));
    }


    /**
     * The default factory for {@link OkHttpUrlLoader OkHttpUrlLoaders}.
     */
    public static class Factory implements o_2<f.c.a.t.q.g_2, InputStream> {

        private final Call.Factory callFactory;

        public Factory(@n0 Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        @n0
        public n_2<f.c.a.t.q.g_2, InputStream> c(@n0 r multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }


}
