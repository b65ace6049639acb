/*
 * Receives GCM push events: registration hands the new device token to the data provider on a
 * background task, and each incoming message stores the announcement, event and offer id lists
 * from its extras in app settings before showing a status bar notification. When the current
 * screen reports the app in the foreground, the same notification is posted and that screen is
 * then asked to update itself. Errors in message handling, notification building and token
 * registration are logged instead of thrown.
 */
package com.obrivel.jasmine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gcm.GCMBaseIntentService;
import com.obrivel.HandleNotification;
import com.obrivel.MobApplication;
import com.obrivel.utils.Logger;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Intent extra keys for the announcement, event and offer id lists that a push message
     * carries.
     */
    private static final String PUSH_NOTIFICATION_ANNOUNCEMENT_TYPE = "push_announcements";
    private static final String PUSH_NOTIFICATION_EVENT_TYPE = "push_events";
    private static final String PUSH_NOTIFICATION_OFFER_TYPE = "push_offers";

    @Override
    protected String[] getSenderIds(Context context) {
        return new String[] {"YOUR_GCM_SENDER_ID"};
    }

    @Override
    protected void onError(Context context, String errorId) {
        Logger.Instance().error(String.format("GCMIntentService -> onError: %s", errorId), null);
    }

    @Override
    protected void onMessage(Context a_context, Intent a_intent) {
        try {
            Logger.Instance().info("GCMIntentService -> onMessage");

            // getStringExtra gives null for a missing extra, and that null is passed on unchanged
            // to writeSetting and to the notification text.
            String l_message = a_intent.getStringExtra("message");
            String l_announcementsIds = a_intent.getStringExtra(PUSH_NOTIFICATION_ANNOUNCEMENT_TYPE);
            String l_eventsIds = a_intent.getStringExtra(PUSH_NOTIFICATION_EVENT_TYPE);
            String l_offersIds = a_intent.getStringExtra(PUSH_NOTIFICATION_OFFER_TYPE);
            // The ids are written to settings first, so they are stored before either notification
            // path runs.
            MobApplication.Instance().writeSetting(a_context, "APP_Key_Announcements_ids", l_announcementsIds);
            MobApplication.Instance().writeSetting(a_context, "APP_Key_Events_ids", l_eventsIds);
            MobApplication.Instance().writeSetting(a_context, "APP_Key_Offers_ids", l_offersIds);

            Logger.Instance().info("Push ids: " + l_announcementsIds + ", " + l_eventsIds + ", " + l_offersIds);

            // Foreground handling needs both a current screen and that screen's own foreground
            // flag; with no current screen the message takes the background path.
            if(MobApplication.Instance().getCurrentScreen() != null && MobApplication.Instance().getCurrentScreen().getAppIsOnForeground()) {
                handleWithAppInForeground(a_context, l_message);
            }
            else {
                handleWithAppInBackground(a_context, l_message);
            }
        }
        catch(Exception e) {
            Logger.Instance().error("GCMIntentService OnMessage error", e);
        }
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Logger.Instance().info("GCMIntentService -> onRegistered");
        // Token registration is moved off this callback onto an AsyncTask.
        new AsyncLoadData().execute(registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Logger.Instance().info("GCMIntentService -> onUnregistered");
    }

    private void handleWithAppInForeground(Context a_context, String a_message) {
        try {
            // The foreground path still posts the status bar notification, then asks the visible
            // screen to update.
            handleWithAppInBackground(a_context, a_message);
            if(MobApplication.Instance().getCurrentScreen() != null) {
                MobApplication.Instance().getCurrentScreen().handleUpdateFromNotification();
            }
        }
        catch(Exception e) {
            Logger.Instance().error("handleWithAppInForeground error", e);
        }
    }

    private void handleWithAppInBackground(Context a_context, String a_message) {
        try {
            Logger.Instance().info("Creating notification on task bar!");
            PackageManager l_pm = this.getApplicationContext().getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = l_pm.getApplicationInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // If the package lookup fails, the label falls back to "(unknown)", which is then used
            // as both ticker text and notification title.
            String l_appName = (String)(ai != null ? l_pm.getApplicationLabel(ai) : "(unknown)");

            NotificationManager l_notificationManager = (NotificationManager)a_context.getSystemService(Context.NOTIFICATION_SERVICE);
            @SuppressWarnings("deprecation")
            Notification l_note = new Notification(R.drawable.ic_launcher, l_appName, System.currentTimeMillis());
            Intent l_notificationIntent = new Intent(a_context, HandleNotification.class);
            // CLEAR_TOP with SINGLE_TOP reuses a HandleNotification already at the top of the task
            // instead of stacking a new one.
            l_notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and no flags mean every notification resolves to the same
            // PendingIntent for this intent.
            PendingIntent l_intent = PendingIntent.getActivity(a_context, 0, l_notificationIntent, 0);
            l_note.setLatestEventInfo(a_context, l_appName, a_message, l_intent);
            l_note.defaults |= Notification.DEFAULT_SOUND;
            l_note.defaults |= Notification.DEFAULT_LIGHTS;
            l_note.defaults |= Notification.DEFAULT_VIBRATE;
            // Auto-cancel removes the notification once the user taps it.
            l_note.flags |= Notification.FLAG_AUTO_CANCEL;
            // A random id gives each push its own notification instead of replacing the previous
            // one; two pushes share a slot only if they draw the same int.
            l_notificationManager.notify(new Random().nextInt(), l_note);
        }
        catch(Exception e) {
            Logger.Instance().error("handleWithAppInBackground error", e);
        }
    }

    private class AsyncLoadData extends AsyncTask<String, Integer, Long> {
        @Override
        protected Long doInBackground(String... params) {
            Boolean l_success = false;
            try {
                if(params.length > 0) {
                    String l_deviceToken = params[0];
                    // The service itself is passed as the Context for registering the token.
                    MobApplication.Instance().getDataProvider().registerDeviceToken(GCMIntentService.this, l_deviceToken);
                }
            }
            catch (Exception ex) {
                Logger.Instance().error("GCMIntentService error", ex);
                // -1 marks a registration that threw.
                return -1L;
            }
            return (l_success ? 1L : 0L);
        }
    }

}
