/*
 * Placeholder page titled with the home_nav_found string through DebugPageFragment.
 */
package app.common.core.client.ui.fragment;

import com.bravinex.phone.elronor.R;

/**
 *    desc   : 调试版的页面
 */
public final class FoundFragment extends DebugPageFragment {

    public FoundFragment() {
        super(R.string.home_nav_found);
    }

    public static FoundFragment newInstance() {
        return new FoundFragment();
    }
}
