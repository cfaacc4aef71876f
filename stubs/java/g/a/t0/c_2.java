// Stand-in for RxJava 2's Disposable (io.reactivex.disposables.Disposable, mangled g.a.t0.c_2):
// the served interface itself, called with its real dispose() and isDisposed().
package g.a.t0;

import io.reactivex.disposables.Disposable;

public interface c_2 extends Disposable {
}
