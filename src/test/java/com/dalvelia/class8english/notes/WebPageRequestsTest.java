/*
 * Checks how the activities' WebViews answer requests from a page: a download start opens its URL
 * in an outside viewer, a missing viewer leaves the activity running, the database quota offered
 * follows the estimated size, and geolocation prompts get an answer only once the activity's
 * geolocationEnabled field is set. The download listener and chrome client are taken from the
 * WebView's Robolectric shadow and called directly.
 */
package com.dalvelia.class8english.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPageRequestsTest {
    @Test
    public void downloadOpensTheUrl() {
        for (Class<?> type : Pages.GROUPS) {
            Activity activity = Pages.start(type, null);
            String url = "https://example.org/notes.pdf";
            shadowOf(Pages.webView(activity)).getDownloadListener()
                    .onDownloadStart(url, "agent", "attachment", "application/pdf", 10);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
    }

    @Test
    public void downloadWithNoViewerKeepsTheActivity() throws Exception {
        // With activity checking on, startActivity fails when nothing resolves the Intent, which
        // plays the part of a device with no viewer; the test then expects nothing started and the
        // activity not finishing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<?> type : Pages.all()) {
            Activity activity = Pages.start(type, null);
            shadowOf(Pages.webView(activity)).getDownloadListener()
                    .onDownloadStart("https://example.org/notes.pdf", "agent", "attachment", "application/pdf", 10);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void quotaIsDoubledAndGeolocationNeedsTheSetting() {
        for (Class<?> type : Pages.GROUPS) {
            if (type == Html31495.class) {
                continue;
            }
            Activity activity = Pages.start(type, null);
            WebView webView = Pages.webView(activity);
            WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
            long[] quota = new long[1];
            // With an estimated size of 5000, the updater is expected to receive 10000, twice the
            // estimate.
            chrome.onExceededDatabaseQuota("file:///", "db", 1, 5000, 9, q -> quota[0] = q);
            assertEquals(10000, quota[0]);

            List<String> grants = new ArrayList<String>();
            chrome.onGeolocationPermissionsShowPrompt("a", (o, allow, retain) -> grants.add(o + allow + retain));
            assertTrue(grants.isEmpty());
            ReflectionHelpers.setField(activity, "geolocationEnabled", true);
            chrome.onGeolocationPermissionsShowPrompt("b", (o, allow, retain) -> grants.add(o + allow + retain));
            // Each entry joins origin, allow and retain, so origin b was allowed and not retained.
            assertEquals("[btruefalse]", grants.toString());
        }
    }
}
