// Stand-in for Glide's GlideBuilder (mangled f.c.a.d_2), which is final: wraps the builder that
// Glide hands to AppGlideModule.applyOptions.
package f.c.a;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.request.RequestOptions;

public final class d_2 {
    private final GlideBuilder builder;

    public d_2(GlideBuilder builder) {
        this.builder = builder;
    }

    // setBitmapPool
    public d_2 e(BitmapPool bitmapPool) {
        builder.setBitmapPool(bitmapPool);
        return this;
    }

    // setDefaultRequestOptions
    public d_2 h(RequestOptions requestOptions) {
        builder.setDefaultRequestOptions(requestOptions);
        return this;
    }

    // setDiskCache
    public d_2 j(DiskCache.Factory diskCacheFactory) {
        builder.setDiskCache(diskCacheFactory);
        return this;
    }

    // setMemoryCache
    public d_2 q(MemoryCache memoryCache) {
        builder.setMemoryCache(memoryCache);
        return this;
    }
}
