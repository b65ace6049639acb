/*
 * Base activity that builds every screen the same way: onCreate registers it with the application,
 * finds or adds its history entry, lays out the base frame, inflates the subclass layout into the
 * body, styles the nav bar and then calls initializeScreenAfterCreatedView. The application's
 * history list and current screen are shared state that onCreate, onResume, finish and
 * onBackPressed keep in step. A screen that another replaces stays in history marked finished, and
 * back restarts it.
 */
package com.obrivel.screens.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.entities.AppTheme;
import com.obrivel.jasmine.R;
import com.obrivel.utils.HistoryItem;
import com.obrivel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A screen of the app: a nav bar with the title and the screen's buttons, over a body that holds
 * the screen's own layout, of root type T.
 */
public abstract class BaseScreen<T extends View> extends FragmentActivity
{
    private T m_baseObrivelView;
    private HistoryItem m_historyItem;
    /**
     * True only between onResume and onPause.
     */
    private boolean m_appIsOnForeground = false;

    public abstract int getBaseObrivelLayoutResourceId();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle a_savedInstanceState)
    {
        super.onCreate(a_savedInstanceState);
        MobApplication.Instance().setCurrentScreen(this);
        // A screen the system started itself (the launcher) has no history entry yet
        List<HistoryItem> l_history = MobApplication.Instance().getHistory();
        // Reuses the top entry when it already names this class, so no duplicate is pushed;
        // otherwise adds one with empty parameters, as on a launch with empty history.
        if (l_history.isEmpty() || !l_history.get(l_history.size() - 1).getPageClass().equals(getClass())) {
            l_history.add(new HistoryItem(getClass(), new HashMap<String, Object>()));
        }
        m_historyItem = l_history.get(l_history.size() - 1);
        // Clears a finished mark that finish() left, so a restarted screen's entry counts as live
        // again.
        m_historyItem.setScreenFinished(false);

        // The base frame must be set first: setupMainBody, the body lookup and setupNavBar all
        // find its views.
        setContentView(R.layout.basescreen);
        setupMainBody();
        ViewGroup l_body = (ViewGroup) findViewById(R.id.BaseScreenBody);
        // Inflated against the body for layout parameters but not attached; addView then attaches
        // it once.
        m_baseObrivelView = (T) getLayoutInflater().inflate(getBaseObrivelLayoutResourceId(), l_body, false);
        l_body.addView(m_baseObrivelView);
        setupNavBar();
        // Called last so subclasses can use getBaseObrivelView and the finished nav bar.
        initializeScreenAfterCreatedView();
    }

    protected void initializeScreenAfterCreatedView()
    {
    }

    public T getBaseObrivelView()
    {
        return m_baseObrivelView;
    }

    protected String getScreenTitle()
    {
        return MobApplication.Instance().getCurrentApplicationTitle();
    }

    protected List<Object> getNavbarButtons()
    {
        // Returns a new empty list, so a screen adds no buttons unless it overrides this; every
        // element must be a View.
        return new ArrayList<Object>();
    }

    protected boolean getShowMainBodybackgroundImage()
    {
        return MobApplication.Instance().getAppTheme().getShowsbodybackgroundimage();
    }

    /**
     * Shows the body in the theme's body colour, or its background image when the screen shows one.
     */
    public void setupMainBody()
    {
        ViewGroup l_body = (ViewGroup) findViewById(R.id.BaseScreenBody);
        l_body.setBackgroundColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getAppmainbodybackgroundcolor()));
        if (getShowMainBodybackgroundImage()) {
            Utils.setBackgroundImageToView("main_body_background", l_body, this);
        }
    }

    /**
     * Shows the screen's title and nav bar buttons in the theme's nav bar colours.
     */
    public void setupNavBar()
    {
        AppTheme l_theme = MobApplication.Instance().getAppTheme();
        findViewById(R.id.BaseScreenNavbar).setBackgroundColor(Utils.getARGBColorFromString(l_theme.getNavbarcolor()));
        ((TextView) findViewById(R.id.BaseScreenTitle)).setTextColor(Utils.getARGBColorFromString(l_theme.getNavbartextcolor()));
        // setTitle leads to onTitleChanged, which writes the title into the nav bar text view.
        setTitle(getScreenTitle());
        LinearLayout l_buttons = (LinearLayout) findViewById(R.id.BaseScreenNavbarButtons);
        // Cleared first so calling setupNavBar again does not duplicate buttons.
        l_buttons.removeAllViews();
        for (Object l_button : getNavbarButtons()) {
            l_buttons.addView((View) l_button);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence a_title, int a_color)
    {
        super.onTitleChanged(a_title, a_color);
        ((TextView) findViewById(R.id.BaseScreenTitle)).setText(a_title);
    }

    public int getMainBodyWidth()
    {
        // Returns the full display width in pixels, not the measured width of the body view.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public boolean getAppIsOnForeground()
    {
        return m_appIsOnForeground;
    }

    /**
     * Called when a push arrives while this screen is shown.
     */
    public void handleUpdateFromNotification()
    {
    }

    protected void hideKeyboard()
    {
        View l_focus = getCurrentFocus();
        if (l_focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(l_focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Set again on resume so a screen that comes back to the front becomes the current one.
        MobApplication.Instance().setCurrentScreen(this);
        m_appIsOnForeground = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        m_appIsOnForeground = false;
    }

    /**
     * A screen that finishes leaves its history entry, but for one that killPreviousScreen
     * replaces: its entry stays, and back from the screen above starts it again.
     */
    @Override
    public void finish()
    {
        if (MobApplication.Instance().getPreviousScreen() == this) {
            m_historyItem.setScreenFinished(true);
        } else {
            MobApplication.Instance().getHistory().remove(m_historyItem);
        }
        super.finish();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        List<HistoryItem> l_history = MobApplication.Instance().getHistory();
        // Acts only when back really finished this screen: its finish() has removed its entry, and
        // if the new top entry is marked finished, that screen is started again. With history A
        // (finished) then B, back on B leaves A on top and restarts A, whose onCreate reuses the
        // entry.
        if (isFinishing() && !l_history.isEmpty() && l_history.get(l_history.size() - 1).getScreenFinished()) {
            startActivity(new Intent(this, l_history.get(l_history.size() - 1).getPageClass()));
        }
    }
}
