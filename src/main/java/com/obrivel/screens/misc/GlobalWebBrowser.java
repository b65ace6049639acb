/*
 * Shows a web page inside the app, taking its address from the current screen parameter
 * APP_External_Link. Without connectivity it loads a local HTML message instead. The inner
 * WebClient shows the waiting message and sets m_isLoading when a page starts, then clears both
 * when it finishes. onBackPressed reads that flag to choose between stopping the load, going back
 * in the web history, or passing the page id to the previous screen and closing.
 */
package com.obrivel.screens.misc;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obrivel.MobApplication;
import com.obrivel.controls.JWebView;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseScreen;
import com.obrivel.utils.Utils;

@SuppressLint("SetJavaScriptEnabled") 
public class GlobalWebBrowser extends BaseScreen<LinearLayout>
{
	
	JWebView m_webView;
	/**
	 * Created with the screen, so it exists before initializeScreenAfterCreatedView attaches it to
	 * the web view.
	 */
	WebClient m_webClient = new WebClient();
	/**
	 * Set true by onPageStarted and false by onPageFinished or by a back press that stops the
	 * load.
	 */
	boolean m_isLoading = false;
	
	@Override
	public int getBaseObrivelLayoutResourceId() {
		return R.layout.globalwebbrowser;
	}

	@Override
	protected void initializeScreenAfterCreatedView()
	{
		m_webView = ((JWebView) findViewById(R.id.globalbrowser));
		if (m_webView != null)
		{
			m_webView.setWebViewClient(m_webClient);
			m_webView.getSettings().setJavaScriptEnabled(true);
		    if (MobApplication.Instance().getAppTheme().getTypeIsLight())
		        m_webView.setBackgroundColor(0xFFFAFAFA);
		    else
			    m_webView.setBackgroundColor(0xFF333333);

			if (MobApplication.Instance().thereIsConnectivity())
			{				
				String l_link = Utils.safeConvertToString(MobApplication.Instance().getCurrentScreenParameters().get("APP_External_Link"));
				// The check is case-sensitive, so a link ending in ".PDF" takes the plain branch.
				// Both branches load the same URL; the PDF branch also zooms out to the page width
				// with the wide viewport.
				if (l_link.endsWith(".pdf")) {
				    m_webView.getSettings().setLoadWithOverviewMode(true);
				    m_webView.getSettings().setUseWideViewPort(true);
				    m_webView.loadUrl(l_link);
				} else {
				    m_webView.loadUrl(l_link);
				}
			}
			else	// no connection available
			{
				String l_noConnHtml = Utils.wrapWithHtmlFrame("<p>" + this.getResources().getString(R.string.str_globalbrowser_noconnection) + "</p>", 14, MobApplication.Instance().getAppTheme().getPrimarytextcolor(), 10, MobApplication.Instance().getDatasource().getServerVariables().getCustomcssrules());
				// Setting utf-8 here makes the localised message decode correctly before the
				// generated HTML is loaded.
				m_webView.getSettings().setDefaultTextEncodingName("utf-8");
				m_webView.loadHtmlFromString(l_noConnHtml);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// A back press during loading only stops the load. A later press goes back in the web
		// history, and only when no history remains does the screen close.
		if (m_isLoading) {
			m_webView.stopLoading();
			m_isLoading = false;
		} else if (m_webView.canGoBack()) {
			m_webView.goBack();
		} else {
			movePageParamsData();
			super.onBackPressed();
		}
	}
	
	private void movePageParamsData() {
		// A missing or non-numeric page id is passed on as whatever Utils.safeConvertToInt yields
		// for it.
		Utils.passParamsToPreviousScreen("APP_Custom_page_id", Utils.safeConvertToInt(MobApplication.Instance().getCurrentScreenParameters().get("APP_Custom_page_id")));
	}	
	
	private class WebClient extends WebViewClient
	{
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) { 
	    	super.onPageStarted(view, url, favicon);
	    	MobApplication.Instance().ShowWaitingMessage(GlobalWebBrowser.this);
	    	m_isLoading = true;
	    }
	     
	    @Override
	    public void onPageFinished(WebView view, String url) {         
	    	super.onPageFinished(view, url);
	    	MobApplication.Instance().HideWaitingMessage();
	    	m_isLoading = false;
	    }
	     
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    }
	}
    
	
}
