/*
 * Handles WebView chrome callbacks for an Html31478 host, enlarging web database quota on demand
 * and answering geolocation prompts from the host's geolocationEnabled flag.
 */
package com.dalvelia.class8english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class NoteWebChromeClientA extends WebChromeClient {
    final Html31478 host;

    NoteWebChromeClientA(Html31478 html) {
        this.host = html;
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
            long estimatedDatabaseSize,
            long totalQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // Doubles the estimate: 5 MB estimated becomes a 10 MB quota.
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (this.host.geolocationEnabled) {
            // Allows the origin for this request only; a false flag leaves the callback uninvoked.
            callback.invoke(origin, true, false);
        }
    }
}
