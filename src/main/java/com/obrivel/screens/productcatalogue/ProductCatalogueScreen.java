/*
 * Shows a product catalogue list as a drill-down of up to three group levels, then as a
 * searchable, filterable product list with an HTML detail view for one product. loadData finds the
 * catalogue, downloads and unzips its database when it is not cached, opens it and calls
 * PrepareUIAndData, which picks the display mode and fills m_currentGroupItems or
 * m_currentProducts; setupWidgets then builds the adapter and nav bar. A group choice, Enter in
 * the search field, the favorites toggle, the filter dialog's OK and back navigation all change
 * fields or selections on m_catalogueList and rerun that preparation through AsyncFixUIAndData. On
 * pause a ProductCatalogSaveState is stored under "listViewIndex" in a history entry's parameters,
 * and restoreState reads it back from the current screen parameters during the next preparation.
 */
package com.obrivel.screens.productcatalogue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrivel.MobApplication;
import com.obrivel.controls.JWebView;
import com.obrivel.controls.NavBarImageButton;
import com.obrivel.dialogs.CustomListDialog;
import com.obrivel.entities.DialogItemEntity;
import com.obrivel.entities.ProductCatalogueEntity;
import com.obrivel.entities.ProductCatalogueGroupEntity;
import com.obrivel.entities.ProductCatalogueItemEntity;
import com.obrivel.entities.ProductCatalogueListEntity;
import com.obrivel.entities.XmlClass;
import com.obrivel.enums.DisplayMode;
import com.obrivel.enums.ProductCatologListType;
import com.obrivel.enums.UIButtonSize;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseCategoryAdapter;
import com.obrivel.screens.base.BaseListScreen;
import com.obrivel.screens.interiormap.InteriorMapScreen;
import com.obrivel.screens.map.MapScreen;
import com.obrivel.utils.HistoryItem;
import com.obrivel.utils.Logger;
import com.obrivel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProductCatalogueScreen extends BaseListScreen<XmlClass, LinearLayout> implements CustomListDialog.CustomListNoticeDialogListener {
	
	private ListView m_listView;
	private LinearLayout m_listContainer;
	private JWebView m_webView;
	private LinearLayout m_txtSearchContainer;
	private EditText m_txtSearch;
	private ProductCatalogueLocalDatabase m_db;
	private ProductCatalogueEntity m_catalogue;
	private ProductCatalogueListEntity m_catalogueList;
	/**
	 * Dialog rows built from m_currentFilters in the same order; onCustomListDialogButtonClick
	 * copies selections back by index, so both lists must keep the same length and order.
	 */
	private ArrayList<DialogItemEntity> m_ItemList = new ArrayList<DialogItemEntity>();
	private List<ProductCatalogueGroupEntity> m_currentFilters;
	/**
	 * Set when there are no filters and the dialog holds only a message row; while true, the
	 * dialog's OK button changes nothing.
	 */
	private boolean m_noFiltersMessage = false; 
	 
	/**
	 * Product whose HTML detail is shown; the map button's listener reads it when clicked, and
	 * back clears it.
	 */
	ProductCatalogueItemEntity m_currentShowingProductEntity = null;
	
	/**
	 * Group value ids used for the last product query, compared with the ids on m_catalogueList to
	 * decide whether the database must be queried again; zero means no value.
	 */
	private int m_currentFirstGroupSelectedValue;
	private int m_currentSecondGroupSelectedValue;
	private int m_currentThirdGroupSelectedValue;
	private DisplayMode m_currentMode;
	/**
	 * User's favorites toggle; the effective favorites filter is this OR the list's own
	 * favorites-only setting.
	 */
	private Boolean m_showsOnlyFavorites;
	/**
	 * Effective favorites filter applied at the last product load; a change forces a new query.
	 */
	private Boolean m_currentShowsOnlyFavoritesState;
	/**
	 * Comma-separated ids of the selected filter items of each group at the last load, compared
	 * case-insensitively with freshly built strings to detect a change.
	 */
	private String m_firstGroupSelectedItems;
	private String m_secondGroupSelectedItems;
	private String m_thirdGroupSelectedItems;
	/**
	 * Trimmed search text applied at the last load.
	 */
	private String m_currentSearchText;
	/**
	 * Forces a query on the first product load, when no tracked value has changed yet.
	 */
	private Boolean m_isInitialLoading;
	private String m_globalScreenTitle;
	/**
	 * Saved snapshot set by restoreState and cleared at the end of setupWidgets; while set, the
	 * product loader keeps the saved search text instead of reading the search field.
	 */
	ProductCatalogSaveState m_state = null;
	
	/**
	 * Filter button, recreated by setFilters each time the nav bar is built.
	 */
	private NavBarImageButton m_gotoFiltersView = null;  
	
	/**
	 * Starts at the first group level with no selections, no search and favorites off; the title
	 * shown before any group is chosen is taken from the application here.
	 */
	public ProductCatalogueScreen(){
		m_currentFirstGroupSelectedValue = 0;
		m_currentSecondGroupSelectedValue = 0;
		m_currentThirdGroupSelectedValue = 0;
		m_currentMode = DisplayMode.FIRST_GROUP;
		m_showsOnlyFavorites = false;
		m_currentShowsOnlyFavoritesState = false;
		m_firstGroupSelectedItems = "";
		m_secondGroupSelectedItems = "";
		m_thirdGroupSelectedItems = "";
		m_currentSearchText = "";
		m_isInitialLoading = true;
		m_globalScreenTitle = MobApplication.Instance().getCurrentApplicationTitle();
	}
	
	protected void setupWidgets() {
		try{
			// Detaching the old adapter first leaves the list empty when no new adapter can be
			// built.
			m_listView.setAdapter(null);
			handleVisibilityOfControls();
			 
			BaseCategoryAdapter<XmlClass> l_adapter = getAdapter();
			if(l_adapter != null){
				m_listView.setAdapter(l_adapter);
			} else {
				Logger.Instance().error("ProductCatalogueScreen -> getAdapter() returned null", null);
			}
		
			// Also reached in group modes, so an empty group list shows the same message as an
			// empty product list.
			if (l_adapter == null || getEntities() == null || getEntities().size() == 0){
				showNoDataMessageForThisScreen();
			}
			
			// Only a restore reaches this block; the saved detail product is reopened, and the
			// scroll position and search text are put back.
			if (l_adapter != null && m_state != null) {
				if (m_state.getShowingProduct() != null) {
					getNavbarButtons();
					loadHtmlDetailForProduct(m_state.getShowingProduct());
				}
				m_listView.onRestoreInstanceState(m_state.getListState());
				m_txtSearch.setText(m_currentSearchText);
				// Clearing the snapshot here ends the restore, so later preparations read the
				// search field and choose the mode from the selections again.
				m_state = null;
			}

			
		} catch(Exception e){
			Logger.Instance().error("ProductCatalogueScreen -> error!", e);
		}
	}
	
	@Override
	public void onPause(){
		super.onPause(); // Always call the superclass method first
	    // Needs at least two history entries; size() - 2 is the entry before the last, e.g. index
	    // 1 in a history of three.
	    if(MobApplication.Instance().getHistory().size() > 1){
	    	HistoryItem l_hitem = MobApplication.Instance().getHistory().get(MobApplication.Instance().getHistory().size() - 2);
	    	// The saved state is for the history entry; this instance keeps its own, so a later
	    	// data preparation here does not take it for a restore.
	    	ProductCatalogSaveState l_ownState = m_state;
	    	saveState();
			l_hitem.getPageParameters().put("listViewIndex", m_state);
			m_state = l_ownState;
	    }
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		// A screen that comes back without being recreated still shows its state; the state saved
		// when it was left is for a new instance, so this one does not restore it over later changes.
		m_state = null;
		// Removing the key also keeps restoreState from applying it during this instance's next
		// preparation.
		MobApplication.Instance().getCurrentScreenParameters().remove("listViewIndex");
	}
	
	protected void showNoDataMessageForThisScreen() {
		String l_msgToBeShown;
		// The favorites message is chosen when either the list is favorites-only or the user's
		// toggle is on.
		if( !(m_catalogueList.getShowsOnlyFavorites() || m_showsOnlyFavorites)){
			l_msgToBeShown = getResources().getString(R.string.str_noProductsAvailable);
		} else {
			l_msgToBeShown = getResources().getString(R.string.str_listShowsOnlyFavorites);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setMessage(l_msgToBeShown)
		   .setCancelable(true)
		          .setNeutralButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
		   public void onClick(final DialogInterface dialog, final int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		 alert.show();
	}

	protected void clearWidgets() {
	}

	public int getBaseObrivelLayoutResourceId() {
		return R.layout.productcataloguescreen;
	}
		
	@Override	
	protected void initializeScreenAfterCreatedView(){
		try{
			m_listContainer = (LinearLayout)findViewById(R.id.ProductsMainListLayout);
			LinearLayout l_lt = getBaseObrivelView();
			m_listView  = (ListView)l_lt.findViewById(R.id.VerticalListScreenListView);
			m_listView.setFastScrollEnabled(true);
			m_txtSearchContainer = (LinearLayout)findViewById(R.id.ProductsSearchLayout);
			m_txtSearchContainer.setBackgroundColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getSecbackgroundcolor()));
			m_txtSearch= (EditText)l_lt.findViewById(R.id.ProductsSearchField);
			m_txtSearch.setHintTextColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getSectextcolor()));
			m_txtSearch.setTextColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getSectextcolor()));
			m_txtSearch.setOnKeyListener(new View.OnKeyListener()
			{	   
				public boolean onKey(View v, int keyCode, KeyEvent event)
			    {
			        boolean l_handled = false;
			        // onKey gets both the down and up event of a key; acting only on ACTION_DOWN
			        // keeps one Enter press to one reload.
			        if( (v.getId() == R.id.ProductsSearchField) && (keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) )
			        {
			        	hideKeyboard();
			            fixUIAndDataInAsyncMode();
			            l_handled = true;
			        }
			        return l_handled;
			    }
			});
			m_webView = (JWebView)findViewById(R.id.ProductsDetailWebView);
			// Opaque ARGB backgrounds: near-white for a light theme, dark grey otherwise.
			if(MobApplication.Instance().getAppTheme().getTypeIsLight()){
				m_webView.setBackgroundColor(0xFFFAFAFA);
			} else {
				m_webView.setBackgroundColor(0xFF333333);
			}
			m_webView.getSettings().setDefaultTextEncodingName("utf-8");
			
			super.initializeScreenAfterCreatedView();				
		} catch( Exception e){
			Logger.Instance().error("ProductCatalogueScreen -> initializeScreenAfterCreatedView() error", e);
		}
	}
	
	@Override
	public void onBackPressed(){
		Boolean l_doNOTcontinueWithSuper = backWasHandledByMe();
		 m_currentShowingProductEntity = null;
		 
		 if(!l_doNOTcontinueWithSuper)
			 super.onBackPressed();
	}
	
	@Override
	protected boolean loadData() {
		int l_curListId = Utils.safeConvertToInt(MobApplication.Instance().getCurrentScreenParameters().get("APP_PRODUCT_CATALOGUE_LIST_ID"));
		
		m_catalogue = MobApplication.Instance().getDataProvider().getProductCatalogue(this, l_curListId);
		
		if(m_catalogue != null){
			if(!m_catalogue.wasRetrivedByTheLocalCache()){
				Logger.Instance().info("ProductCatalogueScreen -> Downloading database from Server");
				return downloadDataBaseUnzipAndLoadFromDisk(l_curListId);	
			} else {
				Logger.Instance().info("ProductCatalogueScreen -> USING CACHE -> Got database trying to load from file!");
				if(loadDbFromDisk(l_curListId)){
					Logger.Instance().info("ProductCatalogueScreen -> db loaded ok from local file");
					return true;
				} else {
					Logger.Instance().error("ProductCatalogueScreen -> db did NOT load ok from local file! Trying to download again!!!", null);
					return downloadDataBaseUnzipAndLoadFromDisk(l_curListId);	
				}
			}
		} else {
			return false;
		}
		
	
	}
	
	/**
	 * The zipped database is fetched by catalogue id; the list id only selects a list inside it
	 * once it is opened.
	 */
	private boolean downloadDataBaseUnzipAndLoadFromDisk(int a_listId){
		Logger.Instance().info("ProductCatalogueScreen -> downloadDataBaseUnzipAndLoadFromDisk for list wit id " + a_listId);
		Boolean l_unzippedok = MobApplication.Instance().getDataProvider().getProductCatalogueZippedDb(this, m_catalogue.getId());
		
		if(l_unzippedok){
			Logger.Instance().info("ProductCatalogueScreen -> downloadDataBaseUnzipAndLoadFromDisk unzipped ok!");
			return loadDbFromDisk(a_listId);
		} else {
			return false;
		}
	}

	/**
	 * Opens the database file named from the catalogue id, reads the list, and on success prepares
	 * data on the calling thread; false when the list is not in the database.
	 */
	private boolean loadDbFromDisk(int a_listId){
		String l_dbFullPath = ProductCatalogueLocalDatabase.getDataBaseFullPath(m_catalogue.getId());
		Logger.Instance().info("ProductCatalogueScreen -> loadDbFromDisk file: " +l_dbFullPath);
		m_db = new ProductCatalogueLocalDatabase(this, l_dbFullPath);
		m_catalogueList = m_db.getProductCatalogueListById(a_listId);
		if(m_catalogueList != null){
			Logger.Instance().info("Got Product catalogue List: " + m_catalogueList.getName());
			PrepareUIAndData();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected List<XmlClass> getEntities() {
		if(m_currentMode.equals(DisplayMode.SHOW_PRODUCTS)){
			return m_currentProducts;
		} else {
			return m_currentGroupItems;
		}
	}
	
	 
	@Override
	public void onDestroy() {
		
		// Closed before the base teardown runs; the connection stays open for the whole life of
		// the screen.
		if(m_db != null){
			Logger.Instance().info("Product Catalogue Screen Pausing -> closing database!");
			m_db.close();
		}
		
		super.onDestroy();
	}

	/**
	 * In product mode the cell layout follows the list type: large image cells for
	 * BIG_IMAGE_CATALOG, plain item cells otherwise; group levels use group cells; null when there
	 * are no entities.
	 */
	protected BaseCategoryAdapter<XmlClass> getAdapter() {
		if(getEntities() != null){
			if(m_currentMode.equals(DisplayMode.SHOW_PRODUCTS)){
				if(m_catalogueList.getCatalogListType().equals(ProductCatologListType.BIG_IMAGE_CATALOG)){
					return new ItemAdapter(this,R.layout.productcatalogimagecell, getEntities(), m_catalogueList.getCatalogListType(), m_catalogueList.showsFavoriteIcon());
				} else {
					return new ItemAdapter(this,R.layout.productcatalogueitemcell, getEntities(), m_catalogueList.getCatalogListType(),m_catalogueList.showsFavoriteIcon());
				}
			} else {
				return new GroupAdapter(this,R.layout.productcataloguegroupcell, getEntities());
			}
		} else {
			return null;
		}
	}
	
	List<XmlClass> m_currentGroupItems;
	/**
	 * Filtered in place by filterProductList, so it may hold fewer rows than the last query
	 * returned.
	 */
	List<XmlClass> m_currentProducts;
	
	@Override
	protected List<Object> getNavbarButtons() {
		List<Object> l_lstButtons = new ArrayList<Object>();
		
		if(m_catalogueList != null){
			if(m_currentMode.equals(DisplayMode.SHOW_PRODUCTS)){
				if(m_webView.getVisibility() == View.VISIBLE) {
					if (m_currentShowingProductEntity.shouldShowMapIcon()) {
						NavBarImageButton l_gotoMap = new NavBarImageButton(this, UIButtonSize.UIBSize_Small, "icon_map");
						l_gotoMap.setOnClickListener(new View.OnClickListener() {
	
							public void onClick(View v) {
								if (m_currentShowingProductEntity.getMapPointId() > 0) {
									MobApplication
											.Instance()
											.openPage(
													ProductCatalogueScreen.this,
													MapScreen.class,
													Utils.makeParams("App_MapPoint_Id",
															m_currentShowingProductEntity.getMapPointId()));
								} else {
									openInteriorMapForLinkedEntity(m_currentShowingProductEntity);
								}
							}
	
						});
						l_lstButtons.add(l_gotoMap);
					}
				} else {
					if(!m_catalogueList.getShowsOnlyFavorites()){
						if(m_catalogueList.showsFiltersIcon()){
							// setFilters must run before the add, because it creates the button
							// being added.
							setFilters();
							l_lstButtons.add(m_gotoFiltersView);
						}
						if(m_catalogueList.showsFavoriteIcon()){
							l_lstButtons.add(setFavorite());
						}
					    // One selected filter is enough to switch the filter icon to its selected
					    // variant, so the loop stops at the first.
					    if(m_currentFilters != null){
						   for(int i = 0; i < m_currentFilters.size(); i++){
							   if(m_currentFilters.get(i).getIsSelected() == true){
								   m_gotoFiltersView.forceFixMe(UIButtonSize.UIBSize_Small, "icon_filter_selected");
								   break;
							   }
						   }
						}
					} else if(m_catalogueList.showsFavoriteIcon()){
							NavBarImageButton l_favs = new NavBarImageButton(this, UIButtonSize.UIBSize_Small, "icon_favorites_selected");
							l_favs.setEnabled(false);
							l_lstButtons.add(l_favs);
					}
				}
			}
		}
		
		return l_lstButtons;
	}

	/**
	 * Stores the chosen id on the level matching the mode and reloads; PrepareUIAndData then sees
	 * a non-zero selection and moves on. Example: choosing id 7 at the first level sets it to 7,
	 * so the second level shows if it still needs a choice, otherwise the next one or the
	 * products.
	 */
	public void handleGroupSelectionForCurrentMode(ProductCatalogueGroupEntity a_selectedGroup)
	{
		if(m_currentMode.equals(DisplayMode.FIRST_GROUP)){
			m_catalogueList.setFirstGroupSelectedValueId(a_selectedGroup.getId());
		} else if(m_currentMode.equals(DisplayMode.SECOND_GROUP)){
			m_catalogueList.setSecondGroupSelectedValueId(a_selectedGroup.getId());
		} else if(m_currentMode.equals(DisplayMode.THIRD_GROUP)){
			m_catalogueList.setThirdGroupSelectedValueId(a_selectedGroup.getId());
		}
		
		MobApplication.Instance().setCurrentApplicationTitle(a_selectedGroup.getName());
		fixUIAndDataInAsyncMode();
	}
	
	 /**
	  * The product is recorded even when it has no HTML, but only non-empty HTML swaps the list
	  * for the web view; the refreshed nav bar then reflects the detail view.
	  */
	 public void loadHtmlDetailForProduct(ProductCatalogueItemEntity a_entity){
		String l_html = m_db.getHtmlDetailForProduct(a_entity.getId());
		m_currentShowingProductEntity = a_entity;
			if(l_html != null && l_html.length() > 0){
				int l_fontSize = 12;
				int l_topMargin = 10;
				String l_customCss = MobApplication.Instance().getDatasource().getServerVariables().getCustomcssrules();
				String l_color = MobApplication.Instance().getAppTheme().getPrimarytextcolor();
				
				l_html = Utils.wrapWithHtmlFrame(l_html, l_fontSize, l_color, l_topMargin, l_customCss);
				m_webView.loadHtmlFromString(l_html);
				m_listContainer.setVisibility(View.GONE);
				m_webView.setVisibility(View.VISIBLE);
				handleVisibilityOfControls();
			}
	}
	 
	 /**
	  * Built once per screen instance; for groups 1 to 3 a header row is added before that group's
	  * items, and groups with none are skipped. Example: two items in group 1, none in 2, one in 3
	  * gives header, a, b, header, c.
	  */
	 private void loadFiltersIfNeeded(){
		 if(m_currentFilters == null){
				m_currentFilters = new ArrayList<ProductCatalogueGroupEntity>();
				
				List<ProductCatalogueGroupEntity> l_items = m_db.getFilters(m_catalogue.getId(), m_catalogueList, 1);
				if(l_items != null && l_items.size() > 0){
					ProductCatalogueGroupEntity l_header = new ProductCatalogueGroupEntity();
					l_header.setName(m_db.getGroupName(m_catalogue.getId(), 1));
					l_header.setIsForHeader(true);
					m_currentFilters.add(l_header);
					m_currentFilters.addAll(l_items);
				}
				
				l_items = m_db.getFilters(m_catalogue.getId(), m_catalogueList, 2);
				if(l_items != null && l_items.size() > 0){
					ProductCatalogueGroupEntity l_header = new ProductCatalogueGroupEntity();
					l_header.setName(m_db.getGroupName(m_catalogue.getId(), 2));
					l_header.setIsForHeader(true);
					m_currentFilters.add(l_header);
					m_currentFilters.addAll(l_items);
				}
				
				l_items = m_db.getFilters(m_catalogue.getId(), m_catalogueList, 3);
				if(l_items != null && l_items.size() > 0){
					ProductCatalogueGroupEntity l_header = new ProductCatalogueGroupEntity();
					l_header.setName(m_db.getGroupName(m_catalogue.getId(), 3));
					l_header.setIsForHeader(true);
					m_currentFilters.add(l_header);
					m_currentFilters.addAll(l_items);
				}
			}
	 }
	 
	 /**
	  * Joins the ids of selected, non-header entries of one group, e.g. ids 4 and 9 give "4,9";
	  * empty when none is selected or filters are not loaded.
	  */
	 private String getGroupSelectedItemsCommaSeparated(int a_groupIndex){
		 String l_exit = "";
		 
		 if(m_currentFilters != null && m_currentFilters.size() > 0){
		     for(ProductCatalogueGroupEntity l_group : m_currentFilters){
		    	 if((l_group.getGroupIndex() == a_groupIndex) && l_group.getIsSelected() == true && (!l_group.getIsForHeader()) ){
		    		 if(l_exit.length() == 0){
		    			 l_exit = String.valueOf(l_group.getId()); 
		    		 } else {
		    			 l_exit += "," + String.valueOf(l_group.getId()); 
		    		 }
		    	 }
		     }
		 }
		 return l_exit;
	 }
	
	@SuppressWarnings("unchecked")
	public void openInteriorMapForLinkedEntity(ProductCatalogueItemEntity a_entity) {
		
		MobApplication
				.Instance().openPage(this, InteriorMapScreen.class, Utils.makeParams("APP_InteriorMapLevel_Entity",a_entity.getInteriorMapLevelId(),"APP_InteriorMapPoint_Entity",a_entity.getInteriorMapPointId()), true, 0);
	}

	@Override
	public void onCustomListDialogButtonClick(DialogFragment a_dialog) {
		if(!m_noFiltersMessage){
			boolean l_reloadProducts = false;
			for(int i=0; i<m_ItemList.size(); i++){
				ProductCatalogueGroupEntity l_group = m_currentFilters.get(i);
				Boolean l_valueWasChanged = l_group.setIsSelected(m_ItemList.get(i).isSelected());
				if(!l_reloadProducts && l_valueWasChanged){
					l_reloadProducts = true;
				}
			}
			
			if(l_reloadProducts){
				fixUIAndDataInAsyncMode();
			}
		}
	}
	
	/**
	 * Shows a waiting message on the UI thread, prepares data on a background thread, then hides
	 * the message and rebuilds the widgets on the UI thread; setupWidgets runs whatever result is
	 * returned.
	 */
	private class AsyncFixUIAndData extends AsyncTask<String, Integer, Long> {

		@Override
		protected void onPreExecute() {
			MobApplication.Instance().ShowWaitingMessage(ProductCatalogueScreen.this);
		}
		
		@Override
		protected Long doInBackground(String... params) {
			try{
				PrepareUIAndData();
				return 1L;
			} catch(Exception ex){
				Logger.Instance().error("Error on AsyncFixUIAndData", ex);
				return -1L;
			}
		}
		
		@Override
		protected void onPostExecute(Long result) {
			MobApplication.Instance().HideWaitingMessage();
			setupWidgets();
		}
	}
	
	/**
	 * Each call starts a separate task.
	 */
	private void fixUIAndDataInAsyncMode(){
		
		new AsyncFixUIAndData().execute();
		
	}
	
	/**
	 * The search bar is visible only in product mode. Clearing the field at group levels means the
	 * next product load reads empty text, sees it differs from m_currentSearchText and queries
	 * without the search.
	 */
	private void handleVisibilityOfControls(){
		if(m_currentMode.equals(DisplayMode.SHOW_PRODUCTS)){
			m_txtSearchContainer.setVisibility(View.VISIBLE);
		} else {
			m_txtSearchContainer.setVisibility(View.GONE);
		}
		
		setupNavBar();
		
		 if(!m_currentMode.equals(DisplayMode.SHOW_PRODUCTS)){
			 m_globalScreenTitle = getScreenTitle();
			 m_txtSearch.setText("");
		 }
	}
	
	/**
	 * A pending snapshot keeps its saved mode and loads products, taking its first saved title.
	 * Otherwise the first level still needing a choice wins, meaning a configured group with no
	 * default value and no selection; e.g. a first group with a default value is skipped for the
	 * second. When no level needs a choice, products are shown.
	 */
	private void PrepareUIAndData(){
		restoreState();
		if(m_state != null){
			loadProductsForSelectedFiltersAndSearchText();
			
			MobApplication.Instance().setCurrentApplicationTitle(m_state.getTitlesList().get(0));
		} else {
			if(shouldShowFirstGroupSelection()){
				 m_currentMode = DisplayMode.FIRST_GROUP;
				 m_currentGroupItems = m_db.getGroupItemsForGroup(m_catalogueList.getFirstGroupId());
				 MobApplication.Instance().setCurrentApplicationTitle(m_globalScreenTitle);
			 } else if(shouldShowSecondGroupSelection()){
				 m_currentMode = DisplayMode.SECOND_GROUP;
				 m_currentGroupItems = m_db.getGroupItemsForGroup(m_catalogueList.getSecondGroupId());
				 MobApplication.Instance().setCurrentApplicationTitle(m_globalScreenTitle);
			 } else if(shouldShowThirdGroupSelection()){
				 m_currentMode = DisplayMode.THIRD_GROUP;
				 m_currentGroupItems = m_db.getGroupItemsForGroup(m_catalogueList.getThirdGroupId());
				 MobApplication.Instance().setCurrentApplicationTitle(m_globalScreenTitle);
			 } else {
				 m_currentMode = DisplayMode.SHOW_PRODUCTS;
				 loadProductsForSelectedFiltersAndSearchText();
			 }
		}
		
		
		
	}
	
	/**
	 * Queries the database only when something changed: a selection on a group without a default
	 * value, the selected filter ids, the first load, the search text, or the effective favorites
	 * flag. Because filtering removes rows from m_currentProducts itself, any new search text or
	 * favorites state must force a fresh query, or the list could only shrink.
	 */
	private void loadProductsForSelectedFiltersAndSearchText(){
		// load products from DB considering the filters , only if necessary
		 Boolean l_loadProductsFromDb = false;
		 if( (m_catalogueList.getFirstGroupDefaultValueId() == 0) && (m_currentFirstGroupSelectedValue != m_catalogueList.getFirstGroupSelectedValueId())){
			 m_currentFirstGroupSelectedValue =   m_catalogueList.getFirstGroupSelectedValueId();
			 l_loadProductsFromDb = true;
		 }
		 if( (m_catalogueList.getSecondGroupDefaultValueId() == 0 ) && (m_currentSecondGroupSelectedValue != m_catalogueList.getSecondGroupSelectedValueId())){
			 m_currentSecondGroupSelectedValue =   m_catalogueList.getSecondGroupSelectedValueId();
			 l_loadProductsFromDb = true;
		 }
		 if( (m_catalogueList.getThirdGroupDefaultValueId() == 0) && (m_currentThirdGroupSelectedValue != m_catalogueList.getThirdGroupSelectedValueId())){
			 m_currentThirdGroupSelectedValue =   m_catalogueList.getThirdGroupSelectedValueId();
			 l_loadProductsFromDb = true;
		 }
		 String l_first = getGroupSelectedItemsCommaSeparated(1);
		 String l_second = getGroupSelectedItemsCommaSeparated(2);
		 String l_third = getGroupSelectedItemsCommaSeparated(3);
		 if(!l_first.equalsIgnoreCase(m_firstGroupSelectedItems)){
			 m_firstGroupSelectedItems = l_first;
			 l_loadProductsFromDb = true;
		 }
		 if(!l_second.equalsIgnoreCase(m_secondGroupSelectedItems)){
			 m_secondGroupSelectedItems = l_second;
			 l_loadProductsFromDb = true;
		 }
		 if(!l_third.equalsIgnoreCase(m_thirdGroupSelectedItems)){
			 m_thirdGroupSelectedItems = l_third;
			 l_loadProductsFromDb = true;
		 }
		 if(m_isInitialLoading){
			 m_isInitialLoading = false;
			 l_loadProductsFromDb = true;
		 }
		 
		 if(m_state == null) {
			 // Example: field " AB " is trimmed to "AB", which equals "ab" ignoring case, so no
			 // new query.
			 String l_curText = Utils.safeConvertToString(m_txtSearch.getText());
			 l_curText = l_curText.trim();
			 if(!m_currentSearchText.equalsIgnoreCase(l_curText)){
				 m_currentSearchText = l_curText;
				 l_loadProductsFromDb = true;
			 }
		 }
		 
		 Boolean l_shouldShowOnlyFavorites = false;
		 if(m_showsOnlyFavorites  || m_catalogueList.getShowsOnlyFavorites()){
			 l_shouldShowOnlyFavorites = true;
		 }
		 
		 if(m_currentShowsOnlyFavoritesState != l_shouldShowOnlyFavorites){
			 m_currentShowsOnlyFavoritesState = l_shouldShowOnlyFavorites;
			 l_loadProductsFromDb = true;
		 }
		 
		 if(l_loadProductsFromDb){
			 m_currentProducts =  m_db.getProducts(m_catalogue.getId(),m_catalogueList, l_first,l_second,l_third);
		 }
		 
		 // filter products according to search text and favorites
		 if((m_currentProducts != null) && (m_currentProducts.size() > 0)){
			 filterProductList(m_currentProducts, m_currentSearchText, m_currentShowsOnlyFavoritesState);
		 }
	}
	
	/**
	 * Removes non-matching rows in place, walking backwards so a removal does not shift rows still
	 * to be visited. The search is case-insensitive under Locale.US over name, code, subtitle and
	 * the three group strings; the favorites check only runs on rows that passed the search.
	 */
	private void filterProductList(List<XmlClass> a_products, String a_searchText, Boolean a_forceFavorites){
		if((a_searchText != null && (!a_searchText.equalsIgnoreCase("")) || a_forceFavorites)){
			Logger.Instance().info("Filtering products in memory!");
			for(int i =  a_products.size() - 1; i >= 0; i--){
				ProductCatalogueItemEntity l_prod = (ProductCatalogueItemEntity)a_products.get(i);
				if ((a_searchText != null) && (!a_searchText.equalsIgnoreCase(""))) {
					String l_searchText = a_searchText.toLowerCase(Locale.US);
					Boolean l_containsText = (l_prod.getName().toLowerCase(Locale.US).contains(l_searchText))
							|| (l_prod.getCode().toLowerCase(Locale.US).contains(l_searchText))
							|| (l_prod.getSubTitle().toLowerCase(Locale.US).contains(l_searchText))
							|| (l_prod.getFirstGroupItemsString().toLowerCase(Locale.US).contains(l_searchText))
							|| (l_prod.getSecondGroupItemsString().toLowerCase(Locale.US).contains(l_searchText))
							|| (l_prod.getThirdGroupItemsString().toLowerCase(Locale.US).contains(l_searchText));

					if(!l_containsText){
						a_products.remove(i);
						continue;
					}
				}
				
				if (a_forceFavorites) {
					if (!l_prod.getIsFavorite()) {
						a_products.remove(i);
					}
				}
			} 
			Logger.Instance().info("Finished filtering products in memory!");
		}
	}
	
	/**
	 * True only when the list is loaded, the group exists (id not zero), has no default value and
	 * has no selection yet; the next two checks apply the same rule to their groups.
	 */
	private Boolean shouldShowFirstGroupSelection(){
		if(m_catalogueList != null){
			if(m_catalogueList.getFirstGroupId() != 0){
				if(m_catalogueList.getFirstGroupDefaultValueId() == 0){
					if(m_catalogueList.getFirstGroupSelectedValueId() == 0){
						return true;
					}
				}
			}
		}
			
		return false; 
	}
	
	private Boolean shouldShowSecondGroupSelection(){
		if(m_catalogueList != null){
			if(m_catalogueList.getSecondGroupId() != 0){
				if(m_catalogueList.getSecondGroupDefaultValueId() == 0){
					if(m_catalogueList.getSecondGroupSelectedValueId() == 0){
						return true;
					}
				}
			}
		}
			
		return false; 
	}
	
	private Boolean shouldShowThirdGroupSelection(){
		if(m_catalogueList != null){
			if(m_catalogueList.getThirdGroupId() != 0){
				if(m_catalogueList.getThirdGroupDefaultValueId() == 0){
					if(m_catalogueList.getThirdGroupSelectedValueId() == 0){
						return true;
					}
				}
			}
		}
			
		return false; 
	}
	
	/**
	 * Steps the mode back one level; if that level cannot be chosen (no group, or a default value)
	 * it recurses to step again, otherwise it clears that level's selection so PrepareUIAndData
	 * shows it. Example: products, third group absent, second group choosable leads to
	 * SECOND_GROUP with its selection cleared. From FIRST_GROUP it returns false.
	 */
	private Boolean backWasHandledByMe(){
		Boolean l_doNotReloadData = false;
		 
		if(m_currentMode.equals(DisplayMode.FIRST_GROUP)){
			 return false;
		 } else if(m_currentMode.equals(DisplayMode.SECOND_GROUP)){
			 m_currentMode = DisplayMode.FIRST_GROUP;
			 if(!shouldShowFirstGroupSelectionOnBack()){
				 return backWasHandledByMe();
			 } else {
				 m_catalogueList.setFirstGroupSelectedValueId(0);
			 }
		 } else if(m_currentMode.equals(DisplayMode.THIRD_GROUP)){
			 m_currentMode = DisplayMode.SECOND_GROUP;
			 if(!shouldShowSecondGroupSelectionOnBack()){
				 return backWasHandledByMe();
			 } else {
				 m_catalogueList.setSecondGroupSelectedValueId(0);
			 }
		 } else if(m_currentMode.equals(DisplayMode.SHOW_PRODUCTS)){
			 Boolean l_handledByWebView = backWasHandledByTheWebView();
			 // Closing an open detail view only swaps views back, so no reload is started.
			 if(l_handledByWebView){
				 l_doNotReloadData = true;
			 } else {
				 m_currentMode = DisplayMode.THIRD_GROUP;
				 if(!shouldShowThirdGroupSelectionOnBack()){
					 return backWasHandledByMe();
				 } else {
					 m_catalogueList.setThirdGroupSelectedValueId(0);
				 }
			 }
		 }
		
		if(!l_doNotReloadData){
			fixUIAndDataInAsyncMode();
		}
		
		return true;
	}
	
	/**
	 * Loading about:blank drops the shown page before the list is put back.
	 */
	private Boolean backWasHandledByTheWebView()
	{
		if(m_webView.getVisibility() == View.VISIBLE){
			m_webView.loadUrl("about:blank");
			m_webView.setVisibility(View.GONE);
			m_listContainer.setVisibility(View.VISIBLE);
			handleVisibilityOfControls();
			return true;
		} else {
			return false;
		}
	}
	/**
	 * False when the group is absent or has a default value; true otherwise, including when the
	 * list is null, where only a warning is logged.
	 */
	private Boolean shouldShowFirstGroupSelectionOnBack(){
		if(m_catalogueList != null){
			if(((m_catalogueList.getFirstGroupId() != 0) && (m_catalogueList.getFirstGroupDefaultValueId() != 0)) || (m_catalogueList.getFirstGroupId() == 0)){
				return false;
			}
		} else {
			Logger.Instance().warning("Product catalogue screen -> shouldShowFirstGroupSelectionOnBack -> m_catalogueList was null");
		}
		
		return true; 
	}
	
	/**
	 * Same rule as the first-group check, applied to the second group.
	 */
	private Boolean shouldShowSecondGroupSelectionOnBack(){
		if(m_catalogueList != null){
			if(((m_catalogueList.getSecondGroupId() != 0) && (m_catalogueList.getSecondGroupDefaultValueId() != 0)) || (m_catalogueList.getSecondGroupId() == 0)){
				return false;
			}
		} else {
			Logger.Instance().warning("Product catalogue screen -> shouldShowSecondGroupSelectionOnBack -> m_catalogueList was null");
		}
			
		return true; 
	}
	
	/**
	 * Same rule as the first-group check, applied to the third group.
	 */
	private Boolean shouldShowThirdGroupSelectionOnBack(){
		if(m_catalogueList != null){
			if(((m_catalogueList.getThirdGroupId() != 0) && (m_catalogueList.getThirdGroupDefaultValueId() != 0)) || (m_catalogueList.getThirdGroupId() == 0)){
				return false;
			}
		} else {
			Logger.Instance().warning("Product catalogue screen -> shouldShowThirdGroupSelectionOnBack -> m_catalogueList was null");
		}
				
		return true; 
	}
	
	/**
	 * Builds a new snapshot each time. The titles list holds the window title at index 0 and the
	 * group-level title at index 1, the positions PrepareUIAndData and restoreState read back.
	 */
	private void saveState(){
		m_state = new ProductCatalogSaveState();
		m_state.setCurrentFirstGroupSelectedValue(m_currentFirstGroupSelectedValue);
		m_state.setCurrentSecondGroupSelectedValue(m_currentSecondGroupSelectedValue);
		m_state.setCurrentThirdGroupSelectedValue(m_currentThirdGroupSelectedValue);
		m_state.setListState(m_listView.onSaveInstanceState());
		m_state.setCurrentMode(m_currentMode);
		m_state.setShowsOnlyFavorites(m_showsOnlyFavorites);
		m_state.setCurrentFilters(m_currentFilters);
		m_state.addToTitlesList(Utils.safeConvertToString(getTitle()));
		m_state.addToTitlesList(m_globalScreenTitle);
		if(m_currentShowingProductEntity != null)
			m_state.setShowingProduct(m_currentShowingProductEntity);
		m_state.setSearchText(m_currentSearchText);
	}
	
	/**
	 * Needs m_catalogueList loaded, since saved selections are written onto it. The key is removed
	 * whether or not it was present, so a snapshot is applied at most once.
	 */
	private void restoreState(){
		HashMap<String, Object> l_params = MobApplication.Instance().getCurrentScreenParameters();

		if (l_params.containsKey("listViewIndex")) {
			m_state = (ProductCatalogSaveState) l_params.get("listViewIndex");

			m_currentMode = m_state.getCurrentMode();
			m_showsOnlyFavorites = m_state.isShowsOnlyFavorites();
			m_currentFilters = m_state.getCurrentFilters();
			m_catalogueList.setFirstGroupSelectedValueId(m_state.getCurrentFirstGroupSelectedValue());
			m_catalogueList.setSecondGroupSelectedValueId(m_state.getCurrentSecondGroupSelectedValue());
			m_catalogueList.setThirdGroupSelectedValueId(m_state.getCurrentThirdGroupSelectedValue());
			m_currentShowingProductEntity = m_state.getShowingProduct();
			m_currentSearchText =  m_state.getSearchText();
			m_globalScreenTitle = m_state.getTitlesList().get(1);
		}
		l_params.remove("listViewIndex");
	}
	
	/**
	 * The icon reflects the toggle; a click flips it and reloads, and the rebuilt nav bar then
	 * shows the new icon.
	 */
	private NavBarImageButton setFavorite() {
		NavBarImageButton l_favs;
		if (m_showsOnlyFavorites) {
			l_favs = new NavBarImageButton(this, UIButtonSize.UIBSize_Small, "icon_favorites_selected");
		} else {
			l_favs = new NavBarImageButton(this, UIButtonSize.UIBSize_Small, "icon_favorites");
		}

		l_favs.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				m_showsOnlyFavorites = !m_showsOnlyFavorites;
				fixUIAndDataInAsyncMode();

			}

		});

		return l_favs;
	}
	
	/**
	 * A new button is made each time the nav bar is built. Dialog rows are built only when their
	 * count differs from the filter count, so later opens reuse m_ItemList with its kept
	 * selections; with no filters the rows become one header message row.
	 */
	private void setFilters() {
		
		m_gotoFiltersView = new NavBarImageButton(this, UIButtonSize.UIBSize_Small, "icon_filter");
		m_gotoFiltersView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				   loadFiltersIfNeeded();
				   CustomListDialog l_listDialog = new CustomListDialog();
				   DialogItemEntity l_myItem;
				   
				   if( (m_currentFilters != null) && (m_ItemList.size() != m_currentFilters.size()) ){
					   for (int i = 0; i < m_currentFilters.size(); i++) {
						   l_myItem = new DialogItemEntity();
						   l_myItem.setName(m_currentFilters.get(i).getName());
						   l_myItem.setSelected(m_currentFilters.get(i).getIsSelected());
						   l_myItem.setIsHeader(m_currentFilters.get(i).getIsForHeader());
						   m_ItemList.add(l_myItem);
					   }
				   }
				   
				   if(m_currentFilters.size() == 0){
					   l_myItem = new DialogItemEntity();
					   m_ItemList.clear();
					   m_noFiltersMessage = true;
					   l_myItem.setName(getResources().getString(R.string.str_noFiltersAvailable));
					   l_myItem.setIsHeader(true);
					   l_myItem.setSelected(false);
					   m_ItemList.add(l_myItem);
				   }
				   
				   l_listDialog.setEntities(m_ItemList);
				   l_listDialog.setTitle(getResources().getString(R.string.str_mapFilters));
				   l_listDialog.setBottomBtnTitle(getResources().getString(R.string.str_ok));
				   l_listDialog.show( getSupportFragmentManager(), "Filter's Tag");
			}
			
		});
	}
}
