/*
 * Stores the app's local data in SQLite: the signed-in login, reference lists of clients,
 * therapies and vendors, and queues of receipts, mileage entries, trips, attachments, services,
 * notes, summaries and staff comments saved while offline. Most queue writes also add a Tbl_Sync
 * row naming the table they wrote for the user and agency, and getSyncTables reads those names
 * back so a sync step can tell which tables hold pending work. Saved JSON payloads go to
 * Tbl_SaveReciptData and Tbl_SaveMileagedata with a generated mappingId. Detail rows take that
 * mappingId and the parent row IDs (saveDataId, reciptId, mileageId) as arguments, and the get and
 * delete methods select on those same columns. Nearly every method opens the database through
 * SQLiteOpenHelper, prints any exception itself and returns an empty list, null, 0 or -1 instead
 * of throwing.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbeno.android.everomycareportal.Appauth.AuthStateManager;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.CryptKeys;
import com.talbeno.android.everomycareportal.Model.InvoiceServiceModel;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.OfflineImageData;
import com.talbeno.android.everomycareportal.Model.OfflineMileageData;
import com.talbeno.android.everomycareportal.Model.OfflineReciptData;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Model.SDSTherapy;
import com.talbeno.android.everomycareportal.Model.VendorInfo;
import com.talbeno.android.everomycareportal.Model.ViewSummaryNote;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    //DB details
    private static final int DATABASE_VERSION = 17;
    /**
     * SQLiteOpenHelper opens or creates a database file by this name in the app's database
     * directory; another name would start a new, empty database rather than upgrading this one.
     */
    private static final String DATABASE_NAME = "Mycareportal";

    //Tables
    private static final String RECIPT_SERVICE_DELETE_TABLE = "Tbl_Recipt_Service_Delete";
    /**
     * These strings are used both in SQL and as the sync_tables values written to Tbl_Sync, so
     * changing one also changes which existing pending-sync markers its name matches.
     */
    private static final String RECIPT_MILEAGE_SAVE_TABLE = "Tbl_Recipt_Mileage_Save";
    private static final String RECIPT_MILEAGE_DELETE_SAVE_TABLE = "Tbl_Recipt_Mileage_Delete_Save";
    private static final String RECIPT_ATTACHMENT_DELETE_TABLE = "Tbl_Recipt_Attachment_Delete";
    private static final String LOGIN_TABLE = "Tbl_Login";
    private static final String CLIENT_DETAILS = "Tbl_ClientDetails";
    private static final String THERAPY_LIST_TABLE = "Tbl_TherapyList";
    private static final String VENDOR_LIST_TABLE = "Tbl_VendorList";
    private static final String SAVE_NOTE_TABLE = "Tbl_SaveNote";
    /**
     * Tbl_Sync rows only hold a table name, an agency and a user. Besides its AUTOINCREMENT ID the
     * table has no unique column, so the CONFLICT_REPLACE inserts used on it never meet a conflict
     * and each call appends another row for the same name. The reads return one entry per row, and
     * the deletes remove every row with a matching name.
     */
    private static final String SYNC_TABLE = "Tbl_Sync";
    private static final String RECIPT_TABLE = "Tbl_Recipt";
    private static final String SAVE_RECEIPT_SERVICE_TABLE = "Tbl_SAVE_RECEIPT_SERVICE";
    private static final String RECIPT_DELETE_TABLE = "Tbl_Recipt_Delete";
    private static final String SAVE_RECIPT_IMG_TABLE = "Tbl_SaveReciptImg";
    private static final String SAVE_MONTHLY_SUMMARY_TABLE = "Tbl_SaveMonthlySummary";
    private static final String SAVE_MILEAGE_DATA_TABLE = "Tbl_SaveMileagedata";
    private static final String SAVE_MILEAGE_IMG_TABLE = "Tbl_SaveMileageImg";
    private static final String SAVE_MILEAGE_TRIP_TABLE = "Tbl_Mileage_Trips";
    private static final String SAVE_STAFF_MILEAGE_COMMENTS_TABLE = "Tbl_SaveStaffMileagecomments";
    private static final String MILEAGE_TABLE = "Tbl_Mileage";
    private static final String MILEAGE_DELETE_TABLE = "Tbl_Mileage_Delete";
    private static final String SAVE_RECIPT_DATA_TABLE = "Tbl_SaveReciptData";

    /**
     * Key and IV passed to every CryptHelper call in this class. insertLogin encrypts the name and
     * role fields with this pair, getLoginInfo decrypts with it, and getUserIdFromUsername
     * encrypts its argument with it to compare ciphertexts. All three must keep using the same
     * pair for stored login rows to be found and read.
     */
    String cryptKey = CryptKeys.mCryptKey;
    String cryptIv = CryptKeys.mCryptIV;

    /**
     * Kept for insertLogin(LoginInfo, int), which reads the current tokens from AuthStateManager,
     * and for insertTripDetails.
     */
    Context context;
    /**
     * Stays null when the constructor's CryptHelper creation throws; every later encrypt or
     * decrypt call then throws NullPointerException inside its method's catch block.
     */
    CryptHelper cryptHelper;
    /**
     * Uses IF NOT EXISTS because both onCreate and the version-12 upgrade step run it. SQLite
     * gives the declared type "Float" REAL affinity, while ratePerHour and totalAmount are TEXT:
     * insertReceiptServiceData stores them with toString and getInvoiceServiceList parses them
     * back with Float.valueOf.
     */
    private static final String SAVE_RECEIPT_SERVICE_TABLE_CREATE_SCRIPT = "CREATE TABLE IF NOT EXISTS Tbl_SAVE_RECEIPT_SERVICE " +
            "(ID INTEGER PRIMARY KEY AUTOINCREMENT, mappingId INTEGER," +
            "serviceId INTEGER, " +
            "date TEXT, " +
            "timeIn TEXT, " +
            "timeOut TEXT, " +
            "noOfHours Float, " +
            "ratePerHour TEXT, " +
            " totalAmount TEXT, " +
            "saveDataId INTEGER, " +
            "userId INTEGER, " +
            "reciptId INTEGER," +
            "agencyCode TEXT," +
            "isOverNight INTEGER, " +
            " FOREIGN KEY (userId) REFERENCES Tbl_Login (userId), " +
            "FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID), " +
            "FOREIGN KEY (reciptId) REFERENCES Tbl_Recipt (ID))";

    /**
     * Queue of receipt service IDs marked for deletion, read back by getReceiptDeleteServiceList.
     * Like the service table script it uses IF NOT EXISTS so onCreate and upgrade step 12 can
     * share it.
     */
    private static final String RECIPT_SERVICE_DELETE_TABLE_CREATE_SCRIPT = "CREATE TABLE IF NOT EXISTS Tbl_Recipt_Service_Delete " +
            "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "mappingId INTEGER, " +
            "serviceId INTEGER," +
            "saveDataId INTEGER, " +
            "reciptId INTEGER," +
            "agencyCode TEXT," +
            " userId INTEGER, " +
            "FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID), " +
            "FOREIGN KEY (reciptId) REFERENCES Tbl_Recipt (ID), " +
            "FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))";

    /**
     * Plain CREATE TABLE, so it may only run on a database without this table; onCreate runs it
     * once, and upgrade step 4 runs its own inline statement with the same columns instead of this
     * constant.
     */
    private static final String RECIPT_MILEAGE_SAVE_TABLE_CREATE_SCRIPT = "CREATE TABLE Tbl_Recipt_Mileage_Save " +
            "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "transportationId INTEGER, " +
            "mappingId INTEGER," +
            "saveDataId INTEGER, " +
            "reciptId INTEGER," +
            "agencyCode TEXT," +
            " userId INTEGER, " +
            "FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID), " +
            "FOREIGN KEY (reciptId) REFERENCES Tbl_Recipt (ID), " +
            "FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))";

    /**
     * Holds transportation IDs to remove from a receipt, read back by getInvocieMileageDeleteList.
     * As with the mileage save script, only onCreate uses this constant; upgrade step 4 creates
     * the same table inline.
     */
    private static final String RECIPT_MILEAGE_DELETE_SAVE_TABLE_SCRIPT = "CREATE TABLE Tbl_Recipt_Mileage_Delete_Save " +
            "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "transportationId INTEGER, " +
            "mappingId INTEGER," +
            "saveDataId INTEGER, " +
            "reciptId INTEGER," +
            "agencyCode TEXT," +
            " userId INTEGER, " +
            "FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID), " +
            "FOREIGN KEY (reciptId) REFERENCES Tbl_Recipt (ID), " +
            "FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))";

    /**
     * Holds documentNoteIds of receipt attachments marked for deletion. getRecieptDeleteImageList
     * reads them back into the attachmentId field of each InvoiceAttachments.
     */
    private static final String RECIPT_ATTACHEMENT_DELETE_TABLE_CREATE_SCRIPT = "CREATE TABLE Tbl_Recipt_Attachment_Delete " +
            "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "mappingId INTEGER, " +
            "documentNoteId INTEGER," +
            "saveDataId INTEGER, " +
            "reciptId INTEGER," +
            "agencyCode TEXT," +
            " userId INTEGER, " +
            "FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID), " +
            "FOREIGN KEY (reciptId) REFERENCES Tbl_Recipt (ID), " +
            "FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))";




    /*Constructor*/
    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper only records the name and version here; the file is opened, and
        // onCreate or onUpgrade run, on the first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Stored before the CryptHelper is built, so the context is set even when that creation
        // fails.
        this.context = context;
        try {
            // Creation can throw NoSuchAlgorithmException or NoSuchPaddingException. Both are only
            // printed, so the helper is still constructed and the database methods that do not
            // encrypt keep working.
            cryptHelper = new CryptHelper();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new. A fresh install therefore gets every column at
        // once and never passes through onUpgrade. In Tbl_Login, the name columns and role hold
        // CryptHelper ciphertext, while the tokens and expiryTime are stored as given. userId is
        // not unique; insertLogin clears the table so it holds one row.
        db.execSQL("CREATE TABLE Tbl_Login (LoginId INTEGER PRIMARY KEY AUTOINCREMENT, accountId INTEGER, userId INTEGER, userName TEXT, fullName TEXT,firstName TEXT, lastName TEXT, email TEXT, agencyCode TEXT, accessToken TEXT, refreshToken TEXT, expiryTime INTEGER, role TEXT)");
        // The FOREIGN KEY clauses in these tables take effect only on connections where SQLite
        // foreign key checks are turned on, which is off by default. isSDSClient holds an integer
        // flag copied from ClientInfo.
        db.execSQL("CREATE TABLE Tbl_ClientDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT, clientId INTEGER, gender TEXT, DOB TEXT, age INTEGER, name TEXT, image TEXT, agencyCode TEXT, isSDSClient INTEGER, userId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");
        // Global therapy list with no user or agency column. insertTherapyDetails replaces the
        // whole table and getTherapyDetails reads all of it.
        db.execSQL("CREATE TABLE Tbl_TherapyList (ID INTEGER PRIMARY KEY AUTOINCREMENT, therapyID INTEGER, therapyType TEXT, daTherapyID INTEGER, daTherapyName TEXT)");
        db.execSQL("CREATE TABLE Tbl_VendorList(ID INTEGER PRIMARY KEY AUTOINCREMENT, vendorId INTEGER, name TEXT,address TEXT, city TEXT, state TEXT, zip TEXT, agencyCode TEXT, userId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");
        // Each row's save_data holds one note as a JSON string. getSaveNote wraps all of them into
        // one request object, and getSaveNoteList parses fields from each; budgetAvailable is
        // compared with 1.
        db.execSQL("CREATE TABLE Tbl_SaveNote (ID INTEGER PRIMARY KEY AUTOINCREMENT, mappingId INTEGER, save_data TEXT, budgetAvailable INTEGER, agencyCode TEXT, userId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");
        // sync_tables holds one of this class's table-name constants; see SYNC_TABLE for why
        // duplicates can appear.
        db.execSQL("CREATE TABLE Tbl_Sync (ID INTEGER PRIMARY KEY AUTOINCREMENT, sync_tables TEXT, agencyCode TEXT, userId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");
        // Parent row for an offline receipt. save_data is the raw JSON payload, and mappingId is
        // generated by insertReciptSaveJSONData as MAX(ID)+1.
        db.execSQL("CREATE TABLE Tbl_SaveReciptData (ID INTEGER PRIMARY KEY AUTOINCREMENT,mappingId INTEGER, save_data TEXT, agencyCode TEXT, userId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");
        // One receipt per row, filled from a "receiptInputMode" JSON object by insertReciptData.
        // Its local ID is what the image and service tables store as reciptId. Columns added by
        // upgrades 4, 12 and 13 also appear here so that fresh installs match upgraded ones.
        db.execSQL("CREATE TABLE Tbl_Recipt (ID INTEGER PRIMARY KEY AUTOINCREMENT, mappingId INTEGER, reciptId INTEGER, budgetId INTEGER, date TEXT, program TEXT," +
                "therapyId INTEGER, invoiceNo TEXT, category TEXT, itemTypeId INTEGER, vendor TEXT, vendorId INTEGER, externalVendorId INTEGER, amount TEXT, " +
                "is1099Required INTEGER, membershipEndDate TEXT, checkMemo TEXT, description TEXT, isTransportationType INTEGER, clientId INTEGER, miles TEXT, statusId INTEGER, itemTypeSubId INTEGER, " +
                "saveDataId INTEGER, agencyCode TEXT, userId INTEGER, isAcknowledged INTEGER, reimburseFor TEXT, billingDate TEXT, invoiceAttestation TEXT, latestTripAttestation TEXT, DateChanged INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId), " +
                " FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID))");
        // Receipt attachments. islocalpath is 1 when localimgUrl points to a file on the device
        // and 0 when the attachment is already on the server. fileName is derived from the path's
        // last segment for local files.
        db.execSQL("CREATE TABLE Tbl_SaveReciptImg (ID INTEGER PRIMARY KEY AUTOINCREMENT,mappingId INTEGER, documentNoteId INTEGER, " +
                "fileName TEXT, description TEXT, localimgUrl TEXT, islocalpath INTEGER, agencyCode TEXT, userId INTEGER, saveDataId INTEGER,  " +
                "reciptId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId), FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID), " +
                "FOREIGN KEY (reciptId) REFERENCES Tbl_Recipt (ID))");
        // Each row is a saved monthly summary JSON string. getMonthlySummary returns only the last
        // matching row.
        db.execSQL("CREATE TABLE Tbl_SaveMonthlySummary (ID INTEGER PRIMARY KEY AUTOINCREMENT,mappingId INTEGER, save_data TEXT, agencyCode TEXT, userId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");
        // SQLite gives therapyId INTEGER affinity because its declared type contains "INT". miles
        // is TEXT and is parsed with Float.parseFloat in getMileageList. automatic and
        // isTripAcknowledged are integer flags.
        db.execSQL("CREATE TABLE Tbl_Mileage (ID INTEGER PRIMARY KEY AUTOINCREMENT,mappingId INTEGER, transportationId INTEGER, " +
                "clientId INTEGER, transportationDate TEXT, miles TEXT, comment TEXT,  " +
                "mileageSource TEXT, therapyId INETEGER, therapyName TEXT, paidToId INTEGER, paidToName TEXT, " +
                "sysUserId TEXT, saveDataId INTEGER, agencyCode TEXT, userId INTEGER, automatic INTEGER,isTripAcknowledged INTEGER,tripAttestation TEXT, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId), " +
                "FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveMileagedata (ID))");
        // Parent row for an offline mileage entry, keyed by mappingId, which
        // insertMileageSaveJSONData sets to MAX(ID)+1.
        db.execSQL("CREATE TABLE Tbl_SaveMileagedata (ID INTEGER PRIMARY KEY AUTOINCREMENT, mappingId INTEGER, save_data TEXT, agencyCode TEXT, userId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");
        // Mileage attachments, with the same islocalpath and fileName rules as the receipt image
        // table. mappingId links them to getMileageImageList, and saveDataId links them to
        // getMileageImages.
        db.execSQL("CREATE TABLE Tbl_SaveMileageImg (ID INTEGER PRIMARY KEY AUTOINCREMENT, mappingId INTEGER, documentNoteId INTEGER, " +
                "fileName TEXT, description TEXT, localimgUrl TEXT, islocalpath INTEGER, agencyCode TEXT, userId INTEGER, saveDataId INTEGER,  " +
                "mileageId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId), FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveMileagedata (ID), " +
                "FOREIGN KEY (mileageId) REFERENCES Tbl_Mileage (ID))");
        // One trip per row. Coordinates, fees, amount and odometer readings are TEXT, so the
        // numeric values insertTripDetails writes are stored as text and getMileageTripsList
        // parses them back. The flag columns use 0 and 1.
        db.execSQL("CREATE TABLE Tbl_Mileage_Trips (ID INTEGER PRIMARY KEY AUTOINCREMENT, mappingId INTEGER," +
                "tripId INTEGER, tripComment TEXT, startIsManual INTEGER, startTrip TEXT, startTime TEXT,  startTimeWeb TEXT, startLat TEXT," +
                " startLong TEXT, startStreet TEXT, startCity TEXT, startState TEXT, startZip TEXT, stopIsManual INTEGER, " +
                "stopTrip TEXT, stopTime TEXT,  stopTimeWeb TEXT, stopLat TEXT, stopLong TEXT," +
                "stopStreet TEXT, stopCity TEXT, stopState TEXT, stopZip TEXT, roundTrip INTEGER," +
                " tollParkingfee TEXT, amount TEXT,startOdometer TEXT, stopOdometer TEXT, isStartFavorite INTEGER, startFavoriteId INTEGER, isStopFavorite INTEGER, stopFavoriteId INTEGER, agencyCode TEXT, userId INTEGER," +
                " saveDataId INTEGER,  mileageId INTEGER,  startLocationAddressVerified INTEGER,  stopLocationAddressVerified INTEGER," +
                " FOREIGN KEY (userId) REFERENCES Tbl_Login (userId), FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveMileagedata (ID), " +
                "FOREIGN KEY (mileageId) REFERENCES Tbl_Mileage (ID))");
        // Transportation IDs queued for server deletion by deleteMileageSaveOffline and read by
        // getMileageDeleteTransportationIds.
        db.execSQL("CREATE TABLE Tbl_Mileage_Delete (ID INTEGER PRIMARY KEY AUTOINCREMENT, transportationId INTEGER, " +
                "agencyCode TEXT, userId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");
        // Receipt IDs queued for server deletion by deleteReciptSaveOffline and read by
        // getReciptDeleteIds.
        db.execSQL("CREATE TABLE Tbl_Recipt_Delete (ID INTEGER PRIMARY KEY AUTOINCREMENT, reciptId INTEGER, " +
                "agencyCode TEXT, userId INTEGER, FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");
        // The UNIQUE constraint on mileageClientId is what makes insertStaffComments'
        // CONFLICT_REPLACE overwrite the earlier comment for the same client instead of adding a
        // second one.
        db.execSQL("CREATE TABLE Tbl_SaveStaffMileagecomments (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "mileageClientId INTEGER UNIQUE, comments TEXT, agencyCode TEXT, userId INTEGER, " +
                "FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");

        // Order among these statements does not matter to SQLite, which accepts a FOREIGN KEY
        // naming a table that does not exist yet.
        db.execSQL(RECIPT_ATTACHEMENT_DELETE_TABLE_CREATE_SCRIPT);
        db.execSQL(RECIPT_MILEAGE_SAVE_TABLE_CREATE_SCRIPT);
        db.execSQL(RECIPT_MILEAGE_DELETE_SAVE_TABLE_SCRIPT);
        db.execSQL(SAVE_RECEIPT_SERVICE_TABLE_CREATE_SCRIPT);

        db.execSQL(RECIPT_SERVICE_DELETE_TABLE_CREATE_SCRIPT);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are cumulative and ordered by version. A database at version 3 runs this block and
        // all later ones; one at 11 skips to the version-12 and version-13 blocks. ALTER TABLE ADD
        // COLUMN leaves existing rows with NULL in the new columns, which the readers turn into 0,
        // null or skip.
        if(oldVersion<4){
            db.execSQL("ALTER TABLE " + SAVE_MILEAGE_TRIP_TABLE
                    + " ADD COLUMN startOdometer TEXT");
            db.execSQL("ALTER TABLE " + SAVE_MILEAGE_TRIP_TABLE
                    + " ADD COLUMN stopOdometer TEXT");
            db.execSQL("ALTER TABLE " + SAVE_MILEAGE_TRIP_TABLE
                    + " ADD COLUMN isStartFavorite integer");
            db.execSQL("ALTER TABLE " + SAVE_MILEAGE_TRIP_TABLE
                    + " ADD COLUMN isStopFavorite integer");
            db.execSQL("ALTER TABLE " + SAVE_MILEAGE_TRIP_TABLE
                    + " ADD COLUMN startFavoriteId integer");
            db.execSQL("ALTER TABLE " + SAVE_MILEAGE_TRIP_TABLE
                    + " ADD COLUMN stopFavoriteId integer");
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN isTransportationType INTEGER");
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN clientId INTEGER");
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN miles TEXT");
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN statusId INTEGER");
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN itemTypeSubId INTEGER");
            // Plain CREATE TABLE, correct here because these three tables only appeared in version
            // 4, so a database below 4 cannot already have them.
            db.execSQL("CREATE TABLE Tbl_Recipt_Attachment_Delete (ID INTEGER PRIMARY KEY AUTOINCREMENT,mappingId INTEGER, documentNoteId INTEGER," +
                    "saveDataId INTEGER, reciptId INTEGER,agencyCode TEXT, userId INTEGER, " +
                    "FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID), " +
                    "FOREIGN KEY (reciptId) REFERENCES Tbl_Recipt (ID), " +
                    "FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");

            db.execSQL("CREATE TABLE Tbl_Recipt_Mileage_Save (ID INTEGER PRIMARY KEY AUTOINCREMENT, transportationId INTEGER, mappingId INTEGER," +
                    "saveDataId INTEGER, reciptId INTEGER,agencyCode TEXT, userId INTEGER, " +
                    "FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID), " +
                    "FOREIGN KEY (reciptId) REFERENCES Tbl_Recipt (ID), " +
                    "FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");

            db.execSQL("CREATE TABLE Tbl_Recipt_Mileage_Delete_Save (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "transportationId INTEGER, mappingId INTEGER,saveDataId INTEGER, " +
                    "reciptId INTEGER," +
                    "agencyCode TEXT," +
                    " userId INTEGER, FOREIGN KEY (saveDataId) REFERENCES Tbl_SaveReciptData (ID), " +
                    "FOREIGN KEY (reciptId) REFERENCES Tbl_Recipt (ID), FOREIGN KEY (userId) REFERENCES Tbl_Login (userId))");

        }
        // Adds the flag read by getClientInfo and the client list readers. Without it their
        // getColumnIndexOrThrow calls would throw on databases older than 11.
        if(oldVersion<11){
            db.execSQL("ALTER TABLE " + CLIENT_DETAILS
                    + " ADD COLUMN isSDSClient INTEGER");
        }
        // The two script constants use IF NOT EXISTS, so this step is harmless even if the tables
        // were already created.
        if(oldVersion<12){
            db.execSQL(RECIPT_SERVICE_DELETE_TABLE_CREATE_SCRIPT);
            db.execSQL(SAVE_RECEIPT_SERVICE_TABLE_CREATE_SCRIPT);


            // Receipt columns read by getOfflineInvoiceList and written by insertReciptData; each
            // getColumnIndexOrThrow there needs the column to exist.
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN isAcknowledged INTEGER");

            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN reimburseFor TEXT");
            // automatic is written from insertMileageData's autoupdate argument and read into
            // Mileage by getMileageList.
            db.execSQL("ALTER TABLE " + MILEAGE_TABLE
                    + " ADD COLUMN automatic INTEGER");

        }

        // Version-13 columns: address verification flags on trips, billing and attestation fields
        // on receipts, trip acknowledgement on mileage, and the DateChanged flag. Every reader
        // that names them needs this step on older databases.
        if (oldVersion<13) {
            db.execSQL("ALTER TABLE " + SAVE_MILEAGE_TRIP_TABLE
                    + " ADD COLUMN startLocationAddressVerified INTEGER");
            db.execSQL("ALTER TABLE " + SAVE_MILEAGE_TRIP_TABLE
                    + " ADD COLUMN stopLocationAddressVerified INTEGER");
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN billingDate TEXT");
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN invoiceAttestation TEXT");
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN latestTripAttestation TEXT");

            db.execSQL("ALTER TABLE " + MILEAGE_TABLE
                    + " ADD COLUMN isTripAcknowledged INTEGER");
            db.execSQL("ALTER TABLE " + MILEAGE_TABLE
                    + " ADD COLUMN tripAttestation TEXT");
            db.execSQL("ALTER TABLE " + RECIPT_TABLE
                    + " ADD COLUMN DateChanged INTEGER");
        }
    }

    /*Returns the first non-zero row count among the offline tables, or 0 when none is found*/
    public long checkUnsyncedValues() {
        // Stays 0 when the query fails or when every counted table is empty.
        long count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // COUNT(*) runs over all users and agencies, and only the thirteen tables named here
            // are counted; login, client, therapy, vendor, sync and the four Tbl_Recipt_* queue
            // tables other than Tbl_Recipt_Delete are not. UNION removes duplicate counts, so
            // receipts at 3 and notes at 3 give one row of 3.
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + RECIPT_TABLE
                    + " UNION SELECT COUNT(*) FROM " + RECIPT_DELETE_TABLE
                    + " UNION SELECT COUNT(*) FROM " + SAVE_RECIPT_DATA_TABLE
                    + " UNION SELECT COUNT(*) FROM " + SAVE_RECIPT_IMG_TABLE
                    + " UNION SELECT COUNT(*) FROM " + SAVE_RECEIPT_SERVICE_TABLE
                    + " UNION SELECT COUNT(*) FROM " + SAVE_MILEAGE_DATA_TABLE
                    + " UNION SELECT COUNT(*) FROM " + SAVE_MILEAGE_IMG_TABLE
                    + " UNION SELECT COUNT(*) FROM " + MILEAGE_TABLE
                    + " UNION SELECT COUNT(*) FROM " + SAVE_MILEAGE_TRIP_TABLE
                    + " UNION SELECT COUNT(*) FROM " + MILEAGE_DELETE_TABLE
                    + " UNION SELECT COUNT(*) FROM " + SAVE_NOTE_TABLE
                    + " UNION SELECT COUNT(*) FROM " + SAVE_MONTHLY_SUMMARY_TABLE
                    + " UNION SELECT COUNT(*) FROM " + SAVE_STAFF_MILEAGE_COMMENTS_TABLE, null);
            // Example: counts 0, 0, 5, 2 give the distinct rows {0, 2, 5}; the loop skips the 0
            // and returns the first non-zero value in whatever order SQLite yields. Callers can
            // rely only on zero versus non-zero.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(0);
                    if (count != 0) {
                        cursor.close();
                        return count;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Clears the client, therapy and vendor tables for every user, then removes the current user's
     * offline rows through deleteOfflineData. Tbl_Login is left untouched.
     */
    public void deleteAllTables() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(CLIENT_DETAILS, null, null);
            db.delete(THERAPY_LIST_TABLE, null, null);
            db.delete(VENDOR_LIST_TABLE, null, null);



            // Runs after the reference tables are cleared. deleteOfflineData reads the user id
            // from Tbl_Login, so this call needs the login row to still exist.
            deleteOfflineData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Delete Table*/
    public void deleteClientInfo() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every client row for all users and agencies, not only the signed-in one.
            db.delete(CLIENT_DETAILS, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only Tbl_Mileage rows for one mappingId, user and agency. The trip, image and saved
     * JSON rows for that mapping, and its Tbl_Sync markers, stay in place.
     */
    public void deleteMileageDataTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(MILEAGE_TABLE, "userId=? and mappingId=? and agencyCode =?",
                    new String[]{String.valueOf(userId), String.valueOf(mappingId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of rows removed, or -1 when the delete threw.
     */
    public long deleteMileageDeleteTable(String userId, String agencyCode) {
        long successfullyDeleted = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            successfullyDeleted = db.delete(MILEAGE_DELETE_TABLE, "userId=? and agencyCode =?",
                    new String[]{String.valueOf(userId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successfullyDeleted;
    }

    /**
     * Removes one offline mileage entry completely: its images, trips, mileage row and saved JSON
     * row, all matched on mappingId, user and agency, then the Tbl_Sync markers for three of those
     * tables. Children are deleted before their parents.
     */
    public long deleteMileageDetailsifExist(int mappingId, String userId, String agencyCode) {
        long successfullyDeleted = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Each assignment overwrites the last, and the Tbl_Sync deletes below are not
            // assigned. The value returned is therefore the row count from the Tbl_SaveMileagedata
            // delete, or -1 if anything threw.
            successfullyDeleted = db.delete(SAVE_MILEAGE_IMG_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
            successfullyDeleted = db.delete(SAVE_MILEAGE_TRIP_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
           successfullyDeleted = db.delete(MILEAGE_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
            successfullyDeleted = db.delete(SAVE_MILEAGE_DATA_TABLE, "userId=? and mappingId=? and agencyCode =?",
                    new String[]{String.valueOf(userId), String.valueOf(mappingId),agencyCode});

            // These sync markers are removed for the whole user and agency, not per mapping, so
            // other offline mileage entries still waiting to sync lose their markers too.
            db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_MILEAGE_IMG_TABLE});

            db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_MILEAGE_DATA_TABLE});
            db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_MILEAGE_TRIP_TABLE});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return successfullyDeleted;
    }

    /**
     * Performs the same deletes as deleteMileageDetailsifExist, matching on mappingId, user and
     * agency, but returns nothing. It is the variant used when a failed save has to be rolled
     * back.
     */
    public void deleteMileageErrorCase(int mappingId, long mileageId, String userId, String agencyCode, long mileageMappingId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(SAVE_MILEAGE_IMG_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
            db.delete(SAVE_MILEAGE_TRIP_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
            db.delete(MILEAGE_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
            db.delete(SAVE_MILEAGE_DATA_TABLE, "userId=? and mappingId=? and agencyCode =?",
                    new String[]{String.valueOf(userId), String.valueOf(mappingId),agencyCode});

            db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_MILEAGE_IMG_TABLE});

            db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_MILEAGE_DATA_TABLE});
            db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_MILEAGE_TRIP_TABLE});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one mileage deletion for a later sync: a Tbl_Mileage_Delete row with the
     * transportation ID, then a Tbl_Sync marker for that table.
     */
    public long deleteMileageSaveOffline(int transportationId, String agencyCode, String userId) {

        long inserted = -1;
        try {
            /*insert delete values*/
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("transportationId", transportationId);
            values.put("agencyCode", agencyCode);
            values.put("userId", userId);
            // userId arrives as a String; the INTEGER affinity of the column stores numeric text
            // such as "42" as the integer 42.
            inserted = db.insert(MILEAGE_DELETE_TABLE, null, values);

            ContentValues valuesForSyncTable = new ContentValues();
            valuesForSyncTable.put("agencyCode", agencyCode);
            valuesForSyncTable.put("userId", userId);
            valuesForSyncTable.put("sync_tables", MILEAGE_DELETE_TABLE);
            // inserted is overwritten here, so the method returns the Tbl_Sync row ID and not the
            // delete-queue row ID; -1 means either an insert or an earlier step failed.
            inserted = db.insertWithOnConflict(SYNC_TABLE, null, valuesForSyncTable, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inserted;
    }

    public void deleteMonthlySummaryTable() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Clears every monthly summary for all users and agencies.
            db.delete(SAVE_MONTHLY_SUMMARY_TABLE, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the signed-in user's offline data across all agencies: every queue and saved-JSON
     * table, the staff comments, the client rows and finally the Tbl_Sync markers. The reference
     * therapy and vendor tables and Tbl_Login are kept.
     */
    public long deleteOfflineData() {
        long successfullyDeleted = -1;
        try {
            // The user id comes from the Tbl_Login row, so this must run while that row still
            // exists, for example before insertLogin replaces it or before the user signs out.
            LoginInfo loginInfo = getLoginInfo();
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(SAVE_NOTE_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(SAVE_RECIPT_IMG_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(SAVE_RECEIPT_SERVICE_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(SAVE_RECIPT_DATA_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(RECIPT_DELETE_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(SAVE_MONTHLY_SUMMARY_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(SAVE_MILEAGE_DATA_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(SAVE_MILEAGE_IMG_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(SAVE_MILEAGE_TRIP_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(MILEAGE_DELETE_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(RECIPT_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(MILEAGE_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(SAVE_STAFF_MILEAGE_COMMENTS_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(CLIENT_DETAILS, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(RECIPT_ATTACHMENT_DELETE_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(RECIPT_SERVICE_DELETE_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(RECIPT_MILEAGE_SAVE_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            db.delete(RECIPT_MILEAGE_DELETE_SAVE_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
            // Tbl_Sync is cleared last, and only this count is returned. A return of 0 means no
            // sync markers were present, even when other tables had rows removed.
            successfullyDeleted = db.delete(SYNC_TABLE, "userId =?", new String[]{loginInfo.getUserId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successfullyDeleted;
    }

    /**
     * tableName is placed directly into the DELETE statement, and the whole table is emptied for
     * every user and agency.
     */
    public void deleteOfflineSavedTable(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the attachment-delete queue for this user and agency across all receipts; the
     * mappingId argument does not narrow it.
     */
    public void deleteReceiptAttachmentDeleteTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(RECIPT_ATTACHMENT_DELETE_TABLE, "userId=? and agencyCode =?",
                    new String[]{String.valueOf(userId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every row of the receipt-mileage link table for this user and agency, across all
     * receipts.
     */
    public void deleteReceiptMileageTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(RECIPT_MILEAGE_SAVE_TABLE, "userId=? and agencyCode =?",
                    new String[]{String.valueOf(userId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the service-delete queue for this user and agency across all receipts.
     */
    public void deleteReceiptServiceDeleteTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(RECIPT_SERVICE_DELETE_TABLE, "userId=? and agencyCode =?",
                    new String[]{String.valueOf(userId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the Tbl_Recipt rows for one mappingId; their images, services, saved JSON row
     * and sync markers are left.
     */
    public void deleteReciptDataTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(RECIPT_TABLE, "userId=? and mappingId=? and agencyCode =?",
                    new String[]{String.valueOf(userId), String.valueOf(mappingId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes everything stored for one offline receipt mapping: images, services, the receipt
     * row, the saved JSON row and the three receipt queue tables, then the Tbl_Sync markers for
     * all eight tables across the whole user and agency.
     */
    public long deleteReciptDetails(int mappingId, String userId, String agencyCode) {
        long successfullyDeleted = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            successfullyDeleted = db.delete(SAVE_RECIPT_IMG_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
            successfullyDeleted = db.delete(SAVE_RECEIPT_SERVICE_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
           successfullyDeleted = db.delete(RECIPT_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
            successfullyDeleted = db.delete(SAVE_RECIPT_DATA_TABLE, "userId=? and mappingId=? and agencyCode =?",
                    new String[]{String.valueOf(userId), String.valueOf(mappingId),agencyCode});

            successfullyDeleted = db.delete(RECIPT_ATTACHMENT_DELETE_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
            successfullyDeleted = db.delete(RECIPT_SERVICE_DELETE_TABLE, "mappingId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});

            successfullyDeleted = db.delete(RECIPT_MILEAGE_SAVE_TABLE, "saveDataId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(userId),agencyCode});
            successfullyDeleted = db.delete(RECIPT_MILEAGE_DELETE_SAVE_TABLE, "userId=? and mappingId=? and agencyCode =?",
                    new String[]{String.valueOf(userId), String.valueOf(mappingId),agencyCode});
            // From here on each Tbl_Sync delete overwrites successfullyDeleted. The method
            // therefore returns the count from the last one, the RECIPT_MILEAGE_DELETE_SAVE_TABLE
            // marker, which is 0 when that marker was absent even if receipt rows were deleted.
            successfullyDeleted = db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_RECIPT_IMG_TABLE});

            successfullyDeleted = db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_RECEIPT_SERVICE_TABLE});
            successfullyDeleted = db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,RECIPT_TABLE});
            successfullyDeleted = db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_RECIPT_DATA_TABLE});

            successfullyDeleted = db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,RECIPT_ATTACHMENT_DELETE_TABLE});
            successfullyDeleted = db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,RECIPT_SERVICE_DELETE_TABLE});
            successfullyDeleted = db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,RECIPT_MILEAGE_SAVE_TABLE});
            successfullyDeleted = db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,RECIPT_MILEAGE_DELETE_SAVE_TABLE});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return successfullyDeleted;
    }

    /**
     * Rolls back one receipt that failed to save. Images and services are matched on both
     * mappingId and reciptId, the receipt row on its local ID, and the saved JSON row on
     * mappingId. Then three sync markers are removed for the whole user and agency.
     */
    public void deleteReciptErrorCase(int mappingId, long reciptId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(SAVE_RECIPT_IMG_TABLE, "mappingId=? and reciptId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(reciptId), String.valueOf(userId), agencyCode});
            db.delete(SAVE_RECEIPT_SERVICE_TABLE, "mappingId=? and reciptId=? and userId=? and agencyCode =?",
                    new String[]{String.valueOf(mappingId), String.valueOf(reciptId), String.valueOf(userId), agencyCode});
            // reciptId here is the receipt's local Tbl_Recipt ID, the same value
            // insertReciptImages and insertReceiptServiceData store in their reciptId columns; it
            // is matched against ID, not the reciptId column.
            db.delete(RECIPT_TABLE, "userId=? and ID=? and agencyCode =?",
                    new String[]{String.valueOf(userId), String.valueOf(reciptId), agencyCode});
            db.delete(SAVE_RECIPT_DATA_TABLE, "userId=? and mappingId=? and agencyCode =?",
                    new String[]{String.valueOf(userId), String.valueOf(mappingId), agencyCode});

            db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_RECIPT_IMG_TABLE});

            db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_RECEIPT_SERVICE_TABLE});
            db.delete(SYNC_TABLE,"userId=? and agencyCode =? and sync_tables =?",
                    new String[]{String.valueOf(userId),agencyCode,SAVE_RECIPT_DATA_TABLE});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the receipt mileage delete queue for this user and agency across all receipts.
     */
    public void deleteReciptMileageDeleteTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(RECIPT_MILEAGE_DELETE_SAVE_TABLE, "userId=? and agencyCode =?",
                    new String[]{String.valueOf(userId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one receipt deletion for a later sync: a Tbl_Recipt_Delete row, then a Tbl_Sync
     * marker for that table.
     */
    public long deleteReciptSaveOffline(int reciptId, String agencyCode, String userId) {
        long inserted = -1;
        try {
            /*insert delete values*/
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("reciptId", reciptId);
            values.put("agencyCode", agencyCode);
            values.put("userId", userId);
            inserted = db.insert(RECIPT_DELETE_TABLE, null, values);

            ContentValues valuesForSyncTable = new ContentValues();
            valuesForSyncTable.put("agencyCode", agencyCode);
            valuesForSyncTable.put("userId", userId);
            valuesForSyncTable.put("sync_tables", RECIPT_DELETE_TABLE);
            // The return value is this Tbl_Sync row ID, which replaces the delete-queue row ID
            // stored just before.
            inserted = db.insertWithOnConflict(SYNC_TABLE, null, valuesForSyncTable, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inserted;
    }

    public void deleteSaveNoteTable() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Empties all saved notes for every user and agency; deleteSavedData below does
            // exactly the same.
            db.delete(SAVE_NOTE_TABLE, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSavedData() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Same statement as deleteSaveNoteTable: every row of the note table is removed, with
            // no user filter.
            db.delete(SAVE_NOTE_TABLE, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSavedJSONMileageDataTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Deletes only the saved JSON parent row for one mileage mapping; Tbl_Mileage, trips
            // and images are left.
            db.delete(SAVE_MILEAGE_DATA_TABLE, "userId=? and mappingId=? and agencyCode =?",
                    new String[]{String.valueOf(userId),String.valueOf(mappingId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSavedJSONReciptDataTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Deletes only the saved JSON parent row for one receipt mapping; the receipt row and
            // its details are left.
            db.delete(SAVE_RECIPT_DATA_TABLE, "userId=? and mappingId=? and agencyCode =?",
                    new String[]{String.valueOf(userId),String.valueOf(mappingId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSavedMileageImageTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The userId string is bound as passed; mappingId is converted to its decimal text.
            db.delete(SAVE_MILEAGE_IMG_TABLE, "userId =? and mappingId =? and agencyCode =?",
                    new String[]{(userId), String.valueOf(mappingId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSavedMileageTripTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every trip of one mileage mapping for this user and agency; Tbl_Sync markers
            // are left.
            db.delete(SAVE_MILEAGE_TRIP_TABLE, "userId =? and mappingId =? and agencyCode =?",
                    new String[]{(userId), String.valueOf(mappingId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSavedReceiptServiceTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every service row of one receipt mapping for this user and agency.
            db.delete(SAVE_RECEIPT_SERVICE_TABLE, "userId =? and mappingId =? and agencyCode =?",
                    new String[]{(userId), String.valueOf(mappingId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSavedReciptImageTable(int mappingId, String userId, String agencyCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every image row of one receipt mapping for this user and agency. The image
            // files named in localimgUrl are not touched.
            db.delete(SAVE_RECIPT_IMG_TABLE, "userId =? and mappingId =? and agencyCode =?",
                    new String[]{(userId), String.valueOf(mappingId),agencyCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deleteSyncTableData(String syncTable) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes the marker for this table name for every user and agency at once.
            db.delete(SYNC_TABLE, "sync_tables =?", new String[]{syncTable});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*Get details*/
    public ClientInfo getClientInfo() {
        // Returns a single ClientInfo filled from the rows of Tbl_ClientDetails. With several
        // rows, each pass overwrites the fields, so the last row wins. With an empty table, or
        // when a read fails, the catch returns the object as built so far, blank if nothing was
        // read.
        ClientInfo clientInfo = new ClientInfo();
        try {
            /*Reading all clients*/
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + CLIENT_DETAILS, null);
            if (cursor != null) {
                // The result of moveToFirst is not checked. On an empty table the first getInt
                // throws CursorIndexOutOfBoundsException, which the catch turns into a blank
                // result.
                cursor.moveToFirst();
                do {
                    clientInfo.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("clientId")));
                    clientInfo.setClientImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    clientInfo.setClientGender(cursor.getString(cursor.getColumnIndexOrThrow("gender")));
                    clientInfo.setClientDOB(cursor.getString(cursor.getColumnIndexOrThrow("DOB")));
                    clientInfo.setClientAge((cursor.getInt(cursor.getColumnIndexOrThrow("age"))));
                    clientInfo.setClientName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    clientInfo.setIsSDSClient(cursor.getInt(cursor.getColumnIndexOrThrow("isSDSClient")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientInfo;
    }

    /*Get details*/
    public ArrayList<ClientInfo> getClientList(LoginInfo loginInfo) {
        // Returns one ClientInfo per row for every user and agency, in table order, without agency
        // or user id; the loginInfo argument plays no part in the query.
        ArrayList<ClientInfo> clientDetailsList = new ArrayList<>();
        try {
            /*Reading all clients*/
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + CLIENT_DETAILS, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ClientInfo clientInfo = new ClientInfo();
                    clientInfo.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("clientId")));
                    clientInfo.setClientImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    clientInfo.setClientGender(cursor.getString(cursor.getColumnIndexOrThrow("gender")));
                    clientInfo.setClientDOB(cursor.getString(cursor.getColumnIndexOrThrow("DOB")));
                    clientInfo.setClientAge((cursor.getInt(cursor.getColumnIndexOrThrow("age"))));
                    clientInfo.setClientName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    clientInfo.setIsSDSClient(cursor.getInt(cursor.getColumnIndexOrThrow("isSDSClient")));
                    clientDetailsList.add(clientInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientDetailsList;
    }

    /*Get details*/
    public ArrayList<ClientInfo> getClientListByAgency(LoginInfo loginInfo, String selectedAgencyType) {
        ArrayList<ClientInfo> clientDetailsList = new ArrayList<>();
        try {
            /*Reading all clients*/
            SQLiteDatabase db = this.getWritableDatabase();
            // Filters on agency only, so clients stored under other users with the same agency
            // code are also returned. agencyCode and userId are copied into each ClientInfo, which
            // getClientList does not do.
            Cursor cursor = db.rawQuery("SELECT * FROM " + CLIENT_DETAILS + " WHERE agencyCode =?", new String[]{selectedAgencyType});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ClientInfo clientInfo = new ClientInfo();
                    clientInfo.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("clientId")));
                    clientInfo.setClientImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    clientInfo.setClientGender(cursor.getString(cursor.getColumnIndexOrThrow("gender")));
                    clientInfo.setClientDOB(cursor.getString(cursor.getColumnIndexOrThrow("DOB")));
                    clientInfo.setClientAge((cursor.getInt(cursor.getColumnIndexOrThrow("age"))));
                    clientInfo.setClientName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    clientInfo.setClientAgencyCode(cursor.getString(cursor.getColumnIndexOrThrow("agencyCode")));
                    clientInfo.setIsSDSClient(cursor.getInt(cursor.getColumnIndexOrThrow("isSDSClient")));
                    clientInfo.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                    clientDetailsList.add(clientInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientDetailsList;
    }

    /**
     * Returns every transportation ID queued in the receipt mileage delete table for this user and
     * agency, across all receipts.
     */
    public ArrayList<Integer> getInvocieMileageDeleteList(int saveDataId, String userId, String agencyCode) {
        ArrayList<Integer> transporationIdList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + RECIPT_MILEAGE_DELETE_SAVE_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    transporationIdList.add(cursor.getInt(cursor.getColumnIndexOrThrow("transportationId")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transporationIdList;
    }

    /**
     * Returns every transportation ID linked in the receipt mileage table for this user and
     * agency, across all receipts.
     */
    public ArrayList<Integer> getInvocieMileageList(int saveDataId, String agencyCode, String userId) {
        ArrayList<Integer> transporationIdList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + RECIPT_MILEAGE_SAVE_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    transporationIdList.add(cursor.getInt(cursor.getColumnIndexOrThrow("transportationId")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transporationIdList;
    }

    /**
     * Returns the image rows whose reciptId equals the saveDataId argument. getOfflineInvoiceList
     * passes the local Tbl_Recipt ID here, matching what insertReciptImages stored.
     */
    public ArrayList<SDSInvoice.InvoiceAttachments> getInvoiceImageAttachemnt(int saveDataId, String agencyCode, String userId) {
        ArrayList<SDSInvoice.InvoiceAttachments> attachmentList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_RECIPT_IMG_TABLE + " WHERE userId=? and agencyCode =? and reciptId =?",
                    new String[]{userId, agencyCode, String.valueOf(saveDataId)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SDSInvoice invoice = new SDSInvoice();

                    // InvoiceAttachments is an inner class of SDSInvoice, so each attachment needs
                    // an enclosing SDSInvoice instance created just for that purpose.
                    SDSInvoice.InvoiceAttachments attachments = invoice.new InvoiceAttachments();

                    attachments.setDocumentNoteId(cursor.getInt(cursor.getColumnIndexOrThrow("documentNoteId")));
                    attachments.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("fileName")));
                    attachments.setImgDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    attachments.setLocalImagepath(cursor.getString(cursor.getColumnIndexOrThrow("localimgUrl")));
                    // Any non-zero islocalpath counts as a local file; insertReciptImages writes
                    // only 0 or 1.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("islocalpath")) ==0) {
                        attachments.setLocalfile(false);
                    } else {
                        attachments.setLocalfile(true);
                    }

                    attachmentList.add(attachments);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachmentList;
    }

    /**
     * Rebuilds the service lines of one receipt, matched by the local Tbl_Recipt ID in the
     * reciptId column, as getOfflineInvoiceList passes it.
     */
    public ArrayList<InvoiceServiceModel> getInvoiceServiceList(int saveDataId, String agencyCode, String userId) {
        ArrayList<InvoiceServiceModel> serviceModelList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_RECEIPT_SERVICE_TABLE + " WHERE userId=? and agencyCode =? and reciptId =?",
                    new String[]{userId,agencyCode,String.valueOf(saveDataId)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    InvoiceServiceModel serviceModel = new InvoiceServiceModel();
                    serviceModel.setServiceId(cursor.getInt(cursor.getColumnIndexOrThrow("serviceId")));
                    serviceModel.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                    serviceModel.setTimeIn(cursor.getString(cursor.getColumnIndexOrThrow("timeIn")));
                    serviceModel.setTimeOut(cursor.getString(cursor.getColumnIndexOrThrow("timeOut")));
                    serviceModel.setNoOFHours(cursor.getFloat(cursor.getColumnIndexOrThrow("noOfHours")));
                    // Float.valueOf throws on NULL or non-numeric text. The catch then returns the
                    // services parsed before the bad row and drops it and all later ones. Example:
                    // a stored "12.5" becomes 12.5f.
                    serviceModel.setRatePerHour(Float.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("ratePerHour"))));
                    serviceModel.setTotalAmountPerDay(Float.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("totalAmount"))));
                    serviceModel.setIsOverNight(cursor.getInt(cursor.getColumnIndexOrThrow("isOverNight")));
                    serviceModelList.add(serviceModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceModelList;
    }

    /**
     * Returns the highest ID in Tbl_SaveReciptData; an empty table gives a NULL MAX, which the
     * cursor reads as 0. IDs of already deleted rows are never reused because of AUTOINCREMENT, so
     * this is not the next ID to be assigned.
     */
    public int getJsonId() {
        int jsonId = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM " + SAVE_RECIPT_DATA_TABLE, null);
            if (cursor != null && cursor.moveToFirst()) {
                jsonId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonId;
    }

    /**
     * Returns a LoginInfo built from Tbl_Login. insertLogin keeps at most one row, but with
     * several rows each pass overwrites the fields and the last row wins. An empty table gives a
     * LoginInfo with nothing set.
     */
    public LoginInfo getLoginInfo() {
        LoginInfo loginInfo = new LoginInfo();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + LOGIN_TABLE, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    loginInfo.setAccountId(cursor.getInt(cursor.getColumnIndexOrThrow("accountId")));
                    loginInfo.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("userName")) != null) {
                        // Each encrypted field is decrypted only when it is not NULL; insertLogin
                        // leaves empty values unwritten. A decrypt failure jumps to the catch and
                        // leaves the later fields, including the tokens and agency list, unset.
                        loginInfo.setUserName(cryptHelper.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("userName")), cryptKey, cryptIv));
                    }
                    if (cursor.getString(cursor.getColumnIndexOrThrow("fullName")) != null) {
                        loginInfo.setFullName(cryptHelper.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("fullName")), cryptKey, cryptIv));
                    }
                    if (cursor.getString(cursor.getColumnIndexOrThrow("firstName")) != null) {
                        loginInfo.setFirstName(cryptHelper.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("firstName")), cryptKey, cryptIv));
                    }
                    if (cursor.getString(cursor.getColumnIndexOrThrow("lastName")) != null) {
                        loginInfo.setLastName(cryptHelper.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("lastName")), cryptKey, cryptIv));
                    }
                    // Tokens and expiry are stored and returned as plain values, without
                    // CryptHelper. expiryTime is returned through setRefreshTime.
                    loginInfo.setAccessToken(cursor.getString(cursor.getColumnIndexOrThrow("accessToken")));
                    loginInfo.setRefreshToken(cursor.getString(cursor.getColumnIndexOrThrow("refreshToken")));
                    loginInfo.setRefreshTime(cursor.getLong(cursor.getColumnIndexOrThrow("expiryTime")));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("role")) != null) {
                        loginInfo.setRole(cryptHelper.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("role")), cryptKey, cryptIv));
                    }
                    // The table stores one agency code, so the returned agency list has one entry,
                    // or none when the column is NULL.
                    ArrayList<String> agencyCodeList = new ArrayList<>();
                    if (cursor.getString(cursor.getColumnIndexOrThrow("agencyCode")) != null) {
                        agencyCodeList.add(cursor.getString(cursor.getColumnIndexOrThrow("agencyCode")));
                    }
                    loginInfo.setAgencyArrayList(agencyCodeList);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * Returns the transportation IDs that deleteMileageSaveOffline queued for this user and
     * agency, in insertion order.
     */
    public ArrayList<Integer> getMileageDeleteTransportationIds(String userId, String agencyCode) {
        ArrayList<Integer> transportaitonIdList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + MILEAGE_DELETE_TABLE + " WHERE  userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    transportaitonIdList.add(cursor.getInt(cursor.getColumnIndexOrThrow("transportationId")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transportaitonIdList;
    }

    /**
     * Matches on mappingId only, with no user or agency filter. getMileageList relies on it to
     * attach images to each Mileage it builds.
     */
    public ArrayList<MileagePhoto> getMileageImageList(int mappingId) {
        ArrayList<MileagePhoto> imageList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The URL column is returned as-is in ImgUrl; for local files it is a device path, not
            // a web address.
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_MILEAGE_IMG_TABLE + " WHERE mappingId=?",
                    new String[]{String.valueOf(mappingId)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MileagePhoto mileagePhoto = new MileagePhoto();
                    mileagePhoto.DocumentNoteID = cursor.getInt(cursor.getColumnIndexOrThrow("documentNoteId"));
                    mileagePhoto.fileName = cursor.getString(cursor.getColumnIndexOrThrow("fileName"));
                    mileagePhoto.ImageDescription = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    mileagePhoto.ImgUrl = cursor.getString(cursor.getColumnIndexOrThrow("localimgUrl"));

                    // Any non-zero islocalpath marks a local file; insertMileageImages writes only
                    // 1 or 0.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("islocalpath")) ==0) {
                        mileagePhoto.localfile = false;
                    } else {
                        mileagePhoto.localfile = true;
                    }
                    imageList.add(mileagePhoto);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageList;
    }

    /**
     * Returns local image paths for one saved mileage entry. The int is matched against the
     * saveDataId column and placed directly into the SQL; rows with a NULL localimgUrl are
     * skipped.
     */
    public ArrayList<String> getMileageImages(String userId, String agencyCode, int mappingId) {
        ArrayList<String> imagesList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_MILEAGE_IMG_TABLE + " WHERE saveDataId = " + mappingId +
                            " and userId=? and agencyCode =?",
                    new String[]{userId,agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cursor.getString(cursor.getColumnIndexOrThrow("localimgUrl")) != null) {
                        imagesList.add(cursor.getString(cursor.getColumnIndexOrThrow("localimgUrl")));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagesList;
    }

    /**
     * Returns the highest ID in Tbl_SaveMileagedata, or 0 for an empty table because the NULL MAX
     * reads as 0.
     */
    public int getMileageJsonId() {
        int jsonId = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM " + SAVE_MILEAGE_DATA_TABLE, null);
            if (cursor != null && cursor.moveToFirst()) {
                jsonId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonId;
    }

    /**
     * Builds the offline mileage list for one user and agency. Each row becomes a Mileage with its
     * trips and images loaded by mappingId, and then header flags are set per transportation date.
     */
    public ArrayList<Mileage> getMileageList(String userId, String agencyCode) {
        ArrayList<Mileage> mileageList = new ArrayList<>();
        try {
            /*Reading all mileages*/
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + MILEAGE_TABLE + " WHERE  userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Mileage mileage = new Mileage();
                    mileage.setMappingId(cursor.getInt(cursor.getColumnIndexOrThrow("mappingId")));
                    mileage.setTransportationID(cursor.getInt(cursor.getColumnIndexOrThrow("transportationId")));
                    mileage.setTransportationDate(cursor.getString(cursor.getColumnIndexOrThrow("transportationDate")));
                    mileage.setNoteTitleID(0); //Tbl_Mileage has no note title column
                    mileage.setVendorName((cursor.getString(cursor.getColumnIndexOrThrow("paidToName"))));
                    mileage.setVendorId((cursor.getInt(cursor.getColumnIndexOrThrow("paidToId"))));
                    mileage.setComment(cursor.getString(cursor.getColumnIndexOrThrow("comment")));
                    mileage.setTherapyID((cursor.getInt(cursor.getColumnIndexOrThrow("therapyId"))));
                    mileage.setAutomatic(cursor.getInt(cursor.getColumnIndexOrThrow("automatic")));
                    mileage.setTherapyType(cursor.getString(cursor.getColumnIndexOrThrow("therapyName")));
                    mileage.setTripAttestation(cursor.getString(cursor.getColumnIndexOrThrow("tripAttestation")));
                    mileage.setIsTripAcknowledged(cursor.getInt(cursor.getColumnIndexOrThrow("isTripAcknowledged")));
                    // miles stays unset on the Mileage when the column is NULL or empty;
                    // non-numeric text throws NumberFormatException and the catch returns the list
                    // built so far without header flags.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("miles")) != null
                            && !cursor.getString(cursor.getColumnIndexOrThrow("miles")).equalsIgnoreCase("")) {
                        mileage.setTotalMiles(Float.parseFloat(cursor.getString(cursor.getColumnIndexOrThrow("miles"))));
                    }
                    // Trips and images are looked up per row by mappingId alone, which runs two
                    // further queries for each mileage entry.
                    mileage.setMileageTripList(getMileageTripsList(mileage.getMappingId()));
                    mileage.setAttachmentList(getMileageImageList((mileage.getMappingId())));
                    mileageList.add(mileage);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

           /*create header logic*/
            int headerId = 0;
            // The first entry of each new date becomes a header and the counter increases.
            // Example: dates A, A, B, A give header flags true, false, true, false and headerIds
            // 1, 1, 2, 1. A date seen earlier reuses the current counter, not that date's own
            // number.
            ArrayList<String> mileageDateList = new ArrayList<>();
            for (int i = 0; i < mileageList.size(); i++) {
                if (mileageDateList.contains(mileageList.get(i).getTransportationDate())) {
                    mileageList.get(i).setHeader(false);
                    mileageList.get(i).setHeaderId(headerId);
                } else {
                    headerId++;
                    mileageList.get(i).setHeader(true);
                    mileageList.get(i).setHeaderId(headerId);
                    mileageDateList.add(mileageList.get(i).getTransportationDate());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mileageList;
    }

    /**
     * Returns the highest mappingId in Tbl_SaveMileagedata, or 0 when the table is empty.
     */
    public int getMileageMappingId() {
        int mappingId = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT MAX(mappingId) FROM " + SAVE_MILEAGE_DATA_TABLE, null);
            if (cursor != null && cursor.moveToFirst()) {
                mappingId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mappingId;
    }

    /**
     * Returns one OfflineMileageData per saved JSON row for this user and agency, holding its
     * mappingId, its row ID and the raw JSON string.
     */
    public ArrayList<OfflineMileageData> getMileageSavedData(String userId, String agencyCode) {
        ArrayList<OfflineMileageData> mileageList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_MILEAGE_DATA_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OfflineMileageData offlineMileageData = new OfflineMileageData();
                    offlineMileageData.setMileageMappingId(cursor.getInt(cursor.getColumnIndexOrThrow("mappingId")));
                    offlineMileageData.setSaveJsonId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                    offlineMileageData.setSavedJson(cursor.getString(cursor.getColumnIndexOrThrow("save_data")));
                    mileageList.add(offlineMileageData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mileageList;
    }

    /**
     * Counts rows by loading them and reading the cursor's row count; 0 means no saved mileage
     * JSON for this user and agency, or that the query failed.
     */
    public int getMileageSavedDataCount(String userId, String agencyCode) {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_MILEAGE_DATA_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Rebuilds each MileageTrip of one mapping from its text columns. Empty or NULL numeric
     * columns leave the trip's defaults, except the odometers, which are set to 0.0f explicitly.
     */
    public ArrayList<MileageTrip> getMileageTripsList(int mappingId) {
        ArrayList<MileageTrip> tripDetailList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_MILEAGE_TRIP_TABLE + " WHERE mappingId=?",
                    new String[]{String.valueOf(mappingId)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MileageTrip mileageTrip = new MileageTrip();
                    mileageTrip.setMileageTripID(cursor.getInt(cursor.getColumnIndexOrThrow("tripId")));
                    // Any non-zero value counts as manual here, while roundTrip below needs
                    // exactly 1; insertTripDetails writes 1 for true and 0 for false, so both give
                    // the same result for its rows.
                    mileageTrip.setStartIsManual(cursor.getInt(cursor.getColumnIndexOrThrow("startIsManual")) == 0 ? false : true);
                    mileageTrip.setStartTrip(cursor.getString(cursor.getColumnIndexOrThrow("startTrip")));
                    mileageTrip.setStartTimeOfTrip(cursor.getString(cursor.getColumnIndexOrThrow("startTime")));
                    // Coordinates are stored as text by insertTripDetails, for example 44.98
                    // becomes "44.98", and parsed back with Double.parseDouble. An empty string is
                    // skipped rather than parsed, which would throw.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("startLat")) != null
                            && !cursor.getString(cursor.getColumnIndexOrThrow("startLat")).equalsIgnoreCase("")) {
                        mileageTrip.setStartLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("startLat"))));
                    }

                    if (cursor.getString(cursor.getColumnIndexOrThrow("startLong")) != null
                            && !cursor.getString(cursor.getColumnIndexOrThrow("startLong")).equalsIgnoreCase("")) {
                        mileageTrip.setStartLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("startLong"))));
                    }
                    mileageTrip.setStartStreet(cursor.getString(cursor.getColumnIndexOrThrow("startStreet")));
                    mileageTrip.setStartState(cursor.getString(cursor.getColumnIndexOrThrow("startState")));
                    mileageTrip.setStartCity(cursor.getString(cursor.getColumnIndexOrThrow("startCity")));
                    mileageTrip.setStartPostalCode(cursor.getString(cursor.getColumnIndexOrThrow("startZip")));

                    // Same rule as startIsManual: 0 is false, anything else true.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("stopIsManual")) == 0) {
                        mileageTrip.setStopIsManual(false);
                    } else {
                        mileageTrip.setStopIsManual(true);
                    }
                    mileageTrip.setStopTrip((cursor.getString(cursor.getColumnIndexOrThrow("stopTrip"))));
                    mileageTrip.setStopTimeOfTrip(cursor.getString(cursor.getColumnIndexOrThrow("stopTime")));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("stopLat")) != null
                            && !cursor.getString(cursor.getColumnIndexOrThrow("stopLat")).equalsIgnoreCase("")) {
                        mileageTrip.setStopLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("stopLat"))));
                    }

                    if (cursor.getString(cursor.getColumnIndexOrThrow("stopLong")) != null
                            && !cursor.getString(cursor.getColumnIndexOrThrow("stopLong")).equalsIgnoreCase("")) {
                        mileageTrip.setStopLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("stopLong"))));
                    }
                    mileageTrip.setStopStreet(cursor.getString(cursor.getColumnIndexOrThrow("stopStreet")));
                    mileageTrip.setStopState(cursor.getString(cursor.getColumnIndexOrThrow("stopState")));
                    mileageTrip.setStopCity(cursor.getString(cursor.getColumnIndexOrThrow("stopCity")));
                    mileageTrip.setStopPostalCode(cursor.getString(cursor.getColumnIndexOrThrow("stopZip")));

                    // tollParkingfee and amount were written as float plus "", so for example 2.5f
                    // is stored as "2.5". Text such as "null" would throw here and end the read
                    // for the rest of the mapping.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tollParkingfee")) != null
                            && !cursor.getString(cursor.getColumnIndexOrThrow("tollParkingfee")).equalsIgnoreCase("")) {
                        mileageTrip.setTollAndParkingFee(Float.parseFloat(cursor.getString(cursor.getColumnIndexOrThrow("tollParkingfee"))));
                    }
                    if (cursor.getString(cursor.getColumnIndexOrThrow("amount")) != null
                            && !cursor.getString(cursor.getColumnIndexOrThrow("amount")).equalsIgnoreCase("")) {
                        mileageTrip.setAmount(Float.parseFloat((cursor.getString(cursor.getColumnIndexOrThrow("amount")))));
                    }
                    // Only exactly 1 counts as a round trip; 0, NULL (read as 0) and any other
                    // value give false.
                    mileageTrip.setRoundTrip(cursor.getInt(cursor.getColumnIndexOrThrow("roundTrip")) == 1 ? true : false);

                    // Odometer columns added by upgrade step 4 are NULL on older rows; those
                    // become 0.0f instead of failing to parse.
                    String startOdometer = cursor.getString(cursor.getColumnIndexOrThrow("startOdometer"));
                    String stopOdometer = cursor.getString(cursor.getColumnIndexOrThrow("stopOdometer"));
                    if (startOdometer != null && !startOdometer.equalsIgnoreCase("")) {
                        mileageTrip.setStartOdometer(Float.parseFloat(startOdometer));
                    } else {
                        mileageTrip.setStartOdometer(0.0f);
                    }
                    if (stopOdometer != null && !stopOdometer.equalsIgnoreCase("")) {
                        mileageTrip.setStopOdometer(Float.parseFloat(stopOdometer));
                    } else {
                        mileageTrip.setStopOdometer(0.0f);
                    }

                    // Favorite flags also require exactly 1. The favorite IDs are read even when
                    // the flag is false, and NULL IDs come back as 0.
                    int startFav = cursor.getInt(cursor.getColumnIndexOrThrow("isStartFavorite"));
                    int stopFav = cursor.getInt(cursor.getColumnIndexOrThrow("isStopFavorite"));
                    boolean isStartFav = startFav == 1;
                    boolean isStopFav = stopFav == 1;
                    mileageTrip.setStartFavorites(isStartFav);
                    mileageTrip.setStartFavoriteId(cursor.getInt(cursor.getColumnIndexOrThrow("startFavoriteId")));
                    mileageTrip.setStopFavorites(isStopFav);
                    mileageTrip.setStopFavoritesId(cursor.getInt(cursor.getColumnIndexOrThrow("stopFavoriteId")));

                    mileageTrip.setStartLocationAddressVerified(cursor.getInt(cursor.getColumnIndexOrThrow("startLocationAddressVerified")));
                    mileageTrip.setStopLocationAddressVerified(cursor.getInt(cursor.getColumnIndexOrThrow("stopLocationAddressVerified")));
                    tripDetailList.add(mileageTrip);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tripDetailList;
    }

    /**
     * Returns the JSON of the last matching monthly summary row, or null when none exists.
     * Malformed JSON in a row throws, and the catch keeps the value parsed from the row before it.
     */
    public JSONObject getMonthlySummary(String userId, String agencyCode) {
        JSONObject savedSummaryJson = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_MONTHLY_SUMMARY_TABLE + " WHERE userId =? and agencyCode =?", new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String jsonString = cursor.getString(cursor.getColumnIndexOrThrow("save_data"));
                    // Each row replaces the previous result, so with several rows for one user and
                    // agency only the last in table order is returned.
                    savedSummaryJson = new JSONObject(jsonString);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return savedSummaryJson;
    }

    /**
     * Rebuilds every offline receipt for this user and agency as an SDSInvoice, then loads its
     * attachments and service lines through the receipt's local ID.
     */
    public ArrayList<SDSInvoice> getOfflineInvoiceList(String agencyCode, String userId) {
        ArrayList<SDSInvoice> invoiceList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // All columns, including those added by upgrades, are read through
            // getColumnIndexOrThrow, so a schema missing any of them makes the catch return an
            // empty or partial list.
            Cursor cursor = db.rawQuery("SELECT * FROM " + RECIPT_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SDSInvoice invoice = new SDSInvoice();
                    invoice.setMappingId(cursor.getInt(cursor.getColumnIndexOrThrow("mappingId")));
                    invoice.setSdsReceiptID(cursor.getInt(cursor.getColumnIndexOrThrow("reciptId")));
                    invoice.setSdsBudgetID(cursor.getInt(cursor.getColumnIndexOrThrow("budgetId")));
                    invoice.setReceiptDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                    invoice.setTherapyType(cursor.getString(cursor.getColumnIndexOrThrow("program")));
                    invoice.setTherapyID(cursor.getInt(cursor.getColumnIndexOrThrow("therapyId")));
                    invoice.setInvoiceNumber(cursor.getString(cursor.getColumnIndexOrThrow("invoiceNo")));
                    invoice.setSdsType(cursor.getString(cursor.getColumnIndexOrThrow("category")));
                    invoice.setSdsItemTypeId(cursor.getInt(cursor.getColumnIndexOrThrow("itemTypeId")));
                    invoice.setVendorName(cursor.getString(cursor.getColumnIndexOrThrow("vendor")));
                    invoice.setVendorId(cursor.getInt(cursor.getColumnIndexOrThrow("vendorId")));
                    invoice.setExternalVendorId(cursor.getInt(cursor.getColumnIndexOrThrow("externalVendorId")));
                    invoice.setAmount(cursor.getString(cursor.getColumnIndexOrThrow("amount")));
                    invoice.setIsRequired_1099(cursor.getInt(cursor.getColumnIndexOrThrow("is1099Required")));
                    invoice.setCheckMemo(cursor.getString(cursor.getColumnIndexOrThrow("checkMemo")));
                    invoice.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    invoice.setMembershipEndDate(cursor.getString(cursor.getColumnIndexOrThrow("membershipEndDate")));

                    invoice.setIsTransportationType(cursor.getInt(cursor.getColumnIndexOrThrow("isTransportationType")));
                    invoice.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("clientId")));
                    invoice.setMilesToPay(cursor.getString(cursor.getColumnIndexOrThrow("miles")));
                    invoice.setSdsStatusId(cursor.getInt(cursor.getColumnIndexOrThrow("statusId")));
                    invoice.setSdsItemTypeSubId(cursor.getInt(cursor.getColumnIndexOrThrow("itemTypeSubId")));

                    invoice.setIsAcknowledged(cursor.getInt(cursor.getColumnIndexOrThrow("isAcknowledged")));
                    invoice.setReimburseFor(cursor.getString(cursor.getColumnIndexOrThrow("reimburseFor")));

                    invoice.setBillingDate(cursor.getString(cursor.getColumnIndexOrThrow("billingDate")));
                    // DateChanged was written from a JSON string into an INTEGER column. Numeric
                    // text was stored as an integer; anything else was kept as text and reads back
                    // here as 0.
                    invoice.setDateChanged(cursor.getInt(cursor.getColumnIndexOrThrow("DateChanged")));

                    invoice.setInvoiceAttestation(cursor.getString(cursor.getColumnIndexOrThrow("invoiceAttestation")));
                    invoice.setLatestTripAttestation(cursor.getString(cursor.getColumnIndexOrThrow("latestTripAttestation")));

                    invoice.setInternalName("");

                    // This is the local AUTOINCREMENT ID, not the server receipt ID read from the
                    // reciptId column above; the child tables were written keyed on it.
                    int invoiceId = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
                    invoice.setInvoiceAttachementList(getInvoiceImageAttachemnt(invoiceId, agencyCode, userId));
                    invoice.setArrayListInvoiceServices(getInvoiceServiceList(invoiceId, agencyCode, userId));
                    invoiceList.add(invoice);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceList;
    }

    /**
     * Returns every service ID queued for deletion for this user and agency, across all receipts;
     * the serviceId argument does not filter the query.
     */
    public ArrayList<Integer> getReceiptDeleteServiceList(int serviceId, String agencyCode, String userId) {
        ArrayList<Integer> serviceIdList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + RECIPT_SERVICE_DELETE_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    serviceIdList.add(cursor.getInt(cursor.getColumnIndexOrThrow("serviceId")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceIdList;
    }

    /**
     * Returns one InvoiceAttachments per queued attachment deletion for this user and agency, with
     * only attachmentId set, taken from the documentNoteId column.
     */
    public ArrayList<SDSInvoice.InvoiceAttachments> getRecieptDeleteImageList(int documentNoteId, String agencyCode, String userId) {
        ArrayList<SDSInvoice.InvoiceAttachments> attachmentList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + RECIPT_ATTACHMENT_DELETE_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SDSInvoice invoice = new SDSInvoice();

                    SDSInvoice.InvoiceAttachments attachments = invoice.new InvoiceAttachments();

                    // Delete-queue rows only hold the document note ID, so no file name, path or
                    // description is available here.
                    attachments.setAttachmentId(cursor.getInt(cursor.getColumnIndexOrThrow("documentNoteId")));
                    attachmentList.add(attachments);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachmentList;
    }

    /**
     * Returns the receipt IDs deleteReciptSaveOffline queued for this user and agency.
     */
    public ArrayList<Integer> getReciptDeleteIds(String userId, String agencyCode) {
        ArrayList<Integer> reciptDeleteIDs = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + RECIPT_DELETE_TABLE + " WHERE  userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    reciptDeleteIDs.add(cursor.getInt(cursor.getColumnIndexOrThrow("reciptId")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reciptDeleteIDs;
    }

    /**
     * Returns the images of one saved receipt, matching the int against saveDataId, which is
     * placed directly into the SQL.
     */
    public ArrayList<OfflineImageData> getReciptImages(String userId, String agencyCode, int mappingId) {
        ArrayList<OfflineImageData> imagesList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_RECIPT_IMG_TABLE + " WHERE saveDataId = " + mappingId +
                            " and userId=? and agencyCode =?",
                    new String[]{userId,agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OfflineImageData offlineImageData = new OfflineImageData();
                    if (cursor.getString(cursor.getColumnIndexOrThrow("localimgUrl"))!=null) {
                        offlineImageData.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("localimgUrl")));
                    }
                    // The description column is what ends up in the file name field here; the
                    // stored fileName column is not read.
                    offlineImageData.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    imagesList.add(offlineImageData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagesList;
    }

    /**
     * Returns the highest mappingId in Tbl_SaveReciptData, or 0 for an empty table.
     */
    public int getReciptMappingId() {
        int mappingId = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT MAX(mappingId) FROM " + SAVE_RECIPT_DATA_TABLE, null);
            if (cursor != null && cursor.moveToFirst()) {
                mappingId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mappingId;
    }

    /**
     * Returns one OfflineReciptData per saved receipt JSON row for this user and agency, holding
     * its row ID, raw JSON and mappingId.
     */
    public ArrayList<OfflineReciptData> getReciptSavedData(String userId, String agencyCode) {
        ArrayList<OfflineReciptData> reciptList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_RECIPT_DATA_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OfflineReciptData reciptData = new OfflineReciptData();
                    reciptData.setSaveJsonId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                    reciptData.setSavedJson(cursor.getString(cursor.getColumnIndexOrThrow("save_data")));
                    reciptData.setReciptMappingId(cursor.getInt(cursor.getColumnIndexOrThrow("mappingId")));
                    reciptList.add(reciptData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reciptList;
    }

    /**
     * Returns how many saved receipt JSON rows exist for this user and agency, or 0 when the query
     * fails.
     */
    public int getReciptSavedDataCount(String userId, String agencyCode) {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_RECIPT_DATA_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Builds {"saveNoteInputMode": {"saveNoteInputList": [note, ...]}} from every saved note of
     * this user and agency. With no rows it returns an empty object, not an empty list.
     */
    public JSONObject getSaveNote(String userId, String agencyCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject mObject = new JSONObject();
            JSONArray mArray = new JSONArray();

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_NOTE_TABLE + " WHERE userId =? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String jsonString = cursor.getString(cursor.getColumnIndexOrThrow("save_data"));
                    JSONObject mJsonObject = new JSONObject(jsonString);
                    mArray.put(mJsonObject);

                } while (cursor.moveToNext());
                // The wrapper is only added after the loop ends, so a note with malformed JSON
                // makes the catch return {} and drops all notes.
                mObject.put("saveNoteInputList", mArray);
                jsonObject.put("saveNoteInputMode", mObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Parses each saved note's JSON into a ViewSummaryNote with its mappingId and budget flag; a
     * note lacking one of the three keys ends the list at that row.
     */
    public ArrayList<ViewSummaryNote> getSaveNoteList(String userId, String agencyCode) {
        ArrayList<ViewSummaryNote> saveNoteList = new ArrayList<ViewSummaryNote>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_NOTE_TABLE + " WHERE userId =? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ViewSummaryNote viewSummaryNote = new ViewSummaryNote();
                    String jsonString = cursor.getString(cursor.getColumnIndexOrThrow("save_data"));
                    JSONObject mJsonObject = new JSONObject(jsonString);
                    // getString accepts both a number and a numeric string, and parseInt then
                    // needs the value to be a whole number; for example "105" gives 105.
                    viewSummaryNote.setSummaryNoteID(Integer.parseInt(mJsonObject.getString("summaryNoteID")));
                    viewSummaryNote.setDescription(mJsonObject.getString("description"));
                    viewSummaryNote.setSummaryNoteDate(mJsonObject.getString("summaryNoteDate"));
                    viewSummaryNote.setMappingId(cursor.getInt(cursor.getColumnIndexOrThrow("mappingId")));
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("budgetAvailable")) == 1) {
                        viewSummaryNote.setBudgetAvailable(true);
                    } else {
                        viewSummaryNote.setBudgetAvailable(false);
                    }
                    saveNoteList.add(viewSummaryNote);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveNoteList;
    }

    /**
     * Looks up one comment by client ID, with no user or agency filter. mileageClientId is UNIQUE,
     * so there is at most one row; null means none was stored.
     */
    public String getStaffComment(String mileageClientId) {
        String staffComment = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_STAFF_MILEAGE_COMMENTS_TABLE + " WHERE mileageClientId =?", new String[]{mileageClientId});
            if (cursor != null && cursor.moveToFirst()) {
                staffComment = cursor.getString(cursor.getColumnIndexOrThrow("comments"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return staffComment;
    }

    /**
     * Builds {"mileageCommentSaveList": [{"mileageClientID": id, "parentComment": text}, ...]} for
     * this user and agency.
     */
    public JSONObject getStaffMileageComments(String userId, String agencyCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray mArray = new JSONArray();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SAVE_STAFF_MILEAGE_COMMENTS_TABLE + " WHERE  userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("mileageClientID", cursor.getInt(cursor.getColumnIndexOrThrow("mileageClientId")));
                    mJsonObject.put("parentComment", cursor.getString(cursor.getColumnIndexOrThrow("comments")));
                    mArray.put(mJsonObject);
                } while (cursor.moveToNext());
            }
            // Added after the loop even when no rows match, so an empty result still carries an
            // empty array under this key.
            jsonObject.put("mileageCommentSaveList", mArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Suggests the next note mappingId as the current row count plus 1 across all users; with 3
     * notes stored it returns 4, with none it returns 1.
     */
    public int getSummaryNoteMappingId() {
        int mappingId = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("  SELECT COUNT(*) FROM " + SAVE_NOTE_TABLE, null);
            if (cursor != null && cursor.moveToFirst()) {
                mappingId = cursor.getInt(0) + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mappingId;
    }

    /**
     * Returns the table names with pending sync markers for the signed-in user across all
     * agencies, one entry per Tbl_Sync row, so a name can repeat. A null LoginInfo or user id
     * returns an empty list without querying.
     */
    public ArrayList<String> getSyncTables(LoginInfo loginInfo) {
        ArrayList<String> tableList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (loginInfo != null && loginInfo.getUserId() != null) {
                Cursor cursor = db.rawQuery("SELECT * FROM " + SYNC_TABLE + " WHERE userId =?",
                        new String[]{loginInfo.getUserId()});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        tableList.add(cursor.getString(cursor.getColumnIndexOrThrow("sync_tables")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableList;
    }

    /**
     * Same query as the LoginInfo overload without its null guard. A null userID makes rawQuery
     * reject the bind argument, and the catch returns an empty list.
     */
    public ArrayList<String> getSyncTables(String userID) {
        ArrayList<String> tableList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SYNC_TABLE + " WHERE userId =?", new String[]{userID});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    tableList.add(cursor.getString(cursor.getColumnIndexOrThrow("sync_tables")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableList;
    }

    /*Get details*/
    public ArrayList<SDSTherapy> getTherapyDetails() {
        // Reads the whole global therapy list through a read-only handle. Like
        // insertTherapyDetails, it closes the database when done.
        ArrayList<SDSTherapy> sdsTherapyList = new ArrayList<>();
        try {
            /*Reading all Therapy details*/
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("Select * from " + THERAPY_LIST_TABLE, null);
            if (cursor.moveToFirst()) {
                do {
                    SDSTherapy sdsTherapy = new SDSTherapy();
                    sdsTherapy.setTherapyID(cursor.getInt(cursor.getColumnIndexOrThrow("therapyID")));
                    sdsTherapy.setTherapyType(cursor.getString(cursor.getColumnIndexOrThrow("therapyType")));
                    sdsTherapy.setDaTherapyID(cursor.getInt(cursor.getColumnIndexOrThrow("daTherapyID")));
                    sdsTherapy.setDaTherapyName(cursor.getString(cursor.getColumnIndexOrThrow("daTherapyName")));
                    sdsTherapyList.add(sdsTherapy);
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            // Closes the handle shared by this helper; the next getWritableDatabase or
            // getReadableDatabase call on it opens a new one. A call that runs concurrently on the
            // same helper can find the handle closed.
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdsTherapyList;
    }

    /**
     * Finds a stored login by user name. The name is encrypted with the same key and IV
     * insertLogin used, and matched against the stored ciphertext. Returns 0 when no row matches.
     */
    public int getUserIdFromUsername(String userName) {
        int userId = 0;
        try {
            // Only the listed checked exceptions are caught, so a null cryptHelper or a database
            // error escapes to the caller as a runtime exception.
            userName = cryptHelper.encrypt(userName, cryptKey, cryptIv);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + LOGIN_TABLE + " WHERE userName=?", new String[]{userName});
            if (cursor != null && cursor.moveToFirst()) {
                userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return userId;
    }

    /*Get details*/
    public ArrayList<VendorInfo> getVendorList(String userId, String agencyCode) {
        // Returns the stored vendors for this user and agency in table order. insertVendorList
        // keeps only the last list saved, across all users.
        ArrayList<VendorInfo> vendorInfoList = new ArrayList<>();
        try {
            /*Reading all vendors*/
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + VENDOR_LIST_TABLE + " WHERE userId=? and agencyCode =?",
                    new String[]{userId, agencyCode});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    VendorInfo vendorInfo = new VendorInfo();
                    vendorInfo.setVendorId(cursor.getInt(cursor.getColumnIndexOrThrow("vendorId")));
                    vendorInfo.setVendorName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    vendorInfo.setVendorAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                    vendorInfo.setVendorCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
                    vendorInfo.setVendorState(cursor.getString(cursor.getColumnIndexOrThrow("state")));
                    vendorInfo.setVendorZip(cursor.getString(cursor.getColumnIndexOrThrow("zip")));
                    vendorInfoList.add(vendorInfo);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vendorInfoList;
    }

    /**
     * Replaces the entire client table, for all users, with this single client. The return value
     * is the new row ID, 0 when an exception occurred, or -1 when the insert failed.
     */
    public long insertClientDetails(ClientInfo clientInfo) {
        long inserted = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The delete runs before the values are built. A userId that is not numeric makes
            // parseInt throw afterwards, leaving the table empty and returning 0.
            db.delete(CLIENT_DETAILS, null, null);

            ContentValues values = new ContentValues();
            values.put("clientId", clientInfo.getClientId());
            values.put("image", clientInfo.getClientImage());
            values.put("gender", clientInfo.getClientGender());
            values.put("DOB", clientInfo.getClientDOB());
            values.put("age", clientInfo.getClientAge());
            values.put("name", clientInfo.getClientName());
            values.put("agencyCode", clientInfo.getClientAgencyCode());
            // A null user id is stored as 0.
            values.put("userId", clientInfo.getUserId() != null ? Integer.parseInt(clientInfo.getUserId()) : 0);
            values.put("isSDSClient", clientInfo.getIsSDSClient());
            // The table has no unique column besides ID, so CONFLICT_IGNORE never skips a row
            // here.
            inserted = db.insertWithOnConflict(CLIENT_DETAILS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inserted;
    }

    /*Client list*/
    public long insertClientList(ArrayList<ClientInfo> clientInfoList) {
        // Replaces all clients with the given list and returns the last inserted row ID; an empty
        // list clears the table and returns 0.
        long inserted = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            /*Deleting before inserting to avoid duplication*/
            db.delete(CLIENT_DETAILS, null, null);
            int userId = 0;
            for (int i = 0; i < clientInfoList.size(); i++) {
                ClientInfo clientInfo = clientInfoList.get(i);
                ContentValues values = new ContentValues();
                values.put("clientId", clientInfo.getClientId());
                values.put("image", clientInfo.getClientImage());
                values.put("gender", clientInfo.getClientGender());
                values.put("DOB", clientInfo.getClientDOB());
                values.put("age", clientInfo.getClientAge());
                values.put("name", clientInfo.getClientName());
                values.put("agencyCode", clientInfo.getClientAgencyCode());
                // A null user id keeps the previous client's value, starting from 0. Example: user
                // ids "12", null, "15" are stored as 12, 12, 15.
                if (clientInfo.getUserId() != null) {
                    userId = Integer.parseInt(clientInfo.getUserId());
                }
                values.put("userId", userId);
                values.put("isSDSClient", clientInfo.getIsSDSClient());
                inserted = db.insertWithOnConflict(CLIENT_DETAILS, null, values, SQLiteDatabase.CONFLICT_IGNORE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inserted;
    }


    /**
     * Links each mileage entry to a receipt by saving its transportation ID with the given
     * saveDataId and reciptId, then adds a sync marker for the link table. Returns the last
     * inserted row ID, or -1 when the list is empty.
     */
    public long insertInvocieMileages(ArrayList<Mileage> mileageList, int saveDataId, long reciptId, String userId, String agencyCode) {
        long localId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // A single ContentValues is reused across the loop. Every key is set again on each
            // pass, so no value from the previous mileage remains.
            ContentValues values = new ContentValues();
            for (Mileage mileage : mileageList) {
                values.put("mappingId", mileage.getMappingId());
                values.put("saveDataId", saveDataId);
                values.put("reciptId", reciptId);
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                values.put("transportationId", mileage.getTransportationID());
                localId = db.insert(RECIPT_MILEAGE_SAVE_TABLE, null, values);
            }
            ContentValues values1 = new ContentValues();

            values1.put("agencyCode", agencyCode);
            values1.put("userId", userId);
            values1.put("sync_tables", RECIPT_MILEAGE_SAVE_TABLE);
            // The sync marker is added even for an empty list, so a sync can find the table name
            // with no rows behind it.
            db.insertWithOnConflict(SYNC_TABLE, null, values1, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /**
     * Queues transportation IDs to detach from a receipt, all under one mappingId, and adds a sync
     * marker even when the list is empty. Returns the last inserted row ID or -1.
     */
    public long insertInvocieMileagesDeleteList(ArrayList<Integer> mileageDeleteList, int saveDataId, long reciptId, int mappinId, String userId,
                                                String agencyCode) {
        long localId = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            for (Integer deleteMileage : mileageDeleteList) {
                values.put("mappingId", mappinId);
                values.put("saveDataId", saveDataId);
                values.put("reciptId", reciptId);
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                values.put("transportationId", deleteMileage);
                localId = db.insert(RECIPT_MILEAGE_DELETE_SAVE_TABLE, null, values);
            }
            ContentValues values1 = new ContentValues();

            values1.put("agencyCode", agencyCode);
            values1.put("userId", userId);
            values1.put("sync_tables", RECIPT_MILEAGE_DELETE_SAVE_TABLE);
            db.insertWithOnConflict(SYNC_TABLE, null, values1, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /**
     * Deletes any stored login just before writing, so Tbl_Login holds at most one row. Empty name
     * fields and an empty role are left NULL rather than encrypted, and getLoginInfo leaves them
     * unset. agencyCode is the first entry of the agency list. An empty list throws before the
     * delete, keeping the stored login row and returning 0.
     */
    public long insertLogin(LoginInfo loginInfo) {
        long localId = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("accountId", loginInfo.getAccountId());
            values.put("userId", loginInfo.getUserId());
            if (loginInfo.getUserName() != null && !loginInfo.getUserName().equalsIgnoreCase("")) {
                values.put("userName", cryptHelper.encrypt(loginInfo.getUserName(), cryptKey, cryptIv));
            }
            if (loginInfo.getFullName() != null && !loginInfo.getFullName().equalsIgnoreCase("")) {
                values.put("fullName", cryptHelper.encrypt(loginInfo.getFullName(), cryptKey, cryptIv));
            }
            if (loginInfo.getFirstName() != null && !loginInfo.getFirstName().equalsIgnoreCase("")) {
                values.put("firstName", cryptHelper.encrypt(loginInfo.getFirstName(), cryptKey, cryptIv));
            }
            if (loginInfo.getLastName() != null && !loginInfo.getLastName().equalsIgnoreCase("")) {
                values.put("lastName", cryptHelper.encrypt(loginInfo.getLastName(), cryptKey, cryptIv));
            }
            // With an empty agency list, get(0) throws IndexOutOfBoundsException at this point,
            // which is before the existing row is removed.
            values.put("agencyCode", loginInfo.getAgencyArrayList().get(0));
            values.put("accessToken", loginInfo.getAccessToken());
            values.put("refreshToken", loginInfo.getRefreshToken());
            values.put("expiryTime", loginInfo.getRefreshTime());

            if (loginInfo.getRole() != null && !loginInfo.getRole().equalsIgnoreCase("")) {
                values.put("role", cryptHelper.encrypt(loginInfo.getRole(), cryptKey, cryptIv));
            }
            // Counting and deleting happen after every value has been prepared, so an encryption
            // failure above leaves the stored login in place.
            Cursor countCursor = db.rawQuery("SELECT * FROM " + LOGIN_TABLE, null);
            if (countCursor != null && countCursor.getCount() > 0) {
                db.delete(LOGIN_TABLE, null, null);
            }
            if (countCursor != null) {
                countCursor.close();
            }
            // Returns the new LoginId, or -1 if the insert fails after the old row has already
            // been deleted.
            localId = db.insert(LOGIN_TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /**
     * Stores a login chosen from a list: tokens and expiry come from AuthStateManager's current
     * state, not from loginInfo, and the agency is the entry at spinnerPos. Returns the new
     * LoginId, 0 when an exception occurred, or -1 when the insert failed.
     */
    public long insertLogin(LoginInfo loginInfo, int spinnerPos) {
        long localId = 0;
        try {
            // The tokens are read before the database is opened, so a failure in AuthStateManager
            // leaves the existing login row untouched.
            String accessToken = AuthStateManager.getInstance(context).getCurrent().getAccessToken();
            String refreshToken = AuthStateManager.getInstance(context).getCurrent().getRefreshToken();
            long expiryTIme = AuthStateManager.getInstance(context).getCurrent().getAccessTokenExpirationTime();
            SQLiteDatabase db = this.getWritableDatabase();
            // Unlike the other overload, the old row is deleted before any encryption runs. A
            // failure while building the values afterwards leaves Tbl_Login empty.
            Cursor countCursor = db.rawQuery("SELECT * FROM " + LOGIN_TABLE, null);
            if (countCursor != null && countCursor.getCount() > 0) {
                db.delete(LOGIN_TABLE, null, null);
            }
            if (countCursor != null) {
                countCursor.close();
            }
            ContentValues values = new ContentValues();
            values.put("accountId", loginInfo.getAccountId());
            values.put("userId", loginInfo.getUserId());
            if (loginInfo.getUserName() != null && !loginInfo.getUserName().equalsIgnoreCase("")) {
                values.put("userName", cryptHelper.encrypt(loginInfo.getUserName(), cryptKey, cryptIv));
            }
            if (loginInfo.getFullName() != null && !loginInfo.getFullName().equalsIgnoreCase("")) {
                values.put("fullName", cryptHelper.encrypt(loginInfo.getFullName(), cryptKey, cryptIv));
            }
            if (loginInfo.getFirstName() != null && !loginInfo.getFirstName().equalsIgnoreCase("")) {
                values.put("firstName", cryptHelper.encrypt(loginInfo.getFirstName(), cryptKey, cryptIv));
            }
            if (loginInfo.getLastName() != null && !loginInfo.getLastName().equalsIgnoreCase("")) {
                values.put("lastName", cryptHelper.encrypt(loginInfo.getLastName(), cryptKey, cryptIv));
            }
            // An index outside the list throws here after the delete. A null or empty code leaves
            // agencyCode unset, and getLoginInfo then returns an empty agency list.
            if (loginInfo.getAgencyArrayList().get(spinnerPos) != null && !loginInfo.getAgencyArrayList().get(spinnerPos).equalsIgnoreCase("")) {
                values.put("agencyCode", loginInfo.getAgencyArrayList().get(spinnerPos));
            }
            values.put("accessToken", accessToken);
            values.put("refreshToken", refreshToken);
            values.put("expiryTime", expiryTIme);

            if (loginInfo.getRole() != null && !loginInfo.getRole().equalsIgnoreCase("")) {
                values.put("role", cryptHelper.encrypt(loginInfo.getRole(), cryptKey, cryptIv));
            }
            // The refresh time read later by getLoginInfo is the access-token expiry taken from
            // AuthStateManager above.
            localId = db.insert(LOGIN_TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /**
     * Stores one mileage entry from the "inputMode" JSON object together with display names passed
     * by the caller. mappingId links it to trips and images, and mileageMappingId is saved as
     * saveDataId. No sync marker is added here.
     */
    public long insertMileageData(JSONObject jsonObject, int autoupdate, String userId, String agencyCode, long mileageMappingId, String therapyName,
                                  String paidToName, int mappingId, String transportationDate) {
        long localId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Each getString or getInt below needs its key. A missing key throws JSONException,
            // nothing is inserted and -1 is returned.
            JSONObject inputmode = jsonObject.getJSONObject("inputMode");
            ContentValues values = new ContentValues();
            values.put("mappingId", mappingId);
            values.put("transportationId", inputmode.getString("transportationID"));
            values.put("clientId", inputmode.getString("clientID"));
            values.put("transportationDate", transportationDate);
            values.put("miles", inputmode.getString("miles"));
            values.put("comment", inputmode.getString("comment"));
            values.put("mileageSource", inputmode.getString("mileageSource"));
            values.put("therapyId", inputmode.getString("therapyID"));
            values.put("paidToId", inputmode.getString("paidToID"));
            values.put("sysUserId", inputmode.getString("sysUserID"));
            values.put("tripAttestation", inputmode.getString("tripAttestation"));
            values.put("isTripAcknowledged", inputmode.getInt("isTripAcknowledged"));
            // saveDataId receives mileageMappingId, which getMileageSavedData returns as the JSON
            // row's mappingId; that is what ties this row to its saved payload.
            values.put("saveDataId", mileageMappingId);
            values.put("agencyCode", agencyCode);
            values.put("therapyName", therapyName);
            values.put("paidToName", paidToName);
            values.put("automatic", autoupdate);
            values.put("userId", userId);

            // Tbl_Mileage has no unique column besides ID, so CONFLICT_REPLACE acts as a plain
            // insert here and calling twice adds two rows.
            localId = db.insertWithOnConflict(MILEAGE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /**
     * Saves each photo of a mileage entry and returns the row IDs in input order, with -1 for any
     * failed insert. The sync marker is added only when at least one insert was attempted.
     */
    public ArrayList<Long> insertMileageImages(List<MileagePhoto> mileagePhotos, String userId, String agencyCode, int saveDataId,
                                               long mileageId, int mileageMappingId) {
        ArrayList<Long> imageMappingId = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (int i = 0; i < mileagePhotos.size(); i++) {
                String filename = "";
                // For a local file with a path, the stored file name is the path's last segment.
                // Example: "/data/img/trip_7.jpg" gives "trip_7.jpg"; a path without "/" gives
                // lastIndexOf -1, so the whole path is kept. Other photos keep their own fileName.
                if (mileagePhotos.get(i).localfile && (mileagePhotos.get(i).ImgUrl != null
                        && !mileagePhotos.get(i).ImgUrl.equalsIgnoreCase(""))) {
                    filename = mileagePhotos.get(i).ImgUrl;
                    filename = filename.substring(filename.lastIndexOf("/") + 1);
                } else {
                    filename = mileagePhotos.get(i).fileName;
                }

                ContentValues values = new ContentValues();
                values.put("mappingId", mileageMappingId);
                values.put("localimgUrl", mileagePhotos.get(i).ImgUrl);
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                values.put("saveDataId", saveDataId);
                values.put("mileageId", mileageId);
                values.put("islocalpath", mileagePhotos.get(i).localfile ? 1 : 0);
                values.put("documentNoteId", mileagePhotos.get(i).DocumentNoteID);
                values.put("fileName", filename);
                values.put("description", mileagePhotos.get(i).ImageDescription);

                long localId = db.insert(SAVE_MILEAGE_IMG_TABLE, null, values);
                imageMappingId.add(localId);
            }
            // Unlike insertReciptImages, an empty photo list adds no sync marker.
            if (!imageMappingId.isEmpty()) {
                ContentValues values = new ContentValues();
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                values.put("sync_tables", SAVE_MILEAGE_IMG_TABLE);
                db.insertWithOnConflict(SYNC_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageMappingId;
    }

    /**
     * Saves a mileage JSON payload with a new mappingId and, if that insert succeeds, adds a sync
     * marker. Returns the new row ID or -1.
     */
    public long insertMileageSaveJSONData(String jsonString, String userId, String agencyCode) {
        long localId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // MAX(ID) always returns one row, NULL when the table is empty, so the branch below
            // always runs.
            Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM " + SAVE_MILEAGE_DATA_TABLE, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Example: with IDs up to 7 the new mappingId is 8, and with an empty table it is
                // 1. After the newest rows are deleted, AUTOINCREMENT still assigns a higher ID,
                // so mappingId and ID can differ.
                int mileageMappingId = cursor.getInt(0) + 1;
                ContentValues values = new ContentValues();
                values.put("mappingId", mileageMappingId);
                values.put("save_data", jsonString);
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                localId = db.insert(SAVE_MILEAGE_DATA_TABLE, null, values);

                if (localId != -1) {
                    ContentValues valuesForSyncTable = new ContentValues();
                    valuesForSyncTable.put("agencyCode", agencyCode);
                    valuesForSyncTable.put("userId", userId);
                    valuesForSyncTable.put("sync_tables", SAVE_MILEAGE_DATA_TABLE);
                    db.insertWithOnConflict(SYNC_TABLE, null, valuesForSyncTable, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /**
     * Saves a monthly summary JSON with a count-based mappingId and, on success, adds a sync
     * marker. Returns the new row ID, -1 on insert failure or 0 on an exception.
     */
    public long insertMonthlySummaryNote(String jsonString, String userId, String agencyCode) {
        long localId = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // COUNT(*) covers all users. With 2 rows stored the next mappingId is 3; mappingId is
            // not unique, so CONFLICT_REPLACE below acts as a plain insert.
            Cursor cursor = db.rawQuery("  SELECT COUNT(*) FROM " + SAVE_MONTHLY_SUMMARY_TABLE, null);

            if (cursor != null && cursor.moveToFirst()) {
                int mappingId = cursor.getInt(0) + 1;
                ContentValues values = new ContentValues();
                values.put("mappingId", mappingId);
                values.put("save_data", jsonString);
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                // Each call adds a row; getMonthlySummary later returns only the last one for the
                // user and agency.
                localId = db.insertWithOnConflict(SAVE_MONTHLY_SUMMARY_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

                if (localId != -1) {
                    ContentValues valuesForSyncTable = new ContentValues();
                    valuesForSyncTable.put("sync_tables", SAVE_MONTHLY_SUMMARY_TABLE);
                    valuesForSyncTable.put("agencyCode", agencyCode);
                    valuesForSyncTable.put("userId", userId);

                    db.insertWithOnConflict(SYNC_TABLE, null, valuesForSyncTable, SQLiteDatabase.CONFLICT_REPLACE);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }


    /**
     * Queues the receipt service IDs to delete, all under one mappingId, saveDataId and receipt,
     * then adds a sync marker even for an empty list. Returns the last inserted row ID or -1.
     */
    public long insertReceiptDeleteServices(ArrayList<Integer> receiptServicesToDelete,
                                            int saveDataId, long reciptId, int mappingID, String userId, String agencyCode) {

        long localId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            for (Integer deleteService : receiptServicesToDelete) {
                values.put("mappingId", mappingID);
                values.put("saveDataId", saveDataId);
                values.put("reciptId", reciptId);
                values.put("userId", userId);
                values.put("agencyCode", agencyCode);
                values.put("serviceId", deleteService);
                localId = db.insert(RECIPT_SERVICE_DELETE_TABLE, null, values);
            }
            ContentValues values1 = new ContentValues();
            values1.put("agencyCode", agencyCode);
            values1.put("userId", userId);
            values1.put("sync_tables", RECIPT_SERVICE_DELETE_TABLE);
            db.insertWithOnConflict(SYNC_TABLE, null, values1, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }


    /**
     * Saves each service line of a receipt with its parent IDs and returns the new row IDs in
     * order, with -1 for a failed insert. A sync marker is added even for an empty list.
     */
    public ArrayList<Long> insertReceiptServiceData(ArrayList<InvoiceServiceModel> InvoiceModelList,
                                                    String userId, String agencyCode, int saveDataId, long reciptId, int mappingID) {
        ArrayList<Long> localIds = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            for (InvoiceServiceModel serviceModel : InvoiceModelList) {
                ContentValues values = new ContentValues();
                values.put("mappingId", mappingID);
                values.put("saveDataId", saveDataId);
                values.put("reciptId", reciptId);
                values.put("userId", userId);
                values.put("agencyCode", agencyCode);
                values.put("serviceId", serviceModel.getServiceId());
                values.put("date", serviceModel.getDate());
                values.put("timeIn", serviceModel.getTimeIn());
                values.put("timeOut", serviceModel.getTimeOut());
                values.put("noOfHours", serviceModel.getNoOFHours());
                // Rate and total are boxed Floats turned into text, for example 15.0 becomes
                // "15.0". A null rate or total throws here and ends the loop, returning the IDs
                // saved so far with no sync marker.
                values.put("ratePerHour", serviceModel.getRatePerHour().toString());
                values.put("totalAmount", serviceModel.getTotalAmountPerDay().toString());
                values.put("isOverNight", serviceModel.getIsOverNight());
                long localId = db.insert(SAVE_RECEIPT_SERVICE_TABLE, null, values);
                localIds.add(localId);
            }
            ContentValues values1 = new ContentValues();
            values1.put("agencyCode", agencyCode);
            values1.put("userId", userId);
            values1.put("sync_tables", SAVE_RECEIPT_SERVICE_TABLE);
            db.insertWithOnConflict(SYNC_TABLE, null, values1, SQLiteDatabase.CONFLICT_REPLACE);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return localIds;

    }

    /**
     * Stores one receipt from the "receiptInputMode" JSON object along with display names passed
     * by the caller, and returns its new row ID. That ID is the reciptId the image, service and
     * mileage-link inserts expect. No sync marker is added.
     */
    public long insertReciptData(JSONObject jsonObject, String userId, String agencyCode, long saveDataId,
                                 int mappingId, String program, String category, String vendor, int isTransportationType) {
        long localId = -1;
        try {
            // A null or empty JSON object returns -1 without opening the database.
            if (jsonObject != null && jsonObject.length() > 0) {
                JSONObject inputMode = jsonObject.getJSONObject("receiptInputMode");
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("mappingId", mappingId);
                values.put("reciptId", inputMode.getString("sdsReceiptID"));
                values.put("budgetId", inputMode.getString("sdsBudgetID"));
                values.put("date", inputMode.getString("receiptDate"));
                values.put("program", program);
                values.put("therapyId", inputMode.getInt("therapyID"));
                values.put("category", category);
                values.put("itemTypeId", inputMode.getInt("sdsItemTypeID"));
                values.put("vendor", vendor);
                values.put("vendorId", inputMode.getString("vendorID"));
                values.put("externalVendorId", inputMode.getString("externalVendorID"));
                values.put("amount", inputMode.getString("amount"));
                values.put("is1099Required", inputMode.getInt("Required1099"));
                values.put("checkMemo", inputMode.getString("checkMemo"));
                values.put("description", inputMode.getString("description"));
                values.put("membershipEndDate", inputMode.getString("subscriptionEndDate"));
                values.put("saveDataId", saveDataId);
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                values.put("isTransportationType", isTransportationType);
                values.put("clientId", inputMode.getInt("clientID"));
                values.put("miles", inputMode.getString("miles"));
                values.put("statusId", inputMode.getInt("SDSStatusID"));
                values.put("itemTypeSubId", inputMode.getInt("sdsItemTypesSubID"));
                values.put("isAcknowledged", inputMode.getInt("isAcknowledged"));
                values.put("reimburseFor", inputMode.getString("ReimburseFor"));
                values.put("billingDate", inputMode.getString("billingDate"));
                // Stored as a string in an INTEGER column: numeric text becomes an integer, and
                // getOfflineInvoiceList reads it with getInt.
                values.put("DateChanged", inputMode.getString("DateChanged"));
                values.put("invoiceAttestation", inputMode.getString("invoiceAttestation"));

                // Tbl_Recipt has no unique column besides ID, so this is effectively a plain
                // insert.
                localId = db.insertWithOnConflict(RECIPT_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /**
     * Queues attachment deletions for a receipt by documentNoteId, under one mappingId, and adds a
     * sync marker even for an empty list. Returns the last inserted row ID or -1.
     */
    public long insertReciptDeleteImages(ArrayList<SDSInvoice.InvoiceAttachments> imageIds, int saveDataId,
                                         long reciptId, int mappingID, String userId, String agencyCode) {
        long localId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            for (SDSInvoice.InvoiceAttachments invoiceAttachments : imageIds) {
                values.put("mappingId", mappingID);
                values.put("saveDataId", saveDataId);
                values.put("reciptId", reciptId);
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                values.put("documentNoteId", invoiceAttachments.getDocumentNoteId());
                localId = db.insert(RECIPT_ATTACHMENT_DELETE_TABLE, null, values);
            }

            ContentValues values1 = new ContentValues();
            values1.put("agencyCode", agencyCode);
            values1.put("userId", userId);
            values1.put("sync_tables", RECIPT_ATTACHMENT_DELETE_TABLE);
            db.insertWithOnConflict(SYNC_TABLE, null, values1, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }


    /**
     * Saves each receipt attachment with its parent IDs and returns the new row IDs in order. File
     * names follow the same last-path-segment rule as insertMileageImages, and a sync marker is
     * added even for an empty list.
     */
    public ArrayList<Long> insertReciptImages(ArrayList<SDSInvoice.InvoiceAttachments> invoiceAttachementList, String userId,
                                              String agencyCode, int saveDataId,
                                              long reciptId, int mappingId) {
        ArrayList<Long> docIds = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            for (SDSInvoice.InvoiceAttachments invoiceAttachments : invoiceAttachementList) {
                String filename = "";
                if (invoiceAttachments.localfile && (invoiceAttachments.getLocalImagepath() != null
                        && !invoiceAttachments.getLocalImagepath().equalsIgnoreCase(""))) {
                    filename = invoiceAttachments.getLocalImagepath();
                    filename = filename.substring(filename.lastIndexOf("/") + 1);
                } else {
                    filename = invoiceAttachments.getFileName();
                }
                ContentValues values = new ContentValues();
                values.put("mappingId", mappingId);
                values.put("localimgUrl", invoiceAttachments.getLocalImagepath());
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                values.put("saveDataId", saveDataId);
                values.put("reciptId", reciptId);
                values.put("islocalpath", invoiceAttachments.localfile ? 1 : 0);
                values.put("documentNoteId", invoiceAttachments.getDocumentNoteId());
                values.put("fileName", filename);
                values.put("description", invoiceAttachments.getImgDescription());

                long localId = db.insert(SAVE_RECIPT_IMG_TABLE, null, values);

                docIds.add(localId);
            }
            // Reached only when every attachment's values could be built. An exception earlier in
            // the loop leaves the rows already inserted without a sync marker.
            ContentValues values = new ContentValues();
            values.put("agencyCode", agencyCode);
            values.put("userId", userId);
            values.put("sync_tables", SAVE_RECIPT_IMG_TABLE);
            db.insertWithOnConflict(SYNC_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return docIds;
    }

    /**
     * Saves a receipt JSON payload with mappingId set to MAX(ID)+1 and, on success, adds a sync
     * marker. Returns the new row ID or -1.
     */
    public long insertReciptSaveJSONData(String jsonString, String userId, String agencyCode) {
        long localId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery("  SELECT MAX(ID) FROM " + SAVE_RECIPT_DATA_TABLE, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Example: if the highest ID is 4 the new mappingId is 5; an empty table gives 1.
                // getJsonId and getReciptMappingId read these values back.
                int mappingId = cursor.getInt(0) + 1;
                ContentValues values = new ContentValues();
                values.put("mappingId", mappingId);
                values.put("save_data", jsonString);
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);

                localId = db.insert(SAVE_RECIPT_DATA_TABLE, null, values);
                if (localId != -1) {
                    ContentValues valuesForSyncTable = new ContentValues();
                    valuesForSyncTable.put("agencyCode", agencyCode);
                    valuesForSyncTable.put("userId", userId);
                    valuesForSyncTable.put("sync_tables", SAVE_RECIPT_DATA_TABLE);
                    db.insertWithOnConflict(SYNC_TABLE, null, valuesForSyncTable, SQLiteDatabase.CONFLICT_REPLACE);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;

    }

    /**
     * Saves or replaces the staff comment for one mileage client and adds a sync marker. Returns
     * the Tbl_Sync row ID, not the comment's row ID.
     */
    public long insertStaffComments(int clientId, String comment, int userId, String agencyCode) {
        long localId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("mileageClientId", clientId);
            values.put("comments", comment);
            values.put("agencyCode", agencyCode);
            values.put("userId", userId);
            // mileageClientId is UNIQUE, so a second comment for the same client deletes the first
            // and inserts the new one with a fresh ID.
            db.insertWithOnConflict(SAVE_STAFF_MILEAGE_COMMENTS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

            ContentValues valuesForSyncTable = new ContentValues();
            valuesForSyncTable.put("agencyCode", agencyCode);
            valuesForSyncTable.put("userId", userId);
            valuesForSyncTable.put("sync_tables", SAVE_STAFF_MILEAGE_COMMENTS_TABLE);

            // The sync marker is added even if the comment insert failed, since that result is not
            // checked.
            localId = db.insertWithOnConflict(SYNC_TABLE, null, valuesForSyncTable, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /**
     * Saves one note JSON under the caller's mappingId, typically the value
     * getSummaryNoteMappingId returned, and adds a sync marker when the insert succeeds. Returns
     * the row ID, -1 or 0.
     */
    public long insertSummaryNote(String jsonString, int mappingId, int budgetNoteAvailable, String userId, String agencyCode) {
        long localId = 0;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("mappingId", mappingId);
            values.put("save_data", jsonString);
            values.put("budgetAvailable", budgetNoteAvailable);
            values.put("agencyCode", agencyCode);
            values.put("userId", userId);
            // The note table has no unique column besides ID. Saving the same mappingId again adds
            // another row; updateSaveNoteByMappingId is the call that changes an existing note.
            localId = db.insertWithOnConflict(SAVE_NOTE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (localId != -1) {
                ContentValues valuesForSyncTable = new ContentValues();
                valuesForSyncTable.put("agencyCode", agencyCode);
                valuesForSyncTable.put("userId", userId);
                valuesForSyncTable.put("sync_tables", SAVE_NOTE_TABLE);

                db.insertWithOnConflict(SYNC_TABLE, null, valuesForSyncTable, SQLiteDatabase.CONFLICT_REPLACE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /*Insert values*/
    public void insertTherapyDetails(List<SDSTherapy> sdsTherapyList) {
        // The database is opened outside the try, so an open failure propagates to the caller.
        // Inside, only SQLException is caught.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The old list is cleared first. A null list leaves the table empty, and a failure
            // halfway leaves only the therapies inserted so far.
            db.delete(THERAPY_LIST_TABLE, null, null);
            if (sdsTherapyList != null) {
                for (int i = 0; i < sdsTherapyList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("therapyID", sdsTherapyList.get(i).getTherapyID());
                    values.put("therapyType", sdsTherapyList.get(i).getTherapyType());
                    values.put("daTherapyID", sdsTherapyList.get(i).getDaTherapyID());
                    values.put("daTherapyName", sdsTherapyList.get(i).getDaTherapyName());
                    db.insertWithOnConflict(THERAPY_LIST_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an error and closes the handle shared by this helper; later calls
            // reopen it.
            if (db.isOpen()) {
                db.close();
            }
        }
    }


    /**
     * Saves one trip for a mileage entry, storing numbers as text, and adds a sync marker. Returns
     * the new row ID or -1; the table has no unique column besides ID, so each call adds a row.
     */
    public long insertTripDetails(MileageTrip mileageTrip, String userId, String agencyCode, int saveDataId, long mileageId, int mappingId) {

        long tripMappingId = -1;
        try {
            new CommonUtils(context);
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("mappingId", mappingId);
            values.put("tripId", mileageTrip.getMileageTripID());
            values.put("tripComment", mileageTrip.getTripComment());
            values.put("startIsManual", mileageTrip.getStartIsManual());
            values.put("startTrip", mileageTrip.getStartTrip());
            values.put("startTime", mileageTrip.getStartTimeOfTrip());
            // Doubles put into TEXT columns are stored as their text form, which
            // getMileageTripsList parses back with Double.parseDouble.
            values.put("startLat", mileageTrip.getStartLatitude());
            values.put("startLong", mileageTrip.getStartLongitude());
            values.put("startStreet", mileageTrip.getStartStreet());
            values.put("startCity", mileageTrip.getStartCity());
            values.put("startState", mileageTrip.getStartState());
            values.put("startZip", mileageTrip.getStartPostalCode());
            values.put("stopIsManual", mileageTrip.getStopIsManual());
            values.put("stopTrip", mileageTrip.getStopTrip());
            values.put("stopTime", mileageTrip.getStopTimeOfTrip());
            values.put("stopLat", mileageTrip.getStopLatitude());
            values.put("stopLong", mileageTrip.getStopLongitude());
            values.put("stopStreet", mileageTrip.getStopStreet());
            values.put("stopCity", mileageTrip.getStopCity());
            values.put("stopState", mileageTrip.getStopState());
            values.put("stopZip", mileageTrip.getStopPostalCode());
            // Adding "" turns the fee and amount into text, for example 3.25 becomes "3.25"; a
            // null boxed value would become "null" and fail to parse later.
            values.put("tollParkingfee", mileageTrip.getTollAndParkingFee() + "");
            values.put("amount", mileageTrip.getAmount() + "");
            values.put("roundTrip", mileageTrip.getRoundTrip() ? 1 : 0);
            values.put("agencyCode", agencyCode);
            values.put("startOdometer", mileageTrip.getStartOdometer());
            values.put("stopOdometer", mileageTrip.getStopOdometer());
            int isStartFav = mileageTrip.isStartFavorites() ? 1 : 0;
            int isStopFav = mileageTrip.isStopFavorites() ? 1 : 0;
            values.put("isStartFavorite", isStartFav);
            values.put("startFavoriteId", mileageTrip.getStartFavoriteId());
            values.put("isStopFavorite", isStopFav);
            values.put("stopFavoriteId", mileageTrip.getStopFavoritesId());
            values.put("userId", userId);
            values.put("saveDataId", saveDataId);
            values.put("mileageId", mileageId);
            values.put("startLocationAddressVerified", mileageTrip.getStartLocationAddressVerified());
            values.put("stopLocationAddressVerified", mileageTrip.getStopLocationAddressVerified());
            // mileageId is the row ID insertMileageData returned, and mappingId is the key
            // getMileageTripsList searches on.
            tripMappingId = db.insertWithOnConflict(SAVE_MILEAGE_TRIP_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);


            ContentValues valuesForSyncTable = new ContentValues();
            valuesForSyncTable.put("agencyCode", agencyCode);
            valuesForSyncTable.put("userId", userId);
            valuesForSyncTable.put("sync_tables", SAVE_MILEAGE_TRIP_TABLE);

            db.insertWithOnConflict(SYNC_TABLE, null, valuesForSyncTable, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tripMappingId;
    }

    /**
     * Replaces the vendor table, for all users, with this list stored under one user and agency.
     * Returns the last inserted row ID, or -1 for an empty list after the table has been cleared.
     */
    public long insertVendorList(ArrayList<VendorInfo> vendorInfo, String userId, String agencyCode) {
        long localId = -1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            /*Deleting before inserting to avoid duplication*/
            db.delete(VENDOR_LIST_TABLE, null, null);
            for (int i = 0; i < vendorInfo.size(); i++) {

                ContentValues values = new ContentValues();
                values.put("vendorId", vendorInfo.get(i).getVendorId());
                values.put("name", vendorInfo.get(i).getVendorName());
                values.put("address", vendorInfo.get(i).getVendorAddress());
                values.put("city", vendorInfo.get(i).getVendorCity());
                values.put("state", vendorInfo.get(i).getVendorState());
                values.put("zip", vendorInfo.get(i).getVendorZip());
                values.put("agencyCode", agencyCode);
                values.put("userId", userId);
                // A failure part-way leaves the table holding only the vendors inserted so far;
                // the earlier list has already been deleted.
                localId = db.insert(VENDOR_LIST_TABLE, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localId;
    }

    /*Update*/

    public long updateIsSDSClient(ClientInfo clientInfo) {

        // Returns the number of rows updated, or -1 if the update threw.
        long successfullyDeleted = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("isSDSClient", clientInfo.getIsSDSClient());
            // Matches by clientId across all users and agencies, so every stored row for that
            // client gets the new flag.
            successfullyDeleted = db.update(CLIENT_DETAILS, values, "clientId=?",
                    new String[]{String.valueOf(clientInfo.getClientId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successfullyDeleted;
    }

    /**
     * Sets the transportation ID of every receipt mileage link row under one mappingId to
     * offlineMapping's data ID. Returns the number of rows changed, or -1 when the update throws.
     */
    public long updateReciptMileageTable(OfflineMapping offlineMapping) {
        long successfullyUpdated = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("transportationId", offlineMapping.getDataId());
            successfullyUpdated = db.update(RECIPT_MILEAGE_SAVE_TABLE, values, "mappingId=?",
                    new String[]{String.valueOf(offlineMapping.getMappingId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successfullyUpdated;
    }

    /**
     * Replaces the saved mileage JSON for one mappingId, user and agency, and returns the number
     * of rows changed. It does not touch Tbl_SaveReciptData.
     */
    public long updateSaveJSONData(String jsonString, String mappingId, String userId, String agencyCode) {
        long successfullyUpdated = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("save_data", jsonString);
            values.put("agencyCode", agencyCode);
            values.put("userId", userId);
            // userId and agencyCode are both written and matched, so they keep the same values;
            // only save_data changes. A return of 0 means no row matched.
            successfullyUpdated = db.update(SAVE_MILEAGE_DATA_TABLE, values, "mappingId=? and userId=? and agencyCode=?",
                    new String[]{mappingId, userId, agencyCode});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return successfullyUpdated;
    }

    /**
     * Replaces the JSON of every note with this mappingId, for any user or agency, and returns the
     * row count or -1. budgetAvailable and the sync markers are left unchanged.
     */
    public long updateSaveNoteByMappingId(String jsonString, String mappingId) {
        long successfullyUpdated = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("save_data", jsonString);
            successfullyUpdated = db.update(SAVE_NOTE_TABLE, values, "mappingId=?", new String[]{mappingId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successfullyUpdated;
    }

}
