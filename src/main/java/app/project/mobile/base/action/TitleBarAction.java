package app.project.mobile.base.action;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 标题栏：布局中的 TitleBar 与其点击回调
 */
public interface TitleBarAction extends OnTitleBarListener {

    /** 布局中没有标题栏时为 null */
    TitleBar getTitleBar();
}
