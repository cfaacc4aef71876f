// Stand-in for androidx.lifecycle.LifecycleOwner (mangled c.u.p_2). Activities and fragments
// implement it on top of the real interface; b() hands out their real lifecycle.
package c.u;

import androidx.lifecycle.LifecycleOwner;

public interface p_2 extends LifecycleOwner {

    default l_2 b() {
        return new l_2(getLifecycle());
    }
}
