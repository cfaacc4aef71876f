package app.project.mobile.main.picture;

import android.content.Context;

import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.TitleBarStyle;

import com.bravinex.phone.elronor.R;

/**
 *    desc   : 图片选择器（PictureSelector）的界面样式：库的默认样式，标题栏为应用的主色
 */
public final class PictureSelectEngine extends PictureSelectorStyle {

    public PictureSelectEngine(Context context) {
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        setTitleBarStyle(titleBarStyle);
    }
}
