/*
 * Presents the home screen of four image buttons, each opening one section of the app through
 * openActivityController, and first redirects to the splash screen when that setting is on.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.jalnorio.infoputzorg.ui.components.BaseActivity;

import nl.zenbevel.android.R;

public class MainActivity extends BaseActivity {

	private ImageButton mProfile, mVocation, mMap, mInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the splash flag is on, this activity finishes and starts SplashActivity, but
		// onCreate keeps running and inflates the main layout before the finish takes effect.
		if (getApp().getSettings().isSplashScreenEnabled()) {

			finish();
			Intent splashIntent = new Intent(this, SplashActivity.class);

			startActivity(splashIntent);
		}

		setContent(R.layout.main);

		// These lookups expect R.layout.main to define each id; a missing one returns null and the
		// setOnClickListener call below throws.
		mProfile = (ImageButton)findViewById(R.id.mainProfile);
		mVocation = (ImageButton)findViewById(R.id.mainVocation);
		mMap = (ImageButton)findViewById(R.id.mainMap);
		mInfo = (ImageButton)findViewById(R.id.mainInfo);

		mProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivityController(LoginProfileActivity.class);

			}
		});

		mVocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivityController(VacaturesActivity.class);
			}
		});

		mMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivityController(ZoekMapActivity.class);
			}
		});

		mInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openActivityController(InfoActivity.class);
			}
		});              
	}   

	/** Opens the given activity **/    
	private void openActivityController(Class<?> activity) {
		// Starts a new instance each time, without flags, and this activity stays on the back
		// stack beneath it.
		Intent i = new Intent(this, activity);
		startActivity(i);
	}        
}
