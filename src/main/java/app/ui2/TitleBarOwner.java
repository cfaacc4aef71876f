package app.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 带标题栏的页面，各方法的实现见 TitleBarHelper
 */
public interface TitleBarOwner extends OnTitleBarListener {

    /** 布局中没有标题栏时为 null */
    TitleBar getTitleBar();

    TitleBar findTitleBar(ViewGroup group);

    void setTitle(int id);

    void setTitle(CharSequence text);

    CharSequence getTitleText();

    void setTitleResource(int id);

    void setTitleText(CharSequence text);

    void setLeftText(CharSequence text);

    void setLeftIconResource(int id);

    void setLeftIconDrawable(Drawable drawable);

    Drawable getLeftIcon();

    void setRightIconResource(int id);

    void setRightIconDrawable(Drawable drawable);

    Drawable getRightIcon();

    CharSequence getRightText();

    void setRightTextResource(int id);

    void onTitleClick(View view);
}
