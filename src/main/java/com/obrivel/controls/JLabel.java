/*
 * A TextView with nothing added; its only constructor takes layout attributes, so it is built by
 * inflation.
 */
package com.obrivel.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text label of the app's screens.
 */
public class JLabel extends TextView
{
    public JLabel(Context a_context, AttributeSet a_attrs)
    {
        super(a_context, a_attrs);
    }
}
