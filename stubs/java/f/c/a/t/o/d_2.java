// Stand-in for Glide's DataFetcher (mangled f.c.a.t.o.d_2): the real members call the mangled ones.
package f.c.a.t.o;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import f.c.a.j_2;

public interface d_2<T> extends DataFetcher<T> {

    // loadData
    void e(j_2 priority, a_2<? super T> callback);

    // cleanup
    void b();

    // getDataClass
    Class<T> a();

    // getDataSource
    f.c.a.t.a_2 d();

    @Override
    default void loadData(Priority priority, DataCallback<? super T> callback) {
        e(j_2.valueOf(priority.name()), new a_2<>(callback));
    }

    @Override
    default void cleanup() {
        b();
    }

    @Override
    default Class<T> getDataClass() {
        return a();
    }

    @Override
    default DataSource getDataSource() {
        return DataSource.valueOf(d().name());
    }

    /** DataCallback: wraps Glide's callback. */
    final class a_2<T> {
        private final DataCallback<? super T> callback;

        public a_2(DataCallback<? super T> callback) {
            this.callback = callback;
        }

        // onDataReady
        public void f(T data) {
            callback.onDataReady(data);
        }

        // onLoadFailed
        public void c(Exception e) {
            callback.onLoadFailed(e);
        }
    }
}
