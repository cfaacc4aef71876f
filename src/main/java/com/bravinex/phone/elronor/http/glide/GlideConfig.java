/*
 * Configures Glide for the whole app. When Glide starts it calls applyOptions, which sets a disk
 * cache in a "glide" folder under the app cache directory, a memory cache and bitmap pool sized at
 * 1.2 times Glide's computed defaults, and default loading and error drawables. It then calls
 * registerComponents, which replaces URL loading with a loader built on the client held by
 * EasyConfig.
 */
package com.bravinex.phone.elronor.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;
import com.hjq.http.EasyConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.InputStream;

@GlideModule
public final class GlideConfig extends AppGlideModule {

    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
     */
    private static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 图片缓存在应用缓存目录下的 glide 目录
        File imageFolder = new File(context.getCacheDir(), "glide");
        // A plain file named "glide" would make mkdirs fail, so it is deleted first.
        if (imageFolder.exists() && imageFolder.isFile()) {
            imageFolder.delete();
        }
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        // The lambda runs only when Glide first builds the disk cache, and it reuses the folder
        // prepared above.
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(imageFolder, DISK_CACHE_SIZE));

        MemorySizeCalculator defaultSizeCalculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemory = defaultSizeCalculator.getMemoryCacheSize();
        int bitmapPoolSize = defaultSizeCalculator.getBitmapPoolSize();
        // For example, a default of 20 MB becomes 24 MB. The int cast drops any fraction.
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * defaultMemory)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * bitmapPoolSize)));

        // 设置默认请求参数
        builder.setDefaultRequestOptions(new RequestOptions()
                        // 载入中的占位图
                        .placeholder(R.drawable.image_loading_ic)
                        // 载入失败的占位图
                        .error(R.drawable.image_error_ic)
        );
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 替换 URL 的网络加载实现
        registry.replace(GlideUrl.class, InputStream.class, new app.glide.OkHttpUrlLoader.Factory(EasyConfig.getInstance().getClient()));
    }

    /**
     * 是否开启解析Manifest，这里关闭
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // With this off, Glide ignores modules declared in the manifest and uses only this
        // annotated module.
        return false;
    }
}
