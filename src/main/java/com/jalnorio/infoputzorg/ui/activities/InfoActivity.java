/*
 * Builds the info screen when created: the shared header first, then the informatle layout as its
 * content, then the footer.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.os.Bundle;

import com.jalnorio.infoputzorg.ui.components.BaseActivity;

import nl.zenbevel.android.R;

/**
 * The info screen: what the app offers.
 */
public class InfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader();
		setContent(R.layout.informatle);
		setFooter();
	}
}
