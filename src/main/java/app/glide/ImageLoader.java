/*
 * Static entry point that returns Glide's singleton and request managers for a context, activity
 * or fragment, cast to GlideRequests so callers get GlideRequest builders. Each cast succeeds only
 * when the request manager Glide builds is a GlideRequests; otherwise it throws
 * ClassCastException.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * The app's entry to Glide (Glide's generated GlideApp, written out by hand). Every RequestManager
 * is a {@link GlideRequests}: com.bumptech.glide.GeneratedRequestManagerFactory makes them.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
