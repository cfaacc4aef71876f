/*
 * Placeholder page titled with the home_nav_me string through DebugPageFragment.
 */
package app.common.core.client.ui.fragment;

import com.bravinex.phone.elronor.R;

/**
 *    desc   : 调试版的页面
 */
public final class MineFragment extends DebugPageFragment {

    public MineFragment() {
        super(R.string.home_nav_me);
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }
}
