/*
 * Shows the first quick contact record (address, two phone numbers, email) with buttons that start
 * navigation, dial a number or compose an email. getBaseObrivelLayoutResourceId picks the plain or
 * the spaced layout from the theme's quick contact type and records the choice in m_isWithSpaces,
 * which setupWidgets reads to decide whether to size per-section background images. Location
 * updates are registered in onResume and removed in onPause. The inner listener writes the latest
 * fix into two fields, and the address button passes them to Utils.driveMe as the starting point.
 * Contact data is fetched again through getEntity at every use instead of being kept in a field.
 */
package com.obrivel.screens.contact;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrivel.MobApplication;
import com.obrivel.controls.JBodyImageButton;
import com.obrivel.controls.PrimaryTextLabel;
import com.obrivel.entities.QuickContactInfo;
import com.obrivel.enums.UIButtonSize;
import com.obrivel.jasmine.R;
import com.obrivel.screens.base.BaseDetailScreen;
import com.obrivel.utils.Logger;
import com.obrivel.utils.Utils;

@SuppressWarnings("unused")
public class QuickContactScreen extends BaseDetailScreen<QuickContactInfo> {
	
	/**
	 * Last reported device position; both stay 0.0 until the first fix, so an address tap before
	 * any fix passes 0,0 as the start.
	 */
	private double m_currentLongitude = 0.0;
	private double m_currentLatitude = 0.0;	
	private LocationManager m_locManager;
	private LocationListener m_locListener;
	/**
	 * Only getBaseObrivelLayoutResourceId changes this; until it runs it stays true and the
	 * spaced-layout background sizing in setupWidgets takes place.
	 */
	private boolean m_isWithSpaces = true;
	
	@Override
	public int getBaseObrivelLayoutResourceId() {
		// Type 0 selects the plain layout, and any other value, for example 1 or 2, selects the
		// layout with spaces between sections.
		int l_result = 0;
		if (MobApplication.Instance().getAppTheme().getQuickcontacttype() == 0) {
			m_isWithSpaces = false;
			l_result = R.layout.quickcontactscreen;
		} else {
			m_isWithSpaces = true;
			l_result = R.layout.quickcontactscreenwithspaces;
			
		}
		
		return l_result;
	}


	@Override
	protected boolean loadData() {
		// The provider receives this screen, and its boolean result is passed back unchanged.
		return MobApplication.Instance().getDataProvider().loadQuickContactInfo(this);
	}

	@Override
	protected QuickContactInfo getEntity() {
		// Only the first quick contact entity is ever shown; an empty list gives null.
		return MobApplication.Instance().getContent().getQuickContactInfoEntities().size() > 0 ? MobApplication.Instance().getContent().getQuickContactInfoEntities().get(0) : null;
	}

