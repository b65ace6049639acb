/*
 * Routes a tapped menu item to its screen. It sets the app title to the item's name, then picks
 * the screen by the item's group, compared ignoring case, and passes the item's target id where
 * the screen needs it.
 */
package com.obrivel;

import android.app.Activity;

import com.obrivel.entities.MobileAppMenuItem;
import com.obrivel.screens.contact.QuickContactScreen;
import com.obrivel.screens.custompages.CustomPageScreen;
import com.obrivel.screens.misc.AboutScreen;
import com.obrivel.screens.productcatalogue.ProductCatalogueScreen;
import com.obrivel.utils.Utils;

/**
 * Opens the screen of a menu item, by the item's group.
 */
public class MenuManager
{
    public void navigate(Activity a_activity, MobileAppMenuItem a_item)
    {
        MobApplication l_app = MobApplication.Instance();
        String l_group = a_item.getGroup();
        // The title is set before the group check, so a group matching none of the four still
        // changes it but opens no screen.
        l_app.setCurrentApplicationTitle(a_item.getName());
        if (l_group.equalsIgnoreCase("custompages")) {
            // The target id reaches the screen through its history item's parameters, which
            // getCurrentScreenParameters reads back.
            l_app.openPage(a_activity, CustomPageScreen.class, Utils.makeParams("APP_Custom_page_menu_id", a_item.getTargetid()));
        } else if (l_group.equalsIgnoreCase("productcatalogue")) {
            l_app.openPage(a_activity, ProductCatalogueScreen.class, Utils.makeParams("APP_PRODUCT_CATALOGUE_LIST_ID", a_item.getTargetid()));
        } else if (l_group.equalsIgnoreCase("quickcontact")) {
            l_app.openPage(a_activity, QuickContactScreen.class, Utils.makeParams());
        } else if (l_group.equalsIgnoreCase("about")) {
            l_app.openPage(a_activity, AboutScreen.class, Utils.makeParams());
        }
    }
}
