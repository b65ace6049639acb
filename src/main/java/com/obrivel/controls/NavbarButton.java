/*
 * A Button made from a layout or in code; the code constructor sets its text and a minimum height
 * in dp through forceFixMe.
 */
package com.obrivel.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obrivel.enums.UIButtonSize;
import com.obrivel.utils.Utils;

/**
 * A text button of a nav bar or dialog title bar.
 */
public class NavbarButton extends Button
{
    public NavbarButton(Context a_context, AttributeSet a_attrs)
    {
        super(a_context, a_attrs);
    }

    public NavbarButton(Context a_context, UIButtonSize a_size, String a_text)
    {
        super(a_context);
        forceFixMe(a_size, a_text);
    }

    public void forceFixMe(UIButtonSize a_size, String a_text)
    {
        // Only the height gets a minimum; the width follows the text.
        setMinimumHeight(Utils.convertDPToPixels(getContext(), a_size.getValue()));
        setText(a_text);
    }
}
