/*
 * Adapter for a catalogue screen's group values. For each item it fills the row's text with the
 * group name and makes the row clickable. A click hands the group back to the hosting
 * ProductCatalogueScreen.
 */
package com.obrivel.screens.productcatalogue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obrivel.entities.ProductCatalogueGroupEntity;
import com.obrivel.entities.XmlClass;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseCategoryAdapter;
import com.obrivel.utils.Utils;

import java.util.List;

/**
 * Shows the values of a catalogue list's group level; a tap selects the value on the catalogue
 * screen.
 */
public class GroupAdapter extends BaseCategoryAdapter<XmlClass> {

	public GroupAdapter(Context a_context, int a_layout, List<XmlClass> a_items) {
		super(a_context, a_layout, a_items);
	}

	@Override
	protected void setupView(XmlClass a_item, View a_view, int a_position) {
		// The items must be ProductCatalogueGroupEntity instances, or this cast throws
		// ClassCastException.
		final ProductCatalogueGroupEntity l_group = (ProductCatalogueGroupEntity) a_item;
		((TextView) a_view.findViewById(R.id.ProductCatalogueGroupCellText)).setText(l_group.getName());
		Utils.makeClickable(m_context, a_view);
		// The listener casts m_context, so the adapter works only when it is built with a
		// ProductCatalogueScreen as its context.
		a_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View a_view) {
				((ProductCatalogueScreen) m_context).handleGroupSelectionForCurrentMode(l_group);
			}
		});
	}
}
