/*
 * Holds one process-wide instance, made on the first Instance() call, which owns the theme,
 * datasource, data provider and menu manager. openPage appends each screen with its parameters to
 * m_history before starting its activity, so the started screen finds its parameters in the last
 * history item. Several methods use m_currentScreen as context or view root, so a screen must be
 * set first. Settings live in one private SharedPreferences file, and list settings are
 * comma-joined ids.
 */
package com.obrivel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obrivel.entities.AppTheme;
import com.obrivel.entities.MobileAppMenuItem;
import com.obrivel.screens.base.BaseScreen;
import com.obrivel.utils.HistoryItem;
import com.obrivel.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The state the app's screens share: the loaded data, the history of opened screens (the last one
 * is the current screen), the title, the waiting message, an input dialog and the settings.
 */
public class MobApplication
{
    private static final String SETTINGS_NAME = "obrivel_settings";
    private static final String FAVORITE_PRODUCTS_KEY = "APP_Favorite_products";
    private static MobApplication m_instance;

    private AppTheme m_appTheme = new AppTheme();
    private Datasource m_datasource = new Datasource();
    private DataProvider m_dataProvider = new DataProvider();
    private MenuManager m_menuManager = new MenuManager();
    private List<HistoryItem> m_history = new ArrayList<HistoryItem>();
    /**
     * Used as the context by getCacheDir, thereIsConnectivity, showDialog and
     * toggleProductIsFavorite; null until a screen sets itself.
     */
    private BaseScreen<?> m_currentScreen;
    /**
     * A screen to finish when a later openPage asks for it; cleared once finished.
     */
    private Activity m_previousScreen;
    private String m_currentApplicationTitle = "";
    private ProgressDialog m_waitingMessage;
    private View m_dialog;

    /**
     * synchronized so that two threads making the first call at once still share one instance.
     */
    public static synchronized MobApplication Instance()
    {
        if (m_instance == null) {
            m_instance = new MobApplication();
        }
        return m_instance;
    }

    public AppTheme getAppTheme() { return m_appTheme; }
    public void setAppTheme(AppTheme a_appTheme) { m_appTheme = a_appTheme; }

    public Datasource getDatasource() { return m_datasource; }
    public Datasource getContent() { return m_datasource; }
    public DataProvider getDataProvider() { return m_dataProvider; }
    public MenuManager getMenuManager() { return m_menuManager; }

    public BaseScreen<?> getCurrentScreen() { return m_currentScreen; }
    public void setCurrentScreen(BaseScreen<?> a_screen) { m_currentScreen = a_screen; }

    public List<HistoryItem> getHistory() { return m_history; }

    public HashMap<String, Object> getCurrentScreenParameters()
    {
        // The last history item belongs to the most recently opened screen; an empty history
        // throws IndexOutOfBoundsException.
        return m_history.get(m_history.size() - 1).getPageParameters();
    }

    public void openPage(Activity a_from, Class<?> a_page, HashMap<String, Object> a_params)
    {
        openPage(a_from, a_page, a_params, false, false, 0);
    }

    public void openPage(Activity a_from, Class<?> a_page, HashMap<String, Object> a_params, boolean a_killPreviousScreen, int a_intentFlags)
    {
        openPage(a_from, a_page, a_params, a_killPreviousScreen, false, a_intentFlags);
    }

    /**
     * Adds the screen to the history and starts it. a_killPreviousScreen then finishes the screen
     * set with setPreviousScreen; a_clearHistory starts a new history with this screen.
     */
    public void openPage(Activity a_from, Class<?> a_page, HashMap<String, Object> a_params, boolean a_killPreviousScreen, boolean a_clearHistory, int a_intentFlags)
    {
        if (a_clearHistory) {
            m_history.clear();
        }
        // Added before startActivity so the history already holds this screen and its parameters
        // when it starts.
        m_history.add(new HistoryItem(a_page, a_params));
        // Intent flags come from the caller; 0 adds none.
        a_from.startActivity(new Intent(a_from, a_page).addFlags(a_intentFlags));
        if (a_killPreviousScreen) {
            // Finished only after the new screen has been started.
            killPreviousScreen();
        }
    }

    public Activity getPreviousScreen() { return m_previousScreen; }
    public void setPreviousScreen(Activity a_screen) { m_previousScreen = a_screen; }

    public void killPreviousScreen()
    {
        if (m_previousScreen != null) {
            m_previousScreen.finish();
            m_previousScreen = null;
        }
    }

    public String getCurrentApplicationTitle() { return m_currentApplicationTitle; }
    public void setCurrentApplicationTitle(String a_title) { m_currentApplicationTitle = a_title; }

