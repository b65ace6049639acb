package com.obrivel.entities;

import com.obrivel.MobApplication;
import com.obrivel.utils.Utils;

/**
 * Most fields are filled by xSetFields. A few names write to application-wide state instead: the
 * language list and the white label setting.
 */
public class MobileAppInitData extends XmlClass
{
    private static final long serialVersionUID = -1362975596065094309L;

    private String sessionid;                   // The session id.
    private String companyname;                 // The Company Name.
    /**
     * Not set by xSetFields, because a "languages" field rebuilds the application's language list
     * instead. This stays null unless setLanguages is called.
     */
    private String languages;                   // All of the available languages that exist for this site as a string with comma separators.
    private String customcssrules;              // Custom CSS rules that should apply to the site.
    private int bookingverificationmode;        // The way sending a booking to a site should be handled.
    private int userverificationmode;           // The way user verification of a site should be handled.
    private int userapprovalmode;               // The way user approval of a site should be handled.
    private String supportemail;                // An email that is used for support questions.
    /**
     * Not set by xSetFields, because the "mobilepinginterval" field goes to pingIntervalInMinutes.
     */
    private int mobilepinginterval;             // An interval used for pinging between a site and the mobile device.
    private boolean hasonpremisemode;           // Should this mobile app offer On Premise Mode?
    private String mobileappversion;            // An optional mobile app version number.
    private String versionmessage;              // A version update message that needs to be shown to the user.
    private String versionupgradeurl;           // A URL to the new version of the mobile app.
    private boolean needsuserloginproperties;   // Does the app need a User LoginProperties object to be provided?
    private boolean haspushnotifications;       // Does this mobile app handle push notifications?
    private boolean hassharing;                 // Does this mobile app handle sharing?
    private boolean istrial;                    // Does this mobile app covers a trial period of a customer?
    private int deviceNotificationMaxItemHistoryCount;   // How many notification do we want to keep on the device side?
    private int pingIntervalInMinutes;    // The Ping Interval in minutes
    private String defaultlanguagecode;   // The default language code of the mobile app
    private String offlineDataFileUrl;    // The url for the downloading of a file that contains the offline content
    private boolean skipDownloadOfflineContentQuestion; // An option that is used to skip the download of the offline content question
    /**
     * Kept as text; no numeric conversion is done on it.
     */
    private String offlinecontentfilesize;


    /**
     * These two are set only through xSetFields, since their setters are private.
     */
    private boolean unauthorizedaccess;
    private String unauthorizedaccessmessage;


    private String resellername;
    private String resellerurl;

    private String googleanalyticscode;

    // Implementation of the abstract getId() method
    public int getId()
    {
        // MobileAppInitData does not have a local key
        return 0;
    }

    /**
     * The argument is discarded, so getId returns 0 whatever is passed.
     */
    @Override
    public void setId(int a_id)
    {
        // MobileAppInitData does not have a local key

    }

    public String getGoogleanalyticscode()
    {
        return googleanalyticscode;
    }

    public void setGoogleanalyticscode(String a_googleanalyticscode)
    {
        googleanalyticscode = a_googleanalyticscode;
    }

    public int getUserverificationmode()
    {
        return userverificationmode;
    }

    public void setUserverificationmode(int a_userverificationmode)
    {
        userverificationmode = a_userverificationmode;
    }

    public int getUserapprovalmode()
    {
        return userapprovalmode;
    }

    public void setUserapprovalmode(int a_userapprovalmode)
    {
        userapprovalmode = a_userapprovalmode;
    }

    public String getCompanyname()
    {
        return companyname;
    }

    public void setCompanyname(String a_companyname)
    {
        companyname = a_companyname;
    }

    public String getLanguages()
    {
        return languages;
    }

    public void setLanguages(String a_languages)
    {
        languages = a_languages;
    }

    public int getBookingverificationmode()
    {
        return bookingverificationmode;
    }

    public void setBookingverificationmode(int a_bookingverificationmode)
    {
        bookingverificationmode = a_bookingverificationmode;
    }

    public String getSupportemail()
    {
        return supportemail;
    }

    public void setSupportemail(String a_supportemail)
    {
        supportemail = a_supportemail;
    }

    public int getMobilepinginterval()
    {
        return mobilepinginterval;
    }

    public void setMobilepinginterval(int a_mobilepinginterval)
    {
        mobilepinginterval = a_mobilepinginterval;
    }

    public boolean getHasonpremisemode()
    {
        return hasonpremisemode;
    }

    public void setHasonpremisemode(boolean a_hasonpremisemode)
    {
        hasonpremisemode = a_hasonpremisemode;
    }

    public String getMobileappversion()
    {
        return mobileappversion;
    }

    public void setMobileappversion(String a_mobileappversion)
    {
        mobileappversion = a_mobileappversion;
    }

    public String getVersionmessage()
    {
        return versionmessage;
    }

