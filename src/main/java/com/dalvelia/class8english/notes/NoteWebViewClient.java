/*
 * Routes page navigation for an Html31478 host's WebView: it toggles the host's progress indicator
 * around page loads, hands activity URLs and tel, mailto, geo, market and vnd.youtube links to
 * other activities, and loads the rest either externally or in the WebView itself. Whether
 * ordinary links leave the app depends on the host's openLinksExternally flag, read on each
 * navigation. lastUrl records the most recent URL dispatched so that an about:blank navigation can
 * reload it.
 */
package com.dalvelia.class8english.notes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class NoteWebViewClient extends WebViewClient {
    final Html31478 host;
    /**
     * Most recent URL this client dispatched; read back when a page navigates to about:blank.
     */
    String lastUrl = "";

    NoteWebViewClient(Html31478 html) {
        this.host = html;
    }

    @Override
    public final void onLoadResource(WebView wv, String urlString) {
    }

    @Override
    public final void onPageFinished(WebView wv, String urlString) {
        // Clears the flag before hiding the indicator so the host sees loading as finished; the
        // cookie sync then persists cookies set by the page.
        host.progressOnCreate = false;
        host.hideProgress();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public final void onPageStarted(WebView wv, String urlString, Bitmap icon) {
        // Marks loading in progress before the indicator appears; onPageFinished undoes both.
        host.progressOnCreate = true;
        host.showProgress();
    }

    @Override
    public final void onReceivedError(WebView wv, int errCode, String desc,
            String failingUrl) {
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView wv, String urlString) {
        return super.shouldInterceptRequest(wv, urlString);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView wv, String urlString) {
        // Stays true in every branch except the webkit asset URL, so the WebView's own loading is
        // suppressed for nearly every link and this method loads pages itself.
        boolean isLoaded = true;
        if (urlString != null && !urlString.equals("")) {
            final Uri uri = Uri.parse(urlString);
            final String scheme = uri != null ? uri.getScheme() : null;
            // startActivityForUrl is only tried for URLs UrlHelper recognizes; a successful start
            // ends handling without touching lastUrl.
            boolean isUIActivityStarted = UrlHelper.isActivityUrl(urlString) && UrlHelper.startActivityForUrl(
                    host, urlString);
            if (isUIActivityStarted) {
                return isLoaded;
            }
            if (scheme != null) {
                if (scheme.equals("tel")) {
                    try {
                        final Intent dialIntent = new Intent(
                                Intent.ACTION_DIAL, Uri.parse(urlString));
                        host.startActivity(dialIntent);
                        lastUrl = urlString;
                        return isLoaded;
                    } catch (Exception ex) {
                        // When no dialer can start, a short toast reports it and the page stays
                        // where it is.
                        Toast.makeText(host.getApplicationContext(),
                                R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
                    }
                    return isLoaded;
                }
                if (scheme.equals("mailto") || scheme.equals("geo")
                        || scheme.equals("market")) {
                    try {
                        final Intent viewIntent = new Intent(
                                Intent.ACTION_VIEW, Uri
                                        .parse(urlString));
                        host.startActivity(viewIntent);
                        lastUrl = urlString;
                        return isLoaded;
                    } catch (Exception ex) {
                        // If no activity accepts the link, the WebView tries to load it itself.
                        wv.loadUrl(urlString);
                        lastUrl = urlString;
                    }
                    return isLoaded;
                }
                if (scheme.equals("vnd.youtube")) {
                    try {
                        final Intent viewIntent = new Intent(
                                Intent.ACTION_VIEW, Uri
                                        .parse(urlString));
                        host.startActivity(viewIntent);
                        lastUrl = urlString;
                        return isLoaded;
                    } catch (Exception ex) {
                        wv.loadUrl(urlString);
                        lastUrl = urlString;
                    }
                    return isLoaded;
                }
            }
        }
        // Reached for URLs of any scheme not handled above; asset URLs still load inside the
        // WebView.
        if (host.openLinksExternally) {
            try {
                if (URLUtil.isAssetUrl(urlString)) {
                    wv.loadUrl(urlString);
                    lastUrl = urlString;
                    return isLoaded;
                }
                UrlHelper.openExternal(wv.getContext(), urlString);
                lastUrl = urlString;
                return isLoaded;
            } catch (ActivityNotFoundException ex) {
                wv.loadUrl(urlString);
                lastUrl = urlString;
            } catch (Exception ex) {
                wv.loadUrl(urlString);
                lastUrl = urlString;
            }
            return isLoaded;
        }
        // Returning false here lets the WebView load the asset webkit directory itself.
        if (urlString.equals("file:///android_asset/webkit/")) {
            isLoaded = false;
        } else {
            if (urlString.equals("about:blank")) {
                // A blank page reloads the last visited URL instead.
                wv.loadUrl(lastUrl);
                urlString = lastUrl;
            } else {
                // Any other URL loads in place and becomes the URL an about:blank navigation
                // returns to.
                wv.loadUrl(urlString);
                lastUrl = urlString;
            }
        }
        return isLoaded;
    }
}
