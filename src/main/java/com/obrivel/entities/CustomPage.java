/*
 * Holds one custom page record filled field by field from XML through xSetFields, then read
 * through getters; only the id can be changed afterwards. Text fields start empty and the two
 * flags false, so any element the record lacks keeps those defaults.
 */
package com.obrivel.entities;

import com.obrivel.utils.Utils;

/**
 * A custom page of a page group. A page either shows its items' HTML or, when it handles its
 * link as content, its external link in the in-app browser.
 */
public class CustomPage extends XmlClass
{
    private static final long serialVersionUID = 2748095337785203398L;

    private int m_id;
    private String m_name = "";
    private String m_externallink = "";
    private String m_linktitle = "";
    private boolean m_handlelinkascontent = false;
    private boolean m_openslinksinsideofapp = false;

    public void xSetFields(String a_fieldName, String a_value)
    {
        // Lowercasing makes the match case-insensitive, so "ExternalLink" and "externallink" fill
        // the same field; a name that matches no branch is ignored.
        String l_name = a_fieldName.toLowerCase();
        // Numbers and flags go through the Utils converters, while text values are stored exactly
        // as given.
        if (l_name.equals("id")) m_id = Utils.safeConvertToInt(a_value);
        else if (l_name.equals("name")) m_name = a_value;
        else if (l_name.equals("externallink")) m_externallink = a_value;
        else if (l_name.equals("linktitle")) m_linktitle = a_value;
        else if (l_name.equals("handlelinkascontent")) m_handlelinkascontent = Utils.safeConvertToBoolean(a_value);
        else if (l_name.equals("openslinksinsideofapp")) m_openslinksinsideofapp = Utils.safeConvertToBoolean(a_value);
    }

    public int getId() { return m_id; }
    public void setId(int a_id) { m_id = a_id; }

    public String getName() { return m_name; }
    public String getExternallink() { return m_externallink; }
    public String getLinktitle() { return m_linktitle; }
    public boolean getHandlelinkascontent() { return m_handlelinkascontent; }
    public boolean getOpenslinksinsideofapp() { return m_openslinksinsideofapp; }
}
