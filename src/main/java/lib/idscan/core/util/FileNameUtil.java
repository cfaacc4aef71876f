/*
 * Makes time-stamped image file names and saves JPEG bytes under them. It also copies asset files
 * into the app's files directory once, skipping files that are already there. Failures are logged
 * and not thrown. saveImage signals a failure by returning an empty path, and the copy methods by
 * leaving the target absent.
 */
package lib.idscan.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image file names for the ID-card screens, and the copying of the OCR kernel's asset files into
 * the app's files directory.
 */
public class FileNameUtil {

    private static final String TAG = "FileNameUtil";

    /**
     * The prefix, a millisecond time stamp and ".jpg", e.g. "Head20240501_103015_123.jpg".
     */
    public static String createFileName(String prefix) {
        // A new SimpleDateFormat per call because the class isn't thread-safe. Locale.US keeps the
        // digits ASCII. Two calls within the same millisecond give the same name.
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * Writes the JPEG bytes into dir under a new name; returns the path, or "" when writing fails.
     */
    public String saveImage(byte[] jpeg, String dir, String prefix) {
        // An existing file with that name is overwritten.
        File file = new File(dir, createFileName(prefix));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            return file.getPath();
        } catch (IOException e) {
            Log.e(TAG, "saveImage " + file, e);
            return "";
        }
    }

    /**
     * Copies the asset directory name, file by file, into the files directory.
     */
    public static void loadDirectory(Context context, String name) {
        if (TextUtils.isEmpty(name)) return;
        try {
            // Entries are copied with loadFile as plain files, one level deep. A null listing ends
            // the copy quietly.
            String[] children = context.getAssets().list(name);
            if (children == null) return;
            for (String child : children) loadFile(context, name + "/" + child);
        } catch (IOException e) {
            Log.w(TAG, "loadDirectory " + name, e);
        }
    }

    /**
     * Copies the asset file name into the files directory unless it is there already.
     */
    public static void loadFile(Context context, String name) {
        if (TextUtils.isEmpty(name)) return;
        File target = new File(context.getFilesDir(), name);
        // An existing file is never refreshed, even if the asset has changed. A failed copy
        // deletes its file, so the next call tries again.
        if (target.exists()) return;
        AssetManager assets = context.getAssets();
        // Creates the folders of a nested name such as "dir/file" before the stream opens.
        target.getParentFile().mkdirs();
        try (InputStream in = assets.open(name); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            // Removes a partly written file so the exists check above doesn't skip it later.
            target.delete();
            Log.w(TAG, "loadFile " + name + ": " + e);
        }
    }
}
