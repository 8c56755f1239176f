/*
 * Shows the splash layout for SPLASH_DISPLAY_LENGTH milliseconds (three seconds). It then closes
 * itself, turns off the splash-screen setting and opens MainActivity.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalnorio.infoputzorg.ui.components.BaseActivity;

import nl.zenbevel.android.R;

public class SplashActivity extends BaseActivity {

	private final int SPLASH_DISPLAY_LENGTH = 3000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContent(R.layout.splash);

		// The Handler is created on the main thread, so the delayed run also executes there.
		new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                /* Start the main activity. */
                finish();
                getApp().getSettings().setSplashScreen(false);
                Intent mainIntent = new Intent(SplashActivity.this,MainActivity.class);
                SplashActivity.this.startActivity(mainIntent);
            }
        }, SPLASH_DISPLAY_LENGTH);
	}
	
}
