/*
 * Runs the app as a phone would, for manual inspection. It asks the package manager for the
 * package's MAIN/LAUNCHER activity, builds it, and lets follow settle each screen and move into
 * whatever activity it started. Each name from -Dtap is then found in the current window, clicked
 * and followed the same way. The final window is drawn with native graphics to a PNG, and its
 * visible texts are printed. -Dwait sets how many milliseconds each screen settles, 3000 by
 * default.
 */
package com.priverel.explore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Starts the manifest's launcher activity as a phone would,
 * taps the views whose texts or ids -Dtap lists (comma-separated), follows each activity started, then
 * saves target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is used; an app declaring no launcher activity makes get(0) throw.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity activity = follow(Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get());
        // An unset property splits into one empty string, which is skipped, as are empty entries
        // such as the middle of "a,,b".
        for (String text : System.getProperty("tap", "").split(",")) {
            if (text.isEmpty()) continue;
            // Each lookup starts from the current activity's window, so after a tap that opens an
            // activity the next name is looked up there.
            View view = find(activity.getWindow().getDecorView(), text.trim());
            if (view == null) throw new AssertionError("nothing on screen reads " + text);
            view.performClick();
            activity = follow(activity);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the write fails if target does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " saved to " + png.getAbsolutePath());
        print(screen);
    }

    // Lets the screen settle (backend answers, images), then moves to the activity it started, if any.
    private Activity follow(Activity activity) throws Exception {
        // Settling takes a fixed span, not until the looper is idle: the looper runs every 50 ms
        // for the whole wait.
        long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent with no component, or none at all, ends the chain here; otherwise the started
        // activity is followed recursively with its own wait.
        if (next == null || next.getComponent() == null) return activity;
        return follow(Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
    }

    private View find(View view, String text) {
        // Ids above zero exclude NO_ID; a view matches by id entry name, or as a TextView by its
        // exact text. The search is depth-first, and the first shown match wins.
        boolean named = view.getId() > 0 && text.equals(view.getResources().getResourceEntryName(view.getId()));
        if (view.isShown() && (named || view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print(View view) {
        // isShown also checks ancestors, so a hidden group ends the walk for its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts print in tree order, each indented by two spaces whatever its depth.
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
