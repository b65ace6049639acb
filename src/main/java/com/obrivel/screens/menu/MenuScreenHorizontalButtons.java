/*
 * Builds one clickable menu button row from an inflated layout and a menu item, styled with either
 * the home-screen or the menu colours of the app theme. The constructor inflates the given layout,
 * looks up the container, button, caption and icon views by id, colours and fills them, optionally
 * puts a remote background image behind them, and finally wires the button to the menu manager.
 * Settings applied later in the constructor override earlier ones, so the final caption and icon
 * come from the block after the two theme branches.
 */
package com.obrivel.screens.menu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.entities.MobileAppMenuItem;
import com.obrivel.jasmine.R;
import com.obrivel.urlimageviewhelper.UrlImageViewHelper;
import com.obrivel.utils.Logger;
import com.obrivel.utils.Utils;

public class MenuScreenHorizontalButtons extends BaseMenuRow
{

	@Override
	public int getRowHeight()
	{
		// The fixed height is 100 dp, converted to pixels for this row's context.
		return Utils.convertDPToPixels(this.getContext(), 100);
	}

	public MenuScreenHorizontalButtons(Context context)
	{
		super(context);
	}

	/**
	 * The layout passed as a_xmlToUse must contain the container, button, caption and icon ids
	 * looked up below; any it lacks makes findViewById return null, and the first call on that
	 * view throws.
	 */
	public MenuScreenHorizontalButtons(final Activity a_context, final MobileAppMenuItem a_item, boolean a_isHomeScreen, int a_xmlToUse, boolean a_hasPadding)
	{
		super(a_context);

		LayoutInflater l_inflater = (LayoutInflater) a_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot false and then calling addView adds the inflated root to
		// this row exactly once.
		View l_control = l_inflater.inflate(a_xmlToUse, this, false);
		this.addView(l_control);

		FrameLayout l_lytContainer = (FrameLayout) this.findViewById(R.id.homescreenHorzButtonContainer);
		Button l_btn = (Button) this.findViewById(R.id.homescreenHorzButton);
		TextView l_btnText = (TextView) this.findViewById(R.id.homescreenHorzButtonText);
		ImageView l_btnImage = (ImageView) this.findViewById(R.id.homescreenHorzButtonImage);

		// Only the centre-item layout is looked up for the background image view, and there it is
		// hidden with GONE so it takes no space.
		if (a_xmlToUse == R.layout.menuscreenhorizontalcenteritem)
		{
			this.findViewById(R.id.homescreenHorzBackgroundImage).setVisibility(View.GONE);
		}

		// setPadding takes raw pixels, so these five units are not scaled by screen density the
		// way the row height is.
		if (a_hasPadding)
			l_control.setPadding(5, 5, 5, 5);

		if (a_isHomeScreen)
		{
			l_lytContainer.setBackgroundColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getHomescreenmenubackgroundcolor()));
			Utils.makeClickable(this.getContext(), l_btn);
			l_btnText.setTextColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getHomescreenmenutextcolor()));
			if (a_item != null)
			{
				l_btnText.setText(a_item.getName());
				l_btnImage.setBackgroundDrawable(MobApplication.Instance().getAppTheme().getImage("tab_icon_" + a_item.getIcon() + "_big", MobApplication.Instance().getAppTheme().getHomescreenthemetype(), this.getContext()));
			}
			else
				l_btnText.setText("");
		}
		else
		{
			l_lytContainer.setBackgroundColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getMenubackgroundcolor()));
			Utils.makeClickable(this.getContext(), l_btn);
			l_btnText.setTextColor(Utils.getARGBColorFromString(MobApplication.Instance().getAppTheme().getMenutextcolor()));
			if (a_item != null)
			{
				l_btnText.setText(a_item.getName());
				l_btnImage.setBackgroundDrawable(MobApplication.Instance().getAppTheme().getImage("tab_icon_" + a_item.getIcon() + "_big", MobApplication.Instance().getAppTheme().getHomescreenthemetype(), this.getContext()));
			}
			else
				l_btnText.setText("");
		}
		// This runs after either branch. The text colour stays the one for the row's screen, and the
		// caption follows the item's displaysname flag, whatever the branch set.
		l_btnText.setTextColor(Utils.getARGBColorFromString(a_isHomeScreen ? MobApplication.Instance().getAppTheme().getHomescreenmenutextcolor() : MobApplication.Instance().getAppTheme().getMenutextcolor()));
		// A null item gets an empty caption and keeps whatever icon the layout declares.
		if (a_item != null)
		{
			if (a_item.getDisplaysname())
				l_btnText.setText(a_item.getName());
			else
				l_btnText.setText("");
			l_btnImage.setBackgroundDrawable(MobApplication.Instance().getAppTheme().getImage("tab_icon_" + a_item.getIcon() + "_big", MobApplication.Instance().getAppTheme().getHomescreenthemetype(), this.getContext()));
		}
		else
			l_btnText.setText("");

		// The remote background is added only when the item exists and its background image
		// converts to a non-empty string. Inserting it at index 0 makes it the first child of the
		// frame, so it is drawn beneath the other children. The transparent drawable shows until
		// the download completes, and CENTER_CROP fills the frame.
		if (a_item != null && !Utils.safeConvertToString(a_item.getBackgroundImage()).equalsIgnoreCase("")) {
		    ImageView l_img = new ImageView(a_context);
		    FrameLayout.LayoutParams l_params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    l_img.setLayoutParams(l_params);
		    l_lytContainer.addView(l_img, 0);
            UrlImageViewHelper.setUrlDrawable(l_img, Utils.safeConvertToString(a_item.getBackgroundImage()), getResources().getDrawable(R.drawable.transparentimage), ImageView.ScaleType.CENTER_CROP);
		}
		
		// The listener captures the activity and the item from the constructor. Any exception
		// thrown by navigation is logged and not rethrown out of the click.
		l_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				try
				{
					MobApplication.Instance().getMenuManager().navigate(a_context, a_item);
				}
				catch (Exception e)
				{
					Logger.Instance().error("Error navigating to menu item", e);
				}
			}
		});

	}
}
