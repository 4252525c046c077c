/*
 * Acts as the home dashboard: it shows today's date and the number of surveys waiting to be
 * uploaded. That count is held only as the text of the upload button. onResume rewrites it each
 * time the screen becomes visible, for example after a survey or an upload finishes, and the click
 * handlers read it back. The two start buttons open the same MainActivity and differ only in the
 * SYSTEM extra they pass.
 */
package com.dorraria.leftright;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorraria.database.DbMain;
import com.dorraria.mobileIt.common;

public class StatActivity extends Activity {
	TextView txtDate;
	Button btn_viewRespondents, btn_startSurvey, btn_startRecommender, btnUpload;
	Context myContext;
	/**
	 * Public and static, so other classes can reach it. It is replaced with a new spinner dialog
	 * on every onCreate.
	 */
	public static ProgressDialog myDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stat);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		myContext = this;
		
		myDialog = new ProgressDialog(this);
		myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		myDialog.setCanceledOnTouchOutside(false);
		
		txtDate = (TextView) findViewById(R.id.txtDate);
		
		// button view Respondents
		btn_viewRespondents = (Button) findViewById(R.id.btn_viewRespondents);
		btn_viewRespondents.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The upload button's text doubles as the respondent count. A count of "0" makes
				// the click do nothing. Otherwise the text is parsed back to an int, which relies
				// on onResume having stored a number string, and passed as RESPONDENTS_COUNT.
				if(!btnUpload.getText().toString().equalsIgnoreCase("0")) {
					Intent openActivity = new Intent(StatActivity.this, RespondentsActivity.class);
					openActivity.putExtra("RESPONDENTS_COUNT", Integer.parseInt(btnUpload.getText().toString()));
					startActivity(openActivity);
				}				
			}
		});

		// button Start Survey
		btn_startSurvey = (Button) findViewById(R.id.btn_startSurvey);
		btn_startSurvey.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openActivity = new Intent(StatActivity.this, MainActivity.class);
				openActivity.putExtra("SYSTEM", "MCS");
				// An ACTIVE_RECORD of -1 marks a new survey rather than an edit of an existing
				// record.
				openActivity.putExtra("ACTIVE_RECORD", -1);  // to check if the data will be edit
				startActivity(openActivity);
			}
		});
		
		// button Start Recommender
		btn_startRecommender = (Button) findViewById(R.id.btn_startRecomender);
		btn_startRecommender.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openActivity = new Intent(StatActivity.this, MainActivity.class);
				openActivity.putExtra("SYSTEM", "IRECOMMENDER");
				openActivity.putExtra("ACTIVE_RECORD", -1);  // to check if the data will be edit
				startActivity(openActivity);
			}
		});

		// button Upload
		btnUpload = (Button) findViewById(R.id.btnUpload);
		btnUpload.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				if(!btnUpload.getText().toString().equalsIgnoreCase("0")) {
					// go to uploads
					Intent openActivity = new Intent(myContext, UploadActivity.class);
					startActivity(openActivity);
				};
			}
		});
		// set current date
		txtDate.setText(common.getDateToday());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// check if there survey to be uploaded
		DbMain dataResult = new DbMain(myContext);		
		dataResult.openDataBase();		
		// Reloading here, not in onCreate, keeps the count and the two count-gated buttons current
		// after returning from other screens.
		btnUpload.setText(dataResult.countRespondents());		
		dataResult.close();
	}
}
