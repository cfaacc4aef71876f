/*
 * Holds a ViewPager's fragments in a list and serves them by position, in the order they were
 * added. Adding a fragment notifies the pager, and getItem returns the stored instance rather than
 * making a new one.
 */
package app.core.mobile.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order added. Only the current page is resumed.
 */
public class FragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();

    public FragmentAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    private FragmentAdapter(FragmentManager manager) {
        // With this behaviour, pages beside the current one stop at STARTED and only the selected
        // fragment reaches RESUMED, so a page's onResume means it has become the visible one.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    public F getFragment(int position) {
        return fragments.get(position);
    }

    /** The position of the first page of that class, or -1 */
    public int getFragmentIndex(Class<? extends Fragment> clazz) {
        for (int i = 0; i < fragments.size(); i++) {
            // Only an exact class matches: a subclass of clazz does not count, and among several
            // pages of the same class the first one wins.
            if (fragments.get(i).getClass() == clazz) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
