package com.priverel.explore;

import android.app.Application;

import com.parse.Parse;

/**
 * Initialises the Parse SDK once for the app, with the backend named in the string resources.
 */
public class ExploreApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
