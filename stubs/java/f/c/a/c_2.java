// Stand-in for Glide's Glide (mangled f.c.a.c_2). Glide's constructor is package-private, so this
// wraps the real Glide object.
package f.c.a;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class c_2 {
    final Glide glide;

    public c_2(Glide glide) {
        this.glide = glide;
    }

    // with(Context): the app's generated module makes every RequestManager an n_2
    public static n_2 E(Context context) {
        return (n_2) Glide.with(context);
    }

    // clearDiskCache: must run off the main thread
    public void b() {
        glide.clearDiskCache();
    }

    // clearMemory: must run on the main thread
    public void c() {
        glide.clearMemory();
    }
}
