/*
 * Shows HTML pages from the app's assets in a WebView inside an action-bar activity that also has
 * a refresh item, ads and analytics. onCreate sets up the action bar and the WebView, then picks
 * the first page in this order: a navigation-page intent extra, saved instance state, or a string
 * resource. The lifecycle callbacks forward to ActivityLifecycleHelper, and pause and resume also
 * suspend or resume the WebView and cookie syncing. onKeyDown and onSaveInstanceState use webView
 * without a null check, so onCreate must have set it first.
 */
package com.dalvelia.class8english.notes;

import android.app.Dialog;
import android.content.Intent;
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

public class Html31488 extends SherlockActivity {
	
	WebView webView;
	private int spareInt = -1;
	boolean openLinksExternally = false;
	/**
	 * -1 means no theme has been chosen yet. onCreate replaces it with
	 * ActionBarHelper.getThemeIndex, and onStart reapplies the same index on every start.
	 */
	int actionBarTheme = -1;
	/**
	 * Read only when the options menu is built. Before that, showProgress does nothing because
	 * refreshItem is still null, so this flag lets the spinner appear once the menu exists.
	 */
	boolean progressPending = false;
	boolean geolocationEnabled = false;

	private boolean zoomEnabled = true;
	private static ThemeProvider themeProvider = new ThemeProvider();

	// Invoke a WebView method by name, ignoring it if it is not available.
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				// getMethod finds only a public method with no parameters. When WebView lacks it,
				// the NoSuchMethodException is swallowed and the call is skipped. An exception
				// thrown by the method itself arrives wrapped in InvocationTargetException and is
				// swallowed as well.
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Stays null until onCreateOptionsMenu assigns it, and findItem can return null there, which
	 * is why both progress methods check it.
	 */
	private MenuItem refreshItem;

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
	public void onBackPressed() {
		ActivityLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html31488);
		AnalyticsTracker.initialize(this);
		
		if (actionBarTheme == -1) {
			actionBarTheme = ActionBarHelper.getThemeIndex(this);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false,
					themeProvider.getStyle(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, actionBarTheme);
		}

		// make sure the global cookie manager is set up
		CookieSyncManager.createInstance(this); 
		
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new Html31488ChromeClient(this));
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new Html31488WebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		// The database path is built from the package name: a package named a.b gives
		// /data/data/a.b/databases/.
		webView.getSettings().setDatabaseEnabled(true); // enable html5 local
														// database
		webView.getSettings().setDatabasePath(
				"/data/data/" + getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true); // enable html5 local
															// storage

		// Plugin settings
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			// setPluginState exists only from API 8, hence the test for versions newer than
			// ECLAIR_MR1 (API 7). Older devices keep the default plugin state.
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new Html31488DownloadListener(this));

		// A null intent leaves this empty and falls through to the later branches. getStringExtra
		// returns null when the extra is absent, so the test below checks for null as well as
		// empty.
		String toLoad = "";
		Intent i = getIntent();
		if (i != null) {
			toLoad = i
					.getStringExtra("com.dalvelia.class8english.notes.NAVIGATION_PAGE");
		}

		// A non-empty extra with no ".." segment wins over saved state, so recreating the
		// activity reloads that page and drops its history.
		if (toLoad != null && !toLoad.equals("") && UrlHelper.isAssetPage(toLoad)) {
			String url = "file:///android_asset/Html31488" + toLoad;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html31488_webview_content));
		}
		
		ActivityLifecycleHelper.setupContentLayout(this, (LinearLayout) this.findViewById(R.id.contentLayout), LayoutMode.NONE);
		AdsHelper.setupAds(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return DialogFactory.createDialog(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.inflateCommonMenu(inflater, menu);
	    refreshItem = menu.findItem(R.id.refresh); 
	    if (progressPending) {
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
		// Back steps through the WebView history first and is consumed. Only when no history is
		// left does the key reach the default handling, which leads to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				webView.reload();
			}
			result = true;
			break;

		default:
			// Let the action bar try to handle the selection.
			if (ActionBarHelper.handleMenuItem(this, item)) {
				result = true;
			} else {
				result = super.onOptionsItemSelected(item);
			}
		}

		return result;
	}

	@Override
	protected void onPause() {
		// Mirrors onResume in reverse order. The helper runs first, then the WebView and cookie
		// sync stop after super. CookieSyncManager.getInstance works here only because onCreate
		// already called createInstance.
		ActivityLifecycleHelper.onPause(this);
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync(); // stop syncing cookies
													// while the activity is not
													// in focus
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 0:
			DialogFactory.prepareDialog(dialog);
			break;
		}
	}	

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saved back/forward list; onCreate restores it only when no page extra, or one with a
		// ".." segment, is given.
		webView.saveState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), actionBarTheme);
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop(this);
		AnalyticsTracker.stopTracking(this);
	}
	
}
