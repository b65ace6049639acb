/*
 * Holds one item of a live feed, filled field by field through xSetFields, which passes each named
 * value through a Utils conversion into the matching setter. The title and description setters
 * append to what is already stored, and the numeric type code is mapped onto a LiveFeedType. A
 * booking feed object can be attached separately.
 */
package com.obrivel.entities;

import com.obrivel.enums.LiveFeedType;
import com.obrivel.utils.Utils;

import java.util.Date;

public class LiveFeedEntity extends XmlClass
{	    
    private static final long serialVersionUID = -947382357592501504L;
    /**
     * Stays null until setBookingFeed is called; xSetFields never sets it.
     */
    private LiveFeedBookingEntity m_bookingFeed = null;
	
    /**
     * Remains -1 when no id field is parsed.
     */
    private int id = -1;                                     // The unique id of the item in the Live Feed.
    private String title = "";                               // The Title of the Feed.
    private String description = "";                         // The Description of the Feed.
    private String thumbnailurl = "";                        // A URL to a thumbnail image of the Feed.
    private LiveFeedType type = LiveFeedType.LIVE_FEED_BOARD_UNDEFINED;    // The Feed Type as an Enumeration type
    /**
     * Holds the time the object was created until a date field is parsed.
     */
    private Date date = new Date();                          // The date that is connected to the Feed.


    public int getId()
    {
    	return id;
    }
    public void setId(int a_id)
    {
    	id = a_id;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(String a_description)
    {       
        // Appends instead of replacing, starting from the empty string: calls with "Sale" and then
        // " today" leave "Sale today".
        description += a_description;
    }

    
    public String getTitle()
    {
    	return title;
    }
    
    public void setTitle(String a_title)
    {
        // Appends the same way as setDescription, so repeated calls join onto the title.
        title += a_title;
    }

    
    public String getThumbnailurl()
    {
    	return thumbnailurl;
    }

    public void setThumbnailurl(String a_thumbnailurl)
    {
        thumbnailurl = a_thumbnailurl;
    }

    
    public LiveFeedType getType()
    {
    	return type;
    }
    
    public void setType(int a_type)
    {
        // Only codes 0 to 4 map to a type. Any other value, such as 7, leaves the current type
        // unchanged, and that type starts as undefined.
        if(a_type == 0)
        {
            type = LiveFeedType.LIVE_FEED_BOARD_UNDEFINED;
        }
        else if(a_type == 1)
        {
            type = LiveFeedType.LIVE_FEED_BOARD_MSG;
        }
        else if(a_type == 2)
        {
            type = LiveFeedType.LIVE_FEED_BOARD_ANNOUNCEMENT;
        }
        else if(a_type == 3)
        {
            type = LiveFeedType.LIVE_FEED_BOARD_EVENT;
        }
        else if(a_type == 4)
        {
            type = LiveFeedType.LIVE_FEED_BOARD_OFFER;
        }
    }

    
    public Date getDate()
    {
    	return date;
    }
    
    public void setDate(Date a_date)
    {
        date = a_date;
    }
     
   
    public void xSetFields(String a_fieldName, String a_value)
    {
    	// Field names match case-insensitively, so "thumbnailurl" also matches, and unknown names
    	// are ignored. Description is passed on as received, while title and thumbnail go through
    	// safeConvertToString.
    	if (a_fieldName.equalsIgnoreCase("id")) 
        {
    	    setId(Utils.safeConvertToInt(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("type")) 
        {
            setType(Utils.safeConvertToInt(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("date"))
        {
            setDate(Utils.safeConvertToDateWSF(a_value));
        }
    	else if (a_fieldName.equalsIgnoreCase("description"))
        {                
            setDescription(a_value);
        }
    	else if (a_fieldName.equalsIgnoreCase("title")) 
        {
    	    setTitle(Utils.safeConvertToString(a_value));
        }
    	else if (a_fieldName.equalsIgnoreCase("thumbnailUrl")) 
        {
    	    setThumbnailurl(Utils.safeConvertToString(a_value));
        }
    } 	
	
    
    public LiveFeedBookingEntity getBookingFeed()
    {
        return m_bookingFeed;
    }
    
    public void setBookingFeed(LiveFeedBookingEntity a_bookingFeed)
    {
        m_bookingFeed = a_bookingFeed;
    }
}
