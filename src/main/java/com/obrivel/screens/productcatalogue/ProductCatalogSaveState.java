/*
 * Holds the product catalogue screen's view state as plain fields: display mode, group filters and
 * the selected value of each of three groups, search text, the favourites-only flag, the product
 * being shown, a saved list position and a list of titles. The accessors only read and write
 * fields, with no validation. Setters keep whatever reference they are given.
 */
package com.obrivel.screens.productcatalogue;

import android.os.Parcelable;

import com.obrivel.entities.ProductCatalogueGroupEntity;
import com.obrivel.entities.ProductCatalogueItemEntity;
import com.obrivel.enums.DisplayMode;

import java.util.ArrayList;
import java.util.List;

public class ProductCatalogSaveState {
	
	private DisplayMode m_currentMode								= null;
	private List<ProductCatalogueGroupEntity> m_currentFilters		= null;
	
	/**
	 * Selected group values default to 0 until a setter runs.
	 */
	private int m_firstGroupSelectedValue							= 0;
	private int m_secondGroupSelectedValue							= 0;
	private int m_thirdGroupSelectedValue							= 0;

	/**
	 * Defaults to the empty string rather than null.
	 */
	private String m_searchText										= "";
	private boolean m_showsOnlyFavorites;
	
	/**
	 * Package-private, so code in this package can read or write it directly as well as through
	 * the accessors.
	 */
	ProductCatalogueItemEntity m_showingProduct						= null;

	/**
	 * Opaque Parcelable list state; null until setListState is called.
	 */
	private Parcelable m_listPosition;	
	/**
	 * Only grows through addToTitlesList, and nothing here clears it. getTitlesList returns this
	 * same list, so callers can change it.
	 */
	private List<String> m_titlesList 								= new ArrayList<String>(); 

	public void addToTitlesList(String a_value)   { m_titlesList.add(a_value); }
	public List<String> getTitlesList()           { return m_titlesList; }

	public boolean isShowsOnlyFavorites() { return m_showsOnlyFavorites; }
	public void setShowsOnlyFavorites(boolean a_value) { m_showsOnlyFavorites = a_value; }

	public void setCurrentFilters(List<ProductCatalogueGroupEntity> a_value) { m_currentFilters = a_value; }
	public List<ProductCatalogueGroupEntity> getCurrentFilters()             { return m_currentFilters; }
	
	public DisplayMode getCurrentMode()       { return m_currentMode; }
	public void setCurrentMode(DisplayMode a_value) { m_currentMode = a_value; }
	
	public void setCurrentFirstGroupSelectedValue(int a_value) { m_firstGroupSelectedValue = a_value; }
	public int getCurrentFirstGroupSelectedValue()             { return m_firstGroupSelectedValue; }

	public void setCurrentSecondGroupSelectedValue(int a_value) { m_secondGroupSelectedValue = a_value; }
	public int getCurrentSecondGroupSelectedValue()             { return m_secondGroupSelectedValue; }

	public void setCurrentThirdGroupSelectedValue(int a_value)  { m_thirdGroupSelectedValue = a_value; }
	public int getCurrentThirdGroupSelectedValue()              { return m_thirdGroupSelectedValue; }
	
	public void setShowingProduct(ProductCatalogueItemEntity a_value) { m_showingProduct = a_value; }
	public ProductCatalogueItemEntity getShowingProduct()             { return m_showingProduct; }
	
	public void setListState(Parcelable a_value) { m_listPosition = a_value; }
	public Parcelable getListState() { return m_listPosition; }
	
	public String getSearchText()                { return m_searchText; }
	public void setSearchText(String a_value)    { m_searchText = a_value; }
}
