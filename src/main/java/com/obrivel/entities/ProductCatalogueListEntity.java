/*
 * Holds a catalogue list record parsed from XML by xSetFields and adds the user's per-level
 * choices, which only the setters fill. Level n uses index n minus one in three parallel arrays:
 * group ids, default value ids and selected value ids. getGroupId and getGroupValueId take the
 * level number 1 to 3 and read those arrays, the value lookup preferring a default over a choice.
 */
package com.obrivel.entities;

import com.obrivel.enums.ProductCatologListType;
import com.obrivel.utils.Utils;

/**
 * A list of a product catalogue: up to three group levels (a group id of 0 means no level, a
 * default value id other than 0 means the level is never asked), how products show, and which
 * nav bar buttons it offers. The selected value ids are the user's choices at each level.
 */
public class ProductCatalogueListEntity extends XmlClass
{
    private static final long serialVersionUID = -3355913264420451385L;

    private int m_id;
    private String m_name = "";
    /**
     * Stays DEFAULT_CATALOG unless the record's type is 1.
     */
    private ProductCatologListType m_catalogListType = ProductCatologListType.DEFAULT_CATALOG;
    private boolean m_showsOnlyFavorites = false;
    private boolean m_showsFavoriteIcon = false;
    private boolean m_showsFiltersIcon = false;
    private boolean m_showsGroupLabels = false;
    /**
     * All three arrays always have length 3 and start with every entry 0, so a record that omits a
     * level leaves it with no group.
     */
    private int[] m_groupIds = new int[3];
    private int[] m_groupDefaultValueIds = new int[3];
    /**
     * Never filled from XML; only the three selected value setters write here.
     */
    private int[] m_groupSelectedValueIds = new int[3];

    public void xSetFields(String a_fieldName, String a_value)
    {
        // Lowercased once so every branch below matches case-insensitively; names that match no
        // branch are ignored.
        String l_name = a_fieldName.toLowerCase();
        // Type 1 alone selects BIG_IMAGE_CATALOG; any other number gives DEFAULT_CATALOG. The
        // group and default names are tested with matches, which covers the whole name, so
        // "group12" or "group4" is ignored; the digit minus '1' gives the array index, so "group2"
        // writes m_groupIds[1] and "default3" writes m_groupDefaultValueIds[2].
        if (l_name.equals("id")) m_id = Utils.safeConvertToInt(a_value);
        else if (l_name.equals("name")) m_name = a_value;
        else if (l_name.equals("type")) m_catalogListType = Utils.safeConvertToInt(a_value) == 1 ? ProductCatologListType.BIG_IMAGE_CATALOG : ProductCatologListType.DEFAULT_CATALOG;
        else if (l_name.equals("onlyfavorites")) m_showsOnlyFavorites = Utils.safeConvertToBoolean(a_value);
        else if (l_name.equals("favoriteicon")) m_showsFavoriteIcon = Utils.safeConvertToBoolean(a_value);
        else if (l_name.equals("filtersicon")) m_showsFiltersIcon = Utils.safeConvertToBoolean(a_value);
        else if (l_name.equals("grouplabels")) m_showsGroupLabels = Utils.safeConvertToBoolean(a_value);
        // group1 to group3 and default1 to default3
        else if (l_name.matches("group[123]")) m_groupIds[l_name.charAt(5) - '1'] = Utils.safeConvertToInt(a_value);
        else if (l_name.matches("default[123]")) m_groupDefaultValueIds[l_name.charAt(7) - '1'] = Utils.safeConvertToInt(a_value);
    }

    public int getId() { return m_id; }
    public void setId(int a_id) { m_id = a_id; }

    public String getName() { return m_name; }
    public ProductCatologListType getCatalogListType() { return m_catalogListType; }
    public boolean getShowsOnlyFavorites() { return m_showsOnlyFavorites; }
    public boolean showsFavoriteIcon() { return m_showsFavoriteIcon; }
    public boolean showsFiltersIcon() { return m_showsFiltersIcon; }
    public boolean showsGroupLabels() { return m_showsGroupLabels; }

    public int getFirstGroupId() { return m_groupIds[0]; }
    public int getSecondGroupId() { return m_groupIds[1]; }
    public int getThirdGroupId() { return m_groupIds[2]; }

    public int getFirstGroupDefaultValueId() { return m_groupDefaultValueIds[0]; }
    public int getSecondGroupDefaultValueId() { return m_groupDefaultValueIds[1]; }
    public int getThirdGroupDefaultValueId() { return m_groupDefaultValueIds[2]; }

    public int getFirstGroupSelectedValueId() { return m_groupSelectedValueIds[0]; }
    public int getSecondGroupSelectedValueId() { return m_groupSelectedValueIds[1]; }
    public int getThirdGroupSelectedValueId() { return m_groupSelectedValueIds[2]; }
    public void setFirstGroupSelectedValueId(int a_value) { m_groupSelectedValueIds[0] = a_value; }
    public void setSecondGroupSelectedValueId(int a_value) { m_groupSelectedValueIds[1] = a_value; }
    public void setThirdGroupSelectedValueId(int a_value) { m_groupSelectedValueIds[2] = a_value; }

    /**
     * The value that limits the products at a level (1 to 3): its default, else the user's choice;
     * 0 when neither.
     */
    public int getGroupValueId(int a_groupIndex)
    {
        int l_default = m_groupDefaultValueIds[a_groupIndex - 1];
        // A nonzero default wins over the user's choice: default 5 with choice 17 gives 5, default
        // 0 with choice 17 gives 17. A level outside 1 to 3 indexes past the array and throws
        // ArrayIndexOutOfBoundsException.
        return l_default != 0 ? l_default : m_groupSelectedValueIds[a_groupIndex - 1];
    }

    public int getGroupId(int a_groupIndex) { return m_groupIds[a_groupIndex - 1]; }
}
