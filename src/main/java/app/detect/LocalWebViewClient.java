/*
 * A WebViewClient that answers every intercepted request with an empty-bodied response, whose MIME
 * type is an unscrambled string and whose encoding is IntegrityChecker's charset. Before
 * answering, it logs any request whose URI has a path but does not match a fixed host, scheme and
 * path.
 */
package app.detect;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

import util.ChallengeUtils;

public class LocalWebViewClient extends WebViewClient {
    public boolean isLocalUri(Uri uriIn) {
        // All three parts must match, ignoring case; a null host, scheme or path makes its
        // comparison false.
        return ChallengeUtils.unscrambleText(-47, "").equalsIgnoreCase(uriIn.getHost()) && ChallengeUtils.unscrambleText(5, "").equalsIgnoreCase(uriIn.getScheme()) && ChallengeUtils.unscrambleText(6, "").equalsIgnoreCase(uriIn.getPath());
    }

    public final WebResourceResponse buildLocalResponse(Uri uri) {
        // Only non-matching URIs that have a path are logged; the same empty response is returned
        // either way.
        if(!isLocalUri(uri) && uri.getPath() != null) {
            IntegrityChecker.INSTANCE.logMessage(ChallengeUtils.unscrambleWithKey("", 5) + uri.toString());
        }
        return new WebResourceResponse(ChallengeUtils.unscrambleWithKey("", 2079), IntegrityChecker.CHARSET.toString(), new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The older callback returns null for a null URL, which leaves loading to the WebView.
        return url == null ? null : buildLocalResponse(Uri.parse(url));
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return buildLocalResponse(request.getUrl());
    }
}
