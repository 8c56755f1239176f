/*
 * Stores job vacancy records in a single SQLite table through SQLiteOpenHelper, converting each
 * Vacations object to and from a row of text columns. The helper creates the table on first open
 * and rebuilds it empty on any version change. Callers add, read, count, update and delete rows.
 * Reads map the eight columns by position back into the Vacations constructor, so the column order
 * in onCreate, the query projection and the constructor arguments must stay aligned.
 */
package com.jalnorio.infoputzorg.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnorio.infoputzorg.logic.Vacations;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
 
    // All Static variables
 
    // Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "vacaturesManager";
 
    // Vacatures table name
    private static final String TABLE_VACATURES = "vacatures";
 
    // VacatuesTable Columns names
    private static final String KEY_ID = "id";
    /**
     * KEY_ID is the local row key that SQLite assigns, while this column holds the vacancy's own
     * identifier as text; deleteVacation matches on this column.
     */
    private static final String KEY_VACID = "vacancy_id";
    private static final String KEY_DATE = "date";
    private static final String KEY_TITLE = "title";
    private static final String KEY_EMPLOER = "employer";
    private static final String KEY_EDUCATION = "education";
    private static final String KEY_HOURS = "hours";
    private static final String KEY_DESCRIPTION = "description";

 
    public DatabaseHandler(Context context) {
        // A null cursor factory selects the default cursor, and raising DATABASE_VERSION makes the
        // helper call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column aliases the rowid, so inserts that omit id get a new value
        // automatically; every other column is TEXT, including date and hours.
        String CREATE_VACATURES_TABLE = "CREATE TABLE " + TABLE_VACATURES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_VACID + " TEXT," + KEY_DATE +  " TEXT," +  KEY_TITLE + " TEXT,"
                + KEY_EMPLOER + " TEXT," + KEY_EDUCATION + " TEXT," + KEY_HOURS + " TEXT," + KEY_DESCRIPTION + " TEXT" +  ")";
        db.execSQL(CREATE_VACATURES_TABLE);
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VACATURES);
 
        // Create tables again
        onCreate(db);
    }
 
    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */
 
    // Adding new vacations
    public void addVacation(Vacations vacancy) {
        // The id column is left out so SQLite assigns the next row key, and the connection is
        // closed once the row is written.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_VACID, vacancy.getVacId());
        values.put(KEY_DATE, vacancy.getVacDate());
        values.put(KEY_TITLE, vacancy.getVacTitle());
        values.put(KEY_EMPLOER, vacancy.getVacEmp());
        values.put(KEY_EDUCATION, vacancy.getVacEduc());
        values.put(KEY_HOURS, vacancy.getVacHours());
        values.put(KEY_DESCRIPTION, vacancy.getVacDescr());
 
        // Inserting Row
        db.insert(TABLE_VACATURES, null, values);
        db.close(); // Closing database connection
    }
 
    // Getting single vacation
    public Vacations getVacation(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_VACATURES, new String[] { KEY_ID, KEY_VACID, KEY_DATE,
                KEY_TITLE, KEY_EMPLOER, KEY_EDUCATION, KEY_HOURS, KEY_DESCRIPTION }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // A missing row leaves the cursor empty, so moveToFirst fails and null is returned after
        // the cursor is closed; callers must handle null.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }
 
        // Columns are read by position in projection order: index 0 is the numeric id read as text
        // and parsed back to int, and indexes 1 to 7 map to vacancy id, date, title, employer,
        // education, hours and description.
        Vacations vacation = new Vacations(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6),
                cursor.getString(7));
        cursor.close();
        // return vacatures
        return vacation;
    }
 
    // Getting All vacations
    public List<Vacations> getAllVacations() {
        // Returns an empty list, never null, when the table has no rows; SELECT * relies on the
        // column order from onCreate matching the positional reads below.
        List<Vacations> vacationList = new ArrayList<Vacations>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_VACATURES;        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	Vacations vac = new Vacations(Integer.parseInt(cursor.getString(0)),
                        cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7));
                // Adding vacation to list
                vacationList.add(vac);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        // return vacation list
        return vacationList;
    }
 
    // Getting vacations Count
	public int getVacationsCount() {
    // Counts by fetching every row and reading the cursor's row count, which gives 0 for an empty
    // table.
    String countQuery = "SELECT  * FROM " + TABLE_VACATURES;
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(countQuery, null);
    int count = cursor.getCount();
    cursor.close();
 	
    // return count
    return count;
	}
 
    // Updating single vacation
    public int updateVacation(Vacations vacancy) {
        // Rows are matched on the local primary key from getVacBaseId, not on vacancy_id; the
        // result is the number of rows changed, 0 when no row has that key.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_VACID, vacancy.getVacId());
        values.put(KEY_DATE, vacancy.getVacDate());
        values.put(KEY_TITLE, vacancy.getVacTitle());
        values.put(KEY_EMPLOER, vacancy.getVacEmp());
        values.put(KEY_EDUCATION, vacancy.getVacEduc());
        values.put(KEY_HOURS, vacancy.getVacHours());
        values.put(KEY_DESCRIPTION, vacancy.getVacDescr());
        // updating row
        return db.update(TABLE_VACATURES, values, KEY_ID + " = ?",
                new String[] { String.valueOf(vacancy.getVacBaseId()) });
    }
 
    // Deleting single vacation
    public void deleteVacation(Vacations vacancy) {
        // Matches on the vacancy_id column, so every row holding the same vacancy id is removed at
        // once, and none if nothing matches.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_VACATURES, KEY_VACID + " = ?",
                new String[] { String.valueOf(vacancy.getVacId()) });
        db.close();
    }
}
