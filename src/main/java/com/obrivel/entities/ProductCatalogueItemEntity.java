package com.obrivel.entities;

import com.obrivel.MobApplication;
import com.obrivel.utils.Logger;

/**
 * Not filled from XML, because xSetFields only logs a warning. Every value must come through the
 * setters.
 */
public class ProductCatalogueItemEntity extends XmlClass
{   
    private static final long serialVersionUID = 1167887971118129803L;
    private int m_id;                       // An integer id.
    private int m_interiorMapLevelId;       // The level of the point in the interior map
    /**
     * Both this and the level id must be above 0 for shouldShowMapIcon to count the interior
     * location.
     */
    private int m_interiorMapPointId;       // The id of the point in the interior map
    private String m_name;                  // The name of the Product Catalogue Item if provided.
    private String m_code;                  // The optional code of the Product Catalogue Item.
    private String m_subTitle;              // An optional subTitle for the Product Catalogue Item
    private String m_description;           // An optional Description for the Product Catalogue Item
    private String m_imageUrl;              // An optional URL to the Image of the Product Catalogue Item
    private String m_thumbnailUrl;          // An optional URL to the Thumbnail Image of the Product Catalogue Item
    private int m_customPageId;             // An optional CustomPageID that relates to a Custom Page.
    private int m_customPageGroupId;        // An optional CustomPageGroupID that relates to a Custom Page Group.
    private String m_firstGroupItemsString; // A combo string composed of the values of the first line of the Items Group.
    private String m_secondGroupItemsString;// A combo string composed of the values of the second line of the Items Group.
    private String m_thirdGroupItemsString; // A combo string composed of the values of the third line of the Items Group.
    /**
     * These flags are Boolean objects that default to false. Their setters accept null, and a null
     * breaks any caller that unboxes the value.
     */
    private Boolean m_hasDetail = false;    // Holds a value that indicates if the Product Catalogue Item has Detail Entries.
    private Boolean m_isFavorite = false;   // A boolean value that indicates if the Product Catalogue Item has been added to Favorites.
    private Boolean m_hasHTMLDescription = false;
    private Boolean m_showsTheGroup1Labels = false;    // A boolean that indicates if labels of Group 1 are shown.
    private Boolean m_showsTheGroup2Labels = false;    // A boolean that indicates if labels of Group 2 are shown.
    private Boolean m_showsTheGroup3Labels = false;    // A boolean that indicates if labels of Group 3 are shown.
    private int m_mapPointId = -1;                     // The id of the map point, -1 if none.


    public int getId()
    {
        return m_id;
    }
    
    /**
     * toggleIsFavorite passes this id to the application, so it must be set before toggling.
     */
    public void setId(int a_id)
    {
        m_id = a_id;
    }
    
    
    public void xSetFields(String a_fieldName, String a_value)
    {
        // The arguments are ignored and nothing is stored.
        Logger.Instance().warning("xSetFields was called on ProductCatalogueItemEntity! -> this should NOT be used!");
    }

    
    public void setInteriorMapLevelId(int a_interiorMapLevelId)
    {
        m_interiorMapLevelId = a_interiorMapLevelId;
    }
    
    public int getInteriorMapLevelId()
    {
        return m_interiorMapLevelId;
    }



    public void setInteriorMapPointId(int a_interiorMapPointId)
    {
        m_interiorMapPointId = a_interiorMapPointId;
    }

    public int getInteriorMapPointId()
    {
        return m_interiorMapPointId;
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


    public String getSubTitle()
    {
        return m_subTitle;
    }

    public void setSubTitle(String a_subTitle)
    {
        m_subTitle = a_subTitle;
    }


    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String a_description)
    {
        m_description = a_description;
    }


    public String getImageUrl()
    {
        return m_imageUrl;
    }

    public void setImageUrl(String a_imageUrl)
    {
        m_imageUrl = a_imageUrl;
    }


    public String getThumbnailUrl()
    {
        return m_thumbnailUrl;
    }

    public void setThumbnailUrl(String a_thumbnailUrl)
    {
        m_thumbnailUrl = a_thumbnailUrl;
    }


