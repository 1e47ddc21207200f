package com.dalvelia.class8english.notes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensStartPage() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Html31474 activity = Robolectric.buildActivity(Html31474.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Html31474/index.html", shadowOf(webView).getLastLoadedUrl());
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(10, bar.getDisplayOptions());
        System.out.println(bar.getTitle());
    }
}
