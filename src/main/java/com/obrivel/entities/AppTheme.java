/*
 * Holds the theme the backend sends, filled one field at a time by xSetFields as DataProvider
 * parses each child element. Colours stay as hex strings that views convert when they use them;
 * the boolean and int fields go through Utils' converters. getImage resolves drawable resources by
 * name at runtime, and its three-argument form tries a theme-type suffix first.
 */
package com.obrivel.entities;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obrivel.utils.Utils;

/**
 * The app's look, as the backend sends it: colours as ARGB hex strings, the logo URL and the
 * theme type. Images are drawables looked up by name. Until the backend's theme is loaded, the
 * defaults below apply.
 */
public class AppTheme extends XmlClass
{
    private static final long serialVersionUID = 3206180389915622458L;

    private int m_id;
    private String m_logoimage = "";
    private boolean m_typeislight = true;
    /**
     * Eight hex digits, alpha first: FF333333 is opaque dark grey. A field the backend leaves out
     * keeps its default.
     */
    private String m_primarytextcolor = "FF333333";
    private String m_secbackgroundcolor = "FFE0E0E0";
    private String m_sectextcolor = "FF333333";
    private String m_navbarcolor = "FF2B5797";
    private String m_navbartextcolor = "FFFFFFFF";
    private String m_appmainbodybackgroundcolor = "FFFAFAFA";
    private boolean m_showsbodybackgroundimage = false;
    private String m_menubackgroundcolor = "FFFFFFFF";
    private String m_menutextcolor = "FF333333";
    private String m_homescreenmenubackgroundcolor = "FFFFFFFF";
    private String m_homescreenmenutextcolor = "FF333333";
    private String m_homescreenthemetype = "light";
    private int m_quickcontacttype = 0;

    /**
     * Names are matched lower-cased, so "NavBarColor" also sets m_navbarcolor. Unknown names are
     * ignored, a field sent twice keeps the last value, and colour strings are stored as given,
     * with no check that they are valid hex.
     */
    public void xSetFields(String a_fieldName, String a_value)
    {
        String l_name = a_fieldName.toLowerCase();
        if (l_name.equals("id")) m_id = Utils.safeConvertToInt(a_value);
        else if (l_name.equals("logoimage")) m_logoimage = a_value;
        else if (l_name.equals("typeislight")) m_typeislight = Utils.safeConvertToBoolean(a_value);
        else if (l_name.equals("primarytextcolor")) m_primarytextcolor = a_value;
        else if (l_name.equals("secbackgroundcolor")) m_secbackgroundcolor = a_value;
        else if (l_name.equals("sectextcolor")) m_sectextcolor = a_value;
        else if (l_name.equals("navbarcolor")) m_navbarcolor = a_value;
        else if (l_name.equals("navbartextcolor")) m_navbartextcolor = a_value;
        else if (l_name.equals("appmainbodybackgroundcolor")) m_appmainbodybackgroundcolor = a_value;
        else if (l_name.equals("showsbodybackgroundimage")) m_showsbodybackgroundimage = Utils.safeConvertToBoolean(a_value);
        else if (l_name.equals("menubackgroundcolor")) m_menubackgroundcolor = a_value;
        else if (l_name.equals("menutextcolor")) m_menutextcolor = a_value;
        else if (l_name.equals("homescreenmenubackgroundcolor")) m_homescreenmenubackgroundcolor = a_value;
        else if (l_name.equals("homescreenmenutextcolor")) m_homescreenmenutextcolor = a_value;
        else if (l_name.equals("homescreenthemetype")) m_homescreenthemetype = a_value;
        else if (l_name.equals("quickcontacttype")) m_quickcontacttype = Utils.safeConvertToInt(a_value);
    }

    public int getId() { return m_id; }
    public void setId(int a_id) { m_id = a_id; }

    public String getLogoimage() { return m_logoimage; }
    public boolean getTypeIsLight() { return m_typeislight; }
    public String getPrimarytextcolor() { return m_primarytextcolor; }
    public String getSecbackgroundcolor() { return m_secbackgroundcolor; }
    public String getSectextcolor() { return m_sectextcolor; }
    public String getNavbarcolor() { return m_navbarcolor; }
    public String getNavbartextcolor() { return m_navbartextcolor; }
    public String getAppmainbodybackgroundcolor() { return m_appmainbodybackgroundcolor; }
    public boolean getShowsbodybackgroundimage() { return m_showsbodybackgroundimage; }
    public String getMenubackgroundcolor() { return m_menubackgroundcolor; }
    public String getMenutextcolor() { return m_menutextcolor; }
    public String getHomescreenmenubackgroundcolor() { return m_homescreenmenubackgroundcolor; }
    public String getHomescreenmenutextcolor() { return m_homescreenmenutextcolor; }
    public String getHomescreenthemetype() { return m_homescreenthemetype; }
    public int getQuickcontacttype() { return m_quickcontacttype; }

    /**
     * The drawable of that name, or null when the app has none.
     */
    public Drawable getImage(String a_name, Context a_context)
    {
        // getIdentifier returns 0 when no drawable has that name, which becomes null here.
        int l_resId = a_context.getResources().getIdentifier(a_name, "drawable", a_context.getPackageName());
        return l_resId == 0 ? null : a_context.getResources().getDrawable(l_resId);
    }

    /**
     * The theme type's own variant of the image ("name_type"), else the plain one.
     */
    public Drawable getImage(String a_name, String a_themeType, Context a_context)
    {
        // e.g. name "logo" and type "dark" tries logo_dark, then logo; null when neither exists.
        Drawable l_image = getImage(a_name + "_" + a_themeType, a_context);
        return l_image != null ? l_image : getImage(a_name, a_context);
    }
}
