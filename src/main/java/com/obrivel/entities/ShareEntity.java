/*
 * Plain holder for the title, message, image URL and link of something to share. Unlike the parsed
 * entities it has no XmlClass base or field parsing, and every field stays null until set.
 */
package com.obrivel.entities;

public class ShareEntity
{
    private String m_title;
    private String m_message;
    private String m_imageUrl;
    private String m_link;


    public String getTitle()
    {
        return m_title;
    }
    public void setTitle(String a_title)
    {
        m_title = a_title;
    }

    public String getMessage()
    {
        return m_message;
    }
    public void setMessage(String a_text)
    {
        m_message = a_text;
    }

    public String getImageUrl()
    {
        return m_imageUrl;
    }
    public void setImageUrl(String a_photoUrl)
    {
        m_imageUrl = a_photoUrl;
    }

    public String getLink()
    {
        return m_link;
    }
    public void setLink(String a_link)
    {
        m_link = a_link;
    }
}
