/*
 * Supplies the settings pager with four fragments that are created once with the adapter and held
 * in a fixed array.
 */
package abs.la.activity.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The settings screen's four tabs. getItem returns the same live instance every time, so the
 * activity can ask a tab for its values.
 */
public class SettingsActivityTabsAdapter extends FragmentPagerAdapter {

    /**
     * Array order is tab order: preferences, connection, device, admin tasks. The position indexes
     * straight into the array, so getCount must stay its length.
     */
    private final Fragment[] tabs = {new ActivityScreenPreferencesFragment(), new ActivityScreenConnectionFragment(),
            new ActivityScreenDeviceFragment(), new ActivityScreenAdminTasksFragment()};

    public SettingsActivityTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return tabs[position];
    }

    @Override
    public int getCount() {
        return tabs.length;
    }
}
