/*
 * Shows four student lists in a ViewPager with linked tabs. Page count and tab labels come from
 * mTitles. An anonymous FragmentPagerAdapter maps each position to its fragment.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.mivano.xiaohebang.R;

/**
 * 学员档案: tabs over the current, potential and past students and the growth records.
 */
public class StudentsFileFragment extends Fragment {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Its length sets the page count. A title added here without a matching case below gets
     * another growth-record page through the default branch.
     */
    private final String[] mTitles = {"在读学员", "潜在学员", "历史学员", "成长档案"};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_students_file, container, false);
        ButterKnife.bind(this, view);
        // FragmentPagerAdapter builds each page once and keeps it in the child manager. getItem is
        // not called again for a page that already exists.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new StudentsFragment();
                    case 1:
                        return new PotentialStuFragment();
                    case 2:
                        return new HistoryStuFragment();
                    // Position 3, the last title, falls to the default branch.
                    default:
                        return new StudentsGrowUpFileFragment();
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
        });
        // Each tab takes its label from getPageTitle, which reads mTitles.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
