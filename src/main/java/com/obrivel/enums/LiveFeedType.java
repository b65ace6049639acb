/*
 * Names the live feed item kinds and gives each a fixed integer code, 0 to 4, read through
 * getValue.
 */
package com.obrivel.enums;

public enum LiveFeedType {
    LIVE_FEED_BOARD_UNDEFINED(0),
    LIVE_FEED_BOARD_MSG(1),
    LIVE_FEED_BOARD_ANNOUNCEMENT(2),
    LIVE_FEED_BOARD_EVENT(3),
    LIVE_FEED_BOARD_OFFER(4);

    private int m_value;

    LiveFeedType(int a_value){
        m_value = a_value;
    }

    public int getValue(){
        return m_value;
    }
}
