/*
 * List adapter that inflates or reuses a cell, lets the subclass fill it through setupView, then
 * sets the optional unread mark from getEntityIsUnRead.
 */
package com.obrivel.screens.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obrivel.jasmine.R;

import java.util.List;

/**
 * Shows each entity in a cell of the given layout. A cell with an unread mark shows it while its
 * entity is unread.
 */
public abstract class BaseCategoryAdapter<E> extends ArrayAdapter<E>
{
    protected Context m_context;
    private int m_layout;

    public BaseCategoryAdapter(Context a_context, int a_layout, List<E> a_items)
    {
        super(a_context, a_layout, a_items);
        m_context = a_context;
        m_layout = a_layout;
    }

    protected abstract void setupView(E a_item, View a_view, int a_position);

    protected Boolean getEntityIsUnRead(E a_entity)
    {
        // Defaults to false, so the mark stays hidden unless a subclass overrides this.
        return false;
    }

    @Override
    public View getView(int a_position, View a_convertView, ViewGroup a_parent)
    {
        // A recycled cell is reused instead of inflated; inflating with attachToRoot false leaves
        // adding the cell to the list view.
        View l_view = a_convertView != null ? a_convertView : LayoutInflater.from(m_context).inflate(m_layout, a_parent, false);
        E l_item = getItem(a_position);
        setupView(l_item, l_view, a_position);
        View l_unreadMark = l_view.findViewById(R.id.CellUnreadMark);
        if (l_unreadMark != null) {
            // Set after setupView on every call, so a recycled cell never keeps the previous
            // item's mark state.
            l_unreadMark.setVisibility(getEntityIsUnRead(l_item) ? View.VISIBLE : View.GONE);
        }
        return l_view;
    }
}
