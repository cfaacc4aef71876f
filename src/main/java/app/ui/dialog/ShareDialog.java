package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.elronor.R;

import java.util.ArrayList;
import java.util.List;

import app.common.core.base.BaseDialog;
import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;
import app.share.PlatformType;
import app.share.ShareHelper;
import app.share.ShareListeners;

/**
 *    desc   : 分享对话框：上面一行分享平台，下面一行刷新、添加到桌面等操作
 */
public final class ShareDialog {

    private ShareDialog() {}

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final Activity activity;
        private final ItemAdapter optionAdapter;
        private final RecyclerView optionView;
        private boolean showRefresh;
        private boolean showShortcut;
        private boolean optionsBuilt;

        private String title;
        private String description;
        private String url;
        private Bitmap thumb;
        private ShareListeners.ShareCallback shareListener;
        private AbstractAdapter.OnItemClickListener itemListener;

        public Builder(Activity activity) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.share_dialog);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setOnClickListener(R.id.tv_share_cancel, (dialog, view) -> dialog.dismiss());

            ItemAdapter platformAdapter = new ItemAdapter(activity);
            platformAdapter.addItem(new Item(R.string.browser_share_wechat, PlatformType.WECHAT));
            platformAdapter.addItem(new Item(R.string.browser_share_circle, PlatformType.CIRCLE));
            platformAdapter.addItem(new Item(R.string.browser_share_qq, PlatformType.QQ));
            platformAdapter.addItem(new Item(R.string.browser_share_qzone, PlatformType.QZONE));
            platformAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                dismiss();
                share(platformAdapter.getItem(position).platform);
            });
            RecyclerView platformView = findViewById(R.id.rv_share_platform);
            platformView.setLayoutManager(new GridLayoutManager(activity, 4));
            platformView.setAdapter(platformAdapter);

            optionAdapter = new ItemAdapter(activity);
            optionAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                dismiss();
                if (itemListener != null) {
                    itemListener.onItemClick(recyclerView, itemView, position);
                }
            });
            optionView = findViewById(R.id.rv_share_option);
            optionView.setLayoutManager(new GridLayoutManager(activity, 4));
            optionView.setAdapter(optionAdapter);
        }

        /** 显示“刷新”（操作行的第 0 项） */
        public Builder setShowRefresh(boolean show) {
            showRefresh = show;
            return this;
        }

        /** 显示“添加到桌面”（刷新之后的一项） */
        public Builder setShowShortcut(boolean show) {
            showShortcut = show;
            return this;
        }

        public Builder setShareWeb(String title, String description, String url, Bitmap thumb) {
            this.title = title;
            this.description = description;
            this.url = url;
            this.thumb = thumb;
            return this;
        }

        public Builder setShareListener(ShareListeners.ShareCallback listener) {
            shareListener = listener;
            return this;
        }

        /** 操作行的点击 */
        public Builder setOnItemClickListener(AbstractAdapter.OnItemClickListener listener) {
            itemListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            if (!optionsBuilt) {
                optionsBuilt = true;
                if (showRefresh) {
                    optionAdapter.addItem(new Item(R.string.browser_share_refresh, null));
                }
                if (showShortcut) {
                    optionAdapter.addItem(new Item(R.string.browser_share_shortcut, null));
                }
                optionView.setVisibility(optionAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }
            BaseDialog dialog = super.create();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }

        private void share(PlatformType platform) {
            ShareHelper.shareWeb(activity, platform, title, description, url, thumb, shareListener);
        }
    }

    private static final class Item {

        final int name;
        final PlatformType platform;

        Item(int name, PlatformType platform) {
            this.name = name;
            this.platform = platform;
        }
    }

    private static final class ItemAdapter extends BaseAdapter<Item> {

        ItemAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AbstractAdapter<?>.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

            ViewHolder() {
                super(R.layout.share_item);
            }

            @Override
            public void bind(int position) {
                ((TextView) findViewById(R.id.tv_share_name)).setText(getItem(position).name);
            }
        }
    }
}
