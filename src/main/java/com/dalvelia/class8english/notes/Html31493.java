/*
 * Shows web content in a WebView within an ActionBarSherlock activity. onCreate applies the
 * action-bar theme and configures the WebView with JavaScript, storage, zoom, and its chrome, page
 * and download handlers. It then loads an asset page named by the intent extra, or failing that
 * the saved WebView state, or failing that a default URL from a string resource. Lifecycle
 * callbacks forward to ActivityLifecycleHelper and AnalyticsTracker and pause or resume the
 * WebView and cookie syncing. The back key goes through WebView history before normal handling.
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

public class Html31493 extends SherlockActivity 
{
	/**
	 * One static instance serves every instance of this activity; it is used only to fetch the
	 * "classic" action-bar style.
	 */
	private static ThemeProvider styleProvider = new ThemeProvider();
	/**
	 * A value of -1 marks the theme as unresolved; onCreate resolves it via ActionBarHelper and
	 * onStart reapplies it whenever the activity starts.
	 */
	int actionBarTheme = -1;
	
	private int spareInt = -1;
	
	/**
	 * Set in onCreate; onKeyDown and onSaveInstanceState use it with no null check and so assume
	 * onCreate already ran.
	 */
	WebView webView;
	
	boolean openLinksExternally = false;
	boolean showRefreshProgress = false;
	boolean geolocationEnabled = false;
	/**
	 * Feeds four WebView settings together in onCreate: built-in zoom controls, zoom support,
	 * overview mode and wide viewport.
	 */
	private boolean zoomEnabled = true;
	private MenuItem refreshItem;
	
	// Invokes a no-argument WebView method by name via reflection, ignoring any failure.
	private void invokeWebViewMethod(String methodName)
	{
		// Looking the method up by name means a WebView class that lacks it yields
		// NoSuchMethodException, which is caught and skipped.
		if (webView != null)
    	{
			try
			{
				java.lang.reflect.Method method 
					= WebView.class.getMethod(methodName);

				// Anything the WebView method throws comes back as InvocationTargetException and
				// is discarded too.
				method.invoke(webView);
			}
			catch (NoSuchMethodException nsme)
			{
				// Do nothing
			}
			catch (IllegalAccessException iae)
			{
				// Do nothing
			}
			catch (InvocationTargetException ite)
			{
				// Do nothing
			}
    	}
	}
	
	protected final void showRefreshIndicator()
	{
		if (refreshItem != null)
		{
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);	
		}
	}
	
	protected final void hideRefreshIndicator()
	{
		if (refreshItem != null)
		{
			refreshItem.setActionView(null);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		ActivityLifecycleHelper.onBackPressed(this);
		
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Empty at first, so without an intent the asset-page test below fails and one of the
		// fallbacks loads.
		String navigationPage = "";

		super.onCreate(savedInstanceState);

		setContentView(R.layout.html31493);
		
		AnalyticsTracker.initialize(this);

		if (actionBarTheme == -1)
		{
			actionBarTheme = ActionBarHelper.getThemeIndex(this);
		}

		ActionBar actionBar = getSupportActionBar();
		
		if (actionBar != null)
		{
			ActionBarHelper.setupActionBar(actionBar, false, styleProvider.getStyle(this, "classic"));
			ActionBarHelper.applyTheme(this, actionBar, actionBarTheme);	
		}
		
		// onResume and onPause fetch this singleton with getInstance, so it has to exist before
		// them; onCreate always runs first.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView)findViewById(R.id.webView1);

		webView.setWebChromeClient(new Html31493ChromeClient(this));
        
		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
			
		webView.setWebViewClient(new Html31493WebViewClient(this));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDatabaseEnabled(true);
		// Places the database in the app's private directory, e.g. package "a.b" becomes
		// "/data/data/a.b/databases/".
		String databasePath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);
		
		webView.getSettings().setDomStorageEnabled(true);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		webView.setDownloadListener(new Html31493DownloadListener(this));
		
		Intent webViewIntent = getIntent();
		
		if (webViewIntent != null)
		{
			navigationPage = 
				webViewIntent.getStringExtra("com.dalvelia.class8english.notes.NAVIGATION_PAGE");
		}
		
		if ((navigationPage != null) && (!navigationPage.equals("")) && UrlHelper.isAssetPage(navigationPage))
		{
			String webViewUrl = "file:///android_asset/Html31493" + navigationPage;
			webView.loadUrl(webViewUrl);
		}
		else if (savedInstanceState != null)
        {
        	webView.restoreState(savedInstanceState);
        }
		else
		{
			webView.loadUrl(getString(R.string.Html31493_webview_content));
		}
		
		ActivityLifecycleHelper.setupContentLayout(this, (LinearLayout)findViewById(R.id.contentLayout), LayoutMode.NONE);
		AdsHelper.setupAds(this);
	}
	
	@Override
    protected Dialog onCreateDialog(int id)
	{
        Dialog dialog = null;

        switch (id)
        {
        // DialogFactory builds dialog id 0; any other id is passed to the platform default.
        case 0:
        	
        	dialog = DialogFactory.createDialog(this);
        	
          	break;
          	
        default:
        	
        	dialog = super.onCreateDialog(id);
        	
        	break;
        }
        
        return dialog;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater menuInflater = getSupportMenuInflater();
		
		menuInflater.inflate(R.menu.webview_options_menu, menu);

		ActionBarHelper.inflateCommonMenu(menuInflater, menu);
		
		// Fetched after both inflations so the indicator methods can reach it; it is null if
		// neither menu defines a refresh item.
		refreshItem = menu.findItem(R.id.refresh);

		if (showRefreshProgress)
		{
			showRefreshIndicator();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy()
	{
		ActivityLifecycleHelper.onDestroy(this);
		
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean handled = false;
    	
        // If the WebView can go back it steps one page back and consumes the key; otherwise super
        // handles it as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) 
        {
        	if (webView.canGoBack())
        	{
        		webView.goBack();
        		
        		handled = true;
        	}
        }
        
        if (!handled)
        {
        	handled = super.onKeyDown(keyCode, event);	
        }
        
        return handled;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
        boolean handled = true;
        
        switch (item.getItemId()) 
        {
            case R.id.refresh:
            	
            	if (webView != null)
            	{
            		webView.reload();
            	}
            	
            	break;
            	
            default:
            	
            	// Non-refresh items are offered to ActionBarHelper first and reach the superclass
            	// only when the helper declines.
            	handled = ActionBarHelper.handleMenuItem(this, item);
            	
            	if (!handled)
            	{
            		handled = super.onOptionsItemSelected(item);
            	}
            	
                break;
        }

        return handled;
    }
	
	@Override
    protected void onPause() 
	{
		ActivityLifecycleHelper.onPause(this);
		
		super.onPause();
		
		// The WebView pause and the cookie-sync stop come after the helper and super; onResume
		// restarts both ahead of the helper call.
		invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();
    }
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{
	    super.onPrepareDialog(id, dialog);

	    switch(id) 
	    {
	    
	    // Before each showing, only dialog id 0 is refreshed by DialogFactory; other ids get the
	    // default preparation alone.
	    case 0:
	    	
    		DialogFactory.prepareDialog(dialog);
	    	
	    	break;
	    }
	}
	
	@Override
    protected void onResume() 
	{
        super.onResume();
        
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();
        
		ActivityLifecycleHelper.onResume(this);
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) 
    {
       super.onSaveInstanceState(outState);
       // Puts the WebView's back/forward list into the bundle that onCreate later gives to
       // restoreState.
       webView.saveState(outState);
    }
	
	@Override
	protected void onStart()
	{
		super.onStart();
	
		ActivityLifecycleHelper.onStart(this);
		
		ActionBarHelper.updateActionBar(getSupportActionBar(), actionBarTheme);
		
		// Tracking runs under the name "HTML Archive" until onStop stops it.
		AnalyticsTracker.startTracking(this, "HTML Archive");
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		ActivityLifecycleHelper.onStop(this);
		
		AnalyticsTracker.stopTracking(this);
	}
}
