package app.ui2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;

/**
 *    desc   : TitleBarOwner 的实现：操作 owner 的标题栏，没有标题栏时什么也不做
 */
public final class TitleBarHelper {

    private TitleBarHelper() {}

    /** 在视图树中查找第一个标题栏 */
    public static TitleBar findTitleBar(TitleBarOwner owner, ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar bar = findTitleBar(owner, (ViewGroup) view);
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /** 左侧按钮默认返回 */
    public static void onLeftClick(TitleBarOwner owner, View view) {
        if (owner instanceof Fragment) {
            Activity activity = ((Fragment) owner).getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    public static void onTitleClick(TitleBarOwner owner, View view) {
    }

    public static void onRightClick(TitleBarOwner owner, View view) {
    }

    public static void setTitleFromResource(TitleBarOwner owner, int id) {
        setTitleResource(owner, id);
    }

    public static void setTitleResource(TitleBarOwner owner, int id) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setTitle(id);
        }
    }

    public static void setTitleText(TitleBarOwner owner, CharSequence text) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setTitle(text);
        }
    }

    public static CharSequence getTitle(TitleBarOwner owner) {
        TitleBar bar = owner.getTitleBar();
        return bar != null ? bar.getTitle() : "";
    }

    public static void setLeftText(TitleBarOwner owner, CharSequence text) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setLeftTitle(text);
        }
    }

    public static void setLeftIconResource(TitleBarOwner owner, int id) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setLeftIcon(id);
        }
    }

    public static void setLeftIconDrawable(TitleBarOwner owner, Drawable drawable) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setLeftIcon(drawable);
        }
    }

    public static Drawable getLeftIcon(TitleBarOwner owner) {
        TitleBar bar = owner.getTitleBar();
        return bar != null ? bar.getLeftIcon() : null;
    }

    public static CharSequence getRightTitle(TitleBarOwner owner) {
        TitleBar bar = owner.getTitleBar();
        return bar != null ? bar.getRightTitle() : "";
    }

    public static void setRightText(TitleBarOwner owner, CharSequence text) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setRightTitle(text);
        }
    }

    public static void setRightTextResource(TitleBarOwner owner, int id) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setRightTitle(id);
        }
    }

    public static void setRightIconResource(TitleBarOwner owner, int id) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setRightIcon(id);
        }
    }

    public static void setRightIconDrawable(TitleBarOwner owner, Drawable drawable) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setRightIcon(drawable);
        }
    }

    public static Drawable getRightIcon(TitleBarOwner owner) {
        TitleBar bar = owner.getTitleBar();
        return bar != null ? bar.getRightIcon() : null;
    }
}
