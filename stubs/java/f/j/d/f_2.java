// Stand-in for the hjq XXPermissions library's Permission (mangled f.j.d.f_2).
package f.j.d;

import android.Manifest;

public final class f_2 {

    private f_2() {}

    /** Permission.Group */
    public static final class a_2 {

        private a_2() {}

        /** STORAGE */
        public static final String[] a = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
