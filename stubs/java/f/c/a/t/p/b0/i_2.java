// Stand-in for Glide's LruResourceCache (mangled f.c.a.t.p.b0.i_2).
package f.c.a.t.p.b0;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class i_2 extends LruResourceCache {

    public i_2(long size) {
        super(size);
    }
}
