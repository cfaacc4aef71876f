// Stand-in for Glide's Registry (mangled f.c.a.l_2): wraps the registry that Glide hands to
// AppGlideModule.registerComponents.
package f.c.a;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import f.c.a.t.q.g_2;
import f.c.a.t.q.n_2;
import f.c.a.t.q.o_2;
import f.c.a.t.q.r;

public final class l_2 {
    private final Registry registry;

    public l_2(Registry registry) {
        this.registry = registry;
    }

    /**
     * replace. g_2.class stands for GlideUrl.class: the factory is registered for GlideUrl, and each
     * GlideUrl that Glide hands in reaches the mangled loader as a g_2.
     */
    public <Data> l_2 y(Class<g_2> modelClass, Class<Data> dataClass, o_2<g_2, Data> factory) {
        registry.replace(GlideUrl.class, dataClass, new ModelLoaderFactory<GlideUrl, Data>() {
            @Override
            public ModelLoader<GlideUrl, Data> build(MultiModelLoaderFactory multiFactory) {
                n_2<g_2, Data> loader = factory.c(new r(multiFactory));
                return new ModelLoader<GlideUrl, Data>() {
                    @Override
                    public boolean handles(GlideUrl url) {
                        return loader.a(new g_2(url));
                    }

                    @Override
                    public LoadData<Data> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        return loader.b(new g_2(url), width, height, new f.c.a.t.j_2(options));
                    }
                };
            }

            @Override
            public void teardown() {
                factory.a();
            }
        });
        return this;
    }
}
