// Stand-in for androidx.appcompat.view.ContextThemeWrapper (mangled c.c.g.d_2).
package c.c.g;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.view.ContextThemeWrapper;

public class d_2 extends ContextThemeWrapper {

    public d_2(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
