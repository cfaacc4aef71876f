/*
 * Feeds the three guide-page drawables into rows whose whole view is an ImageView showing the
 * drawable for that position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;

import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;

/**
 *    desc   : 引导页适配器
 */
public final class GuideAdapter extends BaseAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);

        // The order of these calls sets the page order: position 0 shows guide_1_bg, 1 shows
        // guide_2_bg and 2 shows guide_3_bg.
        addItem(R.drawable.guide_1_bg);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);
    }

    @NonNull
    @Override
    public GuideAdapter.GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideAdapter.GuideHolder();
    }

    public final class GuideHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        private final ImageView image;
        private GuideHolder() {
            super(R.layout.guide_item);
            // The root view of guide_item is cast straight to ImageView, so the layout's root must
            // be one.
            image = (ImageView) getItemView();
        }

        @Override
        public void bind(int position) {
            image.setImageResource(getItem(position));
        }
    }
}
