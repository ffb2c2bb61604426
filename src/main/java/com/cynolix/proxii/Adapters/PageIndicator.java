/*
 * Contract for a pager indicator that listens to page changes, attaches to a ViewPager and can
 * forward page events to another listener.
 */
package com.cynolix.proxii.Adapters;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
