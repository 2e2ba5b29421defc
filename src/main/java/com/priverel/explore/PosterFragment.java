/*
 * Shows one poster image for the home screen's pager, taking its url from the "ImageUrl" argument.
 */
package com.priverel.explore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One poster page of the home screen, loading the "ImageUrl" argument, cropped to fill the view.
 */
public class PosterFragment extends Fragment {

    ImageView image;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial1,container,false);
        image = view.findViewById(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide.with(this) ties the load to this fragment's lifecycle; arguments must have been
        // set, or getArguments() returns null and the call fails before any image loads.
        Glide.with(this).load(getArguments().getString("ImageUrl")).into(image);
        return view;
    }
}
