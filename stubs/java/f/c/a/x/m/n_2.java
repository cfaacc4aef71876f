// Stand-in for Glide's SimpleTarget (mangled f.c.a.x.m.n_2): c = onResourceReady.
package f.c.a.x.m;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class n_2<Z> extends SimpleTarget<Z> {

    public abstract void c(Z resource, f.c.a.x.n.f_2<? super Z> transition);

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        c(resource, transition::transition);
    }
}
