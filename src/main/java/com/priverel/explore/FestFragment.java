/*
 * Hosts a tabbed pager with one tab per fest day, each page being an EventFragment for that day.
 * The "Days", "daysName" and "festName" arguments set the tab count, the tab titles and the
 * toolbar title. The toolbar becomes the activity's action bar. Its navigation icon casts the host
 * to MainActivity to open the navigation view, so this fragment must be placed in MainActivity.
 */
package com.priverel.explore;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FestFragment extends Fragment {
    String festName;
    private String[] tabTitles;
    PagerAdapter pagerAdapter;
    ViewPager viewPager;
    int no_days_fest=3;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View tabsView=inflater.inflate(R.layout.tabs_viewpager,container,false);
        Bundle recievedBundle = getArguments();
        // This overwrites the default of 3. Bundle.getInt gives 0 when the key is absent, which
        // leaves the pager with no tabs.
        no_days_fest=recievedBundle.getInt("Days");
        // Needs at least "Days" entries, because getItem and getPageTitle index it by page
        // position.
        tabTitles=recievedBundle.getStringArray("daysName");
        festName=recievedBundle.getString("festName");
        viewPager=tabsView.findViewById(R.id.viewpager);
        // Uses the child fragment manager so that the per-day fragments belong to this fragment
        // rather than to the activity.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        AppCompatActivity activity=(AppCompatActivity)getActivity();
        Toolbar toolbar=tabsView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_menu);
        toolbar.setTitle(festName);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).openNavigationView();
            }
        });
        TabLayout tabLayout=tabsView.findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Creates one tab per page and titles it from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        return tabsView;
    }
    public class PagerAdapter extends FragmentPagerAdapter{
        private Context context;
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return no_days_fest;
        }

        @Override
        public Fragment getItem(int position) {

            Bundle sendBundle=new Bundle();
            // The tab title becomes the "day" value that EventFragment matches exactly against the
            // Parse "day" column, so the titles must equal the stored values.
            sendBundle.putString("day",tabTitles[position]);
            sendBundle.putString("festName",festName);
            Fragment fragment=new EventFragment();
            fragment.setArguments(sendBundle);
            return fragment;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
