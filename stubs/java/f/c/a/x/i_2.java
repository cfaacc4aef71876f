// Stand-in for Glide's RequestOptions (mangled f.c.a.x.i_2).
package f.c.a.x;

import com.bumptech.glide.request.RequestOptions;

public class i_2 extends RequestOptions {

    // placeholder(int)
    public i_2 w0(int resourceId) {
        return (i_2) placeholder(resourceId);
    }

    // error(int)
    public i_2 x(int resourceId) {
        return (i_2) error(resourceId);
    }
}
