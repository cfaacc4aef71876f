// Stand-in for the cc.shinichi BigImageViewPager library's ImagePreview (JitPack only): collects
// the options, then start() opens ImagePreviewActivity on the image.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private String image;
    private boolean clickClose;
    private boolean dragClose;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /** A URL, a file path or a content URI */
    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    /** A tap closes the viewer */
    public ImagePreview setEnableClickClose(boolean enable) {
        clickClose = enable;
        return this;
    }

    /** A vertical fling closes the viewer */
    public ImagePreview setEnableDragClose(boolean enable) {
        dragClose = enable;
        return this;
    }

    /** The options are cleared afterwards */
    public void start() {
        if (context == null || image == null) {
            throw new IllegalStateException("ImagePreview needs a context and an image");
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.EXTRA_IMAGE, image)
                .putExtra(ImagePreviewActivity.EXTRA_CLICK_CLOSE, clickClose)
                .putExtra(ImagePreviewActivity.EXTRA_DRAG_CLOSE, dragClose);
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
