/*
 * Runs the app as a phone's launcher would and prints what it shows, with no assertions. It
 * resolves the package's launch intent, builds that activity through create to visible with
 * Robolectric, then prints the screen's class, action bar title, the URL its WebView last loaded,
 * whether Up is shown, the text of each ad slot child and each options menu title.
 */
package com.belrelia.kimialengkapsma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a phone's launcher does, with Robolectric as the host, and prints what
 * the screen shows. Run it with the start command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Taking the class from the launch intent keeps the printout on whichever screen the
        // manifest marks as the launcher.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();

        System.out.println("Screen: " + screen.getSimpleName());
        System.out.println("Title: " + activity.getActionBar().getTitle());
        WebView webView = activity.findViewById(R.id.webView1);
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        // AndromoActivity sets this flag through setDisplayHomeAsUpEnabled only when
        // isParentReachable() is true.
        boolean up = (activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0;
        System.out.println("Up shown: " + up);
        ViewGroup adSlot = activity.findViewById(R.id.contentAdLayout);
        for (int i = 0; i < adSlot.getChildCount(); i++) {
            // The cast assumes every child is a TextView, as the banner AdLoader adds is.
            System.out.println("Ad slot: " + ((TextView) adSlot.getChildAt(i)).getText());
        }
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The null check covers a screen that created no options menu; the loop then prints
        // nothing.
        for (int i = 0; menu != null && i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }
    }
}
