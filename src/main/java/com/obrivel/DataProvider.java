/*
 * Fetches each kind of app data from the backend over HTTP and stores it where the screens read
 * it. open builds the request URL from the server setting, the kind and name/value pairs. load
 * streams the XML through a pull parser: it makes one record per depth-2 element, passes each
 * depth-3 child's name and text to that record, then swaps the finished list into the caller's
 * list. loadFirst keeps only the first record. The two catalogue methods share
 * m_catalogueVersions: getProductCatalogue records the server's version for an id, and
 * getProductCatalogueZippedDb, called afterwards for that id, saves it once the file is written.
 */
package com.obrivel;

import android.content.Context;
import android.util.Xml;

import com.obrivel.entities.AppTheme;
import com.obrivel.entities.CustomPage;
import com.obrivel.entities.CustomPageItem;
import com.obrivel.entities.LiveFeedEntity;
import com.obrivel.entities.MobileAppInitData;
import com.obrivel.entities.MobileAppMenuItem;
import com.obrivel.entities.ProductCatalogueEntity;
import com.obrivel.entities.QuickContactInfo;
import com.obrivel.entities.XmlClass;
import com.obrivel.jasmine.R;
import com.obrivel.screens.productcatalogue.ProductCatalogueLocalDatabase;
import com.obrivel.utils.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;

/**
 * Asks the backend for the app's data and puts it in the data holder. Each answer is XML: a root
 * element of records, each record's child elements handed, name and text, to the entity's
 * xSetFields. The backend's address is the "APP_Server_url" setting.
 */
public class DataProvider
{
    /**
     * The kind is appended to this setting's value with nothing between, so the value must end
     * where a path segment can follow; for example, a value ending in a slash gives
     * <server>/registerdevice.
     */
    private static final String SERVER_URL_KEY = "APP_Server_url";

    /**
     * The server's version of each catalogue asked for, stored once its database is downloaded.
     */
    private HashMap<Integer, String> m_catalogueVersions = new HashMap<Integer, String>();

    /**
     * Returns false and keeps the current server variables when the request fails or the answer
     * has no record; otherwise the first record replaces the old object whole.
     */
    public boolean loadInitData(Context a_context)
    {
        MobileAppInitData l_initData = loadFirst(a_context, "initdata", MobileAppInitData.class);
        if (l_initData == null) {
            return false;
        }
        MobApplication.Instance().getDatasource().setServerVariables(l_initData);
        return true;
    }

    /**
     * On failure the theme already set stays in use, which at first is AppTheme's built-in
     * defaults.
     */
    public boolean loadAppTheme(Context a_context)
    {
        AppTheme l_theme = loadFirst(a_context, "theme", AppTheme.class);
        if (l_theme == null) {
            return false;
        }
        MobApplication.Instance().setAppTheme(l_theme);
        return true;
    }

    public boolean loadMenuItems(Context a_context)
    {
        // The datasource's own list is passed, so it is refilled in place and anything already
        // holding that list sees the new items.
        return load(a_context, "menuitems", MobileAppMenuItem.class, MobApplication.Instance().getDatasource().getMenuItems());
    }

    public boolean loadQuickContactInfo(Context a_context)
    {
        // getContent returns the same Datasource as getDatasource, so this fills its quick contact
        // list.
        return load(a_context, "quickcontact", QuickContactInfo.class, MobApplication.Instance().getContent().getQuickContactInfoEntities());
    }

    public boolean loadCustomPages(Context a_context, int a_groupId)
    {
        // Sends groupid=<id>, e.g. custompages?groupid=7; one list holds the pages, so a load
        // replaces the pages of any group loaded before.
        return load(a_context, "custompages", CustomPage.class, MobApplication.Instance().getDatasource().getCustomPages(), "groupid", a_groupId);
    }

    public boolean loadInfoPageItemsForInfoPagesId(Context a_context, int a_pageId)
    {
        // Sends pageid=<id>, and the single item list then holds only that page's items.
        return load(a_context, "custompageitems", CustomPageItem.class, MobApplication.Instance().getDatasource().getCustomPageItems(), "pageid", a_pageId);
    }

    public boolean loadLiveFeed(Context a_context)
    {
        return load(a_context, "livefeed", LiveFeedEntity.class, MobApplication.Instance().getDatasource().getLiveFeed());
    }

    /**
     * Posts a form body to <server>registerdevice; true only on HTTP 200, and any exception gives
     * false after logging.
     */
    public boolean registerDeviceToken(Context a_context, String a_deviceToken)
    {
        try {
            HttpURLConnection l_connection = (HttpURLConnection) new URL(getServerUrl(a_context) + "registerdevice").openConnection();
            l_connection.setDoOutput(true);
            l_connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream l_out = l_connection.getOutputStream();
            // URL-encoding keeps characters such as '+' or '&' in the token from being read as
            // form syntax.
            l_out.write(("token=" + URLEncoder.encode(a_deviceToken, "UTF-8")).getBytes("UTF-8"));
            l_out.close();
            return l_connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Logger.Instance().error("DataProvider -> registerDeviceToken", e);
            return false;
        }
    }

