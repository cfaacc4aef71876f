// Stand-in for androidx.core.content.ContextCompat (mangled c.j.e.e_2).
package c.j.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class e_2 {

    public static Drawable i(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static <T> T o(Context context, Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
