/*
 * A TextView with nothing added; its only constructor takes layout attributes, so it is built by
 * inflation.
 */
package com.obrivel.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label that reads as a link.
 */
public class LinkLabel extends TextView
{
    public LinkLabel(Context a_context, AttributeSet a_attrs)
    {
        super(a_context, a_attrs);
    }
}
