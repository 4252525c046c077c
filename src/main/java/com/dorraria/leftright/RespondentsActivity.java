/*
 * Shows one survey respondent record at a time from the local database, lets the user step between
 * records with left and right arrow buttons, and turns the shown values into a score that picks up
 * to ten product recommendations. onCreate binds every view, wires the listeners and draws the
 * starting record. Each arrow click changes active_record, then renderSurveyForm re-reads that
 * record and hands its computed score to Recommend. The two edit buttons ask for confirmation,
 * then pass the current record number to MainActivity and close this screen. The enable and
 * disable helpers keep the arrows' enabled state and icons in step with active_record.
 */
package com.dorraria.leftright;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorraria.database.DbMain;

/**
 * Keeps its view references as fields so renderSurveyForm and Recommend can refill the same views
 * on every navigation step.
 */
public class RespondentsActivity extends Activity {

	Context myContext;
	/**
	 * Number of records, read from the RESPONDENTS_COUNT extra; stays 0 when the activity starts
	 * without extras, and getInt also yields 0 when the key is absent.
	 */
	Integer respondent_count = 0;
	/**
	 * 1-based number of the record on screen; it goes to DbMain.getMain as a string, is shown as
	 * "Record No. N" and is sent as ACTIVE_RECORD when editing. Both counters are Integer objects,
	 * so the right arrow compares them with equals, since == between two Integers compares
	 * references.
	 */
	Integer active_record = 1;
	TextView 
	txtFirstname,txtMiddlename,txtLastname, 
	txtRecordNo,txtDate,txtLatitude,txtLongitude,txtHousehold,txtApplyService,txtRemarks,txtAddress1,txtAddress2,txtProvince,txtMunicity,txtBarangay,
	txtMobile,txtPhone,txtEmail,
	txtLandline_service,txtLandline_provider,txtMobile_service,txtMobile_provider,txtInternet_service,txtInternet_provider,txtLockinPeriod,txtCabletv_service,txtCabletv_provider,txtOther_service,txtOther_provider,
	txtSmartTV,txtPC,txtLaptop,txtTablet,txtSmartPhone,txtSecurityCamera,txtOthers,
	txtEmailActivity,txtBrowsing,txtSocialMedia,txtDownloading,txtVideoStreaming,txtMusicStreaming,txtGaming,
	txtAtHome,txtAway,txtResidential,txtBusiness,
	lblRecommend1,lblRecommend2,lblRecommend3,lblRecommend4,lblRecommend5,lblRecommend6,lblRecommend7,lblRecommend8,lblRecommend9,lblRecommend10,
	txtRecommend1,txtRecommend2,txtRecommend3,txtRecommend4,txtRecommend5,txtRecommend6,txtRecommend7,txtRecommend8,txtRecommend9,txtRecommend10;
		

