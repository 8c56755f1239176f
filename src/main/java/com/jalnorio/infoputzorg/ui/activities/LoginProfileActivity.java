/*
 * Shows either a login form or a logged-in menu, and onCreate chooses between them by whether a
 * token is saved in Settings. The login form checks the fields and sends the credentials to the
 * remote login endpoint in a background AsyncTask. On success it stores the returned token in both
 * Settings and the API object, then reopens MainActivity. The logged-in menu opens the profile and
 * vacancy screens and runs a logout task that clears the token in both places. A global-layout
 * listener hides the footer and registration controls while the soft keyboard is up.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.infoputzorg.ui.components.BaseActivity;

import nl.zenbevel.android.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginProfileActivity extends BaseActivity {

	private Button mLog, mReg;
	private EditText mLogin, mPass;
	private TextView mLost, mLogOut, mRegText;
	private Button mVacFav, mProfile, mVacatures;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeader();
		setFooter();

		// A token that is blank after trimming is the logged-out state, and saveToken("") on
		// logout sends the screen back to this branch the next time it is created.
		if (getApp().getSettings().loadToken().trim().equals("")) {
			setContent(R.layout.login);

			Bundle extras = getIntent().getExtras();
			if (extras!=null) {
				// An extra REG of "true" shows the registration-confirmation dialog that
				// onCreateDialog builds under id 1.
				if (extras.getString("REG").equals("true")) {
					showDialog(1);
				}
			}
			
			//REG & KEYBOARD CHECK
			final View activityRootView = findViewById(R.id.loginRootView);
			mRegText = (TextView)findViewById(R.id.loginRegistrationText);
			mLogin =(EditText)findViewById(R.id.loginLogin);
			mPass = (EditText)findViewById(R.id.loginPass);
			mLogin.setTypeface(null,Typeface.BOLD);
			mPass.setTypeface(null,Typeface.BOLD);
			mLog = (Button)findViewById(R.id.logInButton);
			mReg = (Button)findViewById(R.id.loginRegistration);
			mLost = (TextView)findViewById(R.id.loginLost);
			mLog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {                                
					// Both fields are trimmed before the emptiness check, so whitespace-only input
					// counts as empty and shows the warning instead of sending a request.
					if ((!getLogin().equals("")) && (!getPass().equals(""))) {
						if (getApp().isOnline()) {
							new GetLoginAsync().execute(getAuthorisation());
						} else {
							showInternetWarning();
						}
					} else {
						showWarning();
					}
				}
			});

			mReg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// finish is called before starting registration, so this screen is not left on
					// the back stack.
					finish();
					Intent i = new Intent(LoginProfileActivity.this,RegistrationActivity.class);
					startActivity(i);
				}
			});

			mLost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) { 
					lostPass();
				}
			});


			activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					//r will be populated with the coordinates of your view that area still visible.
					activityRootView.getWindowVisibleDisplayFrame(r);

					// The difference is the part of the root view covered by something else,
					// normally the soft keyboard. For example, a 1920-pixel root with a visible
					// frame of 1000 gives 920, which is above 100, so the footer and registration
					// controls are hidden. A difference of exactly 100 matches neither branch and
					// leaves visibility as it was.
					int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
					if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...

						hideFooter();
						mRegText.setVisibility(View.GONE);
						mReg.setVisibility(View.GONE);
					}

					else if (heightDiff < 100) {
						showFooter();
						mRegText.setVisibility(View.VISIBLE);
						mReg.setVisibility(View.VISIBLE);
					}
				}

			});
		} else {
			setContent(R.layout.logged_screen);
			mProfile = (Button)findViewById(R.id.loggedMijn);
			mProfile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(LoginProfileActivity.this, NawProfileActivity.class);
					startActivity(i);
				}
			});
			
			mVacatures = (Button)findViewById (R.id.loggedVac);
			mVacatures.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					Intent i = new Intent(LoginProfileActivity.this, SearchVacanciesActivity.class);
					startActivity(i);
				}
			});
			
			mVacFav = (Button)findViewById (R.id.loggedFav);
			mVacFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					Intent vacFav = new Intent(LoginProfileActivity.this, SearchVacanciesActivity.class);
					// The same search screen opens in favourites mode when the MODE extra is
					// SearchVacanciesActivity.FAV.
					vacFav.putExtra("MODE", SearchVacanciesActivity.FAV);
					startActivity(vacFav);
				}
			});
			mLogOut = (TextView)findViewById (R.id.loggedLogout);
			mLogOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (getApp().isOnline()) {
						new GetLogOutAsync().execute();
					} else
					{
						showInternetWarning();
					}	
				}
			});

		}
	}

	//LOGIN BLOCK
	private String getLogin() {                
		return mLogin.getText().toString().trim();
	}
	private String getPass() {
		return mPass.getText().toString().trim();
	}
	/**
	 * The credentials go into the query string, each passed through Uri.encode so that spaces, &
	 * or = in them cannot split the parameters.
	 */
	private String getAuthorisation() {

		return "http://jobportal.example/api/?key=YOUR_API_KEY&q=login&username=" + Uri.encode(getLogin()) + "&password=" + Uri.encode(getPass());
	}


	private void lostPass ()
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.jobportal.example/account/wachtwoord/vergeten"));
		startActivity(browserIntent);
	}

	class GetLoginAsync extends AsyncTask <String,Void,JSONObject> {
		ProgressDialog progressDialog;
		Exception ex = null;

		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the form is blocked while the request runs;
			// onPostExecute dismisses it in every outcome.
			progressDialog = ProgressDialog.show(LoginProfileActivity.this, "", getResources().getString(R.string.loginAuthLoading), true);
			progressDialog.setCancelable(false);
		}

		@Override
		protected JSONObject doInBackground(String... urls) {
			HttpEntity httpEntity = null; 
			JSONObject jObject = null;
			String text = "";
			// Any failure in sending the request, reading the body or parsing it as JSON is
			// caught, kept in ex and logged, and null is returned.
			HttpPost httppost = new HttpPost(urls[0]);
			try {
				HttpClient httpclient = new  DefaultHttpClient();
				HttpResponse httpresponse = httpclient.execute(httppost);
				httpEntity = httpresponse.getEntity();
				text = EntityUtils.toString(httpEntity);
				jObject = new JSONObject(text);
			} catch ( Exception e ) {
				ex = e;
				Log.d("LoginException", e.toString());
			}            
			return jObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {                
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// A null result only dismisses the progress dialog and shows no message. A status of
			// "false" shows the server's reason. Any other status counts as success and needs a
			// token field; if that field is missing, the JSONException is caught and nothing else
			// happens.
			if (jsonObject != null) {
				try {
					if (jsonObject.getString("status").equals("false")) {
						String reason = jsonObject.getString("reason");
						Toast.makeText(LoginProfileActivity.this, reason, Toast.LENGTH_LONG).show();
					} else {
						String token = jsonObject.getString("token");
						// The token goes into persistent settings and into the API object, so
						// later API calls and the next launch of this screen both see the
						// logged-in state.
						getApp().getSettings().saveToken(token);
						getApp().getApi().saveApiToken(token);
						Toast.makeText(LoginProfileActivity.this, "Je bent ingelogd", Toast.LENGTH_LONG).show();
						finish();
						Intent returnToMain = new Intent (LoginProfileActivity.this, MainActivity.class); 
						startActivity(returnToMain);                            
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class GetLogOutAsync extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog progressDialog;
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(LoginProfileActivity.this, "", getResources().getString(R.string.logOutLoading), true);
			progressDialog.setCancelable(false);

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// Connectivity is checked again on the background thread, and being offline yields
			// null, which leaves the token untouched.
			return getApp().isOnline() ? getApp().getApi().getLogOut() : null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (jsonObject != null) {
				try {
					if (jsonObject.getString("status").equals("true")) {
						Toast.makeText(LoginProfileActivity.this, "Je bent uitgelogd", Toast.LENGTH_LONG).show();

					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Any non-null response clears the saved token, even when status is not "true" or
				// the field is missing; only the toast depends on status.
				getApp().getSettings().saveToken("");
				getApp().getApi().deleteApiToken();
				finish();
				Intent returnToMain = new Intent (LoginProfileActivity.this, MainActivity.class);
				startActivity(returnToMain);
			}
		}

	};

	private void showWarning() {
		Toast.makeText(this, R.string.warning, Toast.LENGTH_LONG).show();
	}

	private void showInternetWarning() {
		Toast.makeText(this, R.string.internetWarning,Toast.LENGTH_LONG).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// The framework builds this once for showDialog(1) and caches it, and with cancelling
		// disabled only the OK button closes it.
		case 1:
			// создаем адаптер диалога
			AlertDialog.Builder adb = new AlertDialog.Builder(this);

			adb.setTitle("Bevestiging vereist");
			adb.setMessage("Bedankt voor uw registratie."
					+ " Om te bevestigen dat het ingevoerde e-mailadres van u is hebben we een e-mail met activatielink toegestuurd. Om registratie af te ronden," + 
					" ga nu naar uw e-mail en klik op deze link.\n");

			adb.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();

				}

			});
			adb.setCancelable(false);

			// создаем объект диалога
			dialog = adb.create();
			return dialog;
		default:
			return super.onCreateDialog(id);
		}

	};

}
