/*
 * Base for screens that show one live feed item: a subclass passes the name of the screen
 * parameter that holds the id and the feed type to match. loadData, which BaseListScreen runs off
 * the UI thread, reads the id and searches the datasource's live feed; setupWidgets then fills the
 * three text views from the item it found.
 */
package com.obrivel.livefeed;

import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.entities.LiveFeedEntity;
import com.obrivel.enums.LiveFeedType;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseDetailScreen;
import com.obrivel.utils.Utils;

/**
 * Shows the live feed item of one type whose id the screen was opened with: its title, date and
 * description.
 */
public abstract class LiveFeedDetailScreen extends BaseDetailScreen<LiveFeedEntity>
{
    private String m_idParameter;
    private LiveFeedType m_type;
    private LiveFeedEntity m_entity;

    protected LiveFeedDetailScreen(String a_idParameter, LiveFeedType a_type)
    {
        m_idParameter = a_idParameter;
        m_type = a_type;
    }

    @Override
    public int getBaseObrivelLayoutResourceId()
    {
        return R.layout.livefeeddetailscreen;
    }

    @Override
    protected boolean loadData()
    {
        int l_id = Utils.safeConvertToInt(MobApplication.Instance().getCurrentScreenParameters().get(m_idParameter));
        for (LiveFeedEntity l_item : MobApplication.Instance().getDatasource().getLiveFeed()) {
            // Both id and type must match, so an item of another type with the same id is skipped;
            // when several match, the last one in the feed is kept.
            if (l_item.getId() == l_id && l_item.getType() == m_type) {
                m_entity = l_item;
            }
        }
        return m_entity != null;
    }

    @Override
    protected LiveFeedEntity getEntity()
    {
        return m_entity;
    }

    /**
     * Runs only after loadData returned true, so m_entity is not null here.
     */
    @Override
    protected void setupWidgets()
    {
        ((TextView) findViewById(R.id.LiveFeedDetailTitle)).setText(m_entity.getTitle());
        ((TextView) findViewById(R.id.LiveFeedDetailDate)).setText(Utils.dateTimeToString(this, m_entity.getDate()));
        ((TextView) findViewById(R.id.LiveFeedDetailDescription)).setText(m_entity.getDescription());
    }
}
