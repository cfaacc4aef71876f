// Stand-in for Glide's GlideUrl (mangled f.c.a.t.q.g_2): wraps the GlideUrl that Glide hands to a
// model loader, and is the same cache key.
package f.c.a.t.q;

import com.bumptech.glide.load.model.GlideUrl;

import java.security.MessageDigest;
import java.util.Map;

public class g_2 extends GlideUrl {
    private final GlideUrl url;

    public g_2(GlideUrl url) {
        super(url.toStringUrl());
        this.url = url;
    }

    // getHeaders
    public Map<String, String> e() {
        return getHeaders();
    }

    // toStringUrl
    public String h() {
        return toStringUrl();
    }

    @Override
    public String toStringUrl() {
        return url.toStringUrl();
    }

    @Override
    public Map<String, String> getHeaders() {
        return url.getHeaders();
    }

    @Override
    public String getCacheKey() {
        return url.getCacheKey();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        url.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return url.equals(o instanceof g_2 ? ((g_2) o).url : o);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
