/*
 * Robolectric tests that save surveys through the form activity, open the respondents viewer from
 * the hub, and check that the viewer pages through stored records and that edits started from it
 * rewrite the same row. saveSurvey drives MainActivity through the FormTest helpers and dialog
 * answers, and viewer() reaches RespondentsActivity from the hub. Both tests call hub() before
 * saving, and they read results back from tbl_main through rows().
 */
package com.dorraria.leftright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends AppTestBase {

	/** Saves an MCS survey through the form; with a recommendation, goes on to the recommender. */
	static void saveSurvey(String firstName, boolean withRecommendation) throws Exception {
		// Each call starts a fresh form from the start-survey button, so every call adds one new
		// record.
		MainActivity form = FormTest.open(R.id.btn_startSurvey);
		FormTest.fillMcs(form, "juan@example.com");
		((android.widget.EditText) form.findViewById(R.id.txtFirstname)).setText(firstName);
		form.findViewById(R.id.imgbtnSave).performClick();
		if (!withRecommendation) {
			// Declining at the dialog ends the save with no recommender, so the record has no
			// recommendation input.
			answer(DialogInterface.BUTTON_NEGATIVE);
			return;
		}
		answer(DialogInterface.BUTTON_POSITIVE);
		// After the positive answer, the recommender is taken as the MainActivity that the form
		// starts next.
		MainActivity recommender = follow(form, MainActivity.class);
		FormTest.type(recommender, R.id.txtSmartTV, "3");
		recommender.findViewById(R.id.chkBrowsing).performClick();
		((Spinner) recommender.findViewById(R.id.spnAtHome)).setSelection(4);
		recommender.findViewById(R.id.chkResidential).performClick();
		((TabHost) recommender.findViewById(android.R.id.tabhost)).setCurrentTab(5);
		recommender.findViewById(R.id.imgbtnSave).performClick();
		// The recommender's save needs its own dialog answer before the record is complete.
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	static RespondentsActivity viewer() {
		// Each call goes back to the hub and opens a new viewer, so the viewer shows whatever the
		// database holds at that moment.
		StatActivity hub = continueToHub();
		hub.findViewById(R.id.btn_viewRespondents).performClick();
		return follow(hub, RespondentsActivity.class);
	}

	/**
	 * Returns the displayed text as a String, so assertions compare plain strings.
	 */
	static String text(RespondentsActivity viewer, int id) {
		return ((android.widget.TextView) viewer.findViewById(id)).getText().toString();
	}

	@Test
	public void browsesRecordsWithTheirRecommendations() throws Exception {
		hub();
		saveSurvey("Ana", false);
		saveSurvey("Ben", true);
		saveSurvey("Cora", false);
		RespondentsActivity viewer = viewer();

		// The viewer opens on the newest record, so with three saves it shows record 3 and the
		// right arrow is off.
		assertEquals("Record No. 3", text(viewer, R.id.txtRecordNo));
		assertEquals("CORA", text(viewer, R.id.txtFirstname));
		assertTrue(viewer.findViewById(R.id.imgbtn_left).isEnabled());
		assertFalse(viewer.findViewById(R.id.imgbtn_right).isEnabled());

		viewer.findViewById(R.id.imgbtn_left).performClick();
		assertEquals("Record No. 2", text(viewer, R.id.txtRecordNo));
		assertEquals(Arrays.asList("BEN", "3", "Yes", "4", "Yes", "No"), Arrays.asList(text(viewer, R.id.txtFirstname),
				text(viewer, R.id.txtSmartTV), text(viewer, R.id.txtBrowsing), text(viewer, R.id.txtAtHome),
				text(viewer, R.id.txtResidential), text(viewer, R.id.txtBusiness)));
		// 3 devices x browsing x 4 hours = 1.28, residential: three plans
		assertEquals("Ultera Plan 1299", text(viewer, R.id.lblRecommend3));
		// Three plans fill rows one to three, so row 4 stays hidden.
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.linRecommend3).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.linRecommend4).getVisibility());

		viewer.findViewById(R.id.imgbtn_left).performClick();
		assertEquals("ANA", text(viewer, R.id.txtFirstname));
		assertEquals("Telpad Plan 600", text(viewer, R.id.lblRecommend1));
		assertEquals(View.GONE, viewer.findViewById(R.id.linRecommend2).getVisibility());
		// At the first record only the right arrow is enabled.
		assertFalse(viewer.findViewById(R.id.imgbtn_left).isEnabled());
		assertTrue(viewer.findViewById(R.id.imgbtn_right).isEnabled());

		viewer.findViewById(R.id.imgbtn_right).performClick();
		assertEquals("BEN", text(viewer, R.id.txtFirstname));
	}

	@Test
	public void editsUpdateTheViewedRecord() throws Exception {
		hub();
		saveSurvey("Ana", false);
		saveSurvey("Ben", true);
		// The survey date and location of Ben's row are captured before any edit, so the final
		// check can show that edits keep them.
		String[] kept = rows("SELECT date_survey, latitude, longitude FROM tbl_main WHERE _id = 2").get(0).toArray(new String[0]);

		RespondentsActivity viewer = viewer();
		// The viewer opens on the last record, Ben (_id 2), so the edit applies to that row.
		viewer.findViewById(R.id.btnEdit).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		MainActivity survey = follow(viewer, MainActivity.class);
		assertEquals("BEN", FormTest.text(survey, R.id.txtFirstname));
		// The spinner positions come back from the stored record, including the at-home choice of
		// 4 set in the recommender.
		assertEquals(4, ((Spinner) survey.findViewById(R.id.spn_household)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) survey.findViewById(R.id.spn_applyService)).getSelectedItemPosition());
		assertEquals(4, ((Spinner) survey.findViewById(R.id.spnAtHome)).getSelectedItemPosition());
		((android.widget.EditText) survey.findViewById(R.id.txtFirstname)).setText("Benito");
		survey.findViewById(R.id.imgbtnSave).performClick();
		// The message confirms an update in place, not a new save.
		assertEquals("Survey updated!", FormTest.dialogMessage());

		viewer = viewer();
		viewer.findViewById(R.id.btnEditRecommender).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		MainActivity recommender = follow(viewer, MainActivity.class);
		assertEquals("3", FormTest.text(recommender, R.id.txtSmartTV));
		((android.widget.EditText) recommender.findViewById(R.id.txtSmartTV)).setText("5");
		((TabHost) recommender.findViewById(android.R.id.tabhost)).setCurrentTab(5);
		recommender.findViewById(R.id.imgbtnSave).performClick();
		assertEquals("Recommendation updated!", FormTest.dialogMessage());

		// Only the first name and smart TV count change; the mcs and irecommender flags stay 1.
		assertEquals(Arrays.asList(Arrays.asList("BENITO", "5", "1", "1", kept[0], kept[1], kept[2])),
				rows("SELECT name_first, smart_tv, mcs, irecommender, date_survey, latitude, longitude FROM tbl_main WHERE _id = 2"));
		// Neither edit inserts a row, so the table still holds the two saved surveys.
		assertEquals(2, rows("SELECT * FROM tbl_main").size());
	}
}
