// Stand-in for PictureSelector's interfaces.OnResultCallbackListener (mangled f.l.a.a.q.c0).
package f.l.a.a.q;

import java.util.ArrayList;

public interface c0<T> {

    /** onResult */
    void a(ArrayList<T> result);

    void onCancel();
}
