/*
 * One entry in the app's screen history: the screen class, its parameter map, and a flag marking a
 * finished screen whose entry is kept.
 */
package com.obrivel.utils;

import java.util.HashMap;

/**
 * A screen opened by the app and the parameters it was opened with.
 */
public class HistoryItem
{
    private Class<?> m_pageClass;
    private HashMap<String, Object> m_pageParameters;
    /**
     * Starts false, so a new entry counts as a live screen.
     */
    private boolean m_screenFinished = false;

    public HistoryItem(Class<?> a_pageClass, HashMap<String, Object> a_pageParameters)
    {
        m_pageClass = a_pageClass;
        // The map is stored by reference, so later puts into it, such as
        // passParamsToPreviousScreen, change what this screen reads.
        m_pageParameters = a_pageParameters;
    }

    public Class<?> getPageClass()
    {
        return m_pageClass;
    }

    public HashMap<String, Object> getPageParameters()
    {
        return m_pageParameters;
    }

    /**
     * True while the screen is finished but its entry stays, so that back starts it again.
     */
    public boolean getScreenFinished()
    {
        return m_screenFinished;
    }

    public void setScreenFinished(boolean a_screenFinished)
    {
        m_screenFinished = a_screenFinished;
    }
}
