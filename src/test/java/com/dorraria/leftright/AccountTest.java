/*
 * Drives account activation under Robolectric, from the splash screen. One case checks that Agree
 * closes the disclaimer and leaves the splash open; the other two tap Activate against the server
 * that startServer opens. For surveyor1 the account row and the hub it opens are checked; for
 * stranger, the alert, the cleared name and an empty tbl_account.
 */
package com.dorraria.leftright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.mobileIt.common;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

	@Test
	public void disclaimerClosesOnAgree() {
		Splash splash = launch();
		splash.findViewById(R.id.btn_disclaimer).performClick();
		DisclaimerActivity disclaimer = follow(splash, DisclaimerActivity.class);

		disclaimer.findViewById(R.id.btn_agree).performClick();

		assertTrue(disclaimer.isFinishing());
		// The splash stays, so closing the disclaimer returns to it.
		assertFalse(splash.isFinishing());
	}

	private ActivatorActivity activate(String user) throws Exception {
		// The server must be up before the tap, because the post goes out at once.
		startServer();
		Splash splash = launch();
		splash.findViewById(R.id.btn_activate).performClick();
		// Tapping Activate closes the splash, so activation never returns to it.
		assertTrue(splash.isFinishing());
		final ActivatorActivity activator = follow(splash, ActivatorActivity.class);
		((EditText) activator.findViewById(R.id.txtUsername)).setText(user);
		activator.findViewById(R.id.btn_activate).performClick();
		// Ends when the activity finishes (accepted) or the alert has text (refused), or after
		// waitUntil's 20 seconds.
		waitUntil(() -> activator.isFinishing()
				|| ((TextView) activator.findViewById(R.id.txt_logAlert)).length() > 0);
		return activator;
	}

	@Test
	public void knownUserIsStoredAndOpensTheHub() throws Exception {
		ActivatorActivity activator = activate("surveyor1");

		// CEBU is the province in the server's reply; the form never asks for it.
		assertEquals(Collections.singletonList(Arrays.asList("surveyor1", common.getDateToday(), "CEBU")),
				rows("SELECT account_user, account_date, province FROM tbl_account"));
		StatActivity hub = follow(activator, StatActivity.class);
		assertEquals(common.getDateToday(), ((TextView) hub.findViewById(R.id.txtDate)).getText().toString());
		// With no saved surveys the upload button shows 0, and neither it nor View respondents
		// starts a screen.
		assertEquals("0", ((TextView) hub.findViewById(R.id.btnUpload)).getText().toString());
		hub.findViewById(R.id.btn_viewRespondents).performClick();
		hub.findViewById(R.id.btnUpload).performClick();
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void unknownUserIsToldAndNothingIsStored() throws Exception {
		ActivatorActivity activator = activate("stranger");

		assertEquals("Invalid user account", ((TextView) activator.findViewById(R.id.txt_logAlert)).getText().toString());
		assertEquals("", ((EditText) activator.findViewById(R.id.txtUsername)).getText().toString());
		assertTrue(rows("SELECT * FROM tbl_account").isEmpty());
		// A refused name starts no screen.
		assertNull(shadowOf(activator).getNextStartedActivity());
	}
}
