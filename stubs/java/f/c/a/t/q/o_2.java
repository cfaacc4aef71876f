// Stand-in for Glide's ModelLoaderFactory (mangled f.c.a.t.q.o_2). f.c.a.l_2 registers it with
// Glide behind a real ModelLoaderFactory.
package f.c.a.t.q;

public interface o_2<Model, Data> {

    // build
    n_2<Model, Data> c(r multiFactory);

    // teardown
    void a();
}
