/*
 * Shows one HTML page in a WebView. The page is either a bundled asset named by an intent extra or
 * a default URL taken from resources. NavigationClient decides, link by link, whether the WebView
 * loads a URL or hands it to another app. It remembers the last navigated URL so a blank page can
 * lead back to it, and it shows a retry dialog when the current page fails to load. ChromeClient
 * answers geolocation prompts, parking the callback and origin while runtime permission is
 * requested; onRequestPermissionsResult then answers and clears them. Lifecycle methods pause and
 * resume the WebView and cookie syncing, track the resumed flag and save WebView state.
 */
package com.belrelia.kimialengkapsma;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

/**
 * Screen that hosts the WebView; the layout set in setContentView must provide webView1 and
 * contentAdLayout, which onCreate looks up.
 */
public class Html39284 extends AndromoActivity {
    /**
     * Set in onCreate; becomes null after onRenderProcessGone destroys it, which is why later
     * users check it for null.
     */
    WebView webView;
    MenuItem refreshItem;
    /**
     * URL of the last real page started; about:blank is never stored here, so Retry and refresh
     * always target a real page.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; showRetryDialog uses it to skip the dialog while the
     * screen is not in front.
     */
    private boolean resumed;
    /**
     * -1 means no color yet; onCreate replaces it with the theme color.
     */
    int customColor = -1;
    private int lastRequestCode = -1;

