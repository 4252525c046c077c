package com.dorraria.leftright;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dorraria.mobileIt.common;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobileit.StandInServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers shared by the tests: following the app from screen to screen, the stand-in, the database. */
public abstract class AppTestBase {
	protected StandInServer server;
	protected Path uploads;

	/** The stand-in server on 127.0.0.1:443, which the JVM settings name survey.example. */
	protected void startServer() throws Exception {
		// A new file name on each run, so one test's uploads never show in another's; a refusal
		// must leave no file at all.
		uploads = Paths.get(System.getProperty("java.io.tmpdir"), "uploads-" + System.nanoTime() + ".jsonl");
		server = new StandInServer(Paths.get("stubs/survey.example.p12"), Paths.get("stubs/accounts.txt"), uploads, 443);
	}

	@After
	public void stopServer() {
		// Only tests that called startServer have a server to stop.
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the app as the launcher does. */
	protected static Splash launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
		return Robolectric.buildActivity(Splash.class, intent).setup().get();
	}

	/** A first start, an account activated for CEBU, a second start and Continue: the hub. */
	protected static StatActivity hub() {
		// The first launch copies the database in, so the account row can then be inserted; the
		// next start, with an account present, offers Continue.
		launch();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO tbl_account VALUES (?, ?, ?)", new Object[] { "surveyor1", common.getDateToday(), "CEBU" });
		db.close();
		return continueToHub();
	}

	/** A later start, and Continue: the hub as it then stands. */
	protected static StatActivity continueToHub() {
		Splash splash = launch();
		splash.findViewById(R.id.btn_continue).performClick();
		return follow(splash, StatActivity.class);
	}

	/** The screen that {@code from} started last, which must be of class {@code to}, brought up. */
	protected static <T extends Activity> T follow(Activity from, Class<T> to) {
		// getNextStartedActivity takes the intent off the queue, so a second call gives the next
		// one or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		// Window focus is given so the screen behaves as the one in front.
		return Robolectric.buildActivity(to, next).setup().windowFocusChanged(true).get();
	}

	/** Taps a button of the dialog on screen. */
	protected static void answer(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		// Idling the main looper lets the click's handlers, and any screen they start, run before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as background work finishes. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 s without failing, leaving the caller's assertions to report the
		// state. Each 20 ms pause lets background tasks post their results.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The file that the app's DbMain works on. */
	protected static String databasePath() {
		return RuntimeEnvironment.getApplication().getDatabasePath("leftright.db3").getPath();
	}

	/** Runs one query on the app's database file and returns the rows, a column list each. */
	protected static List<List<String>> rows(String sql, String... args) {
		// Read-only, and closed in the finally even when the query throws; the cursor closes
		// first. Every column comes back as text.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath(), null, SQLiteDatabase.OPEN_READONLY);
		List<List<String>> rows = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				List<String> row = new ArrayList<>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.add(c.getString(i));
				}
				rows.add(row);
			}
		} finally {
			db.close();
		}
		return rows;
	}
}
