// Stand-in for Glide's RequestManager (mangled f.c.a.n_2). Each mangled member does the real
// member's work, and the real member calls the mangled one, so that app.glide.GlideRequests'
// overrides run when Glide (or a caller) uses the real names.
package f.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import f.c.a.u.q;
import f.c.a.x.h_2;
import f.c.a.x.i_2;

import java.io.File;
import java.net.URL;

@SuppressWarnings({"unchecked", "rawtypes"})
public class n_2 extends RequestManager {
    // glide
    protected final c_2 a;
    // context
    protected final Context b;

    public n_2(c_2 glide, f.c.a.u.l_2 lifecycle, q treeNode, Context context) {
        super(glide.glide, lifecycle, treeNode, context);
        a = glide;
        b = context;
    }

    private static i_2 options(RequestOptions requestOptions) {
        return requestOptions instanceof i_2 ? (i_2) requestOptions : (i_2) new i_2().apply(requestOptions);
    }

    // setRequestOptions (the real constructor calls it, before a and b are set)
    protected void Z(i_2 requestOptions) {
        super.setRequestOptions(requestOptions);
    }

    @Override
    protected synchronized void setRequestOptions(RequestOptions requestOptions) {
        Z(options(requestOptions));
    }

    // addDefaultRequestListener (Glide itself never calls it)
    public n_2 t(h_2<Object> requestListener) {
        return (n_2) super.addDefaultRequestListener(requestListener);
    }

    // applyDefaultRequestOptions
    public synchronized n_2 u(i_2 requestOptions) {
        return (n_2) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    public synchronized RequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        return u(options(requestOptions));
    }

    // setDefaultRequestOptions
    public synchronized n_2 X(i_2 requestOptions) {
        return (n_2) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public synchronized RequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        return X(options(requestOptions));
    }

    // as: every builder of this manager is an m_2
    public <R> m_2<R> v(Class<R> resourceClass) {
        return new m_2<>(a, this, resourceClass, b);
    }

    @Override
    public <R> RequestBuilder<R> as(Class<R> resourceClass) {
        return v(resourceClass);
    }

    // asBitmap
    public m_2<Bitmap> w() {
        return (m_2<Bitmap>) super.asBitmap();
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return w();
    }

    // asDrawable
    public m_2<Drawable> x() {
        return (m_2<Drawable>) super.asDrawable();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return x();
    }

    // asFile
    public m_2<File> y() {
        return (m_2<File>) super.asFile();
    }

    @Override
    public RequestBuilder<File> asFile() {
        return y();
    }

    // asGif: Glide decodes GifDrawable; the mangled type f.c.a.t.r.h.c_2 only names it
    public m_2<f.c.a.t.r.h.c_2> z() {
        return (m_2) super.asGif();
    }

    @Override
    public RequestBuilder<GifDrawable> asGif() {
        return (RequestBuilder) z();
    }

    // download
    public m_2<File> C(Object model) {
        return (m_2<File>) super.download(model);
    }

    @Override
    public RequestBuilder<File> download(Object model) {
        return C(model);
    }

    // downloadOnly
    public m_2<File> D() {
        return (m_2<File>) super.downloadOnly();
    }

    @Override
    public RequestBuilder<File> downloadOnly() {
        return D();
    }

    // load(Bitmap)
    public m_2<Drawable> i(Bitmap bitmap) {
        return (m_2<Drawable>) super.load(bitmap);
    }

    @Override
    public m_2<Drawable> load(Bitmap bitmap) {
        return i(bitmap);
    }

    // load(Drawable)
    public m_2<Drawable> h(Drawable drawable) {
        return (m_2<Drawable>) super.load(drawable);
    }

    @Override
    public m_2<Drawable> load(Drawable drawable) {
        return h(drawable);
    }

    // load(Uri)
    public m_2<Drawable> e(Uri uri) {
        return (m_2<Drawable>) super.load(uri);
    }

    @Override
    public m_2<Drawable> load(Uri uri) {
        return e(uri);
    }

    // load(File)
    public m_2<Drawable> g(File file) {
        return (m_2<Drawable>) super.load(file);
    }

    @Override
    public m_2<Drawable> load(File file) {
        return g(file);
    }

    // load(Integer)
    public m_2<Drawable> n(Integer resourceId) {
        return (m_2<Drawable>) super.load(resourceId);
    }

    @Override
    public m_2<Drawable> load(Integer resourceId) {
        return n(resourceId);
    }

    // load(Object)
    public m_2<Drawable> l(Object model) {
        return (m_2<Drawable>) super.load(model);
    }

    @Override
    public m_2<Drawable> load(Object model) {
        return l(model);
    }

    // load(String)
    public m_2<Drawable> s(String string) {
        return (m_2<Drawable>) super.load(string);
    }

    @Override
    public m_2<Drawable> load(String string) {
        return s(string);
    }

    // load(URL)
    @Deprecated
    public m_2<Drawable> d(URL url) {
        return (m_2<Drawable>) super.load(url);
    }

    @Override
    @Deprecated
    public m_2<Drawable> load(URL url) {
        return d(url);
    }

    // load(byte[])
    public m_2<Drawable> f(byte[] bytes) {
        return (m_2<Drawable>) super.load(bytes);
    }

    @Override
    public m_2<Drawable> load(byte[] bytes) {
        return f(bytes);
    }
}
