// Stand-in for PictureSelector's basic.PictureSelector (mangled f.l.a.a.j.q), delegating to the
// served library (io.github.lucksiege:pictureselector).
package f.l.a.a.j;

import android.content.Context;

import com.luck.picture.lib.basic.PictureSelector;

public final class q {

    private final PictureSelector selector;

    private q(PictureSelector selector) {
        this.selector = selector;
    }

    /** create: the context must be an Activity */
    public static q b(Context context) {
        return new q(PictureSelector.create(context));
    }

    /** openGallery, for a SelectMimeType (f.l.a.a.k.j_2) */
    public r j(int mimeType) {
        return new r(selector.openGallery(mimeType));
    }
}
