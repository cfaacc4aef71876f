// Stand-in for Glide's RequestListener (mangled f.c.a.x.h_2).
package f.c.a.x;

import com.bumptech.glide.request.RequestListener;

public interface h_2<R> extends RequestListener<R> {
}
