/*
 * Offline store of sanction desk 4 and the officials' inspection report:
 *  - copies filled by datasync.Manager: the desk-4 list (one JSON row per payment request), the
 *    beneficiary's documents and the inspection documents of each request, the inspection levels and the
 *    document types;
 *  - the upload queue of inspection photos and PDFs saved while offline (sent by ConnectivityReceiver,
 *    which deletes each one after a "Sucess" reply). A queued document carries its row id in
 *    workCompletionID (a report has no server id until it is sent), and the work report id in id, which
 *    is what the upload sends as UWorkReportID.
 */
package in.velvozo.dbt_pocra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.Documentpdf;
import in.velvozo.dbt_pocra.data.Item;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Seven tables in one file. Each public method opens, uses and closes the database itself, and the
 * private helpers at the end carry the shared insert, delete, count and PNG steps.
 */
public class DatabaseHandler3 extends SQLiteOpenHelper {

    /**
     * onUpgrade drops all seven tables, including both upload queues, so raising this number loses
     * every photo and PDF not yet sent.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "sanctionDesk4.db";

    private static final String SANCTION_DESK4 = "sanctionDesk4";//Table name
    private static final String BEN_DOCUMENTS = "benDocuments";//Table name
    private static final String INSPECTION_DOCUMENTS = "inspectionDocuments";//Table name
    private static final String LOCAL_INSPECTION = "localInspection";//Table name
    private static final String LOCAL_INSPECTION_PDF = "localInspectionPdf";//Table name
    private static final String LEVELS = "levels";//Table name
    private static final String DOC_TYPES = "docTypes";//Table name

    /**
     * Id exists only in the two queue tables, where it is the autoincrement key that delete
     * matches on.
     */
    private static final String KEY_ID = "Id";
    /**
     * Row holds the whole JSON object of one desk-4 entry as text.
     */
    private static final String KEY_ROW = "Row";
    private static final String KEY_TITLE_ID = "TitleId";
    private static final String KEY_TITLE = "Title";
    /**
     * WorkReportID groups the documents of one payment request, and getDocuments selects on it.
     */
    private static final String KEY_WORKREPORTID = "WorkReportID";
    /**
     * Image is a column of inspectionDocuments and localInspection only. benDocuments has none,
     * which is why getDocuments asks for it just on the report table.
     */
    private static final String KEY_IMAGE = "Image";
    private static final String KEY_PDF_FILE = "PdfFile";
    /**
     * The document columns shared by the document tables, in the order the read methods use.
     */
    private static final String[] DOCUMENT_COLUMNS = {"WorkCompletionID", "DocTypes", "DocLevels", "DocumentDetails",
            "CompletionDate", "DocumentUploaded", "LatitudeMap", "LongitudeMap"};
    /**
     * Index 0 is the Id key, which onCreate and localValues skip. The read methods rely on these
     * positions, with the Image or PdfFile column appended at index 11.
     */
    private static final String[] LOCAL_COLUMNS = {KEY_ID, KEY_WORKREPORTID, "ApplicationID", "RequestNumber", "RegId",
            "DocTypes", "DocLevels", "DocumentDetails", "CompletionDate", "LatitudeMap", "LongitudeMap"};

