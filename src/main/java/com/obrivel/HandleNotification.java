/*
 * Shows the live feed through the list screen base class. loadData fetches the feed into the
 * datasource's list, getEntities hands that same list to the adapter, and clearWidgets drops the
 * adapter. A new intent or a push while the screen is open calls reloadData; the push path first
 * moves onto the UI thread.
 */
package com.obrivel;

import android.content.Intent;
import android.widget.ListView;

import com.obrivel.entities.LiveFeedEntity;
import com.obrivel.jasmine.R;
import com.obrivel.livefeed.DeviceNotificationsAdapter;
import com.obrivel.screens.base.BaseListScreen;

import java.util.List;

/**
 * The screen a push notification opens: the live feed, newest load from the backend, with the
 * items of the last push marked unread.
 */
public class HandleNotification extends BaseListScreen<LiveFeedEntity, ListView>
{
    @Override
    public int getBaseObrivelLayoutResourceId()
    {
        return R.layout.handlenotification;
    }

    @Override
    protected boolean loadData()
    {
        // load changes the datasource list only on success, so a false return leaves the previous
        // items in place.
        return MobApplication.Instance().getDataProvider().loadLiveFeed(this);
    }

    @Override
    protected List<LiveFeedEntity> getEntities()
    {
        return MobApplication.Instance().getDatasource().getLiveFeed();
    }

    @Override
    protected void setupWidgets()
    {
        // The adapter gets the datasource's own list, which loadLiveFeed refills in place.
        getBaseObrivelView().setAdapter(new DeviceNotificationsAdapter(this, R.layout.livefeedcell, getEntities()));
    }

    @Override
    protected void clearWidgets()
    {
        getBaseObrivelView().setAdapter(null);
    }

    /**
     * A notification tapped while the list is open comes here, and reloads it.
     */
    @Override
    protected void onNewIntent(Intent a_intent)
    {
        super.onNewIntent(a_intent);
        reloadData();
    }

    /**
     * A push that arrives while the list is shown reloads it.
     */
    @Override
    public void handleUpdateFromNotification()
    {
        // runOnUiThread makes the reload run on the UI thread, whatever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                reloadData();
            }
        });
    }
}
