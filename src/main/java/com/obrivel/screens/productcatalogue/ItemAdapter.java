/*
 * Fills one recycled product-catalogue list row from a ProductCatalogueItemEntity. setupView casts
 * the item, looks up the row's child views and passes them to the fix* helpers. Each helper sets
 * the view's visibility in both branches from whether an entity field is empty, so a reused row
 * keeps nothing from its previous item. For DEFAULT_CATALOG lists it also chooses whether the
 * title goes in the upper or the lower label. Other list types size the thumbnail from the body
 * width and a fixed aspect ratio. A row with detail gets a click handler that opens a custom page,
 * an HTML detail, an interior map or a map screen.
 */
package com.obrivel.screens.productcatalogue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.controls.JLabel;
import com.obrivel.entities.AppTheme;
import com.obrivel.entities.ProductCatalogueItemEntity;
import com.obrivel.entities.XmlClass;
import com.obrivel.enums.ProductCatologListType;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseCategoryAdapter;
import com.obrivel.screens.custompages.CustomPageScreen;
import com.obrivel.screens.map.MapScreen;
import com.obrivel.urlimageviewhelper.UrlImageViewHelper;
import com.obrivel.utils.Logger;
import com.obrivel.utils.Utils;

import java.util.List;

public class ItemAdapter extends BaseCategoryAdapter<XmlClass> {
	
	/**
	 * ARGB hex string parsed by Utils.getARGBColorFromString; it colours the title in non-default
	 * lists and the group labels in BIG_IMAGE_CATALOG lists.
	 */
	private static final String TEXT_COLOR							= "FFFAFAFA";
	
	private ProductCatologListType m_listType 						= null;
	private boolean m_showsFavIcon									= false;
	private AppTheme m_theme 										= null;
	private Drawable m_detailsArrowDrawable 						= null;
	/**
	 * Thumbnail height is the body width times this ratio, e.g. a 640 px body gives (int)(640 *
	 * 0.5625) = 360 px.
	 */
	private double m_imageThemeAspectRatio 							= 0.5625;
	
	/**
	 * Passes resource id 0 and no item list, and leaves list type, theme and arrow drawable at
	 * their null defaults.
	 */
	public ItemAdapter(Context context) {
		super(context, 0, null);
	}
	
	public ItemAdapter(Context a_context, int textViewResourceId, List<XmlClass> a_items, ProductCatologListType a_listType, boolean a_showsFavIcon) {
		super(a_context, textViewResourceId, a_items);
		// The theme and the arrow drawable are fetched once per adapter, and every row shares that
		// one drawable instance.
		m_theme = MobApplication.Instance().getAppTheme();
		m_detailsArrowDrawable = m_theme.getImage("arrow_link", a_context);
		m_listType = a_listType;
		m_showsFavIcon = a_showsFavIcon;
	}

