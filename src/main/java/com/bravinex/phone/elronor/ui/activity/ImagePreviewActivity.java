/*
 * Shows a list of image addresses in a horizontal pager from a chosen page, with a current/total
 * label kept in step with the page. start passes its arguments and a join point to
 * LogAspect.aroundJoinPoint with its LogTrace annotation; startPreview clamps the index and
 * launches with the list and index as extras, which initData hands to the adapter and the pager.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.aop.LogTrace;
import app.elronor.action.ImagePreviewOpenAction;
import app.ui.adapter.ImagePreviewAdapter;
import app.ui.base.BaseActivity;

/**
 *    desc   : 图片预览：左右滑动查看，底部显示当前是第几张
 */
public final class ImagePreviewActivity extends BaseActivity {

    private static final String INTENT_KEY_IMAGES = "images";
    private static final String INTENT_KEY_INDEX = "index";

    private ViewPager2 viewPager;
    private TextView indicatorView;
    private ImagePreviewAdapter adapter;

    /**
     * Rethrows whatever the aspect throws unchanged through sneakyThrow; the annotation is looked
     * up by start's exact parameter types on every call.
     */
    @LogTrace
    public static void start(Context context, List<String> urls, int index) {
        try {
            JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null,
                    new Object[]{context, urls, Conversions.intObject(index)});
            LogAspect.aspectOf().aroundJoinPoint(new ImagePreviewOpenAction(new Object[]{context, urls,
                    Conversions.intObject(index), joinPoint}).linkClosureAndJoinPoint(65536), ImagePreviewActivity.class
                    .getDeclaredMethod("start", Context.class, List.class, int.class).getAnnotation(LogTrace.class));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void startPreview(Context context, List<String> urls, int index, JoinPoint joinPoint) {
        // A null or empty list opens nothing, which also keeps the clamp below from using size - 1
        // = -1.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied into an ArrayList because the string-list extra needs that type.
        intent.putStringArrayListExtra(INTENT_KEY_IMAGES, new ArrayList<>(urls));
        // Clamps to [0, size - 1]: with 5 images, 7 becomes 4 and -3 becomes 0.
        intent.putExtra(INTENT_KEY_INDEX, Math.max(0, Math.min(index, urls.size() - 1)));
        // Starting an activity from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_image_preview_pager);
        indicatorView = findViewById(R.id.tv_image_preview_indicator);
        adapter = new ImagePreviewAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Shows the 1-based position over the adapter's count, e.g. page index 2 of 5
                // reads 3/5.
                indicatorView.setText((position + 1) + "/" + adapter.getItemCount());
            }
        });
    }

    @Override
    public void initData() {
        List<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGES);
        // A missing extra gives an empty list rather than null.
        adapter.setData(images != null ? images : new ArrayList<>());
        int index = getInt(INTENT_KEY_INDEX, 0);
        // Data is set first so the page exists; the label is also written here because moving to
        // the page already shown, such as index 0, may report no page change.
        viewPager.setCurrentItem(index, false);
        indicatorView.setText((index + 1) + "/" + adapter.getItemCount());
    }

    private static final JoinPoint.StaticPart START_JOIN_POINT;

    static {
        Factory factory = new Factory("ImagePreviewActivity.java", ImagePreviewActivity.class);
        START_JOIN_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.ImagePreviewActivity",
                "android.content.Context:java.util.List:int", "context:urls:index", "", "void"), 38);
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
