/*
 * Runs the image and video pickers, the image cropper and the image preview against the Media
 * phone with native graphics, so bitmaps are really encoded and decoded. Each test points a camera
 * system property at a file it wrote and sets up the phone with a camera. It then starts a screen
 * from the Media host, taps its list, and hands the result back with Media.close. Results from the
 * screens' callbacks collect in one list, in the order the callbacks ran.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravinex.phone.elronor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaSelectTest {

    /**
     * Collects callback results in order. JUnit makes a new test instance for each test, so the
     * list starts empty every time.
     */
    private final List<Object> results = new ArrayList<>();

    @After
    public void tearDown() {
        // These properties are process-wide, so they are cleared after each test to keep one
        // test's files from reaching the next.
        System.clearProperty("device.camera.picture");
        System.clearProperty("device.camera.video");
    }

    /**
     * The item at the given position must already be laid out, or no holder is found. A childId of
     * 0 clicks the whole item; any other id clicks that child inside it.
     */
    private static void tapItem(RecyclerView list, int position, int childId) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        (childId == 0 ? holder.itemView : holder.itemView.findViewById(childId)).performClick();
    }

    /** The avatar: one picture from the gallery, cropped square. */
    @Test
    public void choosesAndCropsAPicture() throws Exception {
        File picture = Media.solid(300, 200, 0xFF3366CC);
        System.setProperty("device.camera.picture", picture.getPath());
        Media.Host host = Media.phone(true);

        // With a limit of 1, ticking the single picture's check box is enough to finish the
        // picker, as the finishing check in Media.close requires.
        ImageSelectActivity.start(host, 1, data -> results.addAll(data));
        ImageSelectActivity select = Media.open(host, ImageSelectActivity.class);
        tapItem(select.findViewById(R.id.rv_image_select_list), 0, R.id.iv_image_select_check);
        Media.close(host, select);
        assertEquals(List.of(picture.getPath()), results);

        // A 1:1 aspect ratio is requested for a 300 by 200 picture.
        ImageCropActivity.start(host, picture, 1, 1, new ImageCropActivity.CropResultListener() {
            @Override
            public void onSucceed(Uri fileUri, String fileName) {
                results.add(fileUri);
            }

            @Override
            public void onError(String details) {
                results.add(details);
            }
        });
        ImageCropActivity crop = Media.open(host, ImageCropActivity.class);
        crop.findViewById(R.id.btn_image_crop_confirm).performClick();
        Media.close(host, crop);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // results holds the chosen path at index 0 and the crop's file Uri at index 1, and bounds
        // decoding reads only the image size.
        BitmapFactory.decodeFile(((Uri) results.get(1)).getPath(), bounds);
        // The square crop is limited by the shorter side: 300 by 200 at 1:1 gives 200 by 200.
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
    }

    /** Tapping a picture previews it; the pager tells which of how many is shown. */
    @Test
    public void previewsPictures() throws Exception {
        File picture = Media.solid(40, 40, 0xFF00AA00);
        System.setProperty("device.camera.picture", picture.getPath());
        Media.Host host = Media.phone(true);
        ImageSelectActivity.start(host, 9, data -> { });
        ImageSelectActivity select = Media.open(host, ImageSelectActivity.class);
        // Tapping the item itself rather than its check box opens the preview, with the list of
        // images as an extra.
        tapItem(select.findViewById(R.id.rv_image_select_list), 0, 0);
        assertEquals(List.of(picture.getPath()), shadowOf(select).getNextStartedActivity().getStringArrayListExtra("images"));

        // This previews index 1 of three pictures; the indicator counts from one, so it reads 2/3.
        ImagePreviewActivity.start(host, List.of("a.png", "b.png", "c.png"), 1);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView indicator = preview.findViewById(R.id.tv_image_preview_indicator);
        assertEquals("2/3", indicator.getText().toString());
        ((ViewPager2) preview.findViewById(R.id.vp_image_preview_pager)).setCurrentItem(2, false);
        // Moving the pager to index 2 without animation updates the indicator at once, so it reads
        // 3/3.
        assertEquals("3/3", indicator.getText().toString());
    }

    /** Videos: several may be chosen, then confirmed; the rest is the images' way. */
    @Test
    public void choosesVideos() throws Exception {
        File video = new File("target/media-test/clip.mp4").getAbsoluteFile();
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The 2048 zero bytes give the clip a nonzero size on disk.
            out.write(new byte[2048]);
        }
        System.setProperty("device.camera.video", video.getPath());
        Media.Host host = Media.phone(true);

        // Up to three videos may be chosen, and the callback records only the first video's path.
        VideoSelectActivity.start(host, 3, data -> results.add(data.get(0).getPath()));
        VideoSelectActivity select = Media.open(host, VideoSelectActivity.class);
        tapItem(select.findViewById(R.id.rv_video_select_list), 0, 0);
        // Unlike the single-picture case, the video picker needs the confirm button before it
        // finishes.
        select.findViewById(R.id.btn_video_select_confirm).performClick();
        Media.close(host, select);
        assertEquals(List.of(video.getPath()), results);
    }
}
