/*
 * Lists vacancies in one of three modes, chosen by the "MODE" extra. ZOEK runs a server search
 * built from the request list in "jsonString", FAV shows favourites read from the local
 * DatabaseHandler, and any other value, or no extras at all, loads every vacancy. Network loads go
 * through GetVacansiesAsynk: it calls getVacancies when the request is null and sendDataToServer
 * otherwise, parses the numbered "list" object into Vacations and attaches a VacationsAdapter. An
 * "Access denied" reply logs the user out and opens the login screen, while a null reply shows a
 * connection warning.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jalnorio.infoputzorg.logic.Vacations;
import com.jalnorio.infoputzorg.storage.DatabaseHandler;
import com.jalnorio.infoputzorg.ui.components.BaseActivity;
import com.jalnorio.infoputzorg.ui.components.VacationsAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.zenbevel.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchVacanciesActivity extends BaseActivity {

	/**
	 * Mode values read from the "MODE" extra. SEARCH is also the starting value of mMode.
	 */
	public static final int SEARCH = 1;
	public static final int ZOEK = 2;
	public static final int FAV = 3;
	private int mMode = SEARCH;
	
	/**
	 * Filled either by replacement in FAV mode or by appending parsed items in
	 * GetVacansiesAsynk.onPostExecute.
	 */
	private List<Vacations> mVacationsList = new ArrayList<Vacations>(0);

	
	private VacationsAdapter searchVacAdapter;
	ListView mSearchVac;
	
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter exists only after FAV loading or a successful network load, so returning to
		// the screen earlier has nothing to refresh.
		if (searchVacAdapter != null) {
			searchVacAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setHeader();
		super.setFooter();
		super.setContent(R.layout.vocation_list);
		
		mVacationsList.clear();
		final DatabaseHandler vacFavBase = new DatabaseHandler(this);
		
		Bundle extras = getIntent().getExtras();
		
		mSearchVac = (ListView) this.findViewById(R.id.vacListView); 
	    
	    // invisible footer row
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    // A row inflated from the list row layout and made INVISIBLE still takes up its height, so
	    // it leaves blank space after the last vacancy.
	    View footerView = inflater.inflate(R.layout.vocation_list_row, null, false);
	    footerView.setVisibility(View.INVISIBLE);
	    
	    mSearchVac.addFooterView(footerView);
	    
		ArrayList<String> request = null;
		if (extras != null) {
			// getInt returns 0 when "MODE" is absent, and 0 falls to the default branch, which
			// loads all vacancies.
			mMode = extras.getInt("MODE");
			switch (mMode) {
			case ZOEK:
				try {
					// If the extra is missing, request stays null. If the extra has the wrong
					// type, the cast throws and the catch also leaves request null. Either way the
					// task then fetches all vacancies instead of searching.
					request = (ArrayList<String>)extras.getSerializable("jsonString");
				} catch (Exception e) {
					// request stays null
				} 
				new GetVacansiesAsynk().execute(request);
				break;
			case FAV:
				// FAV mode makes no network call. It swaps the list object for the database
				// contents and shows it straight away.
				mVacationsList = vacFavBase.getAllVacations();
				searchVacAdapter = new VacationsAdapter(this, mVacationsList);
				mSearchVac.setAdapter(searchVacAdapter);
				break;	
			default:
				new GetVacansiesAsynk().execute(request);
				break;
			}
		} else {
			new GetVacansiesAsynk().execute(request);
		}
		
	}

	class GetVacansiesAsynk extends AsyncTask<ArrayList<String>, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
                progressDialog = ProgressDialog.show(SearchVacanciesActivity.this, "", getResources().getString(R.string.vacanciesLoading), true);
                progressDialog.setCancelable(false);
        }

        @Override
        protected JSONObject doInBackground(ArrayList<String>... request) {
        	JSONObject response;
        	// execute() passes a single list, so request[0] is either that list or the null from
        	// onCreate.
        	if (request[0] == null) { //all
        		response = getApp().getApi().getVacancies();
        	} else { // zoek
        		response = getApp().getApi().sendDataToServer(request[0]);
        	}
			
			return response;
                
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (jsonObject == null) {
					showInternetWarning();
				}else {
					try {
						String status = jsonObject.getString("status");
						if (status.equals("false") && jsonObject.getString("reason").equals("Access denied")) {  
							forceLogout();
							
						} else if (status.equals("true")){
				                	// "list" is an object keyed "1", "2" and so on, not an array.
				                	JSONObject vacList = jsonObject.getJSONObject("list");

				                	// Keys are read as the strings "1" up to length(). For
				                	// example, keys "1", "2", "3" give length 3 and three reads. A
				                	// gap in the numbering makes getJSONObject throw, the catch
				                	// logs it and no adapter is set.
				                	for (int i = 1; i <= vacList.length(); i++) {
				                		
				                		JSONObject vacanciItem = vacList.getJSONObject(Integer.toString(i));
				                		Vacations parsedVacation = new Vacations(vacanciItem);

				                		mVacationsList.add(parsedVacation);
				                	}
				                	// Statuses other than "true" and an "Access denied" refusal
				                	// fall through both branches, so the list stays empty and no
				                	// message appears.
				                	mSearchVac = (ListView) findViewById(R.id.vacListView);
				                	searchVacAdapter = new VacationsAdapter(SearchVacanciesActivity.this, mVacationsList);
				                	mSearchVac.setAdapter(searchVacAdapter);
				                	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
        }
}
	
	/**
	 * Logs out through the API, stores an empty token in settings, deletes the API token, then
	 * closes this screen and opens the login screen.
	 */
	private void forceLogout() {
    	getApp().getApi().getLogOut();
    	getApp().getSettings().saveToken("");
    	getApp().getApi().deleteApiToken();
	    finish();
	    Intent forceLog = new Intent(this, LoginProfileActivity.class);
	    startActivity(forceLog);
	}
	
	private void showInternetWarning() {
		Toast.makeText(SearchVacanciesActivity.this, R.string.internetWarning, Toast.LENGTH_LONG).show();
	}
	
	
}
