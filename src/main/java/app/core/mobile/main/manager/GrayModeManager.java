/*
 * Turns a view and everything drawn inside it grey by rendering it through a hardware layer whose
 * paint removes all colour saturation.
 */
package app.core.mobile.main.manager;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

/**
 * 灰色模式：以饱和度为 0 的图层绘制整个视图
 */
public final class GrayModeManager {

    private static final GrayModeManager INSTANCE = new GrayModeManager();

    private GrayModeManager() {}

    public static GrayModeManager getInstance() {
        return INSTANCE;
    }

    /** May be called from any thread; the view is changed on the main thread. */
    public void applyGrayMode(View view) {
        if (view == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posted to the view's queue, which runs on the main thread, where this method is
            // entered again.
            view.post(() -> applyGrayMode(view));
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The layer paint's colour filter applies to the whole layer, so every child turns grey
        // without being touched one by one.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
