/*
 * Keeps two SQLite tables with the same columns, one per face list. The query and insert helpers
 * do the work for both tables, and the public methods pick which table to use. Bitmaps go in as
 * PNG bytes and come back decoded. getBitMBitmap downloads a face image so that it can be stored
 * as a UserInfo.
 */
package com.mivano.xiaohebang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The local face store: a white list (known students' faces) and a black list (faces known to be
 * no student), each row a student id, the face URL and the face image.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String WHITE = "face_white";
    private static final String BLACK = "face_black";

    /**
     * The database file is "xhb_face.db" at schema version 1. onCreate runs only when the file
     * does not exist yet.
     */
    public DatabaseHelper(Context context) {
        super(context, "xhb_face.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two tables share one schema. The AUTOINCREMENT _id records the order of insertion,
        // and query sorts by it.
        for (String table : new String[]{WHITE, BLACK}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cId TEXT, faceKeyUrl TEXT, bitmap BLOB)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<UserInfo> queryWhiteFaceDB() {
        return query(WHITE);
    }

    public List<UserInfo> queryBlackFaceDB() {
        return query(BLACK);
    }

    public void insertWhiteFaceDB(UserInfo userInfo) {
        insert(WHITE, userInfo);
    }

    public void insertBlackFaceDB(UserInfo userInfo) {
        insert(BLACK, userInfo);
    }

    /**
     * A null where clause deletes every row in the table.
     */
    public void clearWhiteInfo() {
        getWritableDatabase().delete(WHITE, null, null);
    }

    public void clearBlackInfo() {
        getWritableDatabase().delete(BLACK, null, null);
    }

    /** Empties the local student store: both face lists. */
    public void clearUserInfo(Context context) {
        clearWhiteInfo();
        clearBlackInfo();
    }

    private List<UserInfo> query(String table) {
        List<UserInfo> list = new ArrayList<>();
        // The cursor is closed by try-with-resources. Ordering by _id returns rows oldest first.
        try (Cursor c = getReadableDatabase().query(table, new String[]{"cId", "faceKeyUrl", "bitmap"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                UserInfo info = new UserInfo();
                info.setcId(c.getString(0));
                info.setFaceKeyUrl(c.getString(1));
                byte[] b = c.getBlob(2);
                // A NULL blob, or bytes that BitmapFactory cannot decode, both give a null bitmap.
                info.setBitmap(b == null ? null : BitmapFactory.decodeByteArray(b, 0, b.length));
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Nothing removes duplicates: inserting the same cId twice stores two rows.
     */
    private void insert(String table, UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("cId", userInfo.getcId());
        values.put("faceKeyUrl", userInfo.getFaceKeyUrl());
        // When there is no bitmap the column is left NULL, and query then returns a null bitmap
        // for that row.
        if (userInfo.getBitmap() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            userInfo.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("bitmap", out.toByteArray());
        }
        getWritableDatabase().insert(table, null, values);
    }

    /** Downloads the image at url (blocking; call off the main thread); null when it cannot be had. */
    public static Bitmap getBitMBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each fail after 10 seconds. The exception is caught below and
            // the method returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null when the response is not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
