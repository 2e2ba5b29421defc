/*
 * Feeds a RecyclerView from a list of EventUtils, with one staggered_layout card per event showing
 * its name, venue, time and an image loaded by Glide. onCreateViewHolder inflates a card, and the
 * holder caches its views once; onBindViewHolder fills them for a position. A tap on the card's
 * frame looks up the same list at the holder's current position and opens EventDetailActivity with
 * the event's fields as string extras. Binding and click handling share the list and context
 * passed to the constructor.
 */
package com.priverel.explore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterForEvent extends RecyclerView.Adapter<AdapterForEvent.EventsViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's later changes to this list show up here once
     * the adapter is notified.
     */
    private ArrayList<EventUtils> EventsList;
    private Context context;

    public AdapterForEvent(ArrayList<EventUtils> EventsList,Context context) {
        Log.d("Events adapter",String.valueOf(EventsList));
        this.EventsList = EventsList;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return EventsList.size();
    }

    @Override
    public void onBindViewHolder(EventsViewHolder EventsViewHolder, int i) {
        EventUtils e = EventsList.get(i);
        EventsViewHolder.eName.setText(e.event_name);
        EventsViewHolder.time.setText(e.time);
        EventsViewHolder.roomnumber.setText(e.venue);
        // Glide loads the image asynchronously into the reused ImageView, replacing any earlier
        // request made for that view.
        Glide.with(context).load(e.event_image.getUrl()).into(EventsViewHolder.eimage);
        // Holders are recycled, so visibility is set on both branches; without the VISIBLE branch,
        // a holder last bound to an event with no time would stay hidden.
        if (e.time != null) {
            EventsViewHolder.time.setVisibility(View.VISIBLE);
            EventsViewHolder.time.setText(e.time);
        } else {
            EventsViewHolder.time.setVisibility(View.GONE);
        }
    }

    @Override
    public EventsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.staggered_layout, viewGroup, false);

        return new EventsViewHolder(itemView);
    }

    public class EventsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected final TextView eName;
        protected final ImageView eimage;
        protected final TextView roomnumber;
        protected final TextView time;
        FrameLayout staggeredView;

        public EventsViewHolder(View v) {
            super(v);
            eName = v.findViewById(R.id.event_name);
            roomnumber = v.findViewById(R.id.event_location);
            eimage = v.findViewById(R.id.image_Parse);
            time = v.findViewById(R.id.event_time);
            // Only the frame view gets the listener, so taps on other parts of the card open
            // nothing.
            v.findViewById(R.id.frame_staggered).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Use getPosition() for RecyclerView
            int position = getPosition();
            Log.d("adapter On click",String.valueOf( getPosition()));
            // The position is resolved at click time rather than at bind time, so the event
            // matches the card's current place in the list.
            EventUtils e = EventsList.get(position);
            Intent eventDetails = new Intent(context,EventDetailActivity.class);
            Bundle mBundle = new Bundle();
            // Any reader of these extras has to use these exact key strings, spaces and case
            // included.
            mBundle.putString("Event Name",e.event_name);
            mBundle.putString("Description",e.desc);
            mBundle.putString("Venue",e.venue);
            mBundle.putString("Time",e.time);
            mBundle.putString("Contact Name",e.contactname);
            mBundle.putString("Phone Number",e.phonenumber);

            mBundle.putString("Event Image Url",e.event_image.getUrl());
            mBundle.putString("Start date",e.startDate);
            mBundle.putString("End date",e.endDate);
            eventDetails.putExtras(mBundle);
            context.startActivity(eventDetails);
        }
    }
}
