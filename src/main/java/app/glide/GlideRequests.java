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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * The RequestManager that every Glide.with returns (Glide's generated GlideRequests, written out by
 * hand: no annotation processor runs); its builders are {@link GlideRequest}s.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@n0 Glide glide, @n0 Lifecycle lifecycle, @n0 RequestManagerTreeNode treeNode, @n0 Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@n0 RequestOptions requestOptions) {
        // Plain options are wrapped so that they are always GlideOptions
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        }else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    @Override
    @n0
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @Override
    @n0
    public synchronized GlideRequests applyDefaultRequestOptions(@n0 RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @n0
    @j_2
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@n0 Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(this.glide, this, resourceClass, this.context);
    }

    @n0
    @j_2
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @n0
    @j_2
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @n0
    @j_2
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<File> download(@p0 Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> load(@p0 Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> load(@p0 Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> load(@p0 Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> load(@p0 File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> load(@p0 @t0 @u Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> load(@p0 Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> load(@p0 String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    @j_2
    @Override
    public GlideRequest<Drawable> load(@p0 URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @SuppressWarnings("unchecked")
    @n0
    @j_2
    @Override
    public GlideRequest<Drawable> load(@p0 byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    @n0
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@n0 RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }
}
