/*
 * Placeholder page titled with the home_nav_message string through DebugPageFragment.
 */
package app.common.core.client.ui.fragment;

import com.bravinex.phone.elronor.R;

/**
 *    desc   : 调试版的页面
 */
public final class MessageFragment extends DebugPageFragment {

    public MessageFragment() {
        super(R.string.home_nav_message);
    }

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }
}
