package com.melvinor.statusdownloader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import b.j.a.B;

import com.google.android.material.tabs.TabLayout;
import com.melvinor.statusdownloader.R;

/**
 * Hosts the three-tab pager. The tab order here must match the page order in ViewPagerAdapter,
 * because selecting a tab moves the pager by tab index.
 */
public class MainTabsFragment extends b.j.a.h implements TabLayout.OnTabSelectedListener {

    ViewPager viewPager;

    @Override
    public void J() {
        super.J();
    }

    @Override
    public void O() {
        super.O();
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.activity_maincenter, viewGroup, false);
        viewPager = (ViewPager) inflate.findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.navigation);
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab latestTab = tabLayout.b();
        latestTab.b("Latest");
        tabLayout.a(latestTab);
        TabLayout.Tab savedTab = tabLayout.b();
        savedTab.b("Saved");
        tabLayout.a(savedTab);

        TabLayout.Tab howToUseTab = tabLayout.b();
        howToUseTab.b("How to Use?");
        tabLayout.a(howToUseTab);
        tabLayout.setTabGravity(0);
        // This fragment handles tab selection itself. b(TabLayout.Tab) sets the pager's current
        // item from the tab.
        tabLayout.setOnTabSelectedListener(this);
        ViewPagerAdapter adapter = new ViewPagerAdapter(i());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        return inflate;
    }

    @Override
    public void a(TabLayout.Tab tab) {
    }

    @Override
    public void b(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void c(TabLayout.Tab tab) {
    }

    /**
     * Fixed three-page adapter. a(), titles and c(int) must agree on both count and order.
     */
    public class ViewPagerAdapter extends B {

        private String[] titles = {"Latest", "Saved", "How to Use?"};

        public ViewPagerAdapter(b.j.a.o fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int a() {
            // Must not exceed titles.length, or a(int) throws ArrayIndexOutOfBoundsException for
            // the extra position.
            return 3;
        }

        @Override
        public CharSequence a(int position) {
            return this.titles[position];
        }

        @Override
        public b.j.a.h c(int position) {
            // Positions 0, 1 and 2 map to Latest, Saved and How to Use. Any other position yields
            // null.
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