	@Override
	protected void setupWidgets() {
		// One try block covers the whole setup, so the first exception skips every later step,
		// including the click handlers, and is only logged.
		try {
			//setup address
			TextView l_txtAddressName = (TextView)this.findViewById(R.id.QuickContactScreenTextAddressName);
			l_txtAddressName.setText(getResources().getString(R.string.str_address));
			PrimaryTextLabel l_txtAddressValue = (PrimaryTextLabel)this.findViewById(R.id.QuickContactScreenTextAddressValue);
			l_txtAddressValue.setText(getEntity().getAddress());
			l_txtAddressValue.setIsBold(true);
			
			
			//setup phones
			TextView l_txtPhonesName = (TextView)this.findViewById(R.id.QuickContactScreenTextPhonesName);
			l_txtPhonesName.setText(getResources().getString(R.string.str_phones));
			//tel 1
			TextView l_txtTel1Name = (TextView)this.findViewById(R.id.QuickContactScreenTextTel1Name);
			l_txtTel1Name.setText(getEntity().getTel1name());
			PrimaryTextLabel l_txtTel1Value = (PrimaryTextLabel)this.findViewById(R.id.QuickContactScreenTextTel1Value);
			l_txtTel1Value.setText(getEntity().getTel1number());
			l_txtTel1Value.setIsBold(true);
			//tel 2
			TextView l_txtTel2Name = (TextView)this.findViewById(R.id.QuickContactScreenTextTel2Name);
			l_txtTel2Name.setText(getEntity().getTel2name());	
			PrimaryTextLabel l_txtTel2Value = (PrimaryTextLabel)this.findViewById(R.id.QuickContactScreenTextTel2Value);
			l_txtTel2Value.setText(getEntity().getTel2number());
			l_txtTel2Value.setIsBold(true);
			
			//setup email
            TextView l_txtEmailName = (TextView)this.findViewById(R.id.QuickContactScreenTextEmailName);
            l_txtEmailName.setText(getResources().getString(R.string.str_email));
            PrimaryTextLabel l_txtEmailValue = (PrimaryTextLabel)this.findViewById(R.id.QuickContactScreenTextEmailValue);
            l_txtEmailValue.setText(getEntity().getEmail());
            l_txtEmailValue.setIsBold(true);

			//buttons			
			final JBodyImageButton l_btnAddress = (JBodyImageButton)this.findViewById(R.id.QuickContactScreenButtonAddress);
			l_btnAddress.forceFixMe(UIButtonSize.UIBSize_Small, "icon_address");
			// Navigation is offered only when both stored coordinates are non-zero; for example,
			// latitude 45.2 with longitude 0 leaves the button disabled.
			l_btnAddress.setEnabled(getEntity().getLatitude() !=0 && getEntity().getLongitude() != 0);			
			JBodyImageButton l_btnTel1 = (JBodyImageButton)this.findViewById(R.id.QuickContactScreenButtonTel1);
			l_btnTel1.forceFixMe(UIButtonSize.UIBSize_Small, "icon_phone");
			JBodyImageButton l_btnTel2 = (JBodyImageButton)this.findViewById(R.id.QuickContactScreenButtonTel2);
			l_btnTel2.forceFixMe(UIButtonSize.UIBSize_Small, "icon_phone");
			JBodyImageButton l_btnEmail = (JBodyImageButton)this.findViewById(R.id.QuickContactScreenButtonEmail);
			l_btnEmail.forceFixMe(UIButtonSize.UIBSize_Small, "icon_mail");
			
			
			//adjust backgrounds height
			RelativeLayout l_addressHolder = (RelativeLayout)findViewById(R.id.QuickContactScreenAddressLayout);
			if (m_isWithSpaces) {
				ImageView l_bgAddressImage = (ImageView)findViewById(R.id.quickContack2AddressBg); 
				// Full parent width, height taken from the holder at this moment rather than from
				// a fixed value.
				LayoutParams l_addressParams = new LayoutParams(LayoutParams.FILL_PARENT, l_addressHolder.getHeight());
				l_bgAddressImage.setLayoutParams(l_addressParams);				
				Drawable l_background = MobApplication.Instance().getAppTheme().getImage("main_body_background", this);
				l_bgAddressImage.setImageDrawable(l_background);
			}
			
			RelativeLayout l_phonesHolder = (RelativeLayout)findViewById(R.id.QuickContactScreenPhonesLayout);
			if (m_isWithSpaces) {
				ImageView l_bgPhonesImage = (ImageView)findViewById(R.id.quickContack2PhonesBg); 
				LayoutParams l_phonesParams = new LayoutParams(LayoutParams.FILL_PARENT, l_phonesHolder.getHeight());
				l_bgPhonesImage.setLayoutParams(l_phonesParams);				
				Drawable l_background = MobApplication.Instance().getAppTheme().getImage("main_body_background", this);
				l_bgPhonesImage.setImageDrawable(l_background);
			}

			RelativeLayout l_emailHolder = (RelativeLayout)findViewById(R.id.QuickContactScreenEmailLayout);
			if (m_isWithSpaces) {
				ImageView l_bgEmailImage = (ImageView)findViewById(R.id.quickContack2EmailBg); 
				LayoutParams l_emailParams = new LayoutParams(LayoutParams.FILL_PARENT, l_emailHolder.getHeight());
				l_bgEmailImage.setLayoutParams(l_emailParams);				
				Drawable l_background = MobApplication.Instance().getAppTheme().getImage("main_body_background", this);
				l_bgEmailImage.setImageDrawable(l_background);
			}

			//setup events handlers
			l_btnAddress.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						// The start is the last fix stored by MyLocationListener and the
						// destination is the entity's coordinates; any failure is logged and the
						// tap has no other effect.
						Utils.driveMe(QuickContactScreen.this,
											m_currentLatitude, 
											m_currentLongitude, 
											getEntity().getLatitude(), 
											getEntity().getLongitude()
									);
					} catch (Exception e) {
						Logger.Instance().error("QuickContactScreen -> Error on address button...", e);
					}
				}
			});
			
			l_btnTel1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The number is read from the entity when the button is tapped, not when the
					// listener is set up.
					String l_phoneNumber = getEntity().getTel1number();
					Utils.callPhoneNumber(QuickContactScreen.this, l_phoneNumber);
				}
			});

			l_btnTel2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					String l_phoneNumber = getEntity().getTel2number();
					Utils.callPhoneNumber(QuickContactScreen.this, l_phoneNumber);
				}
			});

			l_btnEmail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					String l_email = getEntity().getEmail();
					Utils.sendEmail(QuickContactScreen.this, l_email);
				}
			});
					
		} catch (Exception e) {
			Logger.Instance().error("QuickContactScreen error!", e);
		}
	}


	@Override
	protected boolean getShowMainBodybackgroundImage() {
		// Same test as the layout choice: only the plain layout (type 0) uses the shared main body
		// background.
		return MobApplication.Instance().getAppTheme().getQuickcontacttype() == 0;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//get location service
		try {
			// A new listener is created on every resume, and both the GPS and the network provider
			// feed it. Updates come at most every 10000 ms with a minimum distance of 0, so
			// whichever provider reports last sets the stored position.
			m_locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	        m_locListener = new MyLocationListener();
	 
	        m_locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, m_locListener);
	        m_locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0, m_locListener);
		} catch (Exception ex) {
			// If setup fails, the error is logged and the position fields keep whatever values
			// they already had.
			Logger.Instance().error("Error setting up location manager", ex);
		}

	}
	
	@Override
	public void onPause() {
		// Removing updates here pairs with the registration in onResume, so the position is
		// tracked only while the screen is in the foreground.
		super.onPause();
		//stop tracking the user's position		
		m_locManager.removeUpdates(m_locListener);
	}
	

	/**
	 * Only position changes are used; provider enable, disable and status events are ignored. As
	 * an inner class it writes straight into the screen's fields.
	 */
	public class MyLocationListener implements LocationListener {
		 
	    @Override
	    public void onLocationChanged(Location location) {
	        m_currentLatitude = location.getLatitude();
	        m_currentLongitude = location.getLongitude();
	    }
	 
	    @Override
	    public void onProviderDisabled(String provider) {}
	    @Override
	    public void onProviderEnabled(String provider) {}
	    @Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {}
	 
	}

}
