/*
 * Stores sanction-2 update records in one local SQLite table, each holding an application id, a
 * status id, comma-joined reason and feasibility report ids, a remark and an assignee id, all as
 * text, plus an auto-increment Id. Callers add records one at a time and read them all back as
 * ItemSanction2Update objects that carry their row Id. That Id can then be passed back to delete a
 * single row, or the whole table can be cleared at once. Every method opens the database on demand
 * through the helper, so constructing it with a Context is the only setup needed.
 */
package in.velvozo.dbt_pocra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.velvozo.dbt_pocra.data.ItemSanction2Update;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    // All Static variables
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "sanction2_updatedata.db";

    // Table name
    private static final String SANCTION2UPDATE_TABLE = " sanction2update_table";

    // Table column names
    private static final String _ID = "Id";
    /**
     * These names serve as the table's column names, as ContentValues keys on insert and as cursor
     * column lookups on read, so renaming one changes all three at once.
     */
    private static final String KEY_APPLICATIONID = "Applicationid";
    private static final String KEY_APPLICATIONSTATUSID = "ApplicationStatusId";
    private static final String KEY_REASONIDCOMMASEPERATED = "ReasonidCommaSeparated";
    private static final String KEY_FEASIBILITYREPOTSIDCOMMASEPARATED = "FeasibilityRepotsidCommaSeparated";
    private static final String KEY_ETREMARK = "EtRemark";
    private static final String KEY_ASSIGNTOID = "AssignToid";

    Context mContext;
    //TableData
    private static final String CREATE_TABLE_SANCTION2UPDATE = "CREATE TABLE " + SANCTION2UPDATE_TABLE + "("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + KEY_APPLICATIONID + " TEXT,"
            + KEY_APPLICATIONSTATUSID + " TEXT,"
            + KEY_REASONIDCOMMASEPERATED + " TEXT,"
            + KEY_FEASIBILITYREPOTSIDCOMMASEPARATED + " TEXT,"
            + KEY_ETREMARK + " TEXT,"
            + KEY_ASSIGNTOID + " TEXT" + ")";

    public DatabaseHelper(Context context) {
        // No CursorFactory is passed, so the default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only once per database file, the first time the helper opens it.
        db.execSQL(CREATE_TABLE_SANCTION2UPDATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + SANCTION2UPDATE_TABLE);

        // Create tables again
        onCreate(db);
    }


    /**
     * Every value is stored as TEXT, and the Id column is left out so that SQLite assigns the next
     * autoincrement value.
     */
    public void addItemSanction2Update (ItemSanction2Update item ){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_APPLICATIONID, item.getApplicationId());
        values.put(KEY_APPLICATIONSTATUSID, item.getApplicationStatusId());
        values.put(KEY_REASONIDCOMMASEPERATED, item.getReasonidCommaSeparated());
        values.put(KEY_FEASIBILITYREPOTSIDCOMMASEPARATED, item.getFeasibilityRepotsidCommaSeparated());
        values.put(KEY_ETREMARK, item.getEtRemark());
        values.put(KEY_ASSIGNTOID, item.getAssignToid());
        db.insert(SANCTION2UPDATE_TABLE, null, values);
        db.close();

    }
    /**
     * Returns every row in insertion-independent table order as a new list; an empty table gives
     * an empty list rather than null.
     */
    public ArrayList<ItemSanction2Update> getSanction2UpdateData() {
         String selectQuery = "SELECT  * FROM "+SANCTION2UPDATE_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null,null);
        ArrayList<ItemSanction2Update> dataModelArrayList=new ArrayList<>();
        // moveToFirst returns false when there are no rows, which skips the loop entirely.
        if (cursor.moveToFirst()) {
            do {
                ItemSanction2Update itemSanction2Update=new ItemSanction2Update();
                itemSanction2Update.setApplicationId(cursor.getString(cursor.getColumnIndex(KEY_APPLICATIONID)));
                itemSanction2Update.setApplicationStatusId(cursor.getString(cursor.getColumnIndex(KEY_APPLICATIONSTATUSID)));
                itemSanction2Update.setReasonidCommaSeparated(cursor.getString(cursor.getColumnIndex(KEY_REASONIDCOMMASEPERATED)));
                itemSanction2Update.setFeasibilityRepotsidCommaSeparated(cursor.getString(cursor.getColumnIndex(KEY_FEASIBILITYREPOTSIDCOMMASEPARATED)));
                itemSanction2Update.setEtRemark(cursor.getString(cursor.getColumnIndex(KEY_ETREMARK)));
                itemSanction2Update.setAssignToid(cursor.getString(cursor.getColumnIndex(KEY_ASSIGNTOID)));
                // The Id is read back as a string so the same object can later be handed to the
                // single-row delete.
                itemSanction2Update.setId(cursor.getString(cursor.getColumnIndex(_ID)));
                dataModelArrayList.add(itemSanction2Update);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataModelArrayList;

    }

    /**
     * A null where clause deletes every row in the table.
     */
    public void deleteSanction2Updatedata() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(SANCTION2UPDATE_TABLE, null, null);
        db.close();
    }

    public void deleteSanction2Updatedata(ItemSanction2Update itemSanction2Update) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The Id is bound as a selection argument, so only the row whose Id matches is removed; no
        // match deletes nothing.
        db.delete(SANCTION2UPDATE_TABLE, _ID + " = ?",
                new String[] { String.valueOf(itemSanction2Update.getId()) });
        db.close();
    }

    public int getSanction2UpdatedataCount() {
        // The count is taken by loading all rows and asking the cursor for its size.
        String countQuery = "SELECT  * FROM "+SANCTION2UPDATE_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