    public DatabaseHandler3(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Gives WorkCompletionID TEXT, DocTypes TEXT and so on up to LongitudeMap TEXT. The last
        // TEXT is added because join puts the separator only between names.
        String documentColumns = android.text.TextUtils.join(" TEXT,", DOCUMENT_COLUMNS) + " TEXT";
        // copyOfRange from 1 drops Id, so it is declared once as the integer key. Listing it again
        // as TEXT would make the CREATE fail on a duplicate column name.
        String localColumns = KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + android.text.TextUtils.join(" TEXT,", java.util.Arrays.copyOfRange(LOCAL_COLUMNS, 1, LOCAL_COLUMNS.length)) + " TEXT";
        // Only ApplicationID and the raw JSON are kept, so new keys from the server are stored
        // without a schema change.
        db.execSQL("CREATE TABLE " + SANCTION_DESK4 + "(ApplicationID TEXT," + KEY_ROW + " TEXT)");
        db.execSQL("CREATE TABLE " + BEN_DOCUMENTS + "(" + KEY_WORKREPORTID + " TEXT," + documentColumns + ")");
        // Here WorkReportID comes first and Image last. getDocuments leaves WorkReportID out of
        // its projection, so Image is read at index 8.
        db.execSQL("CREATE TABLE " + INSPECTION_DOCUMENTS + "(" + KEY_WORKREPORTID + " TEXT," + documentColumns + "," + KEY_IMAGE + " BLOB)");
        // Both queue tables share the local columns and differ only in the last one: a PNG blob
        // for photos, a file path for PDFs.
        db.execSQL("CREATE TABLE " + LOCAL_INSPECTION + "(" + localColumns + "," + KEY_IMAGE + " BLOB)");
        db.execSQL("CREATE TABLE " + LOCAL_INSPECTION_PDF + "(" + localColumns + "," + KEY_PDF_FILE + " TEXT)");
        db.execSQL("CREATE TABLE " + LEVELS + "(" + KEY_TITLE_ID + " TEXT," + KEY_TITLE + " TEXT)");
        db.execSQL("CREATE TABLE " + DOC_TYPES + "(" + KEY_TITLE_ID + " TEXT," + KEY_TITLE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{SANCTION_DESK4, BEN_DOCUMENTS, INSPECTION_DOCUMENTS, LOCAL_INSPECTION, LOCAL_INSPECTION_PDF, LEVELS, DOC_TYPES}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    // ---- desk-4 list ----

    /**
     * Keeps the row of GetDataSanctionDesk4_Paging as it came; getAllApplications reads the same keys
     * as the desk-4 list does.
     */
    public void addApplication(JSONObject row) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // optString does not throw on a missing key, unlike the getString calls used when the row
        // is read back.
        values.put("ApplicationID", row.optString("ApplicationID"));
        // The entry is kept whole, so every key getAllApplications reads later must already be in
        // this object.
        values.put(KEY_ROW, row.toString());
        db.insert(SANCTION_DESK4, null, values);
        db.close();
    }

    /**
     * Fills the caller's list in place (the adapter holds that same list) and tells the adapter.
     */
    public void getAllApplications(ArrayList<Applications> applications, RecyclerView.Adapter<?> adapter) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Only Row is read; the separate ApplicationID column plays no part here.
        Cursor cursor = db.query(SANCTION_DESK4, new String[]{KEY_ROW}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // The try is inside the loop, so a row that fails to parse is skipped and the
                // following rows still load.
                try {
                    JSONObject jsonObject = new JSONObject(cursor.getString(0));
                    Applications applicationData = new Applications();
                    // getString and getJSONArray throw when a key is missing. For example, a row
                    // without PMURemark fails at the last read and is never added, since add comes
                    // after all reads.
                    applicationData.setBeneficiaryTypes(jsonObject.getString("BeneficiaryTypes"));
                    applicationData.setBeneficiaryTypesID(jsonObject.getString("BeneficiaryTypesID"));
                    applicationData.setRegistrationID(jsonObject.getString("RegistrationID"));
                    applicationData.setApplicationID(jsonObject.getString("ApplicationID"));
                    // Several server keys differ from the setter names: ApplicationDate goes to
                    // Date, ComponentName to Component, ApplicationStatus to APPStatus,
                    // AadharlinkStatus to LinkStatus and Notes to Note.
                    applicationData.setDate(jsonObject.getString("ApplicationDate"));
                    applicationData.setComponent(jsonObject.getString("ComponentName"));
                    applicationData.setSubComponentName(jsonObject.getString("SubComponentName"));
                    applicationData.setRegisterName(jsonObject.getString("RegisterName"));
                    applicationData.setActivity(jsonObject.getString("Activity"));
                    applicationData.setActivityCode(jsonObject.getString("ActivityCode"));
                    applicationData.setAPPStatus(jsonObject.getString("ApplicationStatus"));
                    applicationData.setRequestNumber(jsonObject.getString("RequestNumber"));
                    applicationData.setRequestDate(jsonObject.getString("RequestDate"));
                    applicationData.setRequestAmount(jsonObject.getString("RequestAmount"));
                    applicationData.setInspectorAmount(jsonObject.getString("InspectorAmount"));
                    applicationData.setWorkReportID(jsonObject.getString("WorkReportID"));
                    applicationData.setApprovalStages(jsonObject.getString("ApprovalStages"));
                    applicationData.setCoordinatesDifference(jsonObject.getString("CoordinatesDifference"));
                    applicationData.setInsPectionDoc(jsonObject.getString("InsPectionDoc"));
                    applicationData.setLinkStatus(jsonObject.getString("AadharlinkStatus"));
                    applicationData.setPopupLink(jsonObject.getString("PopupLink"));
                    applicationData.setNote(jsonObject.getString("Notes"));
                    applicationData.setIsShoweThibak(jsonObject.getString("IsShoweThibak"));
                    // PaymentTerm stays a JSONArray, and a value that is not an array throws and
                    // drops the row.
                    applicationData.setPaymentTerm(jsonObject.getJSONArray("PaymentTerm"));
                    applicationData.setCanCulateOnPercent(jsonObject.getString("CanCulateOnPercent"));
                    applicationData.setPMURemark(jsonObject.getString("PMURemark"));
                    applications.add(applicationData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Called once after the loop, even when nothing was read, so the adapter redraws in every
        // case.
        adapter.notifyDataSetChanged();
    }

    public void deleteAllApplications() {
        deleteAll(SANCTION_DESK4);
    }

    // ---- documents of a payment request ----

    public void addBenDocument(String workReportId, Document document) {
        // The image stays null because benDocuments has no Image column for it to go into.
        addDocument(BEN_DOCUMENTS, workReportId, document.getWorkCompletionID(), document.getDocTypes(), document.getDocLevels(),
                document.getDocumentDetails(), document.getCompletionDate(), document.getDocumentUploaded(),
                document.getLatitudeMap(), document.getLongitudeMap(), null);
    }

    /**
     * Fills the passed list with the request's documents and returns it.
     */
    public ArrayList<Document> getAllBenDocuments(ArrayList<Document> documents, String workReportId) {
        // Appends to and returns the caller's list without clearing it, so repeated calls pile up
        // duplicates.
        return getDocuments(BEN_DOCUMENTS, documents, workReportId);
    }

    /**
     * A report in the list of the request: a document read from the server (its id set to the work
     * report id), or a photo saved offline (the id is the work report id already).
     */
    public void addInspectionReport(Document document) {
        // getId goes into WorkReportID, the value getAllInspectionDocuments later filters on.
        addDocument(INSPECTION_DOCUMENTS, document.getId(), document.getWorkCompletionID(), document.getDocTypes(), document.getDocLevels(),
                document.getDocumentDetails(), document.getCompletionDate(), document.getDocumentUploaded(),
                document.getLatitudeMap(), document.getLongitudeMap(), document.getInspectionImage());
    }

    /**
     * A PDF saved offline: its local path stands where a sent document has its uploaded path.
     */
    public void addInspectionReportpdf(Documentpdf document) {
        // The PDF path goes into the DocumentUploaded column, so a reader cannot tell it from a
        // sent document's path by column alone.
        addDocument(INSPECTION_DOCUMENTS, document.getId(), document.getWorkCompletionID(), document.getDocTypes(), document.getDocLevels(),
                document.getDocumentDetails(), document.getCompletionDate(), document.getPdfFile(),
                document.getLatitudeMap(), document.getLongitudeMap(), null);
    }

    public ArrayList<Document> getAllInspectionDocuments(ArrayList<Document> documents, String workReportId) {
        return getDocuments(INSPECTION_DOCUMENTS, documents, workReportId);
    }

    public void deleteAllDocuments() {
        // Only the server copies are cleared. The two queue tables are left alone, so unsent work
        // survives a sync.
        deleteAll(BEN_DOCUMENTS);
        deleteAll(INSPECTION_DOCUMENTS);
    }

    private void addDocument(String table, String workReportId, String workCompletionId, String docTypes, String docLevels,
                             String documentDetails, String completionDate, String documentUploaded, String latitude,
                             String longitude, Bitmap image) {
        // Ordered to match DOCUMENT_COLUMNS, which the loop below pairs with it by index.
        String[] values = {workCompletionId, docTypes, docLevels, documentDetails, completionDate, documentUploaded, latitude, longitude};
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_WORKREPORTID, workReportId);
        for (int i = 0; i < DOCUMENT_COLUMNS.length; i++) {
            contentValues.put(DOCUMENT_COLUMNS[i], values[i]);
        }
        // A null image leaves the Image column NULL, which getDocuments reads back as no picture.
        if (image != null) {
            contentValues.put(KEY_IMAGE, png(image));
        }
        db.insert(table, null, contentValues);
        db.close();
    }

    private ArrayList<Document> getDocuments(String table, ArrayList<Document> documents, String workReportId) {
        // Chooses the projection. The report table adds Image, so a ben-documents cursor has only
        // 8 columns and index 8 must not be read from it.
        boolean report = table.equals(INSPECTION_DOCUMENTS);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(table, report ? append(DOCUMENT_COLUMNS, KEY_IMAGE) : DOCUMENT_COLUMNS,
                KEY_WORKREPORTID + " = ?", new String[]{workReportId}, null, null, null);
        // moveToNext from the starting position reads the first row, and an empty cursor skips the
        // loop, so no match returns the list unchanged.
        while (cursor.moveToNext()) {
            // The work report id comes from the argument, not a column; columns 0 to 7 follow
            // DOCUMENT_COLUMNS.
            Document document = new Document(workReportId, cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
            // The && guard keeps getBlob(8) from running on the ben-documents cursor, and a NULL
            // blob leaves the inspection image unset.
            if (report && cursor.getBlob(8) != null) {
                document.setInspectionImage(BitmapFactory.decodeByteArray(cursor.getBlob(8), 0, cursor.getBlob(8).length));
            }
            documents.add(document);
        }
        cursor.close();
        db.close();
        return documents;
    }

    // ---- upload queue ----

    public void addLocalInspectionReport(Document document) {
        // The ten values fill LOCAL_COLUMNS 1 to 10 in order, so getId lands in WorkReportID and
        // the two coordinates come last.
        ContentValues values = localValues(document.getId(), document.getApplicationID(), document.getRequestNumber(), document.getRegId(),
                document.getDocTypes(), document.getDocLevels(), document.getDocumentDetails(), document.getCompletionDate(),
                document.getLatitudeMap(), document.getLongitudeMap());
        // png gives null for a missing bitmap, so the row is still queued, with a NULL Image.
        values.put(KEY_IMAGE, png(document.getInspectionImage()));
        insert(LOCAL_INSPECTION, values);
    }

    public void addLocalInspectionReportwithPDF(Documentpdf document) {
        ContentValues values = localValues(document.getId(), document.getApplicationID(), document.getRequestNumber(), document.getRegId(),
                document.getDocTypes(), document.getDocLevels(), document.getDocumentDetails(), document.getCompletionDate(),
                document.getLatitudeMap(), document.getLongitudeMap());
        values.put(KEY_PDF_FILE, document.getPdfFile());
        insert(LOCAL_INSPECTION_PDF, values);
    }

    public ArrayList<Document> getAllLocalInspectionDocuments() {
        ArrayList<Document> documents = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by Id, oldest first, with Image appended at index 11.
        Cursor cursor = db.query(LOCAL_INSPECTION, append(LOCAL_COLUMNS, KEY_IMAGE), null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            byte[] image = cursor.getBlob(11);
            // Arguments come from columns 1, 2 and 5 to 8, then the decoded image, then 9 and 10.
            // RequestNumber and RegId are not among them and are set just after.
            Document document = new Document(cursor.getString(1), cursor.getString(2), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length),
                    cursor.getString(9), cursor.getString(10));
            document.setRequestNumber(cursor.getString(3));
            document.setRegId(cursor.getString(4));
            // The row Id goes into WorkCompletionID so deleteLocalInspectionDocument can find this
            // exact row again.
            document.setWorkCompletionID(cursor.getString(0));
            documents.add(document);
        }
        cursor.close();
        db.close();
        return documents;
    }

    public ArrayList<Documentpdf> getAllLocalInspectionDocumentspdf() {
        ArrayList<Documentpdf> documents = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(LOCAL_INSPECTION_PDF, append(LOCAL_COLUMNS, KEY_PDF_FILE), null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            // Same layout as the photo reader, with the PdfFile path from index 11 placed between
            // CompletionDate and the coordinates.
            Documentpdf document = new Documentpdf(cursor.getString(1), cursor.getString(2), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(11), cursor.getString(9), cursor.getString(10));
            document.setRequestNumber(cursor.getString(3));
            document.setRegId(cursor.getString(4));
            document.setWorkCompletionID(cursor.getString(0));
            documents.add(document);
        }
        cursor.close();
        db.close();
        return documents;
    }

    public void deleteLocalInspectionDocument(Document document) {
        // Matches WorkCompletionID against the Id key, so it expects a Document from
        // getAllLocalInspectionDocuments, which put the row Id there.
        delete(LOCAL_INSPECTION, document.getWorkCompletionID());
    }

    public void deleteLocalInspectionDocumentpdf(Documentpdf document) {
        delete(LOCAL_INSPECTION_PDF, document.getWorkCompletionID());
    }

    public int getLocalInspectionDocumentCount() {
        return count(LOCAL_INSPECTION);
    }

    public int getLocalInspectionPdfDocumentCount() {
        return count(LOCAL_INSPECTION_PDF);
    }

    /**
     * values[i - 1] goes to LOCAL_COLUMNS[i], skipping Id: values[0] becomes WorkReportID and
     * values[9] LongitudeMap. Fewer than ten values throws ArrayIndexOutOfBoundsException, and
     * extra ones are ignored.
     */
    private ContentValues localValues(String... values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 1; i < LOCAL_COLUMNS.length; i++) {
            contentValues.put(LOCAL_COLUMNS[i], values[i - 1]);
        }
        return contentValues;
    }

    // ---- inspection levels and document types (KeyID in TitleId, Value in Title) ----

    public void addLevel(Item item) {
        addItem(LEVELS, item);
    }

    /**
     * Read in SQLite's own order, with TitleId passed first and Title second.
     */
    public ArrayList<Item> getAllLevels() {
        ArrayList<Item> itemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(LEVELS, new String[]{KEY_TITLE_ID, KEY_TITLE}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            itemList.add(new Item(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return itemList;
    }

    public void deleteAllLevels() {
        deleteAll(LEVELS);
    }

    public void addDocType(Item item) {
        addItem(DOC_TYPES, item);
    }

    public void deleteAllDocTypes() {
        deleteAll(DOC_TYPES);
    }

    /**
     * Table-taking helper behind addLevel and addDocType; the public methods fix which table it
     * writes.
     */
    private void addItem(String table, Item item) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE_ID, item.getTitleId());
        values.put(KEY_TITLE, item.getTitle());
        insert(table, values);
    }

    // ---- shared ----

    private static byte[] png(Bitmap bitmap) {
        // Null in gives null out, so callers can store an absent picture as a NULL blob.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 is ignored and the bitmap decodes back unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Returns a new array and leaves the constant untouched: DOCUMENT_COLUMNS with 8 names becomes
     * 9, with Image at index 8.
     */
    private static String[] append(String[] columns, String column) {
        String[] all = java.util.Arrays.copyOf(columns, columns.length + 1);
        all[columns.length] = column;
        return all;
    }

    private void insert(String table, ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(table, null, values);
        db.close();
    }

    private void delete(String table, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // At most one row goes, as Id is the primary key. A null id becomes the text null and
        // matches nothing.
        db.delete(table, KEY_ID + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    private void deleteAll(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null WHERE clause removes every row but keeps the table.
        db.delete(table, null, null);
        db.close();
    }

    private int count(String table) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The row count comes from the cursor over all rows, and an empty table gives 0.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
}
