/*
 * Shows a server-defined custom page. Either HTML built from the page's items appears in a web
 * view, or, when the page is handled as a link, the screen forwards to GlobalWebBrowser. Nested
 * navigation between custom pages is kept in the m_pageNav stack, whose top is the page currently
 * shown. The stack is also stored under "pagenav" in the last history item, so a new instance
 * restores it in its constructor. Page script calls gotoPageByTargetIdCallback through the
 * "activity" interface, which pushes the target id and reloads, and Back pops one level and
 * reloads. loadData selects mCurrentPageEntity and builds mMainHtmlContent, which setupWidgets and
 * getNavbarButtons then read.
 */
package com.obrivel.screens.custompages;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obrivel.MobApplication;
import com.obrivel.controls.JWebView;
import com.obrivel.controls.NavbarButton;
import com.obrivel.entities.CustomPage;
import com.obrivel.entities.CustomPageItem;
import com.obrivel.enums.UIButtonSize;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseListScreen;
import com.obrivel.screens.misc.GlobalWebBrowser;
import com.obrivel.utils.HistoryItem;
import com.obrivel.utils.Logger;
import com.obrivel.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

@SuppressWarnings("unused")
public class CustomPageScreen extends
		BaseListScreen<CustomPageItem, WebView> {

	/**
	 * Set from a positive APP_Custom_page_id parameter and handed on to GlobalWebBrowser when the
	 * page is opened as a link.
	 */
	private int m_runningCustomPage = -200;// -200 means no page was loaded
	private CustomPage mCurrentPageEntity = null;
	private JWebView m_webView;
	private String mMainHtmlContent;
	/**
	 * Top element is the id of the custom page being shown; an empty stack means no page was
	 * reached through in-page links.
	 */
	private Stack<Integer> m_pageNav;

	public CustomPageScreen() {
		super();
		// The constructor requires a non-empty history, since it reads the last entry
		// unconditionally.
		m_pageNav = new Stack<Integer>();

		// Repopulate Page Nav; Atempt to load previous screen from screen stack
		HistoryItem l_historyItem = MobApplication.Instance().getHistory()
				.get(MobApplication.Instance().getHistory().size() - 1);
		// When that entry belongs to this screen and carries "pagenav", the stored stack object
		// itself is reused, so later pushes and pops change that same object.
		if (l_historyItem.getPageClass().equals(CustomPageScreen.class)
				&& (l_historyItem.getPageParameters()
						.containsKey("pagenav"))) {
			m_pageNav = (Stack<Integer>) l_historyItem.getPageParameters().get(
					"pagenav");

		}
	}

	private int getCurrentPageId() {
		// Returns -1 for an empty stack, otherwise the top; for example, a stack holding 5 then 9
		// gives 9.
		return m_pageNav.size() == 0 ? -1 : m_pageNav
				.get(m_pageNav.size() - 1);
	}

	@Override
	protected boolean loadData() {
		Boolean l_exit = false;

		try {
			Logger.Instance().info("CustomPageScreen -> executing loadData()");
			// check if we already have custom pages, if not load them....
			int l_curGroupId = Utils.safeConvertToInt(MobApplication
					.Instance().getCurrentScreenParameters()
					.get("APP_Custom_page_menu_id"));

			// The group's custom pages are fetched only when the stack gives no id or that id is
			// not yet in the datasource; l_exit then holds that result until a later call replaces
			// it.
			if ((getCurrentPageId() == -1)
					|| (MobApplication.Instance().getDatasource()
							.getCustomPageWithId(getCurrentPageId()) == null)) {
				l_exit = MobApplication.Instance().getDataProvider()
						.loadCustomPages(this, l_curGroupId);
			}

			//Menu click send the Custom Page Id parameter with a bigger number than zero, 
			//this is to check if this page screen instance already loaded a Custom Page or not. 
			int l_curPageId = Utils.safeConvertToInt(MobApplication
										.Instance().getCurrentScreenParameters()
										.get("APP_Custom_page_id"));				
			
			// A positive id marks a fresh menu tap. It is removed after use, so reloads such as
			// Back or an in-page link take the else branch and use the stack top instead.
			if (l_curPageId > 0){
				m_runningCustomPage = l_curPageId;
				MobApplication.Instance().getCurrentScreenParameters().remove("APP_Custom_page_id");
				
				mCurrentPageEntity = MobApplication.Instance()
						.getDatasource().getCustomPageWithId(l_curPageId);
				
			}
			else {
				mCurrentPageEntity = MobApplication.Instance()
										.getDatasource()
										.getCustomPageWithId(getCurrentPageId());	
			}
				

			// When a page is found its items are loaded, and this result replaces l_exit.
			if (mCurrentPageEntity!=null) {

				int l_pageId = mCurrentPageEntity.getId();
				l_exit = MobApplication
						.Instance()
						.getDataProvider()
						.loadInfoPageItemsForInfoPagesId(
								this,
								l_pageId);

			}

			// Reset on every load, so a page without items leaves an empty string for setupWidgets
			// to render.
			mMainHtmlContent = "";
			List<CustomPageItem> l_items = getEntities();
			StringBuffer l_strBuffer = new StringBuffer();
			if (l_items != null && l_items.size() > 0) {
				// Each item is wrapped in a div indexed by its id, target page id and bottom-line
				// flag, and the wrapped items are joined in list order.
				for (CustomPageItem l_item : l_items) {
					String l_html = l_item.getValue();
					int l_id = l_item.getId();
					int l_targetId = l_item.getTargetpageid();
					Boolean l_hasBottom = l_item.getHasbottomline();

					String l_wrapped = Utils.wrapHtmlContentWithIndexedDiv(this, l_html, l_id, l_targetId, l_hasBottom);

					l_strBuffer.append(l_wrapped);
				}
				// The joined body is framed once with font size 12, top margin 10, the theme's
				// primary text color and the server's custom CSS rules.
				int l_fontSize = 12;
				int l_topMargin = 10;
				String l_customCss = MobApplication.Instance()
						.getDatasource().getServerVariables()
						.getCustomcssrules();
				String l_color = MobApplication.Instance().getAppTheme()
						.getPrimarytextcolor();
				mMainHtmlContent = l_strBuffer.toString();
				mMainHtmlContent = Utils.wrapWithHtmlFrame(
						mMainHtmlContent, l_fontSize, l_color,
						l_topMargin, l_customCss);

				Logger.Instance().info("CustomPageScreen -> about to finish executing loadData()");
			}
		} catch (Exception e) {
			Logger.Instance().error("CustomPageScreen -> Load data", e);
		}

		// Returns the result of the last provider call that completed, or false when none did.
		return l_exit;
	}

	private void pushPageNav(int a_page) {
		// After each change the stack is written back to the last history item, but only if that
		// item belongs to this screen, so a new instance can restore the same navigation.
		m_pageNav.push(a_page);

		HistoryItem l_historyItem = MobApplication.Instance().getHistory()
				.get(MobApplication.Instance().getHistory().size() - 1);
		if (l_historyItem.getPageClass().equals(CustomPageScreen.class)) {
			l_historyItem.getPageParameters().put("pagenav", m_pageNav);
		}
	}
	
	/**
	 * Stack.pop throws on an empty stack, so both callers first check that m_pageNav has elements.
	 */
	private void popPageNav() {
		m_pageNav.pop();

		HistoryItem l_historyItem = MobApplication.Instance().getHistory()
				.get(MobApplication.Instance().getHistory().size() - 1);
		if (l_historyItem.getPageClass().equals(CustomPageScreen.class)) {
			l_historyItem.getPageParameters().put("pagenav", m_pageNav);
		}
	}

	@Override
	protected List<CustomPageItem> getEntities() {
		// Items come from the datasource's shared list and are returned only once a page entity
		// has been selected; otherwise null, which loadData treats as having no content.
		return mCurrentPageEntity != null ? MobApplication.Instance()
				.getDatasource().getCustomPageItems() : null;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initializeScreenAfterCreatedView() {

		setTitle("");

		m_webView = (JWebView) findViewById(R.id.CustomPageScreenWebView);
		// Blanking first keeps the previous page's content from showing while new content loads.
		m_webView.loadUrl("about:blank");// clear webview

		// background color
		if (MobApplication.Instance().getAppTheme().getTypeIsLight()) {
			// Near-white background for light themes, dark grey otherwise.
			m_webView.setBackgroundColor(0xfffafafa);
		} else {
			m_webView.setBackgroundColor(0xff333333);
		}

		// load other options
		m_webView.getSettings().setJavaScriptEnabled(true);
		// the page's script reaches only the page link callback, not the activity
		m_webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void gotoPageByTargetIdCallback(String a_pageTargetId) {
				CustomPageScreen.this.gotoPageByTargetIdCallback(a_pageTargetId);
			}
		}, "activity");
		m_webView.getSettings().setDefaultTextEncodingName("utf-8");

		// Base initialization runs only after the web view is configured and the script interface
		// is attached.
		super.initializeScreenAfterCreatedView();
	}

	@Override
	protected void setupWidgets() {

		try {
			Logger.Instance().info("CustomPageScreen -> executing setupWidgets()");
			if (mCurrentPageEntity != null) {
				MobApplication.Instance().setCurrentApplicationTitle(
						mCurrentPageEntity.getName());

				// A link-type page normalizes its external link, removes itself from navigation
				// and opens GlobalWebBrowser with the link and the running page id.
				if (mCurrentPageEntity.getHandlelinkascontent()) {
					Logger.Instance().info("CustomPageScreen -> about to load URL in webview... -> Showing loading dialog");
					MobApplication.Instance().ShowWaitingMessage(this);
					// load content from link
					String l_link = mCurrentPageEntity.getExternallink();

					// add http is server didn't
					if (!l_link.toLowerCase(Locale.US).startsWith("http"))
						l_link = "http://" + l_link;

					if (l_link.endsWith(".pdf")) {
						l_link = "http://docs.google.com/gview?embedded=true&url="
								+ Uri.encode(l_link);
					}

					Logger.Instance().info("CustomPageScreen -> url to load: " + l_link);
					
					// With an empty stack the screen's own history entry is dropped; otherwise
					// only the top page id is popped and the entry stays.
					if (m_pageNav.size() == 0) {
						MobApplication.Instance().getHistory()
								.remove(
										MobApplication.Instance()
												.getHistory().size() - 1);
					} else {
						popPageNav();
					}
					
					//open custom page in the global browser
					MobApplication.Instance().killPreviousScreen();
					// The previous screen is killed first and then this screen is registered as
					// the new previous screen, before the browser opens.
					MobApplication.Instance().setPreviousScreen(this);
					MobApplication.Instance().setCurrentApplicationTitle(
							getTitle().toString());
					

					MobApplication.Instance().openPage(
							this,

							GlobalWebBrowser.class,
							Utils.makeParams(
									"APP_External_Link",
									l_link, 
									"APP_Custom_page_id", m_runningCustomPage),
							true, false, 0);

				} else {
					Logger.Instance().info("CustomPageScreen -> about to load HTML to webview...");
					m_webView.loadHtmlFromString(mMainHtmlContent);
				}

				// implement the WebViewClient and override the
				// shouldOverrideUrlLoading method
				WebViewClient l_webClient = new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(
							WebView a_webview, String a_url) {
						// Without connectivity a toast is shown and the link is not followed.
						// Returning true in every case means the web view never loads a clicked
						// URL itself.
						if (!MobApplication.Instance()
								.thereIsConnectivity()) {
							Toast.makeText(
									CustomPageScreen.this,
									getResources().getString(
											R.string.str_loaddataerror),
									Toast.LENGTH_LONG).show();
						} else {

							String l_url = a_url.replace(
									MobApplication.Instance().getCacheDir(),
									"http://").replace("file://", "");

							if (l_url.toLowerCase(Locale.US).endsWith(".pdf")) {
								l_url = "http://docs.google.com/gview?embedded=true&url="
										+ Uri.encode(l_url);
							}

							// The page's own flag decides between the in-app browser, titled with
							// the page's link title, and Utils.openUrl.
							if (mCurrentPageEntity.getOpenslinksinsideofapp()) {
								MobApplication
										.Instance()
										.openPage(
												CustomPageScreen.this,
												GlobalWebBrowser.class,
												Utils.makeParams(
														"APP_External_Link",
														l_url,
														"APP_External_Link_Title",
														mCurrentPageEntity
																.getLinktitle()));
							} else {
								Utils.openUrl(CustomPageScreen.this, l_url);
							}
						}
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						Logger.Instance().info(
								"Web view finished loading!!!");
						// Hides the waiting message shown before a link load or by
						// AsyncReInitializeScreen.
						MobApplication.Instance().HideWaitingMessage();
					}

				};
				m_webView.setWebViewClient(l_webClient);

				// setup navbar stuff
				setupNavBar();

			}
		} catch (Exception e) {
			Logger.Instance().error("CustomPageScreen -> setupWidgets()",
					e);
		}

	}

	public void gotoPageByTargetIdCallback(String a_pageTargetId) {
		Logger.Instance().info(
				"gotoPageByTargetIdCallback() -> Javascript calling "
						+ a_pageTargetId);
		
		// Only ids above 0 cause navigation.
		final int l_curPageId = Utils.safeConvertToInt(a_pageTargetId);				
		if (l_curPageId > 0){
			// the page's script calls in on the web view's thread; the page changes on the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					// Pushing before the reload lets loadData find the new id as the stack top.
					pushPageNav(l_curPageId);

					new AsyncReInitializeScreen().execute ();
				}
			});
		}
	}
	

	@Override
	public int getBaseObrivelLayoutResourceId() {

		return R.layout.custompagescreen;
	}

	@Override
	public void onBackPressed() {
		Boolean l_continueWithSuper = true;
		// While in-page navigation is active, Back pops one level and reloads in place; with an
		// empty stack or no web view the normal back handling runs.
		if (m_webView != null && m_pageNav.size() > 0) {
			l_continueWithSuper = false;

			// reset page navigation
			if (m_pageNav.size() > 0) {
				popPageNav();
			}
			//reload custom pages
			setTitle("");
			m_webView.loadUrl("about:blank");// clear webview
			reloadData();
		}

		if (l_continueWithSuper) {
			super.onBackPressed();
		}
	}

	@Override
	protected void clearWidgets() {

	}

	@Override
	protected List<Object> getNavbarButtons() {

		List<Object> l_result = new ArrayList<Object>();

		// The link button appears only for pages rendered as HTML whose external link and link
		// title are both non-empty.
		if ((mCurrentPageEntity != null)
				&& (mCurrentPageEntity.getHandlelinkascontent() == false)
				&& (mCurrentPageEntity.getExternallink().equalsIgnoreCase("") == false)
				&& (mCurrentPageEntity.getLinktitle().equalsIgnoreCase("") == false)) {
			// add the external link button
			final NavbarButton l_btnLink = new NavbarButton(this,
					UIButtonSize.UIBSize_Medium,
					mCurrentPageEntity.getLinktitle());
			l_btnLink.forceFixMe(UIButtonSize.UIBSize_Medium,
					mCurrentPageEntity.getLinktitle());
			l_btnLink.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					String l_url = mCurrentPageEntity.getExternallink();
					if (l_url.toLowerCase(Locale.US).endsWith(".pdf")) {
						l_url = "http://docs.google.com/gview?embedded=true&url="
								+ Uri.encode(l_url);
					}

					Utils.openUrl(CustomPageScreen.this, l_url);
				}
			});
			l_result.add(l_btnLink);

		}

		// including all buttons to common list
		return l_result;

	}

	/**
	 * doInBackground does no work; the task only shows the waiting message first and then, back on
	 * the UI thread, blanks the web view and reloads the data.
	 */
	private class AsyncReInitializeScreen extends AsyncTask<String, Integer, Long> {
	    
	    protected Long doInBackground(String ... a_params) {
	        return 1L;
	    }

	    protected void onPreExecute() {
			MobApplication.Instance().ShowWaitingMessage(
					CustomPageScreen.this);
	    }

	    protected void onPostExecute(Long a_result) {
			MobApplication.Instance().HideWaitingMessage();
			
			setTitle("");
			m_webView.loadUrl("about:blank");// clear webview
			reloadData();
	    }
	}
}
