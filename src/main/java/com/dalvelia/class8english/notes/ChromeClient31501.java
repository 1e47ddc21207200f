/*
 * Answers a WebView's storage quota and geolocation requests for its host activity, without
 * showing the user a dialog.
 */
package com.dalvelia.class8english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class ChromeClient31501 extends WebChromeClient {
    final Html31501 host;

    ChromeClient31501(Html31501 html) {
        this.host = html;
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
            long estimatedDatabaseSize,
            long totalQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // The new quota is twice the estimated size, so 3 MB estimated gives 6 MB; the current and
        // total quotas are ignored.
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants access without remembering it, and only while the host's geolocationEnabled is
        // set.
        if (this.host.geolocationEnabled) {
            callback.invoke(origin, true, false);
        }
    }
}
