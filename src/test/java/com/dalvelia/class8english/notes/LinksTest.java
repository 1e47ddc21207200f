/*
 * Robolectric tests for how each activity's WebViewClient routes link URLs. follow calls the
 * installed client directly, and started pops the next activity the test activity launched.
 * Together they show whether a URL was loaded in place, sent to another activity or app, or left
 * to the WebView. One activity is taken from each group in Pages.GROUPS, because the activities in
 * a group share their routing code.
 */
package com.dalvelia.class8english.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /**
     * A page in another activity's asset folder, used to check routing between activities.
     */
    private static final String CHAPTER = "file:///android_asset/Html31476/index.html";

    /**
     * Returns the client's answer. true means it handled the URL itself rather than letting the
     * WebView load it.
     */
    private static boolean follow(Activity activity, String url) {
        WebView webView = Pages.webView(activity);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Each call removes the returned intent, so successive calls see successive launches, and null
     * means nothing new was started.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksGoToTheirActivityOrApp() {
        for (Class<?> type : Pages.GROUPS) {
            Activity activity = Pages.start(type, null);
            String own = "file:///android_asset/" + type.getSimpleName() + "/b.html";
            // Html31495's group does not route between activities, so the chapter page loads in
            // its own WebView and no intent is started.
            if (type == Html31495.class) {
                assertTrue(follow(activity, CHAPTER));
                assertEquals(CHAPTER, Pages.url(activity));
                assertNull(started(activity));
                continue;
            }
            assertTrue(follow(activity, CHAPTER));
            // Other groups open Html31476 for the chapter page and pass the path inside its
            // folder, here /index.html, as the extra.
            Intent chapter = started(activity);
            assertEquals(Html31476.class.getName(), chapter.getComponent().getClassName());
            assertEquals("/index.html", chapter.getStringExtra(Pages.EXTRA));

            assertTrue(follow(activity, own));
            assertEquals(own, Pages.url(activity));
            assertNull(started(activity));

            // Dialing and app URLs leave the WebView where it was, so after them the last loaded
            // URL is still the activity's own b.html.
            assertTrue(follow(activity, "tel:123"));
            assertEquals(Intent.ACTION_DIAL, started(activity).getAction());
            for (String url : new String[] {"mailto:a@b.example", "geo:0,0", "market://details?id=x", "vnd.youtube:abc"}) {
                assertTrue(follow(activity, url));
                Intent view = started(activity);
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals(url, view.getDataString());
            }
            assertEquals(own, Pages.url(activity));

            // Plain web links load in the WebView.
            assertTrue(follow(activity, "https://example.org/notes"));
            assertEquals("https://example.org/notes", Pages.url(activity));
        }
    }

    @Test
    public void linksWithNothingToStartStayInThePage() {
        // When checkActivities is enabled, starting an activity that nothing resolves throws, as
        // it does on a device with no matching app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Pages.start(Html31474.class, null);
        String page = Pages.url(activity);

        assertTrue(follow(activity, "tel:123"));
        // The failed dial shows a toast but still counts as handled, and the page does not change.
        assertEquals("No dialer is available", ShadowToast.getTextOfLatestToast());
        assertEquals(page, Pages.url(activity));

        // geo has no fallback toast. The failed hand-off loads the URL in the WebView.
        assertTrue(follow(activity, "geo:0,0"));
        assertEquals("geo:0,0", Pages.url(activity));
        assertNull(started(activity));
    }

    @Test
    public void specialUrlsAndOtherFoldersLoadInPlace() {
        Activity activity = Pages.start(Html31478.class, null);
        WebView webView = Pages.webView(activity);
        String own = "file:///android_asset/Html31478/b.html";
        assertTrue(follow(activity, own));
        // This load bypasses the client, so lastUrl stays at b.html and about:blank returns there,
        // not to c.html.
        webView.loadUrl("file:///android_asset/Html31478/c.html");
        assertTrue(follow(activity, "about:blank"));
        assertEquals(own, Pages.url(activity));

        // The webkit folder is the one URL returned to WebView's default handling, so nothing new
        // is recorded as loaded.
        assertFalse(follow(activity, "file:///android_asset/webkit/"));
        assertEquals(own, Pages.url(activity));

        // Unknown folders, folders of no activity, and web URLs with an activity-like path all
        // load in place.
        for (String url : new String[] {"file:///android_asset/Html99999/index.html",
                "file:///android_asset/HtmlNotes/index.html", "https://example.org/Html31476/index.html"}) {
            assertTrue(follow(activity, url));
            assertEquals(url, Pages.url(activity));
        }
        assertNull(started(activity));
    }

    @Test
    public void openLinksExternallySendsAllButAssetsOut() {
        Html31478 activity = (Html31478) Pages.start(Html31478.class, null);
        // With openLinksExternally on, web URLs leave as an intent, but the activity's own asset
        // pages still load in place.
        activity.openLinksExternally = true;
        assertTrue(follow(activity, "https://example.org/notes"));
        assertEquals("https://example.org/notes", started(activity).getDataString());
        String own = "file:///android_asset/Html31478/b.html";
        assertTrue(follow(activity, own));
        assertEquals(own, Pages.url(activity));
    }
}
