/*
 * Drives the vacancy search screen. Three buttons each open VacStartActivity with a mode code. The
 * red right-hand menu button gathers saved choices from Settings plus the trimmed keyword and city
 * fields into a key/value list and hands it to SearchVacanciesActivity in ZOEK mode. A nested
 * background task can instead post such a list to the server and route the reply: a search result
 * goes to SearchVacanciesActivity as a JSON string, an access-denied reply logs the user out, and
 * any other reason appears in a toast.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnorio.infoputzorg.storage.Settings;
import com.jalnorio.infoputzorg.ui.components.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nl.zenbevel.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VacaturesActivity extends BaseActivity {

    private Button mVacSect;
    private Button mVacFunc;
    private Button mVacZorg;
    private EditText mVacTref;
    private EditText mVacPlaats;

    private Button rightMenuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.vacatures);
        setFooter();
        // The right button comes from BaseActivity; here it is shown, coloured red and used as the
        // search trigger.
        rightMenuButton = getRightButton();
        rightMenuButton.setVisibility(View.VISIBLE);
        setRightButtonRed();

        rightMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are read at click time, so choices saved in VacStartActivity after this
                // screen opened are still sent.
                Settings settings = getApp().getSettings();

                // Search request as alternating key/value entries
                ArrayList<String> request = new ArrayList<>(0);
                request.add("q");
                request.add("search");
                request.add("sectors");
                request.add(settings.loadSectoren());
                request.add("categories");
                request.add(settings.loadFunctie());
                request.add("employer_ids");
                request.add(settings.loadZorg());
                request.add("searchword");
                request.add(getTref());
                request.add("city");
                request.add(getPlaats());
                Intent vacIntent = new Intent(VacaturesActivity.this, SearchVacanciesActivity.class);
                vacIntent.putExtra("MODE", SearchVacanciesActivity.ZOEK);
                // Here the "jsonString" extra holds an ArrayList of strings, while the background
                // task puts a plain String under the same key, so SearchVacanciesActivity in ZOEK
                // mode can receive either type.
                vacIntent.putExtra("jsonString", request);
                startActivity(vacIntent);
            }
        });

        mVacSect = (Button) findViewById(R.id.vacSectoren);
        mVacSect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVacStartActivity(1);
            }
        });

        mVacFunc = (Button) findViewById(R.id.vacFunc);
        mVacFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVacStartActivity(2);
            }
        });

        mVacZorg = (Button) findViewById(R.id.vacZorg);
        mVacZorg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVacStartActivity(3);
            }
        });

        mVacTref = (EditText) findViewById(R.id.vacTref);

        mVacPlaats = (EditText) findViewById(R.id.vacPlaats);
    }

    /**
     * Text is trimmed so surrounding spaces are not sent; an empty field still yields an empty
     * value after its "searchword" or "city" key.
     */
    private String getTref() {
        return mVacTref.getText().toString().trim();
    }

    private String getPlaats() {
        return mVacPlaats.getText().toString().trim();
    }

    private void openVacStartActivity(int id) {
        Intent i = new Intent(this, VacStartActivity.class);
        // Maps the button number to the "activity" code VacStartActivity receives: 1 to SECT, 2 to
        // FUNC, 3 to ZORG. Any other id starts it with no "activity" extra.
        switch (id) {
            case 1:
                i.putExtra("activity", VacStartActivity.SECT);
                break;
            case 2:
                i.putExtra("activity", VacStartActivity.FUNC);
                break;
            case 3:
                i.putExtra("activity", VacStartActivity.ZORG);
                break;
        }
        startActivity(i);
    }

    /**
     * Takes a request list, posts only the first list passed to execute, and reacts to the reply
     * on the UI thread.
     */
    class SendRequestZoekAsync extends AsyncTask<List<String>, Void, JSONObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cannot be cancelled, so it stays until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(VacaturesActivity.this, "",
                    getResources().getString(R.string.search), true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected JSONObject doInBackground(List<String>... request) {
            return getApp().getApi().sendDataToServer(request[0]);
        }

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null reply only closes the dialog; the user sees no message.
            if (jsonObject != null) {
                try {
                    String status = jsonObject.getString("status");
                    // "reason" is read only when status is "false"; if that key is absent,
                    // getString throws and the catch below just prints the trace.
                    if (status.equals("false") && jsonObject.getString("reason").equals("Access denied")) {
                        forceLogout();
                    } else if (status.equals("true")) {
                        Intent vacIntent = new Intent(VacaturesActivity.this, SearchVacanciesActivity.class);
                        vacIntent.putExtra("MODE", SearchVacanciesActivity.ZOEK);
                        vacIntent.putExtra("jsonString", jsonObject.toString());
                        startActivity(vacIntent);
                    } else {
                        Toast.makeText(VacaturesActivity.this, jsonObject.getString("reason"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Calls the API logout, then finishes this activity so Back does not return to it, and opens
     * the login screen.
     */
    private void forceLogout() {

        getApp().getApi().getLogOut();
        finish();

        Intent forceLog = new Intent(this, LoginProfileActivity.class);
        startActivity(forceLog);
    }

}
