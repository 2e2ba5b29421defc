/*
 * Lists the events of one fest day in a two-column staggered grid, loaded from the Parse class
 * "TechFest" and filtered by the fest name and day given in the fragment arguments. onCreateView
 * starts the loading spinner and checks connectivity. When online it calls parsefetching;
 * otherwise it shows the failure state and a retry button that runs the same check again.
 * parsefetching's callback turns each returned row into an EventUtils, appends it to myDataset,
 * and then attaches an AdapterForEvent built from the whole list.
 */
package com.priverel.explore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends Fragment {
    String dayNameQuery,festNameQuery;
    RecyclerView mRecyclerView;
    AdapterForEvent mAdapter;
    ArrayList<EventUtils> myDataset;
    FrameLayout frameLayout;
    AnimatedCircleLoadingView animatedCircleView;
    Button tryAgain;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.recycler_view_layout,container,false);
        // Filled by FestFragment.PagerAdapter.getItem with "festName" and "day"; both become
        // exact-match query filters.
        Bundle recievedFestDetails = getArguments();
        festNameQuery=recievedFestDetails.getString("festName");
        dayNameQuery=recievedFestDetails.getString("day");
        animatedCircleView=rootView.findViewById(R.id.circle_loading_view);
        tryAgain=rootView.findViewById(R.id.try_again_recycler);
        animatedCircleView.startIndeterminate();
        mRecyclerView=rootView.findViewById(R.id.eventrecyclerview);
        // Two columns stacked vertically; items of different heights pack without aligning rows.
        StaggeredGridLayoutManager llm=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        myDataset=new ArrayList<>();
        if(ConnectionDetector.isAvailiable(getActivity())) {
            tryAgain.setVisibility(View.GONE);
            parsefetching();
        }
        else{
            animatedCircleView.setVisibility(View.VISIBLE);
            animatedCircleView.stopFailure();
            mRecyclerView.setVisibility(View.GONE);
            tryAgain.setVisibility(View.VISIBLE);
        }
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the loading state before the connectivity check so that either branch
                // starts from the same views.
                mRecyclerView.setVisibility(View.GONE);
                animatedCircleView.resetLoading();
                animatedCircleView.setVisibility(View.VISIBLE);
                animatedCircleView.startIndeterminate();
                if(ConnectionDetector.isAvailiable(getActivity())) {
                    tryAgain.setVisibility(View.GONE);
                    parsefetching();
                }
                else{
                    mRecyclerView.setVisibility(View.GONE);
                    animatedCircleView.setVisibility(View.VISIBLE);
                    animatedCircleView.stopFailure();
                    tryAgain.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }
    void parsefetching(){
        ParseQuery<ParseObject> pquery=ParseQuery.getQuery("TechFest");
        pquery.whereEqualTo("Fest_Name",festNameQuery);
        pquery.whereEqualTo("day",dayNameQuery);
        // The query runs in the background, and done is called back later once it completes.
        pquery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> eventsList, ParseException e) {
                // The spinner is hidden before the result is checked. On an empty result the list
                // stays empty; on an error the failure and the retry button show, as offline.
                animatedCircleView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if(e==null){
                    Log.d("eventlist size",String.valueOf(eventsList.size()));
                    // With no matching rows, no adapter is set and stopOk is not called, so the
                    // grid stays blank.
                    if(eventsList.size()>0) {
                        for (ParseObject event : eventsList) {

                            // Each Parse column is copied into the matching EventUtils field;
                            // columns missing from a row come back as null.
                            EventUtils ev = new EventUtils();
                            ev.event_name = event.getString("Event_Name");
                            Log.e("eventname",ev.event_name);
                            ev.event_image=event.getParseFile("image");
                            ev.contactname=event.getString("ContactPerson");
                            ev.phonenumber=event.getString("ContactPhone");
                            ev.desc=event.getString("Description");
                            ev.venue=event.getString("Venue");
                            ev.time=event.getString("time");
                            ev.startDate=event.getString("startDate");
                            ev.endDate=event.getString("endDate");
                            myDataset.add(ev);
                        }
                        animatedCircleView.stopOk();
                        // The adapter is created only after the loop, so the grid is filled in a
                        // single pass.
                        mAdapter = new AdapterForEvent(myDataset, getActivity());
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }
                else{
                    e.printStackTrace();
                    mRecyclerView.setVisibility(View.GONE);
                    animatedCircleView.setVisibility(View.VISIBLE);
                    animatedCircleView.stopFailure();
                    tryAgain.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
