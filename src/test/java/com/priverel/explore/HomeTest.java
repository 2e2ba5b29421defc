/*
 * Robolectric tests of the main screen against the running backend: each opens Home through
 * Screens.openHome and checks the posters, fest rows, drawer, day tabs and event pages it leads
 * to. Several tests act while a Parse query is still out and then wait, to check that a late
 * answer lands only where it still belongs. The helpers at the end reach into fragments by field:
 * page finds a day's EventFragment by its title, listed waits for that day's list, and showFests
 * puts a hand-built Home in place.
 */
package com.priverel.explore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.parse.FailingQueries;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 to 5 against the backend of server/start.sh. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // Releases Glide's singleton so loads started by one test do not finish into the next.
        Glide.tearDown();
    }

    @Test
    public void onlineLoadingReachesHomeWithPostersFestsAndAtMostThreeEvents() {
        MainActivity main = Screens.openHome();
        HomeFragment home = (HomeFragment) Screens.content(main);
        // One poster page a fest, so two fests give two pages, with the first fest's poster first.
        assertEquals(2, home.mViewpager.getAdapter().getCount());
        assertTrue(home.Urls[0].endsWith("/engifest.png"));

        View engifest = home.mHomeRecycler.getChildAt(0);
        assertEquals("Engifest", text(engifest, R.id.fest_name_home));
        assertEquals("14 - 16 Feb 2027", text(engifest, R.id.date_of_fest));
        // Engifest has five events; Home shows three.
        assertEquals(3, events(engifest).getAdapter().getItemCount());
        assertEquals("Battle of Bands", text(events(engifest).getChildAt(0), R.id.home_event_name));
        View yantriki = home.mHomeRecycler.getChildAt(1);
        assertEquals("Yantriki", text(yantriki, R.id.fest_name_home));
        // The second fest has two events, under the cap of three, so all of them are shown.
        assertEquals(2, events(yantriki).getAdapter().getItemCount());

        // The arrows wrap around from the first poster to the last and back.
        rootView(home, R.id.next_left).performClick();
        // With two pages, left from page 0 wraps to the last page, 1, and right from page 1 wraps
        // back to 0.
        assertEquals(1, home.mViewpager.getCurrentItem());
        rootView(home, R.id.next_right).performClick();
        assertEquals(0, home.mViewpager.getCurrentItem());
    }

    @Test
    public void drawerOpensAndSwitchesScreens() {
        MainActivity main = Screens.openHome();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_home);
        // The toolbar's drawer button is an ImageButton child with no id, so it is found by its
        // type.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The drawer slides in as the screen is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Drawing inside the condition moves the slide on between checks, until the drawer reports
        // itself open.
        Screens.waitFor(() -> {
            main.getWindow().getDecorView().draw(canvas);
            return main.drawerLayout.isDrawerOpen(GravityCompat.START);
        });

        Menu menu = main.navigationView.getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        // Home, one title a fest in createdAt order, then Locate, as fetchNavigationOptions adds
        // them.
        assertEquals(List.of("Home", "Engifest", "Yantriki", "Locate"), titles);

        // Item 2 has id 2, which MainActivity maps to fests.get(1), the second fest.
        menu.performIdentifierAction(menu.getItem(2).getItemId(), 0);
        Screens.waitFor(() -> Screens.content(main) instanceof FestFragment);
        FestFragment fest = (FestFragment) Screens.content(main);
        assertEquals("Yantriki", fest.festName);
        // The second fest runs over two days, so two day tabs.
        assertEquals(2, fest.pagerAdapter.getCount());
        menu.performIdentifierAction(menu.getItem(3).getItemId(), 0);
        Screens.waitFor(() -> Screens.content(main) instanceof MapFragment);
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Screens.waitFor(() -> Screens.content(main) instanceof HomeFragment);
    }

    @Test
    public void moreOpensTheDayTabsAndEachTabListsThatDaysEvents() {
        MainActivity main = Screens.openHome();
        HomeFragment home = (HomeFragment) Screens.content(main);
        home.mHomeRecycler.getChildAt(0).findViewById(R.id.more_button).performClick();
        Screens.waitFor(() -> Screens.content(main) instanceof FestFragment);
        FestFragment fest = (FestFragment) Screens.content(main);
        TabLayout tabs = (TabLayout) fest.getView().findViewById(R.id.sliding_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Day 2", tabs.getTabAt(1).getText().toString());

        // listed waits for the day's adapter, so these names come from the answered query.
        assertEquals(List.of("Battle of Bands", "Code Sprint"), listed(fest, 0));
        // ViewPager builds only the shown page and its neighbours, so the third day's page exists
        // only after it is made current.
        fest.viewPager.setCurrentItem(2);
        assertEquals(List.of("Quiz Night"), listed(fest, 2));
    }

    @Test
    public void moreOpensTheFestAfterStateIsSavedButNothingOnceHomeIsLeft() {
        MainActivity main = Screens.openHome();
        ((HomeFragment) Screens.content(main)).mHomeRecycler.getChildAt(0).findViewById(R.id.more_button).performClick();
        // Locate is picked before the fest's query has answered.
        main.onNavigationItemSelected(main.navigationView.getMenu().getItem(3));
        // A fixed two-second wait gives the pending answer time to arrive; the map screen must
        // still be shown after it.
        long end = System.currentTimeMillis() + 2000;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(Screens.content(main) instanceof MapFragment);

        main.onNavigationItemSelected(main.navigationView.getMenu().getItem(0));
        // Waiting until both rows have their events lets Home's own queries finish before the more
        // button starts the fest's query.
        Screens.waitFor(() -> Screens.content(main) instanceof HomeFragment
                && Screens.rowsWithEvents((HomeFragment) Screens.content(main)) == 2);
        ((HomeFragment) Screens.content(main)).mHomeRecycler.getChildAt(0).findViewById(R.id.more_button).performClick();
        // The app goes to the background before the answer.
        new Instrumentation().callActivityOnSaveInstanceState(main, new Bundle());
        // The fest screen must still replace Home although its answer comes after the state was
        // saved.
        Screens.waitFor(() -> Screens.content(main) instanceof FestFragment);
    }

    @Test
    public void tappingAnEventInTheScheduleOpensItsPage() {
        MainActivity main = Screens.openHome();
        main.onNavigationItemSelected(main.navigationView.getMenu().getItem(1));
        Screens.waitFor(() -> Screens.content(main) instanceof FestFragment);
        FestFragment fest = (FestFragment) Screens.content(main);
        // Called for its wait only: it returns once the first day's list is loaded.
        listed(fest, 0);
        EventFragment day = page(fest, 0);
        // The first fest's first day has two events; the second card is the one tapped.
        Screens.waitFor(() -> day.mRecyclerView.getChildCount() == 2);
        day.mRecyclerView.getChildAt(1).findViewById(R.id.frame_staggered).performClick();
        // The tap starts the event page through an intent, which is replayed here to build that
        // activity.
        EventDetailActivity event = Robolectric.buildActivity(EventDetailActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Computer Centre", event.venue.getText().toString());
        assertEquals("10:00 AM", event.time.getText().toString());
        assertEquals("Neha Sharma", event.contactPerson.getText().toString());
        assertEquals("9810000002", event.contactNumber.getText().toString());
        assertEquals("Three hours, five problems, one laptop a team.", event.description.getText().toString());
    }

    @Test
    public void unknownFestOpensAFestScreenWithoutTabs() {
        MainActivity main = Screens.openHome();
        // A fest name that has no record on the backend.
        HomeFragment home = showFests(main, "Unknown Fest");
        Screens.waitFor(() -> home.mHomeRecycler.getChildCount() == 1);
        home.mHomeRecycler.getChildAt(0).findViewById(R.id.more_button).performClick();
        Screens.waitFor(() -> Screens.content(main) instanceof FestFragment);
        FestFragment fest = (FestFragment) Screens.content(main);
        // With no matching fest there are no days, so no tabs, and festName stays null.
        assertEquals(0, fest.pagerAdapter.getCount());
        assertNull(fest.festName);
    }

    @Test
    public void aRecycledFestRowShowsOnlyItsOwnFestsEvents() {
        HomeFragment home = showFests(Screens.openHome(), "Engifest", "Unknown Fest");
        HomeFragment.AdapterForFest adapter = (HomeFragment.AdapterForFest) home.mHomeRecycler.getAdapter();
        // The holder is built and bound by hand so one row can be rebound to other positions, as
        // scrolling does.
        HomeFragment.AdapterForFest.FestViewHolder row = adapter.onCreateViewHolder(home.mHomeRecycler, 0);
        adapter.onBindViewHolder(row, 0);
        // An adapter on the row's events list shows that the first bind's query has answered.
        Screens.waitFor(() -> row.recyclerEvents.getAdapter() != null);
        // Scrolled on and back and on: the row shows the fest without events before Engifest's
        // second query has answered.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        long end = System.currentTimeMillis() + 2000;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        // After the wait, the first fest's late answer must not have put its events into the row
        // now bound to the unknown fest.
        assertEquals("Unknown Fest", row.fest_name.getText().toString());
        assertNull(row.recyclerEvents.getAdapter());
    }

    @Test
    public void festTabWhoseQueryFailsOffersTryAgain() {
        MainActivity main = Screens.openHome();
        // From here every Parse query fails, including the day tab's; stop in the finally puts the
        // real controller back even when the wait fails.
        FailingQueries.start();
        try {
            main.onNavigationItemSelected(main.navigationView.getMenu().getItem(2));
            // The day page exists only once the pager builds it, so page can return null at first.
            Screens.waitFor(() -> Screens.content(main) instanceof FestFragment && page((FestFragment) Screens.content(main), 0) != null
                    && page((FestFragment) Screens.content(main), 0).tryAgain.getVisibility() == View.VISIBLE);
        } finally {
            FailingQueries.stop();
        }
        EventFragment day = page((FestFragment) Screens.content(main), 0);
        assertEquals(View.GONE, day.mRecyclerView.getVisibility());
        assertEquals("failure", day.animatedCircleView.getContentDescription());
    }

    @Test
    public void offlineFestTabOffersTryAgainThatLoadsOnceOnline() {
        MainActivity main = Screens.openHome();
        Screens.setOnline(false);
        main.onNavigationItemSelected(main.navigationView.getMenu().getItem(2));
        Screens.waitFor(() -> Screens.content(main) instanceof FestFragment && page((FestFragment) Screens.content(main), 0) != null);
        EventFragment day = page((FestFragment) Screens.content(main), 0);
        assertEquals(View.VISIBLE, day.tryAgain.getVisibility());
        assertEquals(View.GONE, day.mRecyclerView.getVisibility());
        assertEquals("failure", day.animatedCircleView.getContentDescription());

        day.tryAgain.performClick();
        // Still offline: the retry leaves the try-again button shown.
        assertEquals(View.VISIBLE, day.tryAgain.getVisibility());
        Screens.setOnline(true);
        day.tryAgain.performClick();
        // Online, the retry hides the button at once, before the query has answered.
        assertEquals(View.GONE, day.tryAgain.getVisibility());
        // The second fest's first day has one event.
        Screens.waitFor(() -> day.myDataset.size() == 1);
        assertEquals("Line Follower", day.myDataset.get(0).event_name);
        assertEquals(View.VISIBLE, day.mRecyclerView.getVisibility());
    }

    /** Puts a Home with the given fests, and the real posters, in place of the one shown. */
    private static HomeFragment showFests(MainActivity main, String... festNames) {
        Bundle arguments = new Bundle();
        // The poster urls come from the Home being replaced, so the pager still has real images;
        // dateFest repeats the names only to fill that key.
        arguments.putInt("count", 1);
        arguments.putStringArray("posterUrl", ((HomeFragment) Screens.content(main)).Urls);
        arguments.putStringArray("festNames", festNames);
        arguments.putStringArray("dateFest", festNames);
        HomeFragment home = new HomeFragment();
        home.setArguments(arguments);
        // commitNow applies the swap before returning, so the caller gets a Home that is already
        // attached.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, home).commitNow();
        return home;
    }

    private static EventFragment page(FestFragment fest, int position) {
        String day = fest.pagerAdapter.getPageTitle(position).toString();
        for (Fragment fragment : fest.getChildFragmentManager().getFragments()) {
            // Pages are matched by their tab title, which each EventFragment keeps as
            // dayNameQuery; null comes back while the pager has not built that page.
            if (fragment instanceof EventFragment && day.equals(((EventFragment) fragment).dayNameQuery)) {
                return (EventFragment) fragment;
            }
        }
        return null;
    }

    private static List<String> listed(FestFragment fest, int position) {
        // An adapter on the page shows that its query has answered and myDataset is filled.
        Screens.waitFor(() -> page(fest, position) != null && page(fest, position).mAdapter != null);
        List<String> names = new ArrayList<>();
        for (EventUtils event : page(fest, position).myDataset) names.add(event.event_name);
        return names;
    }

    private static RecyclerView events(View festRow) {
        return (RecyclerView) festRow.findViewById(R.id.recyclerview_single_home);
    }

    private static View rootView(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
