/*
 * Displays HTML content in a WebView inside an ActionBarSherlock activity, with theming, ads and
 * analytics handed to package helpers. onCreate configures the WebView and picks what to show: an
 * asset page named by the intent extra, saved history, or the default content string. The
 * lifecycle callbacks forward to ActivityLifecycleHelper and keep the WebView, cookie sync and
 * analytics in step with the activity. The refresh menu item reloads the page and can carry a
 * spinner through startProgress and stopProgress.
 */
package com.dalvelia.class8english.notes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;

public class Html31499 extends SherlockActivity {
	private static ThemeProvider themeHelper = new ThemeProvider();
	WebView webView;
	private MenuItem refreshItem;
	/**
	 * -1 means no theme has been chosen yet; onCreate fills it from ActionBarHelper.getThemeIndex,
	 * and onStart reapplies it through updateActionBar.
	 */
	int actionBarTheme = -1;
	private int spareInt = -1;
	boolean openLinksExternally = false;
	/**
	 * When true, onCreateOptionsMenu shows the spinner again, because a startProgress call made
	 * before the menu existed had no item to change.
	 */
	boolean progressVisible = false;
	/**
	 * Read once in onCreate, so a later change does not affect the current WebView.
	 */
	boolean geolocationEnabled = false;

	private boolean zoomEnabled = true;

	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.html31499);
		AnalyticsTracker.initialize(this);
		if (actionBarTheme == -1) {
			actionBarTheme = ActionBarHelper.getThemeIndex(this);
		}
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ActionBarHelper.setupActionBar(ab, false, themeHelper.getStyle(this, "classic"));
			ActionBarHelper.applyTheme(this, ab, actionBarTheme);
		}

		// Must come before the CookieSyncManager.getInstance calls in onPause and onResume, which
		// throw IllegalStateException when no instance exists.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient31499(this));

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new WebClient31499(this));
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		String dbPath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(dbPath);

		webView.getSettings().setDomStorageEnabled(true);

		// ECLAIR_MR1 is API level 7, so this runs only from API level 8, where setPluginState
		// exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(
					android.webkit.WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new DownloadListener31499(this));

		// getStringExtra returns null when the extra is absent, so the test below checks for null
		// as well as for an empty string.
		String url = "";
		Intent intent = getIntent();
		if (intent != null) {
			url = intent
					.getStringExtra("com.dalvelia.class8english.notes.NAVIGATION_PAGE");
		}
		// A page extra wins over saved state. Saved WebView history is restored only when
		// the extra is missing, empty or has a ".." segment, and the default content loads only
		// on a fresh start.
		if (url == null || url.equals("") || !UrlHelper.isAssetPage(url)) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				url = getString(R.string.Html31499_webview_content);
				webView.loadUrl(url);
			}
		} else {
			url = "file:///android_asset/Html31499" + url;
			webView.loadUrl(url);
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		ActivityLifecycleHelper.setupContentLayout(this, layout, LayoutMode.NONE);
		AdsHelper.setupAds(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;

		switch (id) {
		case 0:
			// Only id 0 is built here; other ids get the platform default, which is null for ids
			// it does not know.
			d = DialogFactory.createDialog(this);
			break;
		default:
			d = super.onCreateDialog(id);
		}

		return d;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.inflateCommonMenu(inflater, menu);
		// Captured for startProgress and stopProgress; both are no-ops until this has been set.
		refreshItem = menu.findItem(R.id.refresh);

		if (progressVisible) {
			startProgress();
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
		// Back walks the WebView's history first; the default key handling runs only when there is
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.refresh:
			// The refresh item is reported as handled even when there is no WebView.
			if (webView != null) {
				webView.reload();
			}
			result = true;
			break;
		default:
			result = ActionBarHelper.handleMenuItem(this, item);

			if (!result) {
				result = super.onOptionsItemSelected(item);
			}
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		ActivityLifecycleHelper.onPause(this);
		super.onPause();

		// The WebView pauses after the activity; if the call fails, the activity carries on
		// regardless.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Puts the WebView's back/forward history into the bundle that onCreate later passes to
		// restoreState.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart(this);

		ActionBar ab = getSupportActionBar();
		ActionBarHelper.updateActionBar(ab, actionBarTheme);

		AnalyticsTracker.startTracking(this, "HTML Archive");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop(this);

		AnalyticsTracker.stopTracking(this);
	}

	// Calls a no-argument WebView method by reflection; missing methods are ignored.
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// getMethod sees public methods only; exceptions thrown by the invoked method are
				// swallowed along with lookup failures.
				WebView.class
						.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Swaps the refresh icon for an indeterminate progress view; stopProgress undoes it.
	 */
	protected final void startProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void stopProgress() {
		if (refreshItem != null) {
			// A null action view restores the plain refresh item.
			refreshItem.setActionView(null);
		}
	}
}
