/*
 * Lets the user choose entries from one of three lists (sectors, function categories or care
 * institutions), selected by the "activity" extra, and stores the choice in Settings when the
 * header button is pressed. For the three known modes, onCreate starts getListsConfigsAsync. Only
 * ZORG fetches data from the server; for SECT and FUNC the task returns null and onPostExecute
 * falls back to SectorenAdapter's built-in lists. The mode is kept in mAct, so the task and the
 * save button work on the same list and write to the matching Settings entry.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.infoputzorg.logic.Emploers;
import com.jalnorio.infoputzorg.storage.Settings;
import com.jalnorio.infoputzorg.ui.components.BaseActivity;
import com.jalnorio.infoputzorg.ui.components.SectorenAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.zenbevel.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VacStartActivity extends BaseActivity {
	
	/**
	 * Mode codes read from the "activity" extra. The same code is passed to the task as its
	 * parameter.
	 */
	public static final int SECT = 111;
	public static final int FUNC = 222;
	public static final int ZORG = 333;
	
	private int mAct;
	
	private ListView sectorenList;
	/**
	 * Stays null until onPostExecute has built a list. The save handler relies on this to ignore
	 * early taps.
	 */
	private SectorenAdapter sectorenAdapter = null;
	private Button rightMenuButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		// Without extras, setContent is never called and no list, title or button is set up.
		if (extras != null) {
			setContent(R.layout.sectoren);
			
			
			TextView secTitle = (TextView) this.findViewById(R.id.sectorenTitle);
			sectorenList = (ListView) this.findViewById(R.id.sectorenList);
			
			// A transparent selector hides the highlight when a row is pressed.
			sectorenList.setSelector (android.R.color.transparent);
			
			// A missing key gives 0, which matches no case: the title is left unchanged, no task
			// runs, and the save button is shown but does nothing because the adapter stays null.
			mAct=extras.getInt("activity");
			switch (mAct) {
			case SECT:
				secTitle.setText("SECTOREN");
				new getListsConfigsAsync().execute(SECT);
				break;
			case FUNC:
				secTitle.setText("FUNCTIECATEGORIE\u00cbN");
				new getListsConfigsAsync().execute(FUNC);
				break;
			case ZORG:
				secTitle.setText("ZORGINSTELLING");
				new getListsConfigsAsync().execute(ZORG);
				break;
			default:
				break;
			}
			
			setHeader();
			setFooter();
			
			rightMenuButton = getRightButton();
			rightMenuButton.setVisibility(View.VISIBLE);
			rightMenuButton.setText("OPSLAAN");
			rightMenuButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// sectorenAdapter is assigned only in onPostExecute; until a list is shown
					// nothing is saved. The selection is read as a string in the form used for
					// API requests.
					if (sectorenAdapter == null) return;
					String request = sectorenAdapter.getStringForApiRequest();
			    	Settings settings = getApp().getSettings();
			    	// Each mode writes its own Settings entry. An unknown mode saves nothing, but
			    	// the toast is still shown and the screen still closes.
			    	switch (mAct) {
					case SECT:
						settings.saveSectoren(request);
						break;
					case FUNC:
						settings.saveFunctie(request);
						break;
					case ZORG:
						settings.saveZorg(request);
						break;
					default:
						break;
					}
			    	Toast.makeText(VacStartActivity.this, R.string.saveSettings, Toast.LENGTH_SHORT).show();
			    	finish();
				}
			});
		}
	}

	class getListsConfigsAsync extends AsyncTask<Integer, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
                progressDialog = ProgressDialog.show(VacStartActivity.this, "", getResources().getString(R.string.vacanciesLoading), true);
                progressDialog.setCancelable(false);
        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
        	JSONObject response = null;	
			// Only ZORG queries the server. Every other code returns null, which onPostExecute
			// treats as "use a built-in list".
			switch (params[0]) {
			case ZORG:
				response = getApp().getApi().getEmploers();
				break;
			default:
				break;
			}

			return response;
                
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A null response in ZORG mode, for example when the request fails, also lands
                // here. The default case then leaves the adapter null and shows no list.
                if (jsonObject == null) {
                	// sectors and function categories come from built-in lists
                	switch (mAct) {
					case SECT:
						sectorenAdapter = new SectorenAdapter(VacStartActivity.this, SectorenAdapter.SECTORS);
						break;
					case FUNC:
						sectorenAdapter = new SectorenAdapter(VacStartActivity.this, SectorenAdapter.CATEGORIES);
						break;
					default:
						break;
					}
                	
				}else {
					try {
						String status = jsonObject.getString("status");
						if (status.equals("false") && jsonObject.getString("reason").equals("Access denied")) {  
							forceLogout();
							
						} else if (status.equals("true") && mAct == ZORG){
				                	JSONObject zorgItemsList = jsonObject.getJSONObject("list");
				                	
				                	List<Emploers> zorgList = new ArrayList<Emploers>(0);
				                	// The entries are numbered objects keyed from "1" up to
				                	// length(), read the same way as in the vacancy list.
				                	for (int i = 1; i <= zorgItemsList.length(); i++) {
				                		JSONObject zorgItem = zorgItemsList.getJSONObject(Integer.toString(i));
				                		zorgList.add(new Emploers(zorgItem));
				                	}
				                	sectorenAdapter = new SectorenAdapter(VacStartActivity.this, zorgList);
				              
				                	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
                // The adapter is still null after an unknown mode, a ZORG request with no
                // response, an "Access denied" logout or a parse error. In those cases the list
                // view keeps no adapter.
                if (sectorenAdapter != null) {
    	        	sectorenList.setAdapter(sectorenAdapter);
				}
        }
	}
	
	/**
	 * Logs out through the API, closes this screen and opens the login screen. The saved token is
	 * not cleared here.
	 */
	private void forceLogout() {
    	getApp().getApi().getLogOut();
	    finish();
	    Intent forceLog = new Intent(this, LoginProfileActivity.class);
	    startActivity(forceLog);
	}
}
