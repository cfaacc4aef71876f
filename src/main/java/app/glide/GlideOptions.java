/*
 * RequestOptions subclass that narrows apply to return GlideOptions, so a chain that merges in
 * other options keeps this type.
 */
package app.glide;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of {@link GlideRequests} (Glide's generated GlideOptions, written out by
 * hand).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @CheckResult
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
