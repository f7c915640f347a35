package com.zalnotor.kbkidss_fr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.webkit.WebView;

/**
 * The player's WebView; keeps the Flash plugin's drawing surface once the page has found it.
 */
public class MyWebView extends WebView {

	SurfaceView flashSurface;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
