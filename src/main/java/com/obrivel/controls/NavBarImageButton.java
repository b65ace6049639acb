/*
 * Builds a JBodyImageButton in code, sizing it and setting its theme icon at construction through
 * forceFixMe.
 */
package com.obrivel.controls;

import android.content.Context;

import com.obrivel.enums.UIButtonSize;

/**
 * An icon button of a screen's nav bar.
 */
public class NavBarImageButton extends JBodyImageButton
{
    public NavBarImageButton(Context a_context, UIButtonSize a_size, String a_icon)
    {
        super(a_context);
        forceFixMe(a_size, a_icon);
    }
}
