/*
 * Pages a list of android.app.Fragment objects. instantiateItem and destroyItem only queue add,
 * attach or remove steps in one shared FragmentTransaction, which finishUpdate commits and runs at
 * once. setPrimaryItem keeps the menu and the user-visible hint on for the current page only.
 * refresh replaces the list, and getItemPosition reports a fragment that left the list as
 * POSITION_NONE, so the pager destroys it.
 */
package com.zenlavex.homemate.common.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of android.app.Fragment objects given as a list. A page that leaves the pager is removed
 * from the fragment manager; refresh() swaps in a new list and the pager rebuilds its pages.
 */
public class MyFragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Holds its own copy of the caller's list, so later changes to that list do not reach the
     * pager until refresh.
     */
    private final List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        mFragmentManager = fm;
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
    }

    /**
     * Shows the given pages in place of the old ones.
     */
    public void refresh(List<Fragment> fragments) {
        mFragments.clear();
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: after refresh moves a fragment from index 2 to index 0, this reports 0. A
        // fragment no longer in the list gives POSITION_NONE, and the pager then calls destroyItem
        // for it.
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // A fragment not yet in the manager is added to the pager's container, and a detached one
        // is attached again. One already attached needs no step.
        if (!fragment.isAdded()) {
            mCurTransaction.add(container.getId(), fragment);
        } else if (fragment.isDetached()) {
            mCurTransaction.attach(fragment);
        }
        // Pages other than the current one start with their menu and visible hint off.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // The fragment is removed, not detached, so it leaves the manager, and instantiateItem
        // adds it again if it comes back.
        mCurTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss lets the update go through even after the activity saved its
            // state. executePendingTransactions then runs the queued steps now rather than later.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when the view is the fragment's own view.
        return ((Fragment) object).getView() == view;
    }
}
