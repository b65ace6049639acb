/*
 * Loads HTML strings against the cache directory as base URL, so relative references such as an
 * image file name resolve to files saved there.
 */
package com.obrivel.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.obrivel.MobApplication;

/**
 * A web view that shows HTML the app builds, with the app's cache folder as its base URL.
 */
public class JWebView extends WebView
{
    public JWebView(Context a_context, AttributeSet a_attrs)
    {
        super(a_context, a_attrs);
    }

    public void loadHtmlFromString(String a_html)
    {
        // getCacheDir reads the current screen, so one must be set in MobApplication first.
        loadDataWithBaseURL("file://" + MobApplication.Instance().getCacheDir(), a_html, "text/html", "utf-8", null);
    }
}
