// Stand-in for TransformersLayout's holder.TransformersHolderCreator (mangled f.s.a.e.b_2).
package f.s.a.e;

import android.view.View;

public interface b_2<T> {

    /** createHolder for a view inflated from a(). */
    a_2<T> b(View view);

    /** getLayoutId of a cell. */
    int a();
}
