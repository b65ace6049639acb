/*
 * A dialog view for choosing a date, and optionally a whole hour, that reports the result to an
 * IDialogParent under the caller's key. The constructor inflates the layout, applies theme
 * colours, seeds the DatePicker from the initial value or the current date, and when time is
 * wanted shows hour buttons that step m_timeValue. The Done button combines the picker's date with
 * m_timeValue into a Date, passes it to getDateValue and closes the dialog through
 * MobApplication.hideDialog.
 */
package com.obrivel.screens.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrivel.MobApplication;
import com.obrivel.controls.JBodyImageButton;
import com.obrivel.controls.NavbarButton;
import com.obrivel.controls.PrimaryTextLabel;
import com.obrivel.controls.TitleLabel;
import com.obrivel.enums.UIButtonSize;
import com.obrivel.jasmine.R;
import com.obrivel.utils.Logger;
import com.obrivel.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InputDateDialog extends FrameLayout
{
	/**
	 * Hour of day from 0 to 23, shared by the hour buttons and the Done handler; it stays 0 when
	 * time is not requested.
	 */
	private int m_timeValue;
	private IDialogParent m_parent;
	private DatePicker m_datePicker;

	public InputDateDialog(Context context)
	{
		super(context);
	}

	public InputDateDialog(Context a_context, IDialogParent a_parent, boolean a_hasTime, final int a_key, String a_caption, Date a_initialValue)
	{
		super(a_context);

		m_parent = a_parent;

		LayoutInflater lInflater = (LayoutInflater)a_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View l_cntr = lInflater.inflate(R.layout.inputdatedialog, this, false);
		addView(l_cntr);

		// A failure while styling or wiring is logged, and the dialog stays up with whatever was
		// set before the failure.
		try
		{
			LinearLayout l_lytRoot = ((LinearLayout) findViewById(R.id.InputDateDialogRootLayout));
			l_lytRoot.setBackgroundColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getAppmainbodybackgroundcolor()));
			if (MobApplication.Instance().getAppTheme().getShowsbodybackgroundimage())
				Utils.setBackgroundImageToView("main_body_background", l_lytRoot, this.getContext());
			RelativeLayout l_lytTitle = (RelativeLayout) findViewById(R.id.InputDateDialogTitlebar);
			l_lytTitle.setBackgroundColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getNavbarcolor()));
			TitleLabel l_txtCaption = (TitleLabel) findViewById(R.id.InputDateDialogTitle);
			l_txtCaption.setTextColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getNavbartextcolor()));
			l_txtCaption.setText(a_caption);

			Calendar l_calendar = Calendar.getInstance();
			// A null initial value becomes the current date passed through Utils.trimMinutes when
			// time is wanted, or through Utils.trimTime when it is not.
			if (a_initialValue == null)
			{
				if (a_hasTime)
					a_initialValue = Utils.trimMinutes(new Date());
				else
					a_initialValue = Utils.trimTime(new Date());
			}
			l_calendar.setTime(a_initialValue);

			m_datePicker = ((DatePicker) findViewById(R.id.InputDateDialogDateValue));
			// Calendar months and DatePicker months both count from zero, so the value passes
			// straight through. No change listener is set, because the picker is only read when
			// Done is pressed.
			m_datePicker.init(l_calendar.get(Calendar.YEAR), l_calendar.get(Calendar.MONTH), l_calendar.get(Calendar.DAY_OF_MONTH), null);

			if (a_hasTime)
			{
				// Only the hour is kept. For 9:45 the label shows "09:00" and Done reports
				// 09:00:00 on the chosen day.
				m_timeValue = l_calendar.get(Calendar.HOUR_OF_DAY);
				findViewById(R.id.InputDateDialogTimeLayout).setVisibility(View.VISIBLE);
				final PrimaryTextLabel l_txtTimeValue = (PrimaryTextLabel) findViewById(R.id.InputDateDialogTimeValue);
				// Locale.US keeps the digits ASCII whatever the device language is.
				l_txtTimeValue.setText(String.format(Locale.US, "%02d:00", m_timeValue));
				l_txtTimeValue.setTextSize(14);
				l_txtTimeValue.setIsBold(true);
				JBodyImageButton l_btnTimeDec = (JBodyImageButton) findViewById(R.id.InputDateDialogTimeDecButton);
				l_btnTimeDec.forceFixMe(UIButtonSize.UIBSize_Small, "icon_decrease");
				JBodyImageButton l_btnTimeInc = (JBodyImageButton) findViewById(R.id.InputDateDialogTimeIncButton);
				l_btnTimeInc.forceFixMe(UIButtonSize.UIBSize_Small, "icon_increase");
				l_btnTimeDec.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View a_arg0)
					{
						// The guards clamp the hour to 0..23. At 0 the minus button leaves it at
						// 0, and at 23 the plus button leaves it at 23; the label is redrawn
						// either way.
						if (m_timeValue > 0)
							m_timeValue--;
						l_txtTimeValue.setText(String.format(Locale.US, "%02d:00", m_timeValue));
					}
				});
				l_btnTimeInc.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View a_arg0)
					{
						if (m_timeValue < 23)
							m_timeValue++;
						l_txtTimeValue.setText(String.format(Locale.US, "%02d:00", m_timeValue));
					}
				});
			}
			else
				m_timeValue = 0;

			NavbarButton l_btnSave = (NavbarButton) findViewById(R.id.InputDateDialogButton);
			l_btnSave.forceFixMe(UIButtonSize.UIBSize_Medium, this.getResources().getString(R.string.str_done));
			l_btnSave.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0)
				{					
					// Without a parent or a picker, nothing is reported, but the dialog still
					// closes.
					if (m_parent != null && m_datePicker != null)
					{
						Calendar l_calendar = Calendar.getInstance();
						l_calendar.set(m_datePicker.getYear(), m_datePicker.getMonth(), m_datePicker.getDayOfMonth(), m_timeValue, 0, 0);
						m_parent.getDateValue(a_key, l_calendar.getTime());
					}
					MobApplication.Instance().hideDialog();
				}
			});

		}
		catch (Exception e)
		{
			Logger.Instance().error("InputDateDialog error!", e);
		}
	}
}
