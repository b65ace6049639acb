/*
 * Read-only access to one product catalogue stored as an SQLite file. Single-row lookups go
 * through readText. Lists and group values are mapped column by column onto XmlClass records by
 * readRecords. getProducts builds its own SQL, with one IN clause per active level and per filter
 * index, and fills ProductCatalogueItemEntity objects by column position. Every query catches its
 * exceptions and returns null, so callers must check for null, which is different from an empty
 * result. Call close when the catalogue is no longer needed.
 */
package com.obrivel.screens.productcatalogue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrivel.MobApplication;
import com.obrivel.entities.ProductCatalogueGroupEntity;
import com.obrivel.entities.ProductCatalogueItemEntity;
import com.obrivel.entities.ProductCatalogueListEntity;
import com.obrivel.entities.XmlClass;
import com.obrivel.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a downloaded product catalogue database:
 * lists (id, name, type, onlyfavorites, favoriteicon, filtersicon, grouplabels, group1-3, default1-3),
 * groups (id, catalogueid, groupindex, name), groupitems (id, groupid, name),
 * products (id, catalogueid, name, code, subtitle, description, thumbnailurl, custompageid,
 * custompagegroupid, mappointid, interiorlevelid, interiorpointid, htmldetail) and
 * productgroupitems (productid, groupitemid). A file that does not open answers nothing.
 */
public class ProductCatalogueLocalDatabase {

	/**
	 * Opens a subquery that joins the names of a product's values in one group index with ", ".
	 * The caller appends the index and the closing parenthesis; products with no value give NULL.
	 */
	private static final String GROUP_NAMES = "(SELECT group_concat(gi.name, ', ') FROM productgroupitems pg JOIN groupitems gi ON gi.id = pg.groupitemid "
			+ "JOIN groups g ON g.id = gi.groupid WHERE pg.productid = p.id AND g.groupindex = ";
	/**
	 * Leaves both the outer "p.id IN (" and the inner "groupitemid IN (" open. The caller appends
	 * the placeholders and then "))".
	 */
	private static final String HAS_GROUP_ITEM = " AND p.id IN (SELECT productid FROM productgroupitems WHERE groupitemid IN (";

	private Context m_context;
	/**
	 * Stays null when opening fails. Every query then throws inside its try and returns null, and
	 * close skips it.
	 */
	private SQLiteDatabase m_db;

