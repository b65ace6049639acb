/*
 * Holds a catalogue's id and version, parsed from XML by xSetFields with case-insensitive names,
 * plus a cache flag that parsing never touches.
 */
package com.obrivel.entities;

import com.obrivel.utils.Utils;

/**
 * The product catalogue a list belongs to, with the version of its database on the server.
 */
public class ProductCatalogueEntity extends XmlClass
{
    private static final long serialVersionUID = -5000936212196385431L;

    private int m_id;
    private String m_version = "";
    /**
     * Starts false and only changes through setWasRetrivedByTheLocalCache, never through
     * xSetFields.
     */
    private boolean m_wasRetrivedByTheLocalCache = false;

    public void xSetFields(String a_fieldName, String a_value)
    {
        if (a_fieldName.equalsIgnoreCase("id")) m_id = Utils.safeConvertToInt(a_value);
        else if (a_fieldName.equalsIgnoreCase("version")) m_version = a_value;
    }

    public int getId() { return m_id; }
    public void setId(int a_id) { m_id = a_id; }

    /**
     * Kept as the raw text, not parsed, so comparing versions is left to callers.
     */
    public String getVersion() { return m_version; }

    /**
     * True when the database already downloaded is of this version.
     */
    public boolean wasRetrivedByTheLocalCache() { return m_wasRetrivedByTheLocalCache; }
    public void setWasRetrivedByTheLocalCache(boolean a_value) { m_wasRetrivedByTheLocalCache = a_value; }
}
