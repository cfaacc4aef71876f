// Stand-in for Glide's GifDrawable (mangled f.c.a.t.r.h.c_2). Only named as a type argument
// (GlideRequests.z, asGif); what Glide decodes there is the real GifDrawable.
package f.c.a.t.r.h;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public abstract class c_2 extends GifDrawable {

    protected c_2(Context context, GifDecoder gifDecoder, Transformation<Bitmap> frameTransformation,
            int targetFrameWidth, int targetFrameHeight, Bitmap firstFrame) {
        super(context, gifDecoder, frameTransformation, targetFrameWidth, targetFrameHeight, firstFrame);
    }
}