	@Override
	protected void setupView(XmlClass a_item, View a_view, final int a_position) {
		// The body width is read again on every bind. It drives the title label widths and, in
		// non-default lists, the thumbnail and arrow heights.
		int l_width = MobApplication.Instance().getCurrentScreen().getMainBodyWidth();
		
		try {
			// An item that is not a ProductCatalogueItemEntity throws here; the catch at the end
			// logs it, and the row keeps its previous contents.
			final ProductCatalogueItemEntity l_entity = (ProductCatalogueItemEntity)a_item;
			final ImageView l_imgFav			= (ImageView) a_view.findViewById(R.id.ProductCatalogueItemFavIcon);
			final ImageView l_imgThumbnail		= (ImageView) a_view.findViewById(R.id.ProductItemImage);
			final ImageView l_imageFrame		= (ImageView) a_view.findViewById(R.id.ProductImageFrame);
			final JLabel l_txtSubTitle			= (JLabel) a_view.findViewById(R.id.ProductItemSubTileText);
			final JLabel l_txtCode				= (JLabel) a_view.findViewById(R.id.ProductItemCodeText);
			final LinearLayout l_upSpacer		= (LinearLayout) a_view.findViewById(R.id.ProductUpSpacer);
			final LinearLayout l_downSpacer		= (LinearLayout) a_view.findViewById(R.id.ProductDownSpacer);
			final JLabel l_txtNameUp			= (JLabel) a_view.findViewById(R.id.ProductCatalogueItemTitleTextUp);
			final JLabel l_txtNameDown			= (JLabel) a_view.findViewById(R.id.ProductCatalogueItemTitleTextDown);
			final ImageView l_detailsArrow		= (ImageView) a_view.findViewById(R.id.ProductCatalogueDetailsArrow);
			final JLabel l_txtGroup1			= (JLabel) a_view.findViewById(R.id.ProductItemFirstGroupText);
			final JLabel l_txtGroup2			= (JLabel) a_view.findViewById(R.id.ProductItemSecondGroupText);
			final JLabel l_txtGroup3			= (JLabel) a_view.findViewById(R.id.ProductItemThirdGroupText);
			final LinearLayout l_lytBase		= (LinearLayout) a_view.findViewById(R.id.ProductCatalogueItemCell);
			final JLabel l_txtDscr				= (JLabel) a_view.findViewById(R.id.ProductItemDescription);
			
			// These five helpers run for every list type, before the title layout is chosen.
			fixBaseLayout(l_entity, l_lytBase);
			fixDetailsArrow(l_entity, l_detailsArrow);
			fixGroups(l_entity, l_txtGroup1, l_txtGroup2, l_txtGroup3);
			fixFavIcon(l_entity, l_imgFav);
			fixImage(l_entity, l_imgThumbnail);
			
			// Title placement is a three-step cascade. An item with only a code, e.g. "A1", fails
			// the only-title test and the no-image-row test, so its title moves to the lower
			// label.
			if(m_listType.equals(ProductCatologListType.DEFAULT_CATALOG)){
				boolean l_notShow = false;
				// Display only the title if the other fields are not set
				l_notShow = onlyTitleVisible(l_entity, l_upSpacer, l_downSpacer, l_txtNameUp, l_txtNameDown);
				
				// Change the title from down to up if the image is missing
				if (!l_notShow) {
					l_notShow = imageRowIsMissing(l_entity, l_txtNameUp, l_txtNameDown);
				}

				// Fixes if the title is separated to in two columns
				if (!l_notShow) {
					somethingFromImageRowIsMissing(l_entity, l_txtNameUp, l_txtNameDown);
				}
				
				fixSubtitle(l_entity, l_txtSubTitle);
				fixCode(l_entity, l_txtCode);
				fixDescription(l_entity, l_txtDscr);
				fixImageFrame(l_entity, l_imageFrame);
				
				// Both labels are sized because either one may be the visible one after the
				// cascade above.
				l_txtNameUp.setWidth(l_width - Utils.convertDPToPixels(m_context, 35));
				l_txtNameDown.setWidth(l_width - Utils.convertDPToPixels(m_context, 35));
			}
			else{
				// Outside the default list the title always goes in the upper label, and neither
				// the lower label nor the spacers are touched here.
				l_txtNameUp.setText(l_entity.getName());
				l_txtNameUp.setTextColor(Utils.getARGBColorFromString(TEXT_COLOR));
				l_imgThumbnail.getLayoutParams().height = (int) (l_width * m_imageThemeAspectRatio);
				// Align the arrow together with the item
				LinearLayout l_arrowCont = (LinearLayout) a_view.findViewById(R.id.ProductCatalogueArrowCont);
				// The arrow container gets the same height as the thumbnail, so the two line up.
				// Its height is only set when it is shown.
				if(l_entity.getHasDetail()){
					l_arrowCont.getLayoutParams().height = (int) (l_width * m_imageThemeAspectRatio);
					l_arrowCont.setVisibility(View.VISIBLE);
				}
				else{
					l_arrowCont.setVisibility(View.GONE);
				}
			}		

		} catch (Exception e) {
			// Any failure during binding is logged and swallowed, so the row can be left partly
			// updated.
			Logger.Instance().error("ProductCatalogItemAdapter Error!!", e);
		}
	}

