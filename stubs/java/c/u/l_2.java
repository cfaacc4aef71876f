// Stand-in for androidx.lifecycle.Lifecycle (mangled c.u.l_2): a Lifecycle that forwards to the
// owner's real one, so observers added here are the owner's observers.
package c.u;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public class l_2 extends Lifecycle {

    private final Lifecycle lifecycle;

    l_2(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void a(n_2 observer) {
        addObserver(observer);
    }

    public void c(n_2 observer) {
        removeObserver(observer);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        lifecycle.addObserver(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        lifecycle.removeObserver(observer);
    }

    @Override
    public State getCurrentState() {
        return lifecycle.getCurrentState();
    }

    // Lifecycle.Event under its mangled name; the constants keep the real names.
    public enum b_2 {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }
}
