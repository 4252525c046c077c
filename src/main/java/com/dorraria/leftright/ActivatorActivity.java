/*
 * Activates the surveyor's account. A tap on Activate first checks for a connection, then
 * ActivateTask posts the typed user name and the Wi-Fi MAC address on a background thread, and its
 * onPostExecute reads the JSON reply on the UI thread. A reply whose activate_result is DONE, in
 * any letter case, is stored as one tbl_account row of user, today's date and the reply's
 * province; StatActivity then opens and this screen finishes. Any other reply, an unparseable one
 * or a failed request shows the alert and clears the name. macAddress is static, set in onCreate
 * and read by the task.
 */
package com.dorraria.leftright;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorraria.database.DbMain;
import com.dorraria.mobileIt.common;
import com.dorraria.ssl.ConnectionDetector;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activates the surveyor's account: the server checks the user name, and on success the account
 * (user, date and the province the server gives) is stored and the hub opens.
 */
@SuppressWarnings("deprecation")
public class ActivatorActivity extends Activity {
	/**
	 * Static, so it is shared by every instance; onCreate sets it before any tap can start the
	 * task that sends it.
	 */
	static String macAddress;
	EditText txtUsername;
	ProgressBar pgb_log;
	TextView txt_logAlert;
	ConnectionDetector cd;
	Context myContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activator);
		myContext = this;

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		macAddress = wifiManager.getConnectionInfo().getMacAddress();

		pgb_log = (ProgressBar) findViewById(R.id.pgb_log);
		txtUsername = (EditText) findViewById(R.id.txtUsername);
		txt_logAlert = (TextView) findViewById(R.id.txt_logAlert);

		Button btn_activate = (Button) findViewById(R.id.btn_activate);
		btn_activate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new detector on each tap reads the network state at that moment; with no
				// connection only the settings dialog is offered and nothing is posted.
				cd = new ConnectionDetector(myContext);
				if (cd.isConnectingToInternet()) {
					pgb_log.setVisibility(ProgressBar.VISIBLE);
					// The task reads params[0] as the URL and params[1] as the name exactly as
					// typed, so the argument order matters.
					new ActivateTask().execute("https://survey.example/mobileIt/leftright2/activate.php",
							txtUsername.getText().toString());
				} else {
					cd.showSettingsAlert();
				}
			}
		});
	}

	/**
	 * Posts the user name and MAC address off the UI thread; the reply is read back on it.
	 */
	private class ActivateTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Both values are URL-encoded, so a name like "a b&c" goes as a+b%26c;
				// String.valueOf sends a null MAC as the text "null" instead of throwing.
				String body = "username=" + URLEncoder.encode(params[1], "UTF-8")
						+ "&mac_address=" + URLEncoder.encode(String.valueOf(macAddress), "UTF-8");
				HttpsURLConnection con = (HttpsURLConnection) new URL(params[0]).openConnection();
				// A connect or read taking over 30 seconds raises an IOException and ends in the
				// empty result below.
				con.setConnectTimeout(30000);
				con.setReadTimeout(30000);
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				OutputStream out = con.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
				// The \A delimiter makes the whole body a single token, so next() reads all of it;
				// an empty body gives "" instead of an exception.
				Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
				String response = in.hasNext() ? in.next() : "";
				in.close();
				return response;
			} catch (IOException e) {
				e.printStackTrace();
				// An empty string cannot be parsed as JSON, so a network failure ends in the
				// invalid-account alert.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Hidden before the reply is checked, so the bar goes away on success and failure
			// alike.
			pgb_log.setVisibility(ProgressBar.INVISIBLE);
			try {
				JSONObject reader = new JSONObject(result);
				// getString throws JSONException when the key is missing, which also falls through
				// to the alert.
				if (reader.getString("activate_result").equalsIgnoreCase("DONE")) {
					ContentValues cv = new ContentValues();
					cv.put(DbMain.KEY_ACCOUNT_USER, txtUsername.getText().toString());
					cv.put(DbMain.KEY_ACCOUNT_DATE, common.getDateToday());
					// A DONE reply without province throws here, before the insert, so no row is
					// stored.
					cv.put(DbMain.KEY_PROVINCE, reader.getString("province"));
					DbMain dataResult = new DbMain(myContext);
					dataResult.openDataBase();
					dataResult.insertRow(DbMain.TBL_ACCOUNT, cv);
					dataResult.close();
					startActivity(new Intent(myContext, StatActivity.class));
					finish();
					// Returning keeps the alert lines from running after a successful activation.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached on a non-DONE result, a parse failure or an empty reply.
			txt_logAlert.setText("Invalid user account");
			txtUsername.setText("");
		}
	}
}
