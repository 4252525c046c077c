/*
 * Fills the survey form (MainActivity) as a surveyor would and checks what it saves. open reaches
 * the form through the hub with a CEBU account already stored. type inserts one character at a
 * time, so formatting that reacts to each change sees every keystroke. pick waits until the first
 * autocomplete suggestion starts with the typed text, then chooses it with the keyboard. The cases
 * cover a full survey and the recommendation form it leads to, saves blocked by bad contacts, the
 * plans the recommender picks, and discarding an entry.
 */
package com.dorraria.leftright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorraria.mobileIt.common;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FormTest extends AppTestBase {

	/**
	 * The hub button chosen decides the form: btn_startSurvey for a survey, btn_startRecomender
	 * for a recommendation.
	 */
	static MainActivity open(int button) {
		StatActivity hub = hub();
		hub.findViewById(button).performClick();
		return follow(hub, MainActivity.class);
	}

	/** Types into a field one character at a time, as a keyboard does. */
	static void type(MainActivity form, int id, String text) {
		EditText field = (EditText) form.findViewById(id);
		for (char c : text.toCharArray()) {
			// Inserting at the cursor, or at the end when there is none, keeps the typed order
			// even after the form adds spaces.
			field.getText().insert(field.getSelectionEnd() < 0 ? field.length() : field.getSelectionEnd(), String.valueOf(c));
		}
	}

	/** Types the start of a value and picks the first suggestion, as a surveyor does. */
	static void pick(MainActivity form, int id, String start) throws InterruptedException {
		final AutoCompleteTextView field = (AutoCompleteTextView) form.findViewById(id);
		field.requestFocus();
		field.setText(start);
		// Suggestions may arrive later, so the looper is run until the first one matches the typed
		// start.
		waitUntil(() -> field.getAdapter().getCount() > 0 && field.getAdapter().getItem(0).toString().startsWith(start));
		field.showDropDown();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// DPAD_DOWN highlights the first row and ENTER picks it; each key is a down and an up
		// event, with the looper idled so the choice applies before the next key.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER }) {
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	static String text(MainActivity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	static String dialogMessage() {
		// String.valueOf turns a null message into "null" instead of throwing.
		return String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
	}

	static void fillMcs(MainActivity form, String email) throws InterruptedException {
		// The province starts at the account's CEBU and is then changed.
		assertEquals("CEBU", text(form, R.id.act_province));
		pick(form, R.id.act_province, "BOH");
		pick(form, R.id.act_municity, "PAN");
		pick(form, R.id.act_barangay, "DAN");
		type(form, R.id.txtAddress1, "12 Rizal St");
		type(form, R.id.txtAddress2, "Blk 3");
		type(form, R.id.txtFirstname, "Juan");
		type(form, R.id.txtMiddlename, "Santos");
		type(form, R.id.txtLastname, "Cruz");
		((Spinner) form.findViewById(R.id.spn_household)).setSelection(4);
		((Spinner) form.findViewById(R.id.spn_applyService)).setSelection(1);
		// Typed without spaces; the form groups them as 0917 123 4567.
		type(form, R.id.txtMobile, "09171234567");
		type(form, R.id.txtPhone, "021234567");
		type(form, R.id.txtEmail, email);
		type(form, R.id.act_mobile, "Newtel");
	}

	@Test
	public void mcsSurveyIsSavedAndOffersARecommendation() throws Exception {
		MainActivity form = open(R.id.btn_startSurvey);
		fillMcs(form, "juan@example.com");

		assertEquals("BOHOL", text(form, R.id.act_province));
		assertEquals("PANGLAO", text(form, R.id.act_municity));
		assertEquals("DANAO", text(form, R.id.act_barangay));
		// Both numbers are regrouped as typed: 4-3-4 digits for the mobile, and the area code 02
		// then the rest for the phone.
		assertEquals("0917 123 4567", text(form, R.id.txtMobile));
		assertEquals("02 1234567", text(form, R.id.txtPhone));
		// Progress reaches 100 and Save is enabled once every scored field is filled.
		assertEquals(100, ((ProgressBar) form.findViewById(R.id.pbSurvey)).getProgress());
		assertTrue(form.findViewById(R.id.imgbtnSave).isEnabled());

		form.findViewById(R.id.imgbtnSave).performClick();

		// Text is saved upper-cased and the first row gets _id 1. Household position 4 is stored
		// as 3 and apply_service position 1 as YES. A survey has mcs 1 and irecommender 0.
		assertEquals(Arrays.asList(Arrays.asList("1", "JUAN", "SANTOS", "CRUZ", "3", "YES", "BOHOL", "PANGLAO", "DANAO",
				"12 RIZAL ST", "BLK 3", "0917 123 4567", "02 1234567", "JUAN@EXAMPLE.COM", "NEWTEL", "1", "0", common.getDateToday())),
				rows("SELECT _id, name_first, name_middle, name_last, household, apply_service, province, municity, barangay, "
						+ "address1, address2, contact_mobile, contact_phone, contact_email, mobile_provider, mcs, irecommender, "
						+ "date_survey FROM tbl_main"));
		// A mobile provider not in the list before is added to it, once.
		assertEquals(1, rows("SELECT * FROM prm_mobile_provider WHERE provider = 'NEWTEL'").size());
		assertEquals("Survey Saved!\nWould you like to add recommendation for this record ?", dialogMessage());

		// Yes opens a second MainActivity with SYSTEM IRECOMMENDER, which carries over the name
		// and province.
		answer(DialogInterface.BUTTON_POSITIVE);
		MainActivity recommendation = follow(form, MainActivity.class);
		assertEquals("IRECOMMENDER", recommendation.getIntent().getStringExtra("SYSTEM"));
		assertEquals("JUAN", text(recommendation, R.id.txtFirstname));
		assertEquals("BOHOL", text(recommendation, R.id.act_province));
	}

	@Test
	public void invalidContactsBlockSave() throws Exception {
		MainActivity form = open(R.id.btn_startSurvey);
		// An address with no dot after the @ is refused.
		fillMcs(form, "juan@example");
		form.findViewById(R.id.imgbtnSave).performClick();
		assertEquals("Invalid Email", dialogMessage());

		((EditText) form.findViewById(R.id.txtEmail)).setText("");
		((EditText) form.findViewById(R.id.txtMobile)).setText("0917 12");
		// With the email cleared, the short mobile number is the check that fails, so an empty
		// email does not block the save.
		form.findViewById(R.id.imgbtnSave).performClick();
		assertEquals("Invalid Mobile Number", dialogMessage());
		// Neither refused save stored a row.
		assertTrue(rows("SELECT * FROM tbl_main").isEmpty());
	}

	@Test
	public void recommendationFollowsTheInputsAndIsSavedOnTheLastTab() throws Exception {
		MainActivity form = open(R.id.btn_startRecomender);
		pick(form, R.id.act_municity, "CEBU");
		pick(form, R.id.act_barangay, "LAH");
		type(form, R.id.txtAddress1, "5 Osmena Blvd");
		type(form, R.id.txtSmartTV, "2");
		type(form, R.id.txtLaptop, "1");
		// A letter in a device count is dropped, leaving the field empty.
		type(form, R.id.txtPC, "x");
		assertEquals("", text(form, R.id.txtPC));
		form.findViewById(R.id.chkBrowsing).performClick();
		((Spinner) form.findViewById(R.id.spnAtHome)).setSelection(4);
		// A spinner selection reaches its listener only after the looper runs, so it is idled
		// before the next step.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		form.findViewById(R.id.chkResidential).performClick();
		assertEquals(100, ((ProgressBar) form.findViewById(R.id.pbSurvey)).getProgress());
		// Progress is full, yet Save stays disabled until the recommendations tab has been shown.
		assertFalse(form.findViewById(R.id.imgbtnSave).isEnabled());
		((TabHost) form.findViewById(android.R.id.tabhost)).setCurrentTab(5);

		// 3 devices x browsing 0.106573333 x 4 hours = 1.28: the slowest home plan of each type at or above it
		assertEquals("DSL Plan 999", text(form, R.id.lblRecommend1));
		assertEquals("Fibr Plan 2899", text(form, R.id.lblRecommend2));
		assertEquals("Ultera Plan 1299", text(form, R.id.lblRecommend3));
		assertEquals("Up to 20 Mbps fiber for the home", text(form, R.id.txtRecommend2));
		// Three plans are shown, so the third row is visible and the fourth is gone.
		assertEquals(View.VISIBLE, form.findViewById(R.id.lin3).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.lin4).getVisibility());
		assertEquals(R.drawable.logofibr, shadowOf(((ImageView) form.findViewById(R.id.imgRecommend2)).getDrawable()).getCreatedFromResId());
		assertTrue(form.findViewById(R.id.imgbtnSave).isEnabled());
		form.findViewById(R.id.imgbtnSave).performClick();

		// Device counts are stored as typed, and pc is 0 after the refused letter. Checkboxes are
		// stored as 1 or 0 and the spinner's position 4 as 4. mcs 0 with irecommender 1 marks a
		// recommendation row.
		assertEquals(Arrays.asList(Arrays.asList("CEBU", "CEBU CITY", "LAHUG", "2", "1", "0", "1", "4", "1", "0", "0", "1")),
				rows("SELECT province, municity, barangay, smart_tv, laptop, pc, browsing, at_home, residential, business, mcs, "
						+ "irecommender FROM tbl_main"));
		// The prompt then offers the survey form for the same record.
		assertEquals("Recommendation Saved!\nWould you like to input survey for this record ?", dialogMessage());
	}

	@Test
	public void backOrCancelAsksAndDiscards() {
		MainActivity form = open(R.id.btn_startSurvey);
		type(form, R.id.txtFirstname, "Juan");
		// Back asks before discarding; Yes finishes the form.
		form.onBackPressed();
		assertEquals("Discard Survey Entry ?", dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(form.isFinishing());

		MainActivity recommender = open(R.id.btn_startRecomender);
		// The recommender's Cancel button asks in the same way.
		recommender.findViewById(R.id.imgbtnCancel).performClick();
		assertEquals("Discard Recommendation Entry ?", dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(recommender.isFinishing());
		// Nothing from either discarded form was stored.
		assertTrue(rows("SELECT * FROM tbl_main").isEmpty());
	}
}
