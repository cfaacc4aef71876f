// Stand-in for androidx.core.view.ViewCompat (mangled c.j.t.r0).
package c.j.t;

import android.view.View;

import androidx.core.view.ViewCompat;

public class r0 {

    public static int e0(View view) {
        return ViewCompat.getMinimumWidth(view);
    }

    public static int d0(View view) {
        return ViewCompat.getMinimumHeight(view);
    }
}
