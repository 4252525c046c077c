/*
 * Covers what the splash screen shows on each start. The first start offers Activate and the
 * disclaimer, hides Continue, asks to enable a disabled GPS, and leaves a database at user_version
 * 6 with province rows. Once an account exists, Continue is offered instead. A version 5 file
 * found at start is replaced by a complete version 6 database.
 */
package com.dorraria.leftright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void firstStartCopiesTheDatabaseAndOffersActivationAndAsksForGps() {
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is switched off before launch so the splash shows its enable prompt.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Splash splash = launch();

		assertEquals(View.GONE, splash.findViewById(R.id.btn_continue).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_activate).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_disclaimer).getVisibility());
		AlertDialog gps = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Your GPS seems to be disabled, do you want to enable it?",
				String.valueOf(shadowOf(gps).getMessage()));
		assertEquals(Arrays.asList("6"), rows("PRAGMA user_version").get(0));
		assertTrue(rows("SELECT province FROM tbl_province").size() > 0);
	}

	@Test
	public void laterStartKeepsTheDatabaseAndOffersContinue() {
		// hub stores an account, so this launch is a later start, and that row survives it.
		hub();
		Splash splash = launch();

		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_continue).getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.btn_activate).getVisibility());
		assertEquals(Collections.singletonList(Arrays.asList("surveyor1")), rows("SELECT account_user FROM tbl_account"));
	}

	@Test
	public void startAfterAnUpdateReplacesTheOlderDatabaseWhole() {
		File file = new File(databasePath());
		file.getParentFile().mkdirs();
		// A version 5 file with a reduced tbl_main is created at the app's database path before
		// launch.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE tbl_main (_id INTEGER PRIMARY KEY, name_first TEXT)");
		old.setVersion(5);
		old.close();
		launch();

		// A sound file at version 6 with province rows shows the old one was replaced, not
		// patched.
		assertEquals(Arrays.asList("ok"), rows("PRAGMA integrity_check").get(0));
		assertEquals(Arrays.asList("6"), rows("PRAGMA user_version").get(0));
		assertTrue(rows("SELECT province FROM tbl_province").size() > 0);
	}
}
