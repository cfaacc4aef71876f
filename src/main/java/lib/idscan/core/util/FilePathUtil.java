/*
 * Resolves an image Uri to a path that plain file I/O can open, trying three sources in order. A
 * file Uri yields its own path. A content Uri is first asked for its media DATA column. When that
 * yields nothing readable, the Uri's bytes are streamed into a new file in the cache directory.
 * The copy is left for the caller, and only a failed copy is removed here.
 */
package lib.idscan.core.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image's Uri into a file path the OCR kernel can read.
 */
public class FilePathUtil {

    /**
     * A file Uri gives its path, a content Uri its media file when readable, else a copy in the
     * cache directory. Null when the Uri cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if (!"content".equals(uri.getScheme())) return null;
        // Only the DATA column is requested, and try-with-resources closes the cursor. A null
        // cursor or an empty result simply falls through to the copy.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // DATA can be null, or can name a file this app may not read. The canRead check
                // sends both cases to the copy instead of returning an unusable path.
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (RuntimeException e) {
            // Not a media Uri: copy its content below.
        }
        // The millisecond timestamp keeps the copies of successive picks apart. Two picks in the
        // same millisecond would write the same file.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        // Both streams are closed by try-with-resources, also on the early return below.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            Log.e("FilePathUtil", "getPath " + uri, e);
            // Removes the partial copy, so a failed pick leaves no cache file behind.
            copy.delete();
            return null;
        }
    }
}