    /**
     * The title becomes the name of the menu item of that group.
     */
    public void setApplicationTitleFromGroupName(String a_group)
    {
        // There is no break: when several items share the group the last one's name wins, and no
        // match leaves the title unchanged.
        for (MobileAppMenuItem l_item : m_datasource.getMenuItems()) {
            if (l_item.getGroup().equalsIgnoreCase(a_group)) {
                setCurrentApplicationTitle(l_item.getName());
            }
        }
    }

    /**
     * Back while the message shows closes it and goes on to the screen's own back.
     */
    public void ShowWaitingMessage(final Activity a_activity)
    {
        // Closes any message already showing, so only one exists and its reference is not lost.
        HideWaitingMessage();
        // Empty title and text; cancelable true lets Back cancel the dialog, which fires the
        // listener.
        m_waitingMessage = ProgressDialog.show(a_activity, "", "", false, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface a_dialog)
            {
                a_activity.onBackPressed();
            }
        });
        // Only Back cancels it, not a touch outside.
        m_waitingMessage.setCanceledOnTouchOutside(false);
    }

    public void HideWaitingMessage()
    {
        try {
            if (m_waitingMessage != null) {
                m_waitingMessage.dismiss();
            }
        } catch (Exception e) {
            // its screen is already gone
            Logger.Instance().warning("HideWaitingMessage -> " + e);
        }
        // Cleared even when dismiss failed, so the next show starts fresh.
        m_waitingMessage = null;
    }

    /**
     * Shows a dialog view over the current screen.
     */
    public void showDialog(View a_dialog)
    {
        hideDialog();
        // Added to the current screen's content frame at full size, so it lies over the screen's
        // layout.
        m_dialog = a_dialog;
        ((ViewGroup) m_currentScreen.findViewById(android.R.id.content)).addView(a_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void hideDialog()
    {
        // A null parent means the view was already removed.
        if (m_dialog != null && m_dialog.getParent() != null) {
            ((ViewGroup) m_dialog.getParent()).removeView(m_dialog);
        }
        m_dialog = null;
    }

    public String getCacheDir()
    {
        // The trailing slash lets a file name be appended, as JWebView's base URL needs.
        return m_currentScreen.getCacheDir().getAbsolutePath() + "/";
    }

    public boolean thereIsConnectivity()
    {
        ConnectivityManager l_manager = (ConnectivityManager) m_currentScreen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo l_network = l_manager.getActiveNetworkInfo();
        // With no active network the manager gives null, which reads as no connectivity.
        return l_network != null && l_network.isConnected();
    }

    private SharedPreferences getSettings(Context a_context)
    {
        return a_context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    public void writeSetting(Context a_context, String a_key, String a_value)
    {
        // commit writes synchronously, so the value is stored when this returns.
        getSettings(a_context).edit().putString(a_key, a_value).commit();
    }

    public String readSetting(Context a_context, String a_key, String a_default)
    {
        return getSettings(a_context).getString(a_key, a_default);
    }

    /**
     * Whether the setting, a comma separated list of ids, holds the id.
     */
    public boolean settingListContains(Context a_context, String a_key, int a_id)
    {
        return readSettingList(a_context, a_key).contains(String.valueOf(a_id));
    }

    private List<String> readSettingList(Context a_context, String a_key)
    {
        // Wrapped in an ArrayList because Arrays.asList is fixed-size and toggleProductIsFavorite
        // removes and adds; an unset key gives one empty string item.
        return new ArrayList<String>(Arrays.asList(readSetting(a_context, a_key, "").split(",")));
    }

    public boolean isWhiteLabel(Context a_context)
    {
        // Only the exact string "true" counts.
        return readSetting(a_context, "isWhiteLabel", "false").equals("true");
    }

    /**
     * Favourite products are kept in the settings, so they outlast catalogue downloads.
     */
    public void toggleProductIsFavorite(int a_productId)
    {
        List<String> l_ids = readSettingList(m_currentScreen, FAVORITE_PRODUCTS_KEY);
        // remove returns true when the id was there, so one call removes it and the next adds it
        // back: "3,8" toggled on 8 gives "3", then on 5 gives "3,5".
        if (!l_ids.remove(String.valueOf(a_productId))) {
            l_ids.add(String.valueOf(a_productId));
        }
        writeSetting(m_currentScreen, FAVORITE_PRODUCTS_KEY, TextUtils.join(",", l_ids));
    }

    public boolean isProductFavorite(Context a_context, int a_productId)
    {
        return settingListContains(a_context, FAVORITE_PRODUCTS_KEY, a_productId);
    }

    public static String getAppVersion(Context a_context)
    {
        try {
            // versionName from the package info; any failure gives an empty string.
            return a_context.getPackageManager().getPackageInfo(a_context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.Instance().error("getAppVersion", e);
            return "";
        }
    }
}
