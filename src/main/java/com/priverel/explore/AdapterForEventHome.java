/*
 * Backs a home-screen RecyclerView with EventUtils items, inflating home_event_layout for each one
 * and filling its name, venue, time and Glide-loaded image. It keeps the same flow as the
 * staggered event list, with its own layout and view ids. onCreateViewHolder builds a holder that
 * finds its views once, and onBindViewHolder fills them for a position. Clicking the parent card
 * reads the shared list at the holder's position and starts EventDetailActivity with the event's
 * details packed into a Bundle.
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

public class AdapterForEventHome extends RecyclerView.Adapter<AdapterForEventHome.EventsViewHolder> {

    /**
     * This is the caller's list itself, not a copy; getItemCount and onClick both read it, so
     * edits to it must be followed by a notify call.
     */
    private ArrayList<EventUtils> EventsList;
    private Context context;

    public AdapterForEventHome(ArrayList<EventUtils> EventsList,Context context) {
        Log.d("Events adapter",String.valueOf(EventsList));
        this.EventsList = EventsList;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return EventsList.size();
    }

    @Override
    public void onBindViewHolder(AdapterForEventHome.EventsViewHolder EventsViewHolder, int i) {
        // Set the text of each view
        EventUtils e = EventsList.get(i);
        EventsViewHolder.eName.setText(e.event_name);
        EventsViewHolder.time.setText(e.time);
        EventsViewHolder.roomnumber.setText(e.venue);
        // The image request runs asynchronously and is tied to the reused ImageView, so a recycled
        // card does not keep an older event's picture once the new load finishes.
        Glide.with(context).load(e.event_image.getUrl()).into(EventsViewHolder.eimage);
        // A null time hides the time view, and any other value shows it again; both cases are set
        // because a recycled holder keeps whatever visibility it had last.
        if (e.time != null) {
            EventsViewHolder.time.setVisibility(View.VISIBLE);
            EventsViewHolder.time.setText(e.time);
        } else {
            EventsViewHolder.time.setVisibility(View.GONE);
        }
    }

    @Override
    public AdapterForEventHome.EventsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.home_event_layout, viewGroup, false);

        return new AdapterForEventHome.EventsViewHolder(itemView);
    }

    public class EventsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected final TextView eName;
        protected final ImageView eimage;
        protected final TextView roomnumber;
        protected final TextView time;
        FrameLayout staggeredView;

        public EventsViewHolder(View v) {
            super(v);
            eName = v.findViewById(R.id.home_event_name);
            roomnumber = v.findViewById(R.id.home_event_location);
            eimage = v.findViewById(R.id.home_image_Parse);
            time = v.findViewById(R.id.home_event_time);

            // The click listener sits on the parent card view only, and this holder receives the
            // click.
            v.findViewById(R.id.parent_card).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Use getPosition() for RecyclerView
            int position = getPosition();
            Log.d("adapter On click",String.valueOf( getPosition()));
            // The index comes from the holder at the moment of the tap, so the list must still
            // hold the item at that position.
            EventUtils e = EventsList.get(position);
            Intent eventDetails = new Intent(context,EventDetailActivity.class);
            Bundle mBundle = new Bundle();
            // These keys are exact strings with spaces, and whatever reads the extras must match
            // them character for character.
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
