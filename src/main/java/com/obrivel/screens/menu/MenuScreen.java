/*
 * Shows the app's start menu. loadData fetches init data, theme and menu items in that order.
 * setupWidgets then adds one horizontal button row per menu item held in the data source, each as
 * tall as its own getRowHeight. clearWidgets empties the view for the next build. The title is the
 * company name from the server variables.
 */
package com.obrivel.screens.menu;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrivel.DataProvider;
import com.obrivel.MobApplication;
import com.obrivel.entities.MobileAppMenuItem;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseListScreen;
import com.obrivel.utils.Utils;

import java.util.List;

/**
 * The launcher: loads the init data, the theme and the menu from the backend and shows a row per
 * menu item; a tap opens the item's screen.
 */
public class MenuScreen extends BaseListScreen<MobileAppMenuItem, LinearLayout>
{
    @Override
    public int getBaseObrivelLayoutResourceId()
    {
        return R.layout.menuscreen;
    }

    @Override
    protected boolean loadData()
    {
        DataProvider l_provider = MobApplication.Instance().getDataProvider();
        // The && short-circuits, so a failed init load skips the theme and menu loads, and the
        // whole load reports false.
        return l_provider.loadInitData(this) && l_provider.loadAppTheme(this) && l_provider.loadMenuItems(this);
    }

    @Override
    protected List<MobileAppMenuItem> getEntities()
    {
        return MobApplication.Instance().getDatasource().getMenuItems();
    }

    @Override
    protected void setupWidgets()
    {
        setupMainBody();
        setupNavBar();
        for (MobileAppMenuItem l_item : getEntities()) {
            MenuScreenHorizontalButtons l_row = new MenuScreenHorizontalButtons(this, l_item, true, R.layout.menuscreenhorizontalcenteritem, true);
            // The width fills the parent and the height is the row's own pixel height, so rows
            // with different heights stack without overlapping.
            getBaseObrivelView().addView(l_row, ViewGroup.LayoutParams.MATCH_PARENT, l_row.getRowHeight());
        }
    }

    @Override
    protected void clearWidgets()
    {
        // Removing every row means a later setupWidgets starts from an empty view instead of
        // appending a second set of rows.
        getBaseObrivelView().removeAllViews();
    }

    @Override
    protected String getScreenTitle()
    {
        // A null company name gives an empty title instead of the text "null".
        return Utils.safeConvertToString(MobApplication.Instance().getDatasource().getServerVariables().getCompanyname());
    }
}
