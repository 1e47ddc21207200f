/*
 * Robolectric tests for the options menu and back key of one activity from each group in
 * Pages.GROUPS. Each test starts the activity, then drives a menu item or key event and checks the
 * effect on the WebView or on the dialogs shown.
 */
package com.dalvelia.class8english.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuAndKeysTest {
    @Test
    public void refreshReloadsThePage() {
        for (Class<?> type : Pages.GROUPS) {
            Activity activity = Pages.start(type, null);
            assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
            // The shadow counts reloads, so exactly one call must follow a single refresh click.
            assertEquals(1, shadowOf(Pages.webView(activity)).getReloadInvocations());
        }
    }

    @Test
    public void backWalksTheHistoryThenClosesTheActivity() {
        for (Class<?> type : Pages.GROUPS) {
            Activity activity = Pages.start(type, null);
            WebView webView = Pages.webView(activity);
            // Two history entries give the first back press a page to return to.
            shadowOf(webView).pushEntryToHistory(Pages.url(activity));
            shadowOf(webView).pushEntryToHistory("file:///android_asset/" + type.getSimpleName() + "/second.html");

            // The first back-down is consumed by going back in the history, and the activity stays
            // open.
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals(1, shadowOf(webView).getGoBackInvocations());
            assertFalse(activity.isFinishing());

            // With the history walked back, a full down and up back press finishes the activity
            // without another goBack.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(1, shadowOf(webView).getGoBackInvocations());
            assertTrue(type.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void aboutShowsTheVersionDialog() {
        for (Class<?> type : Pages.GROUPS) {
            Activity activity = Pages.start(type, null);
            assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Class 8 English Notes", shadowOf(dialog).getTitle().toString());
            // The dialog's message view must hold the version text.
            assertEquals("Version 1.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void anUnknownItemIsNotHandled() {
        // Clearing the earlier dialogs makes the null check prove that this click showed none.
        ShadowDialog.reset();
        Activity activity = Pages.start(Html31474.class, null);
        // An item id the activity does not handle must return false.
        assertFalse(shadowOf(activity).clickMenuItem(android.R.id.copy));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