    public void setVersionmessage(String a_versionmessage)
    {
        versionmessage = a_versionmessage;
    }

    public String getSessionid()
    {
        return sessionid;
    }

    public void setSessionid(String a_sessionid)
    {
        sessionid = a_sessionid;
    }

    public String getVersionupgradeurl()
    {
        return versionupgradeurl;
    }

    public void setVersionupgradeurl(String a_versionupgradeurl)
    {
        versionupgradeurl = a_versionupgradeurl;
    }

    public boolean getHaspushnotifications()
    {
        return haspushnotifications;
    }

    public void setHaspushnotifications(boolean a_haspushnotifications)
    {
        haspushnotifications = a_haspushnotifications;
    }

    public boolean getHassharing()
    {
        return hassharing;
    }

    public void setHassharing(boolean a_hassharing)
    {
        hassharing = a_hassharing;
    }

    public String getCustomcssrules()
    {
        return customcssrules;
    }

    public void setCustomcssrules(String a_customcssrules)
    {
        customcssrules = a_customcssrules;
    }

    public boolean getIstrial()
    {
        return istrial;
    }

    public void setIstrial(boolean a_istrial)
    {
        istrial = a_istrial;
    }

    public int getDeviceNotificationMaxItemHistoryCount()
    {
        return deviceNotificationMaxItemHistoryCount;
    }

    public void setDeviceNotificationMaxItemHistoryCount(int a_deviceNotificationMaxItemHistoryCount)
    {
        this.deviceNotificationMaxItemHistoryCount = a_deviceNotificationMaxItemHistoryCount;
    }

    public boolean getNeedsuserloginproperties()
    {
        return needsuserloginproperties;
    }

    public void setNeedsuserloginproperties(boolean a_needsuserloginproperties)
    {
        needsuserloginproperties = a_needsuserloginproperties;
    }

