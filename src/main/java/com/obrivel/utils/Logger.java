/*
 * Single app-wide logger that writes info, warning and error messages to the Android log under one
 * tag.
 */
package com.obrivel.utils;

import android.util.Log;

/**
 * Writes the app's messages to the device log under one tag.
 */
public class Logger
{
    private static final String TAG = "Obrivel";
    /**
     * Created eagerly when the class loads, so Instance never returns null.
     */
    private static Logger m_instance = new Logger();

    public static Logger Instance()
    {
        return m_instance;
    }

    public void info(String a_message)
    {
        Log.i(TAG, a_message);
    }

    public void warning(String a_message)
    {
        Log.w(TAG, a_message);
    }

    public void error(String a_message, Exception a_exception)
    {
        // The exception's stack trace goes into the log along with the message.
        Log.e(TAG, a_message, a_exception);
    }
}
