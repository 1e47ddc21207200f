/*
 * Shows bundled HTML notes in a WebView inside an action-bar activity. onCreate sets the theme and
 * configures the WebView. It then chooses what to load: an asset page named by the NAVIGATION_PAGE
 * extra if hasNoParentSegments accepts it, otherwise the saved history or the default content
 * string. The back key walks the WebView history before leaving, and the refresh item reloads the
 * page. Each lifecycle stage pauses or resumes the WebView and cookie sync and is forwarded to
 * ActivityLifecycleHelper and AnalyticsTracker.
 */
package com.dalvelia.class8english.notes;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html31483 extends SherlockActivity {

    /**
     * Static, so all instances share it; onCreate uses it only to fetch the "classic" action bar
     * style.
     */
    private static ThemeProvider themeHelper = new ThemeProvider();

    /**
     * -1 means no theme has been chosen yet; onStart passes the chosen value to
     * ActionBarHelper.updateActionBar.
     */
    int themeIndex = -1;
    private int spareInt = -1;
    
    WebView webView;

    boolean openLinksExternally = false;
    /**
     * When true, the spinner is shown as soon as onCreateOptionsMenu builds the menu.
     */
    boolean showProgressOnMenuCreate = false;
    boolean geolocationEnabled = false;
    /**
     * Drives all four zoom-related settings in onCreate, so setting it false also turns off
     * overview mode and wide viewport.
     */
    private boolean zoomEnabled = true;

    /**
     * Null until onCreateOptionsMenu runs; until then showProgress and hideProgress do nothing.
     */
    private MenuItem refreshItem;

    @Override
    public void onBackPressed() {
        ActivityLifecycleHelper.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html31483);

        AnalyticsTracker.initialize(this);

        // The field starts at -1, so this lookup runs on every new instance.
        if (themeIndex == -1) {
            themeIndex = ActionBarHelper.getThemeIndex(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, false, themeHelper.getStyle(this, "classic"));
            ActionBarHelper.applyTheme(this, actionBar, themeIndex);
        }

        // Must come before onPause and onResume, because CookieSyncManager.getInstance() throws
        // IllegalStateException if no instance was created.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new Html31483ChromeClient(this));

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new Html31483ViewClient(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // ECLAIR_MR1 is API 7, and WebSettings.PluginState exists only from API 8.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Enable zoom controls
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new Html31483DownloadListener(this));

        // getStringExtra returns null when the extra is missing, and the check below treats null
        // the same as empty.
        String navPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navPage = intent.getStringExtra("com.dalvelia.class8english.notes.NAVIGATION_PAGE");
        }

        // A navigation page takes priority over saved state, so when the activity is recreated
        // with that intent, the asset page loads fresh and the saved history is not restored.
        if ((navPage == null) || (navPage.equals(""))) {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html31483_webview_content));
            }
        }
        else {
            String web = "file:///android_asset/Html31483" + navPage;
            if (hasNoParentSegments(web)) {
                webView.loadUrl(web);
            } else {
                // A page that fails the parent-segment check gets the default content instead.
                webView.loadUrl(getString(R.string.Html31483_webview_content));
            }
        }

        ActivityLifecycleHelper.setupContentLayout(this, (LinearLayout)findViewById(R.id.contentLayout),
                LayoutMode.NONE);

        AdsHelper.setupAds(this);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            case 0: {
                dialog = DialogFactory.createDialog(this);
                break;
            }

            default: {
                dialog = super.onCreateDialog(dialogId);
                break;
            }
        }

        return dialog;
    }

    /**
     * Swaps the refresh icon for an indeterminate progress view; hideProgress clears the action
     * view to bring the icon back.
     */
    protected final void showProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.inflateCommonMenu(inflater, menu);

        this.refreshItem = menu.findItem(R.id.refresh);
        if (showProgressOnMenuCreate) {
            showProgress();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        ActivityLifecycleHelper.onDestroy(this);
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    // Back first steps through the WebView's history; only when there is none is the key
	    // passed to super for normal back handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        handled = true;
	    }
	    else {
    		handled = super.onKeyDown(keyCode, event);
	    }

	    return handled;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.refresh: {
                if (webView != null) {
                    webView.reload();
                }
                // Reported as handled even when webView is null.
                handled = true;
                break;
            }
            default: {
                handled = ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }

    @Override
    protected void onPause() {
        ActivityLifecycleHelper.onPause(this);
        super.onPause();

        // Called by reflection, so on a platform whose WebView has no public onPause the call is
        // simply skipped.
        invokeNoArgWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) {
        super.onPrepareDialog(dialogId, dialog);

        switch(dialogId) {
            case 0: {
                DialogFactory.prepareDialog(dialog);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the WebView after super.onResume; onPause pauses it after super.onPause, the
        // reverse order.
        invokeNoArgWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

        ActivityLifecycleHelper.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView's back/forward list into the bundle, which onCreate reads back only
        // when no navigation page is given.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleHelper.onStart(this);

        ActionBarHelper.updateActionBar(getSupportActionBar(), themeIndex);

        AnalyticsTracker.startTracking(this, "HTML Archive");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onStop(this);

        AnalyticsTracker.stopTracking(this);
    }

    private static boolean hasNoParentSegments(String url) {
        for (String segment : Uri.parse(url).getPathSegments()) {
            // The regex "\\\\" matches one literal backslash.
            for (String part : segment.split("\\\\")) {
                if (part.trim().equals("..")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does nothing when webView is null or when the lookup or call throws one of the three caught
     * exceptions.
     */
    private void invokeNoArgWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                // Do nothing
            } catch (IllegalAccessException e) {
                // Do nothing
            } catch (InvocationTargetException e) {
                // Do nothing
            }
        }
    }
}