    /**
     * The catalogue of the list; it was retrieved by the local cache when the database downloaded
     * before is of the server's version.
     */
    public ProductCatalogueEntity getProductCatalogue(Context a_context, int a_listId)
    {
        // Fetched with listid=<list id>; from here on the record's own id, not the list id, keys
        // the version map and names the database file.
        ProductCatalogueEntity l_catalogue = loadFirst(a_context, "productcatalogue", ProductCatalogueEntity.class, "listid", a_listId);
        if (l_catalogue == null) {
            return null;
        }
        // Remembered here so that getProductCatalogueZippedDb can save this version after
        // downloading the database for the same id.
        m_catalogueVersions.put(l_catalogue.getId(), l_catalogue.getVersion());
        boolean l_haveIt = new File(ProductCatalogueLocalDatabase.getDataBaseFullPath(l_catalogue.getId())).exists();
        // Counts as cached only when the file exists and the version saved after its last download
        // equals the server's; e.g. saved "3" against server "4" gives false.
        l_catalogue.setWasRetrivedByTheLocalCache(l_haveIt && l_catalogue.getVersion().equals(MobApplication.Instance().readSetting(a_context, catalogueVersionKey(l_catalogue.getId()), null)));
        return l_catalogue;
    }

    /**
     * Downloads the catalogue's zipped database and unzips it where the catalogue screen opens it.
     */
    public boolean getProductCatalogueZippedDb(Context a_context, int a_catalogueId)
    {
        try {
            // Requested as cataloguedb?id=<id>; only the zip's first entry is read, and it is
            // taken to be the whole database.
            ZipInputStream l_zip = new ZipInputStream(open(a_context, "cataloguedb", "id", a_catalogueId));
            l_zip.getNextEntry();
            OutputStream l_out = new FileOutputStream(ProductCatalogueLocalDatabase.getDataBaseFullPath(a_catalogueId));
            byte[] l_buffer = new byte[8192];
            // The copy ends when read returns -1 at the end of the entry.
            for (int l_read = l_zip.read(l_buffer); l_read > 0; l_read = l_zip.read(l_buffer)) {
                l_out.write(l_buffer, 0, l_read);
            }
            l_out.close();
            l_zip.close();
            // Saved only after the file is fully written, since an exception above skips this
            // line; the value is the version getProductCatalogue stored for this id.
            MobApplication.Instance().writeSetting(a_context, catalogueVersionKey(a_catalogueId), m_catalogueVersions.get(a_catalogueId));
            return true;
        } catch (Exception e) {
            Logger.Instance().error("DataProvider -> getProductCatalogueZippedDb", e);
            return false;
        }
    }

    /**
     * e.g. id 12 gives APP_Catalogue_version_12.
     */
    private String catalogueVersionKey(int a_catalogueId)
    {
        return "APP_Catalogue_version_" + a_catalogueId;
    }

    private String getServerUrl(Context a_context)
    {
        // A value stored in the settings overrides the app's str_server_url resource.
        return MobApplication.Instance().readSetting(a_context, SERVER_URL_KEY, a_context.getString(R.string.str_server_url));
    }

    private InputStream open(Context a_context, String a_kind, Object... a_params) throws Exception
    {
        StringBuilder l_url = new StringBuilder(getServerUrl(a_context)).append(a_kind);
        // Parameters come as name, value pairs: the first pair joins with '?', the rest with '&',
        // and values are URL-encoded; an odd trailing item is dropped. E.g. ("groupid", 7) on kind
        // custompages gives <server>custompages?groupid=7.
        for (int i = 0; i + 1 < a_params.length; i += 2) {
            l_url.append(i == 0 ? "?" : "&").append(a_params[i]).append("=").append(URLEncoder.encode(String.valueOf(a_params[i + 1]), "UTF-8"));
        }
        return new URL(l_url.toString()).openStream();
    }

    /**
     * The backend's first record of that kind; null when it has none or cannot be loaded.
     */
    private <T extends XmlClass> T loadFirst(Context a_context, String a_kind, Class<T> a_class, Object... a_params)
    {
        List<T> l_records = new ArrayList<T>();
        // load fills a throwaway list, so nothing shared changes; a failed load and an empty
        // answer both give null.
        return load(a_context, a_kind, a_class, l_records, a_params) && !l_records.isEmpty() ? l_records.get(0) : null;
    }

    /**
     * Replaces the list's contents with the backend's records of that kind.
     */
    private <T extends XmlClass> boolean load(Context a_context, String a_kind, Class<T> a_class, List<? super T> a_into, Object... a_params)
    {
        try {
            InputStream l_in = open(a_context, a_kind, a_params);
            List<T> l_records = new ArrayList<T>();
            XmlPullParser l_parser = Xml.newPullParser();
            l_parser.setInput(l_in, "UTF-8");
            T l_record = null;
            // Depth 1 is the root, depth 2 opens a new record and depth 3 is one of its fields. A
            // field must hold only text, since nextText throws otherwise and the whole load fails.
            for (int l_event = l_parser.next(); l_event != XmlPullParser.END_DOCUMENT; l_event = l_parser.next()) {
                if (l_event == XmlPullParser.START_TAG && l_parser.getDepth() == 2) {
                    // newInstance needs the entity class to have a public no-argument constructor.
                    l_record = a_class.newInstance();
                    l_records.add(l_record);
                } else if (l_event == XmlPullParser.START_TAG && l_parser.getDepth() == 3) {
                    // nextText leaves the parser on the field's end tag, so the loop's next event
                    // comes after the field.
                    l_record.xSetFields(l_parser.getName(), l_parser.nextText());
                }
            }
            l_in.close();
            // The target list is touched only after the whole answer parsed, so a failure anywhere
            // leaves its old contents.
            a_into.clear();
            a_into.addAll(l_records);
            return true;
        } catch (Exception e) {
            Logger.Instance().error("DataProvider -> loading " + a_kind, e);
            return false;
        }
    }
}
