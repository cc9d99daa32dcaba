/*
 * Feeds a ViewPager with two kinds of pages: position 0 gets a TodayAttendanceRecordFragment and
 * every other position an AttendanceRecordFragment. The page count and the tab titles both come
 * from the titles array. setPrimaryItem records whichever fragment the pager reports as current,
 * and getmCurrentFragment hands that fragment out.
 */
package com.mivano.xiaohebang.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivano.xiaohebang.ui.fragment.AttendanceRecordFragment;
import com.mivano.xiaohebang.ui.fragment.TodayAttendanceRecordFragment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles;

    private Fragment mCurrentFragment;

    public MyFragmentPagerAdapter(@NonNull FragmentManager fm, String[] titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new TodayAttendanceRecordFragment();
        } else {
            return new AttendanceRecordFragment();
        }
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getmCurrentFragment(){
        return mCurrentFragment;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Any exception from the base class committing its pending fragment transaction is caught
        // and dropped, so this call returns normally.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
        }
    }
}
