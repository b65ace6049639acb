/*
 * A dialog view that asks for one line of text and reports it to an IDialogParent under the
 * caller's key. The text can be submitted in two ways: the Done button, or Enter on the edit field
 * through onKey. Both call getStringValue with the key and the current text, then close the dialog
 * through MobApplication.hideDialog. The five-argument constructor defaults the input type to
 * plain text.
 */
package com.obrivel.screens.misc;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrivel.MobApplication;
import com.obrivel.controls.NavbarButton;
import com.obrivel.controls.TitleLabel;
import com.obrivel.enums.UIButtonSize;
import com.obrivel.jasmine.R;
import com.obrivel.utils.Logger;
import com.obrivel.utils.Utils;

public class InputStringDialog extends FrameLayout implements View.OnKeyListener
{
	private IDialogParent m_parent;
	private EditText m_txtValue;
	/**
	 * Kept as a field because onKey, unlike the button's closure, cannot see the constructor's
	 * a_key.
	 */
	private int m_key;

	public InputStringDialog(Context context)
	{
		super(context);
	}

	public InputStringDialog(Context a_context, IDialogParent a_parent, int a_key, String a_caption, String a_initialValue)
	{
		this(a_context, a_parent, a_key, a_caption, a_initialValue, InputType.TYPE_CLASS_TEXT);
	}

	public InputStringDialog(Context a_context, IDialogParent a_parent, final int a_key, String a_caption, String a_initialValue, int a_inputType)
	{
		super(a_context);

		m_parent = a_parent;
		m_key = a_key;

		LayoutInflater lInflater = (LayoutInflater) a_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View l_cntr = lInflater.inflate(R.layout.inputstringdialog, this, false);
		addView(l_cntr);

		try
		{
			LinearLayout l_lytRoot = ((LinearLayout) findViewById(R.id.InputStringDialogRootLayout));
			l_lytRoot.setBackgroundColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getAppmainbodybackgroundcolor()));
			if (MobApplication.Instance().getAppTheme().getShowsbodybackgroundimage())
				Utils.setBackgroundImageToView("main_body_background", l_lytRoot, this.getContext());
			RelativeLayout l_lytTitle = (RelativeLayout) findViewById(R.id.InputStringDialogTitlebar);
			l_lytTitle.setBackgroundColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getNavbarcolor()));
			TitleLabel l_txtCaption = (TitleLabel) findViewById(R.id.InputStringDialogTitle);
			l_txtCaption.setTextColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getNavbartextcolor()));
			l_txtCaption.setText(a_caption);

			m_txtValue = ((EditText) findViewById(R.id.InputStringDialogValue));
			// The input type comes from the caller, for example a number or password class, and
			// controls which keyboard appears.
			m_txtValue.setInputType(a_inputType);
			m_txtValue.setText(a_initialValue);
			m_txtValue.setOnKeyListener(this);

			NavbarButton l_btnSave = (NavbarButton) findViewById(R.id.InputStringDialogButton);
			l_btnSave.forceFixMe(UIButtonSize.UIBSize_Medium, this.getResources().getString(R.string.str_done));
			l_btnSave.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					if (m_parent != null && m_txtValue != null)
					{
						// Utils.safeConvertToString is applied to the text before it is passed on.
						m_parent.getStringValue(a_key, Utils.safeConvertToString(m_txtValue.getText().toString()));
					}
					MobApplication.Instance().hideDialog();
				}
			});

		}
		catch (Exception e)
		{
			Logger.Instance().error("InputStringScreen error!", e);
		}
	}

	@Override
	public boolean onKey(View a_arg0, int keyCode, KeyEvent keyEvent)
	{
		// Only the key-down half of Enter submits, so the key-up that follows cannot report the
		// value a second time. Returning true consumes Enter; other keys return false so the field
		// still receives typing.
		if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (m_parent != null && m_txtValue != null)
			{
				m_parent.getStringValue(m_key, Utils.safeConvertToString(m_txtValue.getText().toString()));
			}
			MobApplication.Instance().hideDialog();
			return true;
		}
		return false;
	}
}
