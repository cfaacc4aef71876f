// Stand-in for androidx.lifecycle.Observer (mangled c.u.x): onChanged reaches a(value).
package c.u;

import androidx.lifecycle.Observer;

public interface x<T> extends Observer<T> {

    void a(T value);

    @Override
    default void onChanged(T value) {
        a(value);
    }
}
