/*
 * Tests uploading saved surveys. uploadAs stores an account and saves two surveys, the second with
 * its flag set so it is stored as a recommendation. It then starts the server, whose uploads file
 * the tests read one JSON record per line, and submits the given user. A known user sends every
 * record under one shared batch key and empties tbl_main; an unknown user leaves the records in
 * place and no file is written. With no network the settings alert appears and no batch key is
 * written.
 */
package com.dorraria.leftright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends AppTestBase {

	private UploadActivity uploadAs(String user) throws Exception {
		hub();
		ViewerTest.saveSurvey("Ana", false);
		ViewerTest.saveSurvey("Ben", true);
		// The server starts after saving and before Continue; the hub then counts two surveys to
		// upload.
		startServer();
		StatActivity hub = continueToHub();
		assertEquals("2", ((TextView) hub.findViewById(R.id.btnUpload)).getText().toString());
		hub.findViewById(R.id.btnUpload).performClick();
		final UploadActivity upload = follow(hub, UploadActivity.class);
		assertEquals("Upload Survey", ((TextView) upload.findViewById(R.id.txtActivateTitle)).getText().toString());
		((EditText) upload.findViewById(R.id.txtUsername)).setText(user);
		upload.findViewById(R.id.btn_activate).performClick();
		waitUntil(() -> upload.isFinishing() || ((TextView) upload.findViewById(R.id.txt_logAlert)).length() > 0);
		return upload;
	}

	@Test
	public void knownUserUploadsAndClearsTheSurveys() throws Exception {
		// The upload runs at about 18:00 local time, so the batch key's hour is an evening one.
		TimeZone zone = TimeZone.getDefault();
		// Hours needed to make local time about 18:00: at 09 UTC, (18-9+24)%24 = 9; at 20 UTC it
		// gives 22, which is used as -2, keeping the zone within 12 hours of UTC.
		int offset = (18 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
		TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "evening"));
		// The formatter keeps the evening zone it was made with, so before and after both compare
		// as yyyyMMddHHmmss text against the batch key.
		SimpleDateFormat timestamp = new SimpleDateFormat("yyyyMMddHHmmss");
		String before = timestamp.format(new Date());
		UploadActivity upload;
		try {
			upload = uploadAs("surveyor1");
		} finally {
			// The default zone is restored even when the upload fails, so later tests run in the
			// usual zone.
			TimeZone.setDefault(zone);
		}
		String after = timestamp.format(new Date());

		assertTrue(upload.isFinishing());
		assertEquals("Uploaded!", FormTest.dialogMessage());
		// Each uploaded survey is one line of the file, in the order saved.
		List<String> received = Files.readAllLines(uploads);
		assertEquals(2, received.size());
		JSONObject ana = new JSONObject(received.get(0));
		JSONObject ben = new JSONObject(received.get(1));
		assertEquals("ANA", ana.getString("name_first"));
		// The recommendation flag is sent as the text True.
		assertEquals("True", ben.getString("irecommender"));
		assertEquals("3", ben.getString("smart_tv"));
		assertNotNull(ana.getString("batch_key"));
		assertEquals(ana.getString("batch_key"), ben.getString("batch_key"));
		// The key lies between the times taken just before and just after the upload.
		assertTrue(before.compareTo(ana.getString("batch_key")) <= 0 && after.compareTo(ana.getString("batch_key")) >= 0);
		assertTrue(rows("SELECT * FROM tbl_main").isEmpty());
		// After the upload the hub counts 0 again.
		assertEquals("0", ((TextView) continueToHub().findViewById(R.id.btnUpload)).getText().toString());

		ViewerTest.saveSurvey("Cora", false);
		// A survey saved after the upload gets _id 1 again, so numbering restarts once the table
		// is emptied.
		assertEquals("1", rows("SELECT _id FROM tbl_main").get(0).get(0));
	}

	@Test
	public void unknownUserIsRefusedAndTheSurveysStay() throws Exception {
		UploadActivity upload = uploadAs("stranger");

		assertFalse(upload.isFinishing());
		assertEquals("Invalid user account", ((TextView) upload.findViewById(R.id.txt_logAlert)).getText().toString());
		assertEquals("", ((EditText) upload.findViewById(R.id.txtUsername)).getText().toString());
		assertEquals(2, rows("SELECT * FROM tbl_main").size());
		// A refused user sends nothing, so the uploads file is never created.
		assertFalse(Files.exists(uploads));
	}

	@Test
	public void noConnectionShowsTheSettingsAlert() throws Exception {
		hub();
		ViewerTest.saveSurvey("Ana", false);
		StatActivity hub = continueToHub();
		hub.findViewById(R.id.btnUpload).performClick();
		UploadActivity upload = follow(hub, UploadActivity.class);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the connection check fails, so the tap shows ConnectionDetector's
		// settings message instead of posting.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		((EditText) upload.findViewById(R.id.txtUsername)).setText("surveyor1");
		upload.findViewById(R.id.btn_activate).performClick();

		assertEquals("No internet connection. Do you want to go to the settings menu?", FormTest.dialogMessage());
		// The one saved survey still has no batch key.
		assertTrue(rows("SELECT batch_key FROM tbl_main WHERE batch_key IS NULL").size() == 1);
	}
}
