/*
 * Plugs OkHttp into Glide's loading of GlideUrl models. The Factory holds one Call.Factory, and
 * Glide calls build to get a loader. For each request, buildLoadData pairs the URL with a fresh
 * OkHttpStreamFetcher that performs the download.
 */
package app.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public final class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;

    private OkHttpUrlLoader(@NonNull Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl, so no URL falls through to another loader.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored. The model itself serves as the cache key for the
        // result.
        return new LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }


    /**
     * The default factory for {@link OkHttpUrlLoader OkHttpUrlLoaders}.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private final Call.Factory callFactory;

        public Factory(@NonNull Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        @NonNull
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Every loader built here shares the same Call.Factory passed to the factory.
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * Nothing is released here, because the Call.Factory was supplied from outside.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }


}
