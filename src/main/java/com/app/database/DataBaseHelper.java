/*
 * Keeps the app's dairy, cooling, CIP, hygiene tracker, wash program, bulk milk, farm, action and
 * help records in one SQLite file and converts them to and from the model objects the rest of the
 * app passes in. For each table there are inserts that copy model getters into ContentValues,
 * readers that filter with bound parameters and walk a cursor into new model objects, and updates
 * and deletes. Most updates and deletes match on a stored timestamp or local_db_id text; the farm,
 * help and action tables also have whole-table deletes. Every data method gets the helper's shared
 * database from getReadableDatabase or getWritableDatabase, so the first such call runs onCreate,
 * or onUpgrade when the constructor's version number is higher than the file's. Most failures are
 * caught and printed rather than thrown, so callers learn of them only through the return values
 * described on each method.
 */
package com.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.app.dataobject.ActionDatabaseData;
import com.app.dataobject.CoolingData;
import com.app.dataobject.DairyAppData;
import com.app.dataobject.FarmData;
import com.app.dataobject.HelpData;
import com.app.model.BulkMilkModelInput;
import com.app.model.BulkMilkModelResponse;
import com.app.model.CipModelResponse;
import com.app.model.CipTypesModelInput;
import com.app.model.WashProgramModelInput;
import com.app.model.WashProgramModelResponse;
import com.app.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance manages one database connection through SQLiteOpenHelper. The Context it keeps is
 * read only by onOpen.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private HashMap hp;

	// Database Name
	public static final String DATABASE_NAME = "MyDBName.db";

	// Database file path on external storage
	public static final String SAMPLE_DB_NAME = Environment.getExternalStorageDirectory() + File.separator + Constants.rootFolderName + File.separator + Constants.databaseFolder + File.separator + "dairyapp";

	// Table Names
	public static final String SAMPLE_TABLE_NAME = "dairyData";
	/**
	 * numberOfRows counts this table, but onCreate creates no table by this name, so the count
	 * depends on what the database file already holds.
	 */
	public static final String CONTACTS_TABLE_NAME = "contacts";
	public static final String SAMPLE_TABLE_COOLING = "dairyCooling";
	public static final String SAMPLE_TABLE_FARM = "farmtable";
	public static final String SAMPLE_TABLE_ACTION = "actiontable";
	public static final String SAMPLE_TABLE_HELP = "helptable";
	/**
	 * The CIP, hygiene tracker, wash program and bulk milk tables are built by identical
	 * statements in onCreate. They share the layout _id, local_db_id, cp_id, FARM_ID, USER_ID,
	 * status, data, and their insert, read, update and delete methods mirror each other.
	 */
	public static final String SAMPLE_TABLE_CIP = "dairyCip";
	public static final String SAMPLE_TABLE_WASH_PROGRAM = "dairyWashProgram";
	public static final String SAMPLE_TABLE_BULKMILK = "dairyBulkMilk";
	public static final String SAMPLE_TABLE_HYGIENE_TRACKER = "hygieneTracker";


	// Column Names
	public static final String COLUMN_ID = "ID";
	/**
	 * Cooling rows keep their cp id under this column. The CIP-style tables use their own
	 * lower-case cp_id column in separate tables.
	 */
	public static final String COOLING_CPI_ID = "CP_ID";
	/**
	 * Dairy rows are matched on this text by updateInvestigation, updateData, getInvestigation and
	 * deleteInvestigation, so it acts as the row key even though the schema does not make it
	 * unique.
	 */
	public static final String DAIRY_COLUMN_TIMESTAMP = "TIME_STAMPID";
	public static final String DAIRY_COLUMN_FARM_ID = "FARM_ID";
	public static final String DAIRY_COLUMN_USER_ID = "USER_ID";
	public static final String DAIRY_COLUMN_STATUS = "STATUS";
	public static final String DAIRY_COLUMN_DATA = "DATA";
	public static final String DAIRY_COLUMN_TYPE = "TYPE";
	/**
	 * Declared INTEGER in onCreate and read back with getInt. A null value therefore comes back as
	 * 0 in the DairyAppData built by the readers.
	 */
	public static final String DAIRY_COLUMN_COMPLETED_INDEX = "COMPLETED_INDEX";
	public static final String DAIRY_COLUMN_DATE = "DATE";
	/**
	 * Declared TEXT, unlike STATUS. updateInvestigation overwrites it with the caller's sync
	 * string alongside the data and status.
	 */
	public static final String DAIRY_COLUMN_SYNC = "SYNC";
	/**
	 * getdairyAppDataList and getInvestigation copy this column into the model through setFhiId.
	 * getCompleteddairyAppDataList does not read it.
	 */
	public static final String FHI_ID = "FHI_ID";
	/**
	 * The cooling column constants hold the same strings as their dairy counterparts. That is why
	 * cooling updates and deletes that build their WHERE clause from DAIRY_COLUMN_TIMESTAMP still
	 * name the cooling table's TIME_STAMPID column.
	 */
	public static final String COOLING_COLUMN_TIMESTAMP = "TIME_STAMPID";
	public static final String COOLING_COLUMN_FARM_ID = "FARM_ID";
	public static final String COOLING_COLUMN_USER_ID = "USER_ID";
	public static final String COOLING_COLUMN_STATUS = "STATUS";
	public static final String COOLING_COLUMN_DATA = "DATA";
	public static final String COOLING_COLUMN_SYNC = "SYNC";
	public static final String CONTACTS_COLUMN_NAME = "name";
	public static final String CONTACTS_COLUMN_EMAIL = "email";
	public static final String CONTACTS_COLUMN_STREET = "street";
	public static final String CONTACTS_COLUMN_CITY = "place";
	public static final String CONTACTS_COLUMN_PHONE = "phone";
	public static final String CONTACTS_COLUMN_ID = "id";

	// Farm table columns, also used by the CIP, hygiene tracker, wash program and bulk milk tables
	public static final String COLUMN_FARM_ID = "FARM_ID";
	public static final String COLUMN_FARM_USER_ID = "USER_ID";
	public static final String COLUMN_FARM_DATA = "FARM_DATA";

	/**
	 * The action table's user column has the same name, USER_ID, as in the farm and dairy tables.
	 * getActionList filters on it together with ACTION_TYPE.
	 */
	public static final String COLUMN_ACTION_ID = "ACTION_ID";
	public static final String COLUMN_ACTION_USER_ID = "USER_ID";
	public static final String COLUMN_ACTION_KEY = "ACTION_KEY";
	public static final String COLUMN_ACTION_TYPE = "ACTION_TYPE";
	public static final String COLUMN_ACTION_DATA = "ACTION_DATA";

	/**
	 * The help table stores both the generic ID column and HELP_ID. getHelpData looks rows up only
	 * by HELP_ID.
	 */
	public static final String COLUMN_HELP_ID = "HELP_ID";
	public static final String COLUMN_HELP_TITLE = "HELP_TITLE";
	public static final String COLUMN_HELP_DESC = "HELP_DESC";
	public static final String COLUMN_HELP_VERSION = "HELP_VERSION";
	public static final String COLUMN_HELP_DATE = "HELP_DATE";

	/**
	 * Kept from the constructor so that onOpen can resolve a database path through it.
	 */
	private Context context;

	public DataBaseHelper(Context context) {
		// SAMPLE_DB_NAME, the external-storage path, is passed as the database name, and 11 is the
		// schema version. Raising the version makes the next open call onUpgrade with the old and
		// new numbers.
		super(context, SAMPLE_DB_NAME, null, 11);
		this.context = context;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The superclass call comes first so the framework's own open handling runs before the
		// extra connection below.
		super.onOpen(db);
		try {
			// Opens or creates a second connection at the path resolved by the Context and closes
			// it at once, so no handle is kept. An SQLiteException is only logged, so a failure
			// here does not stop the helper's own database from opening.
			SQLiteDatabase sampleDB = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(SAMPLE_DB_NAME), null);
			sampleDB.close();
		} catch (SQLiteException e) {
			Log.e("Error", "" + e.getMessage());
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement in onCreate uses IF NOT EXISTS, so running it again on a database that
		// already has the tables leaves existing tables and their rows untouched. onUpgrade relies
		// on this.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_NAME + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + DAIRY_COLUMN_TIMESTAMP + " TEXT, " + DAIRY_COLUMN_FARM_ID + " TEXT, " + DAIRY_COLUMN_USER_ID + " TEXT, " + DAIRY_COLUMN_STATUS + " INTEGER, " + DAIRY_COLUMN_DATA + " TEXT, " + DAIRY_COLUMN_TYPE + " TEXT, " + DAIRY_COLUMN_SYNC + " TEXT, " + DAIRY_COLUMN_COMPLETED_INDEX + " INTEGER, " + FHI_ID + " TEXT, " + DAIRY_COLUMN_DATE + " TEXT " + " )");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_NAME + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + DAIRY_COLUMN_TIMESTAMP + " TEXT, " + DAIRY_COLUMN_FARM_ID + " TEXT, " + DAIRY_COLUMN_USER_ID + " TEXT, " + DAIRY_COLUMN_STATUS + " INTEGER, " + DAIRY_COLUMN_DATA + " TEXT, " + DAIRY_COLUMN_TYPE + " TEXT, " + DAIRY_COLUMN_SYNC + " TEXT, " + DAIRY_COLUMN_COMPLETED_INDEX + " INTEGER, " + FHI_ID + " TEXT, " + DAIRY_COLUMN_DATE + " TEXT " + " )");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_COOLING + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + COOLING_COLUMN_TIMESTAMP + " TEXT, " + COOLING_CPI_ID + " TEXT, " + COOLING_COLUMN_FARM_ID + " TEXT, " + COOLING_COLUMN_USER_ID + " TEXT, " + COOLING_COLUMN_STATUS + " INTEGER, " + COOLING_COLUMN_DATA + " TEXT, " + COOLING_COLUMN_SYNC + " TEXT )");

		// Column order matters for this table. getcipAppDataList reads FARM_ID and USER_ID by
		// position, as cursor columns 3 and 4 after _id, local_db_id and cp_id. Inserting or
		// reordering a column before them would make that reader pick up the wrong values.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_CIP + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + "local_db_id" + " TEXT, " + "cp_id" + " TEXT, " + COLUMN_FARM_ID + " TEXT, " + COLUMN_FARM_USER_ID + " TEXT, " + "status" + " INTEGER, " + "data" + " TEXT )");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_HYGIENE_TRACKER + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + "local_db_id" + " TEXT, " + "cp_id" + " TEXT, " + COLUMN_FARM_ID + " TEXT, " + COLUMN_FARM_USER_ID + " TEXT, " + "status" + " INTEGER, " + "data" + " TEXT )");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_WASH_PROGRAM + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + "local_db_id" + " TEXT, " + "cp_id" + " TEXT, " + COLUMN_FARM_ID + " TEXT, " + COLUMN_FARM_USER_ID + " TEXT, " + "status" + " INTEGER, " + "data" + " TEXT )");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_BULKMILK + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + "local_db_id" + " TEXT, " + "cp_id" + " TEXT, " + COLUMN_FARM_ID + " TEXT, " + COLUMN_FARM_USER_ID + " TEXT, " + "status" + " INTEGER, " + "data" + " TEXT )");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_FARM + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_FARM_ID + " TEXT, " + COLUMN_FARM_USER_ID + " TEXT, " + COLUMN_FARM_DATA + " TEXT )");

		// ACTION_TYPE is declared without a type. SQLite therefore gives it no type affinity, and
		// each value keeps the storage class it was inserted with.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_ACTION + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_ACTION_ID + " TEXT, " + COLUMN_ACTION_USER_ID + " TEXT, " + COLUMN_ACTION_KEY + " TEXT, " + COLUMN_ACTION_TYPE + ", " + COLUMN_ACTION_DATA + " TEXT )");

		// Along with the autoincrement _id, the help table has a separate text ID column, filled
		// from HelpData.getId by insertHelpData.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_HELP + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_ID + " TEXT, " + COLUMN_HELP_ID + " TEXT, " + COLUMN_HELP_TITLE + " TEXT, " + COLUMN_HELP_DESC + " TEXT, " + COLUMN_HELP_VERSION + " TEXT, " + COLUMN_HELP_DATE + " TEXT )");


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because onCreate uses IF NOT EXISTS throughout, an upgrade only adds tables that are
		// missing. A table that already exists keeps its old columns, so a column added to an
		// existing CREATE statement appears only in newly created files.
		db.execSQL("DROP TABLE IF EXISTS time");
		onCreate(db);
	}

	/**
	 * Copies all ten DairyAppData fields into one new dairyData row. It returns true in every
	 * case, because exceptions are printed and swallowed and the row id from insert is ignored.
	 */
	public boolean insertDairyData(DairyAppData dairyAppData) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(DAIRY_COLUMN_TIMESTAMP, dairyAppData.getTimeStamp());
			contentValues.put(DAIRY_COLUMN_FARM_ID, dairyAppData.getFarmId());
			contentValues.put(DAIRY_COLUMN_USER_ID, dairyAppData.getUserId());
			contentValues.put(DAIRY_COLUMN_STATUS, dairyAppData.getStatus());
			contentValues.put(DAIRY_COLUMN_DATA, dairyAppData.getData());
			contentValues.put(DAIRY_COLUMN_TYPE, dairyAppData.getType());
			contentValues.put(DAIRY_COLUMN_COMPLETED_INDEX, dairyAppData.getIndex());
			contentValues.put(DAIRY_COLUMN_DATE, dairyAppData.getDate());
			contentValues.put(DAIRY_COLUMN_SYNC, dairyAppData.getSync());
			contentValues.put(FHI_ID, dairyAppData.getFhiId());
			// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
			// and that result is discarded here. The table has no unique key besides _id, so
			// inserting the same record twice gives two rows.
			db.insert(SAMPLE_TABLE_NAME, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Writes one CIP row from the input model. local_db_id becomes the key that updateCipData and
	 * deleteCipRoutine later match on. It always returns true, as the other inserts do.
	 */
	public boolean insertCipData(CipTypesModelInput cipAppData) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			Log.e("1", "1");
			contentValues.put("local_db_id", cipAppData.getLocal_db_id());
			Log.e("2", "2");
			contentValues.put("cp_id", cipAppData.getCp_id());
			Log.e("3", "3");
			contentValues.put("status", cipAppData.getStatus());
			Log.e("4", "4");
			contentValues.put("data", cipAppData.getData());
			Log.e("5", "5");
			contentValues.put(COLUMN_FARM_ID, cipAppData.getFarm_id());
			Log.e("6", "6");
			contentValues.put(COLUMN_FARM_USER_ID, cipAppData.getUser_id());
			Log.e("7", "7");
			db.insert(SAMPLE_TABLE_CIP, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Uses the same CipTypesModelInput type and column mapping as insertCipData, but writes to the
	 * hygiene tracker table. gethygeienTrackerAppDataList reads these rows back.
	 */
	public boolean insertHygeineTrackerData(CipTypesModelInput cipAppData) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("local_db_id", cipAppData.getLocal_db_id());
			contentValues.put("cp_id", cipAppData.getCp_id());
			contentValues.put("status", cipAppData.getStatus());
			contentValues.put("data", cipAppData.getData());
			contentValues.put(COLUMN_FARM_ID, cipAppData.getFarm_id());
			contentValues.put(COLUMN_FARM_USER_ID, cipAppData.getUser_id());
			db.insert(SAMPLE_TABLE_HYGIENE_TRACKER, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Same column mapping as the CIP insert, filled from a WashProgramModelInput. It always
	 * returns true whether or not the row was stored.
	 */
	public boolean insertWashProgramData(WashProgramModelInput washProgramModelInput) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("local_db_id", washProgramModelInput.getLocal_db_id());

			contentValues.put("cp_id", washProgramModelInput.getCp_id());

			contentValues.put("status", washProgramModelInput.getStatus());

			contentValues.put("data", washProgramModelInput.getData());

			contentValues.put(COLUMN_FARM_ID, washProgramModelInput.getFarm_id());

			contentValues.put(COLUMN_FARM_USER_ID, washProgramModelInput.getUser_id());
			db.insert(SAMPLE_TABLE_WASH_PROGRAM, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}


	/**
	 * Same column mapping as the CIP insert, filled from a BulkMilkModelInput and written to the
	 * bulk milk table. It always returns true.
	 */
	public boolean insertBulkMilkData(BulkMilkModelInput bulkMilkModelInput) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("local_db_id", bulkMilkModelInput.getLocal_db_id());

			contentValues.put("cp_id", bulkMilkModelInput.getCp_id());

			contentValues.put("status", bulkMilkModelInput.getStatus());

			contentValues.put("data", bulkMilkModelInput.getData());

			contentValues.put(COLUMN_FARM_ID, bulkMilkModelInput.getFarm_id());

			contentValues.put(COLUMN_FARM_USER_ID, bulkMilkModelInput.getUser_id());
			db.insert(SAMPLE_TABLE_BULKMILK, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}


	/**
	 * Writes one cooling row. TIME_STAMPID is later the only key the cooling update and delete
	 * methods match on, so two rows sharing a timestamp are changed or removed together.
	 */
	public boolean insertCoolingData(CoolingData coolingData) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(COOLING_COLUMN_TIMESTAMP, coolingData.getTimeStamp());
			contentValues.put(COOLING_COLUMN_FARM_ID, coolingData.getFarmId());
			contentValues.put(COOLING_COLUMN_USER_ID, coolingData.getUserId());
			contentValues.put(COOLING_COLUMN_STATUS, coolingData.getStatus());
			contentValues.put(COOLING_COLUMN_DATA, coolingData.getData());
			contentValues.put(COOLING_COLUMN_SYNC, coolingData.getSync());
			contentValues.put(COOLING_CPI_ID, coolingData.getCpId());
			db.insert(SAMPLE_TABLE_COOLING, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Stores one help entry. getHelpData later reads back only its title and description for a
	 * given HELP_ID; the ID, version and date columns are written but not read by this class.
	 */
	public boolean insertHelpData(HelpData helpData) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(COLUMN_ID, helpData.getId());
			contentValues.put(COLUMN_HELP_ID, helpData.getHelp_id());
			contentValues.put(COLUMN_HELP_TITLE, helpData.getTitle());
			contentValues.put(COLUMN_HELP_DESC, helpData.getDescription());
			contentValues.put(COLUMN_HELP_VERSION, helpData.getVersion());
			contentValues.put(COLUMN_HELP_DATE, helpData.getLast_updated_date());
			db.insert(SAMPLE_TABLE_HELP, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Adds a farm row without checking for an existing FARM_ID. Repeated calls create duplicates,
	 * which getFarmData returns together and updateFarmData rewrites together.
	 */
	public boolean insertFarmData(FarmData farmData) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(COLUMN_FARM_DATA, farmData.getFarmData());
			contentValues.put(COLUMN_FARM_ID, farmData.getFarmId());
			contentValues.put(COLUMN_FARM_USER_ID, farmData.getUserId());
			db.insert(SAMPLE_TABLE_FARM, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Stores one action row. getActionList later selects rows by USER_ID and ACTION_TYPE, so the
	 * type stored here must equal the type string passed to that reader.
	 */
	public boolean insertActionData(ActionDatabaseData actionDatabaseData) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(COLUMN_ACTION_DATA, actionDatabaseData.getActionData());
			contentValues.put(COLUMN_ACTION_ID, actionDatabaseData.getActionId());
			contentValues.put(COLUMN_ACTION_USER_ID, actionDatabaseData.getUserId());
			contentValues.put(COLUMN_ACTION_KEY, actionDatabaseData.getKey());
			contentValues.put(COLUMN_ACTION_TYPE, actionDatabaseData.getType());
			db.insert(SAMPLE_TABLE_ACTION, null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns every CIP row for the given farm and user, in cursor order, as CipModelResponse
	 * objects. The result is an empty list when nothing matches, and it holds the rows read so far
	 * if an exception stops the loop.
	 */
	public ArrayList<CipModelResponse> getcipAppDataList(String farmID, String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<CipModelResponse> dairyAppDatas = new ArrayList<>();
		CipModelResponse cipModelResponse;

		try {
			Log.e("sss", " " + farmID + "," + userID);

			// Parameters are bound, not concatenated. String.valueOf turns a null id into the text
			// "null", so a null farmID matches only rows whose FARM_ID holds that literal text.
			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_CIP + " where " + DAIRY_COLUMN_FARM_ID + " = ? AND " + DAIRY_COLUMN_USER_ID + " = ?", new String[]{String.valueOf(farmID), String.valueOf(userID)});
			// On an empty result, moveToFirst leaves the cursor past the end, so isAfterLast is
			// true and the loop body never runs. For example, zero matching rows give an empty
			// list.
			res.moveToFirst();
			while (res.isAfterLast() == false) {

				Log.e("1", "1");
				// The local_db_id column is returned through setTimeStamp, which is how callers
				// get the key they later pass to updateCipData or deleteCipRoutine.
				String timeStamp = res.getString(res.getColumnIndex("local_db_id"));
				Log.e("2", "2");
				String cp_id = res.getString(res.getColumnIndex("cp_id"));
				Log.e("3", "3");
				// columns 3 and 4 are FARM_ID and USER_ID
				String farmId = res.getString(3);
				Log.e("4", "4"+farmId);
				String userId = res.getString(4);
				Log.e("5", "5");
				// status is read with getInt, so a null stored value becomes 0 in the response
				// object.
				int status = res.getInt(res.getColumnIndex("status"));
				Log.e("6", "6");
				String dairyData = res.getString(res.getColumnIndex("data"));
				Log.e("7", "7");
				cipModelResponse = new CipModelResponse();
				cipModelResponse.setCp_id(cp_id);
				cipModelResponse.setData(dairyData);
				cipModelResponse.setFarmId(farmId);
				cipModelResponse.setStatus(status);
				cipModelResponse.setTimeStamp(timeStamp);
				cipModelResponse.setUserId(userId);
				dairyAppDatas.add(cipModelResponse);
				Log.e("yes", "yes");
				res.moveToNext();
			}
			res.close();


		} catch (Exception e) {
			e.printStackTrace();
		}
		return dairyAppDatas;
	}

	/**
	 * Although the query can match several rows, this keeps only one response object. Each pass of
	 * the loop replaces it, so the last row in cursor order is returned, and null is returned when
	 * nothing matches or an exception occurs before the first row is read.
	 */
	public CipModelResponse gethygeienTrackerAppDataList(String farmID, String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		CipModelResponse cipModelResponse = null;
		try {
			Log.e("sss", " " + farmID + userID);

			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_HYGIENE_TRACKER + " where " + COLUMN_FARM_ID + " = ? AND " + COLUMN_FARM_USER_ID + " = ?", new String[]{String.valueOf(farmID), String.valueOf(userID)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String timeStamp = res.getString(res.getColumnIndex("local_db_id"));
				String cp_id = res.getString(res.getColumnIndex("cp_id"));
				// Unlike the CIP reader, this one looks columns up by name, so it does not depend
				// on the column order in the table.
				String farmId = res.getString(res.getColumnIndex(COLUMN_FARM_ID));
				String userId = res.getString(res.getColumnIndex(COLUMN_FARM_USER_ID));
				int status = res.getInt(res.getColumnIndex("status"));
				String dairyData = res.getString(res.getColumnIndex("data"));
				cipModelResponse = new CipModelResponse();
				cipModelResponse.setCp_id(cp_id);
				cipModelResponse.setData(dairyData);
				cipModelResponse.setFarmId(farmId);
				cipModelResponse.setStatus(status);
				cipModelResponse.setTimeStamp(timeStamp);
				cipModelResponse.setUserId(userId);
				res.moveToNext();
			}
			res.close();


		} catch (Exception e) {
			e.printStackTrace();
		}
		return cipModelResponse;
	}

	/**
	 * Lists the wash program rows for the farm and user, mapped the same way as the CIP reader.
	 * The result is empty when nothing matches, and it holds the rows gathered so far if reading
	 * fails partway.
	 */
	public ArrayList<WashProgramModelResponse> getWashProgramAppDataList(String farmID, String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<WashProgramModelResponse> dairyAppDatas = new ArrayList<>();
		WashProgramModelResponse washProgramModelResponse;

		try {
			Log.e("sss", " " + farmID + userID);

			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_WASH_PROGRAM + " where " + COLUMN_FARM_ID + " = ? AND " + COLUMN_FARM_USER_ID + " = ?", new String[]{String.valueOf(farmID), String.valueOf(userID)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String timeStamp = res.getString(res.getColumnIndex("local_db_id"));
				String cp_id = res.getString(res.getColumnIndex("cp_id"));
				String farmId = res.getString(res.getColumnIndex(COLUMN_FARM_ID));
				String userId = res.getString(res.getColumnIndex(COLUMN_FARM_USER_ID));
				int status = res.getInt(res.getColumnIndex("status"));
				String dairyData = res.getString(res.getColumnIndex("data"));
				washProgramModelResponse = new WashProgramModelResponse();
				washProgramModelResponse.setCp_id(cp_id);
				washProgramModelResponse.setData(dairyData);
				washProgramModelResponse.setFarmId(farmId);
				washProgramModelResponse.setStatus(status);
				washProgramModelResponse.setTimeStamp(timeStamp);
				washProgramModelResponse.setUserId(userId);
				dairyAppDatas.add(washProgramModelResponse);

				res.moveToNext();
			}
			res.close();


		} catch (Exception e) {
			e.printStackTrace();
		}
		return dairyAppDatas;
	}

	/**
	 * Lists the bulk milk rows for the farm and user as BulkMilkModelResponse objects, with
	 * local_db_id returned as the timestamp. It follows the same empty and partial-result rules as
	 * the other list readers.
	 */
	public ArrayList<BulkMilkModelResponse> getBulkMilkAppDataList(String farmID, String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<BulkMilkModelResponse> dairyAppDatas = new ArrayList<>();
		BulkMilkModelResponse cipModelResponse;
		try {
			Log.e("sss", " " + farmID + "," + userID);

			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_BULKMILK + " where " + COLUMN_FARM_ID + " = ? AND " + COLUMN_FARM_USER_ID + " = ?", new String[]{String.valueOf(farmID), String.valueOf(userID)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String timeStamp = res.getString(res.getColumnIndex("local_db_id"));
				String cp_id = res.getString(res.getColumnIndex("cp_id"));
				String farmId = res.getString(res.getColumnIndex(COLUMN_FARM_ID));
				String userId = res.getString(res.getColumnIndex(COLUMN_FARM_USER_ID));
				int status = res.getInt(res.getColumnIndex("status"));
				String dairyData = res.getString(res.getColumnIndex("data"));
				cipModelResponse = new BulkMilkModelResponse();
				cipModelResponse.setCp_id(cp_id);
				cipModelResponse.setData(dairyData);
				cipModelResponse.setFarmId(farmId);
				cipModelResponse.setStatus(status);
				cipModelResponse.setTimeStamp(timeStamp);
				cipModelResponse.setUserId(userId);
				dairyAppDatas.add(cipModelResponse);

				res.moveToNext();
			}
			res.close();


		} catch (Exception e) {
			e.printStackTrace();
		}
		return dairyAppDatas;
	}

	/**
	 * Returns every dairy row for the farm and user, with FHI_ID attached to each result. It
	 * applies no status or type filter.
	 */
	public ArrayList<DairyAppData> getdairyAppDataList(String farmID, String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<DairyAppData> dairyAppDatas = new ArrayList<>();
		try {
			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_NAME + " where " + DAIRY_COLUMN_FARM_ID + " = ? AND " + DAIRY_COLUMN_USER_ID + " = ?", new String[]{String.valueOf(farmID), String.valueOf(userID)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String timeStamp = res.getString(res.getColumnIndex(DAIRY_COLUMN_TIMESTAMP));
				String farmId = res.getString(res.getColumnIndex(DAIRY_COLUMN_FARM_ID));
				String userId = res.getString(res.getColumnIndex(DAIRY_COLUMN_USER_ID));
				int status = res.getInt(res.getColumnIndex(DAIRY_COLUMN_STATUS));
				String dairyData = res.getString(res.getColumnIndex(DAIRY_COLUMN_DATA));
				String type = res.getString(res.getColumnIndex(DAIRY_COLUMN_TYPE));
				int index = res.getInt(res.getColumnIndex(DAIRY_COLUMN_COMPLETED_INDEX));
				String date = res.getString(res.getColumnIndex(DAIRY_COLUMN_DATE));
				String sync = res.getString(res.getColumnIndex(DAIRY_COLUMN_SYNC));

				String fhiId = res.getString(res.getColumnIndex(FHI_ID));
				// The constructor takes nine values in the order timestamp, farm, user, status,
				// data, type, index, date, sync. FHI_ID is not among them and must be set
				// separately.
				DairyAppData dairyAppData = new DairyAppData(timeStamp, farmId, userId, status, dairyData, type, index, date, sync);
				dairyAppData.setFhiId(fhiId);
				dairyAppDatas.add(dairyAppData);

				res.moveToNext();
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dairyAppDatas;
	}

	/**
	 * Filters on the user only, so it returns every farm row stored for that user, including any
	 * duplicates of the same FARM_ID.
	 */
	public ArrayList<FarmData> getFarmList(String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<FarmData> farmDataList = new ArrayList<>();
		try {
			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_FARM + " where " + COLUMN_FARM_USER_ID + " = ?", new String[]{String.valueOf(userID)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String farmData = res.getString(res.getColumnIndex(COLUMN_FARM_DATA));
				String farmId = res.getString(res.getColumnIndex(COLUMN_FARM_ID));
				String userId = res.getString(res.getColumnIndex(COLUMN_FARM_USER_ID));
				FarmData farmData1 = new FarmData(farmId, userId, farmData);
				farmDataList.add(farmData1);
				res.moveToNext();
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return farmDataList;
	}

	/**
	 * Filters on FARM_ID alone, across all users. Because farm rows are not unique, the list can
	 * hold more than one entry for one farm.
	 */
	public ArrayList<FarmData> getFarmData(String farm_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<FarmData> farmDataList = new ArrayList<>();
		try {
			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_FARM + " where " + COLUMN_FARM_ID + " = ?", new String[]{String.valueOf(farm_id)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String farmData = res.getString(res.getColumnIndex(COLUMN_FARM_DATA));
				String farmId = res.getString(res.getColumnIndex(COLUMN_FARM_ID));
				String userId = res.getString(res.getColumnIndex(COLUMN_FARM_USER_ID));
				FarmData farmData1 = new FarmData(farmId, userId, farmData);
				farmDataList.add(farmData1);
				res.moveToNext();
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return farmDataList;
	}

	/**
	 * Returns the actions stored for the user whose ACTION_TYPE equals the given type. Each result
	 * is marked with show status true before it is added.
	 */
	public ArrayList<ActionDatabaseData> getActionList(String userID, String type) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<ActionDatabaseData> actionDatabaseDataArrayList = new ArrayList<>();
		try {
			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_ACTION + " where " + COLUMN_ACTION_USER_ID + " = ?" + " AND " + COLUMN_ACTION_TYPE + " = ?", new String[]{String.valueOf(userID), String.valueOf(type)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String farmData = res.getString(res.getColumnIndex(COLUMN_ACTION_DATA));
				String actionID = res.getString(res.getColumnIndex(COLUMN_ACTION_ID));
				String userId = res.getString(res.getColumnIndex(COLUMN_ACTION_USER_ID));
				String actionKey = res.getString(res.getColumnIndex(COLUMN_ACTION_KEY));
				String actionType = res.getString(res.getColumnIndex(COLUMN_ACTION_TYPE));
				// The constructor's argument order (data, user, action id, key, type) differs from
				// the order the columns are read above, so the two must be kept in step when
				// either changes.
				ActionDatabaseData actionDatabaseData = new ActionDatabaseData(farmData, userId, actionID, actionKey, actionType);
				actionDatabaseData.setShowStatus(true);
				actionDatabaseDataArrayList.add(actionDatabaseData);
				res.moveToNext();
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return actionDatabaseDataArrayList;
	}

	/**
	 * Runs the same query as getdairyAppDataList and returns the same rows. No status or
	 * COMPLETED_INDEX condition is applied, and FHI_ID is not read, so fhiId stays at whatever
	 * DairyAppData sets by default.
	 */
	public ArrayList<DairyAppData> getCompleteddairyAppDataList(String farmID, String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<DairyAppData> dairyAppDatas = new ArrayList<>();
		try {
			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_NAME + " where " + DAIRY_COLUMN_FARM_ID + " = ? AND " + DAIRY_COLUMN_USER_ID + " = ?", new String[]{String.valueOf(farmID), String.valueOf(userID)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String timeStamp = res.getString(res.getColumnIndex(DAIRY_COLUMN_TIMESTAMP));
				String farmId = res.getString(res.getColumnIndex(DAIRY_COLUMN_FARM_ID));
				String userId = res.getString(res.getColumnIndex(DAIRY_COLUMN_USER_ID));
				int status = res.getInt(res.getColumnIndex(DAIRY_COLUMN_STATUS));
				String dairyData = res.getString(res.getColumnIndex(DAIRY_COLUMN_DATA));
				String type = res.getString(res.getColumnIndex(DAIRY_COLUMN_TYPE));
				int index = res.getInt(res.getColumnIndex(DAIRY_COLUMN_COMPLETED_INDEX));
				String date = res.getString(res.getColumnIndex(DAIRY_COLUMN_DATE));
				String sync = res.getString(res.getColumnIndex(DAIRY_COLUMN_SYNC));
				DairyAppData dairyAppData = new DairyAppData(timeStamp, farmId, userId, status, dairyData, type, index, date, sync);
				dairyAppDatas.add(dairyAppData);
				res.moveToNext();
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dairyAppDatas;
	}

	/**
	 * Lists the cooling rows for the farm and user as CoolingData objects. The result is empty
	 * when nothing matches, and it holds the rows read so far if an exception stops the loop.
	 */
	public ArrayList<CoolingData> getCoolingDataList(String farmID, String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<CoolingData> coolingDatas = new ArrayList<>();
		try {
			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_COOLING + " where " + COOLING_COLUMN_FARM_ID + " = ? AND " + COOLING_COLUMN_USER_ID + " = ?", new String[]{String.valueOf(farmID), String.valueOf(userID)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String timeStamp = res.getString(res.getColumnIndex(COOLING_COLUMN_TIMESTAMP));
				String farmId = res.getString(res.getColumnIndex(COOLING_COLUMN_FARM_ID));
				String userId = res.getString(res.getColumnIndex(COOLING_COLUMN_USER_ID));
				// STATUS is stored as an integer but CoolingData takes it as text, so, for
				// example, a stored 2 is passed on as the string "2".
				String status = String.valueOf(res.getInt(res.getColumnIndex(COOLING_COLUMN_STATUS)));
				String data = res.getString(res.getColumnIndex(COOLING_COLUMN_DATA));
				String sync = res.getString(res.getColumnIndex(COOLING_COLUMN_SYNC));
				String cpId = res.getString(res.getColumnIndex(COOLING_CPI_ID));
				// The cp id goes in as the second argument, between the timestamp and the farm id,
				// not in the order the columns were read.
				CoolingData coolingData = new CoolingData(timeStamp, cpId, farmId, userId, status, data, sync);
				coolingDatas.add(coolingData);
				res.moveToNext();
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coolingDatas;
	}

	/**
	 * Counts the rows of the contacts table. Any SQLiteException, such as one raised when the
	 * table does not exist, is logged and the count stays 0.
	 */
	public int numberOfRows() {
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = 0;
		try {
			// queryNumEntries returns a long, which is narrowed to int here.
			numRows = (int) DatabaseUtils.queryNumEntries(db, CONTACTS_TABLE_NAME);
		} catch (SQLiteException e) {
			Log.e("Error", "" + e.getMessage());
		}
		return numRows;
	}

	/**
	 * Rewrites data, status and sync on the dairy rows whose timestamp and user both match. It
	 * returns true even when no row matched, and false only when the update throws.
	 */
	public boolean updateInvestigation(DairyAppData dairyAppData, String timeStamp, String sync) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(DAIRY_COLUMN_DATA, dairyAppData.getData());
			contentValues.put(DAIRY_COLUMN_STATUS, dairyAppData.getStatus());
			contentValues.put(DAIRY_COLUMN_SYNC, sync);
			// The timestamp comes from the parameter but the user comes from the model, so a model
			// whose user id differs from the stored row's updates nothing.
			db.update(SAMPLE_TABLE_NAME, contentValues, DAIRY_COLUMN_TIMESTAMP + " = ? and  " + DAIRY_COLUMN_USER_ID + " = ?", new String[]{timeStamp, dairyAppData.getUserId()});
			return true;
		} catch (Exception e) {
			return false;

		}
	}

	/**
	 * Replaces FARM_DATA on every row with the given farm id, whatever user owns it. It returns
	 * true even if no row matched.
	 */
	public boolean updateFarmData(String farmdata, String farm) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(COLUMN_FARM_DATA, farmdata);
			db.update(SAMPLE_TABLE_FARM, contentValues, COLUMN_FARM_ID + " = ? ", new String[]{farm});
			return true;
		} catch (Exception e) {
			return false;

		}
	}

	/**
	 * Matches dairy rows on the timestamp alone, across every farm and user, and rewrites their
	 * DATA. TIME_STAMPID is also set, but to the same value it was matched on, so it does not
	 * change.
	 */
	public boolean updateData(String data, String timeStamp) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(DAIRY_COLUMN_DATA, data);
			contentValues.put(DAIRY_COLUMN_TIMESTAMP, timeStamp);
			db.update(SAMPLE_TABLE_NAME, contentValues, DAIRY_COLUMN_TIMESTAMP + " = ? ", new String[]{timeStamp});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Rewrites DATA on every cooling row with the given timestamp. The timestamp put into the
	 * values is the same one used to match, so it stays as it was.
	 */
	public boolean updateCoolingData(String data, String timeStamp) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(COOLING_COLUMN_DATA, data);
			contentValues.put(COOLING_COLUMN_TIMESTAMP, timeStamp);
			db.update(SAMPLE_TABLE_COOLING, contentValues, DAIRY_COLUMN_TIMESTAMP + " = ? ", new String[]{timeStamp});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Matches on local_db_id, the key returned as the timestamp by getWashProgramAppDataList, and
	 * replaces the data text. It returns true even when no row matched.
	 */
	public boolean updateWashProgramData(String data, String timeStamp) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("data", data);
			contentValues.put("local_db_id", timeStamp);
			db.update(SAMPLE_TABLE_WASH_PROGRAM, contentValues, "local_db_id" + " = ? ", new String[]{timeStamp});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same pattern as updateWashProgramData, applied to the CIP table. The id is whatever
	 * getcipAppDataList returned as the timestamp.
	 */
	public boolean updateCipData(String data, String timeStamp) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("data", data);
			contentValues.put("local_db_id", timeStamp);
			db.update(SAMPLE_TABLE_CIP, contentValues, "local_db_id" + " = ? ", new String[]{timeStamp});
			return true;
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Replaces the data of hygiene tracker rows that share this local_db_id. Rows are not filtered
	 * by farm or user.
	 */
	public boolean updateHygeineTrackerData(String data, String timeStamp) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("data", data);
			contentValues.put("local_db_id", timeStamp);
			db.update(SAMPLE_TABLE_HYGIENE_TRACKER, contentValues, "local_db_id" + " = ? ", new String[]{timeStamp});
			return true;
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Replaces the data of bulk milk rows with this local_db_id. It returns false only if the
	 * update throws.
	 */
	public boolean updateBulkMilkData(String data, String timeStamp) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("data", data);
			contentValues.put("local_db_id", timeStamp);
			db.update(SAMPLE_TABLE_BULKMILK, contentValues, "local_db_id" + " = ? ", new String[]{timeStamp});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Like the two-argument version, but it also rewrites STATUS. The status arrives as a string,
	 * and because the column is declared INTEGER, SQLite stores numeric text such as "3" as the
	 * integer 3.
	 */
	public boolean updateCoolingData(String data, String id, String status) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(COOLING_COLUMN_DATA, data);
			contentValues.put(COOLING_COLUMN_TIMESTAMP, id);
			contentValues.put(COOLING_COLUMN_STATUS, status);
			db.update(SAMPLE_TABLE_COOLING, contentValues, DAIRY_COLUMN_TIMESTAMP + " = ? ", new String[]{id});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Deletes every dairy row with this timestamp, across all farms and users. It returns the
	 * number of rows removed, 0 when none matched, or -1 when the delete throws.
	 */
	public Integer deleteInvestigation(String timeStamp) {
		Integer status = -1;
		// Opening the database is outside the try, so a failure to open propagates to the caller
		// instead of producing -1.
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			status = db.delete(SAMPLE_TABLE_NAME, DAIRY_COLUMN_TIMESTAMP + " = ? ", new String[]{timeStamp});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Same contract as deleteInvestigation: a row count, or -1 on an exception. Rows are matched on
	 * local_db_id alone.
	 */
	public Integer deleteCipRoutine(String timeStamp) {
		Integer status = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			status = db.delete(SAMPLE_TABLE_CIP, "local_db_id" + " = ? ", new String[]{timeStamp});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Removes hygiene tracker rows by local_db_id, returning the deleted count or -1 on an
	 * exception.
	 */
	public Integer deleteHygeineTracker(String timeStamp) {
		Integer status = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			status = db.delete(SAMPLE_TABLE_HYGIENE_TRACKER, "local_db_id" + " = ? ", new String[]{timeStamp});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Removes wash program rows by local_db_id. It returns the deleted count, 0 when nothing
	 * matched, or -1 if the delete throws.
	 */
	public Integer deleteWashProgram(String timeStamp) {
		Integer status = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			status = db.delete(SAMPLE_TABLE_WASH_PROGRAM, "local_db_id" + " = ? ", new String[]{timeStamp});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Removes bulk milk rows by local_db_id with the same return contract as the other deletes.
	 */
	public Integer deleteBulkMilkRoutine(String timeStamp) {
		Integer status = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			status = db.delete(SAMPLE_TABLE_BULKMILK, "local_db_id" + " = ? ", new String[]{timeStamp});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Deletes cooling rows by timestamp, returning the count or -1. It has the same body and
	 * result as deleteCoolingData.
	 */
	public Integer deleteCoolingAction(String timeStamp) {
		Integer status = -1;
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			status = db.delete(SAMPLE_TABLE_COOLING, DAIRY_COLUMN_TIMESTAMP + " = ? ", new String[]{timeStamp});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Removes every cooling row with the timestamp. The column name comes from the DAIRY_
	 * constant, which holds the same string as the cooling one.
	 */
	public Integer deleteCoolingData(String timeStamp) {
		Integer status = -1;
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			status = db.delete(SAMPLE_TABLE_COOLING, DAIRY_COLUMN_TIMESTAMP + " = ? ", new String[]{timeStamp});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Empties the whole farm table. getReadableDatabase normally returns the same writable
	 * database as getWritableDatabase; if the database could only be opened read-only, the delete
	 * throws and false is returned.
	 */
	public boolean deleteFarmData() {
		SQLiteDatabase db = this.getReadableDatabase();

		try {
			db.execSQL("delete from " + SAMPLE_TABLE_FARM);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Removes every help row, with the same read-only caveat as deleteFarmData. It returns true
	 * when the statement ran.
	 */
	public boolean deleteHelpData() {
		SQLiteDatabase db = this.getReadableDatabase();

		try {
			db.execSQL("delete from " + SAMPLE_TABLE_HELP);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Clears the action table for all users and types, returning false only if the statement
	 * throws.
	 */
	public boolean deleteActionData() {
		SQLiteDatabase db = this.getReadableDatabase();

		try {
			db.execSQL("delete from " + SAMPLE_TABLE_ACTION);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Returns the dairy rows matching farm, timestamp and user together, normally one, with FHI_ID
	 * attached. The result is an empty list when nothing matches.
	 */
	public ArrayList<DairyAppData> getInvestigation(String farmID, String timeStamp, String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<DairyAppData> dairyAppDatas = new ArrayList<>();
		try {
			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_NAME + " where " + DAIRY_COLUMN_FARM_ID + " = ? AND " + DAIRY_COLUMN_TIMESTAMP + " = ? AND " + DAIRY_COLUMN_USER_ID + " = ?", new String[]{String.valueOf(farmID), String.valueOf(timeStamp), String.valueOf(userID)});
			res.moveToFirst();
			while (res.isAfterLast() == false) {
				String timeStamp11 = res.getString(res.getColumnIndex(DAIRY_COLUMN_TIMESTAMP));
				String farmId = res.getString(res.getColumnIndex(DAIRY_COLUMN_FARM_ID));
				String userId = res.getString(res.getColumnIndex(DAIRY_COLUMN_USER_ID));
				int status = res.getInt(res.getColumnIndex(DAIRY_COLUMN_STATUS));
				String dairyData = res.getString(res.getColumnIndex(DAIRY_COLUMN_DATA));
				String type = res.getString(res.getColumnIndex(DAIRY_COLUMN_TYPE));
				int index = res.getInt(res.getColumnIndex(DAIRY_COLUMN_COMPLETED_INDEX));
				String date = res.getString(res.getColumnIndex(DAIRY_COLUMN_DATE));
				String sync = res.getString(res.getColumnIndex(DAIRY_COLUMN_SYNC));
				String fhiId = res.getString(res.getColumnIndex(FHI_ID));
				DairyAppData dairyAppData = new DairyAppData(timeStamp11, farmId, userId, status, dairyData, type, index, date, sync);
				dairyAppData.setFhiId(fhiId);
				dairyAppDatas.add(dairyAppData);
				res.moveToNext();
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dairyAppDatas;
	}


	/**
	 * Looks up a help entry by HELP_ID and returns only its title and description. The other
	 * fields keep the values the placeholder was built with.
	 */
	public HelpData getHelpData(String helpID) {
		// The placeholder is returned unchanged when no row matches or the query fails, so the
		// method never returns null.
		HelpData helpData = new HelpData("", "", "", "", "", "");
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<DairyAppData> dairyAppDatas = new ArrayList<>();
		try {

			Cursor res = db.rawQuery("select * from " + SAMPLE_TABLE_HELP + " where " + COLUMN_HELP_ID + " = ?", new String[]{String.valueOf(helpID)});
			res.moveToFirst();
			// Each matching row overwrites the title and description, so with duplicate HELP_ID
			// rows the last one in cursor order wins.
			while (res.isAfterLast() == false) {
				String desc = res.getString(res.getColumnIndex(COLUMN_HELP_DESC));
				String title = res.getString(res.getColumnIndex(COLUMN_HELP_TITLE));
				helpData.setDescription(desc);
				helpData.setTitle(title);
				res.moveToNext();
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return helpData;
	}

}
