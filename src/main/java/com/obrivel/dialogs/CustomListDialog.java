/*
 * Builds its rows from m_entities each time the view is created. Header entries become plain text
 * rows, and the others become checkboxes bound to their entity. Ticking writes straight into the
 * DialogItemEntity objects, so the list given to setEntities holds the choices when the listener
 * fires. The setters must be called before the dialog is shown, since onCreateView reads them
 * then.
 */
package com.obrivel.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivel.entities.DialogItemEntity;
import com.obrivel.jasmine.R;

import java.util.ArrayList;

/**
 * A dialog listing headers and items the user ticks; its bottom button hands the dialog back to
 * the activity, which implements CustomListNoticeDialogListener, and closes it.
 */
public class CustomListDialog extends DialogFragment
{
    public interface CustomListNoticeDialogListener
    {
        void onCustomListDialogButtonClick(DialogFragment a_dialog);
    }

    /**
     * These fields are not kept in the fragment's saved state, so a recreated dialog starts with
     * these empty defaults.
     */
    private ArrayList<DialogItemEntity> m_entities = new ArrayList<DialogItemEntity>();
    private String m_title = "";
    private String m_bottomBtnTitle = "";

    public void setEntities(ArrayList<DialogItemEntity> a_entities) { m_entities = a_entities; }
    public void setTitle(String a_title) { m_title = a_title; }
    public void setBottomBtnTitle(String a_title) { m_bottomBtnTitle = a_title; }

    @Override
    public View onCreateView(LayoutInflater a_inflater, ViewGroup a_container, Bundle a_savedInstanceState)
    {
        getDialog().setTitle(m_title);
        View l_view = a_inflater.inflate(R.layout.customlistdialog, a_container, false);
        LinearLayout l_items = (LinearLayout) l_view.findViewById(R.id.CustomListDialogItems);
        for (final DialogItemEntity l_item : m_entities) {
            if (l_item.getIsHeader()) {
                TextView l_header = new TextView(getActivity());
                l_header.setText(l_item.getName());
                l_items.addView(l_header);
            } else {
                CheckBox l_box = new CheckBox(getActivity());
                l_box.setText(l_item.getName());
                // The first state comes from the entity, so reopening with the same list shows the
                // earlier ticks.
                l_box.setChecked(l_item.isSelected());
                l_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton a_button, boolean a_isChecked)
                    {
                        // The entity changes as soon as the box is ticked, not only when the
                        // bottom button is pressed.
                        l_item.setSelected(a_isChecked);
                    }
                });
                l_items.addView(l_box);
            }
        }
        Button l_button = (Button) l_view.findViewById(R.id.CustomListDialogButton);
        l_button.setText(m_bottomBtnTitle);
        // The cast below throws ClassCastException when the activity does not implement the
        // listener.
        l_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View a_view)
            {
                ((CustomListNoticeDialogListener) getActivity()).onCustomListDialogButtonClick(CustomListDialog.this);
                // The listener runs before dismiss, while the dialog and its entities are still
                // there to read.
                dismiss();
            }
        });
        return l_view;
    }
}
