// Stand-in for Glide's Preconditions (mangled f.c.a.z.l_2): its checkNotNull.
package f.c.a.z;

import com.bumptech.glide.util.Preconditions;

public final class l_2 {

    private l_2() {
    }

    // checkNotNull
    public static <T> T d(T arg) {
        return Preconditions.checkNotNull(arg);
    }
}
