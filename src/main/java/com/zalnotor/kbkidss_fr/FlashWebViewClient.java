/*
 * Serves as the WebView client for MyWebView. When a page finishes, it scans the view's children
 * for the plugin's paint surface and stores it in MyWebView.flashSurface. It keeps all link
 * navigation inside the stored view, and only logs scale changes before the default handling.
 */
package com.zalnotor.kbkidss_fr;

import android.util.Log;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FlashWebViewClient extends WebViewClient {
	private MyWebView webView;

    FlashWebViewClient(MyWebView webView) {
        this.webView = webView;
    }

    // Finds the Flash plugin's drawing surface and keeps it out of the media overlay layer.
    @Override
    public final void onPageFinished(WebView view, String url) {
        // Assumes the view is a MyWebView; any other WebView would raise a ClassCastException.
        MyWebView myWebView = (MyWebView)view;
        int i = 0;

        while(true) {
            if(i >= myWebView.getChildCount()) {
                return;
            }

            // Matched by class name string, case-insensitively; only the first match is stored,
            // and if none matches flashSurface is left as it was.
            if(myWebView.getChildAt(i).getClass().getName().equalsIgnoreCase("com.adobe.flashplayer.FlashPaintSurface")) {
                myWebView.flashSurface = (SurfaceView)myWebView.getChildAt(i);
                myWebView.flashSurface.setZOrderMediaOverlay(false);
                return;
            }

            ++i;
        }
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
        Log.d("button", "onScaleChanged");
        super.onScaleChanged(view, oldScale, newScale);
    }

    /**
     * Every navigation is reloaded into the stored MyWebView and reported as handled, so links
     * stay in this view.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.webView.loadUrl(url);
        return true;
    }
}
