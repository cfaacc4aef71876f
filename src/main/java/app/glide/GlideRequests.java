package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import c.b.j_2;
import c.b.n0;
import c.b.p0;
import c.b.t0;
import c.b.u;

import f.c.a.n_2;
import f.c.a.u.l_2;
import f.c.a.u.q;
import f.c.a.x.h_2;
import f.c.a.x.i_2;

import java.io.File;
import java.net.URL;

public class GlideRequests extends n_2 {
    public GlideRequests(@n0 f.c.a.c_2 glide, @n0 l_2 lifecycle, @n0 q treeNode, @n0 Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void Z(@n0 i_2 requestOptions) {
        // Plain options are wrapped so that they are always GlideOptions
        if (requestOptions instanceof GlideOptions) {
            super.Z(requestOptions);
        }else {
            super.Z(new GlideOptions().a(requestOptions));
        }
    }

    @Override
    @n0
    public GlideRequests t(h_2<Object> requestListener) {
        return (GlideRequests) super.t(requestListener);
    }

    @Override
    @n0
    public synchronized GlideRequests u(@n0 i_2 requestOptions) {
        return (GlideRequests) super.u(requestOptions);
    }

    @n0
    @j_2
    @Override
    public <ResourceType> GlideRequest<ResourceType> v(@n0 Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(this.a, this, resourceClass, this.b);
    }

    @n0
    @j_2
    @Override
    public GlideRequest<Bitmap> w() {
        return (GlideRequest<Bitmap>) super.w();
    }

    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> x() {
        return (GlideRequest<Drawable>) super.x();
    }

    @n0
    @j_2
    @Override
    public GlideRequest<File> y() {
        return (GlideRequest<File>) super.y();
    }

    @n0
    @j_2
    @Override
    public GlideRequest<f.c.a.t.r.h.c_2> z() {
        return (GlideRequest<f.c.a.t.r.h.c_2>) super.z();
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<File> C(@p0 Object model) {
        return (GlideRequest<File>) super.C(model);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<File> D() {
        return (GlideRequest<File>) super.D();
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> i(@p0 Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.i(bitmap);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> h(@p0 Drawable drawable) {
        return (GlideRequest<Drawable>) super.h(drawable);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> e(@p0 Uri uri) {
        return (GlideRequest<Drawable>) super.e(uri);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> g(@p0 File file) {
        return (GlideRequest<Drawable>) super.g(file);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> n(@p0 @t0 @u Integer resourceId) {
        return (GlideRequest<Drawable>) super.n(resourceId);
    }

    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> l(@p0 Object model) {
        return (GlideRequest<Drawable>) super.l(model);
    }

    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> s(@p0 String string) {
        return (GlideRequest<Drawable>) super.s(string);
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    @j_2
    @Override
    public GlideRequest<Drawable> d(@p0 URL url) {
        return (GlideRequest<Drawable>) super.d(url);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> f(@p0 byte[] bytes) {
        return (GlideRequest<Drawable>) super.f(bytes);
    }

    @n0
    @Override
    public synchronized GlideRequests X(@n0 i_2 requestOptions) {
        return (GlideRequests) super.X(requestOptions);
    }
}
