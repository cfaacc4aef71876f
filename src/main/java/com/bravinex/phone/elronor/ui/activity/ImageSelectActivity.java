package com.bravinex.phone.elronor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.aop.PermissionsAspect;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.annotation.PermissionCheck;
import app.aop.LogTrace;
import app.elronor.action.ImageSelectOpenAction;
import app.elronor.action.ImageSelectOpenAltAction;
import app.elronor.action.ImageSelectListenerHelper;
import app.elronor.core.base.ActivityHost;
import app.phone.core.base.AbstractAdapter;
import app.ui.adapter.ImageSelectAdapter;
import app.ui.base.BaseActivity;

/**
 *    desc   : 选择图片：相册中的图片（最新的在前）与拍照，单选时选中即返回
 */
public final class ImageSelectActivity extends BaseActivity
        implements AbstractAdapter.OnItemClickListener, AbstractAdapter.OnChildClickListener {

    private static final String INTENT_KEY_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_IMAGES = "images";

    public interface ImageSelectListener {

        void onSelected(List<String> data);

        default void onCancel() {
            ImageSelectListenerHelper.bindListener(this);
        }
    }

    private final ArrayList<String> selected = new ArrayList<>();
    private ImageSelectAdapter adapter;
    private Button confirmView;
    private View emptyView;
    private int maxSelect;

    @PermissionCheck({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @LogTrace
    public static void start(ActivityHost host, int maxSelect, ImageSelectListener listener) {
        try {
            JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null,
                    new Object[]{host, Conversions.intObject(maxSelect), listener});
            LogAspect.aspectOf().aroundJoinPoint(new ImageSelectOpenAltAction(new Object[]{host,
                    Conversions.intObject(maxSelect), listener, joinPoint}).linkClosureAndJoinPoint(65536), startAnnotation(LogTrace.class));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void startSelectChecked(ActivityHost host, int maxSelect, ImageSelectListener listener,
                                                JoinPoint joinPoint) {
        try {
            PermissionsAspect.aspectOf().aroundJoinPoint(new ImageSelectOpenAction(new Object[]{host,
                    Conversions.intObject(maxSelect), listener, joinPoint}).linkClosureAndJoinPoint(65536), startAnnotation(PermissionCheck.class));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void startSelect(ActivityHost host, int maxSelect, ImageSelectListener listener,
                                         JoinPoint joinPoint) {
        Intent intent = new Intent(host, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_MAX_SELECT, Math.max(1, maxSelect));
        host.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<String> images = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_IMAGES);
            if (resultCode == RESULT_OK && images != null && !images.isEmpty()) {
                listener.onSelected(images);
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.image_select_title);
        confirmView = findViewById(R.id.btn_image_select_confirm);
        emptyView = findViewById(R.id.tv_image_select_empty);
        adapter = new ImageSelectAdapter(this, selected);
        adapter.setOnItemClickListener(this);
        adapter.setOnChildClickListener(R.id.iv_image_select_check, this);
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        recyclerView.setAdapter(adapter);
        setOnClickListener(R.id.btn_image_select_camera, R.id.btn_image_select_confirm);
    }

    @Override
    public void initData() {
        maxSelect = getInt(INTENT_KEY_MAX_SELECT, 1);
        adapter.setData(loadImages());
        refresh();
    }

    /** 相册中仍存在的图片文件，最新的在前 */
    private List<String> loadImages() {
        List<String> images = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        }
        return images;
    }

    private void refresh() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        // 单选时选中即返回，不需要完成按钮
        confirmView.setVisibility(maxSelect > 1 ? View.VISIBLE : View.GONE);
        confirmView.setText(getString(R.string.media_select_confirm, selected.size()));
    }

    /** 点击图片：预览 */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ImagePreviewActivity.start(this, adapter.getData(), position);
    }

    /** 点击勾选框：选中或取消 */
    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        String image = adapter.getItem(position);
        if (maxSelect == 1) {
            selected.clear();
            selected.add(image);
            finishWithResult();
            return;
        }
        if (!selected.remove(image)) {
            if (selected.size() >= maxSelect) {
                toast(getString(R.string.media_select_max, maxSelect));
            } else {
                selected.add(image);
            }
        }
        adapter.notifyItemChanged(position);
        refresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_image_select_camera) {
            CameraActivity.startImage(this, new CameraActivity.OnCameraListener() {

                @Override
                public void onSuccess(File file) {
                    String image = file.getPath();
                    if (maxSelect == 1) {
                        selected.clear();
                        selected.add(image);
                        finishWithResult();
                        return;
                    }
                    if (selected.size() < maxSelect) {
                        selected.add(image);
                    }
                    adapter.addItem(0, image);
                    refresh();
                }

                @Override
                public void onError(String error) {
                    toast(error);
                }
            });
        } else if (view.getId() == R.id.btn_image_select_confirm) {
            if (selected.isEmpty()) {
                toast(R.string.media_select_none);
            } else {
                finishWithResult();
            }
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_IMAGES, new ArrayList<>(selected)));
        finish();
    }

    private static <A extends Annotation> A startAnnotation(Class<A> type) throws NoSuchMethodException {
        return ImageSelectActivity.class.getDeclaredMethod("start", ActivityHost.class, int.class,
                ImageSelectListener.class).getAnnotation(type);
    }

    private static final JoinPoint.StaticPart START_JOIN_POINT;

    static {
        Factory factory = new Factory("ImageSelectActivity.java", ImageSelectActivity.class);
        START_JOIN_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.ImageSelectActivity",
                "app.elronor.core.base.ActivityHost:int:com.bravinex.phone.elronor.ui.activity.ImageSelectActivity$ImageSelectListener",
                "host:maxSelect:listener", "", "void"), 58);
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
