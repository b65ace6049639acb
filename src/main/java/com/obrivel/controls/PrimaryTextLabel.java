/*
 * Takes its text colour from the theme current when the view is built, so a theme loaded
 * afterwards does not recolour it.
 */
package com.obrivel.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.utils.Utils;

/**
 * A label in the theme's primary text colour, bold on demand.
 */
public class PrimaryTextLabel extends TextView
{
    public PrimaryTextLabel(Context a_context, AttributeSet a_attrs)
    {
        super(a_context, a_attrs);
        // The theme holds ARGB hex such as FF333333, which is converted to a colour int here.
        setTextColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getPrimarytextcolor()));
    }

    public void setIsBold(boolean a_isBold)
    {
        setTypeface(Typeface.DEFAULT, a_isBold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
