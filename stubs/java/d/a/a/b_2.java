// Stand-in for the cc.shinichi BigImageViewPager library's ImagePreview (mangled d.a.a.b_2;
// JitPack only): collects the options, then start() opens ImageViewerActivity on the image.
package d.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private Context context;
    private String image;
    private boolean clickClose;
    private boolean dragClose;

    /** getInstance */
    public static b_2 l() {
        return INSTANCE;
    }

    /** setContext */
    public b_2 K(Context context) {
        this.context = context;
        return this;
    }

    /** setImage: a URL, a file path or a content URI */
    public b_2 T(String image) {
        this.image = image;
        return this;
    }

    /** setEnableClickClose: a tap closes the viewer */
    public b_2 O(boolean enable) {
        clickClose = enable;
        return this;
    }

    /** setEnableDragClose: a vertical fling closes the viewer */
    public b_2 Q(boolean enable) {
        dragClose = enable;
        return this;
    }

    /** start; the options are cleared afterwards */
    public void m0() {
        if (context == null || image == null) {
            throw new IllegalStateException("ImagePreview needs a context and an image");
        }
        Intent intent = new Intent(context, ImageViewerActivity.class)
                .putExtra(ImageViewerActivity.EXTRA_IMAGE, image)
                .putExtra(ImageViewerActivity.EXTRA_CLICK_CLOSE, clickClose)
                .putExtra(ImageViewerActivity.EXTRA_DRAG_CLOSE, dragClose);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        context = null;
        image = null;
        clickClose = false;
        dragClose = false;
    }
}
