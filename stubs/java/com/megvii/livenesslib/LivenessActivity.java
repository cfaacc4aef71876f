// Stand-in for the Face++ MegLive liveness module's LivenessActivity (com.megvii.livenesslib; its
// detector and online licence cannot be had here). The front camera is a device: the face is the
// picture named by the system property device.camera.face, else device.camera.picture. It passes
// when camera permission is granted and the picture decodes. Result extras: "result", a JSON
// string {"result": text, "resultcode": code}, and on success "images", a HashMap<String, byte[]>
// whose "image_best" is the face as JPEG. The success text is blank, the text the app's caller
// compares with (as the backend stand-in's success message is).
package com.megvii.livenesslib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class LivenessActivity extends Activity {

    private static final int RESULT_PASSED = 0;
    private static final int RESULT_NO_CAMERA = 1;
    private static final int RESULT_NO_FACE = 2;

    /**
     * Unlike the real module's activity, which opens the front camera and guides the user through
     * the check, this one shows nothing: it sets its result and finishes within onCreate, always
     * with RESULT_OK and the outcome only in the JSON.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        int code;
        String text;
        String path = System.getProperty("device.camera.face", System.getProperty("device.camera.picture"));
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || path == null) {
            code = RESULT_NO_CAMERA;
            text = "无法打开摄像头";
        } else {
            Bitmap face = decode(path);
            if (face == null) {
                code = RESULT_NO_FACE;
                text = "未检测到人脸";
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                face.compress(Bitmap.CompressFormat.JPEG, 90, out);
                HashMap<String, byte[]> images = new HashMap<>();
                images.put("image_best", out.toByteArray());
                data.putExtra("images", images);
                code = RESULT_PASSED;
                text = "";
            }
        }
        try {
            data.putExtra("result", new JSONObject().put("result", text).put("resultcode", code).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static Bitmap decode(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
