/*
 * Shows the disclaimer without a title bar; Agree only finishes this activity, so the screen that
 * started it comes back and no answer is stored.
 */
package com.dorraria.leftright;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

/**
 * Shows the disclaimer; Agree closes it and returns to the start screen.
 */
public class DisclaimerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_disclaimer);

		Button btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_agree.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
