/*
 * Launches Html31474 the way the launcher does and checks its first screen: the start page URL, an
 * action bar that shows home and title, the bar's background color, and an options menu of Refresh
 * then About.
 */
package com.dalvelia.class8english.notes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensStartPageWithActionBarAndMenu() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Html31474 activity = Robolectric.buildActivity(Html31474.class, intent).setup().get();

        assertEquals("file:///android_asset/Html31474/index.html", Pages.url(activity));
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE, bar.getDisplayOptions());
        // The background is read from the action bar container's private mBackground field by
        // reflection, so this check depends on that framework field name and on the background
        // being a ColorDrawable.
        ColorDrawable background = ReflectionHelpers.getField(activity.getWindow().getDecorView()
                .findViewById(com.android.internal.R.id.action_bar_container), "mBackground");
        assertEquals(0xFF1B5E20, background.getColor());

        Menu menu = Pages.menu(activity);
        assertEquals(2, menu.size());
        assertEquals("Refresh", menu.getItem(0).getTitle().toString());
        assertEquals("About", menu.getItem(1).getTitle().toString());
    }
}
