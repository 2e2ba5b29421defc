/*
 * Shows a one-time, four-page swipeable tutorial before the app's main screen. On creation it
 * reads an int flag from private preferences. When that flag is 1 it starts MainActivity and
 * finishes, so later launches skip the tutorial. The pager gets one fragment per page from the
 * inner adapter, and each fragment gets a drawable id in its arguments. The page-change listener
 * records the current index in pos and toggles the next arrow, bottom bar, get-started button and
 * dot indicators, while both the skip text and the get-started button store the flag before
 * opening MainActivity.
 */
package com.priverel.explore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Tutorial_Main extends AppCompatActivity {
    ImageView next;
    ViewPager viewPager;
    AdapterForTut mAdapter;
    TextView skipToNavigtaion;
    /**
     * pos is the last selected page index, which the next arrow uses to advance one page. flag
     * mirrors the stored preference, where 1 means the tutorial was already dismissed.
     */
    int pos, flag;
    LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, bottom_bar;
    Button getStart;
    SharedPreferences spref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);/* Must be requested before the content view is set. */
        super.onCreate(savedInstanceState);
        // The "forTutorialMain" file holds only the "flag" key, written by the skip and
        // get-started handlers below.
        spref = getSharedPreferences("forTutorialMain", MODE_PRIVATE);
        // The default of 0 covers a first launch when the key is absent, so the tutorial is shown.
        flag = spref.getInt("flag", 0);
        if (flag == 1) {
            Intent imain = new Intent(this, MainActivity.class);
            startActivity(imain);
            finish();
        }
        setContentView(R.layout.tutorial_main);
        next = findViewById(R.id.ic_next);
        viewPager = findViewById(R.id.viewPager);
        skipToNavigtaion = findViewById(R.id.skip);
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);
        layout4 = findViewById(R.id.layout4);
        layout5 = findViewById(R.id.layout5);
        bottom_bar = findViewById(R.id.bottom_bar);
        getStart = findViewById(R.id.getStarted);
        skipToNavigtaion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The flag is written here so that the next onCreate reads 1 and goes straight to
                // MainActivity.
                SharedPreferences.Editor editor = spref.edit();
                editor.putInt("flag", 1);
                // commit writes synchronously, so the flag is stored before MainActivity is
                // started.
                editor.commit();
                //Intent is for skipping tutorial
                Intent control = new Intent(Tutorial_Main.this, MainActivity.class);
                startActivity(control);
            }
        });
        // This does the same as the skip handler. The button only becomes visible on the last
        // page, through the listener below.
        getStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SharedPreferences.Editor editor = spref.edit();
                editor.putInt("flag", 1);
                editor.commit();
                //Intent is for skipping tutorial
                Intent control = new Intent(Tutorial_Main.this, MainActivity.class);
                startActivity(control);
            }
        });


        // FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so getItem
        // is called only the first time a page is needed.
        mAdapter = new AdapterForTut(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
                // btnAction runs before the block below, so the later settings win. On page 3,
                // btnAction sets getStart to GONE and the else branch then makes it VISIBLE.
                btnAction(position);
                pos = position;
                // Pages 0 to 2 get identical settings. The else branch covers index 3, the last of
                // the four pages, where the arrow and bottom bar disappear and get-started
                // appears.
                if (position == 0) {
                    next.setVisibility(View.VISIBLE);
                    bottom_bar.setVisibility(View.VISIBLE);
                    getStart.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    next.setVisibility(View.VISIBLE);
                    bottom_bar.setVisibility(View.VISIBLE);
                    getStart.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    next.setVisibility(View.VISIBLE);
                    bottom_bar.setVisibility(View.VISIBLE);
                    getStart.setVisibility(View.INVISIBLE);
                } else {
                    next.setVisibility(View.GONE);
                    bottom_bar.setVisibility(View.GONE);
                    getStart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow is GONE on the last page, so this button only moves from pages 0 to 2
                // onward.
                viewPager.setCurrentItem(pos + 1);
            }
        });
    }

    /**
     * Sets the dot indicators for the selected page. Page 0 hides layout1 to layout5. For pages 1
     * to 3, layout1 to layout4 are made visible, and the dot for page n (layout n+1) is enlarged
     * to 8 by 8 while the rest are set to 5 by 5. For example, page 2 enlarges layout3 and shrinks
     * layout1, layout2, layout4 and layout5.
     */
    private void btnAction(int position) {
        switch (position) {
            case 0:
                getStart.setVisibility(View.GONE);
                skipToNavigtaion.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.INVISIBLE);
                layout3.setVisibility(View.INVISIBLE);
                layout4.setVisibility(View.INVISIBLE);
                layout5.setVisibility(View.INVISIBLE);
                break;
            case 1:
                getStart.setVisibility(View.GONE);
                skipToNavigtaion.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                layout4.setVisibility(View.VISIBLE);
                setButton(layout2, 8, 8, R.drawable.circular_show);
                setButton(layout1, 5, 5, R.drawable.circular_show);
                setButton(layout3, 5, 5, R.drawable.circular_show);
                setButton(layout4, 5, 5, R.drawable.circular_show);
                setButton(layout5, 5, 5, R.drawable.circular_show);
                break;
            case 2:
                getStart.setVisibility(View.GONE);
                skipToNavigtaion.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                layout4.setVisibility(View.VISIBLE);
                setButton(layout3, 8, 8, R.drawable.circular_show);
                setButton(layout1, 5, 5, R.drawable.circular_show);
                setButton(layout2, 5, 5, R.drawable.circular_show);
                setButton(layout4, 5, 5, R.drawable.circular_show);
                setButton(layout5, 5, 5, R.drawable.circular_show);
                break;
            case 3:
                getStart.setVisibility(View.GONE);
                skipToNavigtaion.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                layout4.setVisibility(View.VISIBLE);
                setButton(layout4, 8, 8, R.drawable.circular_show);
                setButton(layout1, 5, 5, R.drawable.circular_show);
                setButton(layout2, 5, 5, R.drawable.circular_show);
                setButton(layout3, 5, 5, R.drawable.circular_show);
                setButton(layout5, 5, 5, R.drawable.circular_show);
                break;
            case 4:
                getStart.setVisibility(View.GONE);
                skipToNavigtaion.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                layout4.setVisibility(View.VISIBLE);
                setButton(layout5, 8, 8, R.drawable.circular_show);
                setButton(layout1, 5, 5, R.drawable.circular_show);
                setButton(layout2, 5, 5, R.drawable.circular_show);
                setButton(layout4, 5, 5, R.drawable.circular_show);
                setButton(layout3, 5, 5, R.drawable.circular_show);
                break;
        }
    }

    /**
     * LayoutParams width and height are in pixels, so 8 and 5 are raw pixel sizes, not dp. Passing
     * the params back through setLayoutParams triggers a new layout so the size change appears.
     */
    private void setButton(LinearLayout btn, int width, int height, int resId) {
        ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        btn.setBackgroundResource(resId);
        btn.setLayoutParams(layoutParams);
    }


    /**
     * This is a non-static inner class, so it holds a reference to the enclosing activity.
     */
    public class AdapterForTut extends FragmentPagerAdapter {
        public AdapterForTut(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {

            Bundle sendBundle = new Bundle();
            // Each call builds a new Tutorial1 whose argument Bundle carries one drawable id under
            // the key "ImageId".
            Fragment fragmentTut = new Tutorial1();
            switch (index) {
                case 0:
                    sendBundle.putInt("ImageId", R.drawable.explore_screen0);
                    fragmentTut.setArguments(sendBundle);
                    break;
                case 1:
                    sendBundle.putInt("ImageId", R.drawable.explore_screen1);
                    fragmentTut.setArguments(sendBundle);
                    break;
                case 2:
                    sendBundle.putInt("ImageId", R.drawable.explore_screen2);
                    fragmentTut.setArguments(sendBundle);
                    break;
                case 3:
                    sendBundle.putInt("ImageId", R.drawable.explore_screen3);
                    fragmentTut.setArguments(sendBundle);
                    break;
                // getCount returns 4, so the pager only requests indices 0 to 3 and never reaches
                // this branch.
                default:
                    fragmentTut = null;
                    break;

            }

            return fragmentTut;

        }

        @Override
        public int getCount() {
            // This is the number of pages. Changing it needs matching cases in getItem, in the
            // last-page branch of onPageSelected and in btnAction.
            return 4;
        }
    }
}