    public int getCustomPageId()
    {
        return m_customPageId;
    }

    public void setCustomPageId(int a_customPageId)
    {
        m_customPageId = a_customPageId;
    }


    public int getCustomPageGroupId()
    {
        return m_customPageGroupId;
    }

    public void setCustomPageGroupId(int a_customPageGroupId)
    {
        m_customPageGroupId = a_customPageGroupId;
    }


    public String getFirstGroupItemsString()
    {
        return m_firstGroupItemsString;
    }

    public void setFirstGroupItemsString(String a_firstGroupItemsString)
    {
        m_firstGroupItemsString = a_firstGroupItemsString;
    }


    public String getSecondGroupItemsString()
    {
        return m_secondGroupItemsString;
    }

    public void setSecondGroupItemsString(String a_secondGroupItemsString)
    {
        m_secondGroupItemsString = a_secondGroupItemsString;
    }


    public String getThirdGroupItemsString()
    {
        return m_thirdGroupItemsString;
    }

    public void setThirdGroupItemsString(String a_thirdGroupItemsString)
    {
        m_thirdGroupItemsString = a_thirdGroupItemsString;
    }


    public Boolean getHasDetail()
    {
        return m_hasDetail;
    }

    public void setHasDetail(Boolean a_hasDetail)
    {
        m_hasDetail = a_hasDetail;
    }


    public Boolean getIsFavorite()
    {
        return m_isFavorite;
    }

    /**
     * Keep this non-null: toggleIsFavorite negates the current value, and negating a null Boolean
     * throws NullPointerException.
     */
    public void setIsFavorite(Boolean a_isFavorite)
    {
        m_isFavorite = a_isFavorite;
    }


    public Boolean getShowsTheGroup1Labels()
    {
        return m_showsTheGroup1Labels;
    }

    public void setShowsTheGroup1Labels(Boolean a_showsTheGroup1Labels)
    {
        m_showsTheGroup1Labels = a_showsTheGroup1Labels;
    }


    public Boolean getShowsTheGroup2Labels()
    {
        return m_showsTheGroup2Labels;
    }

    public void setShowsTheGroup2Labels(Boolean a_showsTheGroup2Labels)
    {
        m_showsTheGroup2Labels = a_showsTheGroup2Labels;
    }


    public Boolean getShowsTheGroup3Labels()
    {
        return m_showsTheGroup3Labels;
    }

    public void setShowsTheGroup3Labels(Boolean a_showsTheGroup3Labels)
    {
        m_showsTheGroup3Labels = a_showsTheGroup3Labels;
    }
    
    /*
    *   Toggles the IsFavorite property and informs the application
    */
    public void toggleIsFavorite()
    {
        // Set the IsFavorite property opposite to what it is.
        setIsFavorite(!getIsFavorite());
        
        // Toggle the favorite state of this product in the application
        MobApplication.Instance().toggleProductIsFavorite(this.getId());
    }

    // MAP

    public int getMapPointId()
    {
        return m_mapPointId;
    }

    public void setMapPointId(int a_mapPointId)
    {
        m_mapPointId = a_mapPointId;
    }


    /**
     * True when a map point is set, or when both the interior level and point are set. Only values
     * above 0 count, so the default -1 and 0 both mean none. For example, map point -1, level 2
     * and point 0 give false, while level 2 and point 5 give true.
     */
    public boolean shouldShowMapIcon()
    {
        boolean l_exit = false;

        if (this.getMapPointId() > 0 || (this.getInteriorMapLevelId() > 0 && this.getInteriorMapPointId() > 0))
        {
            l_exit = true;
        }

        return l_exit;
    }
    /**
     * Apart from the false default, this primitive setter is the only writer, so the field is
     * never null and the getter's unboxing cannot fail.
     */
    public void setHasHTMLDescription(boolean a_value)
    {
        this.m_hasHTMLDescription = a_value;
    }
    public boolean getHasHTMLDescription()
    {
        return this.m_hasHTMLDescription;
    }
}
