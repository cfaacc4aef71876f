/*
 * Shows images in a three-column grid, with a check box in each cell that is ticked when that
 * image string is in the selected list given to the constructor. The adapter only reads that list,
 * so whoever changes it must call a notify method for the ticks to update.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.elronor.R;

import java.util.List;

import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;
import app.glide.ImageLoader;

/**
 *    desc   : 图片选择适配器
 */
public final class ImageSelectAdapter extends BaseAdapter<String> {

    /**
     * Kept by reference and not copied, so changes the caller makes show up at the next bind.
     */
    private final List<String> selectedImages;

    public ImageSelectAdapter(Context context, List<String> selectedImages) {
        super(context);
        this.selectedImages = selectedImages;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    @NonNull
    @Override
    public ImageSelectAdapter.ImageSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectAdapter.ImageSelectHolder();
    }

    public final class ImageSelectHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        private final ImageView imageView;
        private final CheckBox checkBox;

        private ImageSelectHolder() {
            super(R.layout.image_select_item);
            imageView = findViewById(R.id.iv_image_select_image);
            checkBox = findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void bind(int position) {
            String image = getItem(position);

            ImageLoader.with(getContext())
                    .asDrawable()
                    .load(image)
                    .into(imageView);
            // contains compares with equals, so a string that appears twice in the data ticks
            // every cell showing it.
            checkBox.setChecked(selectedImages.contains(image));
        }
    }
}