	/**
	 * Returns true and puts the title in the upper label when code, subtitle and thumbnail URL are
	 * all empty; group texts and the detail flag are not checked.
	 */
	private boolean imageRowIsMissing(final ProductCatalogueItemEntity a_entity,
			final TextView a_txtNameUp, final TextView a_txtNameDown) {
		boolean l_result = false;
		if (Utils.safeConvertToString(a_entity.getCode()).equalsIgnoreCase("") && 
				Utils.safeConvertToString(a_entity.getSubTitle()).equalsIgnoreCase("") && 
				Utils.safeConvertToString(a_entity.getThumbnailUrl()).equalsIgnoreCase("")){
			a_txtNameDown.setVisibility(View.GONE);
			a_txtNameUp.setVisibility(View.VISIBLE);
			a_txtNameUp.setText(a_entity.getName());
			l_result = true;
		}
		return l_result;
	}

	/**
	 * Unconditionally puts the title in the lower label. The caller only reaches it after both
	 * earlier checks returned false.
	 */
	private void somethingFromImageRowIsMissing(
			final ProductCatalogueItemEntity a_entity,
			final TextView a_txtNameUp, final TextView a_txtNameDown) {
		a_txtNameUp.setVisibility(View.GONE);
		a_txtNameDown.setVisibility(View.VISIBLE);
		a_txtNameDown.setText(a_entity.getName());
	}

	/* Displays only the title if the other fields are not set. */
	private boolean onlyTitleVisible(
			final ProductCatalogueItemEntity a_entity,
			final LinearLayout a_upSpacer, final LinearLayout a_downSpacer,
			final TextView a_txtNameUp, final TextView a_txtNameDown) {
		// The spacers are hidden in the else branch so a recycled row does not keep them. Which
		// title label shows in that case is left to the later helpers.
		boolean l_result = false;
		if (Utils.safeConvertToString(a_entity.getCode()).equalsIgnoreCase("") 
				&& Utils.safeConvertToString(a_entity.getSubTitle()).equalsIgnoreCase("") && Utils.safeConvertToString(a_entity.getThumbnailUrl()).equalsIgnoreCase("")
			&& !a_entity.getHasDetail()
			&& Utils.safeConvertToString(a_entity.getFirstGroupItemsString()).equalsIgnoreCase("") && 
					Utils.safeConvertToString(a_entity.getSecondGroupItemsString()).equalsIgnoreCase("") && 
						Utils.safeConvertToString(a_entity.getThirdGroupItemsString()).equalsIgnoreCase("")){
			a_upSpacer.setVisibility(View.VISIBLE);
			a_downSpacer.setVisibility(View.VISIBLE);
			a_txtNameDown.setVisibility(View.GONE);
			a_txtNameUp.setVisibility(View.VISIBLE);
			a_txtNameUp.setText(a_entity.getName());
			l_result = true;
		}
		else{
			a_upSpacer.setVisibility(View.GONE);
			a_downSpacer.setVisibility(View.GONE);
		}
		return l_result;
	}

