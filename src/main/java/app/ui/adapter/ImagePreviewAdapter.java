/*
 * Shows each image string in the list in a zoomable PhotoView, one row per item, loaded through
 * ImageLoader.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;
import com.github.chrisbanes.photoview.PhotoView;

import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;
import app.glide.ImageLoader;

/**
 *    desc   : 图片预览适配器
 */
public final class ImagePreviewAdapter extends BaseAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ImagePreviewAdapter.ImagePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewAdapter.ImagePreviewHolder();
    }

    public final class ImagePreviewHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {
        private final PhotoView photoView;
        private ImagePreviewHolder() {
            super(R.layout.image_preview_item);
            // The root view of image_preview_item must itself be a PhotoView for this cast to
            // hold.
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void bind(int position) {
            // Each bind starts a new load into the same view, so a reused holder shows the new
            // row's image once it arrives.
            ImageLoader.with(getContext())
                    .load(getItem(position))
                    .into(photoView);
        }
    }
}
