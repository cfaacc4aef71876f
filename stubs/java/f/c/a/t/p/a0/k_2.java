// Stand-in for Glide's LruBitmapPool (mangled f.c.a.t.p.a0.k_2).
package f.c.a.t.p.a0;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

public class k_2 extends LruBitmapPool {

    public k_2(long maxSize) {
        super(maxSize);
    }
}
