// Stand-in for Glide's DiskLruCacheWrapper (mangled f.c.a.t.p.b0.e_2): its create.
package f.c.a.t.p.b0;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

public final class e_2 {

    private e_2() {
    }

    // create
    public static DiskCache d(File directory, long maxSize) {
        return DiskLruCacheWrapper.create(directory, maxSize);
    }
}
