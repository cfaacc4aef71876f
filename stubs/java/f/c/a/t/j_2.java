// Stand-in for Glide's Options (mangled f.c.a.t.j_2), which is final: wraps the options that Glide
// hands to a model loader (f.c.a.l_2 passes them on).
package f.c.a.t;

import com.bumptech.glide.load.Options;

public final class j_2 {
    private final Options options;

    public j_2(Options options) {
        this.options = options;
    }
}
