// Stand-in for Glide's CenterCrop (mangled f.c.a.t.r.d.l_2).
package f.c.a.t.r.d;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class l_2 extends CenterCrop {
}
