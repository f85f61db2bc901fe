/*
 * Keeps the geotagged site photos (and documents) of pre-sanction desk 2 that could not be sent, one
 * row per Item, until ConnectivityReceiver posts them to SaveGeofencing and deletes each one.
 */
package in.velvozo.dbt_pocra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import in.velvozo.dbt_pocra.data.Item;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Each public method opens the database, runs one statement or query, and closes it again. No
 * connection is held between calls, and the methods can be called in any order.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * onUpgrade drops the table, so raising this number discards every item still waiting in the
     * queue.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "geofencing.db";
    private static final String TABLE_ITEMS = "geofenceItems";

    /**
     * AUTOINCREMENT means SQLite does not hand out the id of a deleted row again, so an id read
     * before a delete cannot later point at a newer item.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE_ID = "TitleId";
    private static final String KEY_REMARK = "Remark";
    private static final String KEY_LATITUDE = "LatitudeMap";
    private static final String KEY_LONGITUDE = "LongitudeMap";
    private static final String KEY_REGISTRATION_ID = "RegistrationID";
    private static final String KEY_APPLICATION_ID = "ApplicationID";
    private static final String KEY_URL_PATH = "UrlPath";
    private static final String KEY_PDF_URL = "PdfUrl";
    private static final String KEY_IMAGE = "Image";

    private static final String CREATE_TABLE_ITEMS = "CREATE TABLE " + TABLE_ITEMS + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TITLE_ID + " TEXT," + KEY_REMARK + " TEXT,"
            + KEY_LATITUDE + " TEXT," + KEY_LONGITUDE + " TEXT," + KEY_REGISTRATION_ID + " TEXT,"
            + KEY_APPLICATION_ID + " TEXT," + KEY_URL_PATH + " TEXT," + KEY_PDF_URL + " TEXT," + KEY_IMAGE + " BLOB" + ")";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ITEMS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping rather than migrating loses all unsent rows, and onCreate then leaves the table
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
        onCreate(db);
    }

    /**
     * A photo is kept as PNG bytes; a document keeps only its file path (urlPath).
     */
    public void addItem(Item item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE_ID, item.getTitleId());
        values.put(KEY_REMARK, item.getRemark());
        values.put(KEY_LATITUDE, item.getLatitudeMap());
        values.put(KEY_LONGITUDE, item.getLongitudeMap());
        values.put(KEY_REGISTRATION_ID, item.getRegistrationID());
        values.put(KEY_APPLICATION_ID, item.getApplicationID());
        values.put(KEY_URL_PATH, item.getUrlPath());
        values.put(KEY_PDF_URL, item.getPdfUrl());
        // With no bitmap the Image column is left out and stored as NULL, and getAllItems then
        // gives that item a null bitmap.
        if (item.getBitmap() != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument 100 and the photo reads
            // back pixel for pixel.
            item.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
            values.put(KEY_IMAGE, stream.toByteArray());
        }
        db.insert(TABLE_ITEMS, null, values);
        db.close();
    }

    public ArrayList<Item> getAllItems() {
        ArrayList<Item> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordered by id, so the list comes back oldest first. The columns are named here, so the
        // indexes below follow this array rather than the table layout.
        Cursor cursor = db.query(TABLE_ITEMS, new String[]{KEY_ID, KEY_TITLE_ID, KEY_REMARK, KEY_LATITUDE, KEY_LONGITUDE,
                KEY_REGISTRATION_ID, KEY_APPLICATION_ID, KEY_URL_PATH, KEY_PDF_URL, KEY_IMAGE}, null, null, null, null, KEY_ID);
        // An empty table makes moveToFirst false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                byte[] image = cursor.getBlob(9);
                Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
                // Columns 1 to 8 are passed in projection order: TitleId, Remark, latitude,
                // longitude, RegistrationID, ApplicationID, UrlPath, PdfUrl.
                Item item = new Item(bitmap, cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8));
                // The integer key is kept as text, and deleteItem turns it back into the bound
                // argument of its WHERE clause.
                item.setId(cursor.getString(0));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * Removes the one row the item was read from, by its id.
     */
    public void deleteItem(Item item) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Since id is the primary key this removes at most one row, and an id that matches no row
        // leaves the table unchanged.
        db.delete(TABLE_ITEMS, KEY_ID + " = ?", new String[]{String.valueOf(item.getId())});
        db.close();
    }
}
