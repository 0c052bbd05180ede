/*
 * Hosts the three-tab home screen: a TabLayout over a ViewPager whose ViewPagerAdapter supplies
 * the Latest, Saved and How to Use pages. The tab texts are set here, and selecting a tab moves
 * the pager to the same index, so tab order and page order must agree. Pages are built through
 * getChildFragmentManager(), which makes them children of this fragment.
 */
package com.melvinor.statusdownloader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvinor.statusdownloader.R;

public class MainTabsFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    ViewPager viewPager;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.activity_maincenter, viewGroup, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.navigation);
        tabLayout.setupWithViewPager(viewPager);
        // These tab texts match ViewPagerAdapter.titles in the same order, index 0 to 2.
        TabLayout.Tab latestTab = tabLayout.newTab();
        latestTab.setText("Latest");
        tabLayout.addTab(latestTab);
        TabLayout.Tab savedTab = tabLayout.newTab();
        savedTab.setText("Saved");
        tabLayout.addTab(savedTab);

        TabLayout.Tab howToUseTab = tabLayout.newTab();
        howToUseTab.setText("How to Use?");
        tabLayout.addTab(howToUseTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // This fragment handles tab selection itself. onTabSelected(TabLayout.Tab) sets the pager's current
        // item from the tab.
        tabLayout.setOnTabSelectedListener(this);
        // With the child fragment manager, the page fragments live and are restored with this
        // fragment rather than with the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        return rootView;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // tab.getPosition() is the tab's index in the TabLayout, and it is used directly as the
        // page index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Fixed three-page adapter. getCount(), titles and getItem(int) must agree on both count and order.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page titles by position; getPageTitle indexes this array directly.
         */
        private String[] titles = {"Latest", "Saved", "How to Use?"};

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Must not exceed titles.length, or getPageTitle(int) throws ArrayIndexOutOfBoundsException for
            // the extra position.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
         * each page is created once and then reused. Position 0 gives Latest, 1 gives Saved, 2
         * gives How to Use, and any other position gives null.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new LatestFragment();
            }
            if (position == 1) {
                return new SavedFragment();
            } else if (position == 2) {
                return new HowToUseFragment();
            } else
                return null;
        }
    }
}
