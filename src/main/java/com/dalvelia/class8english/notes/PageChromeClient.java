/*
 * Serves Html31476's WebView by granting each database quota request twice the estimated size. It
 * allows geolocation only when the page's geolocationEnabled flag is set.
 */
package com.dalvelia.class8english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class PageChromeClient extends WebChromeClient {
    final Html31476 page;
	
	PageChromeClient(Html31476 parent) {
		page = parent;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebChromeClient#onExceededDatabaseQuota(java.lang.String, java.lang.String, long, long, long, android.webkit.WebStorage.QuotaUpdater)
	 */
	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The new quota doubles the estimate. For example, an estimate of 5 MB yields a 10 MB
        // quota, whatever the current quota and total.
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
	}
	
	/* (non-Javadoc)
	 * @see android.webkit.WebChromeClient#onGeolocationPermissionsShowPrompt(java.lang.String, android.webkit.GeolocationPermissions.Callback)
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
	    // Grants access without retaining the decision, so the next request asks again. When the
	    // flag is off, the callback is never invoked.
	    if (page.geolocationEnabled) {
	        callback.invoke(origin, true, false);	    	
	    }
	}

}// PageChromeClient
