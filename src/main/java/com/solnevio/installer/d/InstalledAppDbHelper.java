/*
 * Keeps a cache of installed apps as AppInfo rows in the app table of installed.db, matched by
 * package name. saveApp updates the row with the same pkg or inserts a new one, and icons pass
 * through IconCodec to a blob and back. loadApps rebuilds AppInfo objects, substitutes a
 * placeholder drawable when no icon is stored, and keeps only apps whose source file still exists,
 * taking each size from that file. Database errors are printed rather than thrown, and a failed
 * load is recorded in loadFailed so callers can query it.
 */
package com.solnevio.installer.d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnevio.installer.R;
import com.solnevio.installer.model.AppInfo;

import java.io.File;
import java.util.ArrayList;

public final class InstalledAppDbHelper extends SQLiteOpenHelper {
    /**
     * Set to true by the first exception in loadApps and never cleared in this class. It reports
     * whether any load on this instance has failed.
     */
    private boolean loadFailed = false;

    public InstalledAppDbHelper(Context context) {
        // Version 1 of installed.db. Raising the version makes onUpgrade drop the app table and
        // recreate it empty.
        super(context, "installed.db", null, 1);
    }

    /**
     * The icon column is written only when icon or iconBitmap is non-null. With neither, the
     * icon already stored for this pkg is left unchanged. Returns true only if at least one row
     * matched.
     */
    private boolean updateApp(AppInfo appinfo) {
        boolean success = false;
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("pkg", appinfo.packageName);
            contentvalues.put("name", appinfo.appName);
            if (appinfo.icon != null) {
                // When both are set, icon wins over iconBitmap.
                contentvalues.put("icon", IconCodec.encode(appinfo.icon));
            } else if (appinfo.iconBitmap != null) {
                contentvalues.put("icon", IconCodec.encode(appinfo.iconBitmap));
            }
            contentvalues.put("publicSourceDir", appinfo.sourceDir);
            contentvalues.put("versinName", appinfo.versionName);
            contentvalues.put("versinCode", Integer.valueOf(appinfo.versionCode));
            contentvalues.put("firstInstallTime", Long.valueOf(appinfo.firstInstallTime));
            contentvalues.put("lastUpdateTime", Long.valueOf(appinfo.lastUpdateTime));
            // pkg is written with the same value it is matched on, so this update never moves a
            // row to another package.
            int rows = database.update("app", contentvalues, "pkg=?", new String[]{
                    appinfo.packageName
            });
            database.close();
            success = rows > 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return success;
    }

    /**
     * True if any app row has this package name. False on no match and on any exception, in which
     * case saveApp falls through to an insert.
     */
    private boolean appExists(AppInfo appinfo) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        boolean flag;
        try {
            database = getReadableDatabase();
            cursor = database.query("app",
                    new String[]{
                            "pkg"
                    },
                    "pkg=?",
                    new String[]{
                            appinfo.packageName
                    },
                    null, null, null
            );
            flag = cursor.getCount() > 0;
        } catch (Exception exception) {
            exception.printStackTrace();
            flag = false;
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
        }
        return flag;
    }

    /**
     * Returns a raw ArrayList of AppInfo. Rows whose publicSourceDir no longer exists are skipped
     * but not deleted, so they stay in the table and are checked again on every later load.
     */
    public final ArrayList loadApps() {
        ArrayList arraylist = new ArrayList();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.query("app", null, null, null, null, null, null);
            cursor.moveToFirst();
            do {
                if (cursor.isAfterLast())
                    break;
                AppInfo appinfo = new AppInfo();
                appinfo.packageName = cursor.getString(cursor.getColumnIndex("pkg"));
                appinfo.appName = cursor.getString(cursor.getColumnIndex("name"));
                // A null icon column, from a save that had neither icon nor iconBitmap, maps to
                // the unknown-file drawable resource instead of a decoded image.
                if (!cursor.isNull(cursor.getColumnIndex("icon")))
                    appinfo.icon = IconCodec.decode(cursor.getBlob(cursor.getColumnIndex("icon")));
                else
                    appinfo.iconResId = R.drawable.file_type_unknown;
                appinfo.versionName = cursor.getString(cursor.getColumnIndex("versinName"));
                appinfo.versionCode = cursor.getInt(cursor.getColumnIndex("versinCode"));
                appinfo.firstInstallTime = cursor.getLong(cursor.getColumnIndex("firstInstallTime"));
                appinfo.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));
                appinfo.sourceDir = cursor.getString(cursor.getColumnIndex("publicSourceDir"));
                // A null publicSourceDir makes the File constructor throw. That ends the loop
                // through the catch, returns the apps read so far and sets loadFailed.
                File file = new File(appinfo.sourceDir);
                if (file.exists()) {
                    // Size is not a column. It is the current byte length of the source file, read
                    // again on each load.
                    appinfo.size = file.length();
                    arraylist.add(appinfo);
                }
                cursor.moveToNext();
            } while (true);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Once set here, isLoadFailed keeps returning true for the rest of this helper's life,
            // even if later loads succeed.
            loadFailed = true;
            if (cursor != null)
                cursor.close();
            return arraylist;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reached only after a successful read. The finally block has already closed the cursor,
        // so this mainly releases the database.
        if (!cursor.isClosed())
            cursor.close();
        if (database.isOpen())
            database.close();
        return arraylist;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS app(_id integer primary key AUTOINCREMENT,pkg varchar,name varchar,icon blob,versinName varchar, versinCode int(10),firstInstallTime int(13),lastUpdateTime int(13),publicSourceDir varchar)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS app");
        onCreate(sqlitedatabase);
    }

    /**
     * Upserts by pkg. An existing row is updated in place, otherwise a new row is inserted.
     * Without icon or iconBitmap, the insert leaves the icon column null, which loadApps turns
     * into the placeholder.
     */
    public final void saveApp(AppInfo appinfo) {
        if (appExists(appinfo)) {
            updateApp(appinfo);
            return;
        }
        try {
            SQLiteDatabase sqldb = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("pkg", appinfo.packageName);
            cv.put("name", appinfo.appName);
            if (appinfo.icon != null)
                cv.put("icon", IconCodec.encode(appinfo.icon));
            else if (appinfo.iconBitmap != null)
                cv.put("icon", IconCodec.encode(appinfo.iconBitmap));
            cv.put("publicSourceDir", appinfo.sourceDir);
            cv.put("versinName", appinfo.versionName);
            cv.put("versinCode", Integer.valueOf(appinfo.versionCode));
            cv.put("firstInstallTime", Long.valueOf(appinfo.firstInstallTime));
            cv.put("lastUpdateTime", Long.valueOf(appinfo.lastUpdateTime));
            sqldb.insert("app", null, cv);
            sqldb.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Removes every row with this package name. A package with no row is not treated as an error.
     */
    public final void deleteApp(AppInfo appinfo) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete("app", "pkg=?", new String[]{
                    appinfo.packageName
            });
            database.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Lets callers tell an empty result from loadApps apart from a failed one.
     */
    public final boolean isLoadFailed() {
        return loadFailed;
    }
}
