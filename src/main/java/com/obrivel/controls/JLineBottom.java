/*
 * A plain View with nothing added; its only constructor takes layout attributes, so it is built by
 * inflation.
 */
package com.obrivel.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin line under a cell or header; its layout gives its height and colour.
 */
public class JLineBottom extends View
{
    public JLineBottom(Context a_context, AttributeSet a_attrs)
    {
        super(a_context, a_attrs);
    }
}
