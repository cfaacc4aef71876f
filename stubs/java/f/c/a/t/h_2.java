// Stand-in for Glide's MultiTransformation (mangled f.c.a.t.h_2).
package f.c.a.t;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

public class h_2<T> extends MultiTransformation<T> {

    @SafeVarargs
    public h_2(Transformation<T>... transformations) {
        super(transformations);
    }
}
