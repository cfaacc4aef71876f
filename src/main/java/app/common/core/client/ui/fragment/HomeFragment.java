/*
 * Placeholder page titled with the home_nav_index string through DebugPageFragment.
 */
package app.common.core.client.ui.fragment;

import com.bravinex.phone.elronor.R;

/**
 *    desc   : 调试版的页面
 */
public final class HomeFragment extends DebugPageFragment {

    public HomeFragment() {
        super(R.string.home_nav_index);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
