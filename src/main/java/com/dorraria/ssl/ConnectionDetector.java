package com.dorraria.ssl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Reads the device's network state, and offers the network settings when there is no connection.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active; both checks below test for that
	 * first.
	 */
	private NetworkInfo activeNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivity.getActiveNetworkInfo();
	}

	/**
	 * True when the active connection is the mobile data network.
	 */
	public boolean isDataActive() {
		NetworkInfo info = activeNetwork();
		// Wi-Fi or any other network type gives false here, even when connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * True when any network is connected.
	 */
	public boolean isConnectingToInternet() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/**
	 * _context must be able to show a dialog, as an Activity does; the settings screen is started
	 * from it too, and Cancel only dismisses.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(_context)
		.setTitle("Internet settings")
		.setMessage("No internet connection. Do you want to go to the settings menu?")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				_context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		})
		.setNegativeButton("Cancel", null).show();
	}
}
