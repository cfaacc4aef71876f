package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.HomeModuleData;

import java.util.List;

import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;
import app.glide.ImageLoader;

/**
 *  desc   : 动态适配器
 */
public class NewsServiceAdapter extends BaseAdapter<HomeModuleData> {

    /**
     * Kept so the loader uses the adapter's context rather than the holder's getContext().
     */
    private Context context;

    public NewsServiceAdapter(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public AbstractAdapter<?>.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsServiceHolder();
    }

    public class NewsServiceHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        private final ImageView image;
        private final TextView title;

        private NewsServiceHolder() {
            super(R.layout.news_service_item);
            image = findViewById(R.id.iv_news_service_image);
            title = findViewById(R.id.tv_news_service_title);
        }

        @Override
        public void bind(int position) {
            HomeModuleData homeModuleData = getItem(position);
            title.setText(homeModuleData.getTitle());
            List<String> poster = homeModuleData.getPoster();
            // Only the first poster is loaded; a null or empty list clears the image, so a reused
            // holder drops an earlier item's poster.
            if(poster != null && poster.size() > 0){
                ImageLoader.with(context)
                        .load(poster.get(0))
                        .into(image);
            } else {
                // clear cancels an earlier item's load still under way, which would fill it later
                ImageLoader.with(context).clear(image);
                image.setImageDrawable(null);
            }
        }
    }
}
