/*
 * Keeps report lines in a per-source SQLite table until they are handled. Each line is inserted
 * with state "add", read back in key order in batches, counted, and deleted by its row key. One
 * helper per source tag is cached in a static map, and each helper has its own database file. A
 * schema version mismatch on open, upgrade or downgrade drops and recreates the table, which
 * discards stored rows. Most operations log or swallow failures and return -1, 0 or an empty list
 * instead of throwing.
 */
package app.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.log.Logger3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import diag.logconfig.AppEnv;

public class ReportDatabase extends SQLiteOpenHelper {

    /**
     * One stored row. eventKey is the autoincrement primary key that deleteRecords matches on, and
     * data is the raw report line.
     */
    public static final class Record {
        public long eventKey;
        public String data;

        public Record(long eventKey, String data, String state) {
            this.eventKey = eventKey;
            this.data = data;
        }

        public Record(long eventKey, String data) {
            this.eventKey = eventKey;
            this.data = data;
        }
    }

    /**
     * Helpers keyed by source tag. getInstance checks and fills this map under lock, so concurrent
     * calls for one tag share a single helper.
     */
    public static Map<String, ReportDatabase> instances = new ConcurrentHashMap<>();
    public static final Object lock = new Object();


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        try {
            int oldVersion = db.getVersion();
            int curVersion = 2;
            Logger3.info("HLAccActionDB", "onOpen, old version:" + oldVersion + ", cur version:" + curVersion);
            // A stored version of 0 skips the comparison.
            if (oldVersion == 0) {
                return;
            }
            // Any other stored version than 2 drops and recreates the table, which loses queued
            // rows. Errors here are swallowed, so opening still goes on.
            if (oldVersion < curVersion) {
                dropTable(db);
                createTable(db);
            } else if (oldVersion > curVersion) {
                // downgrade
                dropTable(db);
                createTable(db);
            }
        } catch (Exception e) {
        }
    }

    public ReportDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is not passed on, so the default cursor factory is used.
        super(context, name, null, version);
    }

    public static ReportDatabase getInstance(String sourceTag) {
        synchronized (lock) {
            ReportDatabase db = instances.get(sourceTag);
            if (db == null) {
                // For example, app id 42 and tag "main" outside the test environment give
                // "HLAccAction_8000_42_main.db". The test environment puts "_test_" in place of
                // the first "_".
                StringBuilder sb = new StringBuilder("HLAccAction_");
                sb.append(8000);
                sb.append(AppEnv.isTestEnv() ? "_test_" : "_");
                AppEnv.ensureInitialized();
                sb.append(AppEnv.getAppId());
                sb.append("_");
                sb.append(sourceTag);
                sb.append(".db");
                String fileName = sb.toString();

                db = new ReportDatabase(AppEnv.getContext(), fileName, null, 2);
                instances.put(sourceTag, db);
            }
            return db;
        }
    }

    public final void createTable(SQLiteDatabase db) {
        StringBuilder SQL_CREATE;
        try {
            SQL_CREATE = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS hlacc_action_tbl (")
                    .append("event_key INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append("data TEXT,")
                    .append("state TEXT")
                    .append(");");
            db.execSQL(SQL_CREATE.toString());
            Logger3.info("HLAccActionDB", "db created.");
        } catch (SQLException e) {
            // Creation failures are rethrown, so onCreate fails instead of leaving a database
            // without the table.
            throw e;
        }

    }

    public final void dropTable(SQLiteDatabase db) {
        Logger3.info("HLAccActionDB", "dropTable");
        String SQL_DROP = "DROP TABLE IF EXISTS hlacc_action_tbl";
        try {
            // Drop errors are ignored. The later CREATE uses IF NOT EXISTS, so a table that
            // survived is kept as it is.
            db.execSQL(SQL_DROP);
        } catch (SQLException e) {
        }
    }

    public long insertRecord(String data) {
        // Returns the new event_key, or -1 for empty data or on failure. SQLiteDatabase.insert
        // also reports its own errors as -1.
        if (TextUtils.isEmpty(data)) {
            return -1;
        }
        try {
            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("data", data);
                cv.put("state", "add");

                long insert = db.insert("hlacc_action_tbl", null, cv);
                return insert;
            } catch (Exception e) {
                Logger3.warn("HLAccActionDB", "insertRecord failed.", e);
                return -1;
            }
        } finally {
        }
    }

    public int countRecords(boolean includeAdd, boolean fullScan) {
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // includeAdd with fullScan counts every row whatever its state, and includeAdd alone
            // counts "add" rows. Without includeAdd, "remove" rows are counted and fullScan is
            // ignored.
            if (includeAdd && fullScan) {
                cursor = db.query("hlacc_action_tbl", new String[]{"event_key"}, null, null, null, null, null);
            } else if (includeAdd) {
                cursor = db.query("hlacc_action_tbl", new String[]{"event_key"}, "state=?", new String[]{"add"}, null, null, null);
            } else {
                cursor = db.query("hlacc_action_tbl", new String[]{"event_key"}, "state=?", new String[]{"remove"}, null, null, null);
            }
            if (cursor != null) {
                count = cursor.getCount();
            }
            return count;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    /**
     * The oldest "add" rows, at most limit of them; none when the query fails.
     */
    public List<Record> queryRecords(int limit) {
        List<Record> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The order relies on autoincrement keys growing with insert order. The limit is
            // passed to SQLite as text.
            cursor = db.query("hlacc_action_tbl", new String[]{"event_key", "data"}, "state=?", new String[]{"add"},
                    null, null, "event_key", String.valueOf(limit));
            while (cursor.moveToNext()) {
                records.add(new Record(cursor.getLong(0), cursor.getString(1)));
            }
        } catch (Throwable e) {
            Logger3.warn("HLAccActionDB", "queryRecords failed.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    public void deleteRecords(List<Record> records) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Each row is deleted separately and outside a transaction, so a failure partway
            // leaves earlier rows deleted and later ones kept.
            for (Record record : records) {
                db.delete("hlacc_action_tbl", "event_key=?", new String[]{String.valueOf(record.eventKey)});
            }
        } catch (Throwable e) {
            Logger3.warn("HLAccActionDB", "deleteRecords failed.", e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Drops and recreates instead of migrating, so rows stored under another version are
            // lost. Errors are swallowed.
            dropTable(db);
            createTable(db);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            dropTable(db);
            createTable(db);
        } catch (Exception e) {
        }
    }
}
