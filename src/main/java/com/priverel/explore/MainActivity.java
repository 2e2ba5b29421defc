/*
 * Drives the app's one screen: onCreate shows LoadingFragment in flContent, and LoadingFragment
 * later calls fetchNavigationOptions, whose Parse query fills both the drawer menu and the
 * arguments for HomeFragment. Menu item ids double as list positions: 0 is Home, 1 to n are the
 * fests in createdAt order, and n+1 is Locate. onNavigationItemSelected therefore depends on the
 * fests list and homeBundle that the query callback stores. After loading, every switch of screen
 * goes through show, which replaces whatever fragment flContent holds.
 */
package com.priverel.explore;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

/**
 * Main screen: a drawer beside the content frame flContent. It starts with LoadingFragment, which
 * calls fetchNavigationOptions once online; the drawer then switches between Home, each fest and
 * Locate.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * Kept from the last successful query; a fest's position here is its menu id minus one.
     */
    List<ParseObject> fests;
    /**
     * Reused each time Home is picked, so Home is rebuilt from the stored query data without
     * asking the backend again.
     */
    Bundle homeBundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new LoadingFragment()).commit();
    }

    public void openNavigationView() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    // Loads the fests, fills the drawer with Home, one item a fest and Locate, and opens Home.
    public void fetchNavigationOptions() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("FestName");
        // Ordering by createdAt keeps menu ids, list positions and poster order in step with the
        // order in which the fests were added.
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> festList, ParseException e) {
                // On a failed query the drawer and the content frame are left as they were.
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                fests = festList;
                int count = festList.size();
                String[] festNames = new String[count];
                String[] posterUrl = new String[count];
                String[] dateFest = new String[count];
                Menu menu = navigationView.getMenu();
                // Clearing first means a second call rebuilds the menu instead of appending a
                // second set of items.
                menu.clear();
                menu.add(Menu.NONE, 0, 0, "Home");
                for (int i = 0; i < count; i++) {
                    ParseObject fest = festList.get(i);
                    festNames[i] = fest.getString("festName");
                    posterUrl[i] = fest.getParseFile("poster").getUrl();
                    dateFest[i] = fest.getString("date");
                    // Example: with two fests they get ids 1 and 2, and Locate below them gets 3.
                    menu.add(Menu.NONE, i + 1, i + 1, festNames[i]);
                }
                menu.add(Menu.NONE, count + 1, count + 1, "Locate");
                homeBundle = new Bundle();
                homeBundle.putInt("count", count);
                homeBundle.putStringArray("posterUrl", posterUrl);
                homeBundle.putStringArray("festNames", festNames);
                homeBundle.putStringArray("dateFest", dateFest);
                show(new HomeFragment(), homeBundle);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Example with two fests: id 0 is Home, ids 1 and 2 pass the size check and open
        // fests.get(0) or fests.get(1), and id 3 falls through to Locate.
        if (id == 0) {
            show(new HomeFragment(), homeBundle);
        } else if (id <= fests.size()) {
            // The same arguments as HomeFragment's more button builds.
            Bundle bundle = new Bundle();
            HomeFragment.putFestArguments(bundle, fests.get(id - 1));
            show(new FestFragment(), bundle);
        } else {
            show(new MapFragment(), null);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void show(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        // commitAllowingStateLoss lets the switch go ahead when the query answers after the
        // activity has saved its state, where commit would throw IllegalStateException; the cost
        // is that this change can be lost if the activity is then recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitAllowingStateLoss();
    }
}
