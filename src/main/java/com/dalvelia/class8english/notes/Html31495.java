/*
 * Shows HTML content in a WebView inside an action-bar activity. onCreate configures the WebView
 * and picks the first page: an intent page path appended to this activity's asset folder if
 * isAssetPage accepts it, else the saved WebView state, else a URL from a string resource. The
 * inner clients swap the refresh item's action view to a progress indicator while pages load,
 * which takes effect only after onCreateOptionsMenu stores refreshItem. Lifecycle callbacks
 * forward to shared helpers and pause and resume the WebView and cookie syncing in pairs.
 */
package com.dalvelia.class8english.notes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html31495 extends SherlockActivity  {

	WebView webView;

	private static ThemeProvider styleProvider = new ThemeProvider();
	/**
	 * -1 means unset; onCreate then reads the index from ActionBarHelper, and onStart reuses it.
	 */
	int themeIndex = -1;
	/**
	 * Null until onCreateOptionsMenu runs; until then showActionProgress and hideActionProgress do
	 * nothing.
	 */
	private MenuItem refreshItem;
	@SuppressWarnings("unused")
	private int spareInt = -1;
	@SuppressWarnings("unused")
	boolean spareFlag = false;
	boolean showProgress = false;
	boolean geolocationEnabled = false;
	/**
	 * One switch for four settings: zoom controls, zoom support, overview mode and wide viewport.
	 */
	private boolean zoomEnabled = true;

	// Calls a no-argument WebView method by name, if the WebView has it
	private void invokeWebViewMethod( String methodName ) {
		// Prepare exception catches for multiple errors
		try{
			//  Only call if there's a Web View
			if( webView != null ){
				// Fetch the method call
				Method javaMethod = WebView.class.getMethod( methodName );
				// Invoke on webview
				javaMethod.invoke( webView );
			}

			// Catch specific multiple exceptions 
		} catch (NoSuchMethodException | IllegalAccessException
				| InvocationTargetException e) {
		}
	}

	// Tells whether a page path stays inside the asset folder of this page
	private boolean isAssetPage( String page ) {
		// Decoding first turns escaped dots into real ones and backslashes become slashes, so
		// "/a/%2E%2E/b" becomes "/a/../b", splits into "", "a", "..", "b" and fails at "..".
		String path = Uri.decode( page ).replace( '\\', '/' );
		// Only a segment exactly equal to ".." rejects the path; empty segments and names like
		// "..." or "a.." pass.
		for( String segment : path.split( "/" ) ){
			if( segment.equals( ".." ) ){
				return false;
			}
		}
		return true;
	}

	protected final void showActionProgress() {
		if (refreshItem != null){
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideActionProgress() {
		if (refreshItem != null){
			refreshItem.setActionView(null);
		}

	}

	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	// Called when the activity is first created.
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle state)  {
		super.onCreate(state);
		this.setContentView(R.layout.html31495);
		AnalyticsTracker.initialize(this);

		if( themeIndex == -1 ){
			themeIndex = ActionBarHelper.getThemeIndex( this );
		}

		ActionBar bar = this.getSupportActionBar();
		if (bar != null ){
			//Activity Style: classic
			ActionBarHelper.setupActionBar(bar, false, styleProvider.getStyle(this, "classic"));
			ActionBarHelper.applyTheme(this, bar, themeIndex);
		}

		// Must run before the CookieSyncManager.getInstance calls in onPause, onResume and
		// onPageFinished, which fail without it.
		CookieSyncManager.createInstance(this);

		webView = (WebView) this.findViewById(R.id.webView1);

		webView.setWebChromeClient(new Html31495ChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new Html31495ViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Built from the application package name: a package "a.b" gives
		// "/data/data/a.b/databases/".
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new Html31495DownloadListener(this));

		// getStringExtra gives null when the extra is absent, so navPage may end up null as well
		// as empty.
		String navPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navPage = intent.getStringExtra("com.dalvelia.class8english.notes.NAVIGATION_PAGE");
		}
		if ((navPage != null) && !navPage.equals("") && isAssetPage(navPage)) {
			String pageURL = "file:///android_asset/Html31495" + navPage;
			webView.loadUrl(pageURL);
		} else {
			// A valid intent page wins even on recreation, so saved history is restored only when
			// the intent names none.
			if (state != null) {
				webView.restoreState(state);
			} else {
				webView.loadUrl(getString(R.string.Html31495_webview_content));
			}
		}
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		ActivityLifecycleHelper.setupContentLayout(this, layout, LayoutMode.NONE);
		AdsHelper.setupAds(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		switch (dialogId) {
		case 0:
			return DialogFactory.createDialog(this);
		}
		// Add any other dialogs here
		return super.onCreateDialog(dialogId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.inflateCommonMenu(inflater, menu);
		refreshItem = menu.findItem(R.id.refresh);
		if( showProgress ){
			this.showActionProgress();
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
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.refresh:
			if( webView != null ){
				webView.reload();				
			}
			break;
		default:
			// ActionBarHelper gets the first chance at other items; the superclass sees one only
			// when the helper returns false.
			if( !ActionBarHelper.handleMenuItem( this, item ) ){	
				result = super.onOptionsItemSelected(item);
			}
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Order is helper, superclass, WebView onPause, then cookie syncing stops until onResume
		// restarts it.
		ActivityLifecycleHelper.onPause(this);
		super.onPause();
		// Found by name, so a WebView with no public onPause skips the call silently.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		super.onPrepareDialog(dialogId, dialog);
		switch (dialogId) {
		case 0:
			// Prepare the dialog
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
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Stores the WebView history in the bundle that onCreate later passes to restoreState.
		webView.saveState(state);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(this.getSupportActionBar(), themeIndex );
		// Started here and stopped in onStop, so tracking covers each period the activity is
		// visible.
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop(this);
		AnalyticsTracker.stopTracking( this );
	}

	private class Html31495ChromeClient extends WebChromeClient {

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			setTitle( Html31495.this.getString(R.string.loading_dialog));
			showActionProgress();
		}

		/**
		 * Each update shows the progress view and only 100 hides it: at 40 it stays, at 100 the
		 * title is cleared and the refresh item restored.
		 */
		public void onProgressChanged(WebView webView, int newProgress) {
			showActionProgress();
			if(newProgress == 100) {
				setTitle(null);
				hideActionProgress();
			}
		}      
	}

	private class Html31495DownloadListener implements DownloadListener {
		Context context;

		public Html31495DownloadListener(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Only the URL is used; user agent, disposition, MIME type and length are ignored.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app can view the URL: the download is not opened.
			}
		} 
	}

	private class Html31495ViewClient extends WebViewClient {
		/**
		 * Hides progress when a page ends; below HONEYCOMB it also forces a cookie sync.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			hideActionProgress();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				CookieSyncManager.getInstance().sync();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showActionProgress();
		}

		/**
		 * Loads every URL in this same view; returning true tells the WebView the load is handled,
		 * so no other app is asked to open the link.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
