/*
 * Live feed detail screen fixed to board offers; it passes the base screen the "APP_Offer_id" key
 * and the offer feed type.
 */
package com.obrivel.screens.offers;

import com.obrivel.enums.LiveFeedType;
import com.obrivel.livefeed.LiveFeedDetailScreen;

/**
 * The live feed offer opened with "APP_Offer_id".
 */
public class OfferScreen extends LiveFeedDetailScreen
{
    public OfferScreen()
    {
        super("APP_Offer_id", LiveFeedType.LIVE_FEED_BOARD_OFFER);
    }
}
