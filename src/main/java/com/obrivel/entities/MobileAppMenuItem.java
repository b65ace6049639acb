/*
 * Holds one menu item record filled from XML through xSetFields and read through getters; only the
 * id can be changed afterwards. Field names match case-insensitively and unmatched ones are
 * ignored, so missing elements keep their defaults.
 */
package com.obrivel.entities;

import com.obrivel.utils.Utils;

/**
 * An item of the app's menu. Its group says which screen it opens, its target id which content
 * of that screen.
 */
public class MobileAppMenuItem extends XmlClass
{
    private static final long serialVersionUID = 7315040212848154101L;

    private int m_id;
    private String m_name = "";
    private String m_icon = "";
    private String m_group = "";
    /**
     * Stays 0 when the record names no target.
     */
    private int m_targetid = 0;
    /**
     * Defaults to true, so an item whose record has no displaysname element still shows its name.
     */
    private boolean m_displaysname = true;
    private String m_backgroundimage = "";

    public void xSetFields(String a_fieldName, String a_value)
    {
        // Lowercased once so every branch compares against lowercase names.
        String l_name = a_fieldName.toLowerCase();
        if (l_name.equals("id")) m_id = Utils.safeConvertToInt(a_value);
        else if (l_name.equals("name")) m_name = a_value;
        else if (l_name.equals("icon")) m_icon = a_value;
        else if (l_name.equals("group")) m_group = a_value;
        else if (l_name.equals("targetid")) m_targetid = Utils.safeConvertToInt(a_value);
        else if (l_name.equals("displaysname")) m_displaysname = Utils.safeConvertToBoolean(a_value);
        else if (l_name.equals("backgroundimage")) m_backgroundimage = a_value;
    }

    public int getId() { return m_id; }
    public void setId(int a_id) { m_id = a_id; }

    public String getName() { return m_name; }
    public String getIcon() { return m_icon; }
    public String getGroup() { return m_group; }
    public int getTargetid() { return m_targetid; }
    public boolean getDisplaysname() { return m_displaysname; }
    public String getBackgroundImage() { return m_backgroundimage; }
}
