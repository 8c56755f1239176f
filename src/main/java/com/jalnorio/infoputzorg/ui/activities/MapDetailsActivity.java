/*
 * Shows one employer's details, identified by the "emploerId" intent extra, and adds a header
 * button that opens a vacancy search limited to that employer. onCreate starts GetDetailsAsync,
 * which fetches the employer record on a worker thread and also downloads the photo and logo into
 * the mBitPhoto and mBitLogo fields. Its onPostExecute then fills the views on the main thread.
 * The button starts GetDetailsVacaturesAsync, which builds a search request list and opens
 * SearchVacanciesActivity in ZOEK mode. Without extras, no request is made and none of the views
 * or the button are set up.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.infoputzorg.ui.components.BaseActivity;
import com.jalnorio.infoputzorg.utils.Utils;

import java.util.ArrayList;

import nl.zenbevel.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MapDetailsActivity extends BaseActivity {

	private Button mRightMenuButton;
	private ImageView mPhoto;
	private ImageView mLogo;
	private TextView mName;
	private TextView mAdress;
	private TextView mTel;
	private TextView mEmail;
	private TextView mDescript;
	
	/**
	 * Kept after onCreate so the button's click handler can pass the same id to the vacancy
	 * search.
	 */
	private String mEmploerId;
	/**
	 * Written in doInBackground and read in onPostExecute. A bitmap stays null when the record has
	 * no image URL or the download yields nothing, and then the layout's own image is left in
	 * place.
	 */
	private Bitmap mBitPhoto;
	private Bitmap mBitLogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContent(R.layout.map_detail);
		super.setHeader();
		super.setFooter();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mEmploerId = extras.getString("emploerId");	
			if (mEmploerId != null) {
				new GetDetailsAsync().execute(mEmploerId);
			}
			// Binding the views after execute() is fine, because onPostExecute is posted to the
			// main thread and can only run after onCreate has returned.
			mPhoto = (ImageView) this.findViewById(R.id.mapDetPhoto);
			mLogo = (ImageView) this.findViewById(R.id.mapDetLogo); 
			mName = (TextView) this.findViewById(R.id.mapDetName);
			mAdress = (TextView) this.findViewById(R.id.mapDetAdress); 
			mDescript = (TextView) this.findViewById(R.id.mapDetDescript); 
			
			mRightMenuButton = getRightButton();
			mRightMenuButton.setVisibility(View.VISIBLE);
			mRightMenuButton.setText("BEKIJK VACATURES");
			mRightMenuButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new GetDetailsVacaturesAsync().execute(mEmploerId);
				}
			});
		}
		
			
	}

	class GetDetailsAsync extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
                // An indeterminate dialog that cannot be cancelled holds the screen until
                // onPostExecute dismisses it, even when the response is null.
                progressDialog = ProgressDialog.show(MapDetailsActivity.this, "", getResources().getString(R.string.details), true);
                progressDialog.setCancelable(false);
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // Images are downloaded here, off the main thread, into fields that onPostExecute
            // reads. A missing or empty "photo" or "logo" makes optString return "", so that
            // download is skipped, and so is each download when no answer came.
            JSONObject jsonObject = getApp().getApi().getEmploerDetails(params[0]);
			if (jsonObject != null && !jsonObject.optString("photo").equals("")) {
				mBitPhoto = Utils.loadImage(jsonObject.optString("photo"));
			}
			if (jsonObject != null && !jsonObject.optString("logo").equals("")) {
				mBitLogo = Utils.loadImage(jsonObject.optString("logo"));
			}
                
                return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                
                if (jsonObject != null) {
                	try {
						// A missing "status" throws JSONException, which the catch below only
						// logs, so the screen keeps its empty layout.
						String status = jsonObject.getString("status");
						// Thanks to the short-circuiting &&, "reason" is read here only when
						// status is "false". Any other non-"true" status falls to the else branch,
						// where a missing "reason" ends in the catch instead of a toast.
						if (status.equals("false") && jsonObject.getString("reason").equals("Access denied")) {
							// access denied: nothing is shown
						} else if (status.equals("true")){
							mName.setText(jsonObject.optString("name"));
							if (mBitPhoto != null) {
								mPhoto.setImageBitmap(mBitPhoto);
							}
							if (mBitLogo != null) {
								mLogo.setImageBitmap(mBitLogo);
							}
							// The pattern "\\n" matches a literal backslash followed by n, not a
							// newline, so an address sent as Street 1\nTown is shown as "Street 1
							// Town".
							mAdress.setText(jsonObject.optString("address").replace("\\n", " "));
							mDescript.setText(jsonObject.optString("description"));
							
						} else {
							Toast.makeText(MapDetailsActivity.this, jsonObject.getString("reason"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
        }
	}

	class GetDetailsVacaturesAsync extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
                progressDialog = ProgressDialog.show(MapDetailsActivity.this, "", getResources().getString(R.string.details), true);
                progressDialog.setCancelable(false);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
        	
        	// The dialog from onPreExecute is dismissed here, before the search screen is started.
        	// There is no onPostExecute, so nothing else closes it.
        	if (progressDialog != null) {
				progressDialog.dismiss();
			}
        		// The request holds q, search, employer_map_ids and the employer id, in that
        		// order. SearchVacanciesActivity reads it back from the "jsonString" extra and
        		// passes it unchanged to sendDataToServer.
        		ArrayList<String> request = new ArrayList<String>(0);
        		request.add("q");
        		request.add("search");
        		request.add("employer_map_ids");
        		request.add(params[0]);
        		
        		Intent vacIntent = new Intent(MapDetailsActivity.this, SearchVacanciesActivity.class);
    			// ZOEK tells SearchVacanciesActivity to run this request instead of loading every
    			// vacancy.
    			vacIntent.putExtra("MODE", SearchVacanciesActivity.ZOEK);
    			vacIntent.putExtra("jsonString", request);
    			startActivity(vacIntent);
        	
        	// Nothing reads the result, because this task does no work after the background step.
        	return null;
                
        }
	}
}
