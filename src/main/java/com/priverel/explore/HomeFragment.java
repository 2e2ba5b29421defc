/*
 * Builds the home screen: a collapsing app bar whose title appears only when fully collapsed, a
 * paged poster carousel with wrap-around arrow buttons, and a vertical list of fests in which each
 * row holds a horizontal list of up to three events fetched from Parse. The poster pager and the
 * fest list get their data from the fragment's arguments (count, posterUrl, festNames, dateFest),
 * which are read once in onCreateView; fest names and dates are paired by index. Tapping a row's
 * more button queries that fest's record, fills a FestFragment's arguments through
 * putFestArguments, and swaps that fragment into the activity's content frame.
 */
package com.priverel.explore;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class HomeFragment extends Fragment {

    /**
     * Poster image URLs from the posterUrl argument. The arrow buttons wrap using this array's
     * length, while the pager's page count comes from noofUrls.
     */
    String[] Urls ;
    /**
     * Page count reported by AdapterForPoster. Each page index below it reads Urls, so Urls must
     * hold at least this many entries.
     */
    int noofUrls;
    AdapterForPoster mAdapter;
    ViewPager mViewpager;
    RecyclerView mHomeRecycler;
    CollapsingToolbarLayout collapsingToolbarLayout;
    String[] festArray;
    ArrayList<String> festNames;
    ArrayList<String> festDates;
    /**
     * Dates that run parallel to festArray. Row i shows festDates.get(i), so this array must be at
     * least as long as festNames.
     */
    String[] datesFest ;
    Bundle receivedUrls;
    /**
     * Index of the pager's selected page, updated by the page-change listener. It starts at 0,
     * which matches the pager's first page.
     */
    int positionViewpager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.home_screen,container,false);
        mViewpager = rootView.findViewById(R.id.viewPager_home);
        mHomeRecycler = rootView.findViewById(R.id.recyclerview_home);
        LinearLayoutManager linearHomeManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        Toolbar toolbar = rootView.findViewById(R.id.toolbar_home);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_menu);
        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);
        // The click handler casts the host to MainActivity, so this fragment only works inside
        // that activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).openNavigationView();
            }
        });
        collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_bar_home);
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.toolbar));
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout_home);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the "Home" title is currently set. Because of it, the title
            // is cleared once on leaving the collapsed state rather than on every offset callback.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback and cached after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed. For example, with a range of 300 and an offset of -300 the sum is 0,
                // so the bar is fully collapsed and the title is shown.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Home");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle("");
                    isShow = false;
                }
            }
        });
        // The arguments bundle must be present and must carry every key read here. A missing
        // festNames or dateFest array makes the ArrayList copy below throw.
        receivedUrls = getArguments();
        noofUrls = receivedUrls.getInt("count");
        Urls = receivedUrls.getStringArray("posterUrl");
        festArray = receivedUrls.getStringArray("festNames");
        datesFest = receivedUrls.getStringArray("dateFest");
        festDates = new ArrayList<>(Arrays.asList(datesFest));
        festNames = new ArrayList<>(Arrays.asList(festArray));
        // Poster pages are fragments nested inside this fragment, so they are managed by the child
        // fragment manager.
        mAdapter = new AdapterForPoster(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        mHomeRecycler.setLayoutManager(linearHomeManager);
        mHomeRecycler.setAdapter(new AdapterForFest(festNames));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Row additions and removals animate over 1000 ms each.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mHomeRecycler.setItemAnimator(itemAnimator);

        //track the current page so the arrows can wrap around from first to last and back.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                positionViewpager = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ImageView nextLeft = rootView.findViewById(R.id.next_left);
        ImageView nextRight = rootView.findViewById(R.id.next_right);
        nextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From page 0, the left arrow jumps to the last index. With 4 URLs it goes to page
                // 3; otherwise it steps back one page.
                if(positionViewpager==0){
                    mViewpager.setCurrentItem(Urls.length-1);
                }
                else {
                    mViewpager.setCurrentItem(positionViewpager -1);

                }
            }
        });
        nextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page, the right arrow wraps to the first. With 4 URLs, page 3 goes
                // to page 0; otherwise it moves forward one page.
                if(positionViewpager==Urls.length-1){
                    mViewpager.setCurrentItem(0);
                }
                else {
                    mViewpager.setCurrentItem(positionViewpager +1);

                }
            }
        });

        return rootView;
    }
    /**
     * Puts the FestFragment arguments of one FestName row into bundle; the drawer's fest items use
     * it too.
     */
    static void putFestArguments(Bundle bundle, ParseObject fest){
        // Each DaysName entry is copied as a string with optString. The Days key stores the count,
        // so the reader knows how many names daysName holds.
        JSONArray daysString = fest.getJSONArray("DaysName");
        int len = daysString.length();
        String[] days = new String[len];
        for (int i = 0; i < len; i++) {
                days[i] = daysString.optString(i);
        }
        bundle.putInt("Days",len);

        bundle.putString("festName",fest.getString("festName"));
        bundle.putStringArray("daysName",days);
    }

    void drawCircles(){
        LinearLayout linearCircle = new LinearLayout(getActivity());
        linearCircle.setBackgroundResource(R.drawable.circular_show);
        linearCircle.setLayoutParams(new LinearLayout.LayoutParams(R.dimen.linear_width,R.dimen.linear_height));
    }


    //adapter localised for fest.  it has name as FestNameList.get(position).
    // it has recycler view further which has fetching of images involved.
    public class AdapterForFest extends RecyclerView.Adapter<AdapterForFest.FestViewHolder>{
        /**
         * Fest names by row position, held by reference from the fragment's festNames. festDates
         * is read at the same index.
         */
        private ArrayList<String> FestNameList;

        public  class FestViewHolder extends RecyclerView.ViewHolder{
            RecyclerView recyclerEvents;
            TextView fest_name;
            TextView date_of_fest;
            TextView more_button;
            public FestViewHolder(View v) {
                super(v);
                fest_name = v.findViewById(R.id.fest_name_home);
                date_of_fest = v.findViewById(R.id.date_of_fest);
                more_button = v.findViewById(R.id.more_button);
                recyclerEvents = v.findViewById(R.id.recyclerview_single_home);
            }
        }
        public AdapterForFest(ArrayList<String> FestNameList){
            this.FestNameList = FestNameList;
        }

        @Override
        public int getItemCount() {
            return FestNameList.size();
        }

        @Override
        public void onBindViewHolder(FestViewHolder festViewHolder, final int i) {
            // Row i takes its name and its date from the same index of the two parallel lists.
            festViewHolder.fest_name.setText(FestNameList.get(i));
            festViewHolder.date_of_fest.setText(festDates.get(i));
            festViewHolder.more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new fragment and bundle are made per tap. They are final so the Parse
                    // callback can fill them and show the fragment.
                    final FestFragment festFragment = new FestFragment();
                    final Bundle bundle = new Bundle();
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("FestName");
                    query.whereEqualTo("festName",FestNameList.get(i));
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> festList, ParseException e) {
                            // On a query error the bundle stays empty, yet the fest screen still
                            // opens with it. If several records share the name, each one writes
                            // the same keys, so the last record wins.
                            if(e==null){
                                for(ParseObject fest: festList){
                                    putFestArguments(bundle, fest);
                                }
                            }
                            festFragment.setArguments(bundle);
                            // addToBackStack lets Back return from the fest screen to Home. A Home
                            // that has been left by now opens nothing; one whose state is already
                            // saved still opens the fest.
                            if(isAdded())
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flContent,festFragment).addToBackStack(null).commitAllowingStateLoss();
                        }
                    });
                }
            });
            // Each bind gives the row's nested list a fresh horizontal layout manager, and no
            // events, before its own events are fetched.
            LinearLayoutManager linearEventManager = new org.solovyev.android.views.llm.LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
            festViewHolder.recyclerEvents.setLayoutManager(linearEventManager);
            festViewHolder.recyclerEvents.setAdapter(null);
            // Starts the asynchronous event fetch for this row. The adapter is set only when the
            // fetch completes.
            ParseFetching(festViewHolder,FestNameList.get(i));
        }

        //localised fetching and creating adapter in it.
        void ParseFetching(final FestViewHolder festHolder,final String festName){
            // A fresh list per call, handed to a new adapter once the query returns.
            final ArrayList<EventUtils> fetchedList = new ArrayList<>();
            final ParseQuery<ParseObject> pquery = ParseQuery.getQuery("TechFest");
            pquery.whereEqualTo("Fest_Name", festName);
            // Caps each fest row at three events.
            pquery.setLimit(3);

            pquery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> eventsList, ParseException e) {
                    if (e == null) {
                        // With no matching events, or once the row has been bound to another
                        // fest, no adapter is set on the row's list.
                        if(eventsList.size()>0 && festName.equals(festHolder.fest_name.getText().toString())) {
                            for (ParseObject event : eventsList) {
                                EventUtils ev = new EventUtils();
                                ev.event_name = event.getString("Event_Name");
                                // Logs each fetched event name at error level.
                                Log.e("eventname",ev.event_name);
                                // The image is kept as a ParseFile reference; nothing is
                                // downloaded at this point.
                                ev.event_image = event.getParseFile("image");
                                ev.contactname = event.getString("ContactPerson");
                                ev.phonenumber = event.getString("ContactPhone");
                                ev.desc = event.getString("Description");
                                ev.venue = event.getString("Venue");
                                ev.time = event.getString("time");
                                ev.startDate = event.getString("startDate");
                                ev.endDate = event.getString("endDate");
                                fetchedList.add(ev);
                            }
                            AdapterForEventHome adapterHome = new AdapterForEventHome(fetchedList,getActivity());
                            festHolder.recyclerEvents.setAdapter(adapterHome);
                        }
                    } else {
                        // Errors are only printed, and the row's list keeps the null adapter it
                        // was given at bind time.
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public FestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView;
            FestViewHolder festViewHolder;
            // The parent is passed so the row gets its layout params, with attach set to false
            // because the RecyclerView adds the row itself.
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_fest_single_layout,viewGroup,false);
            festViewHolder = new FestViewHolder(itemView);
            return festViewHolder;
        }
    }

    //adapter for poster. it need to convert the bundle to string url using receiver.
    public class AdapterForPoster extends FragmentPagerAdapter {

        public AdapterForPoster(FragmentManager fm){
            super(fm);
        }
        /**
         * Ignores any state handed back to the pager adapter.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Fragment getItem(int index) {
            final Bundle sendBundle = new Bundle();
            Fragment posterFragment = new PosterFragment();

            sendBundle.putString("ImageUrl",Urls[index]);
            posterFragment.setArguments(sendBundle);
            return posterFragment;
        }

        @Override
        public int getCount() {
            // The count comes from the count argument, not from Urls.length.
            return noofUrls;
        }
    }
}
