/*
 * Hands each download the WebView starts to another app: the URL is put in an ACTION_VIEW intent
 * and started from the stored context, so whichever installed app resolves the URL deals with it.
 */
package com.dalvelia.class8english.notes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadListener31500 implements DownloadListener {
    final Context context;

    DownloadListener31500(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The user agent, content disposition, MIME type and length are ignored; only the URL
        // decides which app is chosen.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can view the URL: the download is not opened.
        }
    }
}
