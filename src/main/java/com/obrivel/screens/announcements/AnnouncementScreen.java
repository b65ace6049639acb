/*
 * Binds the live feed detail screen to announcements: the id comes from the named parameter and
 * only announcement items match.
 */
package com.obrivel.screens.announcements;

import com.obrivel.enums.LiveFeedType;
import com.obrivel.livefeed.LiveFeedDetailScreen;

/**
 * The live feed announcement opened with "APP_Announcement_id".
 */
public class AnnouncementScreen extends LiveFeedDetailScreen
{
    public AnnouncementScreen()
    {
        super("APP_Announcement_id", LiveFeedType.LIVE_FEED_BOARD_ANNOUNCEMENT);
    }
}
