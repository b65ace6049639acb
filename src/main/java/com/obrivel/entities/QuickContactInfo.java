/*
 * Holds one contact record parsed from XML by xSetFields and then read through getters; only the
 * id can be changed afterwards. It carries two named phone numbers, an address, an email and a
 * position; text fields start empty and coordinates start at 0.
 */
package com.obrivel.entities;

import com.obrivel.utils.Utils;

/**
 * The contact record the quick contact screen shows. Coordinates of 0 mean none is known.
 */
public class QuickContactInfo extends XmlClass
{
    private static final long serialVersionUID = -6390826212436915203L;

    private int m_id;
    private String m_address = "";
    private String m_tel1name = "";
    private String m_tel1number = "";
    private String m_tel2name = "";
    private String m_tel2number = "";
    private String m_email = "";
    /**
     * Both coordinates stay 0 when the record lacks latitude or longitude.
     */
    private double m_latitude = 0;
    private double m_longitude = 0;

    public void xSetFields(String a_fieldName, String a_value)
    {
        // Lowercased once so field names match case-insensitively; unmatched names are ignored.
        String l_name = a_fieldName.toLowerCase();
        // Coordinates are converted with Utils.safeConvertToDouble and the id with
        // safeConvertToInt; the phone names, numbers, address and email are stored as given.
        if (l_name.equals("id")) m_id = Utils.safeConvertToInt(a_value);
        else if (l_name.equals("address")) m_address = a_value;
        else if (l_name.equals("tel1name")) m_tel1name = a_value;
        else if (l_name.equals("tel1number")) m_tel1number = a_value;
        else if (l_name.equals("tel2name")) m_tel2name = a_value;
        else if (l_name.equals("tel2number")) m_tel2number = a_value;
        else if (l_name.equals("email")) m_email = a_value;
        else if (l_name.equals("latitude")) m_latitude = Utils.safeConvertToDouble(a_value);
        else if (l_name.equals("longitude")) m_longitude = Utils.safeConvertToDouble(a_value);
    }

    public int getId() { return m_id; }
    public void setId(int a_id) { m_id = a_id; }

    public String getAddress() { return m_address; }
    public String getTel1name() { return m_tel1name; }
    public String getTel1number() { return m_tel1number; }
    public String getTel2name() { return m_tel2name; }
    public String getTel2number() { return m_tel2number; }
    public String getEmail() { return m_email; }
    public double getLatitude() { return m_latitude; }
    public double getLongitude() { return m_longitude; }
}
