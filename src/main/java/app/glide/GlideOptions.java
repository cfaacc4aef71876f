package app.glide;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;

import f.c.a.x.i_2;

/**
 * The request options of {@link GlideRequests} (Glide's generated GlideOptions, written out by
 * hand).
 */
public final class GlideOptions extends i_2 implements Cloneable {

    // apply
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
