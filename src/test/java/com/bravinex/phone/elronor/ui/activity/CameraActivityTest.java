/*
 * Drives the camera screen under Robolectric and checks what its listener reports. A Media host
 * starts the screen with the listener. The test then plays the system camera: it writes bytes
 * through the output URI taken from the captured intent and feeds back a result code before
 * closing the screen. The listener appends one entry to events per callback, and each successful
 * file to photos, so every test compares the exact order and number of callbacks.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.bravinex.phone.elronor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Callback names in arrival order; an error entry carries its message, so a test can match it
     * against the launch-failure string.
     */
    private final List<String> events = new ArrayList<>();
    private final List<File> photos = new ArrayList<>();

    private final CameraActivity.OnCameraListener listener = new CameraActivity.OnCameraListener() {
        @Override
        public void onSuccess(File file) {
            photos.add(file);
            events.add("success");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onError(String error) {
            events.add("error " + error);
        }
    };

    /** The system camera writes through the FileProvider URI; the caller gets the file. */
    @Test
    public void takesAPhotoForTheCaller() throws Exception {
        // The true here contrasts with the false in the next test, where the launch fails until a
        // camera is installed; this host can answer the capture intent.
        Media.Host host = Media.phone(true);
        CameraActivity.startImage(host, listener);
        CameraActivity camera = Media.open(host, CameraActivity.class);

        // The capture intent must carry the image action, grant write access, and name an output
        // URI under the app's provider authority.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.bravinex.phone.elronor.provider", output.getAuthority());
        // Seven bytes written as a camera would write them; the file handed to onSuccess must hold
        // exactly these.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (OutputStream out = host.getContentResolver().openOutputStream(output)) {
            out.write(jpeg);
        }
        // The result is delivered only after the write, so the screen finds the bytes already in
        // place when it hands the file over.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Media.close(host, camera);

        assertEquals(List.of("success"), events);
        // The name must be IMG_, eight digits, an underscore, six digits and .jpg.
        assertTrue(photos.get(0).getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertArrayEquals(jpeg, Files.readAllBytes(photos.get(0).toPath()));
    }

    /** No camera app at all, back from the camera, and an empty output. */
    @Test
    public void reportsErrorsAndCancels() {
        Media.Host host = Media.phone(false);
        CameraActivity.start(host, true, listener);
        // Opening and closing at once is enough: with no camera app the launch fails before any
        // result, giving one error carrying the camera_launch_fail text.
        Media.close(host, Media.open(host, CameraActivity.class));
        assertEquals(List.of("error " + host.getString(R.string.camera_launch_fail)), events);

        Device.Session.installCamera(Media.app());
        // Cleared so that only the two entries from the loop are compared below.
        events.clear();
        // Both a cancelled result and an OK result with nothing written to the output end as
        // cancel, never as success.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            CameraActivity.start(host, false, listener);
            CameraActivity camera = Media.open(host, CameraActivity.class);
            Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
            shadowOf(camera).receiveResult(capture, resultCode, null);
            Media.close(host, camera);
        }
        assertEquals(List.of("cancel", "cancel"), events);
    }
}
