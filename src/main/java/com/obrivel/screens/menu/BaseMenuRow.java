/*
 * Base for the menu screen's rows: a frame layout whose subclass reports the pixel height the menu
 * gives it.
 */
package com.obrivel.screens.menu;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A row of the menu screen, as high as it says.
 */
public abstract class BaseMenuRow extends FrameLayout
{
    public BaseMenuRow(Context a_context)
    {
        super(a_context);
    }

    public abstract int getRowHeight();
}
