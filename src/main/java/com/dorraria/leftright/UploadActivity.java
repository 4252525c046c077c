/*
 * Packs every saved survey row into a JSON array and posts it, with the entered username and the
 * device MAC address, to an HTTPS endpoint. Local surveys are cleared only when the server answers
 * with upload_result DONE. It reuses the activation layout and retitles it. A click checks
 * connectivity, then uploadsSurveys fills the shared jsonRow field on the UI thread and starts a
 * background task. That task posts jsonRow and macAddress, and its UI-thread callback hides the
 * spinner and hands the reply to readAndParseJSON. jsonRow must be complete before the task
 * starts, because it is read from the background thread.
 */
package com.dorraria.leftright;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class UploadActivity extends Activity {
	/**
	 * Set in onCreate and read later by sendHttpRequest on the background thread.
	 */
	static String macAddress;
	EditText txtUsername;
	/**
	 * Rebuilt on every upload attempt, so rows from an earlier failed attempt are not sent twice.
	 */
	JSONArray jsonRow;
	static ProgressBar pgb_log;
	TextView txt_logAlert, txtActivateTitle;
	ConnectionDetector cd;
	Context myContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activator);
		myContext = this;

		cd = new ConnectionDetector(myContext);
		// get Internet status
		cd.isDataActive();

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		macAddress = wInfo.getMacAddress();

		pgb_log = (ProgressBar) findViewById(R.id.pgb_log);

		txtUsername = (EditText) findViewById(R.id.txtUsername);
		txtUsername.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// The alert is cleared as soon as any text is present, for example after a
				// rejected username.
				if (txtUsername.getText().length() > 0) {
					txt_logAlert.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		txt_logAlert = (TextView) findViewById(R.id.txt_logAlert);
		
		// uploads
		txtActivateTitle = (TextView)findViewById(R.id.txtActivateTitle);
		txtActivateTitle.setText("Upload Survey");
		
		Button btn_activate = (Button) findViewById(R.id.btn_activate);
		btn_activate.setText("Upload");
		btn_activate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// get Internet status
				cd = new ConnectionDetector(myContext);
				if (cd.isConnectingToInternet()) {
					uploadsSurveys();
				}
				else {
					// Alert Dialog
					cd.showSettingsAlert();
				}
			}
		});
	}

	private void uploadsSurveys () {
		jsonRow = new JSONArray();
		try {
			DbMain dataResult = new DbMain(myContext);
			dataResult.openDataBase();
			
			// set the batch key if not yet set (but responses has been saved)
			dataResult.setBatchkey();
			
			Cursor c = dataResult.getAllSurvey();		
			// For an empty cursor, isAfterLast is true at once, so the loop is skipped and an
			// empty array "[]" is still posted.
			for (c.moveToFirst(); c.isAfterLast() == false; c.moveToNext()) {
				JSONObject jsonObj = new JSONObject();
				// get the value for every column to the json object
				jsonObj.put("_id", c.getString(c.getColumnIndex("_id")));
				
				jsonObj.put("batch_key", c.getString(c.getColumnIndex("batch_key")));
				jsonObj.put("name_first", c.getString(c.getColumnIndex("name_first")));
				jsonObj.put("name_middle", c.getString(c.getColumnIndex("name_middle")));
				jsonObj.put("name_last", c.getString(c.getColumnIndex("name_last")));
				jsonObj.put("household", c.getString(c.getColumnIndex("household")));
				jsonObj.put("apply_service", c.getString(c.getColumnIndex("apply_service")));
				jsonObj.put("remarks", c.getString(c.getColumnIndex("remarks")));
				
				// address
				jsonObj.put("province", c.getString(c.getColumnIndex("province")));
				jsonObj.put("municity", c.getString(c.getColumnIndex("municity")));
				jsonObj.put("barangay", c.getString(c.getColumnIndex("barangay")));
				jsonObj.put("address1", c.getString(c.getColumnIndex("address1")));
				jsonObj.put("address2", c.getString(c.getColumnIndex("address2")));
				jsonObj.put("contact_mobile", c.getString(c.getColumnIndex("contact_mobile")));
				jsonObj.put("contact_phone", c.getString(c.getColumnIndex("contact_phone")));
				jsonObj.put("contact_email", c.getString(c.getColumnIndex("contact_email")));

				// telco services
				jsonObj.put("landline_service", c.getString(c.getColumnIndex("landline_service")));
				jsonObj.put("landline_provider", c.getString(c.getColumnIndex("landline_provider")));
				jsonObj.put("mobile_service", c.getString(c.getColumnIndex("mobile_service")));
				jsonObj.put("mobile_provider", c.getString(c.getColumnIndex("mobile_provider")));
				jsonObj.put("internet_service", c.getString(c.getColumnIndex("internet_service")));
				jsonObj.put("internet_provider", c.getString(c.getColumnIndex("internet_provider")));
				jsonObj.put("lockin_period", c.getString(c.getColumnIndex("lockin_period")));
				jsonObj.put("cabletv_service", c.getString(c.getColumnIndex("cabletv_service")));
				jsonObj.put("cabletv_provider", c.getString(c.getColumnIndex("cabletv_provider")));
				jsonObj.put("other_service", c.getString(c.getColumnIndex("other_service")));
				jsonObj.put("other_provider", c.getString(c.getColumnIndex("other_provider")));

				// date and GPS
				jsonObj.put("date_survey", c.getString(c.getColumnIndex("date_survey"))); 
				jsonObj.put("latitude", c.getString(c.getColumnIndex("latitude"))); 
				jsonObj.put("longitude", c.getString(c.getColumnIndex("longitude")));
				
				// survey system
				jsonObj.put("mcs", (c.getInt(c.getColumnIndex("mcs")) > 0 ? "True" : "False"));
				jsonObj.put("irecommender", (c.getInt(c.getColumnIndex("irecommender")) > 0 ? "True" : "False"));
				
				// home_appliances
				jsonObj.put("smart_tv", c.getString(c.getColumnIndex("smart_tv")));
				jsonObj.put("pc", c.getString(c.getColumnIndex("pc")));
				jsonObj.put("laptop", c.getString(c.getColumnIndex("laptop")));
				jsonObj.put("tablet", c.getString(c.getColumnIndex("tablet")));
				jsonObj.put("smart_phone", c.getString(c.getColumnIndex("smart_phone")));
				jsonObj.put("security_camera", c.getString(c.getColumnIndex("security_camera")));
				jsonObj.put("other_device", c.getString(c.getColumnIndex("other_device")));
				
				// app_usage1
				jsonObj.put("email", (c.getInt(c.getColumnIndex("email")) > 0 ? "True" : "False"));
				jsonObj.put("browsing", (c.getInt(c.getColumnIndex("browsing")) > 0 ? "True" : "False"));
				jsonObj.put("social_media", (c.getInt(c.getColumnIndex("social_media")) > 0 ? "True" : "False"));
				jsonObj.put("downloading", (c.getInt(c.getColumnIndex("downloading")) > 0 ? "True" : "False"));
				jsonObj.put("video_streaming", (c.getInt(c.getColumnIndex("video_streaming")) > 0 ? "True" : "False"));
				jsonObj.put("music_streaming", (c.getInt(c.getColumnIndex("music_streaming")) > 0 ? "True" : "False"));
				jsonObj.put("gaming", (c.getInt(c.getColumnIndex("gaming")) > 0 ? "True" : "False"));

				jsonObj.put("at_home", c.getString(c.getColumnIndex("at_home")));
				jsonObj.put("away", c.getString(c.getColumnIndex("away")));
				jsonObj.put("business", (c.getInt(c.getColumnIndex("business")) > 0 ? "True" : "False"));
				jsonObj.put("residential", (c.getInt(c.getColumnIndex("residential")) > 0 ? "True" : "False"));

				// store w/ other objects in the array
				jsonRow.put(jsonObj);
			}	
			c.close();
			// The cursor and database are closed before any network work starts. The upload is
			// only started if every row converted without a JSONException.
			dataResult.close();
			connectToMobileIt();
		} catch (JSONException e) {
	        // A JSON error here only prints a stack trace: nothing is sent and no message is
	        // shown.
	        e.printStackTrace();
	    }
	}
	
	private void connectToMobileIt() {
		// show loader
		pgb_log.setVisibility(ProgressBar.VISIBLE);

		String strUrl = "https://survey.example/mobileIt/leftright2/upload.php";
		String strUsername = txtUsername.getText().toString();

		// The URL and username become params[0] and params[1] in doInBackground.
		new SendHttpRequestTask().execute(strUrl, strUsername);
	}
	
	private class SendHttpRequestTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String name = params[1];
			// Runs off the UI thread, so the blocking network call does not freeze the screen.
			String data = sendHttpRequest(url, name);
			System.out.println("Data [" + data + "]");
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, which is why it can touch the progress bar and,
			// through readAndParseJSON, the text views.
			Log.d("uploader", result);			

			// hide loader
			pgb_log.setVisibility(ProgressBar.INVISIBLE);

			// loads the result in json format
			readAndParseJSON(result);
		}
	}

	// form-encodes a parameter value; null is sent as "null"
	private static String urlEncode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	// posts the surveys to the server and returns the response body
	private String sendHttpRequest(String url, String name) {
		// This string is returned whenever the request throws. readAndParseJSON then fails to
		// parse it and only logs the error.
		String str_response = "OLATS";
		StringBuilder bodyBuilder = new StringBuilder();
		// HashMap iteration order is not fixed, so the three pairs can appear in any order in the
		// body; the server must read them by name.
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", name);
		params.put("mac_address", macAddress);
		params.put("json", jsonRow.toString());
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Only values are encoded; the keys are fixed plain names. The '&' is added only when
			// another pair follows, giving a body such as "a=1&b=2" with no trailing separator.
			bodyBuilder.append(param.getKey()).append('=').append(urlEncode(param.getValue()));

			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}

		String body = bodyBuilder.toString();
		// After URL encoding the body is pure ASCII, so the byte count matches the character count
		// under any default charset.
		byte[] bytes = body.getBytes();

		try {
			System.out.println("URL [" + url + "] - Name [" + name + "]");
			HttpsURLConnection con = (HttpsURLConnection) new URL(url).openConnection();

			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setDoInput(true);
			con.setDoOutput(true);
			// The fixed length must equal the number of bytes written below, or the request fails.
			con.setFixedLengthStreamingMode(bytes.length);
			con.setRequestMethod("POST");
			con.setInstanceFollowRedirects(true);

			// send the POST out
			OutputStream out = con.getOutputStream();
			out.write(bytes);
			out.close();

			// Lines are joined without their line breaks. getInputStream throws for error HTTP
			// statuses, so those also end in the catch below with the default reply.
			BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
			rd.close();
			str_response = sb.toString();
			return str_response;
		} catch (final Throwable t) {
			t.printStackTrace();
		}
		return str_response;
	}

	// loads the result in json format
	public void readAndParseJSON(String in) {
		JSONObject reader;
		try {
			// parse JSON data
			reader = new JSONObject(in);
			Log.d("uploader", "json result " + reader.toString());

			// check the content of upload_result if DONE
			if (reader.getString("upload_result").equalsIgnoreCase("DONE")) {
				common.alertMessage(myContext, "Alert!", "Uploaded!");
				DbMain dataResult = new DbMain(myContext);
				dataResult.openDataBase();
				// Local surveys are deleted only after the server confirms. Finishing returns to
				// the dashboard, whose onResume then shows the new count.
				dataResult.clearSurvey();
				dataResult.close();
				finish();
			} else {
				txt_logAlert.setText("Invalid user account");
				txtUsername.setText("");
			}
		} catch (Exception e) {
			Log.d("uploader", e.toString());
			e.printStackTrace();
		}
	}
}
