/*
 * Offline copies for pre-sanction desk 2, filled by datasync.Manager: the desk-2 application list, the
 * image titles of the site photos, the desk-2 statuses and the feasibility reports. Each list table is
 * emptied and refilled as a whole by the sync; the screens read it when the server cannot be reached.
 */
package in.velvozo.dbt_pocra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.Item;

import java.util.ArrayList;

/**
 * Four tables in their own file. Each method opens and closes the database itself, so nothing
 * stays open between a sync writing and a screen reading.
 */
public class DatabaseHandler2 extends SQLiteOpenHelper {

    /**
     * An upgrade drops all four tables, which loses nothing the next sync does not refill, since
     * every one is a copy.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "preSanctionDesk2.db";

    private static final String PRESANCTION2 = "preSanction2";//Table name
    private static final String IMAGES = "imageTitles";//Table name
    private static final String APPLICATION_STATUS = "applicationStatus";//Table name
    private static final String FEASIBILITY = "feasibility";//Table name
    /**
     * TitleId and Title make up every column of the three two-column tables, and add and getAll
     * use them for all three.
     */
    private static final String KEY_ID = "TitleId";
    private static final String KEY_TITLE = "Title";

    /**
     * Column order of the application table; getAllApplications reads the columns by these indexes.
     */
    private static final String[] APPLICATION_COLUMNS = {"BeneficiaryTypes", "BeneficiaryTypesID", "RegistrationID",
            "ApplicationID", "Date", "RegisterName", "Activity", "ActivityCode", "Component", "SubComponentName",
            "APPStatus", "RAppStatus", "ApprovalStages", "LandHect", "AssignTo", "AadharlinkStatus", "BtnStatus"};

    public DatabaseHandler2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // join only puts the separator between names, so a final TEXT is appended. For
        // BeneficiaryTypes and BeneficiaryTypesID alone it would give BeneficiaryTypes
        // TEXT,BeneficiaryTypesID TEXT.
        db.execSQL("CREATE TABLE " + PRESANCTION2 + "(" + android.text.TextUtils.join(" TEXT,", APPLICATION_COLUMNS) + " TEXT)");
        // The image title, status and feasibility tables share one two-column shape, so one
        // statement serves all three.
        for (String table : new String[]{IMAGES, APPLICATION_STATUS, FEASIBILITY}) {
            db.execSQL("CREATE TABLE " + table + "(" + KEY_ID + " TEXT," + KEY_TITLE + " TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{PRESANCTION2, IMAGES, APPLICATION_STATUS, FEASIBILITY}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    public void addApplication(Applications application) {
        // This array pairs with APPLICATION_COLUMNS by index, 17 entries each. A new column must
        // go at the same position in both, or values shift into the wrong columns.
        // AadharlinkStatus is filled from getLinkStatus.
        String[] values = {application.getBeneficiaryTypes(), application.getBeneficiaryTypesID(), application.getRegistrationID(),
                application.getApplicationID(), application.getDate(), application.getRegisterName(), application.getActivity(),
                application.getActivityCode(), application.getComponent(), application.getSubComponentName(), application.getAPPStatus(),
                application.getRAppStatus(), application.getApprovalStages(), application.getLandHect(), application.getAssignTo(),
                application.getLinkStatus(), application.getBtnStatus()};
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < APPLICATION_COLUMNS.length; i++) {
            contentValues.put(APPLICATION_COLUMNS[i], values[i]);
        }
        // The table has no key, so inserting the same application twice keeps two rows until
        // deleteAllApplications removes them.
        db.insert(PRESANCTION2, null, contentValues);
        db.close();
    }

    /**
     * Fills the caller's list in place (the adapter holds that same list) and tells the adapter.
     */
    public void getAllApplications(ArrayList<Applications> applications, RecyclerView.Adapter<?> adapter) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection is APPLICATION_COLUMNS itself, so indexes 0 to 16 below follow that
        // array's order.
        Cursor cursor = db.query(PRESANCTION2, APPLICATION_COLUMNS, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Applications application = new Applications();
                application.setBeneficiaryTypes(cursor.getString(0));
                application.setBeneficiaryTypesID(cursor.getString(1));
                application.setRegistrationID(cursor.getString(2));
                application.setApplicationID(cursor.getString(3));
                application.setDate(cursor.getString(4));
                application.setRegisterName(cursor.getString(5));
                application.setActivity(cursor.getString(6));
                application.setActivityCode(cursor.getString(7));
                application.setComponent(cursor.getString(8));
                application.setSubComponentName(cursor.getString(9));
                application.setAPPStatus(cursor.getString(10));
                application.setRAppStatus(cursor.getString(11));
                application.setApprovalStages(cursor.getString(12));
                application.setLandHect(cursor.getString(13));
                application.setAssignTo(cursor.getString(14));
                application.setLinkStatus(cursor.getString(15));
                application.setBtnStatus(cursor.getString(16));
                // Rows are appended without clearing the list first. Calling this twice shows
                // every application twice unless the caller empties the list in between.
                applications.add(application);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Called even when no row was read, so the adapter also redraws after an empty result.
        adapter.notifyDataSetChanged();
    }

    public void deleteAllApplications() {
        deleteAll(PRESANCTION2);
    }

    /**
     * Image titles: TitleId is the KeyID of GetImageTitle, Title its Value.
     */
    public void addItem(Item item) {
        // Rows go into imageTitles. The status and feasibility methods below do the same through
        // add, getAll and deleteAll, each with its own table.
        add(IMAGES, item);
    }

    public ArrayList<Item> getAllItems() {
        return getAll(IMAGES);
    }

    public void deleteAllItems() {
        deleteAll(IMAGES);
    }

    public void addApplicationStatus(Item item) {
        add(APPLICATION_STATUS, item);
    }

    public ArrayList<Item> getAllApplicationStatus() {
        return getAll(APPLICATION_STATUS);
    }

    public void deleteAllApplicationStatus() {
        deleteAll(APPLICATION_STATUS);
    }

    public void addFeasibility(Item item) {
        add(FEASIBILITY, item);
    }

    public ArrayList<Item> getAllFeasibility() {
        return getAll(FEASIBILITY);
    }

    public void deleteAllFeasibility() {
        deleteAll(FEASIBILITY);
    }

    /**
     * Shared insert for the three two-column tables; the table name comes only from the constants
     * above.
     */
    private void add(String table, Item item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, item.getTitleId());
        values.put(KEY_TITLE, item.getTitle());
        db.insert(table, null, values);
        db.close();
    }

    private ArrayList<Item> getAll(String table) {
        ArrayList<Item> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // No sort order is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = db.query(table, new String[]{KEY_ID, KEY_TITLE}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 0 (TitleId) is passed first and column 1 (Title) second.
                itemList.add(new Item(cursor.getString(0), cursor.getString(1)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itemList;
    }

    private void deleteAll(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null WHERE clause deletes every row, leaving the empty table in place for the next
        // add.
        db.delete(table, null, null);
        db.close();
    }
}
