package com.dorraria.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorraria.mobileIt.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DbMain extends SQLiteOpenHelper{
	
	private static String DB_PATH = "/data/data/com.dorraria.leftright/databases/";
	private static String DB_NAME = "leftright.db3";
	private static final int DB_VER = 6;
	private final Context myContext;
	// Set by onUpgrade, so that createDataBase copies the asset once the helper has let go of the file.
	private boolean dbUpgraded = false;
	/**
	 * This field is static and shared by every instance. openDataBase() must run before any query
	 * method here, or those methods will throw a NullPointerException.
	 */
	public static SQLiteDatabase myDataBase;
	public static final String TBL_MAIN = "tbl_main";
	public static final String TBL_PROVINCE = "tbl_province";
	public static final String TBL_MUNICITY = "tbl_municity";
	public static final String TBL_BARANGAY = "tbl_barangay";
	public static final String PRM_LOCKIN_PERIOD = "prm_lockin_period";
	public static final String PRM_REMARKS = "prm_remarks";
	public static final String PRM_MOBILE_PROVIDER = "prm_mobile_provider";
	public static final String PRM_MOBILE_SERVICE = "prm_mobile_service";
	public static final String PRM_LANDLINE_PROVIDER = "prm_landline_provider";
	public static final String PRM_LANDLINE_SERVICE = "prm_landline_service";
	public static final String PRM_INTERNET_PROVIDER = "prm_internet_provider";
	public static final String PRM_INTERNET_SERVICE = "prm_internet_service";
	public static final String PRM_CABLETV_PROVIDER = "prm_cabletv_provider";
	public static final String PRM_CABLETV_SERVICE = "prm_cabletv_service";
	public static final String PRM_OTHER_PROVIDER = "prm_other_provider";
	public static final String PRM_OTHER_SERVICE = "prm_other_service";
	public static final String PRM_ADDRESS1 = "prm_address1";
	public static final String PRM_ADDRESS2 = "prm_address2";
	public static final String TBL_ACCOUNT = "tbl_account";
	public static final String KEY_ACCOUNT_USER = "account_user";
	public static final String KEY_ACCOUNT_DATE = "account_date";
	public static final String KEY_USERNAME = "user_name";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_APPLYSERVICE = "apply_service";
	public static final String KEY_HOUSEHOLD = "household";
	public static final String KEY_REMARKS = "remarks";
	public static final String KEY_LASTNAME = "name_last";
	public static final String KEY_MIDDLENAME = "name_middle";
	public static final String KEY_FIRSTNAME = "name_first";
    public static final String KEY_ROWID = "_id";
	public static final String KEY_SERVICE = "service";
	public static final String KEY_PROVIDER = "provider";
	public static final String KEY_MOBILE_PROVIDER = "mobile_provider";
	public static final String KEY_MOBILE_SERVICE = "mobile_service";
	public static final String KEY_LANDLINE_PROVIDER = "landline_provider";
	public static final String KEY_LANDLINE_SERVICE = "landline_service";
	public static final String KEY_INTERNET_PROVIDER = "internet_provider";
	public static final String KEY_INTERNET_SERVICE = "internet_service";
	public static final String KEY_CABLETV_PROVIDER = "cabletv_provider";
	public static final String KEY_CABLETV_SERVICE = "cabletv_service";
	public static final String KEY_OTHER_PROVIDER = "other_provider";
	public static final String KEY_OTHER_SERVICE = "other_service";
	public static final String KEY_LOCKIN_PERIOD = "lockin_period";
	public static final String KEY_PROVINCE = "province";
	public static final String KEY_MUNICITY = "municity";
	public static final String KEY_BARANGAY = "barangay";
	public static final String KEY_CONTACTMOBILE = "contact_mobile";
	public static final String KEY_CONTACTPHONE = "contact_phone";
	public static final String KEY_CONTACTEMAIL = "contact_email";
	public static final String KEY_ADDRESS1 = "address1";
	public static final String KEY_ADDRESS2 = "address2";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_DATESURVEY = "date_survey";
	public static final String KEY_BATCH_KEY = "batch_key";
	public static final String KEY_MCS = "mcs";
	public static final String KEY_IRECOMMENDER = "irecommender";
	public static final String KEY_SMART_TV = "smart_tv";
	public static final String KEY_PC = "pc";
	public static final String KEY_LAPTOP = "laptop";
	public static final String KEY_TABLET = "tablet";
	public static final String KEY_SMART_PHONE = "smart_phone";
	public static final String KEY_SECURITY_CAMERA = "security_camera";
	public static final String KEY_OTHER_DEVICE = "other_device";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_BROWSING = "browsing";
	public static final String KEY_SOCIAL_MEDIA = "social_media";
	public static final String KEY_DOWNLOADING = "downloading";
	public static final String KEY_VIDEO_STREAMING = "video_streaming";
	public static final String KEY_MUSIC_STREAMING = "music_streaming";
	public static final String KEY_GAMING = "gaming";
	public static final String KEY_AT_HOME = "at_home";
	public static final String KEY_AWAY = "away";
	public static final String KEY_RESIDENTIAL = "residential";
	public static final String KEY_BUSINESS = "business";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_TOTAL_RESPONDENTS = "total_respondents";
    
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
  public DbMain(Context context) {
    	// DB_VER is the number the helper compares with the version stored in the file. Raising it
    	// makes the next open call onUpgrade, after which the database file is replaced.
    	super(context, DB_NAME, null, DB_VER);
        this.myContext = context;
        // The helper's own file lives in the context's database folder.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }	

  	/**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{
 
    	// Read the existence flag before getReadableDatabase(), because that call creates an empty
    	// file at the same path and a later check would always find a database.
    	boolean dbExist = checkDataBase();
 
    	// Opening through the helper creates the databases directory and an empty file, so the
    	// FileOutputStream in copyDataBase has somewhere to write. If the stored version is below
    	// DB_VER, this call also runs onUpgrade, which marks the file to be replaced.
    	this.getReadableDatabase();
 
    	// The asset is copied on first run and after an upgrade. Otherwise an existing file is kept
    	// as it is, together with any survey rows already saved.
    	if(!dbExist || dbUpgraded){
 
        	try {
     
    			// The helper's connection is closed first, so the copy is not overwritten by it.
    			super.close();
    			copyDataBase();
     
    		} catch (IOException e) {
        		// A failed copy is fatal here. The IOException is turned into an Error, so callers
        		// catching IOException will not see it.
        		throw new Error("Error copying database");
        	}
    	}
 
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
    	SQLiteDatabase checkDB = null;
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		// Any SQLiteException, including a missing or corrupt file, counts as "does not
    		// exist", and the asset is copied again.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(SQLiteException e){ }
    	if(checkDB != null){
    		checkDB.close();
    	}
    	return checkDB != null ? true : false;
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private void copyDataBase() throws IOException{
 
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
 
    	String outFileName = DB_PATH + DB_NAME;
 
    	// FileOutputStream truncates any existing file, so the copy always replaces the whole
    	// database.
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	byte[] buffer = new byte[1024];
    	int length;
    	// read() returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
    	// actually read, up to 1024.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
 
    public void openDataBase() throws SQLException{
 
    	String myPath = DB_PATH + DB_NAME;
    	// The file is opened read-write directly by path, separately from the helper's own
    	// connection. close() has to shut both.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
 
    }
 
    @Override
	public synchronized void close() {
    	    // The static handle opened by openDataBase is closed first, then the helper's own
    	    // connection is closed by super.close().
    	    if(myDataBase != null)
    		    myDataBase.close();
 
    	    super.close();
 
	}
    
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	//whenever database version is changes
	@Override
	public void onUpgrade(SQLiteDatabase db_, int oldVer_, int newVer_) {

		// An upgrade does not migrate anything. The whole file is replaced by the bundled asset
		// in createDataBase, once the helper has stored the new version and closed the file, so
		// rows saved in tbl_main and tbl_account under the old version are gone after it.
		dbUpgraded = true;

	}
	
	public void insertRow(String str_tableName, ContentValues cv)
	{
		myDataBase.insert(str_tableName, null,cv);
	}
	
	public void updateRow(String str_tableName, ContentValues cv, String str_id)
	{
		// The row is matched on _id only. An id that matches no row changes nothing and raises no
		// error.
		myDataBase.update(str_tableName, cv, KEY_ROWID + " = ?", new String[] {String.valueOf(str_id)});
	}
	
	public String checkAccount()
	{
		String str_account = "";
		String columns[] = new String[] {KEY_ACCOUNT_USER};		
		Cursor c_ = myDataBase.query(TBL_ACCOUNT, columns, null, null, null,null, null);
		// Every row is walked and the last value read wins. An empty tbl_account returns "".
		for(c_.moveToFirst();!c_.isAfterLast(); c_.moveToNext()){ str_account = c_.getString(0); }
		c_.close();

		return str_account;

	}
	
	public String getProvince()
	{
		String str_account = "";
		String columns[] = new String[] {KEY_PROVINCE};		
		// This reads the province column from tbl_account, not from tbl_province, and returns ""
		// when no account row exists.
		Cursor c_ = myDataBase.query(TBL_ACCOUNT, columns, null, null, null,null, null);
		for(c_.moveToFirst();!c_.isAfterLast(); c_.moveToNext()){ str_account = c_.getString(0); }
		c_.close();

		return str_account;

	}
	
	public void includeToDictionary(String tbl_name, String str_field, String str_value)
	{
		int int_count = 0;
		String columns[] = new String[] {"COUNT (1)"};
		// The value is bound as an argument, but the table and field names are concatenated into
		// the SQL. They must be known column and table names.
		Cursor c_ = myDataBase.query(tbl_name, columns, str_field + " = ?", new String[] {String.valueOf(str_value)}, null,null, null);
		for(c_.moveToFirst();!c_.isAfterLast(); c_.moveToNext()){
			int_count = c_.getInt(0);
		}
		c_.close();
		// A value is inserted only when no row already holds it, so calling this repeatedly with
		// the same value adds it once.
		if (int_count == 0) { ContentValues cv = new ContentValues(); cv.put(str_field, str_value); myDataBase.insert(tbl_name, null,cv); }
	
	}
	
	public ArrayList<String> getRemarks()
    {
        String[] columns = new String[] {KEY_REMARKS};

        // Sorted by the remarks text itself, so lists built from this are in alphabetical order.
        Cursor c = myDataBase.query(PRM_REMARKS, columns, null,
                null, null, null, KEY_REMARKS);

        //declare variable and column number
        ArrayList<String> dataProv = new ArrayList<String>();
        int iBranch = c.getColumnIndex(KEY_REMARKS);

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {

            String branch = c.getString(iBranch);

            // add the data to the list
            dataProv.add(branch);
        }
        c.close();

        return dataProv;
    }
	
	public ArrayList<String> getLockinPeriod()
    {
        String[] columns = new String[] {KEY_LOCKIN_PERIOD};

        Cursor c = myDataBase.query(PRM_LOCKIN_PERIOD, columns, null,
                null, null, null, KEY_LOCKIN_PERIOD);

        //declare variable and column number
        ArrayList<String> dataProv = new ArrayList<String>();
        int iBranch = c.getColumnIndex(KEY_LOCKIN_PERIOD);

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {

            String branch = c.getString(iBranch);

            // add the data to the list
            dataProv.add(branch);
        }
        c.close();

        return dataProv;
    }
	
	public ArrayList<String> getProvinceList()
    {
        String[] columns = new String[] {KEY_PROVINCE};

        Cursor c = myDataBase.query(TBL_PROVINCE, columns, null,
                null, null, null, KEY_PROVINCE);

        //declare variable and column number
        ArrayList<String> dataProv = new ArrayList<String>();
        int iBranch = c.getColumnIndex(KEY_PROVINCE);

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {

            String branch = c.getString(iBranch);

            // add the data to the list
            dataProv.add(branch);
        }
        c.close();

        return dataProv;
    }
	
	public ArrayList<String> getMunicityList(String str_province)
	{
	
		String selection = KEY_PROVINCE + " = ?";
			
		String[] columns = new String[] {KEY_MUNICITY};
		// Only municipalities whose province equals the given name exactly are returned, sorted by
		// name. An unknown province gives an empty list.
		Cursor c = myDataBase.query(TBL_MUNICITY, columns, selection, new String[] {String.valueOf(str_province)}, null, null, KEY_MUNICITY);

		//declare variable and column number
		ArrayList<String> dataCity = new ArrayList<String>();
		int iBranch = c.getColumnIndex(KEY_MUNICITY);

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			
			String branch = c.getString(iBranch);
	
				// add the data to the list
			dataCity.add(branch);
		}
		c.close();
	
		return dataCity;
	
	}

	public ArrayList<String> getBarangayList(String str_municity)
	{
	
		String selection = KEY_MUNICITY + " = ?";
			
		String[] columns = new String[] {KEY_BARANGAY};
		// Municipalities are matched by name only, so two municipalities with the same name in
		// different provinces would merge their barangays.
		Cursor c = myDataBase.query(TBL_BARANGAY, columns, selection, new String[] {String.valueOf(str_municity)}, null, null, KEY_BARANGAY);
	
		//declare variable and column number
		ArrayList<String> dataCity = new ArrayList<String>();
		int iBranch = c.getColumnIndex(KEY_BARANGAY);
	
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			
			String branch = c.getString(iBranch);
	
				// add the data to the list
			dataCity.add(branch);
	}
	c.close();
	
	return dataCity;
	
	}
	public ArrayList<String> getServiceList(String str_tableName)
	{
		String[] columns = new String[] {KEY_SERVICE};

		// The table name is supplied by the caller. The table must have a service column, or the
		// query throws.
		Cursor c = myDataBase.query(str_tableName, columns, null,
                null, null, null, KEY_SERVICE);

		//declare variable and column number
		ArrayList<String> dataList = new ArrayList<String>();
		int iBranch = c.getColumnIndex(KEY_SERVICE);

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
		
			String branch = c.getString(iBranch);

			// add the data to the list
			dataList.add(branch);
		}
    	c.close();
	
		return dataList;
	}
	
	public ArrayList<String> getProviderList(String str_tableName)
	{
		String[] columns = new String[] {KEY_PROVIDER};

		// The caller's table must have a provider column. Results are sorted by provider name.
		Cursor c = myDataBase.query(str_tableName, columns, null,
                null, null, null, KEY_PROVIDER);

		//declare variable and column number
		ArrayList<String> dataList = new ArrayList<String>();
		int iBranch = c.getColumnIndex(KEY_PROVIDER);

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
		
			String branch = c.getString(iBranch);

			// add the data to the list
			dataList.add(branch);
		}
    	c.close();
	
		return dataList;
	}
	
	public CharSequence countRespondents() {

		String str_count = "0";
		// COUNT always returns exactly one row. The "0" default applies only if the query returns
		// nothing, and the count comes back as text, for example "12".
		String columns[] = new String[] {"COUNT (1)"};
		Cursor c_ = myDataBase.query(TBL_MAIN, columns, null, null, null,null, null);
		for(c_.moveToFirst();!c_.isAfterLast(); c_.moveToNext()){
				str_count = c_.getString(0);
		}
		c_.close();

		return str_count;
	}
	
	public Cursor getRecomendation(String str_tableName, double dblSpeed, boolean isResidential, boolean isBusiness)
	{
		String[] columns = new String[] {"Name", "Description", "min(Speed)"};
		String[] strSelectionArgument;
		String strSelection;
		if (isResidential && isBusiness){
			// The speed is bound as text, for example 10.0 becomes "10.0". The flags are compared
			// against the literal strings "True" and "False", so the table must store them in that
			// form.
			strSelectionArgument = new String[] { String.valueOf(dblSpeed), "True", "True"};
			strSelection = "SPD>=? and (Residential=? or Business=? )";
		}
		else if (isResidential){
			strSelectionArgument = new String[] { String.valueOf(dblSpeed), "True"};
			strSelection = "SPD>=? and Residential=?";
		}
		else if (isBusiness){
			strSelectionArgument = new String[] { String.valueOf(dblSpeed) , "True"};
			strSelection = "SPD>=? and Business=?";
		}
		else{
			// With neither flag set, only plans marked False for both Residential and Business
			// match. Plans that are both False are not matched by any other branch.
			strSelectionArgument = new String[] { String.valueOf(dblSpeed) , "False", "False" };
			strSelection = "SPD>=? and (Residential=? and Business=? )";
		}
		// Grouping by Type with min(Speed) gives one row per Type. In SQLite, the bare Name and
		// Description columns then come from the row holding that minimum speed, so each Type
		// yields its slowest plan that still meets the requested speed.
		Cursor c = myDataBase.query(str_tableName, columns, strSelection,
                strSelectionArgument, "Type", null, "Type");
		return c;
	}
	
	public Cursor getMain(String str_id)
	{
		
		// Columns come back in exactly this order. Code that reads them by index depends on it,
		// and getAllSurvey lists remarks in a different position.
		String[] columns = new String[] {KEY_FIRSTNAME,KEY_MIDDLENAME,KEY_LASTNAME, KEY_HOUSEHOLD, KEY_APPLYSERVICE, KEY_ADDRESS1, KEY_ADDRESS2,
				KEY_PROVINCE, KEY_MUNICITY, KEY_BARANGAY, KEY_CONTACTMOBILE, KEY_CONTACTPHONE, KEY_CONTACTEMAIL,
				KEY_LANDLINE_SERVICE, KEY_MOBILE_SERVICE, KEY_INTERNET_SERVICE, KEY_CABLETV_SERVICE, KEY_OTHER_SERVICE, KEY_REMARKS,
				KEY_LANDLINE_PROVIDER, KEY_MOBILE_PROVIDER, KEY_INTERNET_PROVIDER, KEY_LOCKIN_PERIOD, KEY_CABLETV_PROVIDER, KEY_OTHER_PROVIDER,
				KEY_LONGITUDE, KEY_LATITUDE, KEY_DATESURVEY, KEY_BATCH_KEY, KEY_ROWID,
				KEY_MCS, KEY_IRECOMMENDER, KEY_SMART_TV, KEY_PC, KEY_LAPTOP, KEY_TABLET, KEY_SMART_PHONE, KEY_SECURITY_CAMERA, KEY_OTHER_DEVICE, KEY_EMAIL,
				KEY_BROWSING, KEY_SOCIAL_MEDIA, KEY_DOWNLOADING, KEY_VIDEO_STREAMING, KEY_MUSIC_STREAMING, KEY_GAMING,
				KEY_AT_HOME, KEY_AWAY, KEY_RESIDENTIAL, KEY_BUSINESS};
		
		Cursor c = myDataBase.query(TBL_MAIN, columns, KEY_ROWID + " = ?",
                new String[] {String.valueOf(str_id)}, null, null, null);
		return c;
		
	}
	
	public Cursor getAllSurvey()
	{
		String[] columns = new String[] {KEY_FIRSTNAME,KEY_MIDDLENAME,KEY_LASTNAME, KEY_HOUSEHOLD, KEY_APPLYSERVICE,KEY_REMARKS, KEY_ADDRESS1, KEY_ADDRESS2,
				KEY_PROVINCE, KEY_MUNICITY, KEY_BARANGAY, KEY_CONTACTMOBILE, KEY_CONTACTPHONE, KEY_CONTACTEMAIL,
				KEY_LANDLINE_SERVICE, KEY_MOBILE_SERVICE, KEY_INTERNET_SERVICE, KEY_CABLETV_SERVICE, KEY_OTHER_SERVICE,
				KEY_LANDLINE_PROVIDER, KEY_MOBILE_PROVIDER, KEY_INTERNET_PROVIDER, KEY_LOCKIN_PERIOD, KEY_CABLETV_PROVIDER, KEY_OTHER_PROVIDER,
				KEY_LONGITUDE, KEY_LATITUDE, KEY_DATESURVEY, KEY_BATCH_KEY, KEY_ROWID,
				KEY_MCS, KEY_IRECOMMENDER, KEY_SMART_TV, KEY_PC, KEY_LAPTOP, KEY_TABLET, KEY_SMART_PHONE, KEY_SECURITY_CAMERA, KEY_OTHER_DEVICE, KEY_EMAIL,
				KEY_BROWSING, KEY_SOCIAL_MEDIA, KEY_DOWNLOADING, KEY_VIDEO_STREAMING, KEY_MUSIC_STREAMING, KEY_GAMING,
				KEY_AT_HOME, KEY_AWAY, KEY_RESIDENTIAL, KEY_BUSINESS};
		
		// With no selection, this returns every survey row in storage order.
		Cursor c = myDataBase.query(TBL_MAIN, columns, null, null, null, null, null);
		return c;
	}
	
	public void clearSurvey()
	{
		myDataBase.delete(TBL_MAIN, null, null);
		// Removing this table's row from sqlite_sequence resets the AUTOINCREMENT counter. The
		// next insert into tbl_main then gets _id 1 again instead of continuing from the last id
		// used before the clear.
		myDataBase.delete("sqlite_sequence", "name = '" + TBL_MAIN + "'", null);
		
	}
	
	public void setBatchkey()
	{
		ContentValues cv = new ContentValues();
		cv.put(KEY_BATCH_KEY, common.getDateTimestamp());
		// Only rows that have no batch_key yet are stamped. Rows stamped in an earlier batch keep
		// their key, so each call marks just the surveys added since the previous call.
		myDataBase.update(TBL_MAIN, cv, KEY_BATCH_KEY + " is null", null);
	}
	
}
