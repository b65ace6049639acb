/*
 * Fills the about screen with the theme logo, the app version, the support e-mail, a powered-by
 * link and an optional designed-by reseller link. BaseScreen gets the layout id, the title and the
 * setup hook from the overrides here. All setup runs inside one try block, so an exception is
 * logged and leaves every view after the failing step as the layout declared it. Visibility and
 * click handlers are decided last: white-label builds hide the powered-by row, and the reseller
 * name decides whether the designed-by row shows.
 */
package com.obrivel.screens.misc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseScreen;
import com.obrivel.urlimageviewhelper.UrlImageViewHelper;
import com.obrivel.utils.Logger;
import com.obrivel.utils.Utils;

public class AboutScreen extends BaseScreen<LinearLayout>
{
	@Override
	public int getBaseObrivelLayoutResourceId() {
		return R.layout.aboutscreen;
	}

	@Override
	protected void initializeScreenAfterCreatedView()
	{

		try
		{
			ImageView l_img = (ImageView) this.findViewById(R.id.AboutScreenImage);
			UrlImageViewHelper.setUrlDrawable(l_img, MobApplication.Instance().getAppTheme().getLogoimage(), ImageView.ScaleType.CENTER_INSIDE);
			
			TextView l_txtVersion = (TextView) this.findViewById(R.id.AboutScreenTextVersion);
			// The version line is the localised label, a space, then the value from
			// MobApplication.getAppVersion.
			l_txtVersion.setText(this.getResources().getString(R.string.str_version) + " " + MobApplication.getAppVersion(this));

			TextView l_txtContactName = (TextView) this.findViewById(R.id.AboutScreenTextContactName);
			l_txtContactName.setText(this.getResources().getString(R.string.str_support_email));
			TextView l_txtContactValue = (TextView) this.findViewById(R.id.AboutScreenTextContactValue);
			l_txtContactValue.setText(MobApplication.Instance().getDatasource().getServerVariables().getSupportemail());
			Utils.makeClickable(this, l_txtContactValue);

			LinearLayout l_lytPoweredBy = (LinearLayout) this.findViewById(R.id.AboutScreenLayoutPoweredBy);
			LinearLayout l_lytDesignedBy = (LinearLayout) this.findViewById(R.id.AboutScreenLayoutDesignedBy);
			
			TextView l_txtPoweredByName = (TextView) this.findViewById(R.id.AboutScreenTextPoweredByName);
			l_txtPoweredByName.setText(this.getResources().getString(R.string.str_poweredby));
			TextView l_txtPoweredByValue = (TextView) this.findViewById(R.id.AboutScreenTextPoweredByValue);
			l_txtPoweredByValue.setText(this.getResources().getString(R.string.str_jupiteesite));
			Utils.makeClickable(this, l_txtPoweredByValue);

			TextView l_txtDesignedByName = (TextView) this.findViewById(R.id.AboutScreenTextDesignedByName);
			TextView l_txtDesignedByValue = (TextView) this.findViewById(R.id.AboutScreenTextDesignedByValue);
			Utils.makeClickable(this, l_txtDesignedByValue);

			// The support address is read again from the server variables at click time, not taken
			// from the text shown.
			l_txtContactValue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view)
				{
					Utils.sendEmail(AboutScreen.this, MobApplication.Instance().getDatasource().getServerVariables().getSupportemail());
				}
			});
			l_txtPoweredByValue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view)
				{
					Utils.openUrl(AboutScreen.this, AboutScreen.this.getResources().getString(R.string.str_jupiteesite));
				}
			});
			l_txtDesignedByValue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view)
				{
					// The reseller URL is read at click time, and a null or empty value makes the
					// click do nothing.
					if (!Utils.safeConvertToString(MobApplication.Instance().getDatasource().getServerVariables().getResellerurl()).equalsIgnoreCase("")) {
						Utils.openUrl(AboutScreen.this, Utils.safeConvertToString(MobApplication.Instance().getDatasource().getServerVariables().getResellerurl()));
					}
				}
			});
			// Besides hiding the row, the texts are cleared and the listener removed, so the link
			// no longer opens the site.
			if (MobApplication.Instance().isWhiteLabel(this)) {
				l_lytPoweredBy.setVisibility(View.GONE);
				l_txtPoweredByName.setVisibility(View.GONE);
				l_txtPoweredByValue.setVisibility(View.GONE);
				
				l_txtPoweredByName.setText("");
				l_txtPoweredByValue.setText("");
				l_txtPoweredByValue.setOnClickListener(null);
			}
			// Only the reseller name decides whether the designed-by row shows, so a name with an
			// empty URL shows the row while a click on it does nothing.
			if (!Utils.safeConvertToString(MobApplication.Instance().getDatasource().getServerVariables().getResellername()).equalsIgnoreCase("")) {
				l_lytDesignedBy.setVisibility(View.VISIBLE);
				l_txtDesignedByName.setVisibility(View.VISIBLE);
				l_txtDesignedByValue.setVisibility(View.VISIBLE);
				
				// The caption is the localised designed-by label, a space, then the reseller name.
				l_txtDesignedByName.setText(this.getResources().getString(R.string.str_designedby) + " " + Utils.safeConvertToString(MobApplication.Instance().getDatasource().getServerVariables().getResellername()));
				l_txtDesignedByValue.setText(Utils.safeConvertToString(MobApplication.Instance().getDatasource().getServerVariables().getResellerurl()));
			} else {
				l_lytDesignedBy.setVisibility(View.GONE);
				l_txtDesignedByName.setVisibility(View.GONE);
				l_txtDesignedByValue.setVisibility(View.GONE);
				
				l_txtDesignedByName.setText("");
				l_txtDesignedByValue.setText("");
				l_txtDesignedByValue.setOnClickListener(null);
			}
			
		}
		catch (Exception e)
		{
			Logger.Instance().error("AboutScreen error!", e);
		}
	}

	@Override
	protected String getScreenTitle() {
		return this.getResources().getString(R.string.str_settings_about);
	}    	
}
