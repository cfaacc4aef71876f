// Stand-in for PictureSelector's basic.PictureSelectionModel (mangled; the code never names it,
// so this name is the stand-in's own), delegating to the served library.
package f.l.a.a.j;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;

import f.l.a.a.o.a_2;
import f.l.a.a.q.c0;

public final class r {

    private final PictureSelectionModel model;

    r(PictureSelectionModel model) {
        this.model = model;
    }

    /** setImageEngine */
    public r j0(ImageEngine engine) {
        model.setImageEngine(engine);
        return this;
    }

    /** setSelectorUIStyle */
    public r Y0(PictureSelectorStyle style) {
        model.setSelectorUIStyle(style);
        return this;
    }

    /** setSelectionMode: 1 single, 2 multiple */
    public r X0(int mode) {
        model.setSelectionMode(mode);
        return this;
    }

    /** setMaxSelectNum */
    public r p0(int count) {
        model.setMaxSelectNum(count);
        return this;
    }

    /** forResult: opens the picker; the picked media or a cancel go to the listener */
    public void e(c0<a_2> listener) {
        model.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                ArrayList<a_2> media = new ArrayList<>();
                for (LocalMedia item : result) {
                    media.add(new a_2(item));
                }
                listener.a(media);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
