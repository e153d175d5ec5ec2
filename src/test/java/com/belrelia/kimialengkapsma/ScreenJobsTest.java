/*
 * Parameterized Robolectric tests that run every job once on each of the two screens, with the
 * other screen as the target of internal links. start() builds the screen through setup and caches
 * the controller, activity, WebView and the WebViewClient the screen installed. Each test then
 * calls that client's and the WebChromeClient's callbacks directly, as the WebView would, and
 * reads the outcome through Robolectric shadows: the last URL loaded, the next activity started,
 * the latest toast or dialog. Tests that stop at create or rotate the screen use the controller
 * instead.
 */
package com.belrelia.kimialengkapsma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collection;

/** The jobs of the two screens, each run on both. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenJobsTest {
    /**
     * Must equal IntentLauncher.EXTRA_NAVIGATION_PAGE, the extra that carries the page an internal
     * link asks for.
     */
    private static final String EXTRA_PAGE = "com.belrelia.kimialengkapsma.NAVIGATION_PAGE";

    /**
     * The label "{1}" takes the second column, so each run is named after its screen.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> screens() {
        // Each row is the screen under test, its simple name (which also names its asset folder)
        // and the other screen.
        return Arrays.asList(new Object[][]{
                {Html39284.class, "Html39284", Html39286.class},
                {Html39286.class, "Html39286", Html39284.class}});
    }

    private final Class<? extends AndromoActivity> screen;
    private final String name;
    private final Class<? extends AndromoActivity> other;
    /**
     * These four are set only by start(), so each test that uses them calls start() first.
     */
    private ActivityController<? extends AndromoActivity> controller;
    private AndromoActivity activity;
    private WebView webView;
    private WebViewClient client;

    public ScreenJobsTest(Class<? extends AndromoActivity> screen, String name, Class<? extends AndromoActivity> other) {
        this.screen = screen;
        this.name = name;
        this.other = other;
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(screen, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView1);
        // Tests call this client directly; Robolectric's WebView loads nothing itself, so only the
        // screen's own loadUrl calls appear in loaded().
        client = shadowOf(webView).getWebViewClient();
    }

    private void start() {
        start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Builds an asset URL under the screen's folder; for Html39286 and "/page2.html" it ends in
     * Html39286/page2.html.
     */
    private String asset(String page) {
        return "file:///android_asset/" + name + page;
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private Intent nextStarted() {
        // Robolectric pops the started intent from a queue, so each call consumes one and returns
        // null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void noAppsResolve() {
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // that no registered activity resolves, which drives the screens' failure toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void internalLinkOpensTheScreenItNamesOnItsPage() {
        start();
        String otherName = other.getSimpleName();
        // True means the screen handled the link itself instead of letting the WebView load it; a
        // link with a host and no path must carry no page extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://" + otherName));
        Intent link = nextStarted();
        assertEquals(other.getName(), link.getComponent().getClassName());
        assertNull(link.getStringExtra(EXTRA_PAGE));
        // A fresh instance of the other screen, started from the captured intent, must fall back
        // to its index page.
        WebView otherView = Robolectric.buildActivity(other, link).setup().get().findViewById(R.id.webView1);
        assertEquals("file:///android_asset/" + otherName + "/index.html", shadowOf(otherView).getLastLoadedUrl());

        // A path on the link becomes the page extra, and restarting this screen with that intent
        // loads that page from its asset folder.
        client.shouldOverrideUrlLoading(webView, "andromo://" + name + "/page2.html");
        Intent page = nextStarted();
        assertEquals("/page2.html", page.getStringExtra(EXTRA_PAGE));
        start(page);
        assertEquals(asset("/page2.html"), loaded());
    }

    @Test
    public void internalLinkToAMissingScreenShowsToast() {
        start();
        // The host names no activity, so openInternalLink finds no ActivityInfo and returns false;
        // the toast quotes the link with its %20 decoded to a space, as UriChecker.describe
        // decodes it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://Html%2000000"));
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.failed_to_open_url, "andromo://Html 00000"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksForOtherAppsAreSentOut() {
        start();
        // Columns: the link, the action expected on the outgoing intent and its expected data. The
        // first tel case expects the slashes dropped, giving tel:123; tel maps to ACTION_DIAL and
        // smsto to ACTION_SENDTO.
        String[][] cases = {
                {"tel://123", Intent.ACTION_DIAL, "tel:123"},
                {"tel:456", Intent.ACTION_DIAL, "tel:456"},
                {"sms:123", Intent.ACTION_VIEW, "sms:123"},
                {"smsto:123", Intent.ACTION_SENDTO, "smsto:123"},
                {"mailto:a@b.c", Intent.ACTION_VIEW, "mailto:a@b.c"},
                {"geo:1,2", Intent.ACTION_VIEW, "geo:1,2"},
                {"market://details?id=x", Intent.ACTION_VIEW, "market://details?id=x"},
                {"vnd.youtube:abc", Intent.ACTION_VIEW, "vnd.youtube:abc"}};
        for (String[] c : cases) {
            assertTrue(c[0], client.shouldOverrideUrlLoading(webView, c[0]));
            Intent sent = nextStarted();
            // The link is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], sent.getAction());
            assertEquals(c[0], c[2], sent.getDataString());
        }
    }

    @Test
    public void linkNoAppTakesShowsTheScreensToast() {
        start();
        noAppsResolve();
        // Each kind of link has its own message when nothing can take it; sms and the vnd. link
        // share the generic one.
        Object[][] cases = {
                {"tel:1", R.string.dialer_not_available},
                {"sms:1", R.string.no_app_found_to_open_url},
                {"mailto:a@b.c", R.string.no_email_clients_configured},
                {"geo:1,2", R.string.no_app_found_to_open_map_location},
                {"market://details?id=x", R.string.no_app_found_to_open_market_link},
                {"vnd.youtube:abc", R.string.no_app_found_to_open_url}};
        for (Object[] c : cases) {
            // Clearing first keeps the previous case's toast from passing this assertion.
            ShadowToast.reset();
            assertTrue(client.shouldOverrideUrlLoading(webView, (String) c[0]));
            assertEquals((String) c[0], activity.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void otherLinksLoadInTheWebViewAndBlankReplaysTheLastLink() {
        start();
        // Empty and null URLs are swallowed with true so the WebView loads nothing, while a web
        // link returns false and is left for the WebView to load.
        assertTrue(client.shouldOverrideUrlLoading(webView, ""));
        assertTrue(client.shouldOverrideUrlLoading(webView, (String) null));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/a"));

        // about:blank is swallowed and replays the last link handed out: here the web link, which
        // the screen now loads itself, with no intent started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals("https://example.com/a", loaded());
        assertNull(nextStarted());

        client.shouldOverrideUrlLoading(webView, "geo:1,2");
        // Consumes the geo intent so the next read sees only the replay; after the replay the
        // WebView's last load is still the web link.
        nextStarted();
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals("geo:1,2", nextStarted().getDataString());
        assertEquals("https://example.com/a", loaded());
    }

    @Test
    public void errorOnThePageShownBlanksItAndOffersRetry() {
        start();
        String page = asset("/page2.html");
        // onPageStarted marks the shown page; an error for any other URL, such as a subresource,
        // must leave the startup index page in place and open no dialog.
        client.onPageStarted(webView, page, null);
        client.onReceivedError(webView, -2, "offline", "https://example.com/other");
        assertEquals(asset("/index.html"), loaded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An error for the shown page blanks the WebView and opens a retry dialog; the positive
        // button reloads the page once the main looper runs its posted work.
        client.onReceivedError(webView, -2, "offline", page);
        assertEquals("about:blank", loaded());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page, loaded());

        client.onReceivedError(webView, -2, "offline", page);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndReloadsThePageAfterAnError() {
        start();
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        String page = asset("/page2.html");
        client.onPageStarted(webView, page, null);
        // The refresh item's action view stays expanded while a page loads and collapses when it
        // finishes.
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, page);
        assertFalse(refresh.isActionViewExpanded());

        // While paused the error still blanks the WebView but opens no dialog, and the blank page
        // starting afterwards must not replace the remembered page, so refresh loads that page
        // again.
        controller.pause();
        client.onReceivedError(webView, -2, "offline", page);
        assertEquals("about:blank", loaded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        client.onPageStarted(webView, "about:blank", null);
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertEquals(page, loaded());
    }

    @Test
    public void backWalksTheWebViewHistoryFirst() {
        start();
        ShadowWebView shadow = shadowOf(webView);
        // Two history entries make goBack possible once: the first back key returns to the index
        // page and is consumed, and the second must not call goBack again, leaving the count at
        // one.
        shadow.pushEntryToHistory(asset("/index.html"));
        shadow.pushEntryToHistory(asset("/page2.html"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(asset("/index.html"), webView.getUrl());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void downloadGoesToAViewerOfItsTypeElseOpensAsALink() throws Exception {
        start();
        String url = "https://example.com/f.pdf";
        // Arguments are URL, user agent, content disposition, MIME type and length; a viewer for
        // the type gets an intent carrying both the URL and the type.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
        Intent viewer = nextStarted();
        assertEquals(url, viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());

        noAppsResolve();
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // With every other activity gone, only this fake browser answers https VIEW intents, so an
        // unknown type must fall back to a plain link intent without a type.
        packages.addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, links);
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/x-none", 10);
        Intent link = nextStarted();
        assertEquals(url, link.getDataString());
        assertNull(link.getType());
    }

    @Test
    public void geolocationIsDeniedAndOnlyTheLocationRequestAnswersAPrompt() throws Exception {
        start();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        Boolean[] answer = new Boolean[1];
        // With geolocation off, the prompt is answered at once with a denial.
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> answer[0] = allow);
        assertEquals(Boolean.FALSE, answer[0]);

        // With geolocation on, a prompt waits for the screen's own request (code 1).
        java.lang.reflect.Field enabled = screen.getDeclaredField("geolocationEnabled");
        enabled.setAccessible(true);
        enabled.set(activity, true);
        answer[0] = null;
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> answer[0] = allow);
        // The prompt is held until the screen's permission request comes back: a result with code
        // 2 leaves it unanswered, and code 1 with both permissions granted allows it.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(2, location, granted);
        assertNull(answer[0]);
        activity.onRequestPermissionsResult(1, location, granted);
        assertEquals(Boolean.TRUE, answer[0]);
    }

    @Test
    public void databaseQuotaIsTwiceTheEstimate() {
        start();
        long[] quota = new long[1];
        // Arguments are URL, database id, current quota, estimated size, total quota and the
        // updater; an estimate of 5000 must give a quota of 10000.
        shadowOf(webView).getWebChromeClient().onExceededDatabaseQuota("u", "db", 0, 5000, 0, q -> quota[0] = q);
        assertEquals(10000, quota[0]);
    }

    @Test
    public void rotationRestoresTheWebViewState() {
        start();
        shadowOf(webView).pushEntryToHistory(asset("/page2.html"));
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The WebView's state travels in the saved view hierarchy, so the recreated screen's new
        // WebView reloads page2 rather than its index page.
        assertTrue(saved.containsKey("android:viewHierarchyState"));
        controller.recreate();
        WebView restored = controller.get().findViewById(R.id.webView1);
        assertEquals(asset("/page2.html"), shadowOf(restored).getLastLoadedUrl());
    }

    @Test
    public void afterTheRendererIsGoneTheWebViewIsSkipped() {
        start();
        // Returning true reports the renderer crash as handled; the WebView is then destroyed, and
        // pause, resume, refresh and the back key must all leave it untouched, with refresh still
        // consumed.
        assertTrue(client.onRenderProcessGone(webView, null));
        assertTrue(shadowOf(webView).wasDestroyCalled());
        controller.pause().resume();
        assertFalse(shadowOf(webView).wasOnPauseCalled());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
    }

    /** Records the cookie syncs that the framework's CookieSyncManager leaves unseen. */
    @Implements(CookieSyncManager.class)
    public static class RecordingCookieSync {
        /**
         * Static so that getInstance returns what createInstance made; it outlives a test, so the
         * test using it resets it first.
         */
        private static CookieSyncManager instance;
        /**
         * Per-shadow flags: synced records any sync() call, and syncing is true between
         * startSync() and stopSync().
         */
        boolean synced;
        boolean syncing;

        @Implementation
        protected static CookieSyncManager createInstance(Context context) {
            // Repeated calls share one manager, so the flags the test reads are the ones the
            // screen changed.
            if (instance == null) {
                instance = Shadow.newInstanceOf(CookieSyncManager.class);
            }
            return instance;
        }

        @Implementation
        protected static CookieSyncManager getInstance() {
            return instance;
        }

        @Implementation
        protected void sync() {
            synced = true;
        }

        @Implementation
        protected void startSync() {
            syncing = true;
        }

        @Implementation
        protected void stopSync() {
            syncing = false;
        }
    }

    @Test
    @Config(shadows = RecordingCookieSync.class)
    public void cookiesAreSyncedAfterEachPageAndWhileResumed() {
        // Clears the manager a previous run may have left behind.
        RecordingCookieSync.instance = null;
        start();
        // Shadow.extract returns the RecordingCookieSync attached to the manager the screen used.
        RecordingCookieSync sync = Shadow.extract(CookieSyncManager.getInstance());
        // Syncing runs from resume until pause, while a single sync happens only when a page
        // finishes.
        assertTrue(sync.syncing);
        assertFalse(sync.synced);
        client.onPageFinished(webView, asset("/index.html"));
        assertTrue(sync.synced);
        controller.pause();
        assertFalse(sync.syncing);
    }

    @Test
    public void adSlotHoldsOneBannerAfterTheDelayedLoad() {
        // Stops at create to record the slot's first child, possibly null, before the delayed ad
        // load has run.
        controller = Robolectric.buildActivity(screen).create();
        LinearLayout slot = controller.get().findViewById(R.id.contentAdLayout);
        android.view.View first = slot.getChildAt(0);
        controller.start().resume().visible();
        // Runs the runnable that AndromoActivity.onCreate posted to the decor view, which calls
        // onDelayedAdLoad.
        ShadowLooper.idleMainLooper();
        assertEquals(1, slot.getChildCount());
        // AdLoader clears the slot before adding its banner, so exactly one new view remains,
        // labelled with the CONTENT placement.
        assertNotSame(first, slot.getChildAt(0));
        assertEquals("Ad: CONTENT", ((android.widget.TextView) slot.getChildAt(0)).getText().toString());
    }

    @Test
    public void upShowsOnlyBelowTheHomeAndOpensIt() {
        start();
        boolean up = (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        // Up is shown on every screen except the home screen, yet the home press is still handled
        // on both: it starts Html39284 with FLAG_ACTIVITY_CLEAR_TOP and finishes the current
        // screen.
        assertEquals(screen != Html39284.class, up);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent parent = nextStarted();
        assertEquals(Html39284.class.getName(), parent.getComponent().getClassName());
        assertTrue((parent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenViewIsReportedWithTypeAndTitle() {
        start();
        // AndromoActivity.onStart logs the screen's type and title, and the type must contain
        // "HTML Archive".
        String title = activity.getString(screen == Html39284.class ? R.string.Html39284_activity_title : R.string.Html39286_activity_title);
        assertEquals(title, activity.getActionBar().getTitle());
        boolean reported = ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("HTML Archive") && log.msg.contains(title));
        assertTrue(reported);
    }
}
