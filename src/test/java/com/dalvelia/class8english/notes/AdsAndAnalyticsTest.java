/*
 * Robolectric tests for the interstitial ad helpers and the analytics log they write to. Each test
 * starts an activity through Pages, reaches its ad helper through the static map in
 * ActivityLifecycleHelper, and checks the helper's state against messages logged under the
 * AnalyticsTracker tag. Some log entries and state changes only appear after the main looper is
 * idled or AnalyticsTracker.dispatch is called. Those calls therefore come before the assertions
 * that depend on them.
 */
package com.dalvelia.class8english.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {
    /**
     * Joins every message logged under the AnalyticsTracker tag, one per line, so a test can
     * search the whole log with contains.
     */
    private static String log() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * Reads the static helpers map by reflection. The cast assumes that the first helper
     * registered for the activity is a FacebookInterstitialHelper.
     */
    private static FacebookInterstitialHelper helperOf(Activity activity) {
        Map<Activity, List<InterstitialHelperBase>> helpers =
                ReflectionHelpers.getStaticField(ActivityLifecycleHelper.class, "helpers");
        return (FacebookInterstitialHelper) helpers.get(activity).get(0);
    }

    /**
     * Runs the tasks waiting on the main looper, where some logging and ad state changes are
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsOnStartShowsOnBackAndIsReleasedOnDestroy() {
        Activity activity = Pages.start(Html31487.class, null);
        FacebookInterstitialHelper helper = helperOf(activity);
        assertTrue(helper.isAdLoaded());
        assertTrue(log().contains("Facebook Interstitial (User Pool) / Ad loaded"));

        // A back press must show the loaded ad, log its dismissal, clear currentContext and finish
        // the activity.
        activity.onBackPressed();
        assertTrue(log().contains("Ad dismissed"));
        assertFalse(helper.isAdLoaded());
        assertNull(InterstitialHelperBase.currentContext);
        assertTrue(activity.isFinishing());

        // A second activity checks that destroying it leaves its helper with no loaded ad.
        ActivityController<? extends Activity> other = Pages.controller(Html31491.class, null).setup();
        FacebookInterstitialHelper released = helperOf(other.get());
        other.destroy();
        assertFalse(released.isAdLoaded());
    }

    @Test
    public void failedLoadIsLoggedAndReleased() {
        Activity activity = Pages.start(Html31499.class, null);
        FacebookInterstitialHelper helper = helperOf(activity);
        helper.loadAd(activity);
        helper.a(null, new com.facebook.ads.b());
        // Idling lets queued work from these calls run before the log and state are read.
        idle();
        assertTrue(log().contains("Ad failed"));
        assertFalse(helper.isAdLoaded());
        // With no ad loaded, showAd reports that nothing was shown.
        assertFalse(helper.showAd());
    }

    @Test
    public void onlyTheLatestAdCountsAsLoaded() {
        Activity activity = Pages.start(Html31474.class, null);
        FacebookInterstitialHelper helper = new FacebookInterstitialHelper("id");
        helper.loadAd(activity);
        helper.a(new com.facebook.ads.i(activity, "id"));
        // The state is checked before and after idling. It must stay unloaded until the looper
        // runs the queued work.
        assertFalse(helper.isAdLoaded());
        idle();
        assertTrue(helper.isAdLoaded());
    }

    @Test
    public void anEmptyPlacementLogsUnderItsOwnCategoryUntilDispatch() {
        Activity activity = Pages.start(Html31474.class, null);
        // Clearing the startup log leaves only this helper's messages to check.
        ShadowLog.reset();
        new FacebookInterstitialHelper("").loadAd(activity);
        idle();
        // Nothing from the empty placement is logged before dispatch.
        assertEquals("", log());
        AnalyticsTracker.dispatch();
        assertTrue(log().contains("Ad loaded"));
        // After dispatch, the entry carries neither the User Pool nor the ad network event label.
        assertFalse(log().contains("User Pool"));
        assertFalse(log().contains("ad network event"));
    }

    @Test
    public void pageStartAndStopReachTheLog() {
        // Setup, pause and stop must log a page start with its title, an ad network event and a
        // page stop.
        ActivityController<? extends Activity> controller = Pages.controller(Html31495.class, null).setup();
        controller.pause().stop();
        String log = log();
        assertTrue(log.contains("page start: HTML Archive (Html31495)"));
        assertTrue(log.contains("ad network event: Facebook Interstitial / Ad loaded"));
        assertTrue(log.contains("page stop: Html31495"));
    }
}
