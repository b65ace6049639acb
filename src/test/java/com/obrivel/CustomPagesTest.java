/*
 * Robolectric tests of custom pages and the in-app browser. A page is read back from the web
 * view's last loadDataWithBaseURL call. Page links are tapped through the "activity" JavaScript
 * bridge on a separate thread, the way the web view calls it. The tests cover the page HTML frame,
 * in-screen page history, the navbar link button, content pages sent to the browser, link handling
 * online and offline, and the browser's back handling. History sizes are read from MobApplication
 * to check which screens stay on the stack.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obrivel.jasmine.R;
import com.obrivel.screens.custompages.CustomPageScreen;
import com.obrivel.screens.menu.MenuScreen;
import com.obrivel.screens.misc.GlobalWebBrowser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

public class CustomPagesTest extends AppTest
{
    private static ShadowWebView webView(CustomPageScreen a_screen)
    {
        return shadowOf((WebView) a_screen.findViewById(R.id.CustomPageScreenWebView));
    }

    private static String html(CustomPageScreen a_screen)
    {
        ShadowWebView.LoadDataWithBaseURL l_data = webView(a_screen).getLastLoadDataWithBaseURL();
        // Returns "" before any load, so waitFor conditions can call contains safely.
        return l_data == null ? "" : l_data.data;
    }

    private CustomPageScreen openWelcome(MenuScreen a_menu) throws Exception
    {
        // Menu row 0 opens the custom page group in the sample data.
        final CustomPageScreen l_screen = openFromMenu(a_menu, 0);
        waitFor(() -> html(l_screen).contains("Welcome to our store"));
        return l_screen;
    }

    /**
     * Taps a page link as the page's script does: through the web view's bridge, on another thread.
     */
    private static void tapLink(CustomPageScreen a_screen, final String a_pageId) throws Exception
    {
        // The bridge name matches the onclick that wrapHtmlContentWithIndexedDiv writes. It must
        // be a separate object, not the activity.
        final Object l_bridge = webView(a_screen).getJavascriptInterface("activity");
        assertFalse(l_bridge instanceof Activity);
        final Method l_method = l_bridge.getClass().getMethod("gotoPageByTargetIdCallback", String.class);
        // Without @JavascriptInterface, page script cannot call the method on current Android
        // versions.
        assertNotNull(l_method.getAnnotation(JavascriptInterface.class));
        // The bridge class may not be public, so reflection needs access enabled.
        l_method.setAccessible(true);
        // Calling from a non-UI thread, as the web view does, means the screen must pass its UI
        // work to the main thread. join makes sure the call has returned before waitFor starts
        // idling the main looper.
        Thread l_thread = new Thread(() -> {
            try {
                l_method.invoke(l_bridge, a_pageId);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        l_thread.start();
        l_thread.join();
    }

    private static void showPage(final CustomPageScreen a_screen, String a_pageId, final String a_title) throws Exception
    {
        tapLink(a_screen, a_pageId);
        waitFor(() -> a_title.equals(a_screen.getTitle().toString()));
    }

    @Test
    public void theMenuItemShowsTheGroupsFirstPageAndItsItemsLinkToOtherPages() throws Exception
    {
        CustomPageScreen l_screen = openWelcome(launchMenu());
        String l_html = html(l_screen);
        assertEquals("Welcome", l_screen.getTitle().toString());
        assertTrue(l_html.startsWith("<html>"));
        // Item 1 has the bottom line and no target; item 2 targets page 2.
        assertTrue(l_html.contains("<div id=\"item1\" style=\"border-bottom:1px solid #c0c0c0\"><h2>Welcome to our store</h2></div>"));
        assertTrue(l_html.contains("<div id=\"item2\" onclick=\"activity.gotoPageByTargetIdCallback('2')\"><p>Visit our shop</p></div>"));
        // The custom CSS from the page data appears in the frame's style block.
        assertTrue(l_html.contains("a{color:#1E88E5;}"));

        showPage(l_screen, "2", "Our shop");
        assertTrue(html(l_screen).contains("Open every day"));
        // Back first walks the screen's own page history, then finishes the screen on the first
        // page.
        l_screen.onBackPressed();
        waitFor(() -> "Welcome".equals(l_screen.getTitle().toString()));
        l_screen.onBackPressed();
        assertTrue(l_screen.isFinishing());
    }

    @Test
    public void aPageWithAnExternalLinkAndTitleHasANavBarButtonThatOpensIt() throws Exception
    {
        CustomPageScreen l_screen = openWelcome(launchMenu());
        LinearLayout l_buttons = (LinearLayout) l_screen.findViewById(R.id.BaseScreenNavbarButtons);
        // The first page has no external link, so it has no navbar button.
        assertEquals(0, l_buttons.getChildCount());
        showPage(l_screen, "2", "Our shop");
        Button l_link = (Button) l_buttons.getChildAt(0);
        assertEquals("Map", l_link.getText().toString());
        l_link.performClick();
        // The link is passed on exactly as stored, without a scheme being added.
        assertEquals("www.example.com/map", shadowOf(l_screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPageHandledAsContentOpensItsLinkInTheBrowserInsteadOfTheScreen() throws Exception
    {
        MenuScreen l_menu = launchMenu();
        CustomPageScreen l_screen = openWelcome(l_menu);
        tapLink(l_screen, "3");
        // Page 3 is handled as content, so the custom page screen finishes and asks for the
        // browser.
        waitFor(() -> l_screen.isFinishing());
        GlobalWebBrowser l_browser = openNext(l_screen);
        WebView l_web = (WebView) l_browser.findViewById(R.id.globalbrowser);
        // The document link is URL-encoded into the Google Docs viewer URL.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fwww.example.com%2Fbrochure.pdf", shadowOf(l_web).getLastLoadedUrl());
        // Three history entries: the menu, the finished custom page (kept) and the browser.
        assertEquals(3, MobApplication.Instance().getHistory().size());

        l_browser.onBackPressed();
        assertTrue(l_browser.isFinishing());
        // Back from the browser starts the custom page again from its kept history entry.
        CustomPageScreen l_again = openNext(l_browser);
        waitFor(() -> html(l_again).contains("Welcome to our store"));
        assertEquals(2, MobApplication.Instance().getHistory().size());
        l_again.onBackPressed();
        assertTrue(l_again.isFinishing());
        // Leaving the first page starts nothing new; only the menu is left in history.
        assertNull(shadowOf(l_again).getNextStartedActivity());
        assertEquals(MenuScreen.class, MobApplication.Instance().getHistory().get(0).getPageClass());
        assertEquals(1, MobApplication.Instance().getHistory().size());
    }

    @Test
    public void aLinkInAPageOpensInTheAppOrTheDevicesBrowserOrWarnsWhenOffline() throws Exception
    {
        CustomPageScreen l_screen = openWelcome(launchMenu());
        showPage(l_screen, "2", "Our shop");
        WebView l_web = (WebView) l_screen.findViewById(R.id.CustomPageScreenWebView);
        // A relative link resolves under the cache directory as a file URL, and the screen turns
        // it back into http.
        String l_link = "file://" + MobApplication.Instance().getCacheDir() + "www.example.com/hours";
        webView(l_screen).getWebViewClient().shouldOverrideUrlLoading(l_web, l_link);
        Intent l_inApp = shadowOf(l_screen).getNextStartedActivity();
        assertEquals(GlobalWebBrowser.class.getName(), l_inApp.getComponent().getClassName());
        // The in-app browser gets the link through the "APP_External_Link" screen parameter.
        assertEquals("http://www.example.com/hours", MobApplication.Instance().getCurrentScreenParameters().get("APP_External_Link"));

        // The edit applies only to the page group loaded by the fresh launch that follows.
        editData("custompages.xml", "<openslinksinsideofapp>true", "<openslinksinsideofapp>false");
        l_screen = openWelcome(launchMenu());
        showPage(l_screen, "2", "Our shop");
        l_web = (WebView) l_screen.findViewById(R.id.CustomPageScreenWebView);
        webView(l_screen).getWebViewClient().shouldOverrideUrlLoading(l_web, l_link);
        // With in-app links off, the link goes to the device's browser as a VIEW intent.
        assertEquals("http://www.example.com/hours", shadowOf(l_screen).getNextStartedActivity().getDataString());

        ConnectivityManager l_connectivity = (ConnectivityManager) l_screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(l_connectivity).setActiveNetworkInfo(null);
        webView(l_screen).getWebViewClient().shouldOverrideUrlLoading(l_web, l_link);
        assertNull(shadowOf(l_screen).getNextStartedActivity());
        // Offline, nothing starts and a load-error toast appears instead.
        assertEquals(l_screen.getString(R.string.str_loaddataerror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBrowserShowsTheNoConnectionPageAndBackStopsThenGoesBackThenLeaves() throws Exception
    {
        MenuScreen l_menu = launchMenu();
        ConnectivityManager l_connectivity = (ConnectivityManager) l_menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo l_network = l_connectivity.getActiveNetworkInfo();
        shadowOf(l_connectivity).setActiveNetworkInfo(null);
        MobApplication.Instance().openPage(l_menu, GlobalWebBrowser.class, com.obrivel.utils.Utils.makeParams("APP_External_Link", "http://www.example.com/"));
        GlobalWebBrowser l_offline = openNext(l_menu);
        ShadowWebView l_offlineWeb = shadowOf((WebView) l_offline.findViewById(R.id.globalbrowser));
        assertNull(l_offlineWeb.getLastLoadedUrl());
        // Offline, the browser never loads the URL; it shows the no-connection text as HTML.
        assertTrue(l_offlineWeb.getLastLoadDataWithBaseURL().data.contains(l_menu.getString(R.string.str_globalbrowser_noconnection)));
        l_offline.finish();

        shadowOf(l_connectivity).setActiveNetworkInfo(l_network);
        MobApplication.Instance().openPage(l_menu, GlobalWebBrowser.class, com.obrivel.utils.Utils.makeParams("APP_External_Link", "http://www.example.com/", "APP_Custom_page_id", 3));
        GlobalWebBrowser l_browser = openNext(l_menu);
        WebView l_web = (WebView) l_browser.findViewById(R.id.globalbrowser);
        assertEquals("http://www.example.com/", shadowOf(l_web).getLastLoadedUrl());
        // A page start shows the waiting dialog.
        shadowOf(l_web).getWebViewClient().onPageStarted(l_web, "http://www.example.com/", null);
        shadowOf(l_web).setCanGoBack(true);
        Dialog l_waiting = ShadowDialog.getLatestDialog();
        // Back on the waiting dialog only dismisses it; it does not move the web history.
        l_waiting.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(l_waiting.isShowing());
        assertEquals(0, shadowOf(l_web).getGoBackInvocations());
        // While the web view can go back, back moves through its history. Once it cannot, back
        // finishes the screen.
        l_browser.onBackPressed();
        assertEquals(1, shadowOf(l_web).getGoBackInvocations());
        assertFalse(l_browser.isFinishing());
        shadowOf(l_web).setCanGoBack(false);
        l_browser.onBackPressed();
        assertTrue(l_browser.isFinishing());
        // The custom page id passed to openPage is still in the current screen parameters after
        // the browser finishes.
        assertEquals(3, MobApplication.Instance().getCurrentScreenParameters().get("APP_Custom_page_id"));
    }
}
