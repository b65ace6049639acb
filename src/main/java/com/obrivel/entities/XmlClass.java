/*
 * Base of every XML-backed record: subclasses expose an int id through getId and setId and fill
 * one field per xSetFields call.
 */
package com.obrivel.entities;

import java.io.Serializable;

/**
 * A record the backend sends as XML. Each child element of a record is handed, name and text, to
 * xSetFields.
 */
public abstract class XmlClass implements Serializable
{
    private static final long serialVersionUID = 5165364451254328707L;

    public abstract int getId();

    public abstract void setId(int a_id);

    public abstract void xSetFields(String a_fieldName, String a_value);
}
