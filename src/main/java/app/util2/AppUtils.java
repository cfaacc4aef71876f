/*
 * Static helpers with no shared state. They validate mainland mobile numbers against one
 * precompiled regex, read a whole file into unwrapped Base64, render millisecond durations as
 * clock text, and measure or empty the app's internal and external cache directories. The cache
 * methods walk directory trees recursively through sizeOf and deleteContents, and they touch
 * external storage only while it is mounted. formatSize then turns a byte total into text.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Pattern;
import timber.log.Timber;

/**
 * 通用工具：手机号校验、文件编码、时长格式化、缓存大小与清理
 */
public final class AppUtils {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private AppUtils() {}

    public static boolean isMobileNumber(String number) {
        // The empty check keeps null away from the matcher. For example, "13812345678" matches,
        // while "12812345678" fails on its second digit.
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    /** 文件内容的 Base64（无换行），读取失败时为 null */
    public static String encodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // The whole file is read into memory in one step. A missing or unreadable file ends in
            // the IOException branch.
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            Timber.e("encodeFile %s: %s", path, e.getMessage());
            return null;
        }
    }

    /** 毫秒时长格式化为 mm:ss，一小时以上为 H:mm:ss */
    public static String formatDuration(long millis) {
        // Negative input is clamped to zero. For example, 3,725,000 ms gives 3725 s, which is 1
        // hour, 2 minutes and 5 seconds, printed "1:02:05"; 65,000 ms gives "01:05".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds %= 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** 内部和外部缓存目录的总大小 */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /** 清空内部和外部缓存目录 */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long sizeOf(File file) {
        // A null directory (getExternalCacheDir can return null) or a missing path counts as zero.
        // A null result from listFiles, which it returns on an I/O error, also adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Directories are emptied first because File.delete removes only an empty directory.
            // The top cache directory itself is kept, since only its children are deleted.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            if (!child.delete()) {
                Timber.e("Cannot delete %s", child);
            }
        }
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // Divides by 1024 until the value drops below 1024 or the last unit is reached. For
        // example, 1,572,864 bytes becomes 1536 KB, then 1.5 MB, printed "1.50MB". The loop runs
        // at least once, because bytes is at least 1024 here, so unit never stays at -1.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
