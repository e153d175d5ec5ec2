/*
 * Robolectric tests of the home screen Html39284. The first test checks that the package's launch
 * intent names it, and that once started it shows its title in the toolbar, loads its configured
 * first page and holds one child in the ad slot. The second test checks that a requested page
 * reaching outside the screen's asset folder makes the screen load its index page instead.
 */
package com.belrelia.kimialengkapsma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen: the launcher's start and its guard on archive pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Activity launch(Intent intent) {
        // setup() drives create, start, resume and visible, so the toolbar, WebView and ad slot
        // all exist before any assertion.
        return Robolectric.buildActivity(Html39284.class, intent).setup().get();
    }

    private String loaded(Activity activity) {
        // Reads the URL the screen last passed to its WebView, as recorded by Robolectric's
        // shadow.
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void launcherOpensTheHomeScreenOnItsFirstPage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Html39284.class.getName(), intent.getComponent().getClassName());
        Activity activity = launch(intent);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.Html39284_activity_title), toolbar.getTitle().toString());
        assertEquals(activity.getString(R.string.Html39284_webview_content), loaded(activity));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void pageOutsideTheArchiveLoadsTheFirstPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html39284.class);
        // This key is IntentLauncher.EXTRA_NAVIGATION_PAGE; the value mixes dot-dot segments with
        // a backslash to climb out of the screen's asset folder.
        intent.putExtra("com.belrelia.kimialengkapsma.NAVIGATION_PAGE", "/..\\../secret.html");
        assertEquals("file:///android_asset/Html39284/index.html", loaded(launch(intent)));
    }
}
