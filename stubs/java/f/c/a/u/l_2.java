// Stand-in for Glide's manager.Lifecycle (mangled f.c.a.u.l_2): wraps the lifecycle that Glide
// hands to the RequestManager factory.
package f.c.a.u;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

public final class l_2 implements Lifecycle {
    private final Lifecycle lifecycle;

    public l_2(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void addListener(LifecycleListener listener) {
        lifecycle.addListener(listener);
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        lifecycle.removeListener(listener);
    }
}
