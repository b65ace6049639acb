/*
 * Plain mutable row state with no parsing: the name, ticked flag and header flag are set by
 * callers and start empty, false and false.
 */
package com.obrivel.entities;

/**
 * A row of a list dialog: a header, or an item the user can tick.
 */
public class DialogItemEntity
{
    private String m_name = "";
    private boolean m_selected = false;
    private boolean m_isHeader = false;

    public String getName() { return m_name; }
    public void setName(String a_name) { m_name = a_name; }

    public boolean isSelected() { return m_selected; }
    public void setSelected(boolean a_selected) { m_selected = a_selected; }

    public boolean getIsHeader() { return m_isHeader; }
    public void setIsHeader(boolean a_isHeader) { m_isHeader = a_isHeader; }
}
