package ocr.idcard.core.util;

import android.content.Context;
import android.net.Uri;

import lib.idscan.core.util.FilePathUtil;

/**
 * The picked image's file path; see FilePathUtil.
 */
public class UriUtil {

    public static String getPath(Context context, Uri uri) {
        return FilePathUtil.getPath(context, uri);
    }
}
