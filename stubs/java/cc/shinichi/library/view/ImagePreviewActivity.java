// Stand-in for the cc.shinichi BigImageViewPager library's viewer screen (ImagePreviewActivity):
// one image, full screen, loaded from a URL (OkHttp), a content URI or a file.
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImagePreviewActivity extends Activity {

    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_CLICK_CLOSE = "click_close";
    public static final String EXTRA_DRAG_CLOSE = "drag_close";

    private static OkHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // This viewer shows one image in a plain ImageView with no pinch zoom and no paging, and
        // loads it through OkHttp or a file stream, unlike the library's viewer, which pages
        // through its images, zooms large ones and loads them through Glide.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        boolean clickClose = getIntent().getBooleanExtra(EXTRA_CLICK_CLOSE, false);
        boolean dragClose = getIntent().getBooleanExtra(EXTRA_DRAG_CLOSE, false);
        GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickClose) finish();
                return clickClose;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                boolean close = dragClose && down != null && Math.abs(vy) > Math.abs(vx)
                        && Math.abs(up.getY() - down.getY()) > imageView.getHeight() / 5f;
                if (close) finish();
                return close;
            }
        });
        imageView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));

        String image = getIntent().getStringExtra(EXTRA_IMAGE);
        new Thread(() -> {
            Bitmap bitmap = load(image);
            runOnUiThread(() -> {
                if (isFinishing()) return;
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }, "image-viewer").start();
    }

    private Bitmap load(String image) {
        try {
            if (image.startsWith("http://") || image.startsWith("https://")) {
                synchronized (ImagePreviewActivity.class) {
                    if (client == null) client = new OkHttpClient();
                }
                try (Response response = client.newCall(new Request.Builder().url(image).build()).execute()) {
                    return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                }
            }
            boolean uri = image.startsWith("content://") || image.startsWith("file://");
            try (InputStream in = uri ? getContentResolver().openInputStream(Uri.parse(image))
                    : new FileInputStream(image)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
