package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.HomeModuleData;
import com.zaaach.transformerslayout.holder.Holder;

import java.util.List;

import app.glide.ImageLoader;

public class NewsServiceViewHolder extends Holder<HomeModuleData> {

    private ImageView icon;
    private TextView title;

    public NewsServiceViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onInit(View view) {
        // Views are looked up once here and reused by every later bind.
        icon = view.findViewById(R.id.iv_news_service_image);
        title = view.findViewById(R.id.tv_news_service_title);
    }

    @Override
    public void onBind(Context context, List<HomeModuleData> data, @Nullable HomeModuleData homeModuleData, int position) {
        title.setText(homeModuleData.getTitle());
        List<String> poster = homeModuleData.getPoster();
        // Only the first poster is loaded, through the context passed in; a null or empty list
        // clears the icon, so a reused holder drops an earlier item's poster.
        if(poster != null && poster.size() > 0){
            ImageLoader.with(context)
                    .load(poster.get(0))
                    .into(icon);
        } else {
            ImageLoader.with(context).clear(icon);
            icon.setImageDrawable(null);
        }
    }
}