	/**
	 * Each group label is shown only when its show flag is set and its text is non-empty. Its
	 * colour is changed only for BIG_IMAGE_CATALOG, so other lists keep the layout's colour.
	 */
	private void fixGroups(final ProductCatalogueItemEntity a_entity,
			final JLabel a_txtGroup1, final JLabel a_txtGroup2,
			final JLabel a_txtGroup3) {
		if(a_entity.getShowsTheGroup1Labels()){
			if(!Utils.safeConvertToString(a_entity.getFirstGroupItemsString()).equalsIgnoreCase("")){
				a_txtGroup1.setVisibility(View.VISIBLE);
				a_txtGroup1.setText(a_entity.getFirstGroupItemsString());
				if(m_listType.equals(ProductCatologListType.BIG_IMAGE_CATALOG)){
					a_txtGroup1.setTextColor(Utils.getARGBColorFromString(TEXT_COLOR));
				}
			}
			else{
				a_txtGroup1.setVisibility(View.GONE);
			}
		}
		else{
			a_txtGroup1.setVisibility(View.GONE);
		}
		
		if(a_entity.getShowsTheGroup2Labels()){
			if(!Utils.safeConvertToString(a_entity.getSecondGroupItemsString()).equalsIgnoreCase("")){
				a_txtGroup2.setVisibility(View.VISIBLE);
				a_txtGroup2.setText(a_entity.getSecondGroupItemsString());
				if(m_listType.equals(ProductCatologListType.BIG_IMAGE_CATALOG)){
					a_txtGroup2.setTextColor(Utils.getARGBColorFromString(TEXT_COLOR));
				}
			}
			else{
				a_txtGroup2.setVisibility(View.GONE);
			}
		}
		else{
			a_txtGroup2.setVisibility(View.GONE);
		}
		
		if(a_entity.getShowsTheGroup3Labels()){
			if(!Utils.safeConvertToString(a_entity.getThirdGroupItemsString()).equalsIgnoreCase("")){
				a_txtGroup3.setVisibility(View.VISIBLE);
				a_txtGroup3.setText(a_entity.getThirdGroupItemsString());
				if(m_listType.equals(ProductCatologListType.BIG_IMAGE_CATALOG)){
					a_txtGroup3.setTextColor(Utils.getARGBColorFromString(TEXT_COLOR));
				}
			}
			else{
				a_txtGroup3.setVisibility(View.GONE);
			}
		}
		else{
			a_txtGroup3.setVisibility(View.GONE);
		}
	}

