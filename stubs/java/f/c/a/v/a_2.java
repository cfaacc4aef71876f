// Stand-in for Glide's AppGlideModule (mangled f.c.a.v.a_2): the real members that Glide calls pass
// on to the mangled ones, with the builder, Glide and registry wrapped.
package f.c.a.v;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import f.c.a.c_2;
import f.c.a.d_2;
import f.c.a.l_2;

public abstract class a_2 extends AppGlideModule {

    // applyOptions
    public void a(Context context, d_2 builder) {
    }

    // registerComponents
    public void b(Context context, c_2 glide, l_2 registry) {
    }

    // isManifestParsingEnabled
    public boolean c() {
        return super.isManifestParsingEnabled();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        a(context, new d_2(builder));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        b(context, new c_2(glide), new l_2(registry));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return c();
    }
}
