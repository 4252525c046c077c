/*
 * Checks the rules behind the form: phone and mobile formatting as keys are typed, the progress
 * score each system gives, the product query behind recommendations, the dictionary that ignores a
 * repeat, and NumberFilter's length rules. The form cases reuse FormTest's helpers. The query case
 * calls DbMain directly after launch has set up the database file, and the filter case uses a bare
 * EditText with no screen.
 */
package com.dorraria.leftright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dorraria.database.DbMain;
import com.dorraria.mobileIt.NumberFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {

	@Test
	public void phoneAndMobileAreFormattedAsTyped() {
		MainActivity form = FormTest.open(R.id.btn_startSurvey);
		FormTest.type(form, R.id.txtPhone, "03212345678");
		// Eleven digits typed give 032 1234567: a three-digit area code is split off and the digit
		// past the limit is dropped.
		assertEquals("032 1234567", FormTest.text(form, R.id.txtPhone));
		((EditText) form.findViewById(R.id.txtPhone)).setText("");
		FormTest.type(form, R.id.txtPhone, "02a");
		// The letter is refused, but the space after 02 stays.
		assertEquals("02 ", FormTest.text(form, R.id.txtPhone));

		FormTest.type(form, R.id.txtMobile, "09171");
		EditText mobile = (EditText) form.findViewById(R.id.txtMobile);
		// Two deletes at index 4 of the formatted "0917 1" end as "091", not as "0917".
		mobile.getText().delete(4, 5);
		mobile.getText().delete(4, 5);
		assertEquals("091", FormTest.text(form, R.id.txtMobile));
	}

	private static int progress(MainActivity form) {
		return ((ProgressBar) form.findViewById(R.id.pbSurvey)).getProgress();
	}

	@Test
	public void progressScoresDifferBySystem() {
		MainActivity survey = FormTest.open(R.id.btn_startSurvey);
		// A survey starts at 25, an address adds 25 and a device count adds nothing; a recommender
		// starts at 10, a device count adds 15 and the business flag another 15.
		assertEquals(25, progress(survey));
		FormTest.type(survey, R.id.txtAddress1, "12 Rizal St");
		assertEquals(50, progress(survey));
		FormTest.type(survey, R.id.txtSmartTV, "3");
		assertEquals(50, progress(survey));

		MainActivity recommender = FormTest.open(R.id.btn_startRecomender);
		assertEquals(10, progress(recommender));
		FormTest.type(recommender, R.id.txtSmartTV, "3");
		assertEquals(25, progress(recommender));
		recommender.findViewById(R.id.chkBusiness).performClick();
		assertEquals(40, progress(recommender));
	}

	private static List<String> recommend(DbMain db, double speed, boolean residential, boolean business) {
		List<String> names = new ArrayList<String>();
		// Column 0 of each row is the product name, read in cursor order.
		Cursor c = db.getRecomendation("tbl_product", speed, residential, business);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	@Test
	public void recommendationQueryFollowsTheFlagsAndTheSpeed() {
		launch();
		DbMain db = new DbMain(RuntimeEnvironment.getApplication());
		db.openDataBase();
		// At speed 1 with both flags, four plans of different types qualify; a higher speed or a
		// cleared flag narrows the list, and at 25 nothing qualifies.
		assertEquals(Arrays.asList("DSL Plan 999", "Fibr Plan 2899", "Kaasenso Biz 1500", "Ultera Plan 1299"), recommend(db, 1, true, true));
		assertEquals(Arrays.asList("DSL Plan 1299", "Fibr Plan 2899"), recommend(db, 3.5, true, false));
		assertEquals(Arrays.asList("Fibr Biz 5000"), recommend(db, 10, false, true));
		// Even with neither flag set, a plan is returned.
		assertEquals(Arrays.asList("Telpad Plan 600"), recommend(db, 0.5, false, false));
		assertTrue(recommend(db, 25, true, true).isEmpty());

		db.includeToDictionary("prm_remarks", "remarks", "WANTS FIBER");
		// A second include of the same value adds no row.
		db.includeToDictionary("prm_remarks", "remarks", "WANTS FIBER");
		assertEquals(1, rows("SELECT * FROM prm_remarks WHERE remarks = 'WANTS FIBER'").size());
		db.close();
	}

	@Test
	public void numberFilterKeepsDigitsWithinItsLength() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		// By default the field takes three digits, so two is not OK; a fourth digit or a letter is
		// refused, leaving 123.
		NumberFilter filter = NumberFilter.register(field, RuntimeEnvironment.getApplication());
		field.setText("12");
		assertFalse(filter.isOK());
		field.setText("123");
		assertTrue(filter.isOK());
		field.setText("1234");
		field.setText("12a");
		assertEquals("123", field.getText().toString());

		// With intOtherFilterLen at 0: nine landline digits are OK and a tenth is refused, ten
		// digits starting 09 are OK, and eight are not.
		filter.intOtherFilterLen = 0;
		field.setText("021234567");
		assertTrue(filter.isOK());
		field.setText("0212345678");
		assertEquals("021234567", field.getText().toString());
		field.setText("0917123456");
		assertTrue(filter.isOK());
		field.setText("09171234");
		assertFalse(filter.isOK());
	}
}
