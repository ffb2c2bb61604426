/*
 * Keeps a small SQLite table, proxiCount in the database countManager, whose rows hold an id, a
 * type and a count, all stored as text. insertData writes or overwrites one row by id, and
 * getContactsCount reports how many rows exist. Each method opens the database itself.
 */
package com.cynolix.proxii.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "countManager";

    // Count table name
    private static final String TABLE_CONTACTS = "proxiCount";
    // Count table column names
    private static final String PROXI_ID = "id";
    private static final String PROXI_TYPE = "type";
    private static final String PROXI_COUNT = "count";
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);}
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
       // id is the primary key, which lets the replace policy in insertData turn a repeated id
       // into an overwrite.
       String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + PROXI_ID + " VARCHAR PRIMARY KEY,"
                + PROXI_TYPE + " VARCHAR,"
               +PROXI_COUNT+" VARCHAR" +")";
       db.execSQL(CREATE_CONTACTS_TABLE);
   }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        // Create tables again
        onCreate(db);
   }
    public void insertData(String id, String type, String count){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
            contentValues.put(PROXI_ID,id);
            contentValues.put(PROXI_TYPE, type);
            contentValues.put(PROXI_COUNT, count);
        // With CONFLICT_REPLACE, insertData("a","x","1") followed by insertData("a","x","2")
        // leaves one row with count "2", not two rows.
        database.insertWithOnConflict(TABLE_CONTACTS,null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
    }
    public int getContactsCount(){
    String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(countQuery, null);
    // The count comes from loading every row into a cursor, so it equals the number of distinct
    // ids stored.
    int count = cursor.getCount();
    cursor.close();
    return count;}
}