    /**
     * When true, handleUrl opens non-local links in another app, and sms/smsto links fall through
     * to that path as well.
     */
    private boolean openLinksExternally = false;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it because the menu
     * can be built after loading has begun.
     */
    private boolean pageLoading = false;
    /**
     * When false, onCreate leaves geolocation off and ChromeClient denies every prompt at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the four zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Always requested as a pair with request code 1, the only code onRequestPermissionsResult
     * handles itself.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Callback and origin of a geolocation prompt waiting on the user; a new prompt overwrites
     * them, and they are cleared once a permission result arrives.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    private static boolean isWithinAssetFolder(String assetUrl) {
        for (String segment : Uri.parse(assetUrl).getPathSegments()) {
            // The Java literal is the regex \\, which matches one literal backslash.
            for (String part : segment.split("\\\\")) {
                if ("..".equals(part.trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. It does nothing when
     * webView is null, when the method does not exist, or when the call throws. onPause and
     * onResume use it to forward their lifecycle calls.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expands the refresh item's action view as a loading indicator, and onPageFinished collapses
     * it. refreshItem is still null until the options menu has been built.
     */
    protected final void updateRefreshItem() {
        if (refreshItem == null)
            return;
        MenuItemCompat.expandActionView(refreshItem);
    }

    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url,
                                                  String dbIdentifier, long currentQuota, long estimatedSize,
                                                  long currentTotalSize, WebStorage.QuotaUpdater quotaUpdater) {
            // Asks for twice the estimated size; an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * There are three outcomes. If geolocation is off, the prompt is denied. If both location
         * permissions are already granted, it is allowed at once. Otherwise the callback is parked
         * and permission is requested, first through a rationale dialog when the system asks for
         * one. Every answer passes retain=false, so WebView does not remember the decision.
         */
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if ((ContextCompat.checkSelfPermission(Html39284.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(Html39284.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored before any request so that onRequestPermissionsResult or the dialog
                    // can answer the page later.
                    pendingLocationCallback = callback;
                    pendingLocationOrigin = origin;
                    // The request goes straight to the system unless a rationale should be shown
                    // for either permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html39284.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(Html39284.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Html39284.this, locationPermissions, 1);
                    } else {
                        String msg = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel denies at once, while OK starts the system
                                        // request, whose result arrives in
                                        // onRequestPermissionsResult.
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html39284.this, locationPermissions, 1);
                                        return;
                                    default:
                                        break;
                                }
                            }
                        };
                        new AlertDialog.Builder(Html39284.this)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    // Dismissing the dialog without a button also denies, so the
                                    // page's callback still gets an answer.
                                    public final void onCancel(DialogInterface dialog) {
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    }
                                })
                                .create().show();
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other codes, or arriving with nothing parked, go to the superclass.
        if ((requestCode != 1)
                || (pendingLocationCallback == null)
                || (pendingLocationOrigin == null)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Location is granted only if at least one result came back and every result is
            // granted. {GRANTED, DENIED} gives false, and an empty array, as from an interrupted
            // request, gives false too.
            boolean granted = true;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = false;
            }
            pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
            // Cleared after answering so a later result cannot answer the same prompt twice.
            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        }
    }

    final class NavigationClient extends WebViewClient {
        /**
         * Starts empty and is updated whenever a link is handled; the about:blank branch of
         * handleUrl navigates back to it.
         */
        String lastNavigatedUrl = "";

        /**
         * Acts only when the failing URL is the current page, so failures of images or other
         * sub-resources are ignored. The error page is replaced with about:blank, which
         * onPageStarted does not record and whose history onPageFinished clears. The dialog is
         * skipped while the activity is paused or finishing; Retry reloads currentUrl.
         */
        private void showRetryDialog(WebView webView, String failingUrl) {
            if ((Html39284.this.currentUrl == null)
                    || (!Html39284.this.currentUrl.equals(failingUrl)))
                return;
            webView.loadUrl("about:blank");
            if ((!Html39284.this.resumed) || (Html39284.this.isFinishing()))
                return;
            AlertDialog.Builder builder = new AlertDialog.Builder(Html39284.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * Returns true when the WebView must not load the URI itself, either because it was handed
         * elsewhere or was deliberately dropped, and false to let the WebView load it. The checks
         * run in this order: internal links, tel, sms/smsto (only when links stay inside), mailto,
         * geo, market, vnd.youtube, the external-links mode, one asset URL, about:blank recovery,
         * and finally ordinary loading.
         */
        private boolean handleUrl(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            Uri extractedUri;
            if (UriChecker.isInternalLink(uri)) {
                // A failed internal link only shows a toast; the link still counts as handled and
                // is recorded.
                if (!IntentLauncher.openInternalLink(Html39284.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecker.describe(uri)), Toast.LENGTH_SHORT).show();
                }

                this.lastNavigatedUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriChecker.normalizeTelUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            if ((!openLinksExternally) && (("sms".equals(scheme)) || ("smsto".equals(scheme)))) {
                // The result is ignored, so the link counts as handled even when no app could open
                // it.
                openIntentUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            if (openLinksExternally) {
                String externalUrl = null;
                extractedUri = null;
                try {
                    // Local URIs stay in the WebView even in external mode.
                    if (UriChecker.isLocalUri(uri)) {
                        this.lastNavigatedUrl = url;
                        return false;
                    }
                    extractedUri = IntentFactory.toExternalUri(uri);
                    externalUrl = extractedUri.toString();
                    try {
                        IntentLauncher.openUrl(webView.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html39284.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    this.lastNavigatedUrl = externalUrl;
                    return true;
                } catch (Exception e2) {
                    // Any exception from converting or opening lands here. If conversion
                    // succeeded, the toast names the converted URI and that URI is recorded.
                    // Otherwise the toast names the original URI, which is recorded, and the
                    // method still returns true at the end.
                    if (UriChecker.isLocalUri(uri)) {
                        Toast.makeText(Html39284.this.getApplicationContext(), Html39284.this.getString(R.string.failed_to_open_url, UriChecker.formatForDisplay(UriChecker.describe(uri))), Toast.LENGTH_SHORT).show();
                    } else if (extractedUri != null) {
                        Toast.makeText(Html39284.this.getApplicationContext(), Html39284.this.getString(R.string.failed_to_open_url, UriChecker.describe(extractedUri)), Toast.LENGTH_SHORT).show();
                        this.lastNavigatedUrl = externalUrl;
                        return true;
                    } else {
                        Toast.makeText(Html39284.this.getApplicationContext(), Html39284.this.getString(R.string.failed_to_open_url, UriChecker.describe(uri)), Toast.LENGTH_SHORT).show();
                    }
                    this.lastNavigatedUrl = url;
                }
                return true;
            }
            // This exact asset URL is loaded by the WebView without being recorded as the last
            // link.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            if ("about:blank".equalsIgnoreCase(url)) {
                // A blank page follows a link handed to another app; go back to that link
                Uri lastUri = Uri.parse(this.lastNavigatedUrl);
                // If the last link used a scheme that handleUrl sends to other apps, it is
                // dispatched again instead of loaded. A last link of tel:123 reopens the dialer,
                // while an https link is reloaded in the WebView.
                boolean isSpecialUri = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if (("andromo".equals(lastScheme)) || ("tel".equals(lastScheme)) || ("mailto".equals(lastScheme)) || ("geo".equals(lastScheme)) || ("market".equals(lastScheme)) || ("vnd.youtube".equals(lastScheme)) || ("sms".equals(lastScheme)) || ("smsto".equals(lastScheme))) {
                        isSpecialUri = true;
                    }
                }
                if (isSpecialUri) {
                    handleUrl(webView, lastUri);
                } else {
                    webView.loadUrl(this.lastNavigatedUrl);
                }
                return true;
            }
            // An ordinary link is recorded and left for the WebView to load.
            this.lastNavigatedUrl = url;
            return false;
        }

        /**
         * Records the URI before trying, so a later about:blank can re-dispatch it. Any failure to
         * build or start the intent shows a toast and returns false.
         */
        private boolean openIntentUri(Uri uri, String scheme) {
            this.lastNavigatedUrl = uri.toString();
            try {
                Intent intent = IntentLauncher.createIntent(uri, scheme);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(Html39284.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        /**
         * Records the URI, then starts the given action. An errorMessageId of 0 suppresses the
         * toast on failure.
         */
        private boolean launchIntent(String action, Uri uri, int errorMessageId) {
            this.lastNavigatedUrl = uri.toString();
            try {
                startActivity(new Intent(action, uri));
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(Html39284.this.getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            return true;
        }

        public final void onLoadResource(WebView webView, String url) {
        }

        public final void onPageFinished(WebView webView, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies to storage after each page.
            CookieSyncManager.getInstance().sync();
            // History is cleared after the blank placeholder, so Back cannot step through pages
            // that came before the error.
            if (url.equals("about:blank"))
                webView.clearHistory();
        }

        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            pageLoading = true;
            updateRefreshItem();
        }

        /**
         * Legacy error callback; it and the request-based overload below both feed showRetryDialog
         * with the failing URL.
         */
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            showRetryDialog(webView, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            showRetryDialog(webView, request.getUrl().toString());
        }

        // The renderer is gone, so the WebView can no longer be used
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // This refers to the activity's webView field, not the view parameter. Nulling the
            // field makes the other methods' null checks skip the dead view, and returning true
            // tells the system the app has handled the loss.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Adds no interception; every request loads normally.
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Both overloads send navigation through handleUrl.
            return handleUrl(webView, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is swallowed: it is recorded and reported as handled.
            if ((url == null) || (url.equals(""))) {
                this.lastNavigatedUrl = url;
                return true;
            }
            return handleUrl(webView, Uri.parse(url));
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html39284_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported for this screen.
        return "HTML Archive";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared static checker declared below.
        return parentChecker.isReachable(this, "material");
    }

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves the -1 sentinel to the theme color the first time.
        if (this.customColor == -1) {
            this.customColor = ThemeHelper.getThemeColor(this);
        }
        setToolbarTitle(R.string.Html39284_activity_title);
        // Must run before the CookieSyncManager.getInstance calls in onPause, onResume and
        // onPageFinished.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        // Both clients are attached before any URL is loaded further down, so the first navigation
        // already passes through NavigationClient.
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new NavigationClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the app's package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookies exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Built-in zoom stays active for gestures while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Hands each download URL and its MIME type to a viewing app; if none exists, the URL is
        // opened through IntentLauncher instead.
        webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentLauncher.openUrl(webView.getContext(), url);
                }
            }
        });
        Intent intent = getIntent();
        String navigationPage = "";
        if (intent != null)
            navigationPage = intent.getStringExtra("com.belrelia.kimialengkapsma.NAVIGATION_PAGE");
        // With no extra, saved WebView state is restored on recreation, and otherwise the default
        // content URL is loaded.
        if ((navigationPage == null) || (navigationPage.equals(""))) {
            if (savedInstanceState != null)
                webView.restoreState(savedInstanceState);
            else
                webView.loadUrl(getString(R.string.Html39284_webview_content));
        } else {
            String assetUrl = "file:///android_asset/Html39284".concat(String.valueOf(navigationPage));
            if (isWithinAssetFolder(assetUrl))
                webView.loadUrl(assetUrl);
            else
                webView.loadUrl(getString(R.string.Html39284_webview_content));
        }

        // Loads a content ad into the layout's ad container.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // If loading began before the menu existed, updateRefreshItem found no item then, so the
        // indicator is expanded here.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the content ad load into the same container.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history before leaving the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && (webView.canGoBack())) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                // Loading currentUrl rather than reloading brings back the real page after the
                // about:blank placeholder; plain reload is used only when no page has started yet.
                if (currentUrl != null)
                    webView.loadUrl(currentUrl);
                else {
                    webView.reload();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // The WebView is paused and cookie syncing stops; resumed=false then keeps showRetryDialog
        // from showing a dialog.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView and cookie syncing and re-allows the retry dialog.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    /**
     * The WebView state is saved beside the activity's own. onCreate restores it only when no
     * navigation page extra is given.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null)
            webView.saveState(outState);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        // This layout must contain the views onCreate looks up by ID.
        setContentView(R.layout.webview_main);
    }
}
