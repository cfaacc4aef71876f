// Stand-in for Glide's Transition (mangled f.c.a.x.n.f_2).
package f.c.a.x.n;

import com.bumptech.glide.request.transition.Transition;

public interface f_2<R> extends Transition<R> {
}
