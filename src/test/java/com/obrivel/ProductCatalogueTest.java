/*
 * Opens product catalogue lists through the application and checks browsing by level, search,
 * filters, favourites, reuse of the local database copy, and what the screen restores after being
 * left and rebuilt. The helpers read the list view's adapter: names maps each item to its name,
 * and the waitFor wrappers poll because the list and its alerts fill asynchronously after a
 * download or a query. openList picks a list through its APP_PRODUCT_CATALOGUE_LIST_ID parameter;
 * lists 1 to 3 show different selections of the same products. Catalogue contents are changed with
 * editData before a list is opened.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrivel.dialogs.CustomListDialog;
import com.obrivel.entities.XmlClass;
import com.obrivel.screens.custompages.CustomPageScreen;
import com.obrivel.screens.interiormap.InteriorMapScreen;
import com.obrivel.jasmine.R;
import com.obrivel.screens.map.MapScreen;
import com.obrivel.screens.menu.MenuScreen;
import com.obrivel.screens.productcatalogue.ProductCatalogueLocalDatabase;
import com.obrivel.screens.productcatalogue.ProductCatalogueScreen;
import com.obrivel.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductCatalogueTest extends AppTest
{
    private static ListView list(ProductCatalogueScreen a_screen)
    {
        return (ListView) a_screen.findViewById(R.id.VerticalListScreenListView);
    }

    /**
     * Items are read as XmlClass and their getName is called by reflection, so any item class with
     * a public no-argument getName works; a missing adapter gives an empty list instead of
     * failing.
     */
    private static List<String> names(ProductCatalogueScreen a_screen) throws Exception
    {
        List<String> l_names = new ArrayList<String>();
        ListAdapter l_adapter = list(a_screen).getAdapter();
        for (int i = 0; l_adapter != null && i < l_adapter.getCount(); i++) {
            XmlClass l_item = (XmlClass) l_adapter.getItem(i);
            l_names.add((String) l_item.getClass().getMethod("getName").invoke(l_item));
        }
        return l_names;
    }

    /**
     * Polls until the shown names equal the given ones in exactly that order.
     */
    private static void waitForNames(final ProductCatalogueScreen a_screen, String... a_names) throws Exception
    {
        waitFor(() -> names(a_screen).equals(List.of(a_names)));
    }

    /**
     * Polls the newest alert dialog until its message equals a_message; an older dialog with a
     * different message keeps it waiting.
     */
    private static void waitForMessage(final String a_message) throws Exception
    {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && a_message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /**
     * Binds a fresh row for a_index with no recycled view, so clicks go to a newly bound row
     * rather than one already on screen.
     */
    private static View row(ProductCatalogueScreen a_screen, int a_index)
    {
        return list(a_screen).getAdapter().getView(a_index, null, list(a_screen));
    }

    /**
     * Sets the title the screen will show before opening it, then takes the screen that openPage
     * started through openNext.
     */
    private ProductCatalogueScreen openList(MenuScreen a_menu, int a_listId) throws Exception
    {
        MobApplication.Instance().setCurrentApplicationTitle("Products");
        MobApplication.Instance().openPage(a_menu, ProductCatalogueScreen.class, Utils.makeParams("APP_PRODUCT_CATALOGUE_LIST_ID", a_listId));
        return openNext(a_menu);
    }

    /**
     * Only an Enter key-down is dispatched; empty text clears the search.
     */
    private static void search(ProductCatalogueScreen a_screen, String a_text)
    {
        EditText l_field = (EditText) a_screen.findViewById(R.id.ProductsSearchField);
        l_field.setText(a_text);
        l_field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * In these tests button 0 opens the map from a product detail, opens the filter dialog on a
     * product level of list 1, and narrows list 2 to favourites.
     */
    private static View navbarButton(ProductCatalogueScreen a_screen, int a_index)
    {
        return ((android.view.ViewGroup) a_screen.findViewById(R.id.BaseScreenNavbarButtons)).getChildAt(a_index);
    }

    @Test
    public void theMenuItemDownloadsTheCatalogueAndStepsThroughItsLevelsToAProductsDetail() throws Exception
    {
        MenuScreen l_menu = launchMenu();
        // Menu row 1 is Products; opening it downloads the catalogue into the local database file
        // for catalogue 1 before the first level lists.
        ProductCatalogueScreen l_screen = openFromMenu(l_menu, 1);
        waitForNames(l_screen, "Shoes", "Clothing");
        assertEquals("Products", l_screen.getTitle().toString());
        assertTrue(new File(ProductCatalogueLocalDatabase.getDataBaseFullPath(1)).isFile());

        row(l_screen, 0).performClick();
        waitForNames(l_screen, "Outdoor", "Urban");
        // The second level still carries the list's title; only at the product level does the
        // title become the chosen group's name, Outdoor.
        assertEquals("Products", l_screen.getTitle().toString());
        row(l_screen, 0).performClick();
        waitForNames(l_screen, "Trail Runner");
        assertEquals("Outdoor", l_screen.getTitle().toString());
        View l_row = row(l_screen, 0);
        // A product row shows its code, subtitle and one value from each of the two groups.
        assertEquals("TR-100", ((TextView) l_row.findViewById(R.id.ProductItemCodeText)).getText().toString());
        assertEquals("Running shoe", ((TextView) l_row.findViewById(R.id.ProductItemSubTileText)).getText().toString());
        assertEquals("Red", ((TextView) l_row.findViewById(R.id.ProductItemFirstGroupText)).getText().toString());
        assertEquals("Leather", ((TextView) l_row.findViewById(R.id.ProductItemSecondGroupText)).getText().toString());

        // Tapping a product shows its HTML detail in a web view on the same screen instead of
        // opening another screen.
        l_row.findViewById(R.id.ProductCatalogueItemCell).performClick();
        WebView l_detail = (WebView) l_screen.findViewById(R.id.ProductsDetailWebView);
        assertEquals(View.VISIBLE, l_detail.getVisibility());
        assertTrue(shadowOf(l_detail).getLastLoadDataWithBaseURL().data.contains("Light, waterproof"));
        navbarButton(l_screen, 0).performClick();
        MapScreen l_map = openNext(l_screen);
        assertEquals("Map point 12", ((TextView) l_map.getBaseObrivelView()).getText().toString());
        l_map.onBackPressed();

        // Back first hides the detail, then climbs one level per press, and at the top level
        // finishes the screen.
        l_screen.onBackPressed();
        assertEquals(View.GONE, l_detail.getVisibility());
        l_screen.onBackPressed();
        waitForNames(l_screen, "Outdoor", "Urban");
        l_screen.onBackPressed();
        waitForNames(l_screen, "Shoes", "Clothing");
        l_screen.onBackPressed();
        assertTrue(l_screen.isFinishing());
    }

    @Test
    public void aLevelWithADefaultValueIsSkippedBothWays() throws Exception
    {
        // Changes one value in the catalogue's first record; afterwards the Shoes and Clothing
        // level is never shown, the list opens on Outdoor and Urban, and backing out of that level
        // finishes the screen.
        editData("catalogue_1.sql", "(1, 'Products', 0, 0, 1, 1, 1, 1, 2, 0, 0,", "(1, 'Products', 0, 0, 1, 1, 1, 1, 2, 0, 2,");
        ProductCatalogueScreen l_screen = openList(launchMenu(), 1);
        waitForNames(l_screen, "Outdoor", "Urban");
        row(l_screen, 1).performClick();
        waitForNames(l_screen, "Canvas Tote", "Wool Hat");
        l_screen.onBackPressed();
        waitForNames(l_screen, "Outdoor", "Urban");
        l_screen.onBackPressed();
        assertTrue(l_screen.isFinishing());
    }

    @Test
    public void searchKeepsProductsWhoseTextsContainItAndFiltersLimitThem() throws Exception
    {
        ProductCatalogueScreen l_screen = openList(launchMenu(), 1);
        waitForNames(l_screen, "Shoes", "Clothing");
        row(l_screen, 1).performClick();
        waitForNames(l_screen, "Outdoor", "Urban");
        row(l_screen, 1).performClick();
        waitForNames(l_screen, "Canvas Tote", "Wool Hat");
        // "wh-4" keeps only Wool Hat, one of whose texts contains it; the empty search after it
        // restores the level's full list.
        search(l_screen, "wh-4");
        waitForNames(l_screen, "Wool Hat");
        search(l_screen, "");
        waitForNames(l_screen, "Canvas Tote", "Wool Hat");

        navbarButton(l_screen, 0).performClick();
        // The filter dialog is added through the fragment manager; idling the main looper runs
        // that pending transaction so the tag lookup can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CustomListDialog l_dialog = (CustomListDialog) l_screen.getSupportFragmentManager().findFragmentByTag("Filter's Tag");
        ViewGroup l_items = (ViewGroup) l_dialog.getView().findViewById(R.id.CustomListDialogItems);
        List<String> l_texts = new ArrayList<String>();
        for (int i = 0; i < l_items.getChildCount(); i++) {
            l_texts.add(((TextView) l_items.getChildAt(i)).getText().toString());
        }
        // Group headings and their options share one flat list, so child index 5 is the Nylon
        // option.
        assertEquals(List.of("Colour", "Red", "Blue", "Material", "Leather", "Nylon", "Wool"), l_texts);
        ((CheckBox) l_items.getChildAt(5)).setChecked(true);
        l_dialog.getView().findViewById(R.id.CustomListDialogButton).performClick();
        waitForNames(l_screen, "Canvas Tote");
        // With a filter active the navbar icon switches to icon_filter_selected; constant states
        // are compared because each getDrawable call returns a separate instance.
        assertEquals(l_screen.getResources().getDrawable(R.drawable.icon_filter_selected).getConstantState(),
                ((ImageView) navbarButton(l_screen, 0)).getDrawable().getConstantState());
    }

    @Test
    public void favouritesOutlastADownloadAndAFavouritesListShowsOnlyThem() throws Exception
    {
        MenuScreen l_menu = launchMenu();
        // List 2 shows every product, in name order.
        ProductCatalogueScreen l_gallery = openList(l_menu, 2);
        waitForNames(l_gallery, "Canvas Tote", "City Walker", "Rain Jacket", "Trail Runner", "Wool Hat");
        // Row 3 is Trail Runner; its icon marks it as a favourite, and button 0 then narrows the
        // list to favourites.
        row(l_gallery, 3).findViewById(R.id.ProductCatalogueItemFavIcon).performClick();
        navbarButton(l_gallery, 0).performClick();
        waitForNames(l_gallery, "Trail Runner");
        l_gallery.onBackPressed();

        // A higher version makes the next open download the catalogue again; list 3 still showing
        // Trail Runner shows the favourite outlived that download.
        editData("productcatalogue.xml", "<version>1</version>", "<version>2</version>");
        ProductCatalogueScreen l_favourites = openList(l_menu, 3);
        waitForNames(l_favourites, "Trail Runner");
        row(l_favourites, 0).findViewById(R.id.ProductCatalogueItemFavIcon).performClick();
        l_favourites.onBackPressed();

        // With the only favourite removed, list 3 has nothing to show and reports
        // str_listShowsOnlyFavorites instead of showing an empty list.
        ProductCatalogueScreen l_empty = openList(l_menu, 3);
        waitForMessage(l_empty.getString(R.string.str_listShowsOnlyFavorites));
    }

    @Test
    public void noProductsShowsTheNoProductsMessage() throws Exception
    {
        ProductCatalogueScreen l_screen = openList(launchMenu(), 2);
        waitForNames(l_screen, "Canvas Tote", "City Walker", "Rain Jacket", "Trail Runner", "Wool Hat");
        // A search that matches nothing gives the str_noProductsAvailable alert.
        search(l_screen, "nothing like this");
        waitForMessage(l_screen.getString(R.string.str_noProductsAvailable));
    }

    @Test
    public void theCurrentLocalCopyIsUsedAndOneThatDoesNotOpenIsDownloadedAgain() throws Exception
    {
        MenuScreen l_menu = launchMenu();
        ProductCatalogueScreen l_screen = openList(l_menu, 2);
        waitForNames(l_screen, "Canvas Tote", "City Walker", "Rain Jacket", "Trail Runner", "Wool Hat");
        l_screen.onBackPressed();
        // List 2 is read from the database file of catalogue 1; its modification time marks
        // whether the file gets written again.
        File l_file = new File(ProductCatalogueLocalDatabase.getDataBaseFullPath(1));
        assertTrue(l_file.setLastModified(1000000000000L));

        l_screen = openList(l_menu, 2);
        waitForNames(l_screen, "Canvas Tote", "City Walker", "Rain Jacket", "Trail Runner", "Wool Hat");
        // An unchanged time shows the current copy was reused, not downloaded again.
        assertEquals(1000000000000L, l_file.lastModified());
        l_screen.onBackPressed();

        // A file that does not open as a database is downloaded again, which rewrites it and moves
        // its time away from the marker.
        java.nio.file.Files.write(l_file.toPath(), "not a database".getBytes());
        l_screen = openList(l_menu, 2);
        waitForNames(l_screen, "Canvas Tote", "City Walker", "Rain Jacket", "Trail Runner", "Wool Hat");
        assertFalse(l_file.lastModified() == 1000000000000L);
    }

    @Test
    public void productsOpenTheirCustomPageOrInteriorMapAndTheScreenComesBackAsItWas() throws Exception
    {
        MenuScreen l_menu = launchMenu();
        // The controller is built before openPage so this screen's lifecycle can be driven step by
        // step around the screens it opens.
        ActivityController<ProductCatalogueScreen> l_controller = Robolectric.buildActivity(ProductCatalogueScreen.class);
        MobApplication.Instance().openPage(l_menu, ProductCatalogueScreen.class, Utils.makeParams("APP_PRODUCT_CATALOGUE_LIST_ID", 2));
        ProductCatalogueScreen l_screen = l_controller.setup().get();
        waitForNames(l_screen, "Canvas Tote", "City Walker", "Rain Jacket", "Trail Runner", "Wool Hat");
        // Binding item 0 into row 1's view as a recycled view gives a cell whose click reaches no
        // listener, so performClick returns false.
        View l_recycled = list(l_screen).getAdapter().getView(0, row(l_screen, 1), list(l_screen));
        assertFalse(l_recycled.findViewById(R.id.ProductCatalogueItemCell).performClick());
        // Row 1, City Walker, opens a custom page; the catalogue is paused and stopped as it would
        // be when another screen covers it.
        row(l_screen, 1).findViewById(R.id.ProductCatalogueItemCell).performClick();
        l_controller.pause().stop();
        CustomPageScreen l_page = openNext(l_screen);
        waitFor(() -> "Our shop".equals(l_page.getTitle().toString()));
        l_page.onBackPressed();
        // Back on the catalogue, row 4, Wool Hat, opens an interior map at the level and point
        // given by its record.
        l_controller.restart().start().resume();
        row(l_screen, 4).findViewById(R.id.ProductCatalogueItemCell).performClick();
        l_controller.pause().stop();
        InteriorMapScreen l_interior = openNext(l_screen);
        assertEquals("Interior map level 2, point 5", ((TextView) l_interior.getBaseObrivelView()).getText().toString());
        l_interior.onBackPressed();
        l_controller.restart().start().resume();
        // An extra pause and resume must leave the list and the search that follows working.
        l_controller.pause().resume();

        search(l_screen, "trail");
        waitForNames(l_screen, "Trail Runner");
        row(l_screen, 0).findViewById(R.id.ProductCatalogueItemCell).performClick();
        navbarButton(l_screen, 0).performClick();
        l_controller.pause().stop();
        MapScreen l_map = openNext(l_screen);
        // The catalogue is destroyed while the map is on top of it.
        l_controller.destroy();
        l_map.onBackPressed();

        // A new screen built without a saved-state bundle still comes back with the search text,
        // its single result and the open detail, so that state outlives the destroyed instance.
        l_screen = Robolectric.buildActivity(ProductCatalogueScreen.class).setup().get();
        waitForNames(l_screen, "Trail Runner");
        final ProductCatalogueScreen l_restored = l_screen;
        waitFor(() -> l_restored.findViewById(R.id.ProductsDetailWebView).getVisibility() == View.VISIBLE);
        assertEquals("trail", ((EditText) l_screen.findViewById(R.id.ProductsSearchField)).getText().toString());
    }
}
