/*
 * Holds one video gallery entry that is filled field by field through xSetFields, which maps each
 * incoming name/value string pair onto a setter and exposes the values through plain getters.
 * Every string field starts as an empty string and the id as 0, so an item that never receives a
 * given field returns those defaults.
 */
package com.obrivel.entities;

import com.obrivel.utils.Utils;

public class VideoGalleryItem extends XmlClass {

    private static final long serialVersionUID = -2390879696936771724L;

    private int m_id = 0;
    private String m_galleryId = "";
    private String m_name = "";
    private String m_description = "";
    private String m_videoUrl = "";
    private String m_thumbnailUrl = "";
    private String m_htmlFrame = "";

    @Override
    public void xSetFields(String a_fieldName, String a_value) {
        // Names are matched ignoring case, in a fixed order; a name that matches no branch is
        // dropped without error, so a misspelt tag leaves the default in place.
        if(a_fieldName.equalsIgnoreCase("id")) {
            // Only the id is numeric, and its text goes through Utils.safeConvertToInt instead of
            // a direct parse.
            setId(Utils.safeConvertToInt(a_value));
        }
        else if(a_fieldName.equalsIgnoreCase("galleryId")) {
            setGalleryId(a_value);
        }
        else if(a_fieldName.equalsIgnoreCase("name")) {
            setName(a_value);
        }
        else if(a_fieldName.equalsIgnoreCase("description")) {
            setDescription(a_value);
        }
        else if(a_fieldName.equalsIgnoreCase("videoUrl")) {
            setVideoUrl(a_value);
        }
        else if(a_fieldName.equalsIgnoreCase("thumbnailUrl")) {
            setThumbnailUrl(a_value);
        }
        else if(a_fieldName.equalsIgnoreCase("htmlframe")) {
            setHtmlFrame(a_value);
        }
    }

    @Override
    public int getId() {
        return m_id;
    }

    @Override
    public void setId(int a_id) {
        this.m_id = a_id;
    }

    public String getGalleryId() {
        return m_galleryId;
    }

    public void setGalleryId(String a_galleryId) {
        this.m_galleryId = a_galleryId;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String a_name) {
        this.m_name = a_name;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String a_description) {
        this.m_description = a_description;
    }

    public String getVideoUrl() {
        return m_videoUrl;
    }

    public void setVideoUrl(String a_videoUrl) {
        this.m_videoUrl = a_videoUrl;
    }

    public String getThumbnailUrl() {
        return m_thumbnailUrl;
    }

    public void setThumbnailUrl(String a_thumbnailUrl) {
        this.m_thumbnailUrl = a_thumbnailUrl;
    }

    public String getHtmlFrame() {
        return m_htmlFrame;
    }

    // Appends to the frame text already set
    public void setHtmlFrame(String a_htmlFrame) {
        // Because m_htmlFrame starts as an empty string, the first call leaves exactly the given
        // text; a second htmlframe field, e.g. "<a" then "b>", yields "<ab>" instead of replacing
        // the first.
        this.m_htmlFrame += a_htmlFrame;
    }

}