	private void fixFavIcon(final ProductCatalogueItemEntity a_entity,
			final ImageView a_imgFav) {
		// With favourites off the icon is hidden and no listener is set, so any listener from an
		// earlier bind stays but cannot be tapped.
		if(m_showsFavIcon==false){
			a_imgFav.setVisibility(View.GONE);
		}
		else{
			Drawable l_img;
			if(a_entity.getIsFavorite()){
				l_img = getContext().getResources().getDrawable(R.drawable.fav_selected2);
			}
			else{
				l_img = getContext().getResources().getDrawable(R.drawable.fav_unselected2);
			}
			a_imgFav.setImageDrawable(l_img);
			
			try {
				// The listener captures this row's entity. Rebinding replaces it, so a reused view
				// always toggles the item it currently shows, then redraws the icon from the new
				// state.
				a_imgFav.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						a_entity.toggleIsFavorite();
						Drawable l_img;
						if(a_entity.getIsFavorite()){
							l_img = getContext().getResources().getDrawable(R.drawable.fav_selected2);
						}
						else{
							l_img = getContext().getResources().getDrawable(R.drawable.fav_unselected2);
						}
						a_imgFav.setImageDrawable(l_img);
					}
				});
			} catch (Exception e) {
				Logger.Instance().error("ItemAdapter -> Error toggling favorite...", e);
			}
			
		}
	}

	private void fixSubtitle(final ProductCatalogueItemEntity a_entity,
			final JLabel a_txtSubtitle) {
		// Null and empty both hide the subtitle; equalsIgnoreCase("") only matches the empty
		// string.
		if(a_entity.getSubTitle() == null || a_entity.getSubTitle().equalsIgnoreCase("")){
			a_txtSubtitle.setVisibility(View.GONE);
		}
		else{
			a_txtSubtitle.setVisibility(View.VISIBLE);
			a_txtSubtitle.setText(a_entity.getSubTitle());
		}
	}

	private void fixCode(final ProductCatalogueItemEntity a_entity,
			final JLabel a_txtCode) {
		if(a_entity.getCode() == null || a_entity.getCode().equalsIgnoreCase("")){
			a_txtCode.setVisibility(View.GONE);
		}
		else{
			a_txtCode.setVisibility(View.VISIBLE);
			a_txtCode.setText(a_entity.getCode());
		}
	}

	private void fixDescription(final ProductCatalogueItemEntity a_entity,
			final JLabel a_txtDscr) {
		if(Utils.safeConvertToString(a_entity.getDescription()).equalsIgnoreCase("")){
			a_txtDscr.setVisibility(View.GONE);
		}
		else{
			a_txtDscr.setVisibility(View.VISIBLE);
			a_txtDscr.setText(a_entity.getDescription());
		}
	}

	private void fixDetailsArrow(final ProductCatalogueItemEntity a_entity,
			final ImageView a_detailsArrow) {
		// Rows with detail show the shared arrow drawable loaded in the constructor.
		if(a_entity.getHasDetail() ){
			a_detailsArrow.setVisibility(View.VISIBLE);
			a_detailsArrow.setImageDrawable(m_detailsArrowDrawable);
		}
		else{
			a_detailsArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Rows with detail get a click handler; rows without lose the one a recycled row may hold.
	 */
	private void fixBaseLayout(final ProductCatalogueItemEntity a_entity,
			final LinearLayout a_lytBase) {
		if(a_entity.getHasDetail()){
			Utils.makeClickable(getContext(), a_lytBase);
			a_lytBase.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View a_view) {
	
					// The current screen is taken at click time, not at bind time.
					ProductCatalogueScreen l_screen = (ProductCatalogueScreen)MobApplication.Instance().getCurrentScreen();
	
					try {
						// Targets are tried in fixed priority: custom page (both ids > 0), then
						// HTML description, then interior map (both ids > 0), then map point. For
						// example, customPageId 5 with group id 0 and mapPointId 3, and neither
						// HTML nor interior map, opens the map. An entity matching none does
						// nothing.
						if (a_entity.getCustomPageId() > 0 && a_entity.getCustomPageGroupId() > 0) {
							MobApplication.Instance().openPage(
									l_screen,
									CustomPageScreen.class,
									Utils.makeParams("APP_Custom_page_menu_id", a_entity.getCustomPageGroupId(), "APP_Custom_page_id", a_entity.getCustomPageId()));
						} else if (a_entity.getHasHTMLDescription()) {
							l_screen.loadHtmlDetailForProduct(a_entity);
						}
						else if(a_entity.getInteriorMapLevelId() > 0 && a_entity.getInteriorMapPointId() > 0){
							l_screen.openInteriorMapForLinkedEntity(a_entity);
						}
						else if (a_entity.getMapPointId() > 0) {
							MobApplication.Instance().openPage(l_screen, MapScreen.class, Utils.makeParams("App_MapPoint_Id", a_entity.getMapPointId()));
						}
					}
					catch (Exception e) {
						Logger.Instance().error("ItemAdapter -> Error in going to detail...", e);
					}
					
				}
			});
		}
		else{
			a_lytBase.setOnClickListener(null);
			a_lytBase.setClickable(false);
		}
	}

	/**
	 * The URL string is handed to UrlImageViewHelper; an empty or null URL hides the image
	 * instead.
	 */
	private void fixImage(final ProductCatalogueItemEntity a_entity,
			final ImageView a_img) {
		if(a_entity.getThumbnailUrl() == null || a_entity.getThumbnailUrl().equalsIgnoreCase("")){
			a_img.setVisibility(View.GONE);
		}
		else{
			a_img.setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(a_img, a_entity.getThumbnailUrl());
		}
	}

	/**
	 * Uses the same URL test as fixImage, so the frame appears only together with a thumbnail. The
	 * frame drawable is fetched from the theme on each bind.
	 */
	private void fixImageFrame(final ProductCatalogueItemEntity a_entity,
			final ImageView a_imageFrame) {
		if(a_entity.getThumbnailUrl() == null || a_entity.getThumbnailUrl().equalsIgnoreCase("")){
			a_imageFrame.setVisibility(View.GONE);
		}
		else{
			a_imageFrame.setVisibility(View.VISIBLE);
			Drawable l_frame = m_theme.getImage("body_profile_img_frame", m_context);
			a_imageFrame.setImageDrawable(l_frame);
		}
	}

}