    /**
     * Field names match ignoring case. Unknown names are ignored, and members that are never
     * matched keep the Java default of null, 0 or false. A repeated name overwrites the earlier
     * value.
     */
    public void xSetFields(String a_fieldName, String a_value)
    {
        if (a_fieldName.equalsIgnoreCase("sessionid")) 
        {
            setSessionid(a_value);
        } 
        else if (a_fieldName.equalsIgnoreCase("companyname")) 
        {
            setCompanyname(a_value);
        }
        else if (a_fieldName.equalsIgnoreCase("customcssrules")) 
        {
            setCustomcssrules(a_value);
        }
        else if (a_fieldName.equalsIgnoreCase("bookingverificationmode"))
        {
            setBookingverificationmode(Utils.safeConvertToInt(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("mobileappversion"))
        {
            setMobileappversion(a_value);
        }
        else if (a_fieldName.equalsIgnoreCase("supportemail"))
        {
            setSupportemail(a_value);
        }
        else if (a_fieldName.equalsIgnoreCase("istrial")) 
        {
            setIstrial(Utils.safeConvertToBoolean(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("languages"))
        {
            // Replaces the application's language list rather than storing the string on this
            // object.
            setupLanguages(a_value);
        }
        else if (a_fieldName.equalsIgnoreCase("haspushnotifications"))
        {
            setHaspushnotifications(Utils.safeConvertToBoolean(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("maxdevicenotifications"))
        {
            // The field name differs from the member name; this feeds
            // deviceNotificationMaxItemHistoryCount.
            setDeviceNotificationMaxItemHistoryCount(Utils.safeConvertToInt(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("versionmessage"))
        {
            setVersionmessage(Utils.safeConvertToString(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("versionupgradeurl"))
        {
            setVersionupgradeurl(Utils.safeConvertToString(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("needsuserloginproperties"))
        {
            setNeedsuserloginproperties(Utils.safeConvertToBoolean(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("mobilepinginterval"))
        {
            // Goes to pingIntervalInMinutes, not to the mobilepinginterval member.
            setPingIntervalInMinutes(Utils.safeConvertToInt(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("defaultlanguagecode"))
        {
            setDefaultlanguagecode(a_value);
        }
        else if (a_fieldName.equalsIgnoreCase("offlinecontentfileurl"))
        {
            // "offlinecontentfileurl" maps to the offlineDataFileUrl member.
            setOfflineDataFileUrl(a_value);
        }
        else if (a_fieldName.equalsIgnoreCase("hassharing"))
        {
            setHassharing(Utils.safeConvertToBoolean(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("skipdownloadofflinecontentquestion"))
        {
            setSkipDownloadOfflineContentQuestion(Utils.safeConvertToBoolean(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("offlinecontentfilesize"))
        {
            setOfflinecontentfilesize(Utils.safeConvertToString(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("iswhitelabel"))
        {
            // Not stored on this object; it is written as an application setting.
            setIsWhiteLabel(Utils.safeConvertToBoolean(a_value));
        }

        else if (a_fieldName.equalsIgnoreCase("unauthorizedaccess"))
        {
            setUnauthorizedAccess(Utils.safeConvertToBoolean(a_value));
        }
        else if (a_fieldName.equalsIgnoreCase("unauthorizedaccessmessage"))
        {
            setUnauthorizedAccessMessage(Utils.safeConvertToString(a_value));
        }

        else if (a_fieldName.equalsIgnoreCase("resellername"))
        {
            setResellername(a_value);
        }
        else if (a_fieldName.equalsIgnoreCase("resellerurl"))
        {
            setResellerurl(a_value);
        }
        else if(a_fieldName.equalsIgnoreCase("googleanalyticscode"))
        {
            setGoogleanalyticscode(a_value);
        }
    }
    // Sets the string message value when a user is unauthorized
    private void setUnauthorizedAccessMessage(String a_unauthorizedaccessmessage)
    {
        this.unauthorizedaccessmessage = a_unauthorizedaccessmessage;
    }
    // Gets the string message value when a user is unauthorized
    public String getUnauthorizedAccessMessage()
    {
        return this.unauthorizedaccessmessage;
    }
    // Sets the unauthorized access value
    private void setUnauthorizedAccess(boolean a_unauthorizedaccess)
    {
        this.unauthorizedaccess = a_unauthorizedaccess;
    }
    // Gets the unauthorized access value
    public boolean getUnAuthorizedAccessValue()
    {
        return this.unauthorizedaccess;
    }
    // Sets up a list of all languages in comma string
    private void setupLanguages(String a_languages)
    {
        // Clearing runs before the split. A repeated "languages" field therefore replaces the list
        // rather than adding to it, and a null argument leaves the list empty when split throws.
        MobApplication.Instance().getDatasource().getLanguages().clear();

        // Entries are not trimmed, so "en, fr" yields " fr", which matches no known code and gets
        // an empty name. Split drops trailing empty pieces.
        String[] l_languages = a_languages.split(",");
        for (String l_langStr : l_languages)
        {
            // Skips the empty pieces left by leading or doubled commas; for example, ",en,,fr"
            // adds only en and fr.
            if (!l_langStr.equalsIgnoreCase(""))
            {
                // Each code becomes a Language whose id is the hash of the code.
                MobApplication.Instance().getDatasource().getLanguages().add(Language.getLanguage(l_langStr));
            }
        }
    }
    // The Ping interval in minutes
    public int getPingIntervalInMinutes()
    {
        return pingIntervalInMinutes;
    }
    public void setPingIntervalInMinutes(int a_pingIntervalInMinutes)
    {
        this.pingIntervalInMinutes = a_pingIntervalInMinutes;
    }
    // The ISO code for the default language of the mobile app
    public String getDefaultlanguagecode()
    {
        return defaultlanguagecode;
    }
    public void setDefaultlanguagecode(String a_defaultlanguagecode)
    {
        this.defaultlanguagecode = a_defaultlanguagecode;
    }
    // A url that can be used to download the offline content
    public String getOfflineDataFileUrl()
    {
        return offlineDataFileUrl;
    }
    public void setOfflineDataFileUrl(String a_offlineDataFileUrl)
    {
        this.offlineDataFileUrl = a_offlineDataFileUrl;
    }
    // An indication whether the Download Offline CONTENT PopUp should appear or not.
    public boolean getSkipDownloadOfflineContentQuestion()
    {
        return skipDownloadOfflineContentQuestion;
    }
    public void setSkipDownloadOfflineContentQuestion(boolean a_skipDownloadOfflineContentQuestion)
    {
        this.skipDownloadOfflineContentQuestion = a_skipDownloadOfflineContentQuestion;
    }

    public String getOfflinecontentfilesize()
    {
        return offlinecontentfilesize;
    }

    public void setOfflinecontentfilesize(String a_offlinecontentfilesize)
    {
        this.offlinecontentfilesize = a_offlinecontentfilesize;
    }
    // Stores the white label flag as an application setting
    public void setIsWhiteLabel(boolean a_isWhiteLabel)
    {
        String l_value;
        // The flag is written as the string "true" or "false" under the key "isWhiteLabel", so
        // readers of that setting must compare against these strings.
        if(a_isWhiteLabel == true)
        {
            l_value = "true";
        }
        else
        {
            l_value = "false";
        }
        // This class keeps no copy of the flag and has no getter for it.
        MobApplication.Instance().writeSetting(MobApplication.Instance().getCurrentScreen(), "isWhiteLabel", l_value);
    }
    // Reseller Values
    public String getResellername()
    {
        return resellername;
    }
    public void setResellername(String a_resellername)
    {
        this.resellername = a_resellername;
    }
    public String getResellerurl()
    {
        return resellerurl;
    }
    public void setResellerurl(String a_resellerurl)
    {
        this.resellerurl = a_resellerurl;
    }
}
