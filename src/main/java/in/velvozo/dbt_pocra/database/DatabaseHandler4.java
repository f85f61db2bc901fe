/*
 * Keeps a local SQLite file, localManager.db, that is copied once from the app's assets. After
 * that it stores lookup lists and queued desk-4 sanction updates. Construction finds the databases
 * directory, copies the asset when no file exists there yet, and then opens the helper's
 * connection, so the tables come from the bundled file and not from onCreate. Add methods insert
 * one row, getAll methods read every row of one table into model objects, and delete methods clear
 * a table or one application's rows. Write methods close the helper's shared connection after each
 * call while reads leave it open; the next get*Database call reopens it.
 */
package in.velvozo.dbt_pocra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import in.velvozo.dbt_pocra.data.DataSanction;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.data.UpdateSanction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHandler4 extends SQLiteOpenHelper {

    /**
     * The same name is used for the asset to copy and for the file created in the databases
     * directory.
     */
    private static String DB_NAME = "localManager.db";// Database Name
    /**
     * Static, so each construction overwrites it for all instances. It holds only the directory,
     * ending in "/databases/"; DB_NAME is appended wherever a full path is needed.
     */
    private static String DB_PATH = "";
    private static final int DB_VERSION = 1;


    private static final String KEY = "id";
    private static final String KEY_ID = "TitleId";
    private static final String KEY_TITLE = "Title";
    private static final String PAYMENT_STATUS = "paymentStatus";//Table Name
    private static final String PAYMENT_STATUS_ID = "PaymentStatusId";//Column Name
    private static final String PAYMENT_STATUS_Name = "PaymentStatusName";//Column Name


    private static final String REASON_ID = "ReasonId";
    private static final String REASON_VALUE = "ReasonValue";

    /**
     * The five cancel-reason tables share the same two columns, REASON_ID and REASON_VALUE, and
     * are handled by matching add, getAll and deleteAll methods.
     */
    private static final String CANCEL_REASON1 = "CancelReason1";//Table name
    private static final String CANCEL_REASON2 = "CancelReason2";//Table name
    private static final String CANCEL_REASON8 = "CancelReason8";//Table name
    private static final String CANCEL_REASON6 = "CancelReason6";//Table name
    /**
     * This string is the table name used in SQL. It must match the table in the bundled file
     * exactly as spelled here.
     */
    private static final String CANCEL_REASON5 = "CancelReson5";//Table name

    /**
     * Holds updates queued on the device, one row per addSanction4UpdateData call, until
     * deleteUpdateSanction4 or deleteAllUpdateSanction4 removes them.
     */
    private static final String UPDATE_SANCTIONDESK4 = "updateSanctionDesk4";//Table name
    private static final String KEY_APPLICATION_ID = "ApplicationID";
    private static final String KEY_WORKREPORTID = "WorkReportId";
    private static final String KEY_UPDATEBYREGID = "UpdateByRegId";
    private static final String KEY_APPLICATIONSTATUSID = "ApplicationStatusId";
    private static final String KEY_REASONID = "ReasonId";
    private static final String KEY_TOTALAMOUNTBYVCRMC = "TotalAmountByVCRMC";
    private static final String KEY_LOGDETAILS = "LogDetails";

    private static final String PRESANCTION2 = "preSanction2";//Table name
    private static final String IMAGES = "imageTitles";//Table name


    /**
     * Set only by openDataBase. It is a second handle, separate from the connection that
     * getReadableDatabase and getWritableDatabase manage.
     */
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    private boolean mNeedUpdate = false;

    public DatabaseHandler4(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Both branches produce the app's private databases directory. Older platforms lack a
        // reliable dataDir route, so the path is built from the package name instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        this.mContext = context;

        // The copy must run before getReadableDatabase below. Otherwise the helper would first
        // create an empty database file, checkDataBase would then find it, and the bundled tables
        // would never be copied.
        copyDataBase();

        this.getReadableDatabase();
    }

    /**
     * This checks only that the file exists, so an existing file is kept as it is, even if it is
     * empty or older than the asset.
     */
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    // Copies the bundled database from the assets when none exists yet
    private void copyDataBase() {
        if (!checkDataBase()) {
            // Opening once makes the helper create the databases directory and a placeholder file,
            // so the FileOutputStream in copyDBFile has a place to write. Closing it right away
            // releases the file before it is overwritten.
            this.getReadableDatabase();
            this.close();
            try {
                copyDBFile();
            } catch (IOException mIOException) {
                // The partial file is removed so the next construction sees no file and retries
                // the copy. The Error is unchecked, so it fails the constructor.
                new File(DB_PATH + DB_NAME).delete();
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    private void copyDBFile() throws IOException {
        // Copies in 1024-byte chunks until read returns -1 at end of stream. The streams are
        // closed also if a read or write throws.
        try (InputStream mInput = mContext.getAssets().open(DB_NAME);
             OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME)) {
            byte[] mBuffer = new byte[1024];
            int mLength;
            while ((mLength = mInput.read(mBuffer)) > 0)
                mOutput.write(mBuffer, 0, mLength);
            mOutput.flush();
        }
    }

    public boolean openDataBase() throws SQLException {
        // With CREATE_IF_NECESSARY, a missing file is created empty instead of failing, so such a
        // database would have none of the bundled tables.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDataBase first, if there is one, then lets the helper close
        // its own connection.
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    /**
     * Left empty on purpose: all tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * No schema change is made on a version change; with DB_VERSION at 1 the only effect is
     * setting mNeedUpdate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion)
            mNeedUpdate = true;
    }





    /**
     * Maps the item's titleId to PaymentStatusId and its title to PaymentStatusName. Whether a
     * repeated id adds a second row depends on the constraints of the bundled table.
     */
    public void addPaymentStatus(Item item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PAYMENT_STATUS_ID, item.getTitleId());
        values.put(PAYMENT_STATUS_Name, item.getTitle());
        db.insert(PAYMENT_STATUS, null, values);
        // This closes the helper's shared connection, so the next read or write opens it again.
        db.close(); // Closing database connection
    }


    /**
     * Adds one row per call with no check for an application already queued. Calling it twice for
     * the same id leaves two rows.
     */
    public void addSanction4UpdateData(UpdateSanction updateSanction) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_APPLICATION_ID, updateSanction.getApplicationid());
        values.put(KEY_WORKREPORTID, updateSanction.getWorkreport_id());
        values.put(KEY_UPDATEBYREGID, updateSanction.getUpdatebyregid());
        values.put(KEY_APPLICATIONSTATUSID, updateSanction.getApplication_status_id());
        values.put(KEY_REASONID, updateSanction.getReasonid());
        values.put(KEY_TOTALAMOUNTBYVCRMC, updateSanction.getTotal_amount_by_vcrmc());
        values.put(KEY_LOGDETAILS, updateSanction.getLogDetails());
        db.insert(UPDATE_SANCTIONDESK4, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Stores the item's key as ReasonId and its value as ReasonValue. addReason6, 1, 8 and 2 below
     * do the same for their own tables.
     */
    public void addReason5(DataSanction item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(REASON_ID, item.getKey());
        values.put(REASON_VALUE, item.getValue());
        db.insert(CANCEL_REASON5, null, values);
        db.close(); // Closing database connection
    }

    public void addReason6(DataSanction item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(REASON_ID, item.getKey());
        values.put(REASON_VALUE, item.getValue());
        db.insert(CANCEL_REASON6, null, values);
        db.close(); // Closing database connection
    }
    public void addReason1(DataSanction item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(REASON_ID, item.getKey());
        values.put(REASON_VALUE, item.getValue());
        db.insert(CANCEL_REASON1, null, values);
        db.close(); // Closing database connection
    }
    public void addReason8(DataSanction item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(REASON_ID, item.getKey());
        values.put(REASON_VALUE, item.getValue());
        db.insert(CANCEL_REASON8, null, values);
        db.close(); // Closing database connection
    }
    public void addReason2(DataSanction item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(REASON_ID, item.getKey());
        values.put(REASON_VALUE, item.getValue());
        db.insert(CANCEL_REASON2, null, values);
        db.close(); // Closing database connection
    }


    /**
     * Counts by loading every row and taking the cursor size; for example, three queued updates
     * give 3, and an empty table gives 0.
     */
    public int getDataUpdateCount() {
        String countQuery = "SELECT  * FROM " + UPDATE_SANCTIONDESK4;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Column 0 is the key and column 1 the value, because of the projection order. An empty table
     * makes moveToFirst return false, so an empty list is returned, not null. With no ORDER BY,
     * the row order is whatever SQLite returns.
     */
    public ArrayList<DataSanction> getAllReasons5() {
        ArrayList<DataSanction> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(CANCEL_REASON5, new String[]{REASON_ID,REASON_VALUE}, null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                DataSanction item = new DataSanction(cursor.getString(0), cursor.getString(1));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    /**
     * Same reading pattern as getAllReasons5, over CancelReason6.
     */
    public ArrayList<DataSanction> getAllReasons6() {
        ArrayList<DataSanction> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(CANCEL_REASON6, new String[]{REASON_ID,REASON_VALUE}, null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                DataSanction item = new DataSanction(cursor.getString(0), cursor.getString(1));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public ArrayList<DataSanction> getAllReasons1() {
        ArrayList<DataSanction> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(CANCEL_REASON1, new String[]{REASON_ID,REASON_VALUE}, null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                DataSanction item = new DataSanction(cursor.getString(0), cursor.getString(1));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public ArrayList<DataSanction> getAllReasons8() {
        ArrayList<DataSanction> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(CANCEL_REASON8, new String[]{REASON_ID,REASON_VALUE}, null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                DataSanction item = new DataSanction(cursor.getString(0), cursor.getString(1));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public ArrayList<DataSanction> getAllReasons2() {
        ArrayList<DataSanction> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(CANCEL_REASON2, new String[]{REASON_ID,REASON_VALUE}, null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                DataSanction item = new DataSanction(cursor.getString(0), cursor.getString(1));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    /**
     * Rebuilds each Item from PaymentStatusId (index 0) and PaymentStatusName (index 1), in the
     * same pairing that addPaymentStatus stores.
     */
    public ArrayList<Item> getAllPaymentStatus() {
        ArrayList<Item> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(PAYMENT_STATUS, new String[]{PAYMENT_STATUS_ID,PAYMENT_STATUS_Name}, null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                Item item = new Item(cursor.getString(0), cursor.getString(1));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }


    /**
     * The projection order sets the cursor indexes: 0 ApplicationID, 1 WorkReportId, 2
     * UpdateByRegId, 3 ApplicationStatusId, 4 ReasonId, 5 TotalAmountByVCRMC, 6 LogDetails. This
     * is the parameter order of the UpdateSanction constructor, so the two must change together.
     */
    public ArrayList<UpdateSanction> getAllUpdatedSanctionDesk4() {
        ArrayList<UpdateSanction> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(UPDATE_SANCTIONDESK4, new String[]{KEY_APPLICATION_ID, KEY_WORKREPORTID, KEY_UPDATEBYREGID, KEY_APPLICATIONSTATUSID, KEY_REASONID, KEY_TOTALAMOUNTBYVCRMC,KEY_LOGDETAILS},
                null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {

                // For example, the row (A1, W9, R3, S2, 5, 1200, log) becomes applicationid A1,
                // workreport_id W9 and so on, up to logDetails "log".
                UpdateSanction item = new UpdateSanction(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    /**
     * A null where-clause deletes every row, and the table itself stays in place.
     */
    public void deleteAllPaymentStatus() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PAYMENT_STATUS, null, null);
        db.close();
    }

    public void deleteAllUpdateSanction4() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(UPDATE_SANCTIONDESK4, null, null);
        db.close();
    }

    /** Removes the pending desk-4 update of one application, once the server has taken it. */
    public void deleteUpdateSanction4(String applicationId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound to the ? placeholder rather than joined into the SQL. Every matching row
        // is removed, so if A1 was queued twice, both rows go.
        db.delete(UPDATE_SANCTIONDESK4, KEY_APPLICATION_ID + " = ?", new String[]{applicationId});
        db.close();
    }

    /**
     * Clears the whole table; the other deleteAllReasons methods below do the same for their own
     * tables.
     */
    public void deleteAllReasons5() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CANCEL_REASON5, null, null);
        db.close();
    }

    public void deleteAllReasons6() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CANCEL_REASON6, null, null);
        db.close();
    }

    public void deleteAllReasons1() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CANCEL_REASON1, null, null);
        db.close();
    }

    public void deleteAllReasons8() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CANCEL_REASON8, null, null);
        db.close();
    }

    public void deleteAllReasons2() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CANCEL_REASON2, null, null);
        db.close();
    }
}