	/**
	 * Navigation arrows; the enable and disable helpers below switch their enabled state and icon
	 * together.
	 */
	ImageButton imgbtn_left, imgbtn_right;
	Button btnEdit,btnEditRecommender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_respondents);

		myContext = this; // now we can use myContext in any callbacks or
		// listeners
		
		Bundle extras = getIntent().getExtras();
		// Starts on the last record: with RESPONDENTS_COUNT 7 the screen opens at record 7.
		// Without extras the defaults stay at count 0 and record 1.
		if(extras != null){
			respondent_count=extras.getInt("RESPONDENTS_COUNT");
		    active_record = respondent_count;
	     }
		
		// Every lookup must finish before renderSurveyForm at the end of onCreate, which writes
		// into all of these fields.
		txtFirstname = (TextView) findViewById(R.id.txtFirstname);
		txtMiddlename = (TextView) findViewById(R.id.txtMiddlename);
		txtLastname = (TextView) findViewById(R.id.txtLastname);
		txtRecordNo= (TextView) findViewById(R.id.txtRecordNo);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtLatitude = (TextView) findViewById(R.id.txtLatitude);
		txtLongitude = (TextView) findViewById(R.id.txtLongitude);
		txtHousehold = (TextView) findViewById(R.id.txtHousehold);
		txtApplyService = (TextView) findViewById(R.id.txtApplyService);
		txtRemarks = (TextView) findViewById(R.id.txtRemarks);
		txtAddress1 = (TextView) findViewById(R.id.txtAddress1);
		txtAddress2 = (TextView) findViewById(R.id.txtAddress2);
		txtProvince = (TextView) findViewById(R.id.txtProvince);
		txtMunicity = (TextView) findViewById(R.id.txtMunicity);
		txtBarangay = (TextView) findViewById(R.id.txtBarangay);
		
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtEmail = (TextView) findViewById(R.id.txtEmail);

		
		txtLandline_service = (TextView) findViewById(R.id.txtLandline_service);
		txtLandline_provider = (TextView) findViewById(R.id.txtLandline_provider);
		txtMobile_service = (TextView) findViewById(R.id.txtMobile_service);
		txtMobile_provider = (TextView) findViewById(R.id.txtMobile_provider);
		txtInternet_service = (TextView) findViewById(R.id.txtInternet_service);
		txtInternet_provider = (TextView) findViewById(R.id.txtInternet_provider);
		txtLockinPeriod = (TextView) findViewById(R.id.txtLockinPeriod);
		txtCabletv_service = (TextView) findViewById(R.id.txtCabletv_service);
		txtCabletv_provider = (TextView) findViewById(R.id.txtCabletv_provider);
		txtOther_service = (TextView) findViewById(R.id.txtOther_service);
		txtOther_provider = (TextView) findViewById(R.id.txtOther_provider);

		txtSmartTV = (TextView) findViewById(R.id.txtSmartTV);
		txtPC = (TextView) findViewById(R.id.txtPC);
		txtLaptop = (TextView) findViewById(R.id.txtLaptop);
		txtTablet = (TextView) findViewById(R.id.txtTablet);
		txtSmartPhone = (TextView) findViewById(R.id.txtSmartPhone);
		txtSecurityCamera = (TextView) findViewById(R.id.txtSecurityCamera);
		txtOthers = (TextView) findViewById(R.id.txtOthers);
		
		txtEmailActivity = (TextView) findViewById(R.id.txtEmailActivity);
		txtBrowsing = (TextView) findViewById(R.id.txtBrowsing);
		txtSocialMedia = (TextView) findViewById(R.id.txtSocialMedia);
		txtDownloading = (TextView) findViewById(R.id.txtDownloading);
		txtVideoStreaming = (TextView) findViewById(R.id.txtVideoStreaming);
		txtMusicStreaming = (TextView) findViewById(R.id.txtMusicStreaming);
		txtGaming = (TextView) findViewById(R.id.txtGaming);

		
		txtAtHome = (TextView) findViewById(R.id.txtAtHome);
		txtAway = (TextView) findViewById(R.id.txtAway);
		txtResidential = (TextView) findViewById(R.id.txtResidential);
		txtBusiness = (TextView) findViewById(R.id.txtBusiness);

		// Recommend fills these ten label and value pairs in row order and shows or hides their
		// enclosing rows linRecommend1 to linRecommend10.
		lblRecommend1 = (TextView) findViewById(R.id.lblRecommend1);
		lblRecommend2 = (TextView) findViewById(R.id.lblRecommend2);
		lblRecommend3 = (TextView) findViewById(R.id.lblRecommend3);
		lblRecommend4 = (TextView) findViewById(R.id.lblRecommend4);
		lblRecommend5 = (TextView) findViewById(R.id.lblRecommend5);
		lblRecommend6 = (TextView) findViewById(R.id.lblRecommend6);
		lblRecommend7 = (TextView) findViewById(R.id.lblRecommend7);
		lblRecommend8 = (TextView) findViewById(R.id.lblRecommend8);
		lblRecommend9 = (TextView) findViewById(R.id.lblRecommend9);
		lblRecommend10 = (TextView) findViewById(R.id.lblRecommend10);
		
		txtRecommend1 = (TextView) findViewById(R.id.txtRecommend1);
		txtRecommend2 = (TextView) findViewById(R.id.txtRecommend2);
		txtRecommend3 = (TextView) findViewById(R.id.txtRecommend3);
		txtRecommend4 = (TextView) findViewById(R.id.txtRecommend4);
		txtRecommend5 = (TextView) findViewById(R.id.txtRecommend5);
		txtRecommend6 = (TextView) findViewById(R.id.txtRecommend6);
		txtRecommend7 = (TextView) findViewById(R.id.txtRecommend7);
		txtRecommend8 = (TextView) findViewById(R.id.txtRecommend8);
		txtRecommend9 = (TextView) findViewById(R.id.txtRecommend9);
		txtRecommend10 = (TextView) findViewById(R.id.txtRecommend10);
		
		
		imgbtn_left = (ImageButton) findViewById(R.id.imgbtn_left);
		imgbtn_right = (ImageButton) findViewById(R.id.imgbtn_right);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEditRecommender = (Button) findViewById(R.id.btnEditRecommender);
		

		// Next record: the counter moves first so renderSurveyForm loads the new record. Left is
		// re-enabled without a check because the record after the increment is at least 2.
		imgbtn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				active_record++;
				
				enableLeft();
				
				renderSurveyForm();
				

				// Example: with 5 records, stepping from 4 to 5 makes active_record equal
				// respondent_count, so the right arrow is disabled and no click can pass the last
				// record.
				if (active_record.equals(respondent_count)) {
					disableRight();
				}

			}

		});

		// Previous record, mirroring the right arrow: left is disabled once record 1 is reached,
		// so this button never takes the counter below 1.
		imgbtn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				active_record--;
			
				enableRight();
				
				renderSurveyForm();
				

				// An Integer compared with an int literal is unboxed, so this is a numeric
				// comparison.
				if (active_record == 1) {
					disableLeft();
				}

			}

		});
		
		// Asks for confirmation, then opens MainActivity with the current record number and SYSTEM
		// set to "MCS". The negative button has no listener, so choosing no only dismisses the
		// dialog.
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    new AlertDialog.Builder(myContext)
			       .setTitle("MCS")
			       .setMessage("Edit current survey sheet?")
			       .setIcon(android.R.drawable.ic_dialog_alert)
			       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int whichButton) {
			        	    Intent openActivity = new Intent(myContext, MainActivity.class);
			        	    openActivity.putExtra("ACTIVE_RECORD", active_record);
			        	    openActivity.putExtra("SYSTEM", "MCS");
			        		// Calling finish() after startActivity drops this screen from the back
			        		// stack, so backing out of MainActivity does not return here.
			        		startActivity(openActivity);
			        		finish();				        	   				      
			           }
			       })
			       .setNegativeButton(android.R.string.no, null).show();			
			}
		
		});
		
		// Same flow as btnEdit, differing only in the dialog text and the SYSTEM extra value
		// "IRECOMMENDER".
		btnEditRecommender.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    new AlertDialog.Builder(myContext)
			       .setTitle("IRECOMMENDER")
			       .setMessage("Edit current recommendation sheet?")
			       .setIcon(android.R.drawable.ic_dialog_alert)
			       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int whichButton) {			           
			        	    Intent openActivity = new Intent(myContext, MainActivity.class);
			        	    openActivity.putExtra("ACTIVE_RECORD", active_record);
			        	    openActivity.putExtra("SYSTEM", "IRECOMMENDER");
			        		startActivity(openActivity);
			        		finish();				        	   				      
			           }
			       })
			       .setNegativeButton(android.R.string.no, null).show();				
			}
		
		});
		
		// Draws the starting record once views and listeners are ready; onResume sets the arrow
		// state afterwards.
		renderSurveyForm();

	}
	
		
	/**
	 * Loads the record numbered active_record and copies its columns into the form, then derives a
	 * score from the displayed text and passes it to Recommend. The score is read back from the
	 * TextViews, so the copying loop must run first.
	 */
	private void renderSurveyForm(){
	
	        DbMain dataResult = new DbMain(myContext);
			dataResult.openDataBase();
			
			// If the cursor has no rows the loop is skipped and the views keep their earlier text,
			// and the score below is then computed from that text. With several rows, the last
			// row's values remain.
			Cursor c = dataResult.getMain(String.valueOf(active_record));
			c.moveToFirst();

			while (c.isAfterLast() == false) {
			
				txtDate.setText(c.getString(c.getColumnIndex("date_survey")));
				txtLatitude.setText(c.getString(c.getColumnIndex("latitude")));
				txtLongitude.setText(c.getString(c.getColumnIndex("longitude")));
				
				txtFirstname.setText(c.getString(c.getColumnIndex("name_first")));
				txtMiddlename.setText(c.getString(c.getColumnIndex("name_middle")));
				txtLastname.setText(c.getString(c.getColumnIndex("name_last")));
				
				txtHousehold.setText(c.getString(c.getColumnIndex("household")));
				txtApplyService.setText(c.getString(c.getColumnIndex("apply_service")));
				txtRemarks.setText(c.getString(c.getColumnIndex("remarks")));
				
				txtAddress1.setText(c.getString(c.getColumnIndex("address1")));
				txtAddress2.setText(c.getString(c.getColumnIndex("address2")));
				txtProvince.setText(c.getString(c.getColumnIndex("province")));
				txtMunicity.setText(c.getString(c.getColumnIndex("municity")));
				txtBarangay.setText(c.getString(c.getColumnIndex("barangay")));
				
				txtMobile.setText(c.getString(c.getColumnIndex("contact_mobile")));
				txtPhone.setText(c.getString(c.getColumnIndex("contact_phone")));
				txtEmail.setText(c.getString(c.getColumnIndex("contact_email")));
				
				txtLandline_service.setText(c.getString(c.getColumnIndex("landline_service")));
				txtLandline_provider.setText(c.getString(c.getColumnIndex("landline_provider")));
				
				txtMobile_service.setText(c.getString(c.getColumnIndex("mobile_service")));
				txtMobile_provider.setText(c.getString(c.getColumnIndex("mobile_provider")));
				
				txtInternet_service.setText(c.getString(c.getColumnIndex("internet_service")));
				txtInternet_provider.setText(c.getString(c.getColumnIndex("internet_provider")));
		
				txtLockinPeriod.setText(c.getString(c.getColumnIndex("lockin_period")));
				
				txtCabletv_service.setText(c.getString(c.getColumnIndex("cabletv_service")));
				txtCabletv_provider.setText(c.getString(c.getColumnIndex("cabletv_provider")));
				
				txtOther_service.setText(c.getString(c.getColumnIndex("other_service")));
				txtOther_provider.setText(c.getString(c.getColumnIndex("other_provider")));
				
				txtSmartTV.setText(c.getString(c.getColumnIndex("smart_tv")));
				txtPC.setText(c.getString(c.getColumnIndex("pc")));
				txtLaptop.setText(c.getString(c.getColumnIndex("laptop")));
				txtTablet.setText(c.getString(c.getColumnIndex("tablet")));
				txtSmartPhone.setText(c.getString(c.getColumnIndex("smart_phone")));
				txtSecurityCamera.setText(c.getString(c.getColumnIndex("security_camera")));
				txtOthers.setText(c.getString(c.getColumnIndex("other_device")));
	
				// An activity flag shows No only for the string "0" and Yes for any other value.
				// The column must not be null, because equalsIgnoreCase is called on it.
				txtEmailActivity.setText((c.getString(c.getColumnIndex("email")).equalsIgnoreCase("0")) ? "No":"Yes");
				txtBrowsing.setText((c.getString(c.getColumnIndex("browsing")).equalsIgnoreCase("0")) ? "No":"Yes");
				txtSocialMedia.setText((c.getString(c.getColumnIndex("social_media")).equalsIgnoreCase("0")) ? "No":"Yes");
				txtDownloading.setText((c.getString(c.getColumnIndex("downloading")).equalsIgnoreCase("0")) ? "No":"Yes");
				txtVideoStreaming.setText((c.getString(c.getColumnIndex("video_streaming")).equalsIgnoreCase("0")) ? "No":"Yes");
				txtMusicStreaming.setText((c.getString(c.getColumnIndex("music_streaming")).equalsIgnoreCase("0")) ? "No":"Yes");
				txtGaming.setText((c.getString(c.getColumnIndex("gaming")).equalsIgnoreCase("0")) ? "No":"Yes");
				
				txtAtHome.setText(c.getString(c.getColumnIndex("at_home")));
				txtAway.setText(c.getString(c.getColumnIndex("away")));
				txtResidential.setText((c.getString(c.getColumnIndex("residential")).equalsIgnoreCase("0"))? "No" : "Yes");
				txtBusiness.setText((c.getString(c.getColumnIndex("business")).equalsIgnoreCase("0")) ? "No" : "Yes");

				c.moveToNext();
			}
			// Cursor and database are closed before scoring, because Recommend opens its own
			// DbMain.
			c.close();
			dataResult.close();
			txtRecordNo.setText("Record No. " + active_record);
	
			// Sum of the seven device counts. Each TextView must hold an integer string, or
			// Integer.valueOf throws NumberFormatException. The int sum is widened to double.
			double dblDevice = Integer.valueOf(txtSmartTV.getText().toString()) + Integer.valueOf(txtPC.getText().toString()) 
					+ Integer.valueOf(txtLaptop.getText().toString()) + Integer.valueOf(txtTablet.getText().toString())
					+ Integer.valueOf(txtSmartPhone.getText().toString())
					+ Integer.valueOf(txtSecurityCamera.getText().toString()) + Integer.valueOf(txtOthers.getText().toString());

			// Each Yes flag adds its fixed weight and each No adds 0. Example: browsing and social
			// media Yes, the rest No, gives 0.106573333 + 0.0458 = 0.152373333.
			double dblActivities = Checkbox_Value(txtEmailActivity.getText().toString(), 0.003503183)
					+ Checkbox_Value(txtBrowsing.getText().toString(),0.106573333)
					+ Checkbox_Value(txtSocialMedia.getText().toString(),0.045800000)
					+ Checkbox_Value(txtDownloading.getText().toString(),0.005773333)
					+ Checkbox_Value(txtVideoStreaming.getText().toString(),0.017600000)
					+ Checkbox_Value(txtMusicStreaming.getText().toString(),0.005703333)
					+ Checkbox_Value(txtGaming.getText().toString(),0.000500000);
			
			// Score = devices × activity weight × at_home value. Continuing the example with 4
			// devices and at_home 5 gives 4 × 0.152373333 × 5 ≈ 3.0475. A zero in any factor gives
			// a score of 0, and at_home must parse as a number.
			double dblTotal = dblDevice * dblActivities * Double.valueOf(txtAtHome.getText().toString());
			/*recommend*/
			
			boolean booResidential = (txtResidential.getText().toString().equalsIgnoreCase("YES")) ? true : false;
			// Like booResidential, this compares with "YES" ignoring case, which matches the Yes
			// text the loop above writes.
			boolean booBusiness = (txtBusiness.getText().toString().equalsIgnoreCase("YES")) ? true : false;
			
			Recommend(dblTotal,booResidential,booBusiness);
			
				
	}
	
	/**
	 * Maps the Yes/No text from renderSurveyForm to a weight: value for Yes in any letter case, 0
	 * for anything else, including an empty string.
	 */
	private double Checkbox_Value(String strYesNo, double value){
		return  (strYesNo.equalsIgnoreCase("Yes")) ? value : 0.000;
	}
	
	/**
	 * Queries tbl_product with the score and the residential and business flags. Column 0 of each
	 * row goes to a label and column 1 to a value, in cursor order. intCount counts every row, so
	 * rows past the tenth match no case and are not shown, while all ten slots stay visible.
	 */
	private void Recommend(double dblRecommendation,boolean booResidential,boolean booBusiness) {
		int intCount=0;
		DbMain dataResult = new DbMain(myContext);
		dataResult.openDataBase();
		Cursor c = dataResult.getRecomendation("tbl_product", dblRecommendation,booResidential,booBusiness);
		c.moveToFirst();
		
		while (c.isAfterLast() == false) {
			// Pre-increment makes the first row hit case 1.
			switch(++intCount){
			case 1:
				  lblRecommend1.setText(c.getString(0));
				  txtRecommend1.setText(c.getString(1));
				  break;
				  
		    case 2:
		    	lblRecommend2.setText(c.getString(0));
		    	txtRecommend2.setText(c.getString(1));
				  break;
		    	
		    case 3:
		    	lblRecommend3.setText(c.getString(0));
				txtRecommend3.setText(c.getString(1));
				  break;
		    	
		    case 4:
		    	lblRecommend4.setText(c.getString(0));
				txtRecommend4.setText(c.getString(1));
				  break;
		    	
		    case 5:
		    	lblRecommend5.setText(c.getString(0));
				txtRecommend5.setText(c.getString(1));
				  break;
		    	
		    case 6:
		    	lblRecommend6.setText(c.getString(0));
				txtRecommend6.setText(c.getString(1));
				  break;
		    	
		    case 7:
		    	lblRecommend7.setText(c.getString(0));
				txtRecommend7.setText(c.getString(1));
				  break;
				  
		    case 8:
		    	lblRecommend8.setText(c.getString(0));
				txtRecommend8.setText(c.getString(1));
				  break;
				  
		    case 9:
		    	lblRecommend9.setText(c.getString(0));
				txtRecommend9.setText(c.getString(1));
				  break;
				  
		    case 10:
		    	lblRecommend10.setText(c.getString(0));
				txtRecommend10.setText(c.getString(1));
				  break;
				  		  
			}
			c.moveToNext();			
			
		}
		c.close();
		dataResult.close();
		// Example: with 3 rows, linRecommend1 to 3 become visible and 4 to 10 are hidden, so text
		// left in slots 4 to 10 from an earlier record is never seen. With no rows every slot is
		// hidden, while txtRecommend itself is still shown.
		findViewById(R.id.txtRecommend).setVisibility(View.VISIBLE);
		findViewById(R.id.linRecommend10).setVisibility(((intCount>=10) ? View.VISIBLE : View.GONE));
		findViewById(R.id.linRecommend9).setVisibility(((intCount>=9) ? View.VISIBLE : View.GONE));
		findViewById(R.id.linRecommend8).setVisibility(((intCount>=8) ? View.VISIBLE : View.GONE));
		findViewById(R.id.linRecommend7).setVisibility(((intCount>=7) ? View.VISIBLE : View.GONE));
		findViewById(R.id.linRecommend6).setVisibility(((intCount>=6) ? View.VISIBLE : View.GONE));
		findViewById(R.id.linRecommend5).setVisibility(((intCount>=5) ? View.VISIBLE : View.GONE));
		findViewById(R.id.linRecommend4).setVisibility(((intCount>=4) ? View.VISIBLE : View.GONE));
		findViewById(R.id.linRecommend3).setVisibility(((intCount>=3) ? View.VISIBLE : View.GONE));
		findViewById(R.id.linRecommend2).setVisibility(((intCount>=2) ? View.VISIBLE : View.GONE));
		findViewById(R.id.linRecommend1).setVisibility(((intCount<1) ? View.GONE : View.VISIBLE));
		
	}
	
	/**
	 * Resets both arrows each time the activity resumes. Right stays off because the first record
	 * shown is the last one, and left is enabled only when an earlier record exists.
	 */
	@Override
	protected void onResume() {
		disableLeft();
		disableRight();
		
		
			if (respondent_count>1){
				enableLeft();
			}
	
		super.onResume();
	}
	
	/**
	 * Finishing here destroys the activity whenever it leaves the screen, so navigation state is
	 * not kept and a later visit needs a new launch.
	 */
	@Override
	protected void onStop() {        
		finish();
		super.onStop();        
	}
	
	/**
	 * Each helper pairs the enabled flag with a matching icon: the colored drawables when enabled,
	 * the _bw variants when disabled.
	 */
	private void enableRight() {
		imgbtn_right.setEnabled(true);
		imgbtn_right.setImageDrawable(getResources().getDrawable(R.drawable.right_30));
	}
	private void enableLeft() {
		imgbtn_left.setEnabled(true);
		imgbtn_left.setImageDrawable(getResources().getDrawable(R.drawable.left_30));
	}
	private void disableRight() {
		imgbtn_right.setEnabled(false);
		imgbtn_right.setImageDrawable(getResources().getDrawable(R.drawable.right_bw_30));
	}
	private void disableLeft() {
		imgbtn_left.setEnabled(false);
		imgbtn_left.setImageDrawable(getResources().getDrawable(R.drawable.left_bw_30));
	}

}
