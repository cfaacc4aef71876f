// Stand-in for androidx.viewpager.widget.ViewPager (mangled c.j0.b.d_2); j_2 is its
// OnPageChangeListener. Layouts name this class for the pagers the code casts to it.
package c.j0.b;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class d_2 extends ViewPager {

    public d_2(Context context) {
        super(context);
    }

    public d_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface j_2 extends ViewPager.OnPageChangeListener {
    }
}
