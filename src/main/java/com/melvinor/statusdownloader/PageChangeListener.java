/*
 * Page change listener on the image pager; all three callbacks are empty, so page changes trigger
 * nothing here.
 */
package com.melvinor.statusdownloader;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerActivity activity;

    PageChangeListener(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