	public ProductCatalogueLocalDatabase(Context a_context, String a_path) {
		m_context = a_context;
		try {
			// The file is opened read-only, so none of these methods can change the catalogue.
			m_db = SQLiteDatabase.openDatabase(a_path, null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			Logger.Instance().error("ProductCatalogueLocalDatabase -> cannot open " + a_path, e);
		}
	}

	public static String getDataBaseFullPath(int a_catalogueId) {
		// Example: catalogue 7 gives the cache directory text followed by "productcatalogue_7.db".
		return MobApplication.Instance().getCacheDir() + "productcatalogue_" + a_catalogueId + ".db";
	}

	public ProductCatalogueListEntity getProductCatalogueListById(int a_listId) {
		List<ProductCatalogueListEntity> l_lists = readRecords(ProductCatalogueListEntity.class, "SELECT * FROM lists WHERE id = ?", String.valueOf(a_listId));
		// Null on a query error or when no list has that id; otherwise the first matching row.
		return l_lists == null || l_lists.isEmpty() ? null : l_lists.get(0);
	}

	public List<XmlClass> getGroupItemsForGroup(int a_groupId) {
		// Each row fills id, name and groupindex on the record through xSetFields, ordered by
		// value id.
		return readRecords(ProductCatalogueGroupEntity.class, "SELECT gi.id, gi.name, g.groupindex FROM groupitems gi JOIN groups g ON g.id = gi.groupid "
				+ "WHERE gi.groupid = ? ORDER BY gi.id", String.valueOf(a_groupId));
	}

	/**
	 * The values of the catalogue's group of that index (1 to 3); level-only groups have index 0.
	 */
	public List<ProductCatalogueGroupEntity> getFilters(int a_catalogueId, ProductCatalogueListEntity a_list, int a_groupIndex) {
		return readRecords(ProductCatalogueGroupEntity.class, "SELECT gi.id, gi.name, g.groupindex FROM groupitems gi JOIN groups g ON g.id = gi.groupid "
				+ "WHERE g.catalogueid = ? AND g.groupindex = ? ORDER BY gi.id", String.valueOf(a_catalogueId), String.valueOf(a_groupIndex));
	}

	public String getGroupName(int a_catalogueId, int a_groupIndex) {
		// Null when no group has that catalogue and index, or when the query fails.
		return readText("SELECT name FROM groups WHERE catalogueid = ? AND groupindex = ?", String.valueOf(a_catalogueId), String.valueOf(a_groupIndex));
	}

	public String getHtmlDetailForProduct(int a_productId) {
		return readText("SELECT htmldetail FROM products WHERE id = ?", String.valueOf(a_productId));
	}

	/**
	 * The catalogue's products that have the list's value at each level, and, for each group index
	 * with filters chosen (comma separated value ids), one of those values.
	 */
	public List<XmlClass> getProducts(int a_catalogueId, ProductCatalogueListEntity a_list, String a_firstGroupIds, String a_secondGroupIds, String a_thirdGroupIds) {
		// The arguments are added in the same order the placeholders are appended, so the two must
		// grow together.
		List<String> l_args = new ArrayList<String>();
		// Columns 0 to 11. Text columns are coalesced to '' so the setters never get null. Column
		// 11 is 1 only when htmldetail is non-empty.
		StringBuilder l_sql = new StringBuilder("SELECT p.id, coalesce(p.name, ''), coalesce(p.code, ''), coalesce(p.subtitle, ''), coalesce(p.description, ''), "
				+ "coalesce(p.thumbnailurl, ''), p.custompageid, p.custompagegroupid, p.mappointid, p.interiorlevelid, p.interiorpointid, length(p.htmldetail) > 0");
		// Columns 12 to 14 hold the value names for group indexes 1, 2 and 3, or '' when the
		// product has none there.
		for (int l_index = 1; l_index <= 3; l_index++) {
			l_sql.append(", coalesce(").append(GROUP_NAMES).append(l_index).append("), '')");
		}
		l_sql.append(" FROM products p WHERE p.catalogueid = ?");
		l_args.add(String.valueOf(a_catalogueId));
		// A level of the list restricts the products only when both its group id and its value id
		// are non-zero. Example: group 2 set to value 12 adds one "IN (?))" clause bound to "12".
		for (int l_index = 1; l_index <= 3; l_index++) {
			if (a_list.getGroupId(l_index) != 0 && a_list.getGroupValueId(l_index) != 0) {
				l_sql.append(HAS_GROUP_ITEM).append("?))");
				l_args.add(String.valueOf(a_list.getGroupValueId(l_index)));
			}
		}
		// Each filter string must not be null, and an empty string means no filter. Example: "4,9"
		// adds "IN (?, ?))" with args "4" and "9". Values within one index are ORed, and separate
		// indexes are ANDed.
		for (String l_ids : new String[] { a_firstGroupIds, a_secondGroupIds, a_thirdGroupIds }) {
			if (l_ids.length() > 0) {
				String[] l_values = l_ids.split(",");
				l_sql.append(HAS_GROUP_ITEM).append("?");
				for (int i = 1; i < l_values.length; i++) {
					l_sql.append(", ?");
				}
				l_sql.append("))");
				for (String l_value : l_values) {
					l_args.add(l_value);
				}
			}
		}
		l_sql.append(" ORDER BY p.name");

		List<XmlClass> l_products = new ArrayList<XmlClass>();
		try {
			Cursor l_cursor = m_db.rawQuery(l_sql.toString(), l_args.toArray(new String[0]));
			while (l_cursor.moveToNext()) {
				ProductCatalogueItemEntity l_product = new ProductCatalogueItemEntity();
				l_product.setId(l_cursor.getInt(0));
				l_product.setName(l_cursor.getString(1));
				l_product.setCode(l_cursor.getString(2));
				l_product.setSubTitle(l_cursor.getString(3));
				l_product.setDescription(l_cursor.getString(4));
				l_product.setThumbnailUrl(l_cursor.getString(5));
				l_product.setCustomPageId(l_cursor.getInt(6));
				l_product.setCustomPageGroupId(l_cursor.getInt(7));
				l_product.setMapPointId(l_cursor.getInt(8));
				l_product.setInteriorMapLevelId(l_cursor.getInt(9));
				l_product.setInteriorMapPointId(l_cursor.getInt(10));
				// SQLite returns 1 for a true comparison, so only a non-empty htmldetail sets the
				// flag.
				l_product.setHasHTMLDescription(l_cursor.getInt(11) == 1);
				l_product.setFirstGroupItemsString(l_cursor.getString(12));
				l_product.setSecondGroupItemsString(l_cursor.getString(13));
				l_product.setThirdGroupItemsString(l_cursor.getString(14));
				// All three label flags come from the same list setting.
				l_product.setShowsTheGroup1Labels(a_list.showsGroupLabels());
				l_product.setShowsTheGroup2Labels(a_list.showsGroupLabels());
				l_product.setShowsTheGroup3Labels(a_list.showsGroupLabels());
				// A product has a detail when both custom page ids are positive, when it has an
				// HTML description, or when it shows a map icon.
				l_product.setHasDetail((l_product.getCustomPageId() > 0 && l_product.getCustomPageGroupId() > 0) || l_product.getHasHTMLDescription()
						|| l_product.shouldShowMapIcon());
				// The favourite state is read from the app for each product at query time, not
				// stored in the catalogue file.
				l_product.setIsFavorite(MobApplication.Instance().isProductFavorite(m_context, l_product.getId()));
				l_products.add(l_product);
			}
			l_cursor.close();
			return l_products;
		} catch (Exception e) {
			Logger.Instance().error("ProductCatalogueLocalDatabase -> getProducts", e);
			// Null means the query failed; no matching products gives an empty list.
			return null;
		}
	}

	public void close() {
		if (m_db != null) {
			m_db.close();
		}
	}

	/**
	 * Returns the first column of the first row, or null when there are no rows or the query
	 * fails.
	 */
	private String readText(String a_sql, String... a_args) {
		try {
			Cursor l_cursor = m_db.rawQuery(a_sql, a_args);
			String l_text = l_cursor.moveToFirst() ? l_cursor.getString(0) : null;
			l_cursor.close();
			return l_text;
		} catch (Exception e) {
			Logger.Instance().error("ProductCatalogueLocalDatabase -> " + a_sql, e);
			return null;
		}
	}

	/**
	 * Each row becomes a record, its columns handed, name and text, to xSetFields.
	 */
	private <T extends XmlClass> List<T> readRecords(Class<? extends T> a_class, String a_sql, String... a_args) {
		try {
			List<T> l_records = new ArrayList<T>();
			Cursor l_cursor = m_db.rawQuery(a_sql, a_args);
			while (l_cursor.moveToNext()) {
				T l_record = a_class.newInstance();
				for (int i = 0; i < l_cursor.getColumnCount(); i++) {
					l_record.xSetFields(l_cursor.getColumnName(i), l_cursor.getString(i));
				}
				l_records.add(l_record);
			}
			l_cursor.close();
			return l_records;
		} catch (Exception e) {
			Logger.Instance().error("ProductCatalogueLocalDatabase -> " + a_sql, e);
			return null;
		}
	}
}
