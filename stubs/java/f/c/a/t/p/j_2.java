// Stand-in for Glide's DiskCacheStrategy (mangled f.c.a.t.p.j_2). Its constants are the real ones:
// b = NONE, the second in the real declaration order (ALL, NONE, DATA, RESOURCE, AUTOMATIC).
package f.c.a.t.p;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class j_2 extends DiskCacheStrategy {
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;
}
