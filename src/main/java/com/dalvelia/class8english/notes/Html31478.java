/*
 * Presents HTML notes in a WebView within a themed action-bar activity. onCreate applies the
 * theme, configures the WebView and selects the content: an asset page named by the intent extra,
 * otherwise the WebView state from onSaveInstanceState, otherwise the default URL from a string
 * resource. Lifecycle callbacks forward to ActivityLifecycleHelper and AnalyticsTracker, and pause
 * or resume both the WebView and cookie syncing. The refresh menu item, saved when the menu is
 * created, reloads the page and can display a progress spinner.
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

public class Html31478 extends SherlockActivity {
	private static ThemeProvider themeSelector = new ThemeProvider();
	/**
	 * -1 means unset, so onCreate takes the index from ActionBarHelper.getThemeIndex; onStart
	 * reapplies the held value each time.
	 */
	int themeId = -1;
	private int spareInt = -1;
	boolean openLinksExternally = false;
	boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	WebView webView;

	// Calls a no-argument WebView method by name; ignored where it is not available
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				// getMethod resolves public methods only. Any exception thrown by the invoked
				// method comes back as InvocationTargetException and is discarded too.
				Method method = android.webkit.WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Null until onCreateOptionsMenu assigns it, which makes showProgress and hideProgress no-ops
	 * before the menu is built.
	 */
	private MenuItem refreshItem;
	/**
	 * Looked at during menu creation: when it is true, the spinner replaces the refresh icon from
	 * the start.
	 */
	boolean progressOnCreate = false;

	protected final void showProgress() {
		if (refreshItem != null) {
			refreshItem
					.setActionView(R.layout.actionbar_indeterminate_progress);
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

		setContentView(R.layout.html31478);

		AnalyticsTracker.initialize(this);

		themeId = (themeId == -1 ? ActionBarHelper
				.getThemeIndex(this) : themeId);

		final ActionBar ab = getSupportActionBar();

		if (ab != null) {
			ActionBarHelper.setupActionBar(ab, false, themeSelector.getStyle(this,
					"classic"));

			ActionBarHelper.applyTheme(this, ab, themeId);
		}
		// Must come before onResume and onPause call CookieSyncManager.getInstance, which fails
		// when no instance was created.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new NoteWebChromeClientA(this));

		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new NoteWebViewClient(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath(
				"/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Plugin state is set only on API levels above ECLAIR_MR1 (7), since setPluginState is
		// missing before that.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One zoomEnabled flag sets all four zoom and viewport options, so they are enabled or
		// disabled as a set.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new DownloadListener31478(this));

		// Ends up null if the intent lacks the extra, and the null check below guards against
		// that.
		String navPage = "";
		Intent intent = getIntent();
		if (intent != null)
			navPage = intent
					.getStringExtra("com.dalvelia.class8english.notes.NAVIGATION_PAGE");

		// Load the requested page from the assets if one was passed in
		if (navPage != null && !navPage.equals("") && UrlHelper.isAssetPage(navPage)) {
			String indexLocation = "file:///android_asset/Html31478" + navPage;
			webView.loadUrl(indexLocation);
		} else {
			// Otherwise restore the saved state, or load the default content
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(this.getString(R.string.Html31478_webview_content));
			}
		}

		ActivityLifecycleHelper.setupContentLayout(this,
				(LinearLayout) findViewById(R.id.contentLayout),
				LayoutMode.NONE);

		AdsHelper.setupAds(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case 0:
			dialog = DialogFactory.createDialog(this);
			break;

		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.inflateCommonMenu(inflater, menu);

		refreshItem = menu.findItem(R.id.refresh);

		if (progressOnCreate)
			showProgress();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {

		ActivityLifecycleHelper.onDestroy(this);

		super.onDestroy();
	}

	// Let the back-button navigate the WebView history first
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed while there is history to go back to. Once history is exhausted,
		// super receives it and regular back handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled;

		switch (item.getItemId()) {

		case R.id.refresh:
			if (webView != null)
				webView.reload();

			// Refresh is counted as handled even if webView is null, so it does not reach
			// ActionBarHelper or super.
			return true;
		}

		handled = ActionBarHelper.handleMenuItem(this, item);

		if (!handled)
			handled = super.onOptionsItemSelected(item);

		return handled;
	}

	@Override
	protected void onPause() {

		ActivityLifecycleHelper.onPause(this);
		super.onPause();
		// Comes after super.onPause and before cookie syncing stops; onResume starts both again
		// after super.onResume.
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
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Puts the WebView history into the bundle that onCreate later passes to restoreState.
		webView.saveState(bundle);
	}

	@Override
	protected void onStart() {

		super.onStart();
		ActivityLifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);

		// Matched by stopTracking in onStop, so tracking lasts only while the activity is visible.
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}

	@Override
	protected void onStop() {

		super.onStop();
		ActivityLifecycleHelper.onStop(this);

		AnalyticsTracker.stopTracking(this);
	}
}
