/*
 * Holds the shared directory path for the ID-card images and the text shown for OCR kernel error
 * codes. rootDir starts as an idcard folder under the public Pictures directory. init switches it
 * to app-private storage when external storage is not mounted, so init must run before any screen
 * reads rootDir. The directory is not created here.
 */
package lib.idscan.core.util;

import android.content.Context;
import android.os.Environment;

import com.minovel.SIDCard.SIDCardAPI;

import java.io.File;

/**
 * Where the ID-card screens keep the card and head images: one directory, ending with a slash.
 */
public class StoragePaths {

    /**
     * Computed once at class load. The trailing slash lets callers append a file name directly.
     */
    public static String rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "idcard").getPath() + "/";

    /**
     * Falls back to the app's own files when external storage is not mounted.
     */
    public static void init(Context context) {
        // Any state other than MEDIA_MOUNTED, such as read-only or removed, takes the private
        // fallback. A later call with storage mounted returns early and does not restore the
        // public path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return;
        rootDir = new File(context.getFilesDir(), "idcard").getPath() + "/";
    }

    /**
     * Text for an OCR kernel result code.
     */
    public static String getErrorMessage(int code) {
        // Only two kernel codes have their own text. Every other value maps to the generic
        // message.
        switch (code) {
            case SIDCardAPI.ERR_UNLICENSED:
                return "识别核心未授权";
            case SIDCardAPI.ERR_NOT_INIT:
                return "识别核心未初始化";
            default:
                return "未知错误";
        }
    }
}
