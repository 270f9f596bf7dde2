/*
 * Caches APK files found by a search as ApkItem rows in the app table of searched.db, matched by
 * file path rather than by package. saveApps walks a list and, for each item, updates the row with
 * the same path or inserts a new one, encoding icons with IconCodec. loadApps reads rows back,
 * using a placeholder drawable when no icon is stored and keeping only items whose file still
 * exists. countApps counts all rows whatever the state of their files, and clearTable empties a
 * table and resets its AUTOINCREMENT counter. Except in clearTable, database errors are printed
 * rather than thrown.
 */
package com.solnevio.installer.d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnevio.installer.R;
import com.solnevio.installer.model.ApkItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class SearchedAppDbHelper extends SQLiteOpenHelper {

    public SearchedAppDbHelper(Context context) {
        // Version 1 of searched.db. A version change makes onUpgrade drop the app table and
        // recreate it empty.
        super(context, "searched.db", null, 1);
    }


    /**
     * True when a row with exactly this path exists. False on no match or on any exception, which
     * sends saveApps to insert instead.
     */
    private boolean pathExists(ApkItem apkitem)
    {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        boolean exists = false;
        try {
            database = getReadableDatabase();
            cursor = database.query(
                    "app",
                    new String[]{"path"},
                    "path=?",
                    new String[]{apkitem.path},
                    null, null, null);

            exists = cursor.getCount() > 0;
        } catch (Exception exception) {
            exception.printStackTrace();
            exists = false;
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
        }
        return exists;
    }

    /**
     * Returns a raw ArrayList of ApkItem. Here size comes from the stored column, not from the
     * file on disk. If an exception occurs partway through, the items read so far are returned.
     */
    public final ArrayList loadApps()
    {
        ArrayList apps = new ArrayList();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.query("app", null, null, null, null, null, null);
            cursor.moveToFirst();
            do {
                if (cursor.isAfterLast())
                    break;
                ApkItem apk = new ApkItem();
                apk.packageName = cursor.getString(cursor.getColumnIndex("pkg"));
                apk.appName = cursor.getString(cursor.getColumnIndex("name"));
                // A null icon column, from a save with neither icon nor iconBitmap, yields the
                // unknown-file drawable resource.
                if (!cursor.isNull(cursor.getColumnIndex("icon")))
                    apk.icon = IconCodec.decode(cursor.getBlob(cursor.getColumnIndex("icon")));
                else
                    apk.iconResId = R.drawable.file_type_unknown;
                apk.versionName = cursor.getString(cursor.getColumnIndex("versinName"));
                apk.versionCode = cursor.getInt(cursor.getColumnIndex("versinCode"));
                apk.path = cursor.getString(cursor.getColumnIndex("path"));
                apk.size = cursor.getLong(cursor.getColumnIndex("size"));
                // Rows whose file has vanished are skipped but kept in the table. For example, 5
                // stored rows with 2 files deleted give a list of 3, while countApps still returns
                // 5.
                File file = new File(apk.path);
                if (file.exists())
                    apps.add(apk);
                cursor.moveToNext();
            } while (true);
        } catch (Exception exception) {
            exception.printStackTrace();
            if (cursor != null)
                cursor.close();
            return apps;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reached only after a successful read. The cursor was already closed in finally, so this
        // mainly releases the database.
        if (!cursor.isClosed())
            cursor.close();
        if (database.isOpen())
            database.close();
        return apps;
    }

    /**
     * Deletes every row of tbl, then removes tbl's entry from SQLite's sqlite_sequence table so
     * that the next inserted _id starts again at 1. Unlike the other methods, any failure here
     * propagates to the caller.
     */
    public final void clearTable(String tbl)
    {
        String sql = "DELETE FROM " + tbl + " ;";
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
        // also reset the AUTOINCREMENT counter of the table
        String sequenceSql = "DELETE FROM sqlite_sequence WHERE name = ?";
        SQLiteDatabase database1 = getWritableDatabase();
        database1.execSQL(sequenceSql, new Object[]{tbl});
        database1.close();
        database.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        String s = "CREATE TABLE IF NOT EXISTS app(_id integer primary key AUTOINCREMENT,pkg varchar,path varchar,name varchar,icon blob,versinName varchar, versinCode int(10),size bigint(20))";
        sqLiteDatabase.execSQL(s);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS app");
        onCreate(sqLiteDatabase);
    }


    /**
     * Upserts each ApkItem by path, in list order. A failure on one item is printed and the loop
     * moves on to the next. If two items share a path, the first is inserted and the second
     * updates that same row, so the later item's values win.
     */
    public final void saveApps(ArrayList arraylist)
    {
        Iterator it = arraylist.iterator();
        while (it.hasNext()) {
            ApkItem apk = (ApkItem) it.next();
            if (pathExists(apk))
            {
                updateApp(apk);
                continue;
            }
            try {
                SQLiteDatabase sqldb = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("pkg", apk.packageName);
                cv.put("name", apk.appName);
                if (apk.icon != null)
                    cv.put("icon", IconCodec.encode(apk.icon));
                else if (apk.iconBitmap != null)
                    cv.put("icon", IconCodec.encode(apk.iconBitmap));
                cv.put("path", apk.path);
                cv.put("size", Long.valueOf(apk.size));
                cv.put("versinName", apk.versionName);
                cv.put("versinCode", Integer.valueOf(apk.versionCode));
                sqldb.insert("app", null, cv);
                sqldb.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    /**
     * Overwrites pkg, name, size, path and version on all rows whose path matches. Icon is written
     * only when icon or iconBitmap is set, with icon winning when both are. Returns true only when
     * at least one row matched.
     */
    public final boolean updateApp(ApkItem apkitem)
    {
        boolean flag = false;

        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("pkg", apkitem.packageName);
            contentvalues.put("name", apkitem.appName);

            if(apkitem.icon != null)
                contentvalues.put("icon", IconCodec.encode(apkitem.icon));
            else if(apkitem.iconBitmap != null)
                contentvalues.put("icon", IconCodec.encode(apkitem.iconBitmap));

            contentvalues.put("size", Long.valueOf(apkitem.size));
            contentvalues.put("path", apkitem.path);
            contentvalues.put("versinName", apkitem.versionName);
            contentvalues.put("versinCode", Integer.valueOf(apkitem.versionCode));
            int rows = database.update("app", contentvalues, "path=?", new String[] {
                    apkitem.path
            });

            database.close();
            flag = rows > 0;
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return flag;
    }

    /**
     * Counts every row, including those whose file no longer exists. Returns 0 when the query
     * fails before counting.
     */
    public final int countApps() {
        int count = 0;
        SQLiteDatabase sqldb = null;
        Cursor cursor = null;
        try {
            sqldb = getReadableDatabase();
            cursor = sqldb.query("app", null, null, null, null, null, null);
            count = cursor.getCount();
            // The handles are closed on the success path here; the finally block only closes the
            // cursor, so on failure the database handle is left as it was.
            if (!cursor.isClosed())
                cursor.close();
            if (sqldb.isOpen())
                sqldb.close();
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }
    /**
     * Removes all rows with this path. Other rows with the same pkg but a different path are kept.
     */
    public final void deleteApp(ApkItem apkitem) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete("app", "path=?", new String[]{
                    apkitem.path
            });
            database.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
