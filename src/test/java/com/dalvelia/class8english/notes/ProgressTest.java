/*
 * Robolectric tests for the loading spinner that replaces the refresh item's view while a page
 * loads. For each group except Html31495, the WebViewClient's page start and finish callbacks must
 * toggle both the spinner and the host's progress flag, found by reflection under a name that
 * differs per group. Html31495 drives progress through its WebChromeClient instead and is tested
 * on its own.
 */
package com.dalvelia.class8english.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.Menu;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    /** The menu-progress flag of each host in Pages.GROUPS; Html31495 has none. */
    private static final String[] FLAGS = {"progressOnCreate", "showProgressOnMenu",
            "showProgressOnMenuCreate", "progressPending", "showRefreshProgress", null, "progressVisible"};

    /**
     * The item shows a spinner exactly when its action view is a ProgressBar.
     */
    private static boolean spinning(Menu menu) {
        return menu.findItem(R.id.refresh).getActionView() instanceof ProgressBar;
    }

    @Test
    public void pageLoadPutsTheSpinnerOnRefresh() {
        for (int g = 0; g < Pages.GROUPS.length; g++) {
            // Html31495 has no flag, so it is skipped here.
            if (FLAGS[g] == null) {
                continue;
            }
            Activity activity = Pages.start(Pages.GROUPS[g], null);
            WebView webView = Pages.webView(activity);
            WebViewClient client = shadowOf(webView).getWebViewClient();
            Menu menu = Pages.menu(activity);

            client.onPageStarted(webView, Pages.url(activity), null);
            assertTrue(spinning(menu));
            assertTrue(ReflectionHelpers.<Boolean>getField(activity, FLAGS[g]));
            // A menu rebuilt during the load must also spin, which shows that the flag, and not
            // only the existing item, holds the state.
            Menu rebuilt = Pages.menu(activity);
            assertTrue(FLAGS[g], spinning(rebuilt));

            // Finishing must clear the spinner on the rebuilt menu and reset the flag.
            client.onPageFinished(webView, Pages.url(activity));
            assertEquals(false, spinning(rebuilt));
            assertEquals(false, ReflectionHelpers.<Boolean>getField(activity, FLAGS[g]));
        }
    }

    @Test
    public void html31495ShowsProgressUntilTheLoadIsComplete() throws Exception {
        Activity activity = Pages.start(Html31495.class, null);
        WebView webView = Pages.webView(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        Menu menu = Pages.menu(activity);

        // openFileChooser is called by reflection because the static type WebChromeClient does not
        // declare it. Afterwards the title reads Loading… and the refresh item spins.
        chrome.getClass().getMethod("openFileChooser", ValueCallback.class).invoke(chrome, (Object) null);
        assertEquals("Loading…", activity.getTitle().toString());
        assertTrue(spinning(menu));
        // Progress reaching 100 clears both the title and the spinner.
        chrome.onProgressChanged(webView, 100);
        assertNull(activity.getTitle());
        assertEquals(false, spinning(menu));

        // The page start and finish callbacks must also toggle the spinner for this activity.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, Pages.url(activity), null);
        assertTrue(spinning(menu));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, Pages.url(activity));
        assertEquals(false, spinning(menu));
    }
}
