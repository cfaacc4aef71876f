// Stand-in for androidx.lifecycle.LifecycleEventObserver (mangled c.u.n_2): the real callback
// reaches i(source, event) with the owner and event under their mangled types.
package c.u;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public interface n_2 extends LifecycleEventObserver {

    void i(p_2 source, l_2.b_2 event);

    @Override
    default void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        p_2 owner = source instanceof p_2 ? (p_2) source : source::getLifecycle;
        i(owner, l_2.b_2.valueOf(event.name()));
    }
}
