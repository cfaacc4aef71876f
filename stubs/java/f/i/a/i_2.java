// Stand-in for com.gyf.immersionbar.ImmersionBar (mangled f.i.a.i_2): the real class is final,
// so this holds one and forwards.
package f.i.a;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class i_2 {

    private final ImmersionBar bar;

    private i_2(ImmersionBar bar) {
        this.bar = bar;
    }

    // with(Activity)
    public static i_2 e3(Activity activity) {
        return new i_2(ImmersionBar.with(activity));
    }

    // with(Fragment)
    public static i_2 e3(Fragment fragment) {
        return new i_2(ImmersionBar.with(fragment));
    }

    // setTitleBar(Fragment, View...)
    public static void e2(Fragment fragment, View... views) {
        ImmersionBar.setTitleBar(fragment, views);
    }

    // setTitleBar(Activity, View...)
    public static void a2(Activity activity, View... views) {
        ImmersionBar.setTitleBar(activity, views);
    }

    // statusBarDarkFont
    public i_2 C2(boolean darkFont) {
        bar.statusBarDarkFont(darkFont);
        return this;
    }

    // navigationBarColor(@ColorRes)
    public i_2 g1(int colorRes) {
        bar.navigationBarColor(colorRes);
        return this;
    }

    // autoDarkModeEnable
    public i_2 m(boolean enable, float darkIconAlpha) {
        bar.autoDarkModeEnable(enable, darkIconAlpha);
        return this;
    }

    // hideBar
    public i_2 N0(b_2 barHide) {
        bar.hideBar(BarHide.valueOf(barHide.name()));
        return this;
    }

    // init
    public void P0() {
        bar.init();
    }
}
