package com.bravinex.phone.elronor.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.aop.PermissionsAspect;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.annotation.PermissionCheck;
import app.aop.LogTrace;
import app.elronor.action.VideoSelectOpenAction;
import app.elronor.action.VideoSelectOpenWithListenerAction;
import app.elronor.action.VideoSelectListenerHelper;
import app.elronor.core.base.ActivityHost;
import app.glide.ImageLoader;
import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;
import app.ui.base.BaseActivity;

/**
 *    desc   : 选择视频：相册中的视频（最新的在前）与录像，单选时选中即返回
 */
public final class VideoSelectActivity extends BaseActivity implements AbstractAdapter.OnItemClickListener {

    private static final String INTENT_KEY_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_VIDEOS = "videos";

    public interface VideoSelectListener {

        void onSelected(List<VideoInfo> data);

        default void onCancel() {
            VideoSelectListenerHelper.bindListener(this);
        }
    }

    public static final class VideoInfo implements Serializable {

        private final String path;
        /** 时长（毫秒），未知时为 0 */
        private final long duration;
        private final long size;

        public VideoInfo(String path, long duration, long size) {
            this.path = path;
            this.duration = duration;
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof VideoInfo && path.equals(((VideoInfo) other).path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }

    private final ArrayList<VideoInfo> selected = new ArrayList<>();
    private VideoSelectAdapter adapter;
    private Button confirmView;
    private View emptyView;
    private int maxSelect;

    @PermissionCheck({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @LogTrace
    public static void start(ActivityHost host, int maxSelect, VideoSelectListener listener) {
        try {
            JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null,
                    new Object[]{host, Conversions.intObject(maxSelect), listener});
            LogAspect.aspectOf().aroundJoinPoint(new VideoSelectOpenWithListenerAction(new Object[]{host,
                    Conversions.intObject(maxSelect), listener, joinPoint}).linkClosureAndJoinPoint(65536), startAnnotation(LogTrace.class));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void startSelectChecked(ActivityHost host, int maxSelect, VideoSelectListener listener,
                                                JoinPoint joinPoint) {
        try {
            PermissionsAspect.aspectOf().aroundJoinPoint(new VideoSelectOpenAction(new Object[]{host,
                    Conversions.intObject(maxSelect), listener, joinPoint}).linkClosureAndJoinPoint(65536), startAnnotation(PermissionCheck.class));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    public static final void startSelect(ActivityHost host, int maxSelect, VideoSelectListener listener,
                                         JoinPoint joinPoint) {
        Intent intent = new Intent(host, VideoSelectActivity.class);
        intent.putExtra(INTENT_KEY_MAX_SELECT, Math.max(1, maxSelect));
        host.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            List<VideoInfo> videos = data == null ? null : (List<VideoInfo>) data.getSerializableExtra(INTENT_KEY_VIDEOS);
            if (resultCode == RESULT_OK && videos != null && !videos.isEmpty()) {
                listener.onSelected(videos);
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_select_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.video_select_title);
        confirmView = findViewById(R.id.btn_video_select_confirm);
        emptyView = findViewById(R.id.tv_video_select_empty);
        adapter = new VideoSelectAdapter(this);
        adapter.setOnItemClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_video_select_list);
        recyclerView.setAdapter(adapter);
        setOnClickListener(R.id.btn_video_select_camera, R.id.btn_video_select_confirm);
    }

    @Override
    public void initData() {
        maxSelect = getInt(INTENT_KEY_MAX_SELECT, 1);
        adapter.setData(loadVideos());
        refresh();
    }

    /** 相册中仍存在的视频文件，最新的在前 */
    private List<VideoInfo> loadVideos() {
        List<VideoInfo> videos = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    videos.add(new VideoInfo(path, cursor.getLong(1), cursor.getLong(2)));
                }
            }
        }
        return videos;
    }

    private void refresh() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        confirmView.setVisibility(maxSelect > 1 ? View.VISIBLE : View.GONE);
        confirmView.setText(getString(R.string.media_select_confirm, selected.size()));
    }

    /** 点击一项：单选时选中即返回，多选时选中或取消 */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        VideoInfo video = adapter.getItem(position);
        if (maxSelect == 1) {
            selected.clear();
            selected.add(video);
            finishWithResult();
            return;
        }
        if (!selected.remove(video)) {
            if (selected.size() >= maxSelect) {
                toast(getString(R.string.media_select_max, maxSelect));
            } else {
                selected.add(video);
            }
        }
        adapter.notifyItemChanged(position);
        refresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_video_select_camera) {
            CameraActivity.start(this, true, new CameraActivity.OnCameraListener() {

                @Override
                public void onSuccess(File file) {
                    VideoInfo video = new VideoInfo(file.getPath(), 0, file.length());
                    if (maxSelect == 1) {
                        selected.clear();
                        selected.add(video);
                        finishWithResult();
                        return;
                    }
                    if (selected.size() < maxSelect) {
                        selected.add(video);
                    }
                    adapter.addItem(0, video);
                    refresh();
                }

                @Override
                public void onError(String error) {
                    toast(error);
                }
            });
        } else if (view.getId() == R.id.btn_video_select_confirm) {
            if (selected.isEmpty()) {
                toast(R.string.media_select_none);
            } else {
                finishWithResult();
            }
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_VIDEOS, new ArrayList<>(selected)));
        finish();
    }

    private final class VideoSelectAdapter extends BaseAdapter<VideoInfo> {

        VideoSelectAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoHolder();
        }

        private final class VideoHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

            private final ImageView imageView = findViewById(R.id.iv_video_select_image);
            private final TextView infoView = findViewById(R.id.tv_video_select_info);
            private final CheckBox checkBox = findViewById(R.id.cb_video_select_check);

            VideoHolder() {
                super(R.layout.video_select_item);
            }

            @Override
            public void bind(int position) {
                VideoInfo video = getItem(position);
                ImageLoader.with(getContext()).load(video.path).into(imageView);
                String info = new File(video.path).getName() + "\n" + Formatter.formatShortFileSize(getContext(), video.size);
                if (video.duration > 0) {
                    long seconds = video.duration / 1000;
                    info += String.format(Locale.getDefault(), "  %d:%02d", seconds / 60, seconds % 60);
                }
                infoView.setText(info);
                checkBox.setChecked(selected.contains(video));
                checkBox.setClickable(false);
            }
        }
    }

    private static <A extends Annotation> A startAnnotation(Class<A> type) throws NoSuchMethodException {
        return VideoSelectActivity.class.getDeclaredMethod("start", ActivityHost.class, int.class,
                VideoSelectListener.class).getAnnotation(type);
    }

    private static final JoinPoint.StaticPart START_JOIN_POINT;

    static {
        Factory factory = new Factory("VideoSelectActivity.java", VideoSelectActivity.class);
        START_JOIN_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.VideoSelectActivity",
                "app.elronor.core.base.ActivityHost:int:com.bravinex.phone.elronor.ui.activity.VideoSelectActivity$VideoSelectListener",
                "host:maxSelect:listener", "", "void"), 95);
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
