package com.cloud.host;

import android.content.Intent;

import com.cloud.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): runs the app under Robolectric against the backend stand-in,
 * from the launcher to the home screen, then presses the remote's keys named by the system
 * property "keys" (e.g. DPAD_RIGHT,DPAD_CENTER,MENU,BACK), after starting the activity that the property
 * "activity" names, if any (e.g. com.dorrarix.modules.favorites.activity.FavActivity); a step WAIT_<seconds> (e.g.
 * WAIT_70) lets the app run that long instead. For each screen it prints
 * the visible texts, the address and title of each web page and the text of a toast that came, and writes a PNG
 * under target/screens/; it stops where the app ends. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int screen;
    private int toasts;

    @Test
    public void run() throws Exception {
        TvHost.backend();
        TvHost host = new TvHost();
        host.start();
        show(host, "start");
        if (!(host.front() instanceof MainActivity)) {
            System.out.println("   (the app waits here for the viewer before its home screen)");
        }
        String activity = System.getProperty("activity", "");
        if (!activity.isEmpty()) {
            // as "am start -n" does: the activity by its explicit intent, over what the app shows
            host.launch(new Intent().setClassName(host.app, activity));
            show(host, "activity");
        }
        String keys = System.getProperty("keys", "");
        for (String step : keys.split(",")) {
            String key = step.trim();
            if (!key.isEmpty()) {
                if (key.startsWith("WAIT_")) {
                    // time passes: the app runs on (its alarms come, what they start starts)
                    host.waitFor(() -> false, Integer.parseInt(key.substring(5)));
                } else {
                    host.press(key);
                }
                if (host.front() == null) {
                    System.out.println("== the app has ended (after " + key + ")");
                    return;
                }
                show(host, key);
            }
        }
    }

    private void show(TvHost host, String step) throws Exception {
        String name = String.format("%02d-%s-%s", screen++, step, host.front().getClass().getSimpleName());
        System.out.println("== " + name + (host.dialogs().isEmpty() ? "" : " (with a dialog)"));
        for (String text : host.texts()) {
            System.out.println("   " + text);
        }
        for (String page : host.pages()) {
            System.out.println("   page: " + page);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        File file = new File("target/screens/" + name + ".png");
        host.screenshot(file);
        System.out.println("   picture: " + file);
    }
}
