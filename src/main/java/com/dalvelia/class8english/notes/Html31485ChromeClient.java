/*
 * Handles database-quota and geolocation prompts from the host's WebView.
 */
package com.dalvelia.class8english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class Html31485ChromeClient extends WebChromeClient {
    final Html31485 host;

    Html31485ChromeClient(Html31485 html) {
        this.host = html;
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
            long estimatedDatabaseSize,
            long totalQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // Grants double the estimated size, so an estimate of 5 MB becomes a 10 MB quota.
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants the permission without retaining it (the third argument is false); if
        // geolocationEnabled is off, the callback is not invoked at all.
        if (this.host.geolocationEnabled) {
            callback.invoke(origin, true, false);
        }
    }
}
