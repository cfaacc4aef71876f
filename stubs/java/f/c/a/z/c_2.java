// Stand-in for Glide's ContentLengthInputStream (mangled f.c.a.z.c_2): its obtain.
package f.c.a.z;

import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.InputStream;

public final class c_2 {

    private c_2() {
    }

    // obtain(InputStream, long)
    public static InputStream e(InputStream other, long contentLength) {
        return ContentLengthInputStream.obtain(other, contentLength);
    }
}
