/*
 * Stores favourite videos in a local SQLite table named favourite, with one row per saved item
 * holding its link, time, title and image. addFavourite inserts a row, deleteitem removes rows by
 * link, and getAll reads every row back as IslamicVideopojo objects. Each method opens the
 * database and closes it before it returns.
 */
package com.pribera.ramadanvideostatus.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pribera.ramadanvideostatus.pojo.IslamicVideopojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IslamicVideoDatabaseitem extends SQLiteOpenHelper {
    public IslamicVideoDatabaseitem(Context context) {
        // Version 1 of "favouritedb"; raising this number runs onUpgrade, which drops and
        // recreates the table and so discards all saved favourites.
        super(context, "favouritedb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id on insert, and url has no unique constraint, so the same link can be
        // stored more than once.
        db.execSQL("CREATE TABLE favourite(id INTEGER PRIMARY KEY,url TEXT,time TEXT,title TEXT,image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS favourite");
        onCreate(db);
    }

    public void addFavourite(IslamicVideopojo islamicVideo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("url", islamicVideo.getLink());
        contentValues.put("time", islamicVideo.getTime());
        contentValues.put("title", islamicVideo.getTitle());
        contentValues.put("image", islamicVideo.getImage());
        writableDatabase.insert("favourite", null, contentValues);
        writableDatabase.close();
    }

    public void deleteitem(IslamicVideopojo islamicVideo) {
        String link = islamicVideo.getLink();
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Matches on url only, so every row holding this link is removed, and a link with no row
        // deletes nothing.
        writableDatabase.delete("favourite", "url= ?", new String[]{link});
        writableDatabase.close();
    }

    public List<IslamicVideopojo> getAll() {
        List<IslamicVideopojo> favourites = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM favourite", null);

        if (cursor.moveToFirst()) {
            do {
                IslamicVideopojo favourite = new IslamicVideopojo("", "", "", "");
                // Indexes follow the CREATE TABLE column order: 0 is id and is skipped, then 1 is
                // url, 2 time, 3 title and 4 image.
                favourite.setLink(cursor.getString(1));
                favourite.setTime(cursor.getString(2));
                favourite.setTitle(cursor.getString(3));
                favourite.setImage(cursor.getString(4));
                favourites.add(favourite);
            } while (cursor.moveToNext());
        }
        // Reverses the order in which the cursor returned the rows; with an empty table the list
        // stays empty.
        Collections.reverse(favourites);
        cursor.close();
        db.close();

        return favourites;
    }

}
