package brinoria.tamil.story.Database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the bundled "story.db" asset copied into the app's databases folder. onCreate and
 * onUpgrade do nothing, so the schema always comes from the asset file.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

  private static String TAG = "DataBaseHelper";

  private static String DB_NAME = "story.db";
  Cursor cursor;

  private static String DB_PATH = "";

  private SQLiteDatabase mDataBase;

  private final Context mContext;

  SharedPreferences mPreferences;

  /**
   * Constructor Takes and keeps a reference of the passed context in order to access to the
   * application assets and resources.
   *
   * @param context used to resolve the database path and open the bundled asset
   */
  public DataBaseHelper(Context context) {

    // Passes schema version 4 with no cursor factory. Because onUpgrade is empty, raising this
    // number changes nothing on disk unless createDataBase is called again.
    super(context, DB_NAME, null, 4);
    // On API 17 and later the data directory comes from ApplicationInfo. Older releases build the
    // standard per-package path from the package name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
    } else {
      DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
    }

    this.mContext = context;

  }

  /**
   * The cursor is stored in a field and returned to the caller, so each call replaces the
   * reference to the previous cursor. The caller must close the result.
   */
  public Cursor getQry(String query) {
    cursor = getReadableDatabase().rawQuery(query, null);
    return cursor;
  }

  /**
   * getReadableDatabase normally returns a writable handle when it can, which is what lets execSQL
   * writes go through here.
   */
  public void executeSql(String sql) {
    getReadableDatabase().execSQL(sql);
  }


  /**
   * Creates a empty database on the system and rewrites it with your own database.
   */
  public void createDataBase() throws IOException {
    boolean dbExist = checkDataBase();

    if (dbExist) {
      File file = new File(DB_PATH + DB_NAME);
      file.delete();
    }

    // Opening and then closing makes SQLiteOpenHelper create the databases directory and an empty
    // file. Without this the FileOutputStream in copyDataBase can fail on a fresh install.
    this.getReadableDatabase();
    this.close();
    try {
      copyDataBase();
      Log.e(TAG, "createDatabase database created");
    } catch (IOException mIOException) {
      System.out.println("db error " + mIOException);
      throw new Error("ErrorCopyingDataBase");
    }
  }

  /**
   * Creates a empty database on the system and rewrites it with your own database.
   */
  public void createDataBaseIFexits() throws IOException {
    // The result is ignored, so the file is overwritten whether or not it already exists.
    checkDataBase();

    this.getReadableDatabase();
    this.close();
    try {

      copyDataBase();

      Log.e(TAG, "createDatabase database created");
    } catch (IOException mIOException) {
      throw new Error("ErrorCopyingDataBase");
    }
  }

  /**
   * Check if the database already exist to avoid re-copying the file each time you open the
   * application.
   *
   * @return true if it exists, false if it doesn't
   */
  public boolean checkDataBase() {

    File dbFile = new File(DB_PATH + DB_NAME);

    return dbFile.exists();
  }

  /**
   * Copies your database from your local assets-folder to the just created empty database in the
   * system folder, from where it can be accessed and handled. This is done by transferring
   * bytestream
   */
  public void copyDataBase() throws IOException {

    String outFileName = DB_PATH + DB_NAME;

    // Both streams are closed on the error paths too
    try (InputStream mInput = mContext.getAssets().open(DB_NAME);
         OutputStream mOutput = new FileOutputStream(outFileName)) {
      byte[] mBuffer = new byte[1024];
      int mLength;
      while ((mLength = mInput.read(mBuffer)) > 0) {
        mOutput.write(mBuffer, 0, mLength);
      }

      mOutput.flush();
    }
  }

  /**
   * @throws SQLException open the database
   */
  public boolean openDataBase() throws SQLException {
    String mPath = DB_PATH + DB_NAME;
    // CREATE_IF_NECESSARY makes an empty database at this path if the copy never happened, so a
    // true result does not mean the asset data is present.
    mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);

    return mDataBase != null;
  }

  /**
   * release the database connection
   */
  @Override
  public synchronized void close() {

    if (mDataBase != null) {
      mDataBase.close();
    }

    super.close();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  private void handleDatabaseVersion1(SQLiteDatabase database) {
  }

  private void handleDatabaseVersion2(SQLiteDatabase database) {
  }

}
