/*
 * The picture selector's look. The constructor builds a white title bar with black text and a
 * white status bar with dark icons, resolving both colours from the given Activity.
 */
package app.common.lib.main.other;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.bravinex.phone.elronor.R;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 *    desc   : 相册选择页的样式：白色标题栏、深色状态栏文字，多选时显示选择序号
 */
public class GalleryStyle extends PictureSelectorStyle {

    public GalleryStyle(Activity activity, boolean multiple) {
        int white = ContextCompat.getColor(activity, R.color.white);
        int black = ContextCompat.getColor(activity, R.color.black);

        TitleBarStyle titleBar = new TitleBarStyle();
        titleBar.setTitleBackgroundColor(white);
        titleBar.setTitleTextColor(black);
        titleBar.setTitleCancelTextColor(black);
        setTitleBarStyle(titleBar);

        SelectMainStyle main = new SelectMainStyle();
        main.setStatusBarColor(white);
        main.setDarkStatusBarBlack(true);
        // Numbered selection badges, in the grid and in preview, appear only when several pictures
        // may be picked.
        main.setSelectNumberStyle(multiple);
        main.setPreviewSelectNumberStyle(multiple);
        setSelectMainStyle(main);
    }
}
