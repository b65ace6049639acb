/*
 * Keeps the backend's data, one list or object per kind, which DataProvider fills in place and
 * screens read. The lists are created once and never replaced, so a reference from a getter stays
 * valid across reloads; only the server variables object is swapped whole. It also answers two
 * lookups: a custom page by id, and whether a live feed item is unread, which reads id lists from
 * the settings.
 */
package com.obrivel;

import android.content.Context;

import com.obrivel.entities.CustomPage;
import com.obrivel.entities.CustomPageItem;
import com.obrivel.entities.Language;
import com.obrivel.entities.LiveFeedEntity;
import com.obrivel.entities.MobileAppInitData;
import com.obrivel.entities.MobileAppMenuItem;
import com.obrivel.entities.QuickContactInfo;
import com.obrivel.enums.LiveFeedType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the data provider loaded from the backend.
 */
public class Datasource
{
    /**
     * An empty MobileAppInitData until loadInitData succeeds.
     */
    private MobileAppInitData m_serverVariables = new MobileAppInitData();
    private List<Language> m_languages = new ArrayList<Language>();
    private List<MobileAppMenuItem> m_menuItems = new ArrayList<MobileAppMenuItem>();
    private List<CustomPage> m_customPages = new ArrayList<CustomPage>();
    private List<CustomPageItem> m_customPageItems = new ArrayList<CustomPageItem>();
    private List<QuickContactInfo> m_quickContactInfoEntities = new ArrayList<QuickContactInfo>();
    private List<LiveFeedEntity> m_liveFeed = new ArrayList<LiveFeedEntity>();

    public MobileAppInitData getServerVariables() { return m_serverVariables; }
    public void setServerVariables(MobileAppInitData a_serverVariables) { m_serverVariables = a_serverVariables; }

    public List<Language> getLanguages() { return m_languages; }
    public List<MobileAppMenuItem> getMenuItems() { return m_menuItems; }
    public List<CustomPage> getCustomPages() { return m_customPages; }
    public List<CustomPageItem> getCustomPageItems() { return m_customPageItems; }
    public List<QuickContactInfo> getQuickContactInfoEntities() { return m_quickContactInfoEntities; }
    public List<LiveFeedEntity> getLiveFeed() { return m_liveFeed; }

    /**
     * The loaded page with that id; -1 means the group's first page. Null when there is none.
     */
    public CustomPage getCustomPageWithId(int a_id)
    {
        // Scans in load order, so -1 picks whichever page the last loadCustomPages listed first;
        // an empty list gives null for any id.
        for (CustomPage l_page : m_customPages) {
            if (a_id == -1 || l_page.getId() == a_id) {
                return l_page;
            }
        }
        return null;
    }

    /**
     * Unread while the last push listed the id for its type.
     */
    public boolean deviceNotificationEntityIsUnread(Context a_context, LiveFeedType a_type, int a_id)
    {
        // Each feed type has its own settings key; a type without one is never unread.
        String l_key;
        if (a_type == LiveFeedType.LIVE_FEED_BOARD_ANNOUNCEMENT) {
            l_key = "APP_Key_Announcements_ids";
        } else if (a_type == LiveFeedType.LIVE_FEED_BOARD_EVENT) {
            l_key = "APP_Key_Events_ids";
        } else if (a_type == LiveFeedType.LIVE_FEED_BOARD_OFFER) {
            l_key = "APP_Key_Offers_ids";
        } else {
            return false;
        }
        // e.g. a key holding "4,9" and id 9 gives true; an unset key reads as "" and matches no
        // id.
        return MobApplication.Instance().settingListContains(a_context, l_key, a_id);
    }
}
