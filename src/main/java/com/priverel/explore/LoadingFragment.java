/*
 * Shows a loading spinner while it checks for connectivity. With a connection, it asks the hosting
 * MainActivity to fetch navigation options and ends the spinner as a success. Without one, it ends
 * the spinner as a failure and shows a message and a Try Again button. Try Again restarts the
 * spinner and runs the same check again.
 */
package com.priverel.explore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;

public class LoadingFragment extends Fragment {

     AnimatedCircleLoadingView animatedCircleLoadingView;
    Button tryAgain;
    TextView internetText;
    @Nullable
    @Override

    // check internet connection using static class .
    // if available just fetchNavigationOptions in mainactivity
    // else make try Again button visible to refresh.
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loading_fragment,container,false);
        internetText = view.findViewById(R.id.internet_text);
        tryAgain = view.findViewById(R.id.try_again);
        animatedCircleLoadingView = view.findViewById(R.id.circle_loading_view);
        // The spinner runs in indeterminate mode while the connectivity check decides how it ends.
        animatedCircleLoadingView.startIndeterminate();
        if(ConnectionDetector.isAvailiable(getActivity())){
            ((MainActivity)getActivity()).fetchNavigationOptions();
            // stopOk runs as soon as fetchNavigationOptions returns, regardless of how that fetch
            // later turns out.
            animatedCircleLoadingView.stopOk();
        }
        else{
            animatedCircleLoadingView.stopFailure();
            tryAgain.setVisibility(View.VISIBLE);
            internetText.setText("Please Check your Internet Connection");
        }
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner was already stopped by the previous check, so it is reset before it
                // starts again.
                animatedCircleLoadingView.resetLoading();
                animatedCircleLoadingView.startIndeterminate();
                internetText.setText("Loading..");
                // The button stays hidden during the check and is shown again only if the check
                // fails.
                tryAgain.setVisibility(View.GONE);
                if(ConnectionDetector.isAvailiable(getActivity())){
                    ((MainActivity)getActivity()).fetchNavigationOptions();
                    animatedCircleLoadingView.stopOk();
                }
                else{
                    animatedCircleLoadingView.stopFailure();
                    internetText.setText("Please Check your Internet Connection");
                    tryAgain.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }
}
