/*
 * Holds one group value record parsed from XML by xSetFields with case-insensitive names, plus two
 * flags that only callers set: the selection, and whether the row is a header.
 */
package com.obrivel.entities;

import com.obrivel.utils.Utils;

/**
 * A value of one of a catalogue's groups (group index 1 to 3), used as a level choice or a filter,
 * or the header that names a group in the filter list.
 */
public class ProductCatalogueGroupEntity extends XmlClass
{
    private static final long serialVersionUID = 8457219823154405706L;

    private int m_id;
    private String m_name = "";
    /**
     * Stays 0 when the record has no groupindex element.
     */
    private int m_groupIndex = 0;
    /**
     * Neither this flag nor the header flag is filled from XML; both start false.
     */
    private boolean m_isSelected = false;
    private boolean m_isForHeader = false;

    public void xSetFields(String a_fieldName, String a_value)
    {
        if (a_fieldName.equalsIgnoreCase("id")) m_id = Utils.safeConvertToInt(a_value);
        else if (a_fieldName.equalsIgnoreCase("name")) m_name = a_value;
        else if (a_fieldName.equalsIgnoreCase("groupindex")) m_groupIndex = Utils.safeConvertToInt(a_value);
    }

    public int getId() { return m_id; }
    public void setId(int a_id) { m_id = a_id; }

    public String getName() { return m_name; }
    public void setName(String a_name) { m_name = a_name; }

    public int getGroupIndex() { return m_groupIndex; }

    public boolean getIsForHeader() { return m_isForHeader; }
    public void setIsForHeader(boolean a_value) { m_isForHeader = a_value; }

    public boolean getIsSelected() { return m_isSelected; }

    /**
     * Returns whether the value changed.
     */
    public boolean setIsSelected(boolean a_value)
    {
        // Compared before assigning so the result reports a real change: false to true returns
        // true, while true to true returns false and leaves the flag as it was.
        boolean l_changed = m_isSelected != a_value;
        m_isSelected = a_value;
        return l_changed;
    }
}
