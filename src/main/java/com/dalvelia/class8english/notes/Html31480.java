/*
 * Shows HTML pages from the app's assets under the Html31480 prefix in a WebView, with an
 * action-bar menu, one dialog, ads and analytics. onCreate sets things up in order: layout,
 * analytics, action-bar theme, WebView clients and settings, and then the first page. The page is
 * picked from the intent extra, then saved state, then a string resource. onSaveInstanceState
 * stores the WebView history for onCreate to restore, and onKeyDown steps back through it. onPause
 * and onResume stop and restart the WebView and cookie syncing together.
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

/**
 * Shows the bundled HTML pages of Html31480 in a WebView.
 */
public class Html31480 extends SherlockActivity {
	
    /**
     * -1 marks the theme as unset; onCreate fills it in, and onStart passes it to updateActionBar.
     */
    int actionBarTheme = -1;
	WebView webView;
    private MenuItem refreshItem;
    private int spareInt = -1;
    boolean openLinksExternally = false;
	boolean showProgressOnMenu = false;
	/**
	 * Checked only in onCreate; it must be set before then to take effect.
	 */
	boolean geolocationEnabled = false;
	private static ThemeProvider themeProvider = new ThemeProvider();
	private boolean zoomEnabled = true;
    
	
	/**
	 * Invokes a public no-argument WebView method by name via reflection; when webView is null,
	 * the method is missing, or the call throws, nothing happens and no exception escapes.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				WebView.class.getMethod(name).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}


    /**
     * Shows the progress UI for the refresh item in the action bar.
     */
    protected final void showProgress() {
    	// Before onCreateOptionsMenu sets refreshItem, this does nothing.
    	if (refreshItem != null) {
    		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    	}
    }


    /**
     * Hides the progress UI for the refresh item in the action bar.
     */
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
		setContentView( R.layout.html31480 );		

		AnalyticsTracker.initialize(this);
        // -1 means unset; a theme already assigned is kept.
        if (actionBarTheme == -1) {
            actionBarTheme = ActionBarHelper.getThemeIndex(this);
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
        	ActionBarHelper.setupActionBar(ab, false, themeProvider.getStyle(this, "classic"));
        	ActionBarHelper.applyTheme(this, ab, actionBarTheme);
        }

   		// Needed before onResume and onPause call CookieSyncManager.getInstance(), which throws if
   		// no instance exists.
   		CookieSyncManager.createInstance(this);
   		webView = (WebView) findViewById(R.id.webView1);
   		webView.setWebChromeClient(new NoteWebChromeClientC(this));
   		if (geolocationEnabled) {
   			webView.getSettings().setGeolocationEnabled(true);
   		}
   		webView.setWebViewClient(new ArchiveWebViewClient31480(this));
   		webView.getSettings().setJavaScriptEnabled( true );
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically( true );
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// With package name a.b the path becomes /data/data/a.b/databases/.
		webView.getSettings().setDatabasePath(
				"/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// ECLAIR_MR1 is API 7, so this runs on API 8 and later only.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new ArchiveDownloadListener31480(this));

		String pageName = "";
		Intent intent = getIntent();
		if (intent != null) {
			// An absent extra yields null here; the empty default remains only when there is no
			// intent.
			pageName = intent.getStringExtra("com.dalvelia.class8english.notes.NAVIGATION_PAGE");
		}
		// A page named in the intent wins over saved state; a null or empty extra, a page with a
		// ".." segment, or no intent, falls through to the next branch.
		if (pageName != null && !pageName.equals("") && UrlHelper.isAssetPage(pageName)) {
			String url = "file:///android_asset/Html31480" + pageName;
        	webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			// Used on recreation when the intent names no usable page; restores the history stored
			// by onSaveInstanceState.
			webView.restoreState(savedInstanceState);
		} else {
	   		webView.loadUrl(getString(R.string.Html31480_webview_content));
		}
        ActivityLifecycleHelper.setupContentLayout(this, (LinearLayout)findViewById(R.id.contentLayout), LayoutMode.NONE);
		AdsHelper.setupAds(this);
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
            // DialogFactory builds id 0 and onPrepareDialog refreshes it on each showing; other
            // ids fall to the default.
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
		MenuInflater menuInflator = getSupportMenuInflater();
		menuInflator.inflate( R.menu.webview_options_menu, menu );
		ActionBarHelper.inflateCommonMenu(menuInflator, menu);
		refreshItem = menu.findItem(R.id.refresh);
		if (showProgressOnMenu) {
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
	public boolean onKeyDown( int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Back goes through the WebView history first and is consumed; the default handling runs
		// only when the history has nothing left.
		if( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() ) {
	        webView.goBack();
	        result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bResult = true;
		switch (item.getItemId())
		{
		// Returns true whether or not webView exists.
		case R.id.refresh:
			if (webView != null) {
				webView.reload();
			}
			break;
		default:
			// ActionBarHelper is tried first, and super only when the helper declines.
			bResult = (ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item));
			break;
		}
		return bResult;
	}
	@Override
	protected void onPause() {
		// The helper runs before super here; onResume uses the reverse order.
		ActivityLifecycleHelper.onPause(this);
		super.onPause();
		invokeWebViewMethod("onPause");	
		// Ends the cookie sync begun in onResume.
		CookieSyncManager.getInstance().stopSync();
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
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
		// Saves the WebView history into the Bundle that onCreate later hands to restoreState.
		webView.saveState(outState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		
        ActivityLifecycleHelper.onStart(this);
        ActionBarHelper.updateActionBar(getSupportActionBar(), this.actionBarTheme);

		// Ends in onStop, so tracking covers the span from onStart to onStop.
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}
	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop(this);
		AnalyticsTracker.stopTracking(this);
	}
}
