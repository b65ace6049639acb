/*
 * Represents one selectable language with a code and a display name. It is filled either field by
 * field through xSetFields or built in one step by getLanguage from a language code. getTitle and
 * the selection flag let it sit in lists of ISelectableEntity items, where the name is the visible
 * title.
 */
package com.obrivel.entities;

import com.obrivel.screens.misc.ISelectableEntity;

public class Language extends XmlClass implements ISelectableEntity
{
    private static final long serialVersionUID = -4645979900371065352L;
    private int m_id;
    private boolean m_isSelected = false;
    private String m_code = "";
    private String m_name = "";


    public void xSetFields(String a_fieldName, String a_value)
    {
        // Field names match without regard to case. Any name other than code or name is ignored,
        // and the object keeps its previous values.
        if(a_fieldName.equalsIgnoreCase("code"))
        {
            this.setCode(a_value);
        }
        else if(a_fieldName.equalsIgnoreCase("name"))
        {
            this.setName(a_value);
        }
    }


    public int getId()
    {
        return m_id;
    }
    public void setId(int a_id)
    {
        m_id = a_id;
    }


    public String getName()
    {
        return m_name;
    }
    public void setName(String a_name)
    {
        m_name = a_name;
    }


    public String getCode()
    {
        return m_code;
    }
    public void setCode(String a_code)
    {
        m_code = a_code;
    }


    /**
     * Returns the name, so a language built from an unlisted code shows an empty title.
     */
    public String getTitle()
    {
        return getName();
    }


    public boolean getIsSelected()
    {
        return m_isSelected;
    }
    public void setIsSelected(boolean a_isSelected)
    {
        m_isSelected = a_isSelected;
    }


    // Static method for translating a language code to an object with proper language name and code
    public static Language getLanguage(String a_code)
    {
        Language l_lang = new Language();
        l_lang.setCode(a_code);
        // The id is the hash of the code exactly as given: "en" yields 101*31+110 = 3241, but "EN"
        // yields a different id even though the name lookup below treats both alike. A null code
        // fails here with a NullPointerException.
        l_lang.setId(a_code.hashCode());

        // Codes not listed in this chain keep the empty default name.
        if(a_code.equalsIgnoreCase("en"))
        {
            l_lang.setName("English");
        }
        else if(a_code.equalsIgnoreCase("el"))
        {
            l_lang.setName("\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac");
        }
        else if(a_code.equalsIgnoreCase("fr"))
        {
            l_lang.setName("Fran\u00e7ais");
        }
        else if(a_code.equalsIgnoreCase("de"))
        {
            l_lang.setName("Deutsch");
        }
        else if(a_code.equalsIgnoreCase("it"))
        {
            l_lang.setName("Italiano");
        }
        else if(a_code.equalsIgnoreCase("es"))
        {
            l_lang.setName("\u0395spa\u00f1ol");
        }
        else if(a_code.equalsIgnoreCase("ru"))
        {
            l_lang.setName("P\u0443\u0441\u0441\u043a\u0438\u0439");
        }
        else if(a_code.equalsIgnoreCase("tr"))
        {
            l_lang.setName("T\u00fcrk");
        }

        return l_lang;
    }
}
