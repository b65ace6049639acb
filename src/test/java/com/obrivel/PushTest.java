/*
 * Feeds push and registration intents to GCMIntentService and checks the notifications it posts,
 * the device token sent to the test backend, and the live feed that HandleNotification shows. A
 * push carries a message plus announcement and event values; the service posts a notification
 * whose content intent opens HandleNotification, and the feed marks items unread according to the
 * push. The feed list fills asynchronously, so each test waits for an expected item count before
 * reading cells. Data changed with editData only shows up after a later push or intent.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrivel.jasmine.GCMIntentService;
import com.obrivel.jasmine.R;
import com.obrivel.screens.announcements.AnnouncementScreen;
import com.obrivel.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class PushTest extends AppTest
{
    /**
     * Creates the service with the intent and delivers a single start command with flags 0 and
     * start id 1, which runs the handling the tests then wait on.
     */
    private static void startService(Intent a_intent)
    {
        Robolectric.buildService(GCMIntentService.class, a_intent).create().startCommand(0, 1);
    }

    /**
     * A receive intent carrying the message text and the pushed announcement and event values as
     * strings.
     */
    private static Intent push(String a_message, String a_announcements, String a_events)
    {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", a_message)
                .putExtra("push_announcements", a_announcements).putExtra("push_events", a_events);
    }

    /**
     * Every notification posted through the application's NotificationManager, as recorded by
     * Robolectric's shadow.
     */
    private static List<Notification> notifications()
    {
        NotificationManager l_manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(l_manager).getAllNotifications();
    }

    /**
     * Binds a fresh cell with no recycled view; unread marks are read from these rather than from
     * rows on screen.
     */
    private static View cell(ListView a_list, int a_index)
    {
        return a_list.getAdapter().getView(a_index, null, a_list);
    }

    @Test
    public void aPushPostsANotificationThatOpensTheLiveFeedWithItsItemsUnread() throws Exception
    {
        // Adds a News menu record in the announcements group; the announcement screen later takes
        // its title from this record.
        editData("menuitems.xml", "</records>", "<record><id>5</id><name>News</name><group>announcements</group></record></records>");
        launchMenu();
        startService(push("Winter party tonight", "2", "3"));
        waitFor(() -> notifications().size() == 1);
        Notification l_notification = notifications().get(0);
        // The notification's title is Jasmine and its text is the pushed message.
        assertEquals("Jasmine", shadowOf(l_notification).getContentTitle().toString());
        assertEquals("Winter party tonight", shadowOf(l_notification).getContentText().toString());

        // The content PendingIntent's saved intent is started directly, as tapping the
        // notification would.
        Intent l_opens = shadowOf(l_notification.contentIntent).getSavedIntent();
        assertEquals(HandleNotification.class.getName(), l_opens.getComponent().getClassName());
        HandleNotification l_feed = Robolectric.buildActivity(HandleNotification.class, l_opens).setup().get();
        final ListView l_list = l_feed.getBaseObrivelView();
        waitFor(() -> l_list.getAdapter() != null && l_list.getAdapter().getCount() == 4);
        // After this push the cells at positions 1 and 2 carry unread marks; the first and last do
        // not.
        int[] l_unread = { View.GONE, View.VISIBLE, View.VISIBLE, View.GONE };
        for (int i = 0; i < 4; i++) {
            assertEquals(l_unread[i], cell(l_list, i).findViewById(R.id.CellUnreadMark).getVisibility());
        }
        View l_announcement = cell(l_list, 1);
        assertEquals("New opening hours", ((TextView) l_announcement.findViewById(R.id.LiveFeedTextTitle)).getText().toString());
        assertEquals("From January we open at 8:00.", ((TextView) l_announcement.findViewById(R.id.LiveFeedTextDescription)).getText().toString());

        // Tapping cell 0 starts no screen, while tapping the announcement cell opens
        // AnnouncementScreen.
        cell(l_list, 0).findViewById(R.id.LiveFeedLayoutCellContent).performClick();
        assertNull(shadowOf(l_feed).getNextStartedActivity());
        l_announcement.findViewById(R.id.LiveFeedLayoutCellContent).performClick();
        final AnnouncementScreen l_detail = openNext(l_feed);
        waitFor(() -> "New opening hours".equals(((TextView) l_detail.findViewById(R.id.LiveFeedDetailTitle)).getText().toString()));
        assertEquals("News", l_detail.getTitle().toString());
        assertEquals("From January we open at 8:00.", ((TextView) l_detail.findViewById(R.id.LiveFeedDetailDescription)).getText().toString());
        // The expected date is built with the same parse and format calls as the shown one, so the
        // check does not depend on the format they produce.
        assertEquals(Utils.dateTimeToString(l_detail, Utils.safeConvertToDateWSF("2026-12-10T10:30:00")),
                ((TextView) l_detail.findViewById(R.id.LiveFeedDetailDate)).getText().toString());
    }

    @Test
    public void aRegistrationSendsTheTokenToTheBackendAndAnErrorOnlyLogs() throws Exception
    {
        launchMenu();
        // An error and an unregistration come first; neither sends a token or posts a
        // notification, so only the later registration id reaches the backend.
        startService(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        startService(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.obrivel.jasmine"));
        startService(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-token-1"));
        waitFor(() -> !m_server.getDeviceTokens().isEmpty());
        assertEquals(List.of("device-token-1"), m_server.getDeviceTokens());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aPushWhileTheListIsShownRefreshesIt() throws Exception
    {
        launchMenu();
        // The feed is opened without a notification intent; cell 2 starts out read.
        HandleNotification l_feed = Robolectric.buildActivity(HandleNotification.class).setup().get();
        final ListView l_list = l_feed.getBaseObrivelView();
        waitFor(() -> l_list.getAdapter() != null && l_list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, cell(l_list, 2).findViewById(R.id.CellUnreadMark).getVisibility());

        // A new feed record is added before a push with no announcements and event value 3; the
        // open list reloads to five cells and cell 2 is then marked unread.
        editData("livefeed.xml", "</records>", "<record><id>5</id><type>4</type><title>Gift cards</title></record></records>");
        startService(push("New offer", "", "3"));
        waitFor(() -> l_list.getAdapter() != null && l_list.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, cell(l_list, 2).findViewById(R.id.CellUnreadMark).getVisibility());
    }

    @Test
    public void aNotificationTappedWhileTheListIsOpenShowsTheNewItems() throws Exception
    {
        launchMenu();
        ActivityController<HandleNotification> l_feed = Robolectric.buildActivity(HandleNotification.class).setup();
        final ListView l_list = l_feed.get().getBaseObrivelView();
        waitFor(() -> l_list.getAdapter() != null && l_list.getAdapter().getCount() == 4);
        // The feed is paused and stopped as if covered; on restart it receives the notification's
        // intent through newIntent and must reload the existing list to five cells.
        l_feed.pause().stop();

        editData("livefeed.xml", "</records>", "<record><id>5</id><type>4</type><title>Gift cards</title></record></records>");
        startService(push("New offer", "", "3"));
        waitFor(() -> notifications().size() == 1);
        l_feed.restart().newIntent(shadowOf(notifications().get(0).contentIntent).getSavedIntent()).resume();
        waitFor(() -> l_list.getAdapter() != null && l_list.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, cell(l_list, 2).findViewById(R.id.CellUnreadMark).getVisibility());
    }
}
