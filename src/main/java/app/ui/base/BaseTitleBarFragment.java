package app.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravinex.phone.elronor.R;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

import app.ui2.TitleBarHelper;
import app.ui2.TitleBarOwner;

/**
 *    desc   : 标题栏 Fragment
 */
public abstract class BaseTitleBarFragment<A extends BaseActivity> extends BaseFragment<A>
        implements TitleBarOwner {

    /**
     * Cached title bar. It is looked up again until the fragment reports loaded, so a view found
     * before loading completes is not kept.
     */
    private TitleBar titleBar;

    /**
     * Created on the first getImmersionBar call and reused after that.
     */
    private ImmersionBar immersionBar;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs only when a subclass enables immersion. The default isImmersionEnabled returns
        // false, so by default nothing happens here.
        if (isImmersionEnabled()) {
            getImmersionBar().init();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化导航栏控件
        if (getTitleBar() != null) {
            // Skipped when the layout has no title bar, since getTitleBar can return null.
            getTitleBar().setOnTitleBarListener(this);
        }

        // Immersion setup is opt-in. The title bar step also needs a title bar in the layout.
        if (isImmersionEnabled()) {
            getImmersionBar().init();
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    @Override
    public @Nullable TitleBar getTitleBar() {
        // 未加载完成时每次都重新查找标题栏
        if (titleBar == null || !this.isLoaded()) {
            // The result may be null when the view holds no title bar, so callers must check it.
            titleBar = findTitleBar((ViewGroup) getView());
        }
        return titleBar;
    }

    @NonNull
    public ImmersionBar createImmersionBar() {
        // The dark setting follows the attached activity. The white color is passed as a resource
        // id.
        return ImmersionBar.with(this)
                .statusBarDarkFont(isImmersionDark())
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    @NonNull
    public ImmersionBar getImmersionBar() {
        // Built once on first use. An override of createImmersionBar only takes effect if it is in
        // place before that first call.
        if (immersionBar == null) {
            immersionBar = createImmersionBar();
        }
        return immersionBar;
    }

    public boolean isImmersionDark() {
        // Assumes the attached activity is a BaseActivity, or this cast throws.
        return ((BaseActivity) this.getAttachActivity()).isImmersionDark();
    }

    public boolean isImmersionEnabled() {
        // Off by default. Override to return true to run the immersion steps in onViewCreated and
        // onDestroyView.
        return false;
    }

    @Override
    public void setLeftIconDrawable(Drawable drawable) {
        TitleBarHelper.setLeftIconDrawable(this, drawable);
    }

    @Override
    public CharSequence getTitleText() {
        return TitleBarHelper.getTitle(this);
    }

    @Override
    public TitleBar findTitleBar(ViewGroup group) {
        return TitleBarHelper.findTitleBar(this, group);
    }

    @Override
    public void setLeftIconResource(int id) {
        TitleBarHelper.setLeftIconResource(this, id);
    }

    @Override
    public void setRightIconResource(int id) {
        TitleBarHelper.setRightIconResource(this, id);
    }

    @Override
    public CharSequence getRightText() {
        return TitleBarHelper.getRightTitle(this);
    }

    @Override
    public void onCenterClick(View view) {
        TitleBarHelper.onTitleClick(this, view);
    }

    @Override
    public void setTitleResource(int id) {
        TitleBarHelper.setTitleResource(this, id);
    }

    @Override
    public void setTitleText(CharSequence text) {
        TitleBarHelper.setTitleText(this, text);
    }

    @Override
    public void onLeftClick(View view) {
        TitleBarHelper.onLeftClick(this, view);
    }

    @Override
    public void onRightClick(View view) {
        TitleBarHelper.onRightClick(this, view);
    }

    @Override
    public Drawable getRightIcon() {
        return TitleBarHelper.getRightIcon(this);
    }

    @Override
    public void setRightTextResource(int id) {
        TitleBarHelper.setRightTextResource(this, id);
    }

    @Override
    public void setTitle(int id) {
        TitleBarHelper.setTitleFromResource(this, id);
    }

    @Override
    public void setTitle(CharSequence text) {
        TitleBarHelper.setTitleText(this, text);
    }

    @Override
    public void setLeftText(CharSequence text) {
        TitleBarHelper.setLeftText(this, text);
    }

    @Override
    public Drawable getLeftIcon() {
        return TitleBarHelper.getLeftIcon(this);
    }

    @Override
    public void setRightIconDrawable(Drawable drawable) {
        TitleBarHelper.setRightIconDrawable(this, drawable);
    }
}
