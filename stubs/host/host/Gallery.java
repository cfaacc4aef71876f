/*
 * Answers media-store queries from files named by system properties and from files made by insert.
 * Each item's id is its one-based place in the list that media() rebuilds on every call, so query,
 * insert and openFile agree on ids.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's media store (authority "media"): its images are the picture the run names
 * (device.camera.picture) and the pictures of device.gallery (a folder, or files separated by
 * commas), its videos the video it names (device.camera.video), then what was inserted: a new
 * file in the pictures folder (or the relative path asked for) that the inserted item's Uri
 * opens. Any columns asked for are answered; those it does not know are null. Register it with
 * {@code Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY)}.
 */
public final class Gallery extends ContentProvider {

    private final List<File> inserted = new ArrayList<>();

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
        // sortOrder is ignored, so rows always come in list order, unlike Android's media store,
        // which applies the ORDER BY clause.
        return query(uri, projection, selection, selectionArgs, 0, Integer.MAX_VALUE);
    }

    /** Every item, its id one more than its place here */
    private List<File> media() {
        List<File> files = new ArrayList<>();
        add(files, "device.camera.picture");
        add(files, "device.gallery");
        add(files, "device.camera.video");
        files.addAll(inserted);
        return files;
    }

    /**
     * The media of the uri's kind (or the one item it names); a selection on media_type keeps the
     * types its arguments name, one on _data (like) the files whose path is like its argument
     */
    private Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, int offset, int limit) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        List<File> files = media();
        long item = path.matches(".*/\\d+") ? ContentUris.parseId(uri) : 0;
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Only media_type and _data like selections are read; any other selection is ignored and
        // every row passes, whereas Android's media store applies the whole SQL selection.
        List<String> types = selection != null && selection.contains(MediaStore.Files.FileColumns.MEDIA_TYPE)
                && selectionArgs != null ? Arrays.asList(selectionArgs) : null;
        String like = selection != null && selection.startsWith(MediaStore.MediaColumns.DATA + " like")
                ? "\\Q" + selectionArgs[0].replace("%", "\\E.*\\Q") + "\\E" : ".*";
        for (int i = 0, found = 0; i < files.size() && found < (long) offset + limit; i++) {
            File file = files.get(i);
            boolean video = file.getName().toLowerCase().endsWith(".mp4");
            int type = video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            if ((types != null && !types.contains(String.valueOf(type))) || path.contains(video ? "/images/" : "/video/")
                    || (item > 0 && item != i + 1) || !file.getPath().matches(like) || found++ < offset) {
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
        for (String name : System.getProperty(property, "").split(",")) {
            File[] folder = new File(name).listFiles(File::isFile);
            if (folder != null) {
                Arrays.sort(folder);
                Arrays.stream(folder).map(File::getAbsoluteFile).forEach(files::add);
            } else if (!name.isEmpty() && new File(name).isFile()) {
                files.add(new File(name).getAbsoluteFile());
            }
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
            // Duration is always 0 here, where Android's media store reports a video's length in
            // milliseconds.
            case MediaStore.MediaColumns.DURATION: return 0L;
            case MediaStore.MediaColumns.ORIENTATION: return 0;
            default: return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null, whereas Android's media store gives a MIME type for its media Uris.
        return null;
    }

    /** A new item: an empty file under the external storage, named as asked, for its Uri to be written */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        String type = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        name = name != null ? name : "IMG_" + System.currentTimeMillis();
        if (!name.contains(".")) {
            name += "." + (type != null ? type.substring(type.indexOf('/') + 1) : "jpeg");
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(folder != null ? folder : Environment.DIRECTORY_PICTURES), name);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        inserted.add(file);
        return ContentUris.withAppendedId(uri, media().size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> files = media();
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(files.get((int) id - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted and 0 is returned, whereas Android's media store removes the matching
        // rows and returns their count.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is changed and 0 is returned, whereas Android's media store updates the matching
        // rows and returns their count.
        return 0;
    }
}
