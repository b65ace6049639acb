/*
 * An ImageButton whose forceFixMe gives it a square minimum size from a UIButtonSize in dp, plus
 * an icon drawable looked up by name through the app theme.
 */
package com.obrivel.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.obrivel.MobApplication;
import com.obrivel.enums.UIButtonSize;
import com.obrivel.utils.Utils;

/**
 * An image button in a screen's body, showing one of the theme's icons.
 */
public class JBodyImageButton extends ImageButton
{
    public JBodyImageButton(Context a_context)
    {
        super(a_context);
    }

    public JBodyImageButton(Context a_context, AttributeSet a_attrs)
    {
        super(a_context, a_attrs);
    }

    /**
     * Shows the icon at least at the size given.
     */
    public void forceFixMe(UIButtonSize a_size, String a_icon)
    {
        // Converted from dp so the button keeps its physical size on any screen density; the same
        // side is used for width and height.
        int l_side = Utils.convertDPToPixels(getContext(), a_size.getValue());
        setMinimumWidth(l_side);
        setMinimumHeight(l_side);
        // An icon name with no drawable gives null, leaving the button without an image.
        setImageDrawable(MobApplication.Instance().getAppTheme().getImage(a_icon, getContext()));
    }
}
