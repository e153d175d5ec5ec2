/*
 * Hosts one WebView screen. It loads a bundled asset page named by an intent extra, or else the
 * saved WebView state, or else a default URL from resources. Clicked links are either loaded in
 * place or sent out to other apps. The nested chrome client bridges location prompts to the
 * runtime permission flow: it parks the pending callback and origin in activity fields until
 * onRequestPermissionsResult answers them. The nested view client keeps currentUrl and lastUrl up
 * to date, drives the loading flag and the refresh action view, and on a load error swaps in
 * about:blank and offers a retry. Lifecycle callbacks forward pause and resume to the WebView and
 * to cookie syncing, and set the resumed flag that the retry dialog checks.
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

public class Html39286 extends AndromoActivity {
    /**
     * Both permissions are requested together with request code 1 on every request path, and
     * onRequestPermissionsResult only answers that code.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    WebView webView = null;

    /**
     * Static, so all instances share it; only isParentReachable uses it, with the fixed key
     * "material".
     */
    private static ParentChecker parentChecker = new ParentChecker();
    /**
     * -1 marks the color as not yet resolved; onCreate reads the theme color only while it is
     * still -1.
     */
    int customWindowColor = -1;
    private int requestCode = -1;
    /**
     * When false, sms and smsto links go through launchIntentForUri. When true, that branch is
     * skipped and non-web URIs of other schemes are converted and opened outside the WebView.
     */
    private boolean externalSchemeHandling = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished. onCreateOptionsMenu reads it so that a
     * menu created mid-load still shows the refresh item expanded.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and whether a page's location prompt
     * can be granted at all.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together; the
     * on-screen zoom buttons are hidden either way.
     */
    private boolean zoomEnabled = true;
    MenuItem refreshMenuItem;
    /**
     * The callback and origin hold a pending location prompt between the chrome client and the
     * permission result, where both are cleared after answering.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * The last non-blank URL a page started loading. Refresh reloads it, and showRetryDialog
     * compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the retry dialog is only built while it is true.
     */
    private boolean resumed;

    // Calls a no-argument WebView method by reflection, ignoring it if unavailable
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                // getMethod finds only public methods. Lookup failures and exceptions thrown by
                // the method itself are all swallowed, so an unavailable method is simply a no-op.
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

        }
    }

    /**
     * Expanding the refresh item's action view is how loading is shown; onPageFinished collapses
     * it again. The item is null until the options menu has been created.
     */
    protected final void refreshMenuState() {
        if (refreshMenuItem != null) {
            MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html39286_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, onKeyDown consumes the back key first, so this only sees
        // back presses that leave the page.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (customWindowColor == -1) {
            customWindowColor = ThemeHelper.getThemeColor(this);
        }
        setToolbarTitle(R.string.Html39286_activity_title);
        // The sync manager instance must exist before getInstance is used in onResume, onPause and
        // onPageFinished.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ActivityWebChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ActivityWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database directory is built from the package name, giving e.g.
        // /data/data/<package>/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and the third-party cookie setting are only applied from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are offered to any app that can view the URL with its MIME type; when no app
        // matches, the URL goes to IntentLauncher.openUrl instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimeType, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentLauncher.openUrl(webView.getContext(), url);
                }
            }
        });
        String initialUrl = "";
        Intent i = getIntent();
        if (i != null) {
            // getStringExtra yields null when the extra is absent, which the next check treats
            // like an empty string.
            initialUrl = i.getStringExtra("com.belrelia.kimialengkapsma.NAVIGATION_PAGE");
        }
        if (initialUrl != null && !initialUrl.equals("")) {
            initialUrl = "file:///android_asset/Html39286" + initialUrl;
            webView.loadUrl(initialUrl);
        } else {
            if (savedInstanceState != null) {
                // Saved state is only used when no extra is supplied, so an extra present on
                // recreation overrides the restored history.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html39286_webview_content));
            }
        }
        // The content ad is loaded here and again from onDelayedAdLoad into the same layout.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The page callbacks keep this reference so they can expand and collapse the item as loads
        // start and finish.
        refreshMenuItem = menu.findItem(R.id.refresh);
        // A page may already have started before the menu existed, so the loading state is applied
        // to the new item at once.
        if (loading) {
            refreshMenuState();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView can go back; webView can be null after
        // the renderer is gone.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Loading currentUrl rather than calling reload matters after an error: the
                    // WebView then shows about:blank, which currentUrl never holds, so refresh
                    // returns to the failed page.
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                // The item counts as handled even when there is no WebView.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reflection reaches WebView.onPause and onResume by name, and does nothing if they are
        // absent.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 with a parked callback and origin is answered here; every other
        // result goes to the superclass.
        if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Permission counts as granted only if every result is granted, and an empty result
            // array counts as denial. For example, [GRANTED, DENIED] gives false.
            boolean granted = true;
            if (grantResults.length > 0) {
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = false;
            }
            // The last argument false asks the WebView not to retain the decision, so the page's
            // next prompt is decided again.
            geoCallback.invoke(geoOrigin, granted, false);
            // Clearing both fields makes a later result with code 1 fall through to the
            // superclass.
            geoCallback = null;
            geoOrigin = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the state of the WebView
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must contain webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }

    final class ActivityWebChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each over-quota request is granted double the estimated size; for example, an
            // estimate of 5 MB yields a quota of 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation off, every prompt is denied at once without retention.
            if (geolocationEnabled) {
                // Check for permission
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(Html39286.this, Manifest.permission.ACCESS_FINE_LOCATION) || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(Html39286.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // Fine and coarse location must both be held for an immediate grant; otherwise
                    // the callback is parked first so the permission result can answer it.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // When neither permission needs a rationale, the system request is made
                    // directly. Otherwise a dialog explains first: OK makes the request, while
                    // Cancel or dismissing it denies the prompt.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html39286.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html39286.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Html39286.this, locationPermissions, 1);
                    } else {
                        final String message = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html39286.this, locationPermissions, 1);
                                        break;
                                }
                            }
                        };
                        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        new AlertDialog.Builder(Html39286.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
                    }
                } else {
                    // Both permissions are already held, so the prompt is allowed without
                    // retention.
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    final class ActivityWebViewClient extends WebViewClient {
        /**
         * Records the last URL handled or launched; navigating to about:blank replays it.
         */
        String lastUrl = "";

        private void showRetryDialog(final WebView view, final String url) {
            // Only a failure of the page tracked as currentUrl triggers the blank page and the
            // dialog; errors on other URLs, such as subresources, are ignored.
            if (currentUrl != null && currentUrl.equals(url)) {
                // onPageStarted skips about:blank, so currentUrl still names the failed page when
                // Retry reloads it.
                view.loadUrl("about:blank");
                // No dialog is built while the activity is paused or finishing.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html39286.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * lastUrl is set before the launch, so a failed launch is still remembered. Any exception
         * shows the given message resource, unless it is 0, and returns false; the callers in
         * handleUrl ignore the result.
         */
        private boolean launchIntent(final String action, final Uri uri, final int error) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (error != 0) {
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Same pattern as launchIntent, but the intent comes from IntentLauncher.createIntent and
         * failures always show the no-app message.
         */
        private boolean launchIntentForUri(final Uri uri, final String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentLauncher.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the WebView must not load the URI itself, whether it was handled
         * elsewhere or abandoned, and false to let it load. Branch order matters: internal links,
         * tel, sms or smsto without external handling, mailto, geo, market and vnd.youtube, then
         * external handling, then the asset and about:blank cases.
         */
        private boolean handleUrl(final WebView view, final Uri uri) {
            final String scheme = uri.getScheme();
            final String uriString = uri.toString();

            // Failing to open an internal link only shows a toast; the WebView still does not load
            // it.
            if (UriChecker.isInternalLink(uri)) {
                if (!IntentLauncher.openInternalLink(Html39286.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecker.describe(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // phone call
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriChecker.normalizeTelUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {

                Uri launchUri = IntentFactory.prepareUri(uri, 5432);
                launchIntentForUri(launchUri, scheme);
                return true;

            } else if ("mailto".equals(scheme)) {
                // email
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                // map reference
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                // google play store
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                // youtube
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalSchemeHandling) {
                String launchUri = null;
                Uri extractedUri = null;
                try {
                    if (UriChecker.isWebUri(uri)) {
                        lastUrl = uriString;
                        return false;
                    } else {
                        extractedUri = IntentFactory.toExternalUri(uri);
                        launchUri = extractedUri.toString();
                        try {
                            IntentLauncher.openUrl(view.getContext(), launchUri);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = launchUri;
                        return true;
                    }
                } catch (Exception e) {
                    if (UriChecker.isWebUri(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecker.formatForDisplay(UriChecker.describe(uri))), Toast.LENGTH_SHORT).show();
                    } else {
                        if (extractedUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecker.describe(extractedUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = launchUri;
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecker.describe(uri)), Toast.LENGTH_SHORT).show();
                        }
                    }
                    lastUrl = uriString;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                // Don't launch
                return false;
            } else if ("about:blank".equalsIgnoreCase(uriString)) {
                // about:blank replays lastUrl. A launch scheme is dispatched through handleUrl
                // again, while anything else loads in the WebView. For example, a lastUrl of
                // "tel:123" opens the dialer again.
                Uri lastUri = Uri.parse(lastUrl);
                boolean isLaunchUri = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    isLaunchUri = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }
                if (isLaunchUri) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // Every other URI loads in the WebView and is remembered as lastUrl.
                lastUrl = uriString;
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshMenuItem != null) {
                // Collapsing the action view ends the loading display started by refreshMenuState.
                MenuItemCompat.collapseActionView(refreshMenuItem);
            }
            CookieSyncManager.getInstance().sync();
            // Once about:blank finishes, the whole back history is dropped, so the back key cannot
            // step back to or through the error placeholder.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is excluded so that currentUrl keeps naming the real page for refresh
            // and retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            refreshMenuState();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The legacy and request-based error callbacks both route into showRetryDialog.
            showRetryDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            showRetryDialog(view, request.getUrl().toString());
        }

        // Drops the WebView when its renderer process has gone
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            // Returning true tells the framework the crash was handled, so the app process is not
            // killed. The null checks elsewhere then skip the missing WebView.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Takes care of scenarios where phone number links, email address links, youtube app links, market app links and geo point links are clicked.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API levels that call this overload, links are routed through the same handleUrl
            // decision as the string overload.
            return handleUrl(view, request.getUrl());
        }

        /**
         * Takes care of scenarios where phone number links, email address links and youtube app links are clicked.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded as lastUrl and blocked from loading.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }
    }

}
