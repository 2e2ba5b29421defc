/*
 * Shows one image, cropped to fill its view, whose drawable id comes from the fragment's
 * arguments.
 */
package com.priverel.explore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Tutorial1 extends Fragment{

    ImageView image;
    int imageId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial1,container,false);
        Bundle arguments = this.getArguments();
        // The fragment must be created with arguments; a Bundle lacking ImageId yields 0, which
        // shows no image.
        imageId =  arguments.getInt("ImageId");
        image = view.findViewById(R.id.image);
        image.setImageResource(imageId);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
