/*
 * Renders news items in three row layouts chosen by each item's cover type: a text row, a row with
 * a cover on the right, and a large cover row that can show a play icon and a video length.
 * getItemViewType maps the cover type to a view type, and onCreateViewHolder maps that to a
 * holder. Both image holders extend NewsHolder and call its bind first for the title, category,
 * time and top mark, then set their own cover.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.HomeModuleData;
import com.bravinex.phone.elronor.http.model.VideoInfo;

import java.util.List;

import app.phone.core.base.AbstractAdapter;
import app.util2.AppUtils;
import app.util2.TimeFormatter;
import app.phone.core.main.common.BaseAdapter;
import app.glide.ImageLoader;

/**
 *  desc   : 动态适配器
 */
public class NewsAdapter extends BaseAdapter<HomeModuleData> {

    /**
     * These are the view type codes. Codes 2 and 4 share the right-image holder, so they differ
     * only as separate recycling pools.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_RIGHT_IMAGE = 2;
    private static final int TYPE_VIDEO = 3 ;
    private static final int TYPE_SMALL_IMAGE = 4;

    public NewsAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A null coverType counts as "", so it renders as a normal row.
        String coverType = getItem(position).getCoverType();
        // The match is on the exact string: "3" gives TYPE_VIDEO, while "1", " 3" or any other
        // value falls through to TYPE_NORMAL.
        switch (coverType == null ? "" : coverType){
            case "2":
                return TYPE_RIGHT_IMAGE;
            case "3":
                return TYPE_VIDEO;
            case "4":
                return TYPE_SMALL_IMAGE;
            default:
                return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public AbstractAdapter<?>.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_NORMAL and any unknown value get the plain news_item row.
        switch (viewType){
            case TYPE_RIGHT_IMAGE:
            case TYPE_SMALL_IMAGE:
                return new RightNewsHolder();
            case TYPE_VIDEO:
                return new BigNewsHolder();
            default:
                return new NewsHolder(R.layout.news_item);
        }
    }

    /**
     * Binds the fields that every news row shares. The constructor takes the layout so subclasses
     * can reuse these lookups on their own layouts, and each of those layouts must contain the
     * same four view ids.
     */
    public class NewsHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        private final TextView titleText;
        private final TextView categoryText;
        private final TextView timeText;
        private final ImageView topIcon;

        private NewsHolder(@LayoutRes int layoutResId) {
            super(layoutResId);
            titleText = findViewById(R.id.tv_news_title);
            categoryText = findViewById(R.id.tv_news_category);
            timeText = findViewById(R.id.tv_news_time);
            topIcon = findViewById(R.id.iv_news_top);
        }

        @Override
        public void bind(int position) {
            HomeModuleData homeModuleData = getItem(position);
            titleText.setText(homeModuleData.getTitle());
            String categoryName = homeModuleData.getCategoryName();
            if(TextUtils.isEmpty(categoryName)){
                categoryText.setVisibility(View.GONE);
            }else {
                // 复用的视图可能之前被隐藏
                categoryText.setVisibility(View.VISIBLE);
                categoryText.setText(categoryName);
            }
            timeText.setText(TimeFormatter.formatRelativeTime(homeModuleData.getPushedTime()));
            // Visibility is set both ways at each bind, so a reused row does not keep an earlier
            // item's top mark.
            topIcon.setVisibility(homeModuleData.isTop() ? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Used for cover types 2 and 4 alike. The cover gets a center crop with rounded corners whose
     * radius is the dp_5 dimension, cut down to whole pixels.
     */
    public final class RightNewsHolder extends NewsHolder {

        private final ImageView cover;

        private RightNewsHolder() {
            super(R.layout.news_right_item);
            cover = findViewById(R.id.iv_news_image);
        }

        @Override
        public void bind(int position) {
            // Runs the shared binding first, and this method only adds the cover.
            super.bind(position);
            HomeModuleData homeModuleData = getItem(position);
            List<String> poster = homeModuleData.getPoster();
            // Only the first poster is used; a null or empty list clears the cover, so a reused
            // holder drops an earlier row's image.
            if(poster != null && poster.size() > 0){
                ImageLoader.with(getContext())
                        .load(poster.get(0))
                        .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5))))
                        .into(cover);
            } else {
                // clear cancels an earlier row's load still under way, which would fill it later
                ImageLoader.with(getContext()).clear(cover);
                cover.setImageDrawable(null);
            }

        }
    }

    /**
     * Used for cover type 3. It shows the first poster as RightNewsHolder does and, for content
     * type "video", adds a play icon and the length.
     */
    public final class BigNewsHolder extends NewsHolder {

        private final ImageView cover;
        private final ImageView playIcon;
        private final TextView lengthText;

        private BigNewsHolder() {
            super(R.layout.news_big_item);
            cover = findViewById(R.id.iv_news_image);
            playIcon = findViewById(R.id.iv_news_video_play);
            lengthText = findViewById(R.id.tv_news_video_length);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            HomeModuleData homeModuleData = getItem(position);
            List<String> poster = homeModuleData.getPoster();
            if(poster != null && poster.size() > 0){
                ImageLoader.with(getContext())
                        .load(poster.get(0))
                        .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5))))
                        .into(cover);
            } else {
                // clear cancels an earlier row's load still under way, which would fill it later
                ImageLoader.with(getContext()).clear(cover);
                cover.setImageDrawable(null);
            }
            // The comparison is exact and null-safe, so a null or differently cased content type
            // hides both the play icon and the length.
            if("video".equals(homeModuleData.getContentType())){
                playIcon.setVisibility(View.VISIBLE);
                VideoInfo videoInfo = homeModuleData.getVideoInfo();
                if(videoInfo != null){
                    lengthText.setVisibility(View.VISIBLE);
                    // The value is parsed as a count and multiplied by 1000 for formatDuration, so
                    // "95" gives 95000. A null, empty or non-numeric value throws
                    // NumberFormatException during bind.
                    long duration = Long.parseLong(videoInfo.getVideoTime()) * 1000;
                    String formatDuration = AppUtils.formatDuration(duration);
                    lengthText.setText(formatDuration);
                } else {
                    // A reused holder drops an earlier video's length.
                    lengthText.setVisibility(View.GONE);
                }
            }else {
                playIcon.setVisibility(View.GONE);
                lengthText.setVisibility(View.GONE);
            }
        }
    }
}
