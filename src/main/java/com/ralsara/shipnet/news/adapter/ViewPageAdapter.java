package com.ralsara.shipnet.news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments for a ViewPager (the launched / received tabs of BProgressActivity and
 * BMoneyBackActivity). The fragments arrive through setFragments after the adapter is set on the
 * pager, so there are no pages until then.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPageAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
