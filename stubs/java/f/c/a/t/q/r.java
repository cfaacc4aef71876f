// Stand-in for Glide's MultiModelLoaderFactory (mangled f.c.a.t.q.r): wraps the one Glide hands
// to ModelLoaderFactory.build.
package f.c.a.t.q;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class r {
    private final MultiModelLoaderFactory multiFactory;

    public r(MultiModelLoaderFactory multiFactory) {
        this.multiFactory = multiFactory;
    }
}
