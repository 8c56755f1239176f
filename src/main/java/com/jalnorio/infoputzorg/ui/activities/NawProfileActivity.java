/*
 * Loads, shows and saves the logged-in user's profile one tab at a time. A header tab click calls
 * showTab, which swaps the content layout and starts GetProfileAsync. Its answer passes through
 * checkAnswer and then fillTab. fillTab fills plain views through the paired view and key arrays,
 * or builds a CategoriesAdapter list for the category and sector tabs. The save button runs
 * saveTab, which reads the tab held in mTab into a request map, checks it and hands it to
 * SendProfileAsync. mTab and mListAdapter are the state these steps share.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.infoputzorg.ui.components.BaseActivity;
import com.jalnorio.infoputzorg.ui.components.CategoriesAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import nl.zenbevel.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's profile in four tabs, chosen with the header's tab bar: personal data (NAW),
 * CV, function categories and sectors. Each tab loads its part from the server when shown, and the
 * right button saves the tab on screen.
 */
public class NawProfileActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab numbers shared by showTab, fillTab, saveTab and GetProfileAsync, whose default branch
	 * serves SECT.
	 */
	public static final int NAW = 1;
	public static final int CV = 2;
	public static final int CAT = 3;
	public static final int SECT = 4;
	/**
	 * The tab on screen, set by showTab before its load starts; fillTab and saveTab both switch on
	 * it.
	 */
	private int mTab;

	// The views of the NAW and CV tabs and the names their values travel under; check boxes
	// travel as "true" or "false".
	private static final int[] NAW_VIEWS = {R.id.profName, R.id.profSecName, R.id.profAdress, R.id.profZip,
			R.id.profCity, R.id.profPhone, R.id.profMail, R.id.profDay, R.id.profMonth, R.id.profYear,
			R.id.profChackBoxMale, R.id.profChackBoxFemale};
	/**
	 * Must keep the same length and order as NAW_VIEWS, because fillViews and readViews pair entry
	 * i of each; profMail travels as "mail", the key saveTab reads back for its email check.
	 */
	private static final String[] NAW_KEYS = {"name", "secname", "adress", "zip", "city", "phone", "mail",
			"day", "month", "year", "male", "female"};
	private static final int[] CV_VIEWS = {R.id.profDriveA, R.id.profDriveB, R.id.profDriveC, R.id.profDriveD,
			R.id.profDriveE, R.id.driveMinuten, R.id.profDriveDay, R.id.profDriveMonth, R.id.profDriveYear,
			R.id.profDriveMin, R.id.profDriveMax};
	/**
	 * Paired with CV_VIEWS by index in the same way; the spinner's value is sent separately under
	 * "transportation".
	 */
	private static final String[] CV_KEYS = {"drivea", "driveb", "drivec", "drived", "drivee", "minuten",
			"driveday", "drivemonth", "driveyear", "drivemin", "drivemax"};

	/**
	 * Set only by fillTab on the CAT and SECT tabs and cleared by showTab, so saveTab finds a list
	 * only once the tab on screen has loaded.
	 */
	private CategoriesAdapter mListAdapter;
	private Button rightMenuButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader();
		setHeaderMenu();
		setFooter();

		findViewById(R.id.headerMenuNaw).setOnClickListener(this);
		findViewById(R.id.headerMenuProf).setOnClickListener(this);
		findViewById(R.id.headerMenuFunc).setOnClickListener(this);
		findViewById(R.id.headerMenuSec).setOnClickListener(this);

		// The header's right button saves whichever tab is shown at the moment of the click.
		rightMenuButton = getRightButton();
		rightMenuButton.setVisibility(View.VISIBLE);
		rightMenuButton.setText("OPSLAAN");
		rightMenuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTab();
			}
		});

		// The NAW tab opens first and is fetched at once.
		showTab(NAW);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerMenuNaw:
			showTab(NAW);
			break;
		case R.id.headerMenuProf:
			showTab(CV);
			break;
		case R.id.headerMenuFunc:
			showTab(CAT);
			break;
		case R.id.headerMenuSec:
			showTab(SECT);
			break;
		}
	}

	private void showTab(int tab) {
		mTab = tab;
		// Drops the previous tab's list, so a save made before this tab has loaded sends nothing
		// from another tab.
		mListAdapter = null;
		switch (tab) {
		case NAW:
			setContent(R.layout.profile_tab_one);
			break;
		case CV:
			setContent(R.layout.profile_tab_two);
			break;
		case CAT:
			setContent(R.layout.profile_tab_three);
			break;
		case SECT:
			setContent(R.layout.profile_tab_four);
			break;
		}
		// When offline, the new empty layout stays on screen and only a toast is shown; nothing is
		// fetched.
		if (getApp().isOnline()) {
			new GetProfileAsync().execute(tab);
		} else {
			showToast(R.string.internetWarning);
		}
	}

	/**
	 * Runs after a successful load. optString yields "" for a missing key, so such fields stay
	 * empty and their check boxes stay unchecked.
	 */
	private void fillTab(JSONObject part) {
		switch (mTab) {
		case NAW:
			fillViews(part, NAW_VIEWS, NAW_KEYS);
			break;
		case CV:
			fillViews(part, CV_VIEWS, CV_KEYS);
			// The stored transportation text picks the spinner row by its position in the
			// transportation array. A value not in the array gives indexOf -1, which Math.max
			// raises to row 0.
			String[] transportation = getResources().getStringArray(R.array.transportation);
			((Spinner)findViewById(R.id.driveTransportation)).setSelection(
					Math.max(0, Arrays.asList(transportation).indexOf(part.optString("transportation"))));
			break;
		case CAT:
		case SECT:
			// The server's comma list becomes the adapter's selection: "a, b" splits into [a, b],
			// while an absent or empty value gives one empty string. The ArrayList copy is
			// resizable, unlike the Arrays.asList view.
			mListAdapter = new CategoriesAdapter(this, new ArrayList<String>(Arrays.asList(
					part.optString(mTab == CAT ? "categories" : "sectors").split(", "))),
					mTab == CAT ? CategoriesAdapter.CATEGORIES : CategoriesAdapter.SECTORS);
			((ListView)findViewById(mTab == CAT ? R.id.profCategoriesList : R.id.profSectorsList)).setAdapter(mListAdapter);
			break;
		}
	}

	/**
	 * Writes the value for keys[i] into views[i]. A check box is ticked only for the exact text
	 * "true"; any other view is cast to TextView and gets the text.
	 */
	private void fillViews(JSONObject part, int[] views, String[] keys) {
		for (int i = 0; i < views.length; i++) {
			View view = findViewById(views[i]);
			if (view instanceof CompoundButton) {
				((CompoundButton)view).setChecked(part.optString(keys[i]).equals("true"));
			} else {
				((TextView)view).setText(part.optString(keys[i]));
			}
		}
	}

	/**
	 * The reverse of fillViews: each view's value goes into request under its key, with text
	 * trimmed, so "  12 " is sent as "12".
	 */
	private void readViews(HashMap<String, String> request, int[] views, String[] keys) {
		for (int i = 0; i < views.length; i++) {
			View view = findViewById(views[i]);
			if (view instanceof CompoundButton) {
				request.put(keys[i], ((CompoundButton)view).isChecked() ? "true" : "false");
			} else {
				request.put(keys[i], ((TextView)view).getText().toString().trim());
			}
		}
	}

	/**
	 * Builds one request map holding the token, the tab's fields and the "q" that names the save
	 * action. A NAW tab that fails its checks shows a toast and returns before anything is sent.
	 */
	private void saveTab() {
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("token", getApp().getApi().getValidToken());
		switch (mTab) {
		case NAW:
			readViews(request, NAW_VIEWS, NAW_KEYS);
			// The checks run on the trimmed values that readViews has just put in the map.
			if (!Patterns.EMAIL_ADDRESS.matcher(request.get("mail")).matches()) {
				showToast(R.string.invalidEmail);
				return;
			}
			if (!isValidDate(request.get("day"), request.get("month"), request.get("year"))) {
				showToast(R.string.invalidDate);
				return;
			}
			request.put("q", "setnaw");
			break;
		case CV:
			readViews(request, CV_VIEWS, CV_KEYS);
			request.put("transportation", ((Spinner)findViewById(R.id.driveTransportation)).getSelectedItem().toString());
			request.put("q", "setcv");
			break;
		case CAT:
		case SECT:
			// the list is there once the tab has loaded
			if (mListAdapter == null) return;
			// The adapter turns its selection into the text that is sent; both the key and the q
			// value follow the tab.
			request.put(mTab == CAT ? "categories" : "sectors", mListAdapter.getStringForApiRequest());
			request.put("q", mTab == CAT ? "setcat" : "setsector");
			break;
		}
		if (getApp().isOnline()) {
			new SendProfileAsync().execute(request);
		} else {
			showToast(R.string.internetWarning);
		}
	}

	/**
	 * A birth date: a real day of the calendar, before today.
	 */
	private boolean isValidDate(String day, String month, String year) {
		try {
			// Calendar months count from 0, hence month - 1, so day 31 and month 2 ask for 31
			// February. clear() zeroes the time fields first, so the value compared is midnight at
			// the start of that day.
			Calendar date = Calendar.getInstance();
			date.setLenient(false);
			date.clear();
			date.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
			// getTimeInMillis checks the fields: 31 February throws
			return date.getTimeInMillis() < System.currentTimeMillis();
		} catch (RuntimeException e) {
			// A non-numeric field makes parseInt throw NumberFormatException, and the non-lenient
			// calendar throws IllegalArgumentException; both are RuntimeExceptions and give false.
			return false;
		}
	}

	private void showToast(int message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Handles an answer as the list screens do: null means no connection, "Access denied" logs
	 * out. Returns the answer when its status is "true", otherwise null.
	 */
	private JSONObject checkAnswer(JSONObject jsonObject) {
		if (jsonObject == null) {
			showToast(R.string.internetWarning);
			return null;
		}
		try {
			// If the status or reason key is missing, getString throws; the exception is printed
			// and null is returned, with no toast.
			String status = jsonObject.getString("status");
			if (status.equals("true")) {
				return jsonObject;
			}
			// Any other failure reason is shown to the user as the server's own text.
			if (jsonObject.getString("reason").equals("Access denied")) {
				forceLogout();
			} else {
				Toast.makeText(this, jsonObject.getString("reason"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches one tab's part off the main thread. The tab number picks the API call, and any value
	 * other than NAW, CV or CAT fetches sectors.
	 */
	class GetProfileAsync extends AsyncTask<Integer, Void, JSONObject> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// A non-cancelable spinner dialog blocks the screen until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(NawProfileActivity.this, "", getResources().getString(R.string.nawProfileLoading), true);
			progressDialog.setCancelable(false);
		}

		@Override
		protected JSONObject doInBackground(Integer... tab) {
			switch (tab[0]) {
			case NAW:
				return getApp().getApi().getProfilePersonal();
			case CV:
				return getApp().getApi().getProfileWork();
			case CAT:
				return getApp().getApi().getProfileCategories();
			default:
				return getApp().getApi().getProfileSectors();
			}
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Only an answer with status "true" reaches fillTab; checkAnswer has already reported
			// any failure.
			JSONObject part = checkAnswer(jsonObject);
			if (part != null) {
				fillTab(part);
			}
		}
	}

	/**
	 * Sends the request map built by saveTab, and reports "done" only for an answer with status
	 * "true".
	 */
	class SendProfileAsync extends AsyncTask<HashMap<String, String>, Void, JSONObject> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NawProfileActivity.this, "", getResources().getString(R.string.sendToServer), true);
			progressDialog.setCancelable(false);
		}

		@Override
		protected JSONObject doInBackground(HashMap<String, String>... request) {
			return getApp().getApi().sendDataToServer(request[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (checkAnswer(jsonObject) != null) {
				showToast(R.string.done);
			}
		}
	}

	/**
	 * Logs out, closes this screen and opens the login screen.
	 */
	private void forceLogout() {
		// Logs out on the server, then clears both the saved token and the API's token before this
		// screen closes and the login screen opens.
		getApp().getApi().getLogOut();
		getApp().getSettings().saveToken("");
		getApp().getApi().deleteApiToken();
		finish();
		Intent forceLog = new Intent(this, LoginProfileActivity.class);
		startActivity(forceLog);
	}
}
