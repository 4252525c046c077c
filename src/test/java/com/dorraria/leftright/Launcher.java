package com.dorraria.leftright;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Not a test: the README's start command. It does the Android launcher's part, starting Splash
 * with the MAIN/LAUNCHER intent, and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppTestBase {

	/**
	 * Runs like any test but asserts nothing: it prints the first screen, its visible buttons and
	 * any dialog that is up, such as the GPS prompt.
	 */
	@Test
	public void start() {
		Splash splash = launch();
		System.out.println("Screen: " + splash.getClass().getSimpleName());
		printButtons(splash.getWindow().getDecorView());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		}
	}

	private static void printButtons(View view) {
		// A hidden or gone view is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Button) {
			System.out.println("Button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
