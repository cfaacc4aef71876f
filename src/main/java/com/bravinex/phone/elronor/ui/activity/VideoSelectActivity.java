package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.elronor.core.base.ActivityHost;

/**
 *    desc   : 选择视频（这里只有网页文件选择用到的部分：交给系统的视频选择器）
 */
public final class VideoSelectActivity {

    private VideoSelectActivity() {}

    public static void start(ActivityHost activity, int maxSelect, VideoSelectListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelect > 1);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            List<VideoInfo> videos = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && videos.size() < maxSelect; i++) {
                        videos.add(new VideoInfo(pathOf(activity, clip.getItemAt(i).getUri())));
                    }
                } else if (data.getData() != null) {
                    videos.add(new VideoInfo(pathOf(activity, data.getData())));
                }
            }
            if (videos.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onSelected(videos);
            }
        });
    }

    /** 媒体库中的文件路径，查不到时用 Uri 的路径 */
    private static String pathOf(Activity activity, Uri uri) {
        String[] columns = {MediaStore.Video.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // 不是媒体库的 Uri
        }
        return uri.getPath();
    }

    public interface VideoSelectListener {

        void onSelected(List<VideoInfo> data);

        void onCancel();
    }

    public static final class VideoInfo {

        private final String path;

        public VideoInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
