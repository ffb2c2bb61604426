package com.cynolix.proxii.Adapters;

import android.support.v4.app.FragmentManager;

/**
 * Pages of the clinician's client list, in the order they are added, each with its title.
 */
public class ViewPagerAdapter extends Sectionpageradapter {
    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }
}
