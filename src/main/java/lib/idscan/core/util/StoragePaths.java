package lib.idscan.core.util;

import android.content.Context;
import android.os.Environment;

import com.minovel.SIDCard.SIDCardAPI;

import java.io.File;

/**
 * Where the ID-card screens keep the card and head images. The four names the screens use all hold
 * the same directory, ending with a slash.
 */
public class StoragePaths {

    public static String rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "idcard").getPath() + "/";
    public static String savePath = rootDir;
    public static String IMAGE_DIR = rootDir;
    public static String imageDir = rootDir;

    /**
     * Falls back to the app's own files when external storage is not mounted.
     */
    public static void init(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return;
        rootDir = new File(context.getFilesDir(), "idcard").getPath() + "/";
        savePath = rootDir;
        IMAGE_DIR = rootDir;
        imageDir = rootDir;
    }

    /**
     * Text for an OCR kernel result code.
     */
    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "成功";
            case SIDCardAPI.ERR_NO_CONTEXT:
                return "识别核心缺少应用环境";
            case SIDCardAPI.ERR_NOT_INIT:
                return "识别核心未初始化";
            case SIDCardAPI.ERR_NO_CODE:
                return "未找到证件信息";
            case SIDCardAPI.ERR_FIELDS:
                return "证件信息不全或证件面不符";
            case SIDCardAPI.ERR_IMAGE:
                return "图像无法读取";
            case SIDCardAPI.ERR_SAVE:
                return "图像保存失败";
            case SIDCardAPI.ERR_PARAM:
                return "识别参数无效";
            default:
                return "未知错误";
        }
    }
}
