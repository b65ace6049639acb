/*
 * Launches the menu screen against the test backend and checks the rows built from the menu
 * records, the theme's colours and background, and the languages and white-label flag from the
 * initial data. It also checks the failure path when the backend cannot be reached. captions walks
 * the menu's base view child by child, so both the order and the count of rows are compared. Data
 * is changed with editData before the next launchMenu, which is why every changed expectation
 * follows a relaunch.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.obrivel.entities.Language;
import com.obrivel.jasmine.R;
import com.obrivel.screens.contact.QuickContactScreen;
import com.obrivel.screens.menu.MenuScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MenuScreenTest extends AppTest
{
    /**
     * Assumes every child of the base view holds a homescreenHorzButtonText; a row without one
     * would throw and fail the test.
     */
    private static List<String> captions(MenuScreen a_menu)
    {
        List<String> l_captions = new ArrayList<String>();
        for (int i = 0; i < a_menu.getBaseObrivelView().getChildCount(); i++) {
            l_captions.add(((TextView) a_menu.getBaseObrivelView().getChildAt(i).findViewById(R.id.homescreenHorzButtonText)).getText().toString());
        }
        return l_captions;
    }

    @Test
    public void showsARowPerMenuRecordAndATapOpensItsScreen() throws Exception
    {
        editData("theme.xml", "FFFAFAFA", "FF212121");
        MenuScreen l_menu = launchMenu();
        // Four rows in record order; the last record yields an empty caption.
        assertEquals(List.of("Welcome", "Products", "Contact us", ""), captions(l_menu));
        assertEquals("Jasmine Demo Store", l_menu.getTitle().toString());
        // The second colour written into theme.xml becomes the body's background colour.
        assertEquals(0xFF212121, ((ColorDrawable) l_menu.findViewById(R.id.BaseScreenBody).getBackground()).getColor());

        // Row index 2 is "Contact us", and the screen it opens takes that caption as its title.
        QuickContactScreen l_contact = openFromMenu(l_menu, 2);
        assertEquals("Contact us", l_contact.getTitle().toString());

        // Turning on the body background image replaces the plain colour with the
        // main_body_background drawable on the next launch.
        editData("theme.xml", "</quickcontacttype>", "</quickcontacttype><showsbodybackgroundimage>true</showsbodybackgroundimage>");
        l_menu = launchMenu();
        assertEquals(R.drawable.main_body_background, shadowOf(l_menu.findViewById(R.id.BaseScreenBody).getBackground()).getCreatedFromResId());
    }

    @Test
    public void initDataFillsTheLanguagesAndTheWhiteLabelSetting() throws Exception
    {
        MenuScreen l_menu = launchMenu();
        assertFalse(MobApplication.Instance().isWhiteLabel(l_menu));
        List<String> l_names = new ArrayList<String>();
        for (Language l_language : MobApplication.Instance().getDatasource().getLanguages()) {
            l_names.add(l_language.getName());
        }
        assertEquals(List.of("English", "Fran\u00e7ais"), l_names);

        editData("initdata.xml", "<iswhitelabel>false", "<iswhitelabel>true");
        launchMenu();
        // Asked through the first, older menu, the answer still follows the relaunched data, so
        // the flag is not tied to the screen passed in.
        assertTrue(MobApplication.Instance().isWhiteLabel(l_menu));
    }

    @Test
    public void anUnreachableBackendShowsTheLoadErrorAndNoMenu() throws Exception
    {
        // With the server stopped the screen is built directly; loading fails, a str_loaddataerror
        // toast appears and no rows are added.
        m_server.stop();
        MenuScreen l_menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(l_menu.getString(R.string.str_loaddataerror), ShadowToast.getTextOfLatestToast());
        assertEquals(0, l_menu.getBaseObrivelView().getChildCount());
    }
}
