/*
 * Holds one page item record filled from XML through xSetFields; the value, target page id and
 * bottom line flag can only be read afterwards, and the id can also be set.
 */
package com.obrivel.entities;

import com.obrivel.utils.Utils;

/**
 * One HTML block of a custom page. A target page id above 0 makes a tap on the block open that
 * page.
 */
public class CustomPageItem extends XmlClass
{
    private static final long serialVersionUID = -4519560829216843010L;

    private int m_id;
    private String m_value = "";
    /**
     * Stays 0 when the record has no targetpageid element, so such a block opens no page.
     */
    private int m_targetpageid = 0;
    private boolean m_hasbottomline = false;

    public void xSetFields(String a_fieldName, String a_value)
    {
        // Lowercasing makes field names case-insensitive; unknown names are ignored.
        String l_name = a_fieldName.toLowerCase();
        if (l_name.equals("id")) m_id = Utils.safeConvertToInt(a_value);
        else if (l_name.equals("value")) m_value = a_value;
        else if (l_name.equals("targetpageid")) m_targetpageid = Utils.safeConvertToInt(a_value);
        else if (l_name.equals("hasbottomline")) m_hasbottomline = Utils.safeConvertToBoolean(a_value);
    }

    public int getId() { return m_id; }
    public void setId(int a_id) { m_id = a_id; }

    public String getValue() { return m_value; }
    public int getTargetpageid() { return m_targetpageid; }
    public Boolean getHasbottomline() { return m_hasbottomline; }
}
