// Stand-in for Glide's ModelLoader (mangled f.c.a.t.q.n_2) and its LoadData (n_2.a_2). Glide
// reaches it through the real ModelLoader that f.c.a.l_2 registers.
package f.c.a.t.q;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.ModelLoader;

import f.c.a.t.j_2;
import f.c.a.t.o.d_2;

public interface n_2<Model, Data> {

    // handles
    boolean a(Model model);

    // buildLoadData
    a_2<Data> b(Model model, int width, int height, j_2 options);

    class a_2<Data> extends ModelLoader.LoadData<Data> {

        public a_2(Key sourceKey, d_2<Data> fetcher) {
            super(sourceKey, fetcher);
        }
    }
}
