// Stand-in for Glide's RequestBuilder, mangled. The code never spells its name (it is the type that
// n_2's as-/load members return); m_2 follows l_2 Registry and precedes n_2 RequestManager. Each
// mangled member does the real member's work, and the real member calls the mangled one, so an
// override of the mangled name (app.glide.GlideRequest) takes effect either way.
package f.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

@SuppressWarnings("unchecked")
public class m_2<T> extends RequestBuilder<T> {

    protected m_2(c_2 glide, n_2 requestManager, Class<T> transcodeClass, Context context) {
        super(glide.glide, requestManager, transcodeClass, context);
    }

    // diskCacheStrategy
    public m_2<T> q(DiskCacheStrategy strategy) {
        return (m_2<T>) super.diskCacheStrategy(strategy);
    }

    @Override
    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return q(strategy);
    }

    // load(String)
    public m_2<T> s(String string) {
        return (m_2<T>) super.load(string);
    }

    @Override
    public RequestBuilder<T> load(String string) {
        return s(string);
    }

    // placeholder(Drawable)
    public m_2<T> x0(Drawable drawable) {
        return (m_2<T>) super.placeholder(drawable);
    }

    @Override
    public RequestBuilder<T> placeholder(Drawable drawable) {
        return x0(drawable);
    }

    // transform(Transformation<Bitmap>)
    public m_2<T> J0(Transformation<Bitmap> transformation) {
        return (m_2<T>) super.transform(transformation);
    }

    @Override
    public RequestBuilder<T> transform(Transformation<Bitmap> transformation) {
        return J0(transformation);
    }

    // into(Target)
    public <Y extends Target<T>> Y h1(Y target) {
        return super.into(target);
    }

    @Override
    public <Y extends Target<T>> Y into(Y target) {
        return h1(target);
    }

    // into(ImageView)
    public ViewTarget<ImageView, T> k1(ImageView view) {
        return super.into(view);
    }

    @Override
    public ViewTarget<ImageView, T> into(ImageView view) {
        return k1(view);
    }
}
