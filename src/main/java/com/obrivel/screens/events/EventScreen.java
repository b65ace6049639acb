/*
 * Binds the live feed detail screen to events: the named parameter gives the id, and only event
 * items match.
 */
package com.obrivel.screens.events;

import com.obrivel.enums.LiveFeedType;
import com.obrivel.livefeed.LiveFeedDetailScreen;

/**
 * The live feed event opened with "APP_Event_id".
 */
public class EventScreen extends LiveFeedDetailScreen
{
    public EventScreen()
    {
        super("APP_Event_id", LiveFeedType.LIVE_FEED_BOARD_EVENT);
    }
}
