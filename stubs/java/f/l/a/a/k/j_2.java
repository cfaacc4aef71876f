// Stand-in for PictureSelector's config.SelectMimeType (mangled f.l.a.a.k.j_2).
package f.l.a.a.k;

import com.luck.picture.lib.config.SelectMimeType;

public final class j_2 {

    /** ofImage */
    public static int c() {
        return SelectMimeType.ofImage();
    }
}
