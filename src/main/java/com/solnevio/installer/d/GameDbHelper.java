/*
 * Stores DataFileEntry records (pkg, name, path) in the game table of installer.db, using path as
 * the matching key. saveGame looks for a row with the same path and updates it, otherwise it
 * inserts a new row. getAllGames reads every row back into a list. Each call opens its own
 * database handle, and errors in the query and write methods are printed rather than thrown, so a
 * caller sees false, an empty or partial list, or simply no write.
 */
package com.solnevio.installer.d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnevio.installer.model.DataFileEntry;

import java.util.ArrayList;

public final class GameDbHelper extends SQLiteOpenHelper {
    public GameDbHelper(Context context)
    {
        // Version 1 of installer.db. Raising this number makes onUpgrade drop and recreate the
        // game table, which discards every saved entry.
        super(context, "installer.db", null, 1);
    }

    /**
     * Rewrites pkg, name and path on every row whose path equals entry.path. Returns true only if
     * at least one row matched, and false on no match or on any exception.
     */
    private boolean updateGame(DataFileEntry entry)
    {
        boolean flag = false;
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("pkg", entry.packageName);
            contentvalues.put("name", entry.name);
            contentvalues.put("path", entry.path);
            int rows = database.update("game", contentvalues, "path=?", new String[] {
                    entry.path
            });
            database.close();
            flag = rows > 0;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * True when at least one game row has this path. False on no match and also on any failure, so
     * a failed check makes saveGame insert instead of update.
     */
    private boolean gameExists(DataFileEntry entry)
    {

        SQLiteDatabase sqldb = null;
        Cursor cursor = null;
        boolean flag = false;
        try {
            sqldb = getReadableDatabase();
            cursor = sqldb.query("game",
                    new String[] {
                            "path"
                    }
                    , "path=?",
                    new String[] {
                            entry.path
                    }
                    , null, null, null);


            if(cursor.getCount() > 0) {
                flag = true;
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            if (sqldb != null) {
                sqldb.close();
            }
        }
        return flag;
    }

    /**
     * Returns a raw ArrayList of DataFileEntry objects. If an exception occurs partway through the
     * read, the entries collected up to that point are returned.
     */
    public final ArrayList getAllGames()
    {
        ArrayList arraylist = new ArrayList();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try
        {
            database = getReadableDatabase();
            cursor = database.query("game", null, null, null, null, null, null);
            // On an empty table, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list comes back.
            cursor.moveToFirst();
            while(!cursor.isAfterLast())
            {
                DataFileEntry dfe = new DataFileEntry();
                dfe.packageName = cursor.getString(cursor.getColumnIndex("pkg"));
                dfe.name = cursor.getString(cursor.getColumnIndex("name"));
                dfe.path = cursor.getString(cursor.getColumnIndex("path"));
                arraylist.add(dfe);
                cursor.moveToNext();
            }
        }

        catch(Exception exception)
        {
            exception.printStackTrace();
            if(cursor != null)
                cursor.close();
            return arraylist;
        }
        finally
        {
            if(cursor != null)
                cursor.close();

        }

        // Reached only after a successful read. The finally block has already closed the cursor,
        // so in practice this step only releases the database.
        if(!cursor.isClosed())
            cursor.close();
        if(database.isOpen())
            database.close();

        return arraylist;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS game(_id integer primary key AUTOINCREMENT,pkg varchar,name varchar,path varchar)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
    {
        // Any version change throws away all stored games rather than migrating them.
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS game");
        onCreate(sqlitedatabase);
    }

    /**
     * Upserts by path: a row with the same path is overwritten through updateGame, otherwise a new
     * row is inserted. Saving the same path twice therefore updates the existing row instead of
     * adding a second one.
     */
    public final void saveGame(DataFileEntry entry)
    {
        if(gameExists(entry)){
            updateGame(entry);
            return;
        }
        try {
            SQLiteDatabase sqldb = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("pkg", entry.packageName);
            cv.put("name", entry.name);
            cv.put("path", entry.path);
            sqldb.insert("game", null, cv);
            sqldb.close();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
