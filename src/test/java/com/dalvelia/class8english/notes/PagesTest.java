/*
 * Robolectric tests for which asset page each activity loads at start and after being recreated.
 * Activities are built through Pages, with the page path passed as an intent extra. The tests
 * check the WebView's last loaded URL against the activity's own asset folder, named after the
 * class.
 */
package com.dalvelia.class8english.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * The asset folder of an activity is named after its class.
     */
    private static String folder(Class<?> type) {
        return "file:///android_asset/" + type.getSimpleName();
    }

    @Test
    public void everyActivityLoadsItsDefaultPage() throws Exception {
        for (Class<?> type : Pages.all()) {
            assertEquals(folder(type) + "/index.html", Pages.url(Pages.start(type, null)));
        }
    }

    /**
     * A page extra such as /notes.html is appended to the activity's own folder.
     */
    @Test
    public void namedPageLoadsFromTheActivityFolder() {
        for (Class<?> type : Pages.GROUPS) {
            assertEquals(folder(type) + "/notes.html", Pages.url(Pages.start(type, "/notes.html")));
        }
    }

    @Test
    public void parentSegmentsFallBackToTheDefaultPage() throws Exception {
        for (Class<?> type : Pages.all()) {
            // Plain, percent-encoded and backslash parent segments must all fall back to
            // index.html rather than reach another folder.
            for (String page : new String[] {"/../Html31474/index.html", "/%2E%2E/x.html", "/a\\..\\x.html"}) {
                assertEquals(page, folder(type) + "/index.html", Pages.url(Pages.start(type, page)));
            }
        }
    }

    @Test
    public void recreationRestoresTheSavedPageAndViews() throws Exception {
        for (Class<?> type : Pages.all()) {
            // Two history entries are pushed so the restore can be told apart from a fresh start
            // on index.html.
            ActivityController<? extends Activity> first = Pages.controller(type, null).setup();
            shadowOf(Pages.webView(first.get())).pushEntryToHistory(folder(type) + "/index.html");
            shadowOf(Pages.webView(first.get())).pushEntryToHistory(folder(type) + "/second.html");
            Bundle state = new Bundle();
            first.saveInstanceState(state);
            // The window's own views (action bar, panels) are saved beside the WebView history.
            assertNotNull(type.getSimpleName(), state.getBundle("android:viewHierarchyState"));

            // A new activity built from the saved bundle must show second.html both as the last
            // load and as the current URL.
            Activity again = Pages.controller(type, null).setup(state).get();
            WebView webView = Pages.webView(again);
            assertEquals(folder(type) + "/second.html", shadowOf(webView).getLastLoadedUrl());
            assertEquals(folder(type) + "/second.html", webView.getUrl());
        }
    }
}
