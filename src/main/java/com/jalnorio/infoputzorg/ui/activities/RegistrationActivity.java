/*
 * Collects name, surname, email, username and password, checks them on the device and sends them
 * as one encoded GET URL through GetRegistrationAsync. The right button runs the checks, and only
 * a passing form on a device that is online starts the task. The task's answer either opens login
 * or shows a toast.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnorio.infoputzorg.ui.components.BaseActivity;

import nl.zenbevel.android.R;

/**
 * Registers a new account. On success the login screen opens with the "REG" extra, which shows the
 * confirmation dialog.
 */
public class RegistrationActivity extends BaseActivity {

	/**
	 * The six form fields, bound once in onCreate and read through getValue.
	 */
	private EditText mName, mSecName, mEmail, mLogin, mPass, mPassConf;
	private Button rightMenuButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader();
		setContent(R.layout.registration);
		setFooter();

		mName = (EditText)findViewById(R.id.regName);
		mSecName = (EditText)findViewById(R.id.regSecName);
		mEmail = (EditText)findViewById(R.id.regEmail);
		mLogin = (EditText)findViewById(R.id.regLogin);
		mPass = (EditText)findViewById(R.id.regPass);
		mPassConf = (EditText)findViewById(R.id.regPassConf);

		rightMenuButton = getRightButton();
		rightMenuButton.setVisibility(View.VISIBLE);
		rightMenuButton.setText(R.string.registration);
		rightMenuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks stop at the first failure: an empty required field, then a
				// confirmation that differs, then a malformed email. The confirmation has no empty
				// check of its own, but an empty one fails the match unless the password is empty
				// too, and the first check already catches that.
				if (getValue(mName).equals("") || getValue(mSecName).equals("") || getValue(mEmail).equals("")
						|| getValue(mLogin).equals("") || getValue(mPass).equals("")) {
					showToast(R.string.warning);
				} else if (!getValue(mPass).equals(getValue(mPassConf))) {
					showToast(R.string.passIncorrect);
				} else if (!Patterns.EMAIL_ADDRESS.matcher(getValue(mEmail)).matches()) {
					showToast(R.string.invalidEmail);
				} else if (getApp().isOnline()) {
					new GetRegistrationAsync().execute(getRegistration());
				} else {
					showToast(R.string.internetWarning);
				}
			}
		});
	}

	/**
	 * Trims the text, so a field of only spaces counts as empty.
	 */
	private String getValue(EditText field) {
		return field.getText().toString().trim();
	}

	/**
	 * Each value is percent-encoded with Uri.encode, so a space becomes %20 and an & in a value
	 * cannot start a new parameter.
	 */
	private String getRegistration() {
		return "http://jobportal.example/api/?key=YOUR_API_KEY&q=register&name=" + Uri.encode(getValue(mName))
				+ "&secname=" + Uri.encode(getValue(mSecName)) + "&email=" + Uri.encode(getValue(mEmail))
				+ "&username=" + Uri.encode(getValue(mLogin)) + "&password=" + Uri.encode(getValue(mPass));
	}

	private void showToast(int message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	class GetRegistrationAsync extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(RegistrationActivity.this, "", getResources().getString(R.string.sendToServer), true);
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... urls) {
			return getApp().getApi().getRegistration(urls[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Only the exact answer "true" ends this screen and opens login with REG set.
			if (response.equals("true")) {
				finish();
				Intent login = new Intent(RegistrationActivity.this, LoginProfileActivity.class);
				login.putExtra("REG", "true");
				startActivity(login);
			} else if (response.equals("") || response.equals("false")) {
				// getRegistration answers "false" when the server could not be reached or read
				showToast(R.string.regFail);
			} else {
				// Any other answer is shown as the server's own message text.
				Toast.makeText(RegistrationActivity.this, response, Toast.LENGTH_LONG).show();
			}
		}
	}
}
