package com.dalvelia.class8english.notes;

import static org.junit.Assert.assertEquals;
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
    private static String folder(Class<?> type) {
        return "file:///android_asset/" + type.getSimpleName();
    }

    @Test
    public void everyActivityLoadsItsDefaultPage() throws Exception {
        for (int n = 31474; n <= 31502; n++) {
            if (n == 31475) {
                continue;
            }
            Activity activity = Pages.start(Class.forName(getClass().getPackage().getName() + ".Html" + n), null);
            assertEquals("file:///android_asset/Html" + n + "/index.html", Pages.url(activity));
        }
    }

    @Test
    public void namedPageLoadsFromTheActivityFolder() {
        for (Class<?> type : Pages.GROUPS) {
            assertEquals(folder(type) + "/notes.html", Pages.url(Pages.start(type, "/notes.html")));
        }
    }

    @Test
    public void parentSegmentsFallBackToTheDefaultPageInGroupsCAndF() {
        for (Class<?> type : new Class<?>[] {Html31483.class, Html31495.class}) {
            for (String page : new String[] {"/../Html31474/index.html", "/%2E%2E/x.html", "/a\\..\\x.html"}) {
                assertEquals(page, folder(type) + "/index.html", Pages.url(Pages.start(type, page)));
            }
        }
    }

    @Test
    public void recreationRestoresTheSavedPage() {
        for (Class<?> type : Pages.GROUPS) {
            ActivityController<? extends Activity> first = Pages.controller(type, null).setup();
            shadowOf(Pages.webView(first.get())).pushEntryToHistory(folder(type) + "/index.html");
            shadowOf(Pages.webView(first.get())).pushEntryToHistory(folder(type) + "/second.html");
            Bundle state = new Bundle();
            first.saveInstanceState(state);

            Activity again = Pages.controller(type, null).setup(state).get();
            WebView webView = Pages.webView(again);
            assertEquals(folder(type) + "/second.html", shadowOf(webView).getLastLoadedUrl());
            assertEquals(folder(type) + "/second.html", webView.getUrl());
        }
    }
}
