package app.glide;

import c.b.n0;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public final class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;

    private OkHttpUrlLoader(@n0 Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public boolean handles(@n0 GlideUrl url) {
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@n0 GlideUrl model, int width, int height, @n0 Options options) {
        return new LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }


    /**
     * The default factory for {@link OkHttpUrlLoader OkHttpUrlLoaders}.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private final Call.Factory callFactory;

        public Factory(@n0 Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        @n0
        public ModelLoader<GlideUrl, InputStream> build(@n0 MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }


}
