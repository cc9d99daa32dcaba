/*
 * Inflates the records layout, binds its views, sets the title and puts two pages in a ViewPager
 * linked to tabs.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.MyFragmentPagerAdapter;

/**
 * The attendance-records tab: today's records and the history, as two pages under tabs.
 */
public class StuSginRecordFragment extends Fragment {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.title)
    TextView title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stu_sgin_record, container, false);
        // Binding must come before the title, pager and tab fields are used below.
        ButterKnife.bind(this, view);
        title.setText("考勤记录");
        // The child fragment manager nests the pages inside this fragment's lifecycle.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), new String[]{"今日记录", "历史记录"}));
        // setupWithViewPager creates one tab per adapter page, labeled with that page's title.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
