/*
 * Opens the local SQLite database that keeps upload tasks, one row per task in the UploadTask
 * table, and converts between a task and its row. Writes go through toContentValues and reads
 * through fromCursor, which depends on the column order of COLUMNS; the manager calls the public
 * database field directly to insert, update, delete and query.
 */
package video.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import log.LoggerHolder;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Order matters because fromCursor reads by index: _id is 0, t_key 1, t_group_key 2, video_id
     * 3, file_path 4 and file_upload_bytes 5.
     */
    public static final String[] COLUMNS = { "_id", "t_key", "t_group_key", "video_id", "file_path", "file_upload_bytes" };
    /**
     * Stays null if opening fails in the constructor; each caller's database call then throws
     * inside its own try block and is only logged.
     */
    public SQLiteDatabase database;

    public DbHelper(Context context) {
        super(context, "VBVideoUpload", null, 1);
        try {
            this.database = this.getWritableDatabase();
        }
        catch (Exception e) {
            LoggerHolder.error("DbHelper", "Create DB error", e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS UploadTask (_id INTEGER PRIMARY KEY AUTOINCREMENT,t_key TEXT,t_group_key TEXT,video_id TEXT,file_path TEXT,file_upload_bytes INTEGER )");
        }
        catch (Exception e) {
            LoggerHolder.error("DbHelper", "Create Task DB fail!", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int n, int n2) {
    }

    public final ContentValues toContentValues(final UploadTaskWrapper task) {
        final ContentValues out = new ContentValues(DbHelper.COLUMNS.length);
        out.put("t_key", task.getTaskKey());
        out.put("t_group_key", task.getGroupKey());
        out.put("video_id", task.getVideoId());
        out.put("file_path", task.getFilePath());
        out.put("file_upload_bytes", Long.valueOf(task.getUploadedBytes()));
        Log.d("DbHelper", "createTaskContent taskKey=" + task.getTaskKey() + ", videoId=" + task.getVideoId());
        return out;
    }

    /**
     * Expects a cursor positioned on a row queried with COLUMNS. The stored video id text becomes
     * videoIdBytes again. setUploadedBytes runs before any listener is attached, so it fires no
     * progress event.
     */
    public final UploadTaskWrapper fromCursor(final Cursor cursor) {
        final String string = cursor.getString(1);
        final String string2 = cursor.getString(2);
        final String string3 = cursor.getString(4);
        final UploadTaskWrapper task = new UploadTaskWrapper(string, string2, string3);
        task.dbId = cursor.getLong(0);
        final String string4 = cursor.getString(3);
        if (!TextUtils.isEmpty(string4)) {
            task.videoIdBytes = string4.getBytes();
        }
        task.setUploadedBytes(cursor.getLong(5));
        return task;
    }
}
