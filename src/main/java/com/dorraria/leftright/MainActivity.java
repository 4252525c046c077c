/*
 * Runs a six-tab data-entry form that collects a respondent's name, address, contacts, current
 * services, and device and usage profile, then saves them as one row of tbl_main. The launching
 * extras choose add or edit mode and which system the form serves, MCS or the other one, which the
 * code compares as IRECOMMENDER. That choice hides tabs and sets how much each filled field adds
 * to the progress bar. Text watchers and selection listeners write shared int_ weight fields, and
 * updateProgress sums them into a 0–100 value that gates Save. Device counts, usage checkboxes and
 * hours feed Recommend, which queries tbl_product and fills up to ten suggestion rows. Lookup
 * lists come from DbMain, which is opened and closed around each use, and location updates run
 * only between onResume and onPause.
 */
package com.dorraria.leftright;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.pandaz.modules.EmailValidator;
import com.dorraria.database.DbMain;
import com.dorraria.mobileIt.NumberFilter;
import com.dorraria.mobileIt.common;

import java.util.ArrayList;

/**
 * Serves as the click listener for the Save and Cancel buttons and as the LocationListener that
 * onResume registers and onPause removes.
 */
@SuppressLint("DefaultLocale")
public class MainActivity extends Activity implements OnClickListener,
		LocationListener 
{
	/**
	 * The coordinate strings hold "NA" until a fix arrives. system holds the SYSTEM extra, is set
	 * once in onCreate, and is compared case-insensitively with "MCS" and "IRECOMMENDER"
	 * throughout.
	 */
	String str_longitude, str_latitude, str_province, system;
	/**
	 * Scratch text shared by the telephone watcher, the mobile watcher and isPhoneOk; each of them
	 * overwrites it before reading it.
	 */
	String str_phone_number;
	/**
	 * int_new is shared by both phone watchers and isPhoneOk. int_old belongs to the telephone
	 * watcher and int_mobile_old to the mobile watcher. int_serveyProgress is the last sum
	 * computed by updateProgress, from 0 to 100.
	 */
	int int_new, int_old, int_mobile_old, int_serveyProgress;
	/**
	 * The four location fields hold progress weights: 25 each under MCS, so four filled fields
	 * reach 100, and 10 each otherwise. int_household and int_applyService count spinner
	 * callbacks; they are not weights.
	 */
	int int_address1, int_province, int_municity, int_barangay, int_household,
			int_applyService;
	/**
	 * Usage-section share of the progress, 0 to 60 in steps of 15, computed by Recommend and added
	 * only under IRECOMMENDER.
	 */
	int int_Recommender;
	/**
	 * Either "add" or "edit"; it picks insert or update in saveSurvey, the Save icon, and the
	 * wording of the cancel dialog.
	 */
	String input_mode;
	private TabHost mTabHost;
	LinearLayout ll;
	Context myContext;
	ArrayList<String> dataProv, dataMobileS, dataMobileP, dataOtherS,
			dataOtherP, dataLandlineS, dataLandlineP, dataInternetS,
			dataInternetP, dataCabletvS, dataCabletvP, dataBrgy, dataCity,
			dataRemarks, dataLockinPeriod;
	AutoCompleteTextView act_mobile_service, act_other_service;
	AutoCompleteTextView act_landline_service, act_landline;
	AutoCompleteTextView act_internet_service, act_internet;
	AutoCompleteTextView act_mobile, act_lockin_period;
	AutoCompleteTextView act_cabletv_service, act_cabletv;
	AutoCompleteTextView act_other, act_remarks;
	AutoCompleteTextView act_province, act_municity, act_barangay;
	private LocationManager locationManager;
	private String provider;
	EditText txtPhone, txtEmail;
	EditText txtMobile, txtFirstname, txtMiddlename, txtLastname;
	EditText txtAddress1, txtAddress2, txtSmartTV, txtPC;
	EditText txtLaptop, txtTablet, txtSmartPhone, txtSecurityCamera, txtOthers;
	CheckBox chkEmail, chkSocialMedia, chkDownloading, chkVideoStreaming;
	CheckBox chkMusicStreaming, chkGaming, chkResidential, chkBusiness;
	CheckBox chkBrowsing;
	Spinner spnAtHome, spnAway;
	Spinner spn_household, spn_applyService;
	ImageButton imgbtnSave, imgbtnCancel;
	ScrollView tab1, tab2, tab3, tab4, tab5, tab6;
	TextView lblRecommend1, lblRecommend2, lblRecommend3, lblRecommend4,
			lblRecommend5, lblRecommend6, lblRecommend7, lblRecommend8,
			lblRecommend9, lblRecommend10;
	TextView txtRecommend1, txtRecommend2, txtRecommend3, txtRecommend4,
			txtRecommend5, txtRecommend6, txtRecommend7, txtRecommend8,
			txtRecommend9, txtRecommend10, txtFirstName, txtLastName,
			txtMiddleName;
	ImageView imgViewRecomendation1, imgViewRecomendation2,
			imgViewRecomendation3, imgViewRecomendation4,
			imgViewRecomendation5, imgViewRecomendation6,
			imgViewRecomendation7, imgViewRecomendation8,
			imgViewRecomendation9, imgViewRecomendation10;
	ProgressBar pbSurvey;

	/**
	 * Id of the record being edited. After an insert, it holds the respondent count that is passed
	 * to the follow-up activity.
	 */
	int active_record;

	/**
	 * Total used by the last recommendation query. It starts at -1, and a computed total is never
	 * negative, so the first Recommend call always queries.
	 */
	double dblRecommendation;

	EmailValidator emailValidator;

	/**
	 * Builds the form in a fixed order: extras, tabs, lookup lists, widgets and listeners, the
	 * default province, tab cycling, edit-mode filling, system-specific hiding, the tab listener,
	 * and a final progress refresh. Watchers call updateProgress, which reads pbSurvey, system and
	 * the tab widget, so all three are set before any setText can fire a watcher.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_main);

		int_serveyProgress = 0;
		int_address1 = 0;
		int_municity = 0;
		int_Recommender = 0;
		int_barangay = 0;
		int_province = 0;
		int_old = 0;
		int_new = 0;
		int_household = 0;
		int_applyService = 0;
		input_mode = "add";
		dblRecommendation = -1;

		myContext = this;

		// The launching intent must carry extras. Bundle.getInt returns 0 for a missing key, so
		// add mode needs ACTIVE_RECORD passed as -1 explicitly; any other value, including 0,
		// opens that id in edit mode.
		Bundle extras = getIntent().getExtras();

		if (extras.getInt("ACTIVE_RECORD") != -1) {
			active_record = extras.getInt("ACTIVE_RECORD");
			input_mode = "edit";
		}
		system = extras.getString("SYSTEM");

		emailValidator = new EmailValidator();

		tab1 = (ScrollView) findViewById(R.id.tab01);
		tab2 = (ScrollView) findViewById(R.id.tab02);
		tab3 = (ScrollView) findViewById(R.id.tab03);
		tab4 = (ScrollView) findViewById(R.id.tab04);
		tab5 = (ScrollView) findViewById(R.id.tab05);
		tab6 = (ScrollView) findViewById(R.id.tab06);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		// Tabs are added with tags in the order str_tab2, str_tab1, then str_tab3 to str_tab6.
		// Index 0 therefore shows tab1 and index 1 shows tab2, and every setCurrentTab index in
		// this class refers to this order.
		setupTab(new TextView(this), getString(R.string.str_tab2));
		setupTab(new TextView(this), getString(R.string.str_tab1));
		setupTab(new TextView(this), getString(R.string.str_tab3));
		setupTab(new TextView(this), getString(R.string.str_tab4));
		setupTab(new TextView(this), getString(R.string.str_tab5));
		setupTab(new TextView(this), getString(R.string.str_tab6));

		// Fixed lookup lists are loaded once, with a single open and close around them.
		// Municipality and barangay lists depend on the chosen province or town, so they are
		// reloaded on each pick instead.
		DbMain dataResult = new DbMain(myContext);

		dataResult.openDataBase();
		dataProv = dataResult.getProvinceList();
		dataRemarks = dataResult.getRemarks();
		dataLockinPeriod = dataResult.getLockinPeriod();
		dataLandlineS = dataResult.getServiceList("prm_landline_service");
		dataLandlineP = dataResult.getProviderList("prm_landline_provider");
		dataMobileS = dataResult.getServiceList("prm_mobile_service");
		dataMobileP = dataResult.getProviderList("prm_mobile_provider");
		dataInternetS = dataResult.getServiceList("prm_internet_service");
		dataInternetP = dataResult.getProviderList("prm_internet_provider");
		dataCabletvS = dataResult.getServiceList("prm_cabletv_service");
		dataCabletvP = dataResult.getProviderList("prm_cabletv_provider");
		dataOtherS = dataResult.getServiceList("prm_other_service");
		dataOtherP = dataResult.getProviderList("prm_other_provider");
		dataResult.close();

		pbSurvey = (ProgressBar) findViewById(R.id.pbSurvey);
		imgbtnSave = (ImageButton) findViewById(R.id.imgbtnSave);
		imgbtnSave.setOnClickListener(this);
		imgbtnCancel = (ImageButton) findViewById(R.id.imgbtnCancel);
		imgbtnCancel.setOnClickListener(this);

		txtFirstname = (EditText) findViewById(R.id.txtFirstname);
		txtMiddlename = (EditText) findViewById(R.id.txtMiddlename);
		txtLastname = (EditText) findViewById(R.id.txtLastname);

		// Enter on the last name moves to the household spinner. spn_household is read when the
		// key arrives, after the assignment below. A spinner is not focusable in touch mode by
		// default, so both flags are set before requestFocus.
		txtLastname.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				boolean action = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					spn_household.setFocusable(true);
					spn_household.setFocusableInTouchMode(true);
					spn_household.requestFocus();
					action = true;
				}
				return action;
			}
		});
		spn_household = (Spinner) findViewById(R.id.spn_household);
		ArrayAdapter<CharSequence> adapter_household = ArrayAdapter
				.createFromResource(myContext, R.array.household_array,
						android.R.layout.simple_spinner_item);
		adapter_household
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_household.setAdapter(adapter_household);

		// A Spinner reports its initial selection once after layout. The counter therefore skips
		// that first callback, and only later selections move focus on. In edit mode focus never
		// moves, so filling the spinner from the record does not make the form jump.
		spn_household.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (!input_mode.equalsIgnoreCase("edit")) {
					int_household++;
					if (int_household > 1) {

						spn_applyService.setFocusable(true);
						spn_applyService.setFocusableInTouchMode(true);
						spn_applyService.requestFocus();
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spn_applyService = (Spinner) findViewById(R.id.spn_applyService);
		ArrayAdapter<CharSequence> adapter_applyService = ArrayAdapter
				.createFromResource(myContext, R.array.applyService_array,
						android.R.layout.simple_spinner_item);
		adapter_applyService
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_applyService.setAdapter(adapter_applyService);
		// Same scheme as the household spinner: the first callback is skipped, and later
		// selections in add mode move focus to the remarks field.
		spn_applyService.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (!input_mode.equalsIgnoreCase("edit")) {
					int_applyService++;
					if (int_applyService > 1) {
						act_remarks.requestFocus();
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		act_remarks = (AutoCompleteTextView) findViewById(R.id.act_remarks);
		ArrayAdapter<String> adapter_remarks = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataRemarks);
		act_remarks.setAdapter(adapter_remarks);
		// Enter in remarks switches to tab index 2 and consumes the key.
		act_remarks.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				boolean action = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					mTabHost.setCurrentTab(2);
					action = true;
				}
				return action;
			}
		});

		txtAddress1 = (EditText) findViewById(R.id.txtAddress1);
		// Each of the four location watchers sets its weight when the trimmed text is non-empty
		// and 0 otherwise, then recomputes progress. For example, under MCS with address and
		// province filled, progress is 25 + 25 = 50; text made of only spaces counts as empty.
		txtAddress1.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				if (txtAddress1.getText().toString().trim().length() > 0) {
					int_address1 = system.equalsIgnoreCase("MCS") ? 25 : 10;
				} else {
					int_address1 = 0;
				}
				updateProgress();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
		});

		txtAddress2 = (EditText) findViewById(R.id.txtAddress2);

		act_province = (AutoCompleteTextView) findViewById(R.id.act_province);
		// Same weighting as the address line, applied to the province field; setText calls in
		// onCreate and encodeSelected also pass through here.
		act_province.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				if (act_province.getText().toString().trim().length() > 0) {
					int_province = system.equalsIgnoreCase("MCS") ? 25 : 10;

				} else {
					int_province = 0;
				}
				updateProgress();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
		});

		act_municity = (AutoCompleteTextView) findViewById(R.id.act_municity);
		// Same weighting for the municipality field.
		act_municity.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				if (act_municity.getText().toString().trim().length() > 0) {
					int_municity = system.equalsIgnoreCase("MCS") ? 25 : 10;
				} else {
					int_municity = 0;
				}
				updateProgress();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});

		act_barangay = (AutoCompleteTextView) findViewById(R.id.act_barangay);
		// Same weighting for the barangay field, the last of the four fields that make up the
		// location share.
		act_barangay.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				if (act_barangay.getText().toString().trim().length() > 0) {
					int_barangay = system.equalsIgnoreCase("MCS") ? 25 : 10;
				} else {
					int_barangay = 0;
				}
				updateProgress();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});

		// Enter on the second address line goes to tab 1 under MCS and to tab 0 otherwise.
		// toggleSystem hides indicators 1 to 3 for the non-MCS system.
		txtAddress2.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				boolean action = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (system.equalsIgnoreCase("MCS")) {
						mTabHost.setCurrentTab(1);
					} else {
						mTabHost.setCurrentTab(0);
					}
					action = true;
				}
				return action;
			}
		});

		// A threshold of 1 shows suggestions after the first typed character.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(myContext,
				android.R.layout.simple_list_item_1, dataProv);
		act_province.setAdapter(adapter);
		act_province.setThreshold(1);

		// Picking a province reloads municipality suggestions for that exact item text and moves
		// focus on. Typing a province without picking from the list keeps the previous
		// municipality list.
		act_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				DbMain dataResult = new DbMain(myContext);
				dataResult.openDataBase();
				dataCity = dataResult.getMunicityList(arg0.getItemAtPosition(
						arg2).toString());
				dataResult.close();

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						myContext, android.R.layout.simple_list_item_1, dataCity);
				act_municity.setAdapter(adapter);
				act_municity.setThreshold(1);
				act_municity.requestFocus();
			}
		});

		// Picking a municipality reloads barangay suggestions for it in the same way.
		act_municity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				DbMain dataResult = new DbMain(myContext);

				dataResult.openDataBase();
				dataBrgy = dataResult.getBarangayList(arg0.getItemAtPosition(
						arg2).toString());
				dataResult.close();

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						myContext, android.R.layout.simple_list_item_1, dataBrgy);
				act_barangay.setAdapter(adapter);
				act_barangay.setThreshold(1);
				act_barangay.requestFocus();
			}
		});

		// A barangay pick ends the location chain by moving focus to the first address line.
		act_barangay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				txtAddress1.requestFocus();
			}
		});

		txtPhone = (EditText) findViewById(R.id.txtPhone);
		// Checks the number only on focus loss and only when it is non-empty. An invalid number
		// raises an alert and puts the cursor at the end, but focus is not pulled back; saveSurvey
		// repeats the check.
		txtPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!txtPhone.getText().toString().equalsIgnoreCase("")) {
						if (!isPhoneOk()) {
							common.alertMessage(myContext, "Alert!",
									"Invalid Telephone Number");
							txtPhone.setSelection(txtPhone.getText().length());
						}
					}
				}
			}
		});
		// Calling setText here re-enters this watcher. int_old and int_new carry the previous and
		// current lengths across those calls; the mobile watcher keeps its own previous length in
		// int_mobile_old. A trailing non-digit other than a space is removed.
		txtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// int_new and str_phone_number are fields, so a nested call started by setText
				// below overwrites them before this call resumes. The checks after each setText
				// therefore see the nested call's values.
				int_new = txtPhone.getText().length();
				str_phone_number = txtPhone.getText().toString();

				if (int_new > 0) {
					// substring(int_new - 1) is the last character. A non-digit other than a space
					// is dropped, so "02a" becomes "02", while the separator spaces added below
					// survive.
					String last_char = str_phone_number.substring(
							int_new - 1);
					if (!last_char.equalsIgnoreCase(" ")) {
						if (!common.isInteger(last_char)) {
							txtPhone.setText(str_phone_number
									.substring(0, int_new - 1));
							int_new = txtPhone.getText().length();
						}
					}
				}

				// Only growth to exactly two characters equal to "02" adds a separator, so typing
				// "0" then "2" gives "02 ".
				if ((int_old < int_new) && (int_new == 2)) {
					if (str_phone_number.equalsIgnoreCase("02")) {
						txtPhone.setText(str_phone_number + " ");
					}
				}
				// With the "02" prefix, the full form "02 1234567" is 10 characters, the length
				// isPhoneOk accepts. An 11th character is cut off.
				if (int_new > 2) {
					if (str_phone_number.substring(0, 2)
							.equalsIgnoreCase("02")) {
						// Backspacing from four characters to three cuts the text to its first
						// character, so "02 " becomes "0".
						if ((int_old == 4) && (int_new == 3)) {
							txtPhone.setText(str_phone_number
									.substring(0, 1));
						}
						if ((int_new == 11)) {
							txtPhone.setText(str_phone_number
									.substring(0, 10));
						}
					} else {
						// Other prefixes get a space after the third character: "032" becomes "032
						// ". The full form "032 1234567" is 11 characters, and a 12th is cut off.
						if ((int_old < int_new) && (int_new == 3)) {
							txtPhone.setText(str_phone_number + " ");
						}
						// Backspacing from five characters to four keeps only the first two, so
						// "032 " becomes "03".
						if ((int_old == 5) && (int_new == 4)) {
							txtPhone.setText(str_phone_number
									.substring(0, 2));
						}
						if ((int_new == 12)) {
							txtPhone.setText(str_phone_number
									.substring(0, 11));
						}
					}
				}

				// setText moves the cursor to the start of the text, so it is put back at the end
				// after every pass.
				txtPhone.setSelection(txtPhone.getText().length());
				// Keeping the length lets the next pass tell typing, where the text grows, from
				// deleting, where it shrinks.
				int_old = int_new;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
		});

		txtMobile = (EditText) findViewById(R.id.txtMobile);
		// Same focus-loss check as the telephone field, using the fixed 13-character length from
		// isMobileOk.
		txtMobile.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!txtMobile.getText().toString().equalsIgnoreCase("")) {
						if (!isMobileOk()) {
							common.alertMessage(myContext, "Alert!",
									"Invalid Mobile Number");
							txtMobile.setSelection(txtMobile.getText()
									.length());
						}
					}
				}
			}
		});
		txtMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// The mobile watcher shares int_new and str_phone_number with the telephone
				// watcher but keeps its own previous length in int_mobile_old, as the comment
				// above the telephone watcher notes.
				int_new = txtMobile.getText().length();
				str_phone_number = txtMobile.getText().toString();

				if (int_new > 0) {
					String last_char = str_phone_number.substring(
							int_new - 1);
					if (!last_char.equalsIgnoreCase(" ")) {
						if (!common.isInteger(last_char)) {
							txtMobile.setText(str_phone_number
									.substring(0, int_new - 1));
							int_new = txtMobile.getText().length();
						}
					}
				}

				// Separators go after the 4th and 8th characters: "1234" becomes "1234 " and "1234
				// 567" becomes "1234 567 ". The full form "1234 567 8901" is 13 characters.
				if ((int_mobile_old < int_new) && (int_new == 4)) {
					txtMobile.setText(str_phone_number + " ");
				}
				// Backspacing from five characters to four cuts the text to its first three
				// characters; from ten to nine, it cuts to the first seven.
				if ((int_mobile_old == 5) && (int_new == 4)) {
					txtMobile.setText(str_phone_number.substring(0,
							3));
				}
				if ((int_mobile_old < int_new) && (int_new == 8)) {
					txtMobile.setText(str_phone_number + " ");
				}
				if ((int_mobile_old == 10) && (int_new == 9)) {
					txtMobile.setText(str_phone_number.substring(0,
							7));
				}
				// A 14th character is cut, so the field never exceeds the 13 characters isMobileOk
				// requires.
				if ((int_new == 14)) {
					txtMobile
							.setText(str_phone_number.substring(0,
									13));
				}
				txtMobile.setSelection(txtMobile.getText().length());
				int_mobile_old = int_new;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
		});

		txtEmail = (EditText) findViewById(R.id.txtEmail);
		// An email is checked on focus loss only when non-empty, and an invalid one only raises an
		// alert.
		txtEmail.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!txtEmail.getText().toString().equalsIgnoreCase("")) {
						if (!emailValidator.validate(txtEmail.getText()
								.toString())) {
							common.alertMessage(myContext, "Alert!",
									"Invalid Email");
						}
					}
				}
			}
		});
		// Enter in the email field switches to tab 3 when the email is empty or valid. An invalid
		// email raises the alert and keeps the cursor at the end. Either way the key is consumed.
		txtEmail.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				boolean action = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (!txtEmail.getText().toString().equalsIgnoreCase("")) {
						if (!emailValidator.validate(txtEmail.getText()
								.toString())) {
							common.alertMessage(myContext, "Alert!",
									"Invalid Email");
							txtEmail.setSelection(txtEmail.getText().length());
						} else {
							mTabHost.setCurrentTab(3);
						}
					} else {
						mTabHost.setCurrentTab(3);
					}
					action = true;
				}
				return action;
			}
		});

		act_landline_service = (AutoCompleteTextView) findViewById(R.id.act_landline_service);
		act_mobile_service = (AutoCompleteTextView) findViewById(R.id.act_mobile_service);
		act_internet_service = (AutoCompleteTextView) findViewById(R.id.act_internet_service);
		act_cabletv_service = (AutoCompleteTextView) findViewById(R.id.act_cabletv_service);
		act_other_service = (AutoCompleteTextView) findViewById(R.id.act_other_service);

		act_landline = (AutoCompleteTextView) findViewById(R.id.act_landline);
		act_mobile = (AutoCompleteTextView) findViewById(R.id.act_mobile);
		act_internet = (AutoCompleteTextView) findViewById(R.id.act_internet);
		act_lockin_period = (AutoCompleteTextView) findViewById(R.id.act_lockin_period);

		act_cabletv = (AutoCompleteTextView) findViewById(R.id.act_cabletv);
		act_other = (AutoCompleteTextView) findViewById(R.id.act_other);

		// Each pick chains focus forward: service, then its provider, then the next category's
		// service. The order is landline, mobile, internet, lock-in period, cable TV, and other.
		ArrayAdapter<String> adapter_landlineS = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataLandlineS);
		act_landline_service.setAdapter(adapter_landlineS);
		act_landline_service.setThreshold(1);

		act_landline_service
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						act_landline.requestFocus();
					}
				});

		ArrayAdapter<String> adapter_landlineP = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataLandlineP);
		act_landline.setAdapter(adapter_landlineP);
		act_landline.setThreshold(1);

		act_landline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				act_mobile_service.requestFocus();
			}
		});

		ArrayAdapter<String> adapter_mobileS = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataMobileS);
		act_mobile_service.setAdapter(adapter_mobileS);
		act_mobile_service.setThreshold(1);

		act_mobile_service
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						act_mobile.requestFocus();
					}
				});

		ArrayAdapter<String> adapter_mobileP = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataMobileP);
		act_mobile.setAdapter(adapter_mobileP);
		act_mobile.setThreshold(1);

		act_mobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				act_internet_service.requestFocus();
			}
		});

		ArrayAdapter<String> adapter_internetS = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataInternetS);
		act_internet_service.setAdapter(adapter_internetS);
		act_internet_service.setThreshold(1);

		act_internet_service
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						act_internet.requestFocus();
					}
				});

		ArrayAdapter<String> adapter_internetP = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataInternetP);
		act_internet.setAdapter(adapter_internetP);
		act_internet.setThreshold(1);

		act_internet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				act_lockin_period.requestFocus();
			}
		});

		ArrayAdapter<String> adapter_lockinPeriod = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataLockinPeriod);
		act_lockin_period.setAdapter(adapter_lockinPeriod);
		act_lockin_period.setThreshold(1);

		// The lock-in period sits between the internet provider and cable TV in the focus chain.
		act_lockin_period
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						act_cabletv_service.requestFocus();
					}
				});

		ArrayAdapter<String> adapter_cabletvS = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataCabletvS);
		act_cabletv_service.setAdapter(adapter_cabletvS);
		act_cabletv_service.setThreshold(1);

		act_cabletv_service
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						act_cabletv.requestFocus();
					}
				});

		ArrayAdapter<String> adapter_cabletvP = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataCabletvP);
		act_cabletv.setAdapter(adapter_cabletvP);
		act_cabletv.setThreshold(1);

		act_cabletv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				act_other_service.requestFocus();
			}
		});

		ArrayAdapter<String> adapter_otherS = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataOtherS);
		act_other_service.setAdapter(adapter_otherS);
		act_other_service.setThreshold(1);

		act_other_service
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						act_other.requestFocus();
					}
				});

		ArrayAdapter<String> adapter_otherP = new ArrayAdapter<String>(
				myContext, android.R.layout.simple_list_item_1, dataOtherP);
		act_other.setAdapter(adapter_otherP);
		act_other.setThreshold(1);

		// A pick on the other-provider field sends focus back to the other-service field, where
		// the chain stops.
		act_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				act_other_service.requestFocus();
			}
		});

		// Enter on the last provider field wraps to tab 0.
		act_other.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean action = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					mTabHost.setCurrentTab(0);
					action = true;
				}

				return action;
			}
		});

		// Passing false to getBestProvider lets the choice include disabled providers. If there is
		// a last known fix, it seeds the coordinates; otherwise they stay "NA" until
		// onLocationChanged runs.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);

		if (location != null) {
			System.out.println("Provider " + provider + " has been selected.");
			onLocationChanged(location);
		} else {
			str_longitude = "NA";
			str_latitude = "NA";
		}
		// The stored default province is shown only when it is non-null, non-empty and not the
		// text "null". Setting it fires the province watcher, so its weight counts at once.
		// Municipality suggestions are loaded for the returned value whether or not it was shown.
		DbMain dataResult2 = new DbMain(myContext);

		dataResult2.openDataBase();
		str_province = dataResult2.getProvince();

		if (str_province != null) {
			if (!str_province.isEmpty()
					&& !str_province.equalsIgnoreCase("null")) {
				act_province.setText(str_province);
			}
		}

		dataCity = dataResult2.getMunicityList(str_province);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(myContext,
				android.R.layout.simple_list_item_1, dataCity);
		act_municity.setAdapter(adapter1);
		act_municity.setThreshold(1);

		dataResult2.close();

		// Each setCurrentTab makes TabHost ask the content factory for that tab's view, and the
		// sequence ends on tab 0. The tab listener is registered only afterwards, so these
		// switches do not run Recommend.
		mTabHost.setCurrentTab(5);
		mTabHost.setCurrentTab(4);
		mTabHost.setCurrentTab(3);
		mTabHost.setCurrentTab(2);
		mTabHost.setCurrentTab(1);
		mTabHost.setCurrentTab(0);

		// With a province already filled in, focus starts at the municipality field.
		if (act_province.getText().length() > 0) {
			act_municity.requestFocus();
		} else {
			act_province.requestFocus();
		}
		// Tab05 must run before encodeSelected and the tab listener, because both lead to
		// Recommend, which reads the widgets Tab05 looks up.
		Tab05();

		if (input_mode.equalsIgnoreCase("edit")) {
			encodeSelected();
		}
		toggleSystem();

		// Every tab switch forces a recommendation query and a progress refresh. Under
		// IRECOMMENDER, this is how Save becomes available once tab 5 is reached.
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String arg0) {
				Recommend(true);
			}
		});

		// Final refresh so the bar and the Save button match the defaults or the loaded record.
		updateProgress();
	}

	/**
	 * Does not call super, so Back only opens a confirmation; Yes closes through resetSurvey and
	 * No just dismisses. Add mode under MCS shows "Discard Survey Entry ?", and edit mode under
	 * the other system shows "Cancel Recommendation Update ?".
	 */
	@Override
	public void onBackPressed() {
		String strMessage = (input_mode.equalsIgnoreCase("add") ? "Discard "
				: "Cancel ")
				+ (system.equalsIgnoreCase("MCS") ? "Survey "
						: "Recommendation ")
				+ (input_mode.equalsIgnoreCase("add") ? "Entry " : "Update ")
				+ "?";

		new AlertDialog.Builder(myContext)
				.setTitle(system)
				.setMessage(strMessage)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								resetSurvey();
							}
						})
				.setNegativeButton(android.R.string.no, null).show();
	}

	/**
	 * Hides tab indicators by index: MCS loses 4 and 5, and the other system loses 1 to 3 along
	 * with the household, apply-for-service and remarks rows. Only the indicators are hidden;
	 * setCurrentTab can still select those indices.
	 */
	private void toggleSystem() {
		if (system.equalsIgnoreCase("MCS")) {
			mTabHost.getTabWidget().getChildAt(4).setVisibility(View.GONE);
			mTabHost.getTabWidget().getChildAt(5).setVisibility(View.GONE);
		} else {
			mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
			mTabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
			mTabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);
			findViewById(R.id.lin_numberOfPerson).setVisibility(View.GONE);
			findViewById(R.id.lin_applyForService).setVisibility(View.GONE);
			findViewById(R.id.lin_Remarks).setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the usage-section widgets and wires the device counts, hours spinners and usage
	 * checkboxes so each change reruns Recommend. It also binds the ten label, text and image
	 * triples that Recommend fills.
	 */
	private void Tab05() {
		spnAtHome = (Spinner) findViewById(R.id.spnAtHome);
		spnAway = (Spinner) findViewById(R.id.spnAway);
		txtSmartTV = (EditText) findViewById(R.id.txtSmartTV);
		txtPC = (EditText) findViewById(R.id.txtPC);
		txtLaptop = (EditText) findViewById(R.id.txtLaptop);
		txtTablet = (EditText) findViewById(R.id.txtTablet);
		txtSmartPhone = (EditText) findViewById(R.id.txtSmartPhone);
		txtSecurityCamera = (EditText) findViewById(R.id.txtSecurityCamera);
		txtOthers = (EditText) findViewById(R.id.txtOthers);

		// Each count field is registered with NumberFilter. The change hook below is a single
		// static field on NumberFilter, so assigning it replaces any hook set earlier.
		NumberFilter.register(txtSmartTV, myContext);
		NumberFilter.register(txtPC, myContext);
		NumberFilter.register(txtLaptop, myContext);
		NumberFilter.register(txtTablet, myContext);
		NumberFilter.register(txtSmartPhone, myContext);
		NumberFilter.register(txtSecurityCamera, myContext);
		NumberFilter.register(txtOthers, myContext);

		NumberFilter.textchangeevent = new NumberFilter.TextChangeEvent() {
			@Override
			public void onChange() {
				Recommend();
			}
		};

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

		imgViewRecomendation1 = (ImageView) findViewById(R.id.imgRecommend1);
		imgViewRecomendation2 = (ImageView) findViewById(R.id.imgRecommend2);
		imgViewRecomendation3 = (ImageView) findViewById(R.id.imgRecommend3);
		imgViewRecomendation4 = (ImageView) findViewById(R.id.imgRecommend4);
		imgViewRecomendation5 = (ImageView) findViewById(R.id.imgRecommend5);
		imgViewRecomendation6 = (ImageView) findViewById(R.id.imgRecommend6);
		imgViewRecomendation7 = (ImageView) findViewById(R.id.imgRecommend7);
		imgViewRecomendation8 = (ImageView) findViewById(R.id.imgRecommend8);
		imgViewRecomendation9 = (ImageView) findViewById(R.id.imgRecommend9);
		imgViewRecomendation10 = (ImageView) findViewById(R.id.imgRecommend10);

		// Both hour spinners share one adapter. Spinner_Value requires each item to be "SELECT" or
		// integer text.
		ArrayAdapter<CharSequence> spnAdapter = ArrayAdapter
				.createFromResource(myContext, R.array.array24,
						android.R.layout.simple_spinner_item);
		spnAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnAtHome.setAdapter(spnAdapter);
		spnAway.setAdapter(spnAdapter);

		Spinner_Event(spnAtHome);
		Spinner_Event(spnAway);

		chkEmail = (CheckBox) findViewById(R.id.chkEmail);
		chkBrowsing = (CheckBox) findViewById(R.id.chkBrowsing);
		chkSocialMedia = (CheckBox) findViewById(R.id.chkSocialMedia);
		chkDownloading = (CheckBox) findViewById(R.id.chkDownloading);
		chkVideoStreaming = (CheckBox) findViewById(R.id.chkVideoStreaming);
		chkMusicStreaming = (CheckBox) findViewById(R.id.chkMusicStreaming);
		chkGaming = (CheckBox) findViewById(R.id.chkGaming);
		chkResidential = (CheckBox) findViewById(R.id.chkResidential);
		chkBusiness = (CheckBox) findViewById(R.id.chkBusiness);

		Checkbox_Event(chkEmail);
		Checkbox_Event(chkBrowsing);
		Checkbox_Event(chkSocialMedia);
		Checkbox_Event(chkDownloading);
		Checkbox_Event(chkVideoStreaming);
		Checkbox_Event(chkMusicStreaming);
		Checkbox_Event(chkGaming);
		Checkbox_Event(chkResidential);
		Checkbox_Event(chkBusiness);
	}

	/**
	 * Returns 0 for empty, non-numeric or out-of-int-range text, so "" gives 0 and " 12 " gives
	 * 12. Blank device counts add nothing to the total and are saved as 0.
	 */
	private Integer EditText_Value(EditText edittext) {
		String strValue = edittext.getText().toString().trim();
		Integer integer;

		try {
			integer = Integer.parseInt(strValue);
		} catch (NumberFormatException nfe) {
			integer = 0;
		}
		return integer;
	}

	/**
	 * "SELECT" maps to 0; any other item is parsed, and Integer.valueOf throws
	 * NumberFormatException if the item is not numeric.
	 */
	private double Spinner_Value(Spinner spinner) {
		String strSpinner = spinner.getSelectedItem().toString().trim();

		return strSpinner.equalsIgnoreCase("SELECT") ? 0 : Integer
				.valueOf(strSpinner);
	}

	/**
	 * Gives the checkbox's weight when it is ticked and 0 otherwise, so the weights of ticked
	 * boxes simply add up in Recommend.
	 */
	private double Checkbox_Value(CheckBox checkbox, double dblValue) {
		return !checkbox.isChecked() ? 0 : dblValue;
	}

	/**
	 * A selection hides the keyboard and reruns the unforced Recommend. The spinner's initial
	 * layout callback also lands here, which gives an early recommendation pass.
	 */
	private void Spinner_Event(Spinner spinner) {
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Hide_Softkey();
				Recommend();
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Uses a click listener rather than a checked-change listener, so setChecked calls in
	 * encodeSelected do not trigger Recommend; encodeSelected forces one itself.
	 */
	private void Checkbox_Event(CheckBox checkbox) {
		checkbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Hide_Softkey();
				Recommend();
			}
		});
	}

	/**
	 * Does nothing when no view has focus, because there is then no window token to hide the
	 * keyboard from.
	 */
	private void Hide_Softkey() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Unforced variant used by input changes; it skips the database query when the total has not
	 * changed.
	 */
	private void Recommend() {
		Recommend(false);
	}

	/**
	 * Matches a fixed list of substrings in the upper-cased title, and the first match wins. A
	 * title that matches none leaves whatever image the row showed before.
	 */
	private void SetImage(ImageView imageview, String strTitle) {
		if (strTitle.toUpperCase().indexOf("DSL") >= 0) {
			imageview.setImageResource(R.drawable.logodsl);
		} else if (strTitle.toUpperCase().indexOf("FIBR") >= 0) {
			imageview.setImageResource(R.drawable.logofibr);
		} else if (strTitle.toUpperCase().indexOf("ASENSO") >= 0) {
			imageview.setImageResource(R.drawable.logokaasenso);
		} else if (strTitle.toUpperCase().indexOf("TELPAD") >= 0) {
			imageview.setImageResource(R.drawable.logotelpad);
		} else if (strTitle.toUpperCase().indexOf("ULTERA") >= 0) {
			imageview.setImageResource(R.drawable.logoultera);
		}
	}

	/**
	 * Computes a usage total, updates the progress share, and, unless the total is unchanged and
	 * the call is not forced, queries tbl_product and fills the suggestion rows. Progress is
	 * updated before the early return, so ticking Residential with no devices keeps the total at 0
	 * but still adds 15.
	 */
	private void Recommend(boolean booForce) {
		// Sum of the seven device fields, each read through EditText_Value.
		Integer intDevice = EditText_Value(txtSmartTV) + EditText_Value(txtPC)
				+ EditText_Value(txtLaptop) + EditText_Value(txtTablet)
				+ EditText_Value(txtSmartPhone)
				+ EditText_Value(txtSecurityCamera) + EditText_Value(txtOthers);

		double dblOnline = Spinner_Value(spnAtHome);
		@SuppressWarnings("unused")
		double dblAwayHome = Spinner_Value(spnAway);

		// Sum of the weights of the ticked usage boxes. With all seven ticked it is about
		// 0.185453182, and with only browsing ticked it is 0.106573333.
		double dblActivities = Checkbox_Value(chkEmail, 0.003503183)
				+ Checkbox_Value(chkBrowsing, 0.106573333)
				+ Checkbox_Value(chkSocialMedia, 0.0458)
				+ Checkbox_Value(chkDownloading, 0.005773333)
				+ Checkbox_Value(chkVideoStreaming, 0.0176)
				+ Checkbox_Value(chkMusicStreaming, 0.005703333)
				+ Checkbox_Value(chkGaming, 0.0005);

		// For example, 2 devices with only browsing ticked and 4 hours at home give 2 ×
		// 0.106573333 × 4 = 0.852586664. If any factor is 0, the total is 0.
		double dblTotal = intDevice * dblActivities * dblOnline;

		int data1, data2, data3, data4;
		// Each of the four groups adds 15 once it has any input, up to 60. Together with four
		// location fields at 10 each, the IRECOMMENDER total reaches 100.
		data1 = (intDevice > 0 ? 15 : 0);
		data2 = (dblActivities > 0 ? 15 : 0);
		data3 = (dblOnline > 0 ? 15 : 0);
		data4 = (chkResidential.isChecked() || chkBusiness.isChecked() ? 15 : 0);
		int_Recommender = data1 + data2 + data3 + data4;
		updateProgress();

		// The doubles are compared exactly. Because dblRecommendation starts at -1, the first call
		// never returns here.
		if (dblRecommendation == dblTotal && !booForce)
			return;

		dblRecommendation = dblTotal;

		DbMain dataResult = new DbMain(myContext);
		dataResult.openDataBase();
		// The cursor's column 0 is shown as the row title and used to choose the image, and column
		// 1 is shown as the row text. Only the first ten rows have slots; later rows are stepped
		// over without being shown.
		Cursor c = dataResult.getRecomendation("tbl_product", dblRecommendation,
				chkResidential.isChecked(), chkBusiness.isChecked());

		int recordCount = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			recordCount++;
			switch (recordCount) {
			case 1:
				lblRecommend1.setText(c.getString(0));
				txtRecommend1.setText(c.getString(1));
				SetImage(imgViewRecomendation1, c.getString(0));
				break;
			case 2:
				lblRecommend2.setText(c.getString(0));
				txtRecommend2.setText(c.getString(1));
				SetImage(imgViewRecomendation2, c.getString(0));
				break;
			case 3:
				lblRecommend3.setText(c.getString(0));
				txtRecommend3.setText(c.getString(1));
				SetImage(imgViewRecomendation3, c.getString(0));
				break;
			case 4:
				lblRecommend4.setText(c.getString(0));
				txtRecommend4.setText(c.getString(1));
				SetImage(imgViewRecomendation4, c.getString(0));
				break;
			case 5:
				lblRecommend5.setText(c.getString(0));
				txtRecommend5.setText(c.getString(1));
				SetImage(imgViewRecomendation5, c.getString(0));
				break;
			case 6:
				lblRecommend6.setText(c.getString(0));
				txtRecommend6.setText(c.getString(1));
				SetImage(imgViewRecomendation6, c.getString(0));
				break;
			case 7:
				lblRecommend7.setText(c.getString(0));
				txtRecommend7.setText(c.getString(1));
				SetImage(imgViewRecomendation7, c.getString(0));
				break;
			case 8:
				lblRecommend8.setText(c.getString(0));
				txtRecommend8.setText(c.getString(1));
				SetImage(imgViewRecomendation8, c.getString(0));
				break;
			case 9:
				lblRecommend9.setText(c.getString(0));
				txtRecommend9.setText(c.getString(1));
				SetImage(imgViewRecomendation9, c.getString(0));
				break;
			case 10:
				lblRecommend10.setText(c.getString(0));
				txtRecommend10.setText(c.getString(1));
				SetImage(imgViewRecomendation10, c.getString(0));
				break;
			}
			c.moveToNext();
		}
		c.close();
		dataResult.close();

		// Rows 1 up to recordCount are shown and the rest hidden, so 3 results show lin1 to lin3.
		// Hidden rows keep their old text.
		findViewById(R.id.lin10).setVisibility(
				(recordCount >= 10 ? View.VISIBLE : View.GONE));
		findViewById(R.id.lin9).setVisibility(
				(recordCount >= 9 ? View.VISIBLE : View.GONE));
		findViewById(R.id.lin8).setVisibility(
				(recordCount >= 8 ? View.VISIBLE : View.GONE));
		findViewById(R.id.lin7).setVisibility(
				(recordCount >= 7 ? View.VISIBLE : View.GONE));
		findViewById(R.id.lin6).setVisibility(
				(recordCount >= 6 ? View.VISIBLE : View.GONE));
		findViewById(R.id.lin5).setVisibility(
				(recordCount >= 5 ? View.VISIBLE : View.GONE));
		findViewById(R.id.lin4).setVisibility(
				(recordCount >= 4 ? View.VISIBLE : View.GONE));
		findViewById(R.id.lin3).setVisibility(
				(recordCount >= 3 ? View.VISIBLE : View.GONE));
		findViewById(R.id.lin2).setVisibility(
				(recordCount >= 2 ? View.VISIBLE : View.GONE));
		findViewById(R.id.lin1).setVisibility(
				(recordCount >= 1 ? View.VISIBLE : View.GONE));
	}

	/**
	 * Accepts exactly 13 characters, the length of the formatted "1234 567 8901".
	 */
	private boolean isMobileOk() {
		return (txtMobile.getText().toString().length() == 13);
	}

	/**
	 * Also writes the shared int_new and str_phone_number fields. A "02" prefix needs 10
	 * characters, as in "02 1234567", and any other prefix needs 11, as in "032 1234567"; two
	 * characters or fewer always fail.
	 */
	private boolean isPhoneOk() {
		int_new = txtPhone.getText().length();
		str_phone_number = txtPhone.getText().toString();
		if ((int_new > 2)) {
			if (str_phone_number.substring(0, 2)
					.equalsIgnoreCase("02")) {
				return (int_new == 10);
			} else {
				return (int_new == 11);
			}
		} else {
			return false;
		}
	}

	/**
	 * Fills every widget from the row for active_record. If the cursor returned several rows, the
	 * last one would win; if it returned none, the form stays as built.
	 */
	private void encodeSelected() {

		DbMain dataResult = new DbMain(myContext);
		dataResult.openDataBase();
		Cursor c = dataResult.getMain(String.valueOf(active_record));

		c.moveToFirst();
		while (!c.isAfterLast()) {

			int int_loc, int_service;
			// Maps the stored household value to a spinner position: "More than 10" gives 12,
			// "SELECT" gives 1, and a number n gives n + 1, so "3" gives 4. The "0" that
			// saveSurvey stores for SELECT also lands on position 1.
			if (c.getString(c.getColumnIndex("household")).equalsIgnoreCase(
					"More than 10")) {
				int_loc = 12;
			} else if (c.getString(c.getColumnIndex("household"))
					.equalsIgnoreCase("SELECT")) {
				int_loc = 1;
			} else {
				int_loc = c.getInt(c.getColumnIndex("household")) + 1;
			}

			// A stored "YES" selects position 1, and anything else selects position 2.
			if (c.getString(c.getColumnIndex("apply_service"))
					.equalsIgnoreCase("YES")) {
				int_service = 1;
			} else {
				int_service = 2;
			}

			// These setText calls fire the watchers above: the phone numbers pass through the
			// formatting watchers, and the location fields set their weights.
			txtFirstname.setText(c.getString(c.getColumnIndex("name_first")));
			txtMiddlename
					.setText(c.getString(c.getColumnIndex("name_middle")));
			txtLastname.setText(c.getString(c.getColumnIndex("name_last")));
			spn_household.setSelection(int_loc);
			spn_applyService.setSelection(int_service);
			act_remarks.setText(c.getString(c.getColumnIndex("remarks")));
			txtAddress1.setText(c.getString(c.getColumnIndex("address1")));
			txtAddress2.setText(c.getString(c.getColumnIndex("address2")));
			act_province.setText(c.getString(c.getColumnIndex("province")));
			act_municity.setText(c.getString(c.getColumnIndex("municity")));
			act_barangay.setText(c.getString(c.getColumnIndex("barangay")));
			txtMobile.setText(c.getString(c.getColumnIndex("contact_mobile")));
			txtPhone.setText(c.getString(c.getColumnIndex("contact_phone")));
			txtEmail.setText(c.getString(c.getColumnIndex("contact_email")));
			act_landline_service.setText(c.getString(c
					.getColumnIndex("landline_service")));
			act_landline.setText(c.getString(c
					.getColumnIndex("landline_provider")));
			act_mobile_service.setText(c.getString(c
					.getColumnIndex("mobile_service")));
			act_mobile.setText(c.getString(c.getColumnIndex("mobile_provider")));
			act_internet_service.setText(c.getString(c
					.getColumnIndex("internet_service")));
			act_internet.setText(c.getString(c
					.getColumnIndex("internet_provider")));
			act_lockin_period.setText(c.getString(c
					.getColumnIndex("lockin_period")));
			act_cabletv_service.setText(c.getString(c
					.getColumnIndex("cabletv_service")));
			act_cabletv.setText(c.getString(c.getColumnIndex("cabletv_provider")));
			act_other_service.setText(c.getString(c
					.getColumnIndex("other_service")));
			act_other.setText(c.getString(c.getColumnIndex("other_provider")));
			// A stored count of "0" is shown blank, matching how an untouched field looks in add
			// mode.
			txtSmartTV
					.setText(c.getString(c.getColumnIndex("smart_tv"))
							.equalsIgnoreCase("0") ? "" : c.getString(c
							.getColumnIndex("smart_tv")));
			txtPC.setText(c.getString(c.getColumnIndex("pc"))
					.equalsIgnoreCase("0") ? "" : c.getString(c
					.getColumnIndex("pc")));
			txtLaptop
					.setText(c.getString(c.getColumnIndex("laptop"))
							.equalsIgnoreCase("0") ? "" : c.getString(c
							.getColumnIndex("laptop")));
			txtTablet
					.setText(c.getString(c.getColumnIndex("tablet"))
							.equalsIgnoreCase("0") ? "" : c.getString(c
							.getColumnIndex("tablet")));
			txtSmartPhone.setText(c.getString(c.getColumnIndex("smart_phone"))
					.equalsIgnoreCase("0") ? "" : c.getString(c
					.getColumnIndex("smart_phone")));
			txtSecurityCamera.setText(c.getString(
					c.getColumnIndex("security_camera")).equalsIgnoreCase("0") ? ""
					: c.getString(c.getColumnIndex("security_camera")));
			txtOthers.setText(c.getString(c.getColumnIndex("other_device"))
					.equalsIgnoreCase("0") ? "" : c.getString(c
					.getColumnIndex("other_device")));

			chkEmail.setChecked((c.getInt(c.getColumnIndex("email")) > 0));
			chkBrowsing
					.setChecked((c.getInt(c.getColumnIndex("browsing")) > 0));
			chkSocialMedia.setChecked((c.getInt(c.getColumnIndex("social_media")) > 0));
			chkDownloading.setChecked((c.getInt(c.getColumnIndex("downloading")) > 0));
			chkVideoStreaming.setChecked((c.getInt(c.getColumnIndex("video_streaming")) > 0));
			chkMusicStreaming.setChecked((c.getInt(c.getColumnIndex("music_streaming")) > 0));
			chkGaming.setChecked((c.getInt(c.getColumnIndex("gaming")) > 0));
			// The stored at_home and away numbers are used directly as spinner positions.
			spnAtHome.setSelection(c.getInt(c.getColumnIndex("at_home")));
			spnAway.setSelection(c.getInt(c.getColumnIndex("away")));
			chkResidential
					.setChecked((c.getInt(c.getColumnIndex("residential")) > 0));
			chkBusiness.setChecked((c.getInt(c.getColumnIndex("business")) > 0));
			// Sets the location weights to the full amount whatever the loaded text, overriding
			// what the watchers computed from it.
			int_address1 = system.equalsIgnoreCase("MCS") ? 25 : 10;
			int_province = system.equalsIgnoreCase("MCS") ? 25 : 10;
			int_municity = system.equalsIgnoreCase("MCS") ? 25 : 10;
			int_barangay = system.equalsIgnoreCase("MCS") ? 25 : 10;
			// Forces a query once all inputs are set, then cycles the tabs to end on tab 0, as
			// onCreate does.
			Recommend(true);
			mTabHost.setCurrentTab(5);
			mTabHost.setCurrentTab(4);
			mTabHost.setCurrentTab(3);
			mTabHost.setCurrentTab(2);
			mTabHost.setCurrentTab(1);
			mTabHost.setCurrentTab(0);
			c.moveToNext();
		}
		c.close();

		dataResult.close();
	}

	/**
	 * Adds one tab whose indicator is the inflated tabs_bg layout. The factory maps the tag back
	 * to its ScrollView by comparing it with the tab strings, and any unknown tag falls back to
	 * tab1.
	 */
	private void setupTab(View view, String tag) {
		View tabview = createTabView(mTabHost.getContext(), tag);

		TabSpec tabSpec = mTabHost
				.newTabSpec(tag)
				.setIndicator(tabview)
				.setContent(new TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return tag
								.equalsIgnoreCase(getString(R.string.str_tab2)) ? tab1
								: tag.equalsIgnoreCase(getString(R.string.str_tab1)) ? tab2
										: tag.equalsIgnoreCase(getString(R.string.str_tab3)) ? tab3
												: tag.equalsIgnoreCase(getString(R.string.str_tab4)) ? tab4
														: tag.equalsIgnoreCase(getString(R.string.str_tab5)) ? tab5
																: tag.equalsIgnoreCase(getString(R.string.str_tab6)) ? tab6
																		: tab1;
					}
				});
		mTabHost.addTab(tabSpec);
	}

	/**
	 * Inflates the indicator layout without a parent and sets its label to the tab tag.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	/**
	 * Save runs the validate-and-store path, and Cancel reuses the Back confirmation dialog.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.imgbtnSave:
			saveSurvey();
			break;
		case R.id.imgbtnCancel:
			onBackPressed();
			break;
		}
	}

	/**
	 * Enables Save and picks the colour icon for the mode: the save icon in add mode and the edit
	 * icon otherwise.
	 */
	private void enabeleSave() {
		imgbtnSave.setEnabled(true);
		if (input_mode.equalsIgnoreCase("add")) {
			imgbtnSave.setImageDrawable(getResources().getDrawable(
					R.drawable.save_30));
		} else {
			imgbtnSave.setImageDrawable(getResources().getDrawable(
					R.drawable.edit_30));
		}
	}

	/**
	 * Disables Save and shows the grey icon for the current mode.
	 */
	private void disabeleSave() {
		imgbtnSave.setEnabled(false);
		if (input_mode.equalsIgnoreCase("add")) {
			imgbtnSave.setImageDrawable(getResources().getDrawable(
					R.drawable.save_bw_30));
		} else {
			imgbtnSave.setImageDrawable(getResources().getDrawable(
					R.drawable.edit_bw_30));
		}
	}

	/**
	 * Under MCS, the four location weights of 25 sum to 100. Under IRECOMMENDER, 4 × 10 plus up to
	 * 60 from Recommend make 100. Tab 5 is enabled only at 100. Save needs 100 and, under
	 * IRECOMMENDER, tab 5 to be selected; any other system value leaves Save disabled.
	 */
	private void updateProgress() {
		int_serveyProgress = int_address1 + int_province + int_municity
				+ int_barangay
				+ (system.equalsIgnoreCase("IRECOMMENDER") ? int_Recommender : 0);
		pbSurvey.setProgress(int_serveyProgress);
		mTabHost.getTabWidget().getChildAt(5)
				.setEnabled(int_serveyProgress == 100);
		if ((int_serveyProgress == 100)
				&& (
						((mTabHost.getCurrentTab() == 5) && (system
						.equalsIgnoreCase("IRECOMMENDER")))||
						(system.equalsIgnoreCase("MCS")))) {
			enabeleSave();
		} else {
			disabeleSave();
		}
	}

	/**
	 * Closes the activity without writing anything.
	 */
	private void resetSurvey() {
		finish();
	}

	/**
	 * Validates the mobile number, telephone number and email in that order, and each is checked
	 * only when non-empty. The first failure switches to tab 2, focuses that field and returns
	 * without writing. Otherwise every text is upper-cased and stored, with an insert in add mode
	 * or an update in edit mode.
	 */
	private void saveSurvey() {
		if (!txtMobile.getText().toString().equalsIgnoreCase("")) {
			if (!isMobileOk()) {
				common.alertMessage(myContext, "Alert!",
						"Invalid Mobile Number");
				mTabHost.setCurrentTab(2);
				txtMobile.setSelection(txtMobile.getText().length());
				txtMobile.requestFocus();
				return;
			}
		}

		if (!txtPhone.getText().toString().equalsIgnoreCase("")) {
			if (!isPhoneOk()) {
				common.alertMessage(myContext, "Alert!",
						"Invalid Telephone Number");
				mTabHost.setCurrentTab(2);
				txtPhone.setSelection(txtPhone.getText().length());
				txtPhone.requestFocus();
				return;
			}
		}
		if (!txtEmail.getText().toString().equalsIgnoreCase("")) {
			if (!emailValidator.validate(txtEmail.getText().toString())) {
				common.alertMessage(myContext, "Alert!", "Invalid Email");
				mTabHost.setCurrentTab(2);
				txtEmail.setSelection(txtEmail.getText().length());
				txtEmail.requestFocus();
				return;
			}
		}

		DbMain dataResult = new DbMain(myContext);
		dataResult.openDataBase();
		ContentValues cv = new ContentValues();
		cv.put("name_first", txtFirstname.getText().toString().toUpperCase());
		cv.put("name_middle", txtMiddlename.getText().toString().toUpperCase());
		cv.put("name_last", txtLastname.getText().toString().toUpperCase());
		cv.put("address1", txtAddress1.getText().toString().toUpperCase());
		cv.put("address2", txtAddress2.getText().toString().toUpperCase());
		// An unchosen household is stored as "0", which encodeSelected maps back to position 1.
		if (spn_household.getSelectedItem().toString().toUpperCase()
				.equalsIgnoreCase("SELECT")) {
			cv.put("household", "0");
		} else {
			cv.put("household", spn_household.getSelectedItem().toString()
					.toUpperCase());
		}
		// Anything other than YES, including an unchosen item, is stored as NO.
		if (spn_applyService.getSelectedItem().toString().toUpperCase()
				.equalsIgnoreCase("YES")) {
			cv.put("apply_service", "YES");
		} else {
			cv.put("apply_service", "NO");
		}
		cv.put("remarks", act_remarks.getText().toString().toUpperCase());
		cv.put("province", act_province.getText().toString().toUpperCase());
		cv.put("municity", act_municity.getText().toString().toUpperCase());
		cv.put("barangay", act_barangay.getText().toString().toUpperCase());
		cv.put("contact_mobile", txtMobile.getText().toString().toUpperCase());
		cv.put("contact_phone", txtPhone.getText().toString().toUpperCase());
		cv.put("contact_email", txtEmail.getText().toString().toUpperCase());
		cv.put("landline_provider", act_landline.getText().toString()
				.toUpperCase());
		cv.put("landline_service", act_landline_service.getText().toString()
				.toUpperCase());
		cv.put("mobile_provider", act_mobile.getText().toString().toUpperCase());
		cv.put("mobile_service", act_mobile_service.getText().toString()
				.toUpperCase());
		cv.put("internet_provider", act_internet.getText().toString()
				.toUpperCase());
		cv.put("internet_service", act_internet_service.getText().toString()
				.toUpperCase());
		cv.put("lockin_period", act_lockin_period.getText().toString()
				.toUpperCase());
		cv.put("cabletv_provider", act_cabletv.getText().toString()
				.toUpperCase());
		cv.put("cabletv_service", act_cabletv_service.getText().toString()
				.toUpperCase());
		cv.put("other_provider", act_other.getText().toString().toUpperCase());
		cv.put("other_service", act_other_service.getText().toString()
				.toUpperCase());

		// The current system's flag is set to true. In add mode the other flag is written as
		// false; in edit mode it is left out, so the stored value is kept.
		if (system.equalsIgnoreCase("MCS")) {
			cv.put("mcs", true);
			if (input_mode.equalsIgnoreCase("add")) {
				cv.put("irecommender", false);
			}
		} else {
			cv.put("irecommender", true);
			if (input_mode.equalsIgnoreCase("add")) {
				cv.put("mcs", false);
			}
		}

		// Device counts go through EditText_Value, so blanks are stored as 0. at_home and away are
		// stored as the selected item's value, not its position.
		cv.put("smart_tv", EditText_Value(txtSmartTV));
		cv.put("pc", EditText_Value(txtPC));
		cv.put("laptop", EditText_Value(txtLaptop));
		cv.put("tablet", EditText_Value(txtTablet));
		cv.put("smart_phone", EditText_Value(txtSmartPhone));
		cv.put("security_camera", EditText_Value(txtSecurityCamera));
		cv.put("other_device", EditText_Value(txtOthers));
		cv.put("email", chkEmail.isChecked());
		cv.put("browsing", chkBrowsing.isChecked());
		cv.put("social_media", chkSocialMedia.isChecked());
		cv.put("downloading", chkDownloading.isChecked());
		cv.put("video_streaming", chkVideoStreaming.isChecked());
		cv.put("music_streaming", chkMusicStreaming.isChecked());
		cv.put("gaming", chkGaming.isChecked());
		cv.put("at_home", Spinner_Value(spnAtHome));
		cv.put("away", Spinner_Value(spnAway));
		cv.put("residential", chkResidential.isChecked());
		cv.put("business", chkBusiness.isChecked());

		// Only new records get coordinates ("NA" without a fix), the survey date, and the
		// includeToDictionary calls for each typed location, service, provider, remarks and
		// lock-in value before the insert.
		if (input_mode.equalsIgnoreCase("add")) {
			cv.put("longitude", str_longitude);
			cv.put("latitude", str_latitude);
			cv.put("date_survey", common.getDateToday());

			dataResult.includeToDictionary("prm_address1", "location",
					txtAddress1.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_address2", "location",
					txtAddress2.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_landline_service", "service",
					act_landline_service.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_landline_provider", "provider",
					act_landline.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_mobile_service", "service",
					act_mobile_service.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_mobile_provider", "provider",
					act_mobile.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_internet_service", "service",
					act_internet_service.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_internet_provider", "provider",
					act_internet.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_cabletv_service", "service",
					act_cabletv_service.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_cabletv_provider", "provider",
					act_cabletv.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_other_service", "service",
					act_other_service.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_other_provider", "provider",
					act_other.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_remarks", "remarks",
					act_remarks.getText().toString().toUpperCase());
			dataResult.includeToDictionary("prm_lockin_period", "lockin_period",
					act_lockin_period.getText().toString().toUpperCase());
			dataResult.insertRow("tbl_main", cv);
			dataResult.close();

			DbMain dataResult2 = new DbMain(myContext);
			dataResult2.openDataBase();
			// A fresh DbMain is opened because the first one was closed after the insert. The
			// respondent count becomes the id handed to the follow-up activity.
			active_record = Integer.valueOf((dataResult2.countRespondents())
					.toString());
			dataResult2.close();

			String s = system.equalsIgnoreCase("MCS") ? "Survey Saved!\nWould you like to add recommendation for this record ?"
					: "Recommendation Saved!\nWould you like to input survey for this record ?";

			new AlertDialog.Builder(myContext)
					.setTitle(system)
					.setMessage(s)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Yes relaunches this activity for the same record with the
									// other system. Since ACTIVE_RECORD is not -1, the new
									// instance opens in edit mode, and this one finishes.
									Intent openActivity = new Intent(
											myContext, MainActivity.class);
									openActivity.putExtra("ACTIVE_RECORD",
											active_record);
									openActivity
											.putExtra(
													"SYSTEM",
													(system
															.equalsIgnoreCase("MCS") ? "IRECOMMENDER"
															: "MCS"));
									startActivity(openActivity);
									finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
		} else {
			// Edit mode updates the row keyed by active_record, and the dialog's only button
			// closes the activity.
			dataResult.updateRow("tbl_main", cv, String.valueOf(active_record));
			dataResult.close();

			new AlertDialog.Builder(myContext)
					.setTitle(system)
					.setMessage(
							(system.equalsIgnoreCase("MCS") ? "Survey"
									: "Recommendation")
									+ " updated!")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							}).show();
		}
	}

	/* Request updates at startup */
	@Override
	protected void onResume() {
		super.onResume();
		// Uses the provider chosen in onCreate, with a minimum interval of 400 ms and a minimum
		// distance of 1 m between updates.
		locationManager.requestLocationUpdates(provider, 400, 1, this);
	}

	/* Remove the locationlistener updates when Activity is paused */
	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// The coordinates are narrowed to float before being turned into text, so about seven
		// significant digits are kept. saveSurvey stores them only for new records.
		float lat = (float) (location.getLatitude());
		float lng = (float) (location.getLongitude());

		str_latitude = String.valueOf(lat);
		str_longitude = String.valueOf(lng);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
		// Shows a short notice naming the provider that became enabled; nothing else changes.
		Toast.makeText(this, "Enabled new provider " + provider,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Shows a short notice naming the disabled provider; the last coordinates stay as they
		// were.
		Toast.makeText(this, "Disabled provider " + provider,
				Toast.LENGTH_SHORT).show();
	}
}
