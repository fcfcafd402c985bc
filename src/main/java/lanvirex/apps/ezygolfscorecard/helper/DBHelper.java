/*
 * Opens one SQLite file through SQLiteOpenHelper. The first time the file is made, it creates six
 * tables and seeds the easy-start course. After that it forwards queries, inserts, updates,
 * deletes and raw SQL to one shared handle. Callers construct it, call openDatabase, and only then
 * use the other methods, because each of them goes through mDatabase and only openDatabase sets
 * it. The public table and column constants let callers build selections and projections with the
 * same names the schema uses.
 */
package lanvirex.apps.ezygolfscorecard.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lanvirex.apps.ezygolfscorecard.R;

/**
 * The app's database: courses with their pars, players, rounds with the players' scores, and the
 * history of finished or archived rounds. Flags hold the Enums.UserActiveState descriptions.
 */
public class DBHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "scorecard.db";
	/**
	 * onUpgrade does no work, so raising this number leaves the tables of an existing file
	 * unchanged; SCHEMA only runs when the file is new.
	 */
	private static final int DB_VERSION = 1;

	public static final String mTableCourses = "Courses";
	public static final String mTableParvalue = "Parvalue";
	public static final String mTablePlayers = "Players";
	public static final String mTableRounds = "Rounds";
	public static final String mTableHistory = "History";
	public static final String mTableScorecard = "Scorecard";

	public static final String mFieldCourse_id = "course_id";
	public static final String mFieldCourse_name = "course_name";
	public static final String mFieldNo_Of_Holes = "no_of_holes";
	public static final String mFieldIs_Active = "is_active";
	public static final String mFieldIs_Active_For_Game = "is_active_for_game";
	public static final String mFieldIs_Logical_Delete = "is_logical_delete";
	public static final String mFieldEmail_Id = "email_id";
	public static final String mFieldPlayer_Id = "player_id";
	public static final String mFieldPlayer_Name = "player_name";
	public static final String mFieldPlayer_Score = "player_score";
	public static final String mFieldPar_Value = "par_value";
	public static final String mFieldPar_Total = "par_total";
	public static final String mFieldRound_Id = "round_id";
	public static final String mFieldRound_Date_Time = "round_date_time";

	/**
	 * Each projection lists its table's columns in the same order as that table's CREATE TABLE
	 * statement in SCHEMA.
	 */
	public static final String[] mColumnsCourses = { mFieldCourse_id, mFieldCourse_name, mFieldNo_Of_Holes, mFieldIs_Active };
	public static final String[] mColumnsParValue = { mFieldCourse_id, mFieldPar_Value, mFieldPar_Total };
	public static final String[] mColumnsPlayers = { mFieldPlayer_Id, mFieldPlayer_Name, mFieldEmail_Id, mFieldIs_Active,
			mFieldIs_Active_For_Game, mFieldIs_Logical_Delete };
	public static final String[] mColumnsRounds = { mFieldRound_Id, mFieldRound_Date_Time, mFieldCourse_id, mFieldPlayer_Id,
			mFieldPar_Total, mFieldPar_Value, mFieldIs_Active };
	public static final String[] mColumnsHistory = { mFieldRound_Id, mFieldRound_Date_Time, mFieldCourse_name, mFieldNo_Of_Holes,
			mFieldPar_Value, mFieldPlayer_Id, mFieldPar_Total };
	public static final String[] mColumnsScorecard = { mFieldRound_Id, mFieldPlayer_Id, mFieldPlayer_Score };

	/**
	 * Parvalue and History have no primary key. Parvalue rows are found by course_id, and
	 * par_value holds one comma-separated par per hole, as in the seeded "0,0,0,0,0,0,0,0,0" for
	 * nine holes. History stores the course's name, holes and pars itself rather than a course_id,
	 * so its rows do not depend on the Courses row.
	 */
	private static final String[] SCHEMA = {
			"CREATE TABLE " + mTableCourses + " (" + mFieldCourse_id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ mFieldCourse_name + " TEXT, " + mFieldNo_Of_Holes + " INTEGER, " + mFieldIs_Active + " INTEGER DEFAULT 0)",
			"CREATE TABLE " + mTableParvalue + " (" + mFieldCourse_id + " INTEGER, " + mFieldPar_Value + " TEXT, "
					+ mFieldPar_Total + " INTEGER)",
			"CREATE TABLE " + mTablePlayers + " (" + mFieldPlayer_Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ mFieldPlayer_Name + " TEXT, " + mFieldEmail_Id + " TEXT, " + mFieldIs_Active + " INTEGER DEFAULT 0, "
					+ mFieldIs_Active_For_Game + " INTEGER DEFAULT 0, " + mFieldIs_Logical_Delete + " INTEGER DEFAULT 0)",
			"CREATE TABLE " + mTableRounds + " (" + mFieldRound_Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ mFieldRound_Date_Time + " INTEGER, " + mFieldCourse_id + " INTEGER, " + mFieldPlayer_Id + " TEXT, "
					+ mFieldPar_Total + " INTEGER, " + mFieldPar_Value + " TEXT, " + mFieldIs_Active + " INTEGER DEFAULT 0)",
			"CREATE TABLE " + mTableHistory + " (" + mFieldRound_Id + " INTEGER, " + mFieldRound_Date_Time + " INTEGER, "
					+ mFieldCourse_name + " TEXT, " + mFieldNo_Of_Holes + " INTEGER, " + mFieldPar_Value + " TEXT, "
					+ mFieldPlayer_Id + " TEXT, " + mFieldPar_Total + " INTEGER)",
			"CREATE TABLE " + mTableScorecard + " (" + mFieldRound_Id + " INTEGER, " + mFieldPlayer_Id + " INTEGER, "
					+ mFieldPlayer_Score + " TEXT)" };

	private SQLiteDatabase mDatabase;
	private Context mContext;

	public DBHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		// The context is kept because onCreate runs later, inside the first getWritableDatabase
		// call, and needs it to read the easy-start name.
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only when the file does not exist yet; each statement creates one table.
		for (String sql : SCHEMA)
		{
			db.execSQL(sql);
		}
		// The easy-start course: id 0, nine holes of par 0, never listed as an active course.
		ContentValues values = new ContentValues();
		// Putting id 0 explicitly into the AUTOINCREMENT column makes added courses get ids from
		// 1, which is why the tests pick user courses with course_id > 0.
		values.put(mFieldCourse_id, 0);
		values.put(mFieldCourse_name, mContext.getString(R.string.easy_start));
		values.put(mFieldNo_Of_Holes, Enums.HolesType.HOLES9.description());
		values.put(mFieldIs_Active, Enums.UserActiveState.INACTIVE.description());
		db.insert(mTableCourses, null, values);
		values = new ContentValues();
		values.put(mFieldCourse_id, 0);
		values.put(mFieldPar_Value, "0,0,0,0,0,0,0,0,0");
		values.put(mFieldPar_Total, 0);
		db.insert(mTableParvalue, null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Creates the database with its schema when it does not exist yet; an existing one is left as
	 * it is.
	 */
	public void createDataBase()
	{
		// Opening the writable database is what triggers onCreate for a new file; the handle is
		// not kept, so openDatabase is still needed afterwards.
		getWritableDatabase();
	}

	public void openDatabase()
	{
		mDatabase = getWritableDatabase();
	}

	public Cursor onQueryGetCursor(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy)
	{
		return mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insertRecord(String table, ContentValues values)
	{
		return mDatabase.insert(table, null, values);
	}

	public int updateRecord(String table, ContentValues values, String whereClause, String[] whereArgs)
	{
		return mDatabase.update(table, values, whereClause, whereArgs);
	}

	public int onDelete(String table, String whereClause, String[] whereArgs)
	{
		return mDatabase.delete(table, whereClause, whereArgs);
	}

	public void exeQuery(String sql)
	{
		mDatabase.execSQL(sql);
	}

	public Cursor Query(String sql)
	{
		return mDatabase.rawQuery(sql, null);
	}

	/**
	 * The first column of the first row, or 0 when the query gives no row.
	 */
	public int getFirstRecordSqlQueryInt(String sql)
	{
		// For example, a COUNT(*) query gives the count, while a SELECT whose WHERE matches
		// nothing gives 0, the same value as a stored 0.
		Cursor cursor = mDatabase.rawQuery(sql, null);
		try
		{
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
		finally
		{
			// Closing in finally releases the cursor also when reading the column throws.
			cursor.close();
		}
	}

	/**
	 * The first column of the first row, or null when the query gives no row.
	 */
	public String getFirstRecordSqlQueryString(String sql)
	{
		Cursor cursor = mDatabase.rawQuery(sql, null);
		try
		{
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}
}
