/*
 * Robolectric tests of the quick contact and about screens opened from the sample menu. Some tests
 * first edit theme, contact or init data. They check the texts shown, which layout variant is
 * used, and the intents started by the address, phone, email and credit taps. They also check that
 * the contact screen drops its location listener on pause.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.obrivel.jasmine.R;
import com.obrivel.screens.contact.QuickContactScreen;
import com.obrivel.screens.misc.AboutScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

public class ContactAndAboutTest extends AppTest
{
    private static String text(Activity a_screen, int a_id)
    {
        return ((TextView) a_screen.findViewById(a_id)).getText().toString();
    }

    /**
     * Returns the intent the click started, or null when it started none.
     */
    private static Intent tap(Activity a_screen, int a_id)
    {
        a_screen.findViewById(a_id).performClick();
        return shadowOf(a_screen).getNextStartedActivity();
    }

    private QuickContactScreen openContact() throws Exception
    {
        // The permissions are granted before the screen opens, so it can register for location
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Menu row 2 opens the quick contact screen in the sample data.
        final QuickContactScreen l_screen = openFromMenu(launchMenu(), 2);
        // The email field fills only after the contact record loads, so it marks the end of
        // loading.
        waitFor(() -> text(l_screen, R.id.QuickContactScreenTextEmailValue).length() > 0);
        return l_screen;
    }

    @Test
    public void quickContactShowsTheRecordAndItsButtonsDirectDialAndEmail() throws Exception
    {
        QuickContactScreen l_screen = openContact();
        assertEquals("1 Market Street, Springfield", text(l_screen, R.id.QuickContactScreenTextAddressValue));
        assertEquals("Shop", text(l_screen, R.id.QuickContactScreenTextTel1Name));
        assertEquals("+15550100", text(l_screen, R.id.QuickContactScreenTextTel1Value));
        assertEquals("Office", text(l_screen, R.id.QuickContactScreenTextTel2Name));
        assertEquals("+15550199", text(l_screen, R.id.QuickContactScreenTextTel2Value));
        assertEquals("shop@example.com", text(l_screen, R.id.QuickContactScreenTextEmailValue));
        // The default contact type has no spaced-layout address background.
        assertNull(l_screen.findViewById(R.id.quickContack2AddressBg));

        ShadowLocationManager l_locations = shadowOf((LocationManager) l_screen.getSystemService(Context.LOCATION_SERVICE));
        Location l_here = new Location(LocationManager.GPS_PROVIDER);
        l_here.setLatitude(40.5);
        l_here.setLongitude(-73.5);
        // The simulated fix reaches the screen's listener once the main looper runs.
        l_locations.simulateLocation(l_here);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(l_screen.findViewById(R.id.QuickContactScreenButtonAddress).isEnabled());
        // Directions run from the simulated location to the contact's coordinates, each printed
        // with six decimals.
        assertEquals("http://maps.google.com/maps?saddr=40.500000,-73.500000&daddr=40.712800,-74.006000",
                tap(l_screen, R.id.QuickContactScreenButtonAddress).getDataString());
        Intent l_dial = tap(l_screen, R.id.QuickContactScreenButtonTel2);
        assertEquals(Intent.ACTION_DIAL, l_dial.getAction());
        assertEquals("tel:+15550199", l_dial.getDataString());
        assertEquals("mailto:shop@example.com", tap(l_screen, R.id.QuickContactScreenButtonEmail).getDataString());

        assertFalse(l_locations.getLocationUpdateListeners().isEmpty());
        l_screen.onPause();
        // The listener is registered while the screen is shown and removed in onPause.
        assertTrue(l_locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theThemeChoosesTheSpacedLayoutAndNoCoordinatesDisableTheAddressButton() throws Exception
    {
        // The edits happen before launch, so this run loads contact type 1 and empty coordinates.
        editData("theme.xml", "<quickcontacttype>0", "<quickcontacttype>1");
        editData("quickcontact.xml", "<latitude>40.7128</latitude><longitude>-74.006</longitude>", "<latitude></latitude><longitude/>");
        QuickContactScreen l_screen = openContact();
        assertNotNull(l_screen.findViewById(R.id.quickContack2AddressBg));
        // With empty coordinates and no simulated location, the address button stays disabled.
        assertFalse(l_screen.findViewById(R.id.QuickContactScreenButtonAddress).isEnabled());
    }

    @Test
    public void aboutShowsTheVersionSupportEmailAndTheCreditsWithTheirLinks() throws Exception
    {
        // Menu row 3 opens the about screen in the sample data.
        AboutScreen l_screen = openFromMenu(launchMenu(), 3);
        assertEquals("About", l_screen.getTitle().toString());
        assertEquals("Version 1.0", text(l_screen, R.id.AboutScreenTextVersion));
        assertEquals("support@example.com", text(l_screen, R.id.AboutScreenTextContactValue));
        assertEquals("mailto:support@example.com", tap(l_screen, R.id.AboutScreenTextContactValue).getDataString());
        assertEquals(View.VISIBLE, l_screen.findViewById(R.id.AboutScreenLayoutPoweredBy).getVisibility());
        // The powered-by link opens the URL from the app's own string resource.
        assertEquals(l_screen.getString(R.string.str_jupiteesite), tap(l_screen, R.id.AboutScreenTextPoweredByValue).getDataString());
        assertEquals("Designed by Sample Reseller", text(l_screen, R.id.AboutScreenTextDesignedByName));
        assertEquals("http://reseller.example.com/", tap(l_screen, R.id.AboutScreenTextDesignedByValue).getDataString());
    }

    @Test
    public void aWhiteLabelAppWithoutResellerHidesBothCredits() throws Exception
    {
        editData("initdata.xml", "<iswhitelabel>false", "<iswhitelabel>true");
        editData("initdata.xml", "<resellername>Sample Reseller</resellername>", "");
        AboutScreen l_screen = openFromMenu(launchMenu(), 3);
        // White label with no reseller name hides both credit blocks.
        assertEquals(View.GONE, l_screen.findViewById(R.id.AboutScreenLayoutPoweredBy).getVisibility());
        assertEquals(View.GONE, l_screen.findViewById(R.id.AboutScreenLayoutDesignedBy).getVisibility());
        // Clicking the hidden credit texts starts no activity.
        assertNull(tap(l_screen, R.id.AboutScreenTextPoweredByValue));
        assertNull(tap(l_screen, R.id.AboutScreenTextDesignedByValue));
    }
}
