/*
 * Static helpers for alert and confirm dialogs, date strings built from the current Calendar, and
 * number parse checks. confirmAlertMessage stores its context in the static myContext, which its
 * Yes handler reads, so a later call changes the context used by an earlier dialog that is still
 * open.
 */
package com.dorraria.mobileIt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Calendar;

public class common
{
	
	static Context myContext;
	static Object myObject;
	
	public static void alertMessage(Context context,String str_title, String str_message)
	{
	
		// The Yes button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(context)
		.setTitle(str_title)
		.setMessage(str_message)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton(android.R.string.yes, null)
		.show();
	}
	
	public static void confirmAlertMessage(Context context, final String str_title, String str_message,
			final String str_alert_message)
	{
		myContext = context;
		new AlertDialog.Builder(myContext)
		.setTitle(str_title)
		.setMessage(str_message)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		    // On Yes, shows a short toast and then a second alert with the same title and
		    // str_alert_message.
		    public void onClick(DialogInterface dialog, int whichButton) {
		   
		       Toast.makeText(myContext, "Yaay", Toast.LENGTH_SHORT).show();
		       alertMessage(myContext,str_title,str_alert_message);
		    }})
		 .setNegativeButton(android.R.string.no, null).show();	
		return;	
	}
	
	public static String getDateToday()
	{
		String str_date = "";
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence +1; "%2s" pads with a space, which replace turns
		// into 0, so 3 becomes "03".
		String str_month = String.format("%2s", String.valueOf(calendar.get(Calendar.MONTH)+1)).replace(' ', '0');
		String str_day = String.format("%2s", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))).replace(' ', '0');
		// Gives year-month-day with hyphens.
		str_date = String.valueOf(calendar.get(Calendar.YEAR)) + "-" +
				str_month  + "-" +
				str_day;
		return str_date;
	}

	public static String getDateTimestamp()
	{
		String str_date = "";
		Calendar calendar = Calendar.getInstance();
		String str_month = String.format("%2s", String.valueOf(calendar.get(Calendar.MONTH)+1)).replace(' ', '0');
		String str_day = String.format("%2s", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))).replace(' ', '0');
		String str_hour = String.format("%2s", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))).replace(' ', '0');
		String str_min = String.format("%2s", String.valueOf(calendar.get(Calendar.MINUTE))).replace(' ', '0');
		String str_sec = String.format("%2s", String.valueOf(calendar.get(Calendar.SECOND))).replace(' ', '0');
		// Fields are joined with no separators and a 24-hour hour, so a four-digit year gives 14
		// characters.
		str_date = String.valueOf(calendar.get(Calendar.YEAR)) +  
			str_month  + 
				str_day  + 
					str_hour  + 
					  str_min  + 
						str_sec;
		return str_date;
	}	
	public static boolean isNumeric(String str) {
    try {
            // Accepts decimals and exponents such as "1e3"; a null argument throws
            // NullPointerException, which this catch does not handle.
            Double.parseDouble(str);
    } catch (NumberFormatException nfe) {
            return false;
    }
    return true;
}
	
	public static boolean isInteger( String input ) {
		try {
			// Only values within int range pass, so "3000000000" returns false.
			Integer.parseInt( input );
			return true;
		}
		catch( NumberFormatException e) {
			return false;
		}
	}
	
	
}
