package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.DrawableRes;

import f.c.a.n_2;
import f.c.a.u.l_2;
import f.c.a.u.q;
import f.c.a.x.h_2;
import f.c.a.x.i_2;

import java.io.File;
import java.net.URL;

public class GlideRequests extends n_2 {
    public GlideRequests(@NonNull f.c.a.c_2 glide, @NonNull l_2 lifecycle, @NonNull q treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void Z(@NonNull i_2 requestOptions) {
        // Plain options are wrapped so that they are always GlideOptions
        if (requestOptions instanceof GlideOptions) {
            super.Z(requestOptions);
        }else {
            super.Z(new GlideOptions().a(requestOptions));
        }
    }

    @Override
    @NonNull
    public GlideRequests t(h_2<Object> requestListener) {
        return (GlideRequests) super.t(requestListener);
    }

    @Override
    @NonNull
    public synchronized GlideRequests u(@NonNull i_2 requestOptions) {
        return (GlideRequests) super.u(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> v(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(this.a, this, resourceClass, this.b);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> w() {
        return (GlideRequest<Bitmap>) super.w();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> x() {
        return (GlideRequest<Drawable>) super.x();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> y() {
        return (GlideRequest<File>) super.y();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<f.c.a.t.r.h.c_2> z() {
        return (GlideRequest<f.c.a.t.r.h.c_2>) super.z();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> C(@Nullable Object model) {
        return (GlideRequest<File>) super.C(model);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> D() {
        return (GlideRequest<File>) super.D();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> i(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.i(bitmap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> h(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.h(drawable);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> e(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.e(uri);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> g(@Nullable File file) {
        return (GlideRequest<Drawable>) super.g(file);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> n(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.n(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> l(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.l(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> s(@Nullable String string) {
        return (GlideRequest<Drawable>) super.s(string);
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> d(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.d(url);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> f(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.f(bytes);
    }

    @NonNull
    @Override
    public synchronized GlideRequests X(@NonNull i_2 requestOptions) {
        return (GlideRequests) super.X(requestOptions);
    }
}
