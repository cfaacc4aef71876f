package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's media store (authority "media"): its images are the picture the run names
 * (device.camera.picture), its videos the video it names (device.camera.video). Any columns asked
 * for are answered; those it does not know are null. Register it with
 * {@code Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY)}.
 */
public final class Gallery extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A query with its page ("limit offset n") in its arguments, as the media store takes it */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        Bundle query = args != null ? args : Bundle.EMPTY;
        String[] page = query.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, String.valueOf(Integer.MAX_VALUE)).split("\\s*offset\\s*");
        return query(uri, projection, query.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                query.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                page.length > 1 ? Integer.parseInt(page[1].trim()) : 0, Integer.parseInt(page[0].trim()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, 0, Integer.MAX_VALUE);
    }

    /** The media of the uri's kind; a selection on media_type keeps the types its arguments name */
    private Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, int offset, int limit) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        List<File> files = new ArrayList<>();
        if (!path.contains("/video/")) {
            add(files, "device.camera.picture");
        }
        if (!path.contains("/images/")) {
            add(files, "device.camera.video");
        }
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<String> types = selection != null && selection.contains(MediaStore.Files.FileColumns.MEDIA_TYPE)
                && selectionArgs != null ? Arrays.asList(selectionArgs) : null;
        for (int i = 0, found = 0; i < files.size() && found < (long) offset + limit; i++) {
            File file = files.get(i);
            boolean video = file.getName().toLowerCase().endsWith(".mp4");
            int type = video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            if ((types != null && !types.contains(String.valueOf(type))) || found++ < offset) {
                continue;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            if (!video) {
                BitmapFactory.decodeFile(file.getPath(), bounds);
            }
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = value(columns[c], i + 1, file, video, bounds);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void add(List<File> files, String property) {
        String name = System.getProperty(property);
        if (name != null && new File(name).isFile()) {
            files.add(new File(name).getAbsoluteFile());
        }
    }

    private static Object value(String column, long id, File file, boolean video, BitmapFactory.Options bounds) {
        switch (column) {
            case MediaStore.MediaColumns._ID: return id;
            case MediaStore.MediaColumns.DATA: return file.getPath();
            case MediaStore.MediaColumns.DISPLAY_NAME: return file.getName();
            case MediaStore.MediaColumns.MIME_TYPE: return video ? "video/mp4" : "image/" + (file.getName().endsWith(".png") ? "png" : "jpeg");
            case MediaStore.Files.FileColumns.MEDIA_TYPE: return video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case MediaStore.MediaColumns.SIZE: return file.length();
            case MediaStore.MediaColumns.WIDTH: return Math.max(0, bounds.outWidth);
            case MediaStore.MediaColumns.HEIGHT: return Math.max(0, bounds.outHeight);
            case MediaStore.MediaColumns.DATE_ADDED:
            case MediaStore.MediaColumns.DATE_MODIFIED: return file.lastModified() / 1000;
            case MediaStore.MediaColumns.BUCKET_ID: return (long) file.getParent().hashCode();
            case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: return file.getParentFile().getName();
            case MediaStore.MediaColumns.DURATION: return 0L;
            case MediaStore.MediaColumns.ORIENTATION: return 0;
            default: return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
