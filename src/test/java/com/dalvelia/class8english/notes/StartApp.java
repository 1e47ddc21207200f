/*
 * Builds one activity through the full Robolectric lifecycle and prints what a user would first
 * see: its action bar title, the titles of the options menu it fills, and the URL its WebView last
 * loaded. A non-empty page property replaces the launcher Intent with one carrying only the
 * navigation extra.
 */
package com.dalvelia.class8english.notes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts an activity under Robolectric, as the README shows: Html31474 from a launcher Intent, or
 * the activity and page given by -Dactivity and -Dpage. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "Html31474");
        String page = System.getProperty("page", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (!page.isEmpty()) {
            // This Intent has no action or category, so the extra alone names the page to open.
            intent = new Intent().putExtra("com.dalvelia.class8english.notes.NAVIGATION_PAGE", page);
        }
        // The name is looked up in this test's own package, so -Dactivity takes a bare class name;
        // an unknown name throws ClassNotFoundException and a class that is not an Activity throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name)
                .asSubclass(Activity.class);
        SherlockActivity activity = (SherlockActivity) Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Activity: " + name);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        System.out.println("Page: " + shadowOf(webView).getLastLoadedUrl());
    }
}
