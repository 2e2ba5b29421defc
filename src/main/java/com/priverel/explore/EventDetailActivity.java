/*
 * Shows the details of one event passed in the launching intent's extras and offers four actions:
 * directions, dialing the contact, adding the event to a calendar, and sharing. onCreate copies
 * the extras into views and keeps the bundle in receivedBundle, which the click and menu handlers
 * read again later. Sharing downloads the event image on a background AsyncTask, stores it in
 * MediaStore and sends the resulting content Uri with the text in text. The calendar action goes
 * through permissionGrant on API 23 and above, and may finish in onRequestPermissionsResult. On
 * older versions, or from the calendar layout, it opens the calendar insert screen directly.
 */
package com.priverel.explore;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EventDetailActivity extends AppCompatActivity implements View.OnClickListener{
    TextView description,time,venue,contactPerson,contactNumber;
    Bundle receivedBundle;
    FloatingActionButton fabDirection;
    String startDate,endDate;
    /**
     * Share text built in onCreate and sent as EXTRA_TEXT alongside the image when sharing.
     */
    String text;
    ImageView parseImage,callImage;
    LinearLayout callLayout,calenderLayout;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only when the
     * same value comes back.
     */
    final int MY_PERMISSIONS_REQUEST_READ_Calender = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_details_layout);
        description=findViewById(R.id.event_description_detail);
        time=findViewById(R.id.event_time_detail);
        venue=findViewById(R.id.event_venue);
        contactNumber=findViewById(R.id.event_contact_detail);
        contactPerson=findViewById(R.id.event_contact_number);
        parseImage = findViewById(R.id.parse_Image);
        callImage=findViewById(R.id.call_image);
        callLayout=findViewById(R.id.call_layout);
        calenderLayout=findViewById(R.id.calender_layout);
        fabDirection=findViewById(R.id.fab_directions);
        fabDirection.setOnClickListener(this);
        callImage.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        calenderLayout.setOnClickListener(this);
        Toolbar toolbar=findViewById(R.id.toolbar_details);
        toolbar.setNavigationIcon(R.drawable.ic_backspace);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CollapsingToolbarLayout collapsingToolbarLayout=findViewById(R.id.collapsing_bar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.collapsingBar);
        Intent recieved = getIntent();
        // Every later read of event data goes through this bundle, so the launching intent must
        // carry extras under these exact keys, spaces included, such as "Event Name" and "Start
        // date".
        receivedBundle=recieved.getExtras();
        venue.setText(receivedBundle.getString("Venue"));
        description.setText(receivedBundle.getString("Description"));
        time.setText(receivedBundle.getString("Time"));
        contactPerson.setText(receivedBundle.getString("Contact Name"));
        contactNumber.setText(receivedBundle.getString("Phone Number"));
        startDate = receivedBundle.getString("Start date");
        endDate = receivedBundle.getString("End date");
        collapsingToolbarLayout.setTitle(receivedBundle.getString("Event Name"));
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.toolbar));
        // Joins name, venue and time on separate lines, followed by a download line, for the share
        // intent.
        text=receivedBundle.getString("Event Name")+"\nVenue:- "+receivedBundle.getString("Venue")+"\nTime:- "+receivedBundle.getString("Time")+"\nFor more information,Download Explore\nhttps://play.google.com/store/apps/details?id=com.priverel.explore";
        // Glide loads the image URL asynchronously into the header image, so onCreate does not
        // wait for the network.
        Glide.with(this)
                .load(receivedBundle.getString("Event Image Url"))
                .into(parseImage);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but each view has its own id, so at
        // most one branch runs per click.
        if(v.getId()==R.id.fab_directions){
            Intent directionsForEvent = new Intent(EventDetailActivity.this,DirectionForEvent.class);
            directionsForEvent.putExtra("Venue",receivedBundle.getString("Venue"));
            startActivity(directionsForEvent);
        }
        // Unlike the menu item, this path does not call permissionGrant first.
        if(v.getId()==R.id.calender_layout){
            onAddEventClicked();
        }
        if(v.getId()==R.id.call_image){
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed. The catch shows a toast when no app handles the
            // intent.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:"+receivedBundle.getString("Phone Number")));
            try {
                startActivity(callIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this,"Not Available",Toast.LENGTH_SHORT).show();
            }

        }
        // Same dial action as the call image, so tapping anywhere on the call row behaves the
        // same.
        if(v.getId()==R.id.call_layout){
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:"+receivedBundle.getString("Phone Number")));
            try {
                startActivity(callIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this,"Not Available",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Blocking download that runs on the calling thread, so it is called only from
     * FetchEventImage.doInBackground. Any exception is logged and yields null, and null is also
     * returned when the stream cannot be decoded as an image.
     */
    private Bitmap getEventImageBitmap(String url_event) {
        Log.e("url recieved",url_event);
        Bitmap userbmp=null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(url_event);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            userbmp = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        } finally {
            // Releases the connection and its stream on failure as well.
            if (conn != null) conn.disconnect();
        }
        return userbmp;
    }
    /**
     * Returns nothing despite its name. It writes the bitmap into the shared MediaStore images
     * collection to obtain a content Uri that other apps can read, then opens a chooser that sends
     * that image together with text.
     */
    public void getLocalBitmapUri(Bitmap bmp) {
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "Image Description", null);
        // insertImage returns null when the image could not be stored
        Uri bmpUri = path != null ? Uri.parse(path) : null;
        Intent newIntent=new Intent();
        if(bmpUri!=null){
            newIntent.setAction(Intent.ACTION_SEND);
            newIntent.putExtra(Intent.EXTRA_TEXT,text);
            newIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            newIntent.setType("image/*");
            // Lets the receiving app read the content Uri it is handed.
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(newIntent, "Share images..."));
        }
        else
            Toast.makeText(this,"error",Toast.LENGTH_SHORT).show();
    }
    /**
     * Runs getEventImageBitmap off the main thread in doInBackground. AsyncTask then calls
     * onPostExecute on the main thread, where the chooser can be started.
     */
    private class FetchEventImage extends AsyncTask<String,Void,Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return getEventImageBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            getLocalBitmapUri(bitmap);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        switch (item.getItemId()) {
            case R.id.share_friends:
                // A new task is created for each tap because an AsyncTask instance can be executed
                // only once.
                new FetchEventImage().execute(receivedBundle.getString("Event Image Url"));
                break;
            case R.id.add_calender:
                // Runtime permission prompts exist from API 23 on; on earlier versions calendar
                // permissions are granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    permissionGrant();
                else
                    onAddEventClicked();
                break;
            default:
                result=super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this activity's calendar request code is handled. grantResults can be empty when
        // the prompt is dismissed, which the length check covers. Index 0 is WRITE_CALENDAR, the
        // first permission requested.
        switch(requestCode){
            case MY_PERMISSIONS_REQUEST_READ_Calender:
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                   onAddEventClicked();
                }
                break;
        }
    }
    /**
     * Requests both permissions only when neither is held and no rationale should be shown; the
     * calendar screen then opens through onRequestPermissionsResult. When either is already held,
     * it opens at once.
     */
    public void permissionGrant(){
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED)&&(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)!=PackageManager.PERMISSION_GRANTED)
                )   {
            // No explanation needed, we can request the permission.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_CALENDAR)) {
                // The call returns immediately, and the user's answer arrives later in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR},
                        MY_PERMISSIONS_REQUEST_READ_Calender
                );
            }
        }
        else
            onAddEventClicked();
    }
    /**
     * Opens the calendar app's new-event screen with fields prefilled; the event is saved only if
     * the user confirms there. Both Calendar objects start at the current time and are overwritten
     * only when parsing succeeds, so an unparsable date leaves that end at "now".
     */
    public void onAddEventClicked() {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.item/event");
        Calendar endTime=Calendar.getInstance();
        Calendar beginTime = Calendar.getInstance();
        // The trailing 'Z' marks UTC, so the text is read in UTC, not in the device's time zone.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // For example, "2018-03-10T09:30:00Z" parses to 09:30 UTC, which the device shows in
            // its local zone.
            Date dateStarting=format.parse(startDate);
            beginTime.setTime(dateStarting);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            Date dateEnding=format.parse(endDate);
            endTime.setTime(dateEnding);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Epoch milliseconds, the form the EXTRA_EVENT_BEGIN_TIME and EXTRA_EVENT_END_TIME extras
        // carry.
        long startTime=beginTime.getTimeInMillis();
        long endtime=endTime.getTimeInMillis();
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endtime);
        intent.putExtra(CalendarContract.Events.ALL_DAY, true);
        intent.putExtra(CalendarContract.Events.TITLE,receivedBundle.getString("Event Name"));
        intent.putExtra(CalendarContract.Events.DESCRIPTION,receivedBundle.getString("Description"));
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION,receivedBundle.getString("Venue"));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose share and calendar item ids onOptionsItemSelected checks.
        getMenuInflater().inflate(R.menu.main,menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
