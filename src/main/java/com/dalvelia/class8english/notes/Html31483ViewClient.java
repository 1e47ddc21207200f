/*
 * Steers navigation in the host's WebView and reflects page loading in the host's progress
 * display. shouldOverrideUrlLoading tries, in order, activity URLs, dial links, other app schemes
 * and the open-externally setting, and only then loads the URL in the WebView itself. The last URL
 * it handles is recorded in lastUrl.
 */
package com.dalvelia.class8english.notes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class Html31483ViewClient extends WebViewClient {
    final Html31483 host;
    String lastUrl = "";

    Html31483ViewClient(Html31483 html) {
        this.host = html;
    }

    @Override
    public final void onPageFinished(WebView wv, String urlString) {
        host.showProgressOnMenuCreate = false;
        host.hideProgress();
        // Flushes in-memory cookies to storage once each page has finished loading.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public final void onPageStarted(WebView wv, String urlString, Bitmap icon) {
        host.showProgressOnMenuCreate = true;
        host.showProgress();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView wv, String urlString) {
        if (urlString != null && !urlString.equals("")) {
            final String scheme = Uri.parse(urlString).getScheme();
            // Returns early only when the helper recognises the URL and also manages to start an
            // activity for it; otherwise the scheme checks continue.
            if (UrlHelper.isActivityUrl(urlString) && UrlHelper.startActivityForUrl(host, urlString)) {
                return true;
            }
            if ("tel".equals(scheme)) {
                try {
                    host.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(urlString)));
                    lastUrl = urlString;
                } catch (Exception ex) {
                    Toast.makeText(host.getApplicationContext(),
                            R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
                }
                // The URL is consumed even when no dialer exists, so the WebView never tries to
                // load a tel: URL.
                return true;
            }
            if ("mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme)
                    || "vnd.youtube".equals(scheme)) {
                try {
                    host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
                } catch (Exception ex) {
                    wv.loadUrl(urlString);
                }
                lastUrl = urlString;
                return true;
            }
        }
        if (host.openLinksExternally) {
            try {
                if (URLUtil.isAssetUrl(urlString)) {
                    wv.loadUrl(urlString);
                } else {
                    UrlHelper.openExternal(wv.getContext(), urlString);
                }
            } catch (Exception ex) {
                wv.loadUrl(urlString);
            }
            lastUrl = urlString;
            return true;
        }
        // Returning false lets the WebView load this one asset URL by itself.
        if (urlString.equals("file:///android_asset/webkit/")) {
            return false;
        }
        // about:blank is replaced by the previous URL: after page A is loaded here, a jump to
        // about:blank reloads A, and lastUrl stays A.
        if (urlString.equals("about:blank")) {
            wv.loadUrl(lastUrl);
        } else {
            wv.loadUrl(urlString);
            lastUrl = urlString;
        }
        return true;
    }
}
