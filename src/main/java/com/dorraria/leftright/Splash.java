/*
 * Shows the launch screen, checks data and GPS status, makes sure the local database exists, and
 * sends the user on to the dashboard, activation or disclaimer screen. onCreate does the one-time
 * setup and binds the buttons. onResume runs after it on every return to this screen, reads the
 * stored account, and hides one of the two routing buttons.
 */
package com.dorraria.leftright;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.dorraria.database.DbMain;
import com.dorraria.ssl.ConnectionDetector;

import java.io.IOException;

public class Splash extends Activity {
	Button btn_continue, btn_activate;
	ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		cd = new ConnectionDetector(Splash.this);
		// get Internet status
		cd.isDataActive();

		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// A disabled GPS only raises a prompt; the user may decline, and the rest of setup still
		// runs.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			buildAlertMessageNoGps();
		}

		// checks the existence of database
		DbMain myDb = new DbMain(this);
		try {
			myDb.createDataBase();
		} catch (IOException e) {
			// A failed database creation is turned into an Error, so start-up stops instead of
			// going on without local storage.
			throw new Error("Unable to create database");
		}

		btn_continue = (Button) findViewById(R.id.btn_continue);
		btn_continue.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openActivity = new Intent(Splash.this, StatActivity.class);
				startActivity(openActivity);
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not land here again.
				finish();
			}
		});

		btn_activate = (Button) findViewById(R.id.btn_activate);
		btn_activate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openActivity = new Intent(Splash.this, ActivatorActivity.class);
				startActivity(openActivity);
				finish();
			}
		});

		// disclaimer
		Button btn_disclaimer = (Button) findViewById(R.id.btn_disclaimer);
		btn_disclaimer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openActivity = new Intent(Splash.this, DisclaimerActivity.class);
				// Unlike the other two buttons, this one does not finish, so Back from the
				// disclaimer returns to this screen.
				startActivity(openActivity);
			}
		});
	}

	@Override
	protected void onResume() {
		DbMain dataResult = new DbMain(this);
		dataResult.openDataBase();
		String user_account = dataResult.checkAccount();
		dataResult.close();

		// An empty account hides Continue and leaves only Activate. Any other value hides
		// Activate, so the visible button depends on whether an account is stored.
		if (user_account.equalsIgnoreCase("")) {
			btn_continue.setVisibility(View.GONE);
		} else {
			btn_activate.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * Yes opens the system location settings. No has a null listener, so it only dismisses the
	 * dialog.
	 */
	private void buildAlertMessageNoGps() {
		new AlertDialog.Builder(Splash.this).setTitle("MCS").setMessage("Your GPS seems to be disabled, do you want to enable it?").setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton(android.R.string.no, null).show();
	}
}
