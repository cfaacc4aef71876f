// Stand-in for PictureSelector's entity.LocalMedia (mangled f.l.a.a.o.a_2), wrapping the served
// library's LocalMedia.
package f.l.a.a.o;

import com.luck.picture.lib.entity.LocalMedia;

public final class a_2 {

    private final LocalMedia media;

    public a_2(LocalMedia media) {
        this.media = media;
    }

    /** getRealPath: the file path of the picked media */
    public String R() {
        return media.getRealPath();
    }
}
