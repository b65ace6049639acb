/*
 * Fills each device-notification row of a list from a LiveFeedEntity and routes taps to the
 * matching detail screen. setupView hides the row's type header, writes the formatted date, title
 * and description, and attaches a click handler that picks the announcement, event or offer screen
 * from the item type and passes the item id. getEntityIsUnRead answers the base class's unread
 * query by asking the datasource with the item's type and id.
 */
package com.obrivel.livefeed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.controls.JLabel;
import com.obrivel.controls.JLineBottom;
import com.obrivel.controls.LinkLabel;
import com.obrivel.entities.LiveFeedEntity;
import com.obrivel.enums.LiveFeedType;
import com.obrivel.jasmine.R;
import com.obrivel.screens.announcements.AnnouncementScreen;
import com.obrivel.screens.base.BaseCategoryAdapter;
import com.obrivel.screens.events.EventScreen;
import com.obrivel.screens.offers.OfferScreen;
import com.obrivel.utils.Logger;
import com.obrivel.utils.Utils;

import java.util.List;

public class DeviceNotificationsAdapter extends BaseCategoryAdapter<LiveFeedEntity> {

    public DeviceNotificationsAdapter(Context context) {
        super(context, 0, null);
    }

    public DeviceNotificationsAdapter(Context context, int resource, List<LiveFeedEntity> items) {
        super(context, resource, items);
    }

    @Override
    protected void setupView(final LiveFeedEntity a_item, View a_view, int a_position) {
        // The whole setup sits in one try, so a missing view id or a failing item getter logs an
        // error and leaves the row partly filled instead of breaking the list.
        try {
            LinearLayout l_lytHeader = (LinearLayout) a_view.findViewById(R.id.LiveFeedLayoutCellHeader);
            LinkLabel l_typeTitle = (LinkLabel) a_view.findViewById(R.id.LiveFeedTypeHeader);
            JLineBottom l_line = (JLineBottom) a_view.findViewById(R.id.LiveFeedTypeHeaderLine);
            // The header block, its title and its line are hidden on every row, so rows show no
            // type heading.
            l_lytHeader.setVisibility(View.GONE);
            l_typeTitle.setVisibility(View.GONE);
            l_line.setVisibility(View.GONE);

            JLabel l_txtLastpublishdate = (JLabel) a_view.findViewById(R.id.LiveFeedTextDate);
            // The date is formatted with the row view's own context.
            String l_dateText = Utils.dateTimeToString(a_view.getContext(), a_item.getDate());
            l_txtLastpublishdate.setText(l_dateText);

            TextView l_txtTitle = (TextView) a_view.findViewById(R.id.LiveFeedTextTitle);
            l_txtTitle.setText(a_item.getTitle());

            TextView l_txtDescription = (TextView) a_view.findViewById(R.id.LiveFeedTextDescription);
            l_txtDescription.setText(a_item.getDescription());

            LinearLayout l_lytBase = (LinearLayout) a_view.findViewById(R.id.LiveFeedLayoutCellContent);
            // The click target is the content layout, not the whole row view.
            Utils.makeClickable(getContext(), l_lytBase);
            l_lytBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    try {
                        int l_itemId = a_item.getId();
                        // A null type throws on equals and is logged by the catch below;
                        // LIVE_FEED_BOARD_UNDEFINED matches no branch, so tapping it does nothing.
                        LiveFeedType l_type = a_item.getType();

                        if(l_type.equals(LiveFeedType.LIVE_FEED_BOARD_ANNOUNCEMENT)) {
                            // Each branch sets the application title from a group name before
                            // openPage and passes the id under a screen-specific key, e.g. an
                            // event with id 42 opens EventScreen with APP_Event_id set to 42.
                            MobApplication.Instance().setApplicationTitleFromGroupName("announcements");
                            // getContext() is cast to Activity, so the adapter must be built with
                            // an Activity context; any other context makes the cast throw, and the
                            // tap only logs an error.
                            MobApplication.Instance().openPage((Activity)getContext(), AnnouncementScreen.class, Utils.makeParams("APP_Announcement_id", l_itemId));
                        }
                        else if(l_type.equals(LiveFeedType.LIVE_FEED_BOARD_EVENT)) {
                            MobApplication.Instance().setApplicationTitleFromGroupName("events");
                            MobApplication.Instance().openPage((Activity)getContext(), EventScreen.class, Utils.makeParams("APP_Event_id", l_itemId));
                        }
                        else if(l_type.equals(LiveFeedType.LIVE_FEED_BOARD_OFFER)) {
                            MobApplication.Instance().setApplicationTitleFromGroupName("offers");
                            MobApplication.Instance().openPage((Activity)getContext(), OfferScreen.class, Utils.makeParams("APP_Offer_id", l_itemId));
                        }
                        else if(l_type.equals(LiveFeedType.LIVE_FEED_BOARD_MSG)) {
                            // Message items open no screen; the tap only writes an error log
                            // entry.
                            Logger.Instance().error("LiveFeedAdapter -> TODO", null);
                        }
                    }
                    catch (Exception e) {
                        Logger.Instance().error("DeviceNotificationsAdapter -> Error in going to detail...", e);
                    }
                }
            });
        }
        catch (Exception e) {
            Logger.Instance().error("DeviceNotificationsAdapter -> Error in setupView()", e);
        }
    }

    @Override
    protected Boolean getEntityIsUnRead(LiveFeedEntity a_entity) {
        // The unread lookup is keyed by the pair of type and id, not the id alone.
        int l_itemId = a_entity.getId();
        LiveFeedType l_type = a_entity.getType();
        // m_context is the context field inherited from BaseCategoryAdapter.
        Boolean l_exit = MobApplication.Instance().getDatasource().deviceNotificationEntityIsUnread(m_context, l_type, l_itemId);
        return l_exit;
    }

}
